/*
 * Shows and edits the departments and people holding one member role on a shared cloud-disk space;
 * memberType chooses the role. onCreate turns the passed ShareMemberVo into two VisibleRangeItemVo
 * lists, deptItems and userItems, which DirMemberAdapter displays. Adding members goes through
 * SelectPersonNewActivity with request 994. Deleting goes through the adapter's select mode and a
 * confirm dialog. Both paths build new copies of the lists and pass them to saveMembers, which
 * sends the whole set to addShareMembers and swaps the copies in only on success. Request 995
 * picks one person and, after a confirm dialog, passes their id to renameFile.
 */
package com.belrebex.qoffice.biz.clouddisk.sharefilelist;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zendarel.account.AccountManager2;
import com.zendarel.chat.ErrorHandler;
import com.zendarel.clouddisk.CloudDiskApi;
import com.zendarel.clouddisk.CloudDiskManagerImpl;
import com.zendarel.util.CollectionUtils;
import com.belrebex.base.R;
import com.belrebex.base.core.utils.RxSchedulers;
import com.belrebex.base.core.widget.TitleTopBar;
import com.belrebex.base.core.widget.dialog.ConfirmDialog;
import com.belrebex.base.core.widget.emptyview.StandardEmptyView;
import com.belrebex.base.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.qoffice.IntentWrapper;
import com.belrebex.qoffice.biz.clouddisk.model.ShareGroupDeptVo;
import com.belrebex.qoffice.biz.clouddisk.model.ShareGroupUserVo;
import com.belrebex.qoffice.biz.clouddisk.model.ShareMemberVo;
import com.belrebex.qoffice.biz.clouddisk.model.VisibleRangeItemVo;
import com.belrebex.qoffice.biz.clouddisk.sharefilelist.adapter.DirMemberAdapter;
import com.belrebex.qoffice.biz.contacts.model.BranchVo;
import com.belrebex.qoffice.biz.contacts.model.UserVo;
import com.belrebex.qoffice.biz.contacts.selectperson.SelectPersonNewActivity;
import com.belrebex.router.model.IBranchVo;
import com.belrebex.router.model.IUserVo;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class MemberListActivity extends SwipeBackActivity implements DirMemberAdapter.OnMemberActionListener {

    /**
     * Read from the launch intent and passed unchanged to both SelectPersonNewActivity launches as
     * their last user list.
     */
    private ArrayList<IUserVo> unSelectUsers;
    /**
     * Holds whichever ConfirmDialog was built last; each dialog's confirm listener dismisses it
     * through this field.
     */
    private ConfirmDialog dialog;
    private ArrayList<VisibleRangeItemVo> deptItems;
    private ArrayList<VisibleRangeItemVo> userItems;
    /**
     * Chooses the title, member limit, empty text and personType in onCreate. Only 2, 3, 5 and 6
     * are handled there; any other value keeps the defaults and an empty title.
     */
    private int memberType;
    private int personType;
    /**
     * Only 1 and 2 are handled in updateAddButton; any other value leaves the add button as laid
     * out and adapterMode at 1.
     */
    private int optType;
    private long orgId;
    private long shareId;
    /**
     * Overwritten in onCreate: 10 for type 2, 500 for type 3, 2000 for types 5 and 6.
     */
    private int maxMemberCount = 10;
    @BindView(R.id.add_btn)
    TextView addBtn;
    @BindView(com.belrebex.haxc.R.id.del_btn)
    TextView delBtn;
    @BindView(R.id.list_view)
    RecyclerView listView;
    @BindView(com.belrebex.haxc.R.id.top_bar_layout)
    TitleTopBar titleTopBar;
    @BindView(R.id.emptyview)
    StandardEmptyView emptyview;
    private DirMemberAdapter adapter;
    private CloudDiskApi shareApi;
    /**
     * Read once, when the adapter is built in onCreate. updateAddButton sets it before that, so
     * changing it later has no effect on the adapter.
     */
    private int adapterMode = 1;
    private long currentUserId;
    /**
     * Replaced by the adapter's own set in onCreate's listener callback onCheckedChanged, so later
     * clear() calls empty that set.
     */
    public Set<VisibleRangeItemVo> selectedItems = new HashSet<>();
    /**
     * Puts the arguments in the extras that onCreate reads back. dirId is stored under "shareId",
     * and the result comes back to the caller under request code 997.
     */
    public static void launch(Activity activity, int memberType, long orgId, long dirId, int optType,
                              ArrayList<IUserVo> unSelectUserList, ShareMemberVo shareMemberVo) {
        Intent intent = new Intent(activity, MemberListActivity.class);
        intent.putExtra("orgId", orgId);
        intent.putExtra("shareId", dirId);
        intent.putExtra("optType", optType);
        intent.putExtra("memberType", memberType);
        intent.putExtra("unSelectUserList", unSelectUserList);
        intent.putExtra("shareMemberVo", shareMemberVo);
        activity.startActivityForResult(intent, 997);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.belrebex.haxc.R.layout.activity_member_list);
        ButterKnife.bind(this);
        // Parsed to a long so saveMembers can compare it with each user uid as a string.
        currentUserId = Long.valueOf(AccountManager2.getInstance().getUserId());
        orgId = getIntent().getLongExtra("orgId", -1);
        shareId = getIntent().getLongExtra("shareId", -1);
        optType = getIntent().getIntExtra("optType", -1);
        memberType = getIntent().getIntExtra("memberType", 0);
        unSelectUsers = (ArrayList<IUserVo>) getIntent().getSerializableExtra("unSelectUserList");
        ShareMemberVo shareMemberVo = (ShareMemberVo) getIntent().getSerializableExtra("shareMemberVo");
        deptItems = new ArrayList<>();
        userItems = new ArrayList<>();
        // With no ShareMemberVo both lists stay empty, and updateAddButton then hides the add
        // button.
        if (shareMemberVo != null) {
            if (CollectionUtils.isNotEmpty(shareMemberVo.getShareGroupDepts())) {
                for (ShareGroupDeptVo shareGroupDeptVo : shareMemberVo.getShareGroupDepts()) {
                    VisibleRangeItemVo visibleRangeItemVo = new VisibleRangeItemVo(shareGroupDeptVo.id, shareGroupDeptVo.name);
                    deptItems.add(visibleRangeItemVo);
                }
            }
            if (CollectionUtils.isNotEmpty(shareMemberVo.getShareGroupUserVos())) {
                for (ShareGroupUserVo shareGroupUserVo : shareMemberVo.getShareGroupUserVos()) {
                    VisibleRangeItemVo visibleRangeItemVo = new VisibleRangeItemVo(shareGroupUserVo.uid, shareGroupUserVo.name);
                    // Only user rows carry userType; department rows are built from id and name
                    // alone.
                    visibleRangeItemVo.userType = shareGroupUserVo.type;
                    userItems.add(visibleRangeItemVo);
                }
            }
        }
        shareApi = new CloudDiskManagerImpl();
        String fileAction = "";
        switch (memberType) {
            case 2:
                fileAction = getString(com.belrebex.haxc.R.string.disk_file_attributes_manager);
                maxMemberCount = 10;
                emptyview.setSubTitle2(getString(com.belrebex.haxc.R.string.disk_admin_empty));
                personType = 2;
                break;
            case 3:
                fileAction = getString(com.belrebex.haxc.R.string.disk_file_attributes_can_edit);
                maxMemberCount = 500;
                emptyview.setSubTitle2(getString(com.belrebex.haxc.R.string.disk_member_empty, fileAction));
                personType = 1;
                break;
            case 5:
                fileAction = getString(com.belrebex.haxc.R.string.disk_file_attributes_browse);
                maxMemberCount = 2000;
                emptyview.setSubTitle2(getString(com.belrebex.haxc.R.string.disk_member_empty, fileAction));
                personType = 1;
                break;
            case 6:
                fileAction = getString(com.belrebex.haxc.R.string.disk_file_attributes_can_download);
                maxMemberCount = 2000;
                emptyview.setSubTitle2(getString(com.belrebex.haxc.R.string.disk_member_empty, fileAction));
                personType = 1;
                break;

        }

        // Must run before the adapter is built below, because it sets adapterMode, which the
        // constructor takes.
        updateAddButton();
        titleTopBar.setTitle(fileAction);

        listView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new DirMemberAdapter(this, adapterMode, this);
        adapter.setData(deptItems, userItems);
        listView.setAdapter(adapter);
    }

    /**
     * Sets adapterMode and the add button from optType. For optType 1, the button shows only when
     * the lists are not empty and userItems does not hold exactly one entry. For optType 2 with
     * memberType 2, the list is view-only (mode 1, no button).
     */
    private void updateAddButton() {
        if (optType == 1) {
            adapterMode = 0;
            if (CollectionUtils.isEmpty(deptItems) && CollectionUtils.isEmpty(userItems)) {
                addBtn.setVisibility(View.GONE);
            } else {
                addBtn.setVisibility(userItems.size() == 1 ? View.GONE : View.VISIBLE);
            }
        } else if (optType == 2) {
            if (memberType == 2) {//管理员只看，不编辑
                adapterMode = 1;
                addBtn.setVisibility(View.GONE);
            } else {
                adapterMode = 0;
                if (CollectionUtils.isEmpty(deptItems) && CollectionUtils.isEmpty(userItems)) {
                    addBtn.setVisibility(View.GONE);
                } else {
                    addBtn.setVisibility(View.VISIBLE);
                }
            }

        }
    }

    @OnClick(R.id.add_btn)
    public void onViewClicked() {
        setEditMode(true);
    }

    /**
     * Disables delete when nothing is selected and shows selected/total; for example, 2 picked out
     * of 5 rows reads "删除(2/5)".
     */
    public void updateSelectedCount(int count) {
        delBtn.setEnabled(count != 0);
        delBtn.setText("删除(" + count + "/" + adapter.getListSize() + ")");
    }

    @OnClick(com.belrebex.haxc.R.id.del_btn)
    public void onDelClicked() {
        showRemoveDialog();
    }

    /**
     * 删除选中项
     */
    private void removeSelected() {
        showProgressDialog();
        ArrayList<VisibleRangeItemVo> newDepts = new ArrayList<>();
        ArrayList<VisibleRangeItemVo> newUsers = new ArrayList<>();
        newUsers.addAll(userItems);
        newDepts.addAll(deptItems);
        if (!CollectionUtils.isEmpty(selectedItems)) {
            for (VisibleRangeItemVo visibleRangeItemVo : selectedItems) {
                if (visibleRangeItemVo.type == 2) {
                    if (CollectionUtils.isNotEmpty(userItems)) {
                        for (VisibleRangeItemVo visibleRangeItem : userItems) {
                            if (visibleRangeItem.uid.equals(visibleRangeItemVo.uid)) {
                                newUsers.remove(visibleRangeItemVo);
                            }
                        }
                    }

                } else {
                    if (CollectionUtils.isNotEmpty(deptItems)) {
                        for (VisibleRangeItemVo visibleRangeItem : deptItems) {
                            if (visibleRangeItem.deptId == visibleRangeItemVo.deptId) {
                                newDepts.remove(visibleRangeItemVo);

                            }
                        }
                    }
                }
            }
            // The remaining members are sent in full, so removal happens by saving the shorter
            // lists.
            saveMembers(newDepts, newUsers);

        }
    }

    @OnClick(com.belrebex.haxc.R.id.back)
    public void onBackClicked() {
        onBackPressed();
    }

    /**
     * 删除模式切换
     */
    private void setEditMode(boolean is) {
        selectedItems.clear();
        if (is) {
            updateSelectedCount(0);
            addBtn.setVisibility(View.GONE);
            delBtn.setVisibility(View.VISIBLE);
        } else {
            addBtn.setVisibility(View.VISIBLE);
            delBtn.setVisibility(View.GONE);
        }
        adapter.setSelectMode(is);
        adapter.notifyDataSetChanged();
    }


    @Override
    public void onBackPressed() {
        //处于删除状态，back为取消删除
        if (adapter.getSelectMode()) {
            // While rows are selectable, back only leaves select mode and keeps the activity open.
            setEditMode(false);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void finish() {
        // The result is always RESULT_OK with an empty intent, whether or not anything was saved.
        Intent intent = new Intent();
        setResult(RESULT_OK, intent);
        super.finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            ArrayList<IUserVo> uservoList = new ArrayList<>();
            // 995: the first picked user becomes the target of the role change. 994: the picked
            // departments and people join the lists, which are saved in full.
            if (requestCode == 995) {
                uservoList = (ArrayList<IUserVo>) IntentWrapper.getExtra(data, "userList");
                if (CollectionUtils.isNotEmpty(uservoList)) {
                    // Only the first returned user is used, and it is cast to UserVo to read its
                    // id.
                    showChangeRoleDialog(String.valueOf(((UserVo) uservoList.get(0)).getUserId()));

                }
            } else if (requestCode == 994) {
                // Copies are extended, so deptItems and userItems stay unchanged if the save
                // fails. Picked entries are appended without checking for duplicates.
                ArrayList<VisibleRangeItemVo> newDepts = new ArrayList<>(deptItems);
                ArrayList<VisibleRangeItemVo> newUsers = new ArrayList<>(userItems);
                List<BranchVo> branches = IntentWrapper.getExtra(data, "branchList");
                List<UserVo> users = IntentWrapper.getExtra(data, "userList");
                if (branches != null) for (BranchVo b : branches) newDepts.add(new VisibleRangeItemVo(b.departmentId, b.name));
                if (users != null) for (UserVo u : users) newUsers.add(new VisibleRangeItemVo(u.getUid(), u.getName()));
                saveMembers(newDepts, newUsers);
            }

        }


    }

    /**
     * The creator row's "change role": the person picked (request 995) becomes the space's creator.
     */
    @Override
    public void onChangeRole() {
        SelectPersonNewActivity.start(this, 0, personType, orgId, null, null, unSelectUsers, 0, false, 995);
    }

    /**
     * Builds the request from the given lists. User uids go into a HashSet, so a repeated uid is
     * sent once. For memberType 2, the current user's own uid is left out. Department ids are sent
     * in list order as given.
     */
    private void saveMembers(ArrayList<VisibleRangeItemVo> newDepts, ArrayList<VisibleRangeItemVo> newUsers) {
        showProgressDialog();
        /**
         * 成员列表
         */
        Set<String> mailList = new HashSet<>();
        for (VisibleRangeItemVo vo : newUsers) {
            if (memberType != 2 || !vo.uid.equals(String.valueOf(currentUserId))) {
                mailList.add(vo.uid);
            }
        }

        /**
         * 部门列表
         */
        ArrayList<Long> deptIds = new ArrayList<>();

        for (VisibleRangeItemVo vo : newDepts) {
            deptIds.add(vo.deptId);
        }


        // The upload runs on an IO thread and the callbacks run on the main thread; the
        // subscription is kept in disposables.
        disposables.add(shareApi.addShareMembers(orgId, shareId, memberType, new ArrayList<>(mailList), deptIds)
                .compose(RxSchedulers.completableIoToMain())
                .subscribeWith(new io.reactivex.observers.DisposableCompletableObserver() {
                    @Override
                    public void onComplete() {
                        hideProgressDialog();
                        setEditMode(false);
                        // The new lists replace the old ones only after the server accepts them.
                        deptItems = newDepts;
                        userItems = newUsers;
                        adapter.setData(deptItems, userItems);
                        showToastRes(R.string.setting_success);

                    }

                    @Override
                    public void onError(Throwable throwable) {
                        hideProgressDialog();
                        ErrorHandler.handle(throwable, this::handleError);
                    }

                    private void handleError(Integer code, String errorMsg) {
                        // Code 1008 gets a fixed message; every other error shows the server's
                        // text.
                        if (code == 1008) {
                            showToast("无权操作");
                        } else {
                            showToast(errorMsg);
                        }
                    }
                }));

    }

    @Override
    public void onCheckedChanged(Set<VisibleRangeItemVo> selectedItems) {
        updateSelectedCount(selectedItems.size());
        this.selectedItems = selectedItems;
    }

    @Override
    public void onAddDeptOrUser() {
        ArrayList<IUserVo> unSelectUserList = new ArrayList<>();
        List<IBranchVo> unSelectBranchList = new ArrayList<>();
        if (CollectionUtils.isNotEmpty(userItems)) {
            for (VisibleRangeItemVo visibleRangeItemVo : userItems) {
                UserVo user = new UserVo(Long.valueOf(visibleRangeItemVo.uid), visibleRangeItemVo.name);
                unSelectUserList.add(user);
            }
        }
        if (CollectionUtils.isNotEmpty(deptItems)) {
            for (VisibleRangeItemVo visibleRangeItemVo : deptItems) {
                BranchVo branch = new BranchVo(orgId, visibleRangeItemVo.deptId, visibleRangeItemVo.name);
                unSelectBranchList.add(branch);
            }
        }
        SelectPersonNewActivity.start(this, 0, personType, orgId, unSelectBranchList, unSelectUserList,
                unSelectUsers, 0, false, 994);
    }

    /**
     * Sends the chosen uid through renameFile. On success it returns to ShareFileListActivity.
     * CLEAR_TOP with SINGLE_TOP brings an existing instance to the top and closes the activities
     * above it.
     */
    private void changeRole(String uid) {
        disposables.add(shareApi.renameFile(orgId, shareId, uid)
                .compose(RxSchedulers.completableIoToMain())
                .subscribeWith(new io.reactivex.observers.DisposableCompletableObserver() {
                    @Override
                    public void onComplete() {
                        showToastRes(com.belrebex.haxc.R.string.disk_change_success);
                        Intent intent = new Intent(MemberListActivity.this, ShareFileListActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        startActivity(intent);
                    }

                    @Override
                    public void onError(Throwable e) {
                        ErrorHandler.handle(e, this::handleError);
                    }


                    private void handleError(Integer code, String errorMsg) {
                        showToast(errorMsg);
                    }
                }));

    }

    /**
     * Removal starts only from the dialog's confirm button; cancelling leaves the selection as it
     * is.
     */
    public void showRemoveDialog() {
        dialog = new ConfirmDialog(this, new ConfirmDialog.ConfirmListener() {
            @Override
            public void onConfirm() {
                dialog.dismiss();
                removeSelected();
            }
        });
        dialog.setConfirmText(getString(R.string.confirm));
        dialog.setCancelText(getString(R.string.cancel_1));
        dialog.setTitleAndContent("", getString(com.belrebex.haxc.R.string.disk_rm_user));
        dialog.show();
    }

    public void showChangeRoleDialog(final String uid) {
        dialog = new ConfirmDialog(this, new ConfirmDialog.ConfirmListener() {
            @Override
            public void onConfirm() {
                dialog.dismiss();
                changeRole(uid);
            }
        });
        dialog.setConfirmText(getString(R.string.confirm));
        dialog.setCancelText(getString(R.string.cancel_1));
        dialog.setTitleAndContent("", getString(com.belrebex.haxc.R.string.disk_change_role));
        dialog.show();
    }


}
