/*
 * Holds a folder's department and user lists in deptList and userList and shows them through
 * VisibleRangeAdapter in editable (0) or read-only (1) mode. With edit rights, add_btn switches
 * into a selection mode in which the adapter reports checked items through onCheckedChanged, and
 * the delete button removes those items after confirmation. The adapter's onAddDeptOrUser opens
 * the person picker, and its answer is appended to the lists. For a real folder each change goes
 * to the server first and the lists change only on success; with dirId -1 only the local lists
 * change. Back leaves selection mode before it leaves the screen.
 */
package com.belrebex.qoffice.biz.clouddisk.index;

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
import com.belrebex.base.core.widget.CustomizedButton;
import com.belrebex.base.core.widget.TitleTopBar;
import com.belrebex.base.core.widget.dialog.ConfirmDialog;
import com.belrebex.base.core.widget.emptyview.StandardEmptyView;
import com.belrebex.base.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.qoffice.IntentWrapper;
import com.belrebex.qoffice.biz.clouddisk.index.adapter.VisibleRangeAdapter;
import com.belrebex.qoffice.biz.clouddisk.model.VisibleRangeItemVo;
import com.belrebex.qoffice.biz.contacts.model.BranchVo;
import com.belrebex.qoffice.biz.contacts.model.UserVo;
import com.belrebex.qoffice.biz.contacts.selectperson.SelectPersonNewActivity;
import com.belrebex.router.model.IBranchVo;
import com.belrebex.router.model.IUserVo;

import io.reactivex.observers.DisposableCompletableObserver;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Lists the departments and users a folder is visible to. With edit rights, entries can be
 * added through the person picker, or selected and deleted. finish always returns both lists
 * under RESULT_OK.
 */
public class VisibleRangeActivity extends SwipeBackActivity implements VisibleRangeAdapter.SelectionListener {
    @BindView(R.id.add_btn)
    TextView addBtn;
    @BindView(com.belrebex.haxc.R.id.del_btn)
    CustomizedButton delBtn;
    @BindView(com.belrebex.haxc.R.id.top_bar_layout)
    TitleTopBar topBarLayout;
    @BindView(R.id.list_view)
    RecyclerView listView;
    @BindView(R.id.emptyview)
    StandardEmptyView emptyview;
    private VisibleRangeAdapter adapter;
    /**
     * After the first onCheckedChanged this is the set the adapter passed in, not a copy, and
     * deleteSelected hands it straight to deleteItems.
     */
    public Set<VisibleRangeItemVo> selectedItems = new HashSet<>();


    /**
     * Either list may be null when the caller passed none; showAdded creates both before it adds
     * to them.
     */
    private ArrayList<VisibleRangeItemVo> userList;
    private ArrayList<VisibleRangeItemVo> deptList;
    private long orgId;
    /**
     * Holds -1 when the intent carries no dirId, which keeps every change local.
     */
    private long dirId;

    private CloudDiskApi diskRepo;

    // 0: editable list, 1: read-only list
    private int mode = 1;
    private boolean canEdit = false;
    private ConfirmDialog confirmDialog;

    public static void launch(final Activity activity, long orgId, long dirId, boolean canEdit, final ArrayList<VisibleRangeItemVo> deptList, final ArrayList<VisibleRangeItemVo> userList) {
        Intent intent = new Intent(activity, VisibleRangeActivity.class);
        intent.putExtra("orgId", orgId);
        intent.putExtra("dirId", dirId);
        intent.putExtra("canEdit", canEdit);
        intent.putExtra("deptList", deptList);
        intent.putExtra("userList", userList);
        activity.startActivityForResult(intent, 999);
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.belrebex.haxc.R.layout.activity_visible_range);
        ButterKnife.bind(this);

        diskRepo = new CloudDiskManagerImpl();
        // Without the canEdit extra the screen is read-only; without the list extras both lists
        // are null.
        canEdit = getIntent().getBooleanExtra("canEdit", false);
        deptList = (ArrayList<VisibleRangeItemVo>) getIntent().getSerializableExtra("deptList");
        userList = (ArrayList<VisibleRangeItemVo>) getIntent().getSerializableExtra("userList");
        orgId = getIntent().getLongExtra("orgId", AccountManager2.getInstance().getCurrentOrgId());
        dirId = getIntent().getLongExtra("dirId", -1);

