/*
 * Edits a tag group's name and members, or builds a new one when no group is passed in, and saves
 * it through TagGroupEditPresenter. The adapter holds the editable state and reports back through
 * three callbacks. onStatusChange says whether saving is possible. onClickAddUser opens
 * SelectPersonActivity, which returns with request code 30004. onLongClickUser asks to remove a
 * member. After the presenter reports success, the screen posts an EventBus event and closes.
 */
package com.belrebex.qoffice.biz.tag;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.zendarel.util.CollectionUtils;
import com.zendarel.tagedit.TagGroupEditPresenter;
import com.zendarel.tagedit.TagGroupEditView;
import com.belrebex.base.core.utils.DialogUtils;
import com.belrebex.base.core.widget.TitleTopBar;
import com.belrebex.base.core.widget.fonticon.FontIcon;
import com.belrebex.base.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.core.eventbus.EventTagGroupChange;
import com.belrebex.core.eventbus.EventTagListChange;
import com.belrebex.haxc.R;
import com.belrebex.qoffice.IntentWrapper;
import com.belrebex.qoffice.biz.contacts.SelectPersonActivity;
import com.belrebex.qoffice.biz.contacts.model.TagGroupVO;
import com.belrebex.qoffice.biz.contacts.model.UserVo;
import com.belrebex.qoffice.biz.tag.adapter.AddOREditTagAdapter;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class AddOrEditTagActivity extends SwipeBackActivity implements TagGroupEditView, AddOREditTagAdapter.OnTagEditListener {

    @BindView(R.id.back)
    FontIcon back;
    @BindView(R.id.right_tv)
    TextView rightTv;
    @BindView(R.id.recycle_view)
    RecyclerView recycleView;
    @BindView(R.id.title_bar)
    TitleTopBar titleBar;

    private AddOREditTagAdapter adapter;
    private TagGroupVO tagGroup;
    /**
     * Starts true; onCreate sets it false only when no group arrives in the intent.
     */
    private boolean isNewTag = true;

    public static void start(Context context, TagGroupVO tagGroupVO) {
        Intent intent = new Intent(context, AddOrEditTagActivity.class);
        intent.putExtra("tagGroupVO", tagGroupVO);
        context.startActivity(intent);
    }

    @Override
    public TagGroupEditPresenter createPresenter() {
        return new TagGroupEditPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // titleBar and rightTv are used right after this call, so the views must be bound by the
        // time super.onCreate returns.
        super.onCreate(savedInstanceState);
        initBackButton();
        tagGroup = (TagGroupVO) getIntent().getSerializableExtra("tagGroupVO");
        // No group means a fresh TagGroupVO and the new-tag title; a passed group leaves the title
        // bar untouched.
        if (tagGroup == null) {
            isNewTag = false;
            titleBar.setTitle(R.string.tag_receiver_new);
            tagGroup = new TagGroupVO();
        }
        bindSaveClick();
        setupRecyclerView();
        // Save stays disabled until the adapter reports through onStatusChange that the group can
        // be saved.
        rightTv.setEnabled(false);
    }

    private void setupRecyclerView() {
        adapter = new AddOREditTagAdapter(this, tagGroup, this);
        recycleView.setLayoutManager(new LinearLayoutManager(this));
        recycleView.setAdapter(adapter);
    }

    private void bindSaveClick() {
        setThrottledClickListener(rightTv, this::onSaveClicked);
    }

    private void onSaveClicked(View v) {
        // Takes the adapter's current group, since edits are made there.
        tagGroup = adapter.getTagGroup();
        if(TextUtils.isEmpty(tagGroup.getTagName())) {
            showError(getString(R.string.tag_title_input_hint));
            return;
        }

        // isNewTag true, meaning a group was passed in, calls updateTagGroup; false, for a group
        // built here, calls createTagGroup.
        if (isNewTag) {
            ((TagGroupEditPresenter) getPresenter()).updateTagGroup(tagGroup);
        } else {
            ((TagGroupEditPresenter) getPresenter()).createTagGroup(tagGroup);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 30004 is the request code handed to SelectPersonActivity in onClickAddUser; the returned
        // list replaces the members outright.
        if (resultCode == RESULT_OK && requestCode == 30004) {
            List<UserVo> userList = (List<UserVo>) IntentWrapper.getExtra(data, "userList");
            tagGroup.setTagUsers(userList);
            adapter.setTagGroup(tagGroup);
        }
    }

    @Override
    public void onTagGroupCreated() {
        showCenterToast(getString(com.belrebex.base.R.string.save_success));
        // EventTagListChange carries no data; it only signals listeners to reload.
        EventBus.getDefault().post(new EventTagListChange());
        finish();
    }

    @Override
    public void onTagGroupUpdated() {
        showCenterToast(getString(com.belrebex.base.R.string.save_success));
        EventTagGroupChange event = new EventTagGroupChange();
        // The edited group travels as changeTag, which TagDetailActivity uses to refresh its title
        // and members.
        event.changeTag = tagGroup;
        EventBus.getDefault().post(event);
        finish();
    }

    @Override
    public void onClickAddUser(ArrayList<UserVo> users) {
        // users is the current member list handed to the picker; the result comes back through
        // onActivityResult.
        SelectPersonActivity.startWithDefault(this, 0, 1, 1000, 1, 17, users, 1, 30004);
    }

    @Override
    public void onLongClickUser(UserVo user) {
        DialogUtils.showTextDialogWithCallback(this, getString(R.string.tag_delete_user), () -> removeUser(user));
    }

    private void removeUser(UserVo user) {
        // Removes from the group's own list in place and does nothing when there are no members;
        // removal relies on UserVo equality.
        if(tagGroup != null && CollectionUtils.isNotEmpty(tagGroup.getTagUsers())) {
            tagGroup.getTagUsers().remove(user);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onStatusChange(boolean canSave) {
        rightTv.setEnabled(canSave);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_edit_tag;
    }


}
