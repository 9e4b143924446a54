/*
 * Shows a person's profile as a student card. onCreate looks the person up by organization and
 * user id, through the parent manager in parent mode and through the contacts database otherwise,
 * and closes the screen if nothing is found. It then fills the avatar and name and adds fixed rows
 * for the organization name, department name, job code and, when present, custom code. It also
 * fetches the related users asynchronously into their own section. Those rows inflate the same row
 * layout as the info rows but add chat, share-contact and copy actions, and hide the chat and
 * phone icons on the signed-in user's own row.
 */
package com.belrebex.qoffice.biz.persondetail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zendarel.account.AccountManager2;
import com.belrebex.component.AppContext;
import com.zendarel.call.CallDialogs;
import com.zendarel.call.ContactUtils;
import com.zendarel.repo.RepoProvider;
import com.zendarel.util.CollectionUtils;
import com.belrebex.base.R;
import com.belrebex.base.core.utils.RxSchedulers;
import com.belrebex.base.core.widget.avatar.AvatarImageView;
import com.belrebex.base.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.protocol.contacts.RelationUser;
import com.belrebex.qoffice.biz.contacts.model.UserVo;

import io.reactivex.observers.DisposableObserver;

import java.util.ArrayList;

public class StudentActivity extends SwipeBackActivity {

    @BindView(R.id.img_avatar)
    AvatarImageView imgAvatar;
    @BindView(R.id.tv_name)
    TextView tvName;
    /**
     * loadParents clears this container and refills it with one row per related user; it is hidden
     * when that list is empty.
     */
    @BindView(com.belrebex.haxc.R.id.parent_item_layout)
    LinearLayout parentItemLayout;
    /**
     * Holds the organization row and the department row.
     */
    @BindView(com.belrebex.haxc.R.id.school_item_layout)
    LinearLayout schoolItemLayout;
    /**
     * Holds the job code row and, when it is set, the custom code row.
     */
    @BindView(com.belrebex.haxc.R.id.student_item_layout)
    LinearLayout studentItemLayout;
    /**
     * Read from the intent, with -1 as the fallback when the extra is missing.
     */
    private long orgId;
    private long uid;
    /**
     * Signed-in user's id, compared with each related user's uid to hide the chat and phone icons
     * on that user's own row.
     */
    private String currentUserId;
    private UserVo user;
    /**
     * Chooses where onCreate looks the person up: the parent manager when true, the contacts
     * database when false.
     */
    private boolean parentMode = false;

