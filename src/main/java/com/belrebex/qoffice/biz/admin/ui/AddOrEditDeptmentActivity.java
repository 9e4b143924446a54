/*
 * Shows a form for creating a department in an organisation or editing an existing one, depending
 * on the isEdit extra passed to start. In edit mode loadData fetches the department, fillForm
 * copies it into the views, and saveDept writes the edited values back onto that same object. In
 * add mode loadData asks the repository for a starting sort value, and saveDept sends the form
 * fields to addDept. Person and parent-department pickers return through onActivityResult. The
 * enabled state of the save button also serves as an unsaved-changes flag when the user leaves.
 */
package com.belrebex.qoffice.biz.admin.ui;

import com.zendarel.schedulers.AppSchedulers;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.internal.DebouncingOnClickListener;

import com.zendarel.account.AccountManager2;
import com.zendarel.admin.AdminUtils;
import com.belrebex.component.AppContext;
import com.zendarel.chat.ErrorHandler;
import com.zendarel.functions.BooleanConsumer;
import com.zendarel.link.LinkHandler;
import com.zendarel.message.TrackEvents;
import com.zendarel.orgadmin.OrgSyncRepository;
import com.zendarel.util.CollectionUtils;
import com.belrebex.base.core.utils.RxSchedulers;
import com.belrebex.base.core.widget.dialog.ConfirmDialog;
import com.belrebex.base.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.core.eventbus.EventOnUpdateDeptment;
import com.belrebex.core.widget.ItemMenuView;
import com.belrebex.haxc.R;
import com.belrebex.protocol.entsrv.ClientDeptInfo;
import com.belrebex.protocol.entsrv.Principal;
import com.belrebex.qoffice.IntentWrapper;
import com.belrebex.qoffice.biz.contacts.SelectPersonActivity;
import com.belrebex.qoffice.biz.contacts.SelectReceiverActivity;
import com.belrebex.qoffice.biz.contacts.model.BranchVo;
import com.belrebex.qoffice.biz.contacts.model.UserVo;

import de.greenrobot.event.EventBus;

import io.reactivex.Observable;

import java.util.ArrayList;

public class AddOrEditDeptmentActivity extends SwipeBackActivity {

    /**
     * The meaning of deptId depends on isEdit: in edit mode it is the department being edited, and
     * in add mode it is the parent the new department goes under.
     */
    public static void start(Context context, long orgId, long deptId, String deptName, boolean isEdit) {
        Intent it = new Intent(context, AddOrEditDeptmentActivity.class);
        it.putExtra("orgId", orgId);
        it.putExtra("deptId", deptId);
        it.putExtra("deptName", deptName);
        it.putExtra("isEdit", isEdit);
        context.startActivity(it);
    }

    @BindView(R.id.dept_name_item)
    ItemMenuView deptNameItem;

    @BindView(R.id.dept_principal_item)
    ItemMenuView deptPrincipalItem;

    @BindView(R.id.dept_sort_item)
    ItemMenuView deptSortItem;

    @BindView(R.id.parent_dept_item)
    ItemMenuView parentDeptItem;

    @BindView(R.id.create_group_item)
    ItemMenuView createGroupItem;

    @BindView(R.id.save_btn)
    Button saveBtn;

    @BindView(R.id.group_tip)
    TextView groupTip;


    @BindView(R.id.title)
    TextView title;

    private OrgSyncRepository deptModel;
    private long orgId;
    private long deptId;
    private String deptName;
    private boolean isEdit = false;

    /**
     * Current principal selection, replaced wholesale by fillForm and by the person picker result,
     * and read by collectUserIds and getPrincipalNames.
     */
    private ArrayList<UserVo> principals = new ArrayList<>();
    private ArrayList<BranchVo> selectedParentDepts = new ArrayList<>();

