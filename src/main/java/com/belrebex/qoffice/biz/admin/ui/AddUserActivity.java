/*
 * Collects a new member's name and phone plus one or more department rows, checks the input, then
 * either creates the member in those departments or, when the phone is already known in the
 * organization, offers to copy or move them. onCreate reads the org and department from the intent
 * and loads a starting sequence number. onViewClicked and onActivityResult fill the form from
 * picker screens, and onAddClick turns the rows into ClientUser objects. checkExistingDepts looks
 * up existing keys for the phone and then shows a dialog or calls addUsers or moveUsers. Fields
 * such as deptId, currentItemView, loginable, privilege and dialog carry state between these
 * steps.
 */
package com.belrebex.qoffice.biz.admin.ui;

import com.zendarel.schedulers.AppSchedulers;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.internal.DebouncingOnClickListener;

import com.zendarel.account.AccountManager2;
import com.zendarel.admin.AdminUtils;
import com.zendarel.chat.ErrorHandler;
import com.zendarel.util.CollectionUtils;
import com.zendarel.functions.BooleanConsumer;
import com.zendarel.functions.MapFunction;
import com.zendarel.link.LinkHandler;
import com.zendarel.message.TrackEvents;
import com.zendarel.orgadmin.OrgSyncRepository;
import com.zendarel.repo.RepoProvider;
import com.belrebex.base.core.AppBaseActivity;
import com.belrebex.base.core.utils.DensityUtils;
import com.belrebex.base.core.utils.RegexUtils;
import com.belrebex.base.core.utils.RxSchedulers;
import com.belrebex.base.core.widget.dialog.ConfirmDialog;
import com.belrebex.core.eventbus.EventOnUpdateDeptment;
import com.belrebex.haxc.R;
import com.belrebex.protocol.entsrv.ClientUser;
import com.belrebex.protocol.entsrv.ClientUserKey;
import com.belrebex.qoffice.IntentWrapper;
import com.belrebex.qoffice.biz.contacts.SelectPersonActivity;
import com.belrebex.qoffice.biz.contacts.model.BranchVo;
import com.belrebex.qoffice.biz.contacts.model.UserVo;

import de.greenrobot.event.EventBus;

import io.reactivex.ObservableSource;

import java.util.ArrayList;
import java.util.List;

public class AddUserActivity extends AppBaseActivity {

    @BindView(R.id.ll_container)
    LinearLayout llContainer;
    @BindView(com.belrebex.base.R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.select_dept_tv)
    TextView deptTv;
    @BindView(R.id.name_et)
    EditText nameEt;
    @BindView(R.id.phone_et)
    EditText phoneEt;
    @BindView(R.id.et_sequence)
    EditText mEtSequence;
    @BindView(R.id.et_short_number)
    EditText etShortNumber;
    @BindView(R.id.et_virtual_number)
    EditText etVirtualNumber;
    @BindView(R.id.number_layout)
    View numberLayout;
    /**
     * Department label of the row whose selector was opened last; the 10003 result writes the
     * chosen name and the id tag into it.
     */
    private TextView currentDeptTv;
    private long orgId;
    /**
     * Shared by the main selector (10001) and the row selectors (10003); each result overwrites
     * it, so it holds the latest pick, not necessarily the main row's department.
     */
    private long deptId;
    private String deptName;
    private UserVo selectedUser = null;
    private BranchVo selectedBranch = null;

    /**
     * Passed to the permission screen and copied into every ClientUser; it stays true until that
     * screen returns a different value.
     */
    private boolean loginable = true;
    /**
     * Null until the permission screen returns, then passed unchanged into each ClientUser.
     */
    private String privilege;
    /**
     * Holds the dialog last shown so its confirm listener can dismiss it; each show method
     * replaces it before showing.
     */
    private ConfirmDialog dialog;
    /**
     * Row view whose selector was opened last; loadSequence checks it to decide which sequence
     * field receives the loaded value.
     */
    private View currentItemView;
    private OrgSyncRepository userManager;

