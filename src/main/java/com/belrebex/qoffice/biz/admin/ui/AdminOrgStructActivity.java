/*
 * Shows one level of an organization's department tree to an administrator: the sub-departments
 * and members of the current department, with actions to add a member, add, edit or delete a
 * department, and search. onCreate reads the organization and starting department from the Intent
 * and calls loadOrgItems. loadOrgItems sets the title and the edit control, queries the repository
 * off the main thread, and passes the result to showOrgItems, which refills the list the adapter
 * draws. Tapping a department pushes the current id onto deptStack and loads the child, and
 * onBackPressed pops that stack before it leaves the screen. EventBus events reload the current
 * department, so the register call in onCreate must stay paired with the unregister call in
 * onDestroy.
 */
package com.belrebex.qoffice.biz.admin.ui;

import com.zendarel.schedulers.AppSchedulers;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.common.collect.Lists;
import com.zendarel.functions.OnCompleteAction;
import com.belrebex.component.AppContext;
import com.zendarel.chat.ErrorHandler;
import com.zendarel.link.LinkHandler;
import com.zendarel.message.TrackEvents;
import com.zendarel.orgadmin.OrgSyncRepository;
import com.zendarel.repo.RepoProvider;
import com.zendarel.util.CollectionUtils;
import com.belrebex.base.core.utils.RxSchedulers;
import com.belrebex.base.core.widget.dialog.ConfirmDialog;
import com.belrebex.base.core.widget.fonticon.FontIcon;
import com.belrebex.base.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.core.eventbus.EventOnUpdateDeptment;
import com.belrebex.core.eventbus.EventQueryOrgItems;
import com.belrebex.core.eventbus.EventUserInfoChange;
import com.belrebex.haxc.R;
import com.belrebex.qoffice.biz.contacts.model.BranchVo;
import com.belrebex.qoffice.biz.contacts.model.UserVo;
import com.belrebex.qoffice.biz.contacts.search.SearchActivity;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

public class AdminOrgStructActivity extends SwipeBackActivity implements AdminOrgStructAdapter.OrgActionListener {
    private static final String EXTRA_ORG_ID = "orgId";
    private static final String EXTRA_DEPT_ID = "deptId";
    private static final String EXTRA_ORG_NAME = "orgName";
    @BindView(R.id.back)
    FontIcon back;
    @BindView(R.id.title)
    TextView title;
    @BindView(com.belrebex.base.R.id.recycler_view)
    RecyclerView listView;
    @BindView(R.id.add_user_btn)
    TextView addUserBtn;
    @BindView(R.id.add_dept_btn)
    TextView addDeptBtn;
    @BindView(R.id.del_dept_btn)
    View delDeptBtn;
    @BindView(R.id.edit_dept_btn)
    View editDeptLayout;

    /**
     * Raw list that mixes spacer Objects, BranchVo and UserVo rows. The adapter keeps this same
     * object, so showOrgItems must change it in place and never replace it with a new list.
     */
    private List items = new ArrayList();
    private AdminOrgStructAdapter adapter;
    /**
     * Ids of the departments passed through on the way down. The top is the department to return
     * to on back, and an empty stack means back leaves the screen.
     */
    private Stack<Long> deptStack = new Stack<>();
    private long orgId;
    /**
     * Department now on screen. 0 is treated as the root level: the edit control is hidden and
     * onViewClicked uses orgName as the department name.
     */
    private long deptId;
    private String orgName;

    /**
     * The three extras are read back in onCreate. A missing org id becomes -1, and a missing
     * department id becomes 0, the root level.
     */
    public static void start(Context context, long orgId, long deptId, String orgName) {
        Intent intent = new Intent(context, AdminOrgStructActivity.class);
        intent.putExtra(EXTRA_ORG_ID, orgId);
        intent.putExtra(EXTRA_DEPT_ID, deptId);
        intent.putExtra(EXTRA_ORG_NAME, orgName);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_admin_org_struct);
        ButterKnife.bind(this);

        EventBus.getDefault().register(this);

        deptStack.clear();

