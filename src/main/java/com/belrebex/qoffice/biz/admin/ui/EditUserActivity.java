/*
 * Edits one member of an organization; the member can belong to several departments and is loaded
 * as one ClientUser row per department. onCreate queries the rows, and bindUser fills the shared
 * fields from the first row and adds one department row per loaded row to mLlContainer. Saving
 * (bt_submit, via onRemoveClick) builds one row per picked department and upserts them with the
 * edited name, privilege and numbers. It then calls the repository's bindUser with the departments
 * left out. Removing the member (ll_remove_user, via onAddClick) calls that same repository method
 * with all loaded departments.
 */
package com.belrebex.qoffice.biz.admin.ui;

import com.zendarel.schedulers.AppSchedulers;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.internal.DebouncingOnClickListener;

import com.zendarel.admin.AdminUtils;
import com.zendarel.account.AccountManager2;
import com.zendarel.chat.ErrorHandler;
import com.zendarel.util.CollectionUtils;
import com.zendarel.functions.BooleanConsumer;
import com.zendarel.orgadmin.OrgSyncRepository;
import com.belrebex.base.core.AppBaseActivity;
import com.belrebex.base.core.utils.DensityUtils;
import com.belrebex.base.core.utils.RxSchedulers;
import com.belrebex.base.core.widget.dialog.ConfirmDialog;
import com.belrebex.core.eventbus.EventOnUpdateDeptment;
import com.belrebex.core.eventbus.EventUserInfoChange;
import com.belrebex.haxc.R;
import com.belrebex.protocol.entsrv.ClientUser;
import com.belrebex.qoffice.IntentWrapper;
import com.belrebex.qoffice.biz.contacts.model.BranchVo;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashSet;

public class EditUserActivity extends AppBaseActivity {

    @BindView(R.id.et_name)
    EditText mEtName;
    @BindView(R.id.et_mobile)
    EditText mEtMobile;
    @BindView(R.id.et_short_number)
    EditText etShortNumber;
    @BindView(R.id.et_virtual_number)
    EditText etVirtualNumber;
    @BindView(R.id.ll_container)
    LinearLayout mLlContainer;
    @BindView(R.id.change_mobile_tip)
    View changeMobileTip;
    @BindView(R.id.number_layout)
    View numberLayout;
    @BindView(com.belrebex.base.R.id.tvTitle)
    TextView tvTitle;
    /**
     * deptNameView and currentDeptItem point at the department row whose selector was opened last;
     * onActivityResult and setSequence write into that row.
     */
    TextView deptNameView;
    View currentDeptItem;
    private long clientUserId;
    private long orgId;
    /**
     * Department ids of the loaded rows, in the same order as loadedUsers, so indexOf on this list
     * finds the matching loaded row.
     */
    private ArrayList<Long> deptIds = new ArrayList<>();
    /**
     * Rows sent on save. It starts as the loaded list and is replaced by the rows built in
     * onRemoveClick.
     */
    private ArrayList<ClientUser> users = new ArrayList<>();
    private ArrayList<ClientUser> loadedUsers = new ArrayList<>();
    /**
     * privilege and loginable come from the first loaded row and can be changed by the permission
     * screen (request 10002); updateUser copies both to every row.
     */
    private String privilege;
    private boolean loginable;
    /**
     * Member id from the intent. It is used for the query and set as uid on every saved row.
     */
    private String userId;

    /**
     * Repository behind every query, save and removal on this screen.
     */
    private OrgSyncRepository userService;

    public static void start(Context context, long orgId, String userId) {
        Intent intent = new Intent(context, EditUserActivity.class);
        intent.putExtra("orgId", orgId);
        intent.putExtra("userId", userId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_user);
        ButterKnife.bind(this);
        tvTitle.setText(R.string.admin_edit_user);
        // A missing orgId reads as 0 and a missing userId as null; both go to the query unchanged.
        orgId = getIntent().getLongExtra("orgId", 0);
        userId = getIntent().getStringExtra("userId");
        userService = new OrgSyncRepository();
        // The query runs on an IO thread and its result comes back on the main thread. Rows go to
        // onUsersLoaded and errors go to onLoadError.
        userService.queryUser(orgId, userId)
                .compose(RxSchedulers.ioToMainTransformer())
                .subscribe(this::onUsersLoaded, this::onLoadError);

        // The short and virtual number fields are shown only when isNumberVisible is true, but
        // updateUser saves their text either way.
        if (DensityUtils.isNumberVisible()) {
            numberLayout.setVisibility(View.VISIBLE);
        } else {
            numberLayout.setVisibility(View.GONE);
        }
    }