    /**
     * The extra keys written here must match the ones read in onCreate; an orgId of 0 makes the
     * screen close at once.
     */
    public static void start(Context context, long orgId, long deptId, String deptName) {
        Intent intent = new Intent(context, AddUserActivity.class);
        intent.putExtra("orgId", orgId);
        intent.putExtra("deptId", deptId);
        intent.putExtra("deptName", deptName);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_user);
        ButterKnife.bind(this);
        tvTitle.setText(R.string.admin_add_user);
        // A missing orgId extra reads as 0, which ends the screen before the repository is
        // created.
        orgId = getIntent().getLongExtra("orgId", 0);
        deptId = getIntent().getLongExtra("deptId", 0);
        deptName = getIntent().getStringExtra("deptName");
        if (orgId == 0) {
            finish();
            return;
        }
        // The id is stored as the label's tag because onAddClick reads each row's department id
        // from its tag, not from a field.
        deptTv.setTag(deptId);
        deptTv.setText(deptName);
        userManager = new OrgSyncRepository();
        // setManager emits a sequence number for this department, which is written into the main
        // sequence field on the main thread; a failure only shows a toast.
        userManager.setManager(orgId, deptId).compose(RxSchedulers.ioToMainTransformer()).subscribe(AddUserActivity.this::showMainSequence, AddUserActivity.this::showLoadError);