    /**
     * Parent used when saving: set from deptId in add mode, from the loaded info in edit mode, or
     * from the department picker.
     */
    private long parentDeptId;
    /**
     * Stays null until the edit-mode fetch succeeds; saveDept does nothing in edit mode while it
     * is null.
     */
    private ClientDeptInfo deptInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_deptment);
        ButterKnife.bind(this);

        deptModel = new OrgSyncRepository();
        // Stays disabled until the text watcher sees both the name and the sort field filled.
        saveBtn.setEnabled(false);
        // The defaults apply when an extra is absent, so a missing deptId in add mode makes 0 the
        // parent.
        orgId = getIntent().getLongExtra("orgId", -1);
        deptId = getIntent().getLongExtra("deptId", 0);
        isEdit = getIntent().getBooleanExtra("isEdit", false);
        deptName = getIntent().getStringExtra("deptName");
        deptPrincipalItem.getRightTv().setLines(1);
        deptPrincipalItem.setRightTv("可选", true);
        // With no principals chosen yet it opens a fresh person picker; otherwise it opens a
        // receiver picker seeded with the current list. Both report back under request code 1001.
        deptPrincipalItem.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                if (CollectionUtils.isEmpty(principals)) {
                    SelectPersonActivity.startForOrg(AddOrEditDeptmentActivity.this, 1, 10, 0, orgId, AccountManager2.getInstance().getOrgName(orgId), 1, null, 1001);
                } else {
                    SelectReceiverActivity.startWithOrg(AddOrEditDeptmentActivity.this, 1, 10, 0, orgId, AccountManager2.getInstance().getOrgName(orgId), 1, principals, 1001);
                }
            }
        });

        deptNameItem.setRightTv("", false);
        deptNameItem.getEditText().setVisibility(View.VISIBLE);
        deptNameItem.getEditText().setHint("必填");
        deptSortItem.setEditTextMode(2);
        deptSortItem.setRightTv("", false);

        // Only edit mode can change the parent department; the selector reports back under request
        // code 10001.
        if (isEdit) {
            deptNameItem.getEditText().setText(deptName);
            title.setText(R.string.admin_edit_dept);
            parentDeptItem.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    AdminUtils.openAdminDeptSelector(AddOrEditDeptmentActivity.this, orgId, AccountManager2.getInstance().getUserId(), 10001);
                }
            });
        } else {
            parentDeptId = deptId;
            // The 30-character name limit is applied only when adding.
            deptNameItem.getEditText().setFilters(new InputFilter[]{new InputFilter.LengthFilter(30)});
            createGroupItem.getSwitchBtn().setChecked(true);
            parentDeptItem.setRightTv(deptName, false);
            title.setText(R.string.admin_add_dept);
        }

        loadData();
    }

    /**
     * Called only after the form has been filled, so the setText calls in fillForm do not fire the
     * watcher and the save button stays disabled for unchanged data. When the loaded department
     * already has a group, the switch gets no listener.
     */
    private void addListeners() {
        deptNameItem.getEditText().addTextChangedListener(textWatcher);
        deptSortItem.getEditText().addTextChangedListener(textWatcher);
        if (deptInfo == null || deptInfo != null && !deptInfo.getJudgeExist()) {
            createGroupItem.setSwitchButtonClickListener(new ItemMenuView.OnSwitchButtonItemClickListener() {
                @Override
                public void onSwitchButtonItemClick(boolean checkedState) {
                    updateSaveButton();
                }
            });
        }
    }

    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            updateSaveButton();
        }
    };

    /**
     * The button is enabled exactly when both the name and sort text are non-empty. Principal and
     * parent changes call this too, but they never affect the result on their own.
     */
    private void updateSaveButton() {
        if (deptNameItem.getEditText().getText() == null || deptSortItem.getEditText().getText() == null
                || TextUtils.isEmpty(deptNameItem.getEditText().getText().toString()) || TextUtils.isEmpty(deptSortItem.getEditText().getText().toString())) {
            saveBtn.setEnabled(false);
        } else {
            saveBtn.setEnabled(true);
        }

    }

    private void loadData() {
        if (isEdit) {
            // In edit mode the name row itself is made inert, so only its edit text takes input.
            deptNameItem.setBackground(null);
            deptNameItem.setOnClickListener(null);
            deptModel.fetchDeptInfo(orgId, deptId)
                    .compose(RxSchedulers.ioToMainTransformer())
                    .subscribe(this::onDeptInfoLoaded, new BooleanConsumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            // On a failed fetch the listeners are still attached so the user can
                            // type, but deptInfo stays null and saving does nothing.
                            addListeners();
                        }
                    });
        } else {
            // default sort order for a new department under the parent
            deptModel.unsetManager(orgId, parentDeptId)
                    .compose(RxSchedulers.ioToMainTransformer())
                    .subscribe(this::onSortLoaded, new BooleanConsumer<Throwable>() {
                        // On failure the sort field stays empty for the user to fill in.
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                        }
                    });
            // Attached right away because the sort request finishes later on the main thread; its
            // setText then runs through the watcher.
            addListeners();
        }
    }

    /**
     * A null result is still stored, and it leaves the form empty with no listeners attached.
     */
    private void onDeptInfoLoaded(ClientDeptInfo info) throws Exception {
        deptInfo = info;
        if (info == null) {
            return;
        }
        fillForm();
        addListeners();
    }

    private void onSortLoaded(Integer sort) throws Exception {
        deptSortItem.getEditText().setText(String.valueOf(sort));
    }

    /**
     * Expects deptInfo to be non-null.
     */
    private void fillForm() {
        if (!TextUtils.isEmpty(deptInfo.getName())) {
            deptNameItem.getEditText().setText(deptInfo.getName());
            deptNameItem.getEditText().setSelection(deptInfo.getName().length());
            // Turned off again because the text filled in from the server does not count as an
            // edit.
            saveBtn.setEnabled(false);
        }
        deptSortItem.getEditText().setText(String.valueOf(deptInfo.getOrder()));

        parentDeptId = deptInfo.getParentId();
        deptId = deptInfo.getDeptId();
        // A parent id of 0 shows the organisation name, meaning the department sits at the top
        // level. Otherwise the parent name comes from the local contact cache, and the label keeps
        // its old text if the cache has no entry.
        if (parentDeptId == 0) {
            parentDeptItem.setRightTv(AccountManager2.getInstance().getOrgName(deptInfo.getOrgId()), true);
        } else {
            BranchVo branchVo = AppContext.getInstance().getContactManager().getDepartment(orgId, parentDeptId);
            if (branchVo != null) {
                parentDeptItem.setRightTv(branchVo.name, true);
            }
        }

        // Rebuilt from the server's principals, copying only uid and name into each UserVo.
        principals = new ArrayList<>();
        if (CollectionUtils.isNotEmpty(deptInfo.getPrincipals())) {
            for (Principal p : deptInfo.getPrincipals()) {
                UserVo userVo = new UserVo();
                userVo.setUid(p.getUid());
                userVo.setName(p.getName());
                principals.add(userVo);
            }
        }
        deptPrincipalItem.setRightTv(getPrincipalNames(), true);

        // If a group already exists, the switch is hidden and replaced by a fixed label; otherwise
        // the switch starts unchecked, unlike add mode, where it starts checked.
        if (deptInfo.getJudgeExist()) {
            createGroupItem.setHaveBtn(false);
            createGroupItem.setRightTv("已创建", false);
        } else {
            createGroupItem.setHaveBtn(true);
            createGroupItem.getSwitchBtn().setChecked(false);
            groupTip.setText(R.string.admin_no_add_dept_tip);
        }
    }

    /**
     * Bound by ButterKnife; only the save button does anything here, and parent selection in edit
     * mode is handled by the listener set in onCreate.
     */
    @OnClick({R.id.parent_dept_item, R.id.save_btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.parent_dept_item:
                break;
            case R.id.save_btn:
                saveDept();
                break;
        }
    }

    /**
     * Reads the form, builds either an update or an add request, and shows a progress dialog that
     * both result callbacks hide.
     */
    private void saveDept() {
        String name = deptNameItem.getEditText().getText() == null ? "" : deptNameItem.getEditText().getText().toString();
        int order;
        // Only a null Editable falls back to 1; text such as "7" gives an order of 7.
        if (deptSortItem.getEditText().getText() == null) {
            order = 1;
        } else {
            order = Integer.valueOf(deptSortItem.getEditText().getText().toString());
        }
        boolean judgeExist = createGroupItem.getSwitchBtn().isChecked();
        Observable<Long> observable = null;
        if (isEdit) {
            if (deptInfo == null) {
                return;
            }
            deptInfo.setOrder(order);
            deptInfo.setName(name);
            deptInfo.setUids(collectUserIds());
            // A group flag that is already true is never cleared, so a switch left unchecked
            // cannot undo an existing group.
            if (!deptInfo.getJudgeExist()) {
                deptInfo.setJudgeExist(judgeExist);
            }
            // The loaded deptInfo is changed in place and then passed to updateDept.
            deptInfo.setParentId(parentDeptId);
            observable = deptModel.updateDept(deptInfo);
            LinkHandler.sendMessage(TrackEvents.EDIT_DEPT);
        } else {
            LinkHandler.sendMessage(TrackEvents.ADD_DEPT);
            observable = deptModel.addDept(orgId, name, parentDeptId, order, judgeExist, collectUserIds());
        }

        showProgressDialog();
        observable.subscribeOn(AppSchedulers.io()).observeOn(AppSchedulers.mainThread()).subscribe(new BooleanConsumer<Long>() {
            @Override
            public void accept(Long id) throws Exception {
                // The event goes out on the default EventBus before the screen closes, so
                // subscribers can refresh their department data.
                EventOnUpdateDeptment e = new EventOnUpdateDeptment();
                EventBus.getDefault().post(e);

                if (isEdit) {
                    hideProgressDialog();
                    showToastRes(R.string.admin_update_dept_success);

                    finish();
                } else {
                    hideProgressDialog();
                    showToastRes(R.string.admin_add_dept_success);
                    finish();
                }
            }
        }, new BooleanConsumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                hideProgressDialog();
                // ErrorHandler passes a code and a message to the callback; only the message is
                // shown to the user.
                ErrorHandler.handle(throwable, this::showErrorMessage);
            }

            private void showErrorMessage(Integer code, String message) {
                showToast(message);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled pickers leave the current selection unchanged.
        if (resultCode == RESULT_OK) {
            if (requestCode == 1001) {
                // Replaces the principal list with the one the picker returned and redraws the
                // summary.
                principals = IntentWrapper.getExtra(data, "userList");
                deptPrincipalItem.setRightTv(getPrincipalNames(), true);
                updateSaveButton();
            } else if (requestCode == 10001) {
                selectedParentDepts = IntentWrapper.getExtra(data, "userList");
                // Only the first entry of the returned list is used as the new parent.
                parentDeptId = selectedParentDepts.get(0).departmentId;
                parentDeptItem.setRightTv(selectedParentDepts.get(0).name, true);
                updateSaveButton();
            }
        }
    }

    /**
     * Keeps the order of principals and returns an empty list when none are chosen.
     */
    private ArrayList<Long> collectUserIds() {
        ArrayList<Long> ids = new ArrayList<>();
        if (CollectionUtils.isNotEmpty(principals)) {
            for (int i = 0; i < principals.size(); i++) {
                ids.add(principals.get(i).getUserId());
            }
        }
        return ids;
    }

    /**
     * Joins the names with commas and cuts anything of 12 or more characters to its first 12 plus
     * an ellipsis. For example, "Alice,Bob,Carol" (15 characters) becomes "Alice,Bob,Ca…". An
     * empty result falls back to the same placeholder set in onCreate.
     */
    private String getPrincipalNames() {
        String principal = "";
        if (CollectionUtils.isNotEmpty(principals)) {
            for (int i = 0; i < principals.size(); i++) {
                if (i == principals.size() - 1) {
                    principal = principal + principals.get(i).getName();
                } else {
                    principal = principal + principals.get(i).getName() + ",";
                }
            }
        }
        if (!TextUtils.isEmpty(principal) && principal.length() >= 12) {
            principal = principal.substring(0, 12) + "…";
        }
        if (TextUtils.isEmpty(principal)) {
            principal = "可选";
        }
        return principal;
    }

    @Override
    public void onBackPressed() {
        // An enabled save button is taken to mean there are unsaved edits, so the user must
        // confirm before the screen is finished.
        if (saveBtn.isEnabled()) {
            ConfirmDialog confirmDialog = new ConfirmDialog(AddOrEditDeptmentActivity.this, () -> closeActivity());
            if (isEdit) {
                confirmDialog.setContent(getString(R.string.admin_edit_return_hint));
            } else {
                confirmDialog.setContent(getString(R.string.admin_add_return_hint));
            }
            confirmDialog.show();
        } else {
            super.onBackPressed();
        }
    }

    private void closeActivity() {
        finish();
    }

    /**
     * The back icon reuses the same confirmation logic as the system back key.
     */
    @OnClick(R.id.back)
    public void onViewClicked() {
        onBackPressed();
    }
}