        orgId = getIntent().getLongExtra(EXTRA_ORG_ID, -1);
        long curDeptId = getIntent().getLongExtra(EXTRA_DEPT_ID, 0);
        orgName = getIntent().getStringExtra(EXTRA_ORG_NAME);

        // The adapter casts its listener to Context, so this activity serves as both the click
        // listener and the inflation context.
        adapter = new AdminOrgStructAdapter(this, items);
        listView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        listView.setAdapter(adapter);

        // loadOrgItems works on its argument, not the field, so assigning deptId after the call is
        // fine. The empty name makes it read the title from the local contacts database.
        loadOrgItems(curDeptId, "");
        deptId = curDeptId;

    }

    /**
     * The title comes from the passed name when there is one, as when a row is tapped. Otherwise
     * it comes from a database lookup, falling back to a generic label if the department is not
     * found. The query result arrives on the main thread through ioToMainTransformer, and an error
     * only shows a toast, leaving the old rows in place.
     */
    private void loadOrgItems(long deptId, String departmentName) {
        if (TextUtils.isEmpty(departmentName)) {
            BranchVo branch = AppContext.getInstance().getContactsDbManager().getDepartment(orgId, deptId);
            if (branch != null) {
                title.setText(branch.name);
            } else {
                title.setText(getString(R.string.admin_dept_and_member));
            }
        } else {
            title.setText(departmentName);
        }
        // The root level (0) has no department of its own to edit.
        if (deptId == 0) {
            editDeptLayout.setVisibility(View.GONE);
        } else {
            editDeptLayout.setVisibility(View.VISIBLE);
        }
        disposables.add(RepoProvider.getInstance().getContactGroupRepo().queryOrgItems(orgId, deptId)
                .compose(RxSchedulers.ioToMainTransformer())
                .subscribe(this::showOrgItems, e -> ErrorHandler.handleError(e, (integer, s) -> showToast(s))));
    }

    /**
     * With 2 departments and 3 users the list becomes 7 rows: spacer, dept, dept, spacer, user,
     * user, user. A group with no entries gets no spacer.
     */
    private void showOrgItems(EventQueryOrgItems itemVo) throws Exception {
        items.clear();
        // a plain Object is rendered by the adapter as a spacer row before each group
        if (CollectionUtils.isNotEmpty(itemVo.branchVoList)) {
            items.add(new Object());
            items.addAll(itemVo.branchVoList);
        }
        if (CollectionUtils.isNotEmpty(itemVo.userVoList)) {
            items.add(new Object());
            items.addAll(itemVo.userVoList);
        }

        adapter.notifyDataSetChanged();

        // The delete control appears only when the department has neither sub-departments nor
        // members, which also covers an empty root level.
        if (CollectionUtils.isEmpty(items)) {
            delDeptBtn.setVisibility(View.VISIBLE);
        } else {
            delDeptBtn.setVisibility(View.GONE);
        }
    }

    /**
     * Every click first resolves the name of the current department. At the root level this is the
     * organization name. Otherwise it is the database name, or the generic label if the lookup
     * fails.
     */
    @OnClick({R.id.back, R.id.add_user_btn, R.id.add_dept_btn, R.id.del_dept_btn, R.id.edit_dept_btn, com.belrebex.base.R.id.img_search})
    public void onViewClicked(View view) {
        String curDeptName = orgName;
        if (deptId != 0) {
            BranchVo branch = AppContext.getInstance().getContactsDbManager().getDepartment(orgId, deptId);
            curDeptName = branch != null ? branch.name : getString(R.string.admin_dept_and_member);
        }
        switch (view.getId()) {
            case R.id.back:
                onBackPressed();
                break;
            case R.id.add_user_btn:
                AddUserActivity.start(this, orgId, deptId, curDeptName);
                break;
            case R.id.add_dept_btn:
                AddOrEditDeptmentActivity.start(this, orgId, deptId, curDeptName, false);
                break;
            case R.id.del_dept_btn:
                showDeleteDialog(deptId, curDeptName);
                break;
            case R.id.edit_dept_btn:
                AddOrEditDeptmentActivity.start(this, orgId, deptId, curDeptName, true);
                break;
            case com.belrebex.base.R.id.img_search:
                // Passes the organization id as a single-element list.
                SearchActivity.start(this, 14, Lists.newArrayList(orgId));
                break;
            default:
                break;
        }
    }

    /**
     * The confirm listener captures the department id at the time the dialog opens.
     */
    private void showDeleteDialog(final long dept, String deptName) {
        ConfirmDialog dialog = new ConfirmDialog(this);
        dialog.setConfirmListener(() ->
                onDeleteConfirmed(dept));
        dialog.setContent("", getString(R.string.admin_del_dept_confirm, deptName));
        dialog.setCancelText(getString(com.belrebex.base.R.string.cancel_1));
        dialog.setCallback(null);
        dialog.setConfirmText(getString(com.belrebex.base.R.string.delete));
        dialog.show();
    }

    /**
     * The tracking event is sent before the delete request, so it is recorded even if the request
     * fails.
     */
    private void onDeleteConfirmed(long deptId) {
        LinkHandler.sendMessage(TrackEvents.ADMIN_DELETE_DEPT);
        requestDeleteDept(deptId);
    }

    /**
     * The progress dialog opens before the request and closes in doFinally, on success and on
     * error alike. observeOn puts the toast and navigation callbacks on the main thread.
     */
    private void requestDeleteDept(long deptId) {
        OrgSyncRepository repository = new OrgSyncRepository();
        showProgressDialog();
        disposables.add(repository.deleteDept(orgId, deptId)
                .subscribeOn(AppSchedulers.io())
                .doFinally(new OnCompleteAction() {
                    @Override
                    public void run() throws Exception {
                        hideProgressDialog();
                    }
                })
                .observeOn(AppSchedulers.mainThread())
                .subscribeWith(new io.reactivex.observers.DisposableCompletableObserver() {
                    @Override
                    public void onError(Throwable e) {
                        ErrorHandler.handleError(e, (integer, s) -> showError(integer, s));

                    }

                    private void showError(Integer integer, String s) {
                        // A server message that contains this fixed text is swapped for a
                        // localized explanation. Any other message is shown as received.
                        if (s.contains("请删除部门下面的人员")) {
                            s = getString(R.string.admin_del_dept_error);
                        }
                        showToast(s);
                    }

                    @Override
                    public void onComplete() {
                        // deptId here is the method parameter. When the deleted department is the
                        // one on screen, going back pops to its parent, or closes the screen if
                        // the stack is empty.
                        if (deptId == AdminOrgStructActivity.this.deptId)
                            AdminOrgStructActivity.this.onBackPressed();
                    }
                }));
    }


    @Override
    public void onDeptClick(BranchVo departmentVo) {
        // Saves the department being left so that back returns to it, and the contains check keeps
        // ids from repeating. Example: at 0, tapping 5 gives [0]; tapping 9 gives [0, 5]; back
        // shows 5 and leaves [0].
        if (!deptStack.contains(deptId)) {
            deptStack.push(deptId);
        }
        // The row's name is passed through, so no database lookup is needed for the title.
        loadOrgItems(departmentVo.departmentId, departmentVo.name);
        deptId = departmentVo.departmentId;

    }

    @Override
    public void onEditClick(long uid) {
        // Uses the screen's orgId, while onUserClick uses the organization stored on the user row.
        EditUserActivity.start(this, orgId, (String.valueOf(uid)));
    }

    @Override
    public void onUserClick(UserVo user) {
        EditUserActivity.start(AdminOrgStructActivity.this, user.orgId, String.valueOf(user.uid));
    }

    /**
     * The empty name makes the title be read again from the database, so a renamed department
     * shows its new name.
     */
    public void onEventMainThread(EventOnUpdateDeptment event) {
        loadOrgItems(deptId, "");
    }

    public void onEventMainThread(EventUserInfoChange event) {
        loadOrgItems(deptId, "");
    }

    @Override
    public void onBackPressed() {
        // Walks back up the departments visited before finishing the activity.
        if (deptStack.size() > 0) {
            deptId = deptStack.pop();
            loadOrgItems(deptId, "");
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Must match the register call in onCreate, or the bus keeps a reference to the destroyed
        // activity.
        EventBus.getDefault().unregister(this);
    }
}