        // The virtual-number inputs are only hidden here; onAddClick still reads them for every
        // row.
        if (DensityUtils.isVirtualNumberEnabled()) {
            numberLayout.setVisibility(View.VISIBLE);

        } else {
            numberLayout.setVisibility(View.GONE);
        }
    }

    private void showMainSequence(Integer sequence) throws Exception {
        mEtSequence.setText(String.valueOf(sequence));
    }

    /**
     * Asks the server which keys this phone already has in the org and chooses the next step. A
     * submitted department that is already held gives a blocking notice, membership elsewhere
     * gives a copy or move prompt, and no keys at all gives a direct add. The progress dialog is
     * hidden before any branch runs.
     */
    private void checkExistingDepts(String mobile, ArrayList<ClientUser> clientUsers) {
        showProgressDialog();
        userManager.fetchUserKeys(orgId, mobile)
                .compose(RxSchedulers.ioToMainTransformer())
                .subscribeWith(new io.reactivex.observers.DisposableObserver<Pair<String, ArrayList<ClientUserKey>>>() {
                    @Override
                    public void onNext(Pair<String, ArrayList<ClientUserKey>> pair) {
                        hideProgressDialog();
                        if (pair != null && CollectionUtils.isNotEmpty(pair.second)) {
                            // A non-empty result means at least one submitted department already
                            // contains this member, so only an informational dialog is shown and
                            // nothing is sent.
                            String deptNameStr = joinDuplicateDeptNames(clientUsers, pair.second);
                            if (!TextUtils.isEmpty(deptNameStr)) {
                                showDeptExistsDialog(deptNameStr);
                            } else {
                                // The org's role types choose the prompt: an empty list, or one
                                // holding neither 0 nor 5, leads to copy-or-add; otherwise the
                                // move dialog is shown.
                                RepoProvider.getInstance().getContactGroupRepo().getRoleTypes(orgId).compose(RxSchedulers.ioToMainTransformer())
                                        .subscribe(depts -> {
                                            if (!CollectionUtils.isNotEmpty(depts)
                                                    || (!depts.contains(0) && !depts.contains(5))) {
                                                // pair.first is shown as the existing department
                                                // name; when it is empty the member is added without
                                                // asking.
                                                if (!TextUtils.isEmpty(pair.first)) {
                                                    showCopyDeptDialog(pair.first, clientUsers);
                                                } else {
                                                    addUsers(clientUsers);
                                                }
                                            } else {
                                                showMoveDeptDialog(pair.first, clientUsers, pair.second);
                                            }
                                        }, AddUserActivity.this::showLoadError);
                            }
                        } else { //新用户
                            // No keys exist for this phone, so the rows are submitted as they are.
                            addUsers(clientUsers);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        hideProgressDialog();
                        // Only the message part of the error reaches the user; the error code is
                        // ignored.
                        ErrorHandler.handleError(e, this::showErrorToast);
                    }

                    private void showErrorToast(Integer errorCode, String message) {
                        showToast(message);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Returns the names of submitted departments that also appear among the existing keys, each
     * followed by ';'. For rows A (id 1) and B (id 2) with keys in departments 2 and 3, the result
     * is "B;". If either list is empty, the result is an empty string.
     */
    private String joinDuplicateDeptNames(ArrayList<ClientUser> clientUsers, ArrayList<ClientUserKey> users) {
        String deptNames = "";
        if (CollectionUtils.isNotEmpty(clientUsers) && CollectionUtils.isNotEmpty(users)) {
            for (ClientUser clientUser : clientUsers) {
                for (ClientUserKey userKey : users) {
                    if (clientUser.getDeptId() == userKey.getDeptId()) {
                        deptNames += (clientUser.getDeptName() + ";");
                    }
                }
            }
        }
        return deptNames;
    }

    /**
     * Each case maps a view to one action; the numeric request codes passed here are the ones
     * onActivityResult switches on.
     */
    @OnClick({R.id.bt_submit, R.id.ll_add_dept, R.id.select_dept_layout, R.id.select_phone_layout, R.id.ll_permission})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.bt_submit:
                LinkHandler.sendMessage(TrackEvents.ADMIN_ADD_USER_SUBMIT);
                onAddClick();
                break;
            case R.id.ll_add_dept:
                LinkHandler.sendMessage(TrackEvents.ADMIN_ADD_USER_ADD_DEPT);
                // Appends one more department row to the form.
                onRemoveClick();
                break;
            case R.id.select_dept_layout:
                // The result arrives as request 10001 and replaces the main department.
                AdminUtils.openAdminDeptSelector(this, orgId, AccountManager2.getInstance().getUserId(), 10001);
                break;
            case R.id.select_phone_layout:
                LinkHandler.sendMessage(TrackEvents.ADMIN_ADD_USER_SELECT_PHONE);
                // Person picker; its result (10000) fills the name and phone fields.
                SelectPersonActivity.startWithNeedType(this, 1024, 1, 0, 63, 10000);
                break;
            case R.id.ll_permission:
                LinkHandler.sendMessage(TrackEvents.ADMIN_ADD_USER_PERMISSION);
                // The current login flag and privilege are passed in so the screen opens showing
                // them, and the result comes back as 10002. The last argument tells that screen
                // whether the current user is a department admin of this org.
                PermissionSettingActivity.startForResult(this, 10002, privilege, loginable, AccountManager2.getInstance().isDeptAdmin(orgId, AccountManager2.getInstance().getUserId()));

                break;
            default:
                break;
        }

    }

    /**
     * Validates the shared fields, then turns each department row into a ClientUser carrying the
     * same name, phone and virtual numbers. Any invalid value or repeated department stops the
     * whole submit with a toast, so a partial list is never sent.
     */
    private void onAddClick() {
        String name = nameEt.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            showToastRes(R.string.admin_alert_name_empty);
            return;
        }

        String phone = phoneEt.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            showToastRes(R.string.admin_alert_phone_empty);
            return;
        }

        // The phone must contain only digits and be at most 11 characters long: "12345678901"
        // passes, while "123-4567" and any 12-digit string fail.
        if (!TextUtils.isDigitsOnly(phone) || phone.length() > 11) {
            showToastRes(R.string.admin_alert_phone_unvalid);
            return;
        }

        int size = llContainer.getChildCount();

        TextView deptTv;
        View itemView;
        String name1;
        long deptId;

        ArrayList<ClientUser> values = new ArrayList<>();
        List<Long> paramsList = new ArrayList<>();

        for (int i = 0; i < size; i++) {

            itemView = llContainer.getChildAt(i);
            deptTv = itemView.findViewById(R.id.select_dept_tv);
            name1 = deptTv.getText().toString().trim();
            // Rows left empty or still showing the placeholder are skipped, so the tag cast below
            // only runs on rows whose department was chosen.
            if (TextUtils.isEmpty(name1) || name1.equals(getString(R.string.admin_must_select))) {
                continue;
            }
            String viCode = etVirtualNumber.getText().toString().trim();
            String viPhone = etShortNumber.getText().toString().trim();
            ClientUser clientUser = new ClientUser();
            clientUser.setUserName(name);
            clientUser.setMobile(phone);
            clientUser.setVirtualCellPhone(viPhone);
            clientUser.setVirtualCode(viCode);
            deptId = (long) deptTv.getTag();
            // Two rows with the same department abort the submit rather than silently dropping one
            // of them.
            if (paramsList.contains(deptId)) {
                showToastRes(R.string.admin_dept_already_exist);
                return;
            }

            paramsList.add(deptId);
            clientUser.setDeptId(deptId);
            clientUser.setDeptName(name1);
            // For a fresh add, the old and new department ids are the same.
            clientUser.setOldDeptId(clientUser.getDeptId());
            EditText titleEt = itemView.findViewById(R.id.title_et);
            clientUser.setTitle(titleEt.getText().toString().trim());
            clientUser.setOrgId(orgId);
            clientUser.setIsallowlogin(loginable);
            clientUser.setPrivilege(privilege);

            EditText sequenceEt = itemView.findViewById(R.id.et_sequence);
            String sequence = sequenceEt.getText().toString().trim();
            // Non-numeric input falls back to sequence 0: "12" gives 12, "1a" gives 0, and empty
            // gives 0.
            if (!TextUtils.isDigitsOnly(sequence)) {
                sequence = "";
            }

            clientUser.setSequence(TextUtils.isEmpty(sequence) ? 0 : Integer.valueOf(sequence));

            //邮箱，固定电话，短号
            EditText etMail = itemView.findViewById(R.id.et_mail);
            String transMail = etMail.getText().toString().trim();
            EditText etPhone = itemView.findViewById(R.id.et_fix_phone);
            String fixPhone = etPhone.getText().toString().trim();
            EditText etShortPhone = itemView.findViewById(R.id.et_branch_phone);
            String shortPhone = etShortPhone.getText().toString().trim();

            // Landline and short number are optional; when present, they must be digits once
            // hyphens are removed, so "010-1234" passes.
            if (!TextUtils.isEmpty(fixPhone) && !isPhoneNumber(fixPhone)) {
                showToastRes(R.string.admin_alert_fix_phone_unvalid);
                return;
            }
            if (!TextUtils.isEmpty(shortPhone) && !isPhoneNumber(shortPhone)) {
                showToastRes(R.string.admin_alert_branch_num_unvalid);
                return;
            }
            // An optional email must have alphanumeric runs with single separators, then '@',
            // dot-separated domain labels, and a final label of at least two letters.
            if (!TextUtils.isEmpty(transMail)
                    && !RegexUtils.matches("^([a-z0-9A-Z]+[-|\\.]?)+[a-z0-9A-Z]@([a-z0-9A-Z]+(-[a-z0-9A-Z]+)?\\.)+[a-zA-Z]{2,}$",
                    transMail)) {
                showToastRes(R.string.admin_alert_mail_unvalid);
                return;
            }

            clientUser.setEmail(transMail);
            clientUser.setWorkPhone(fixPhone);
            clientUser.setShortNum(shortPhone);

            values.add(clientUser);
        }


        // Every row was skipped, meaning no department was picked.
        if (values.size() == 0) {
            showToastRes(R.string.admin_need_select_dept);
            return;
        }
        checkExistingDepts(phone, values);
    }

    /**
     * Sends the users on the io scheduler. On success it posts EventOnUpdateDeptment so listening
     * screens reload, then closes this screen. On failure the screen stays open for another
     * attempt.
     */
    private void addUsers(ArrayList<ClientUser> clientUserList) {
        showLoading();
        userManager.syncUsers(clientUserList)
                .subscribeOn(AppSchedulers.io())
                .observeOn(AppSchedulers.mainThread())
                .subscribe(new BooleanConsumer<Pair<String, ArrayList<ClientUser>>>() {
                    @Override
                    public void accept(Pair<String, ArrayList<ClientUser>> stringArrayListPair) throws Exception {
                        EventBus.getDefault().post(new EventOnUpdateDeptment());
                        hideLoading();
                        showToastRes(R.string.admin_add_user_success);
                        finish();
                    }
                }, new BooleanConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        hideLoading();
                        ErrorHandler.handleError(throwable, this::showErrorToast);
                    }

                    private void showErrorToast(Integer errorCode, String message) {
                        showToast(message);
                    }
                });
    }

    /**
     * Syncs the users first and, only after that succeeds, binds the existing account to the
     * departments from keys; both must succeed before the success toast and finish.
     */
    private void moveUsers(ArrayList<ClientUser> clientUserList, ArrayList<ClientUserKey> keys) {
        showLoading();
        userManager.syncUsers(clientUserList)
                .subscribeOn(AppSchedulers.io())
                .observeOn(AppSchedulers.mainThread())
                .flatMap(new MapFunction<Pair<String, ArrayList<ClientUser>>, ObservableSource<?>>() {
                    @Override
                    public ObservableSource<?> apply(Pair<String, ArrayList<ClientUser>> stringArrayListPair) throws Exception {
                        ArrayList<Long> departmentIds = new ArrayList<>();
                        String uid = "";
                        long userKey = 0;
                        // uid and userKey are overwritten on each pass, so the values from the
                        // last key are used, while every key's department id is collected.
                        for (ClientUserKey key : keys) {
                            uid = key.getUid();
                            userKey = key.getUserKey();
                            departmentIds.add(key.getDeptId());
                        }

                        return userManager.bindUser(uid, userKey, orgId, departmentIds);
                    }
                })
                .subscribe(new BooleanConsumer<Object>() {
                    @Override
                    public void accept(Object obj) throws Exception {
                        EventBus.getDefault().post(new EventOnUpdateDeptment());
                        hideLoading();
                        showToastRes(R.string.admin_move_user_success);
                        finish();
                    }
                }, new BooleanConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        hideLoading();
                        ErrorHandler.handleError(throwable, this::showErrorToast);
                    }

                    private void showErrorToast(Integer errorCode, String message) {
                        showToast(message);
                    }
                });
    }


    private void onRemoveClick() {
        // Inflated without a parent, so the row gets the container's default layout params when it
        // is added.
        final LinearLayout itemLayout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.item_add_dept, null);
        llContainer.addView(itemLayout);
        final View selectLayout = itemLayout.findViewById(R.id.select_dept_layout);
        // Remembers this row before opening the selector, so the 10003 result and the loaded
        // sequence go to it.
        selectLayout.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                currentDeptTv = selectLayout.findViewById(R.id.select_dept_tv);
                currentItemView = itemLayout;
                AdminUtils.openAdminDeptSelector(AddUserActivity.this, orgId, AccountManager2.getInstance().getUserId(), 10003);
            }
        });
        itemLayout.findViewById(R.id.ll_delete_dept).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // Removing the row is enough to drop it from the submit, which only reads the
                // container's current children.
                llContainer.removeView(itemLayout);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled pickers change nothing.
        if (resultCode == Activity.RESULT_OK) {
            ArrayList<UserVo> selectUsers;
            ArrayList<BranchVo> selectBranches;
            switch (requestCode) {
                case 10000:
                    selectUsers = (ArrayList<UserVo>) IntentWrapper.getExtra(data, "userList");
                    if (CollectionUtils.isNotEmpty(selectUsers)) {
                        // Only the first selected person is used, and the cursor is moved to the
                        // end of the filled name.
                        selectedUser = selectUsers.get(0);
                        String name = selectedUser.getName();
                        nameEt.setText(name);
                        nameEt.setSelection(TextUtils.isEmpty(name) ? 0 : name.length());
                        phoneEt.setText(selectedUser.mobile);
                    }
                    break;
                case 10001:
                    selectBranches = (ArrayList<BranchVo>) IntentWrapper.getExtra(data, "userList");
                    if (CollectionUtils.isNotEmpty(selectBranches)) {
                        selectedBranch = selectBranches.get(0);
                        // Updates the main label and its tag, then reloads the main sequence for
                        // the new department.
                        deptId = selectedBranch.departmentId;
                        deptName = selectedBranch.name;
                        deptTv.setText(selectedBranch.name);
                        deptTv.setTag(selectedBranch.departmentId);
                        userManager.setManager(orgId, deptId).compose(RxSchedulers.ioToMainTransformer()).subscribe(AddUserActivity.this::showSequence, AddUserActivity.this::showLoadError);
                    }
                    break;
                case 10003:
                    selectBranches = (ArrayList<BranchVo>) IntentWrapper.getExtra(data, "userList");
                    if (CollectionUtils.isNotEmpty(selectBranches)) {
                        selectedBranch = selectBranches.get(0);
                        deptId = selectedBranch.departmentId;
                        currentDeptTv.setText(selectedBranch.name);
                        currentDeptTv.setTag(deptId);
                        // Row picks reuse the shared deptId field and load the sequence into the
                        // picked row.
                        loadSequence(deptId);

                    }
                    break;

                case 10002:
                    // Missing extras fall back to login allowed and a null privilege.
                    loginable = data.getBooleanExtra("loginable", true);
                    privilege = data.getStringExtra("privilege");
                    break;
                default:
                    break;
            }

        }

    }

    /**
     * Chooses where the loaded sequence goes: into the row remembered in currentItemView, or into
     * the main field if no row selector has been opened yet.
     */
    private void loadSequence(long newDeptId) {
        if (currentItemView != null) {
            userManager.setManager(orgId, newDeptId).compose(RxSchedulers.ioToMainTransformer()).subscribe(AddUserActivity.this::showItemSequence, AddUserActivity.this::showLoadError);
        } else {
            userManager.setManager(orgId, newDeptId).compose(RxSchedulers.ioToMainTransformer()).subscribe(AddUserActivity.this::showSequence, AddUserActivity.this::showLoadError);
        }

    }

    private void showItemSequence(Integer sequence) throws Exception {
        EditText sequenceEt = currentItemView.findViewById(R.id.et_sequence);
        sequenceEt.setText(String.valueOf(sequence));
    }

    private void showSequence(Integer sequence) throws Exception {
        mEtSequence.setText(String.valueOf(sequence));
    }

    /**
     * Shared error path for the sequence and role-type loads; it shows the message and leaves the
     * form unchanged.
     */
    private void showLoadError(Throwable throwable) {
        ErrorHandler.handleError(throwable, (errorCode, message) -> showToast(message));
    }

    @OnClick(R.id.back)
    void onBack(View v) {
        onBackPressed();
    }

    /**
     * Runs when the leave prompt is confirmed and only closes the screen.
     */
    private void clearFixedOrientation() {
        finish();
    }

    /**
     * Back never leaves directly: a confirm prompt appears, and only its confirm action finishes
     * the screen.
     */
    @Override
    public void onBackPressed() {
        ConfirmDialog confirmDialog = new ConfirmDialog(this,
                this::clearFixedOrientation);
        confirmDialog.setMessage(getString(R.string.admin_add_return_hint));
        confirmDialog.show();
    }

    /**
     * Accepts digits mixed with any hyphens: "0755-123" becomes "0755123" and passes.
     */
    private boolean isPhoneNumber(String phone) {
        return TextUtils.isDigitsOnly(phone.replace("-", ""));
    }


    /**
     * Confirm adds the users as new entries in the submitted departments; no other action is wired
     * to this prompt.
     */
    public void showCopyDeptDialog(String deptName, final ArrayList<ClientUser> clientUserList) {
        dialog = new ConfirmDialog(this, new ConfirmDialog.ConfirmListener() {
            @Override
            public void onConfirm() {
                dialog.dismiss();
                addUsers(clientUserList);
            }
        });
        dialog.setConfirmText(getString(R.string.admin_add_copy_dept));
        dialog.setCancelText(getString(com.belrebex.base.R.string.cancel_1));
        dialog.setTitleAndMessage("", getString(R.string.admin_dept_exists, deptName));
        dialog.show();
    }

    /**
     * Informational only, with a single acknowledge button and no listener, so the submission
     * stops here.
     */
    public void showDeptExistsDialog(String deptName) {
        dialog = new ConfirmDialog(this);
        dialog.setConfirmText(getString(com.belrebex.base.R.string.i_know));
        dialog.hideCancelButton();
        dialog.setTitleAndMessage("", getString(R.string.admin_dept_exists, deptName));
        dialog.show();
    }

    /**
     * Offers two paths and no cancel button: confirm moves the existing member through moveUsers,
     * and the other button adds copies through addUsers.
     */
    public void showMoveDeptDialog(String deptName, final ArrayList<ClientUser> clientUserList, final ArrayList<ClientUserKey> keys) {
        dialog = new ConfirmDialog(this, new ConfirmDialog.ConfirmListener() {
            @Override
            public void onConfirm() {
                dialog.dismiss();
                moveUsers(clientUserList, keys);
            }
        });
        dialog.setOtherAction(new ConfirmDialog.ConfirmAction() {
            @Override
            public void onConfirm() {
                addUsers(clientUserList);
            }
        });
        dialog.hideCancelButton();
        dialog.setConfirmText(getString(R.string.admin_add_move_dept));
        dialog.setOtherText(getString(R.string.admin_add_copy_dept));
        dialog.setTitleAndMessage("", getString(R.string.admin_dept_exists, deptName));
        dialog.show();
    }
}
