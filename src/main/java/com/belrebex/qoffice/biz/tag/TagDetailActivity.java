/*
 * Shows one tag group's members and offers edit and delete from an action sheet. It takes the
 * group from the intent and lists its users with UserAdapter. It registers on EventBus, so an
 * EventTagGroupChange carrying a changed group, as posted after editing, refreshes the title and
 * list. Deleting goes through TagGroupRepository off the main thread, then posts a change event
 * with the deleted id and closes. Registering in onCreate is paired with unregistering in
 * onDestroy.
 */
package com.belrebex.qoffice.biz.tag;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zendarel.account.AccountManager2;
import com.zendarel.chat.ErrorHandler;
import com.belrebex.base.core.utils.DialogUtils;
import com.belrebex.base.core.utils.RxSchedulers;
import com.belrebex.base.core.widget.TitleTopBar;
import com.belrebex.base.core.widget.adapter.CommonAdapter;
import com.belrebex.base.core.widget.adapter.ViewHolder;
import com.belrebex.base.core.widget.avatar.AvatarImageView;
import com.belrebex.core.widget.dialog.ActionSheetDialog;
import com.belrebex.base.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.core.eventbus.EventTagGroupChange;
import com.belrebex.haxc.R;
import com.belrebex.qoffice.biz.contacts.data.impl.TagGroupRepository;
import com.belrebex.qoffice.biz.contacts.model.TagGroupVO;
import com.belrebex.qoffice.biz.contacts.model.UserVo;

import de.greenrobot.event.EventBus;

import io.reactivex.observers.DisposableCompletableObserver;

import java.util.List;

public class TagDetailActivity extends SwipeBackActivity {

    @BindView(R.id.title_bar)
    TitleTopBar           titleBar;
    @BindView(R.id.recycle_view)
    RecyclerView          recycleView;

    private TagGroupVO      tagGroup;
    private ActionSheetDialog    menuDialog;
    private UserAdapter adapter;


    public static void start(Context context, TagGroupVO tagGroupVO) {
        Intent intent = new Intent(context, TagDetailActivity.class);
        intent.putExtra("tagGroupVO", tagGroupVO);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tag_detail);
        ButterKnife.bind(this);
        // Registered even when the intent has no group and the screen finishes just below;
        // onDestroy still unregisters.
        EventBus.getDefault().register(this);
        initBackButton();
        if (getIntent().hasExtra("tagGroupVO")) {
            tagGroup = (TagGroupVO) getIntent().getSerializableExtra("tagGroupVO");
            titleBar.setTitle(tagGroup.getTagName());
            adapter = new UserAdapter(this, tagGroup.getTagUsers());
            recycleView.setLayoutManager(new LinearLayoutManager(this));
            recycleView.setAdapter(adapter);
        } else {
            // finish only schedules closing, so onCreate returns normally with tagGroup and
            // adapter still null.
            finish();
        }

    }

    @OnClick(R.id.more_icon)
    public void onViewClicked() {
        String[] items = new String[]{getString(com.belrebex.base.R.string.edit), getString(R.string.tag_delete)};
        // Empty title; the items array is passed along so the choice can be matched by label.
        menuDialog = new ActionSheetDialog(this, "", items, (parent, view, position, id) -> onMenuItemClick(items, parent, view, position, id));
        menuDialog.show();

    }

    private void onMenuItemClick(String[] items, AdapterView parent, View view, int position, long id) {
        // Compares the picked label with the localized strings, so reordering items does not
        // change which action runs.
        if (getString(com.belrebex.base.R.string.edit).equals(items[position])) {
            // Edit hands the current group to AddOrEditTagActivity, whose save posts the
            // EventTagGroupChange handled below.
            AddOrEditTagActivity.start(this, tagGroup);
        } else if (getString(R.string.tag_delete).equals(items[position])) {
            DialogUtils.showTextDialogWithCallback(this, getString(R.string.tag_delete_hint), () -> confirmDelete());
        }
        // Dismissed for either choice; the delete confirmation is a separate dialog.
        menuDialog.dismiss();
    }

    private void confirmDelete() {
        deleteTag(tagGroup.getBId());
    }

    public void deleteTag(long tagId) {
        // Deletes in the current organization with work on IO and callbacks on the main thread;
        // the subscription is kept in disposables.
        disposables.add(TagGroupRepository.getInstance().delTagGroupAsync(AccountManager2.getInstance().getCurrentOrgId(), tagId)
                .compose(RxSchedulers.completableIoToMain())
                .subscribeWith(new DisposableCompletableObserver() {
                    @Override
                    public void onComplete() {
                        showCenterToast(getString(com.belrebex.base.R.string.delete_success));
                        // The event carries only a TagGroupVO built from the id, set as delTag, so
                        // listeners must match by id.
                        TagGroupVO tag = new TagGroupVO(tagId);
                        EventTagGroupChange change = new EventTagGroupChange();
                        change.delTag = tag;
                        EventBus.getDefault().post(change);
                        finish();
                    }

                    // Shows only the message and ignores the error code.
                    private void showErrorToast(Integer code, String msg) {
                        showToast(msg);
                    }

                    @Override
                    public void onError(Throwable e) {
                        ErrorHandler.handleError(e, this::showErrorToast);
                    }
                }));
    }

    /**
     * Named for greenrobot EventBus main-thread delivery. Events without changeTag, including this
     * screen's own delete event, are ignored.
     */
    public void onEventMainThread(EventTagGroupChange event) {
        TagGroupVO tag = event.changeTag;
        if (tag != null) {
            tagGroup = tag;
            titleBar.setTitle(tag.getTagName());
            adapter.update(tag.getTagUsers());
        }
    }

    class UserAdapter extends CommonAdapter<UserVo> {

        public UserAdapter(Context context, List<UserVo> data) {
            super(context, R.layout.simple_list_item_4, data);
        }

        /**
         * Swaps in the new list reference rather than copying it, then redraws all rows.
         */
        public void update(List<UserVo> list) {
            data = list;
            notifyDataSetChanged();
        }


        @Override
        protected void bindItem(ViewHolder holder, UserVo item) {
            AvatarImageView avatarImageView = (AvatarImageView) holder.getView(com.belrebex.base.R.id.img_avatar);
            // The uid is passed to the avatar as text alongside the name.
            avatarImageView.setAvatar(item.name, String.valueOf(item.uid));
            TextView textView=(TextView) holder.getView(com.belrebex.base.R.id.tv_title);
            textView.setText(item.name);

        }

    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