    private void onUsersLoaded(ArrayList<ClientUser> clientUsers) throws Exception {
        // Both fields point at the same list until onRemoveClick replaces users with newly built
        // rows.
        this.loadedUsers = clientUsers;
        this.users = clientUsers;
        bindUser(users);
    }

    private void onLoadError(Throwable throwable) throws Exception {
        // Any load error is passed to ErrorHandler with a callback that toasts the message and
        // ignores the code.
        ErrorHandler.handleError(throwable, this::showDialogError);
    }

    private void showDialogError(Integer code, String msg) {
        showToast(msg);
    }

    /**
     * The first row supplies the shared fields, so the list must hold at least one entry or get(0)
     * throws. Every row adds its department id and shows as a department row.
     */
    private void bindUser(ArrayList<ClientUser> clientUsers) {
        ClientUser user = clientUsers.get(0);
        clientUserId = user.getId();
        privilege = user.getPrivilege();
        loginable = user.getIsallowlogin();
        mEtName.setText(user.getUserName());
        mEtMobile.setText(user.getMobile());
        etShortNumber.setText(user.getVirtualCellPhone());
        etVirtualNumber.setText(user.getVirtualCode());
        for (ClientUser clientUser : clientUsers) {
            deptIds.add(clientUser.getDeptId());
            TextView deptTv = addDept().findViewById(R.id.select_dept_tv);
            deptTv.setText(clientUser.getDeptName());
            deptTv.setTag(clientUser.getDeptId());
        }
    }