    /**
     * Puts the three extras under the keys that onCreate reads back; if a caller starts the
     * activity another way, orgId and uid fall back to -1 and parent mode to false.
     */
    public static void start(Context context, long orgId, long uid, boolean isParent) {
        Intent intent = new Intent(context, StudentActivity.class);
        intent.putExtra("orgId", orgId);
        intent.putExtra("uid", uid);
        intent.putExtra("isParent", isParent);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.belrebex.haxc.R.layout.activity_student);
        ButterKnife.bind(this);
        initBackButton();
        orgId = getIntent().getLongExtra("orgId", -1);
        uid = getIntent().getLongExtra("uid", -1);
        parentMode = getIntent().getBooleanExtra("isParent", false);
        // Both lookups use the same orgId and uid; only the data source differs between the two
        // modes.
        if (parentMode) {
            user = AppContext.getInstance().getParentManager().getUserWithDepartment(orgId, uid);
        } else {
            user = AppContext.getInstance().getContactsDbManager().getUserVoWithDepart(orgId, uid);
        }
        // With no matching record there is nothing to show, so the activity closes before any view
        // is filled.
        if (user == null) {
            finish();
            return;
        }
        imgAvatar.setAvatar(user.name, String.valueOf(uid));
        tvName.setText(user.name);
        // Starts the relation fetch before the static rows are added; its rows go into a separate
        // container, so the order in which results arrive cannot mix the sections.
        loadParents();
        // The divider flag is true on the first row of a section and false on its last, so a line
        // separates rows inside a section but none is drawn below it.
        addInfoItem(schoolItemLayout, "学校名称", user.orgName, true);
        addInfoItem(schoolItemLayout, "班级", user.departName, false);
        // The job code row keeps its divider even when the custom code row below it is skipped.
        addInfoItem(studentItemLayout, "学号", user.jobCode, true);
        if(!TextUtils.isEmpty(user.customCode)){
            addInfoItem(studentItemLayout, "卡号", user.customCode, false);
        }
        currentUserId =  AccountManager2.getInstance().getUserId();
    }

    /**
     * Requests the relations for this organization and user, passing the uid as a string, and
     * keeps the subscription in disposables alongside the activity's other subscriptions.
     */
    private void loadParents() {
        disposables.add(RepoProvider.getInstance().getContactGroupRepo().getRelations(orgId, String.valueOf(uid))
                .compose(RxSchedulers.ioToMainTransformer())
                .subscribeWith(new DisposableObserver<ArrayList<RelationUser>>() {
                    @Override
                    public void onNext(ArrayList<RelationUser> users) {
                        // Clearing first means a later emission replaces the rows instead of
                        // appending duplicates.
                        parentItemLayout.removeAllViews();
                        if (CollectionUtils.isNotEmpty(users)) {
                            parentItemLayout.setVisibility(View.VISIBLE);
                            for (int i = 0; i < users.size(); i++) {
                                RelationUser parent = users.get(i);
                                // The last row gets no divider: with three relations, rows 0 and 1
                                // show a line and row 2 does not.
                                addParentItem(parentItemLayout, parent.getRelation(),
                                        parent.getName(), parent.getMobile(), i != users.size() - 1, parent.getUid());
                            }
                        } else {
                            // A null or empty result hides the whole section.
                            parentItemLayout.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                    }
                }));
    }

    /**
     * Inflates one row for a related user and appends it to the given container, which in every
     * call here is parentItemLayout. The title shows the relation, and the content shows the name,
     * followed by the mobile when there is one.
     */
    private void addParentItem(LinearLayout studentItemLayout, String relation, final String name, final String mobile, boolean hasLine, final String uid) {
        View parentItemView = LayoutInflater.from(this).inflate(com.belrebex.haxc.R.layout.student_parent_item, null);
        TextView titleTv = parentItemView.findViewById(com.belrebex.haxc.R.id.title_tag);
        titleTv.setText(relation);
        TextView contextTv = parentItemView.findViewById(com.belrebex.haxc.R.id.context_tv);
        View mMobile = parentItemView.findViewById(R.id.img_mobile);
        View mChat = parentItemView.findViewById(com.belrebex.haxc.R.id.img_chat);
        // Chat is hidden only on the signed-in user's own row; the click listener below is
        // attached either way.
        mChat.setVisibility(uid.equals(currentUserId)?View.GONE:View.VISIBLE);
        parentItemView.findViewById(com.belrebex.haxc.R.id.img_chat).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ContactUtils.openChat(StudentActivity.this, uid, name);
            }
        });
        // The phone icon and the tap action exist only when a mobile is present.
        if (!TextUtils.isEmpty(mobile)) {
            mMobile.setVisibility(uid.equals(currentUserId)?View.GONE:View.VISIBLE);
            parentItemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Tapping the row hands the mobile, name and uid to ContactUtils.shareContent,
                    // with an empty string as the second argument.
                    ContactUtils.shareContent(StudentActivity.this, "", mobile, name, uid);
                }
            });
            // Two spaces separate the name from the number.
            contextTv.setText(name + "  " + mobile);
        } else {
            mMobile.setVisibility(View.GONE);
            // Removing the listener keeps the row from reacting to taps when there is no number.
            parentItemView.setOnClickListener(null);
            contextTv.setText(name);
        }
        parentItemView.findViewById(com.belrebex.haxc.R.id.line).setVisibility(hasLine ? View.VISIBLE : View.GONE);
        // The long-press listener is set on every row and passes mobile to the copy dialog,
        // whether or not it is empty.
        parentItemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                CallDialogs.showCopyDialog(StudentActivity.this, mobile);
                return true;
            }
        });
        studentItemLayout.addView(parentItemView);
    }

    /**
     * Builds a read-only row from the same layout: the relation argument becomes the label and the
     * mobile argument the value, whatever field is passed in. The phone icon is hidden and no
     * listeners are set, so the chat icon stays as the layout defines it.
     */
    private void addInfoItem(LinearLayout studentItemLayout, String relation, String mobile, boolean hasLine) {
        View parentItemView = LayoutInflater.from(this).inflate(com.belrebex.haxc.R.layout.student_parent_item, null);
        TextView titleTv = parentItemView.findViewById(com.belrebex.haxc.R.id.title_tag);
        titleTv.setText(relation);
        TextView contextTv = parentItemView.findViewById(com.belrebex.haxc.R.id.context_tv);
        View mMobile  = parentItemView.findViewById(R.id.img_mobile);
        mMobile.setVisibility(View.GONE);
        contextTv.setText(mobile);
        parentItemView.findViewById(com.belrebex.haxc.R.id.line).setVisibility(hasLine ? View.VISIBLE : View.GONE);
        studentItemLayout.addView(parentItemView);
    }

    /**
     * The body is empty, so avatar taps have no effect.
     */
    @OnClick(R.id.img_avatar)
    public void onViewClicked() {

    }
}
