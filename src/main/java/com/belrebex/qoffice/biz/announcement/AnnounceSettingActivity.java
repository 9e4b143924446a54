/*
 * Final step of writing an announcement. The screen shows the title, content and cover thumbnail
 * from the caller and lets the user pick recipients, set the two switches, preview and publish.
 * Publishing uploads the cover and every attachment in parallel on IO threads and records the
 * returned file ids into coverUrl and each attachment's original URL. Only after all uploads
 * complete does submit send the announcement, then return RESULT_OK to the caller and finish.
 * Picked recipients come back through onActivityResult under request code 111, which also
 * refreshes the avatar row.
 */
package com.belrebex.qoffice.biz.announcement;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.zendarel.account.AccountManager2;
import com.zendarel.chat.CommonHelper;
import com.zendarel.chat.ErrorHandler;
import com.zendarel.util.CollectionUtils;
import com.zendarel.utils.ToastUtils;
import com.zendarel.link.LinkHandler;
import com.zendarel.message.TrackEvents;
import com.zendarel.repo.RepoProvider;
import com.belrebex.base.core.utils.DensityUtils;
import com.belrebex.base.core.utils.ImageCacheUtils;
import com.belrebex.base.core.utils.RxSchedulers;
import com.belrebex.base.core.widget.avatar.AvatarImageView;
import com.belrebex.base.core.widget.fonticon.FontIcon;
import com.belrebex.base.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.component.widget.switchbutton.SwitchButton;
import com.belrebex.core.eventbus.EventUpdateWorkManager;
import com.belrebex.haxc.R;
import com.belrebex.qoffice.IntentWrapper;
import com.belrebex.qoffice.biz.contacts.SelectPersonActivity;
import com.belrebex.qoffice.biz.contacts.SelectReceiverActivity;
import com.belrebex.qoffice.biz.contacts.model.UserVo;
import com.belrebex.qoffice.biz.im.model.PictureVo;
import com.belrebex.qoffice.biz.task.model.AttachmentVO;

import de.greenrobot.event.EventBus;

import io.reactivex.Observable;
import io.reactivex.observers.DisposableObserver;

import java.util.ArrayList;
import java.util.List;

public class AnnounceSettingActivity extends SwipeBackActivity {

    @BindView(R.id.write_announce_title)
    TextView mTitleView;
    @BindView(R.id.write_announce_content)
    TextView mContentView;
    @BindView(R.id.cover_image)
    SimpleDraweeView mCoverImage;
    @BindView(R.id.switch_btn_water)
    SwitchButton mWaterSwitch;
    @BindView(R.id.switch_btn_msg_alert)
    SwitchButton mMsgSwitch;

    @BindView(R.id.members_count_tv)
    TextView membersCountTv;
    @BindView(com.belrebex.base.R.id.member1_avatar_view)
    AvatarImageView member1AvatarView;
    @BindView(com.belrebex.base.R.id.member2_avatar_view)
    AvatarImageView member2AvatarView;
    @BindView(com.belrebex.base.R.id.member3_avatar_view)
    AvatarImageView member3AvatarView;
    @BindView(R.id.members_layout)
    LinearLayout membersLayout;
    @BindView(R.id.add_member_fi)
    FontIcon addMemberFi;

    private String title;
    private String content;
    private PictureVo cover;
    /**
     * Empty means no specific recipients were picked. In that case submit sends null uids and the
     * member row shows the all_member text.
     */
    private ArrayList<UserVo> members = new ArrayList<>();

    private ArrayList<AttachmentVO> attachments;

    /**
     * Written by the cover upload's doOnNext and read by submit. It is reset to empty at each
     * publish, so a run without a cover sends an empty string.
     */
    String coverUrl;

    public static void start(Activity context, PictureVo cover, String title, String content, ArrayList<AttachmentVO> list, int requestCode) {
        Intent intent = new Intent(context, AnnounceSettingActivity.class);
        intent.putExtra("coverPath", (Parcelable) cover);
        intent.putExtra("title", title);
        intent.putExtra("content", content);
        intent.putExtra("list", list);

        // Started for a result because submit reports success to the caller with
        // setResult(RESULT_OK).
        context.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initBackButton();
        cover = getIntent().getParcelableExtra("coverPath");
        title = getIntent().getStringExtra("title");
        content = getIntent().getStringExtra("content");
        attachments = (ArrayList<AttachmentVO>) getIntent().getSerializableExtra("list");
        showContent();
    }