        // In editable mode add_btn appears only when there is something to select, while read-only
        // mode hides it for good.
        if (canEdit) {
            mode = 0;
            updateAddButton();
        } else {
            mode = 1;
            addBtn.setVisibility(View.GONE);
        }

        adapter = new VisibleRangeAdapter(this, deptList, userList, mode, this);
        listView.setLayoutManager(new LinearLayoutManager(this));
        listView.setAdapter(adapter);
    }

    /**
     * add_btn leads into selection for deletion, so it is shown only while at least one department
     * or user is listed.
     */
    private void updateAddButton() {
        if (CollectionUtils.isNotEmpty(deptList) || CollectionUtils.isNotEmpty(userList)) {
            addBtn.setVisibility(View.VISIBLE);
        } else {
            addBtn.setVisibility(View.GONE);
        }

    }

    @OnClick(R.id.add_btn)
    public void onViewClicked() {
        setEditMode(true);
    }

    /**
     * Two selected out of an adapter getUserCount of five reads "删除(2/5)", and a count of zero
     * disables the button.
     */
    public void updateDelButton(int size) {
        delBtn.setEnabled(size != 0);
        delBtn.setText("删除(" + size + "/" + adapter.getUserCount() + ")");
    }

    @OnClick(com.belrebex.haxc.R.id.del_btn)
    public void onDelClicked() {
        showDeleteDialog();
    }

    /**
     * The dialog is kept in a field so that onConfirm can dismiss it before the delete starts.
     */
    public void showDeleteDialog() {
        confirmDialog = new ConfirmDialog(VisibleRangeActivity.this, new ConfirmDialog.ConfirmListener() {
            @Override
            public void onConfirm() {
                confirmDialog.dismiss();
                deleteSelected();
            }
        });
        confirmDialog.setConfirmText(getString(R.string.confirm));
        confirmDialog.setCancelText(getString(R.string.cancel_1));
        confirmDialog.setContent("", getString(com.belrebex.haxc.R.string.disk_rm_user));
        confirmDialog.show();
    }

    private void deleteSelected() {
        deleteItems(selectedItems);
    }

    @OnClick(com.belrebex.haxc.R.id.back)
    public void onBackClicked() {
        onBackPressed();
    }

    /**
     * Each switch clears the selection. Entering selection mode starts the delete label at 0, and
     * leaving it swaps the delete button back for add_btn; notifyDataSetChanged then redraws every
     * row in the new mode.
     */
    private void setEditMode(boolean edit) {
        selectedItems.clear();
        if (edit) {
            updateDelButton(0);
            addBtn.setVisibility(View.GONE);
            delBtn.setVisibility(View.VISIBLE);
        } else {
            addBtn.setVisibility(View.VISIBLE);
            delBtn.setVisibility(View.GONE);
        }
        adapter.setEditable(edit);
        adapter.notifyDataSetChanged();
    }

    /**
     * In selection mode back only leaves that mode, and a second press closes the screen through
     * finish.
     */
    @Override
    public void onBackPressed() {
        if (adapter.isEditable()) {
            setEditMode(false);
        } else {
            super.onBackPressed();
        }
    }


    /**
     * removeAll matches list entries against the set by equals. With dirId -1 the lists change at
     * once; otherwise they change only after the server removes the members.
     */
    private void deleteItems(final Set<VisibleRangeItemVo> items) {
        if (dirId == -1) {
            deptList.removeAll(items);
            userList.removeAll(items);
            adapter.setItems(deptList, userList);
            adapter.notifyDataSetChanged();
            updateAddButton();
            setEditMode(false);
            return;
        }

        showProgressDialog();
        ArrayList<String> uids = new ArrayList<>();
        ArrayList<Long> deptIds = new ArrayList<Long>();
        if (!CollectionUtils.isEmpty(items)) {
            for (VisibleRangeItemVo item : items) {
                // Type 1 items are sent as department ids; every other type is sent as a uid.
                if (item.type == 1) {
                    deptIds.add(item.deptId);
                } else {
                    uids.add(item.uid);
                }
            }
        }
        disposables.add(diskRepo.removeShareMembersWithIds(orgId, dirId, uids, deptIds).compose(RxSchedulers.completableIoToMain()).
                subscribeWith(new DisposableCompletableObserver() {
                    @Override
                    public void onComplete() {
                        // The lists must change before setEditMode(false) runs, because items is
                        // normally the same set as selectedItems, which setEditMode clears. In the
                        // other order nothing would be removed. On error the lists, the selection
                        // and the mode all stay as they were.
                        deptList.removeAll(items);
                        userList.removeAll(items);
                        adapter.setItems(deptList, userList);
                        adapter.notifyDataSetChanged();
                        updateAddButton();
                        setEditMode(false);
                        hideProgressDialog();
                    }

                    @Override
                    public void onError(final Throwable e) {
                        hideProgressDialog();
                        ErrorHandler.handleError(e, (code, msg) -> showToast(msg));
                    }
                }));
    }

    @Override
    public void finish() {
        Intent data = new Intent();
        // SpaceSetting takes these lists under request code 999 and shows their counts.
        data.putExtra("deptList", deptList);
        data.putExtra("userList", userList);
        setResult(RESULT_OK, data);
        super.finish();
    }

    /**
     * Stores the reference passed in, not a copy, and refreshes the delete label from its size.
     */
    @Override
    public void onCheckedChanged(final Set<VisibleRangeItemVo> items) {
        updateDelButton(items.size());
        this.selectedItems = items;
    }

    /**
     * Converts the current entries into the picker's types so it can show them as already chosen;
     * each user's uid must parse as a long here. Request code 1000 routes the answer back to
     * onActivityResult.
     */
    @Override
    public void onAddDeptOrUser() {
        List<IUserVo> existUserVos = new ArrayList<>();
        List<IBranchVo> existBranchVos = new ArrayList<>();
        if (CollectionUtils.isNotEmpty(userList)) {
            for (VisibleRangeItemVo item : userList) {
                existUserVos.add(new UserVo(Long.valueOf(item.uid), item.name));
            }
        }
        if (CollectionUtils.isNotEmpty(deptList)) {
            for (VisibleRangeItemVo item : deptList) {
                existBranchVos.add(new BranchVo(orgId, item.deptId, item.name));
            }
        }
        SelectPersonNewActivity.start(this, 0, orgId, existBranchVos, existUserVos, 0, false, 1000);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1000 is the add row's picker. It returns only the newly picked entries, since the
        // current ones go to it as fixed.
        if (requestCode != 1000 || resultCode != RESULT_OK || data == null) {
            return;
        }
        ArrayList<VisibleRangeItemVo> depts = new ArrayList<>();
        ArrayList<VisibleRangeItemVo> users = new ArrayList<>();
        ArrayList<Long> deptIds = new ArrayList<>();
        ArrayList<String> uids = new ArrayList<>();
        // Either extra may be absent or empty. Each picked department and user becomes a
        // VisibleRangeItemVo, and its id is gathered for the server request.
        List<BranchVo> branches = IntentWrapper.getExtra(data, "branchList");
        List<UserVo> people = IntentWrapper.getExtra(data, "userList");
        if (CollectionUtils.isNotEmpty(branches)) {
            for (BranchVo branch : branches) {
                depts.add(new VisibleRangeItemVo(branch.departmentId, branch.name));
                deptIds.add(branch.departmentId);
            }
        }
        if (CollectionUtils.isNotEmpty(people)) {
            for (UserVo user : people) {
                users.add(new VisibleRangeItemVo(user.getUid(), user.getName()));
                uids.add(user.getUid());
            }
        }
        // As in deleteItems: with no folder (-1) only the local lists change. Otherwise they change
        // once the server keeps the new entries, sent as CreateDirActivity sends a folder's range.
        if (dirId == -1) {
            showAdded(depts, users);
            return;
        }
        showProgressDialog();
        disposables.add(diskRepo.cancelShareWithIds(orgId, dirId, uids, deptIds).compose(RxSchedulers.completableIoToMain()).
                subscribeWith(new DisposableCompletableObserver() {
                    @Override
                    public void onComplete() {
                        hideProgressDialog();
                        showAdded(depts, users);
                    }

                    @Override
                    public void onError(final Throwable e) {
                        hideProgressDialog();
                        ErrorHandler.handleError(e, (code, msg) -> showToast(msg));
                    }
                }));
    }

    private void showAdded(ArrayList<VisibleRangeItemVo> depts, ArrayList<VisibleRangeItemVo> users) {
        // The settings hand on no lists while the folder's range has not come back yet.
        if (deptList == null) deptList = new ArrayList<>();
        if (userList == null) userList = new ArrayList<>();
        // The entries are appended without a duplicate check, and the selection mode stays as it
        // is.
        deptList.addAll(depts);
        userList.addAll(users);
        adapter.setItems(deptList, userList);
        adapter.notifyDataSetChanged();
        updateAddButton();
    }
}