    /**
     * bt_submit leads to onRemoveClick, the save flow; ll_remove_user leads to onAddClick, the
     * removal flow.
     */
    @OnClick({R.id.ll_permission, R.id.ll_add_dept, R.id.bt_submit, R.id.ll_remove_user})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_permission:
                // Opens the permission screen with request code 10002. It passes the current
                // privilege, the login flag and whether the signed-in account is a department
                // admin of this org; onActivityResult reads the new values back.
                PermissionSettingActivity.startForResult(this, 10002, privilege, loginable, AccountManager2.getInstance().isDeptAdmin(orgId, AccountManager2.getInstance().getUserId()));
                break;
            case R.id.bt_submit:
                onRemoveClick();
                break;
            case R.id.ll_add_dept:
                // Adds a blank department row with no tag; it is skipped on save until a
                // department is picked for it.
                addDept();
                break;
            case R.id.ll_remove_user:
                onAddClick();
                break;
        }
    }

    private void onAddClick() {
        // The dialog is given removeUser as its callback, so removal only starts through this
        // dialog.
        ConfirmDialog deleteDialog = new ConfirmDialog(this, () -> removeUser());
        deleteDialog.setContent(getString(R.string.admin_remove_user_confirm));
        deleteDialog.show();
    }

    private void removeUser() {
        showProgressDialog();
        // Sends every loaded department id, where a save sends only the ones left out. On success
        // it posts a department update and a user change marked isDel, then closes the page.
        userService.bindUser(userId, clientUserId, orgId, deptIds).subscribeOn(AppSchedulers.io()).observeOn(AppSchedulers.mainThread()).subscribe(new BooleanConsumer() {
            @Override
            public void accept(Object result) throws Exception {
                hideLoading();
                EventBus.getDefault().post(new EventOnUpdateDeptment());
                EventUserInfoChange evt = new EventUserInfoChange();
                evt.isDel = true;
                EventBus.getDefault().post(evt);
                EditUserActivity.this.showToastRes(R.string.admin_remove_user_success);
                finish();
            }
        }, new BooleanConsumer<Throwable>() {
            @Override
            public void accept(Throwable result) throws Exception {
                hideLoading();
                // Errors go through handleRequestError and end as a toast of the message; the page
                // stays open.
                ErrorHandler.handleRequestError(result, this::showErrorToast);
            }

            private void showErrorToast(Integer code, String msg) {
                EditUserActivity.this.showToast(msg);
            }
        });
    }


    private void onRemoveClick() {
        // A name that is blank after trimming stops the save before any row is built.
        if (TextUtils.isEmpty(mEtName.getText().toString().trim())) {
            showToastRes(R.string.admin_alert_name_empty);
            return;
        }

        ArrayList<Long> selectedDeptIds = new ArrayList<Long>();
        HashSet<String> phones = new HashSet<String>();
        ArrayList<ClientUser> rows = new ArrayList<>();

        // One member row per department row picked (a loaded one kept, a new one added); the
        // departments left out are taken out after the save
        for (int i = 0; i < mLlContainer.getChildCount(); i++) {
            // The tag is set by bindUser for loaded rows and by onActivityResult after a pick. A
            // blank row has no tag and is skipped, as is a later row naming a department already
            // taken.
            Long deptId = (Long) mLlContainer.getChildAt(i).findViewById(R.id.select_dept_tv).getTag();
            if (deptId == null || selectedDeptIds.contains(deptId)) continue;
            selectedDeptIds.add(deptId);
            // Worked example: loaded departments [5, 7] and rows tagged 5 and 9 give the loaded
            // row for 5 (index 0 in loadedUsers) plus a new ClientUser for 9. leftOut below then
            // becomes [7].
            ClientUser row = deptIds.contains(deptId) ? loadedUsers.get(deptIds.indexOf(deptId)) : new ClientUser();
            row.setUid(userId);
            row.setOrgId(orgId);
            row.setDeptId(deptId);
            // Every row takes the mobile of the first loaded row.
            row.setMobile(loadedUsers.get(0).getMobile());
            String sequence = ((EditText) mLlContainer.getChildAt(i).findViewById(R.id.et_sequence)).getText().toString();
            // An empty sequence field leaves the row's sequence untouched.
            if (!TextUtils.isEmpty(sequence)) row.setSequence(Integer.parseInt(sequence));
            rows.add(row);
        }
        ArrayList<Long> leftOut = new ArrayList<>(deptIds);
        leftOut.removeAll(selectedDeptIds);
        // users now holds only the picked rows, which updateUser stamps and upserts.
        users = rows;
        updateUser(leftOut);
    }

    /**
     * Sets the trimmed name, privilege, login flag and numbers on every row so all of the member's rows
     * stay alike, then upserts them. The member is taken out of the departments (bindUser) only
     * for a non-empty list; otherwise the page closes right after the upsert.
     */
    private void updateUser(final ArrayList<Long> deptIds) {
        showLoading();
        for (int i = 0; i < users.size(); i++) {
            ClientUser clientUser = users.get(i);
            clientUser.setUserName(mEtName.getText().toString().trim());
            clientUser.setPrivilege(privilege);
            clientUser.setIsallowlogin(loginable);
            clientUser.setVirtualCellPhone(etShortNumber.getText().toString().trim());
            clientUser.setVirtualCode(etVirtualNumber.getText().toString().trim());
        }
        // deptIds here is the leftOut list from onRemoveClick, not the field. After the upsert, a
        // non-empty list goes to updateDepts and an empty one closes the page with success.
        userService.upsertUsers(users).compose(RxSchedulers.ioToMainTransformer()).subscribe(aLong -> {
            if (CollectionUtils.isNotEmpty(deptIds)) {
                updateDepts(deptIds);
            } else {
                clearFixedOrientation();
            }
        }, throwable -> onError(throwable));
    }

    /**
     * Calls the repository's bindUser with the left-out departments. Success closes the page
     * through clearFixedOrientation; failure goes to onError and the page stays open.
     */
    private void updateDepts(ArrayList<Long> deptIds) {
        userService.bindUser(userId, clientUserId, orgId, deptIds)
                .subscribeOn(AppSchedulers.io())
                .observeOn(AppSchedulers.mainThread())
                .subscribe(new BooleanConsumer() {
                    @Override
                    public void accept(Object result) throws Exception {
                        clearFixedOrientation();
                    }
                }, new BooleanConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable result) throws Exception {
                        onError(result);
                    }
                });
    }

    /**
     * Shared success exit for saving: hides loading, posts an EventUserInfoChange without isDel,
     * toasts and finishes.
     */
    private void clearFixedOrientation() {
        hideLoading();
        EventBus.getDefault().post(new EventUserInfoChange());
        showToastRes(R.string.admin_edit_user_success);
        finish();
    }

    /**
     * Hides loading and toasts the request error; the form stays on screen so the save can be
     * tried again.
     */
    private void onError(Throwable throwable) {
        hideLoading();
        ErrorHandler.handleRequestError(throwable, this::showRequestError);
    }

    private void showRequestError(Integer code, String msg) {
        showToast(msg);
    }

    private LinearLayout addDept() {
        // Inflated with no parent and appended, so rows keep the order they were added in, which
        // is the order onRemoveClick reads them.
        LinearLayout deptItem = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.item_edit_dept, null);
        mLlContainer.addView(deptItem);
        View selectLayout = deptItem.findViewById(R.id.select_dept_layout);
        selectLayout.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // Remembers this row before the selector opens, so the 10001 result is written
                // into the row that was clicked.
                deptNameView = (TextView) selectLayout.findViewById(R.id.select_dept_tv);
                currentDeptItem = deptItem;
                AdminUtils.openAdminDeptSelector(EditUserActivity.this, orgId, AccountManager2.getInstance().getUserId(), 10001);
            }
        });
        View deleteDeptLayout = deptItem.findViewById(R.id.ll_delete_dept);
        deleteDeptLayout.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // The last row cannot be removed, so the container keeps at least one department
                // row.
                if (mLlContainer.getChildCount() == 1) {
                    showToastRes(R.string.admin_need_select_dept);
                    return;
                }
                mLlContainer.removeView(deptItem);
            }
        });
        return deptItem;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 10001:
                    // Only the first selected branch is used. Its id goes on the text view's tag,
                    // which onRemoveClick reads on save.
                    ArrayList userList = (ArrayList) IntentWrapper.getExtra(data, "userList");
                    if (CollectionUtils.isNotEmpty(userList)) {
                        BranchVo branchVo = (BranchVo) userList.get(0);
                        long selectedDeptId = branchVo.departmentId;
                        deptNameView.setText(branchVo.name);
                        deptNameView.setTag(selectedDeptId);

                        // Fills the row's sequence field from the repository for the picked
                        // department.
                        loadSequence(selectedDeptId);
                    }
                    break;
                case 10002:
                    // A missing loginable extra counts as true; privilege is taken as sent, and is
                    // null if absent.
                    loginable = data.getBooleanExtra("loginable", true);
                    privilege = data.getStringExtra("privilege");
                    break;
                default:
                    break;
            }
        }
    }

    @OnClick(R.id.back)
    void onBack(View view) {
        // Routes the on-screen back button through the same confirm dialog as the system back key.
        onBackPressed();
    }

    private void closePage() {
        finish();
    }

    @Override
    public void onBackPressed() {
        // Back never finishes directly; the page closes only when the dialog calls closePage.
        ConfirmDialog deleteDialog = new ConfirmDialog(this, () -> closePage());
        deleteDialog.setContent(getString(R.string.admin_edit_return_hint));
        deleteDialog.show();
    }

    private void loadSequence(long deptId) {
        // Skipped when no row has opened the selector yet. Errors reuse onLoadError and end as a
        // toast.
        if (currentDeptItem != null) {
            userService.setManager(orgId, deptId)
                    .compose(RxSchedulers.ioToMainTransformer()).subscribe(maxSequence -> setSequence(maxSequence), this::onLoadError);
        }
    }

    private void setSequence(Integer maxSequence) {
        // Writes the value as text into the sequence field of the row stored in currentDeptItem.
        EditText textView = (EditText) currentDeptItem.findViewById(R.id.et_sequence);
        textView.setText(String.valueOf(maxSequence));
    }
}