    private void showContent() {
        mTitleView.setText(title);
        mContentView.setText(content);
        if (cover != null) {
            // Shows an 80x60 dp resized thumbnail of the local cover file, not the full image.
            CommonHelper.loadResizedImage(mCoverImage, Uri.parse("file://" + cover.getPath()),
                    DensityUtils.dpToPx(this, 80.0F), DensityUtils.dpToPx(this, 60.0F));
        }

        // Before any recipients are chosen, the count label shows the all_member text, matching
        // the empty members list.
        membersCountTv.setVisibility(View.VISIBLE);
        membersCountTv.setText(com.belrebex.base.R.string.all_member);
        addMemberFi.setText(com.belrebex.base.R.string.icon_font_xiayibu);
        addMemberFi.setTextSize(18);
    }

    @OnClick({R.id.preview_btn_top, R.id.preview_btn})
    public void preview() {
        LinkHandler.sendMessage(TrackEvents.ANNOUNCE_PREVIEW);
        AnnouncePreviewActivity.start(this, title, content, cover, attachments);
    }

    @OnClick(R.id.add_member_fi)
    void selectPerson() {
        // With no recipients yet, the organisation-wide picker opens. Otherwise the receiver
        // picker opens seeded with the current members so the choice can be edited. Both use
        // request code 111, which onActivityResult matches.
        if (members == null || members.isEmpty()) {
            SelectPersonActivity.startForOrg(this, 1, 500,
                    0, AccountManager2.getInstance().getCurrentOrgId(),
                    AccountManager2.getInstance().getCurrentOrgName(), 1,
                    null, 111);
        } else {
            SelectReceiverActivity.startWithOrg(this, 1, 500, 0,
                    AccountManager2.getInstance().getCurrentOrgId(), AccountManager2.getInstance().getCurrentOrgName(),
                    1, members, 111);
        }
    }

    @OnClick(R.id.submit_btn)
    void publish() {
        LinkHandler.sendMessage(TrackEvents.ANNOUNCE_PUBLISH);
        coverUrl = "";

        List<Observable<String>> observables = new ArrayList<>();

        if (cover != null) {
            // Each upload is only assembled here and runs once the merged stream below is
            // subscribed. The returned file id becomes coverUrl and is cached together with the
            // local path.
            observables.add(RepoProvider.getInstance().getFileCacheRepo().uploadFileRx(cover.getPath(), false)
                    .doOnNext(fileId -> {
                        coverUrl = fileId;
                        ImageCacheUtils.cacheImage(fileId, cover.getPath(), ImageRequest.CacheChoice.DEFAULT);
                    })
                    .compose(RxSchedulers.subscribeOnIo()));
        }

        if (attachments != null && attachments.size() > 0) {
            for (AttachmentVO attachmentVO : attachments) {
                // The lambda captures this loop's attachment, so each upload writes its id into
                // its own AttachmentVO. submit later sends these same objects.
                observables.add(RepoProvider.getInstance().getFileCacheRepo().uploadFileRx(attachmentVO.getLocalPath(), false)
                        .doOnNext(fileId -> attachmentVO.setOriginalUrl(fileId))
                        .compose(RxSchedulers.subscribeOnIo()));
            }
        }

        // The dialog stays up until an upload error, or until submit's request succeeds or fails.
        showProgressDialog();

        if (observables.size() > 0) {
            // flatMap with a concurrency equal to the number of uploads runs them all at once. For
            // example, a cover plus two attachments gives 3 uploads, all in flight together. The
            // merged stream completes only after every upload completes, and the first error ends
            // it in onError, so submit runs only when all uploads succeed.
            disposables.add(Observable.fromIterable(observables).flatMap(r -> r, observables.size())
                    .compose(RxSchedulers.ioToMainTransformer())
                    .subscribeWith(new DisposableObserver<String>() {
                        @Override
                        public void onNext(String s) {
                        }

                        @Override
                        public void onError(Throwable t) {
                            hideProgressDialog();
                            ErrorHandler.handleError(t, (errorCode, errorMsg) -> {
                                showError(errorCode, errorMsg);
                            });
                        }

                        private void showError(Integer errorCode, String errorMsg) {
                            ToastUtils.showToast(AnnounceSettingActivity.this, errorMsg);
                        }

                        @Override
                        public void onComplete() {
                            submit();
                        }
                    }));
        } else {
            // With nothing to upload, the announcement is sent at once with an empty coverUrl.
            submit();
        }


    }

    private void submit() {
        boolean notifyChecked = mMsgSwitch.isChecked();
        boolean waterChecked = mWaterSwitch.isChecked();
        // Stays null when nobody was picked; otherwise it holds each picked member's user id in
        // list order.
        ArrayList<Long> uids = null;
        if (members != null && members.size() > 0) {
            uids = new ArrayList<>();
            for (UserVo user : members) {
                uids.add(user.getUserId());
            }
        }
        disposables.add(RepoProvider.getInstance().getThemeRepo().publishAnnouncement(title, content, uids, notifyChecked,
                waterChecked, coverUrl, attachments).subscribeWith(new DisposableObserver() {
            @Override
            public void onNext(Object o) {
                // Handles the first emitted result: hides progress, posts
                // EventUpdateWorkManager(false) on the EventBus, shows a toast, and returns
                // RESULT_OK before closing.
                hideProgressDialog();
                EventBus.getDefault().post(new EventUpdateWorkManager(false));
                ToastUtils.showToast(AnnounceSettingActivity.this, getString(com.belrebex.base.R.string.create_successful));
                setResult(Activity.RESULT_OK);
                finish();
            }

            @Override
            public void onError(Throwable t) {
                hideProgressDialog();
                ErrorHandler.handleError(t, (errorCode, errorMsg) -> {
                    showError(errorCode, errorMsg);
                });
            }

            private void showError(Integer errorCode, String errorMsg) {
                ToastUtils.showToast(AnnounceSettingActivity.this, errorMsg);
            }

            @Override
            public void onComplete() {

            }
        }));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result for request 111 replaces the members. A null list leaves
        // members empty, which the refresh shows as the all_member text.
        if (resultCode == RESULT_OK) {
            if (requestCode == 111) {
                List<UserVo> userVos = (List<UserVo>) IntentWrapper.getExtra(data, "userList");
                members.clear();
                if (userVos != null) {
                    members.addAll(userVos);
                }
                refreshMemberAvatars();
            }
        }
    }

    /**
     * Hides every avatar and the count first, then shows one avatar per member, up to three. From
     * four members on, it also shows the count text built from task_member_more; for example, 5
     * members show three avatars and the count formatted with 5.
     */
    private void refreshMemberAvatars() {
        membersCountTv.setVisibility(View.GONE);
        member1AvatarView.setVisibility(View.GONE);
        member2AvatarView.setVisibility(View.GONE);
        member3AvatarView.setVisibility(View.GONE);
        if (CollectionUtils.isEmpty(members)) {
            membersCountTv.setVisibility(View.VISIBLE);
            membersCountTv.setText(com.belrebex.base.R.string.all_member);
            return;
        }
        switch (members.size()) {
            case 1:
                member1AvatarView.setAvatar(members.get(0).name, String.valueOf((members.get(0).uid)));
                member1AvatarView.setVisibility(View.VISIBLE);
                break;
            case 2:
                member1AvatarView.setAvatar(members.get(0).getName(), String.valueOf(members.get(0).getUserId()));
                member2AvatarView.setAvatar(members.get(1).getName(), String.valueOf(members.get(1).getUserId()));
                member1AvatarView.setVisibility(View.VISIBLE);
                member2AvatarView.setVisibility(View.VISIBLE);
                break;
            case 3:
                member1AvatarView.setAvatar(members.get(0).getName(), String.valueOf(members.get(0).getUserId()));
                member2AvatarView.setAvatar(members.get(1).getName(), String.valueOf(members.get(1).getUserId()));
                member3AvatarView.setAvatar(members.get(2).getName(), String.valueOf(members.get(2).getUserId()));
                member1AvatarView.setVisibility(View.VISIBLE);
                member2AvatarView.setVisibility(View.VISIBLE);
                member3AvatarView.setVisibility(View.VISIBLE);
                break;
            default:
                member1AvatarView.setAvatar(members.get(0).getName(), String.valueOf(members.get(0).getUserId()));
                member2AvatarView.setAvatar(members.get(1).getName(), String.valueOf(members.get(1).getUserId()));
                member3AvatarView.setAvatar(members.get(2).getName(), String.valueOf(members.get(2).getUserId()));
                membersCountTv.setText(String.format(getString(R.string.task_member_more), members.size()));
                member1AvatarView.setVisibility(View.VISIBLE);
                member2AvatarView.setVisibility(View.VISIBLE);
                member3AvatarView.setVisibility(View.VISIBLE);
                membersCountTv.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_setting_announce;
    }
}
