/*
 * Runs the organisation-admin screens under Robolectric against a BackendServer. Each test opens
 * activities with SettingActivityTest.open, taps their views, and checks both what the screen
 * shows and the rows the server holds. Setup signs in through SettingActivityTest.startSignedIn,
 * forces a contacts sync and drains the main looper, so departments and members are stored before
 * any page opens. Teardown destroys the tracked screens, stops the server and clears VersionCache.
 * Tests change how the server answers by writing into rows from server.data() or by registering
 * handlers, and they wait on asynchronous replies with OrgStructActivityTest.waitFor. The private
 * helpers open add and edit pages once loaded, and walk the department and permission pickers,
 * handing each picker's result back to the page that asked.
 */
package com.belrebex.qoffice.biz.admin.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.belrebex.base.core.ButterKnifeTaps;
import com.belrebex.base.core.widget.dialog.ConfirmDialog;
import com.belrebex.component.widget.switchbutton.SwitchButton;
import com.belrebex.component.AppContext;
import com.belrebex.core.widget.ItemMenuView;
import com.belrebex.haxc.R;
import com.belrebex.qoffice.biz.contacts.SelectDepartActivity;
import com.belrebex.qoffice.biz.contacts.SelectPersonActivity;
import com.belrebex.qoffice.biz.contacts.SelectPersonActivityTest;
import com.belrebex.qoffice.biz.contacts.data.impl.VersionCache;
import com.belrebex.qoffice.biz.contacts.model.BranchVo;
import com.belrebex.qoffice.biz.contacts.model.UserVo;
import com.belrebex.qoffice.biz.contacts.orgstruct.OrgStructActivityTest;
import com.belrebex.qoffice.biz.login.LoginActivity;
import com.belrebex.qoffice.biz.setting.activity.SettingActivityTest;
import com.belrebex.qoffice.biz.work.OpenScreens;
import com.belrebex.router.model.IBranchVo;
import com.zendarel.account.AccountManager2;
import com.zendarel.remote.CollectionServiceImplTest;
import com.zendarel.repo.RepoProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import stubs.backend.BackendData;
import stubs.backend.BackendServer;
import stubs.backend.Reply;
import stubs.backend.services.EntSrvService;

/**
 * The organisation admin's screens as the admin page opens them, signed in as Lin Wei (501), an admin of
 * Harbour Works Ltd (1001), whose departments Engineering (11) and Sales (12) the contacts sync stores.
 */
@RunWith(RobolectricTestRunner.class)
public class AdminActivitiesTest {
    /**
     * Organisation every intent() targets; it matches the "1001" orgId key that org() looks up on
     * the server.
     */
    static final long ORG = 1001L;
    private BackendServer server;

    @Before
    public void start() throws Exception {
        // Screen tracking starts before any page opens, so that OpenScreens.destroy in teardown
        // can close every page a test leaves open.
        OpenScreens.track();
        ButterKnifeTaps.enable();
        // The server this returns is the one the test reads and writes; every later server.data()
        // call refers to it.
        server = SettingActivityTest.startSignedIn();
        // the contacts sync stores the organisation and its departments
        RepoProvider.getInstance().getContactGroupRepo().syncContacts(true);
        // The sync's results are posted to the main looper, and draining it here stores
        // departments and members before any test opens a page.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void end() {
        // Tracked screens are destroyed before the server stops, so no page is left to send a
        // request to a stopped server.
        OpenScreens.destroy();
        CollectionServiceImplTest.stop(server);
        // the contacts' versions in memory go with the account, as the app's sign-out drops them
        VersionCache.instance.clear();
    }

    private static Intent intent(Class<?> type) {
        // Every admin page reads the organisation from the "orgId" extra. The test for a foreign
        // organisation builds its intent by hand with 2001 instead.
        return new Intent(RuntimeEnvironment.getApplication(), type).putExtra("orgId", ORG);
    }

    /**
     * Taps the view with the given id on the page, drains the main looper, and returns the class
     * name of the activity that tap started. If nothing was started, getNextStartedActivity yields
     * null and the test fails with a NullPointerException.
     */
    private static String started(android.app.Activity from, int id) {
        ButterKnifeTaps.enable();
        from.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(from).getNextStartedActivity().getComponent().getClassName();
    }

    /**
     * RecyclerView only hands out view holders for laid-out children. Measuring and laying out at
     * a fixed 1080 by 1920 makes findViewHolderForAdapterPosition return rows.
     */
    private static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
    }

    private static void confirmLatestDialog() {
        // The cast fails the test if the latest dialog is not a ConfirmDialog. The confirm button
        // is then tapped by its id from the base module's resources.
        ConfirmDialog dialog = (ConfirmDialog) ShadowDialog.getLatestDialog();
        dialog.findViewById(com.belrebex.base.R.id.base_dialog_confirm).performClick();
    }

    private Map<String, Object> org() {
        // Returns the server's own row for the organisation. Tests write into it to change later
        // answers, as the watermark, modifyInfo, mobileDepts and logo steps do.
        return server.data().first(EntSrvService.ORGS, "orgId", "1001");
    }

    @Test
    public void theAdminPageShowsTheOrganisationAndSwitchesTheWatermark() throws Exception {
        // The organisation's encrypt value of 1 is what the page should show as the watermark
        // switch turned on.
        org().put("encrypt", 1L);
        AdminMainActivity admin = SettingActivityTest.open(AdminMainActivity.class,
                intent(AdminMainActivity.class).putExtra("orgName", "Harbour Works Ltd"));
        assertFalse(admin.isFinishing());
        assertEquals("Lin Wei", admin.nameTv.getText().toString());
        // The 17-character organisation name shows as its first 12 characters followed by an
        // ellipsis.
        assertEquals("Harbour Work…", admin.orgNameTv.getText().toString());
        OrgStructActivityTest.waitFor(() -> admin.watermarkItem.getSwitchBtn().isChecked());

        // a switch the server refuses (it holds no such organisation) goes back on
        Map<String, Object> org = org();
        // put hands back the previous id, which is restored further down. Until then the server
        // finds no organisation 1001 and refuses the switch.
        Object orgId = org.put("orgId", "0");
        ButterKnifeTaps.enable();
        admin.watermarkItem.performClick();
        // Right after the tap the switch already shows off, before the server's answer; the
        // refusal then turns it back on.
        assertFalse(admin.watermarkItem.getSwitchBtn().isChecked());
        OrgStructActivityTest.waitFor(() -> admin.watermarkItem.getSwitchBtn().isChecked());
        org.put("orgId", orgId);

        ButterKnifeTaps.enable();
        admin.watermarkItem.performClick();
        // With the organisation's id restored, the same tap succeeds and the server's encrypt
        // value becomes 0.
        OrgStructActivityTest.waitFor(() -> Long.valueOf(0L).equals(org().get("encrypt")));

        assertEquals(SetOrgNameActivity.class.getName(), started(admin, R.id.org_name_item));
        assertEquals(SetOrgLogoActivity.class.getName(), started(admin, R.id.org_logo_item));
        assertEquals(ChatConfigActivity.class.getName(), started(admin, R.id.org_chat_item));

        // an organisation the account does not hold closes the page
        AdminMainActivity other = SettingActivityTest.open(AdminMainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AdminMainActivity.class).putExtra("orgId", 2001L));
        // Organisation 2001 is not among the signed-in account's organisations, so the page
        // finishes as soon as it opens.
        assertTrue(other.isFinishing());
    }

    /** The admin page counts the members who have not signed in yet (Chen Yu), whom its row's invite page lists. */
    @Test
    public void theAdminPageCountsTheMembersWhoHaveNotSignedIn() throws Exception {
        AdminMainActivity admin = SettingActivityTest.open(AdminMainActivity.class, intent(AdminMainActivity.class));
        // The right-hand text of the inactivated item is the count of members who have not signed
        // in, here 1.
        OrgStructActivityTest.waitFor(() -> "1".equals(admin.inactivatedItem.getRightTv().getText().toString()));
        assertEquals(com.belrebex.qoffice.biz.contacts.InviteAllActivity.class.getName(), started(admin, R.id.inactivated_item));
    }

    /** An industry picked on the admin page is the organisation's industry (it was sent as its custom name) and shows on the page. */
    @Test
    public void theIndustryPickedIsKeptAndShownNotTheOrganisationsName() throws Exception {
        AdminMainActivity admin = SettingActivityTest.open(AdminMainActivity.class, intent(AdminMainActivity.class));
        ButterKnifeTaps.enable();
        admin.findViewById(R.id.ll_select_industry).performClick();
        Intent pick = shadowOf(admin).getNextStartedActivityForResult().intent;
        // The picker's answer is handed to the page by hand. The "selectIndustry" extra carries a
        // name and a code separated by a comma.
        shadowOf(admin).receiveResult(pick, android.app.Activity.RESULT_OK, new Intent().putExtra("selectIndustry", "Machinery,101"));
        // Only the code 101 reaches the server's industry field, and customName stays empty, so
        // the organisation's name is not overwritten by the industry.
        OrgStructActivityTest.waitFor(() -> "101".equals(BackendData.text(org(), "industry")));
        assertEquals("", BackendData.text(org(), "customName"));

        AdminMainActivity again = SettingActivityTest.open(AdminMainActivity.class, intent(AdminMainActivity.class));
        // A newly opened page turns the stored code 101 back into the industry name it shows.
        OrgStructActivityTest.waitFor(() -> "Machinery".equals(again.mTxtIndustry.getText().toString()));
        // Lets pending replies finish, so that none of them lands in a later test.
        OrgStructActivityTest.settle();
    }

    @Test
    public void theAdminPageOffersDepartmentsAndMembersUnlessTheOrganisationSaysNo() throws Exception {
        AdminMainActivity admin = SettingActivityTest.open(AdminMainActivity.class, intent(AdminMainActivity.class));
        assertEquals(View.VISIBLE, admin.managerDeptItem.getVisibility());
        // The department item is shown by default and opens the organisation tree.
        assertEquals(AdminOrgStructActivity.class.getName(), started(admin, R.id.manager_dept_item));

        // the organisation's row says no, and the next sync brings it
        org().put("modifyInfo", false);
        // modifyInfo and version both change before the forced sync; after it, a newly opened page
        // hides the department item.
        org().put("version", 2L);
        RepoProvider.getInstance().getContactGroupRepo().syncContacts(true);
        shadowOf(Looper.getMainLooper()).idle();
        AdminMainActivity again = SettingActivityTest.open(AdminMainActivity.class, intent(AdminMainActivity.class));
        assertEquals(View.GONE, again.managerDeptItem.getVisibility());
    }

    @Test
    public void theOrganisationTreeOpensADepartmentWithItsMembersAndGoesBack() throws Exception {
        AdminOrgStructActivity tree = SettingActivityTest.open(AdminOrgStructActivity.class,
                intent(AdminOrgStructActivity.class).putExtra("deptId", 0L).putExtra("orgName", "Harbour Works Ltd"));
        RecyclerView list = tree.listView;
        // The top of the tree shows three rows, with Engineering at adapter position 1.
        OrgStructActivityTest.waitFor(() -> list.getAdapter().getItemCount() == 3);
        // The department edit controls stay hidden at the organisation's top (deptId 0) and appear
        // once a department is opened.
        assertEquals(View.GONE, tree.editDeptLayout.getVisibility());
        layout(list);
        View engineering = list.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("Engineering", ((TextView) engineering.findViewById(com.belrebex.base.R.id.tv_name)).getText().toString());

        // a department with no members stored: its members come from the backend (Lin Wei is in Engineering)
        engineering.findViewById(R.id.root_item).performClick();
        // Inside Engineering the list shrinks to two rows, and the member with uid 501 sits at
        // position 1.
        OrgStructActivityTest.waitFor(() -> list.getAdapter().getItemCount() == 2);
        assertEquals("Engineering", tree.title.getText().toString());
        assertEquals(View.VISIBLE, tree.editDeptLayout.getVisibility());
        layout(list);
        View lin = list.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("Lin Wei", ((TextView) lin.findViewById(com.belrebex.base.R.id.tv_title)).getText().toString());
        lin.findViewById(R.id.item_layout).performClick();
        Intent edit = shadowOf(tree).getNextStartedActivity();
        assertEquals(EditUserActivity.class.getName(), edit.getComponent().getClassName());
        // The member row opens the edit page with the member's uid as the "userId" extra.
        assertEquals("501", edit.getStringExtra("userId"));

        // Back inside the tree returns to the top level (three rows again) instead of finishing
        // the page.
        tree.onBackPressed();
        OrgStructActivityTest.waitFor(() -> list.getAdapter().getItemCount() == 3);
        assertFalse(tree.isFinishing());
        assertEquals(AddOrEditDeptmentActivity.class.getName(), started(tree, R.id.add_dept_btn));
        assertEquals(AddUserActivity.class.getName(), started(tree, R.id.add_user_btn));
    }

    /**
     * Opens the department page for the given id and name. The "isEdit" flag chooses between
     * adding a child under deptId and editing deptId itself.
     */
    private AddOrEditDeptmentActivity openDept(long deptId, String name, boolean edit) {
        return SettingActivityTest.open(AddOrEditDeptmentActivity.class, intent(AddOrEditDeptmentActivity.class)
                .putExtra("deptId", deptId).putExtra("deptName", name).putExtra("isEdit", edit));
    }

    @Test
    public void aDepartmentIsAddedRefusedUnderAUsedNameEditedAndDeleted() throws Exception {
        AddOrEditDeptmentActivity add = openDept(0, "Harbour Works Ltd", false);
        // the next place among the two top departments
        OrgStructActivityTest.waitFor(() -> "3".equals(add.deptSortItem.getEditText().getText().toString()));
        // Save stays disabled while the name field is empty.
        assertFalse(add.saveBtn.isEnabled());
        add.deptNameItem.getEditText().setText("Sales");
        assertTrue(add.saveBtn.isEnabled());
        add.saveBtn.performClick();
        // A name already taken by a sibling department is refused by the server with
        // EntSrvService.NAME_USED, which the page shows as a toast while staying open.
        OrgStructActivityTest.waitFor(() -> EntSrvService.NAME_USED.equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(add.isFinishing());

        add.deptNameItem.getEditText().setText("Support");
        ButterKnifeTaps.enable();
        add.saveBtn.performClick();
        OrgStructActivityTest.waitFor(add::isFinishing);
        Map<String, Object> support = server.data().first(EntSrvService.DEPARTMENTS, "name", "Support");
        assertNotNull(support);
        // The new department hangs under parent 0, the organisation's top, as the page was opened
        // with deptId 0.
        assertEquals("0", BackendData.text(support, "parentId"));
        // The order sent is the sort value the page filled in, 3.
        assertEquals(3L, support.get("order"));
        long supportId = Long.parseLong(BackendData.text(support, "deptId"));
        // The save also writes the department to the local contacts database, where it is read
        // back by organisation and id.
        BranchVo stored = AppContext.getInstance().getContactsDbManager().getDepartment(ORG, supportId);
        assertEquals("Support", stored.name);

        AddOrEditDeptmentActivity edit = openDept(supportId, "Support", true);
        OrgStructActivityTest.waitFor(() -> "Support".equals(edit.deptNameItem.getEditText().getText().toString()));
        edit.deptNameItem.getEditText().setText("Customer Support");
        ButterKnifeTaps.enable();
        edit.saveBtn.performClick();
        OrgStructActivityTest.waitFor(edit::isFinishing);
        // The rename updates the same server row held in support, so the map read earlier shows
        // the new name.
        assertEquals("Customer Support", BackendData.text(support, "name"));
        assertEquals("Customer Support",
                AppContext.getInstance().getContactsDbManager().getDepartment(ORG, supportId).name);

        // the empty department offers its deletion in the tree
        AdminOrgStructActivity tree = SettingActivityTest.open(AdminOrgStructActivity.class,
                intent(AdminOrgStructActivity.class).putExtra("deptId", supportId));
        // The delete button becomes visible only after the page has loaded the department and
        // found it empty.
        OrgStructActivityTest.waitFor(() -> tree.delDeptBtn.getVisibility() == View.VISIBLE);
        ButterKnifeTaps.enable();
        tree.delDeptBtn.performClick();
        confirmLatestDialog();
        // The department with the new name is gone from the server once the confirmed deletion's
        // reply has arrived.
        OrgStructActivityTest.waitFor(() -> server.data().first(EntSrvService.DEPARTMENTS, "name", "Customer Support") == null);
        // the screen's answer to the reply (back out of the deleted department), awaited so that it does not land in a later test
        OrgStructActivityTest.waitFor(tree::isFinishing);
    }

    /** Chen Yu picked as the head of Sales is kept: the department's page shows him when it opens again. */
    @Test
    public void aDepartmentsHeadIsKept() throws Exception {
        // Sales has id 12 in the synced contacts.
        AddOrEditDeptmentActivity edit = openDept(12, "Sales", true);
        OrgStructActivityTest.waitFor(() -> "Sales".equals(edit.deptNameItem.getEditText().getText().toString()));
        edit.deptPrincipalItem.performClick();
        ShadowActivity.IntentForResult pick = shadowOf(edit).getNextStartedActivityForResult();
        SelectPersonActivity picker = SettingActivityTest.open(SelectPersonActivity.class, pick.intent);
        ListView top = picker.findViewById(com.belrebex.base.R.id.listview);
        // The person picker first lists departments, and the test waits until the Sales row is
        // present before entering it.
        OrgStructActivityTest.waitFor(() -> SelectPersonActivityTest.row(top, "Sales") >= 0);
        // A row view is built straight from the adapter, and its department_next control is tapped
        // to open the department's members.
        top.getAdapter().getView(SelectPersonActivityTest.row(top, "Sales"), null, top).findViewById(R.id.department_next).performClick();
        OrgStructActivityTest.waitFor(() -> SelectPersonActivityTest.row(picker.findViewById(com.belrebex.base.R.id.listview), "Chen Yu") >= 0);
        ListView sales = picker.findViewById(com.belrebex.base.R.id.listview);
        ButterKnifeTaps.enable();
        sales.getAdapter().getView(SelectPersonActivityTest.row(sales, "Chen Yu"), null, sales).performClick();
        ButterKnifeTaps.enable();
        picker.findViewById(R.id.btn_confirm).performClick();
        // The picker's result code and intent are handed to the department page by hand, as
        // Robolectric does not deliver them between activities.
        shadowOf(edit).receiveResult(pick.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertEquals("Chen Yu", edit.deptPrincipalItem.getRightTv().getText().toString());
        ButterKnifeTaps.enable();
        edit.saveBtn.performClick();
        OrgStructActivityTest.waitFor(edit::isFinishing);

        AddOrEditDeptmentActivity again = openDept(12, "Sales", true);
        OrgStructActivityTest.waitFor(() -> "Sales".equals(again.deptNameItem.getEditText().getText().toString()));
        // The head shown on a freshly opened page proves that the save sent the head to the
        // server.
        assertEquals("Chen Yu", again.deptPrincipalItem.getRightTv().getText().toString());
    }

    /** A department deleted meanwhile (its details do not load): its edit page, filled in and saved, stays open. */
    @Test
    public void aDepartmentWhoseDetailsDidNotLoadStaysOpenOnSave() throws Exception {
        // No department 99 exists, so the page's details request cannot load one.
        AddOrEditDeptmentActivity edit = openDept(99, "Marketing", true);
        // the page takes the typing once the details' answer is in
        OrgStructActivityTest.waitFor(() -> {
            // The sort field is retyped on every poll, because typing done before the details'
            // answer arrives may not stick; the loop ends once save is enabled.
            edit.deptSortItem.getEditText().setText("4");
            return edit.saveBtn.isEnabled();
        });
        ButterKnifeTaps.enable();
        edit.saveBtn.performClick();
        // Draining the main looper lets the save's answer arrive before checking that the page did
        // not finish.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(edit.isFinishing());
    }

    /** A department the contacts have not stored (made since the sync): its tree page adds a member to it. */
    @Test
    public void aDepartmentNotStoredYetTakesAMember() throws Exception {
        // Department 13 is not among the departments stored by the sync done in setup.
        AdminOrgStructActivity tree = SettingActivityTest.open(AdminOrgStructActivity.class,
                intent(AdminOrgStructActivity.class).putExtra("deptId", 13L).putExtra("orgName", "Harbour Works Ltd"));
        assertEquals(AddUserActivity.class.getName(), started(tree, R.id.add_user_btn));
    }

    /** The member's department picked after an added row's: it fills the member's place, and the row keeps the place typed. */
    @Test
    public void theMembersDepartmentFillsHisPlaceNotAnAddedRows() throws Exception {
        // Makes uid 501 an admin on the server. The forced sync and the wait below bring that role
        // into AccountManager2 before the page opens.
        OrgStructActivityTest.addAdmin(server, "501");
        RepoProvider.getInstance().getContactGroupRepo().syncContacts(true);
        OrgStructActivityTest.waitFor(() -> AccountManager2.getInstance().isOrgAdmin(ORG, "501"));
        AddUserActivity add = SettingActivityTest.open(AddUserActivity.class, intent(AddUserActivity.class)
                .putExtra("deptId", 12L).putExtra("deptName", "Sales"));
        // The member's own place is filled in as 2 once the department's members are counted.
        OrgStructActivityTest.waitFor(() -> "2".equals(add.mEtSequence.getText().toString()));
        ButterKnifeTaps.enable();
        add.findViewById(R.id.ll_add_dept).performClick();
        // Child 0 of llContainer is the member's own department row; the tap on ll_add_dept adds
        // the row at index 1.
        View row = add.llContainer.getChildAt(1);
        pick(add, row, "Engineering");
        EditText rowPlace = row.findViewById(R.id.et_sequence);
        // Picking Engineering for the added row fills that row's place, here 2.
        OrgStructActivityTest.waitFor(() -> "2".equals(rowPlace.getText().toString()));
        rowPlace.setText("5");

        // the whole organisation (no one at its top yet) for the member himself
        pick(add, add.llContainer.getChildAt(0), AccountManager2.getInstance().getOrgName(ORG));
        // Picking the organisation itself for row 0 fills the member's place with 1.
        OrgStructActivityTest.waitFor(() -> "1".equals(add.mEtSequence.getText().toString()));
        assertEquals("5", rowPlace.getText().toString());
    }

    /** Zhao Min's number (her account is in Hill Street School) added to Sales: the member listed is her account. */
    @Test
    public void aNumberWithAnAccountAddsThatAccount() throws Exception {
        AddUserActivity add = SettingActivityTest.open(AddUserActivity.class, intent(AddUserActivity.class)
                .putExtra("deptId", 12L).putExtra("deptName", "Sales"));
        OrgStructActivityTest.waitFor(() -> "2".equals(add.mEtSequence.getText().toString()));
        add.nameEt.setText("Zhao Min");
        // The number belongs to account 601, which is not a member of this organisation.
        add.phoneEt.setText("13800000003");
        ButterKnifeTaps.enable();
        add.findViewById(R.id.bt_submit).performClick();
        OrgStructActivityTest.waitFor(add::isFinishing);
        List<String> uids = new ArrayList<>();
        for (UserVo u : AppContext.getInstance().getContactsDbManager().getUserVosInDepartment(ORG, 12)) uids.add(u.getUid());
        // The uid list is the failure message, so a failing run shows which members the department
        // holds.
        assertTrue(String.valueOf(uids), uids.contains("601"));
    }

    /** Chen Yu's number added to Engineering: the add page says he is already in Sales (it named Chen Yu) and moves him. */
    @Test
    public void aMembersNumberAddedElsewhereNamesHisDepartmentAndMovesHim() throws Exception {
        OrgStructActivityTest.addAdmin(server, "501");
        RepoProvider.getInstance().getContactGroupRepo().syncContacts(true);
        OrgStructActivityTest.waitFor(() -> AccountManager2.getInstance().isOrgAdmin(ORG, "501"));
        AddUserActivity add = SettingActivityTest.open(AddUserActivity.class, intent(AddUserActivity.class)
                .putExtra("deptId", 11L).putExtra("deptName", "Engineering"));
        add.nameEt.setText("Chen Yu");
        add.phoneEt.setText("13800000002");
        ButterKnifeTaps.enable();
        add.findViewById(R.id.bt_submit).performClick();
        // Chen Yu's number is already in the organisation under Sales, so the page asks for
        // confirmation before moving him.
        OrgStructActivityTest.waitFor(() -> ShadowDialog.getLatestDialog() instanceof ConfirmDialog);
        TextView asked = ShadowDialog.getLatestDialog().findViewById(com.belrebex.base.R.id.base_dialog_content);
        // The dialog text is admin_dept_exists formatted with the department the member is in now.
        assertEquals(add.getString(R.string.admin_dept_exists, "Sales"), asked.getText().toString());
        confirmLatestDialog();
        OrgStructActivityTest.waitFor(add::isFinishing);
        // After the confirmation, the member's server row points at Engineering (11) instead of
        // Sales.
        assertEquals("11", BackendData.text(server.data().first(EntSrvService.USERS, "uid", "502"), "deptId"));
    }

    @Test
    public void aUserIsAddedToADepartmentRenamedAndRemoved() throws Exception {
        AddUserActivity add = SettingActivityTest.open(AddUserActivity.class, intent(AddUserActivity.class)
                .putExtra("deptId", 12L).putExtra("deptName", "Sales"));
        // Chen Yu is Sales' one member: the new one comes second
        OrgStructActivityTest.waitFor(() -> "2".equals(add.mEtSequence.getText().toString()));
        add.nameEt.setText("Wang Fang");
        // A number containing letters fails the page's own check, which shows
        // admin_alert_phone_unvalid at once, without a server call.
        add.phoneEt.setText("1380000abc9");
        add.findViewById(R.id.bt_submit).performClick();
        assertEquals(add.getString(R.string.admin_alert_phone_unvalid), ShadowToast.getTextOfLatestToast());

        add.phoneEt.setText("13800000009");
        ((EditText) add.findViewById(R.id.title_et)).setText("Buyer");
        ButterKnifeTaps.enable();
        add.findViewById(R.id.bt_submit).performClick();
        OrgStructActivityTest.waitFor(add::isFinishing);
        // The new member is found on the server by mobile number, and that row carries the name,
        // department and title typed on the page.
        Map<String, Object> wang = server.data().first(EntSrvService.USERS, "mobile", "13800000009");
        assertEquals("Wang Fang", BackendData.text(wang, "name"));
        assertEquals("12", BackendData.text(wang, "deptId"));
        assertEquals("Buyer", BackendData.text(wang, "title"));
        String uid = BackendData.text(wang, "uid");
        // The add also stores the member locally in Sales.
        List<UserVo> sales = AppContext.getInstance().getContactsDbManager().getUserVosInDepartment(ORG, 12);
        List<String> names = new ArrayList<>();
        for (UserVo u : sales) names.add(u.name);
        assertTrue(names.contains("Wang Fang"));

        EditUserActivity edit = editPage(uid, "Wang Fang");
        // The edit page loads the mobile number saved at creation.
        assertEquals("13800000009", edit.mEtMobile.getText().toString());
        edit.mEtName.setText("Wang Fang-Li");
        ButterKnifeTaps.enable();
        edit.findViewById(R.id.bt_submit).performClick();
        OrgStructActivityTest.waitFor(edit::isFinishing);
        // The edit writes into the same server row, so the map read earlier shows the new name.
        assertEquals("Wang Fang-Li", BackendData.text(wang, "name"));

        EditUserActivity again = editPage(uid, "Wang Fang-Li");
        ButterKnifeTaps.enable();
        again.findViewById(R.id.ll_remove_user).performClick();
        confirmLatestDialog();
        OrgStructActivityTest.waitFor(() -> BackendData.text(wang, "orgId").isEmpty()); // her account stays, out of the organisation
        // the screen's answer to the reply (the change posted, the page closed), awaited so that it does not land in a later test
        OrgStructActivityTest.waitFor(again::isFinishing);
    }

    /** Chen Yu moved from Sales to Engineering on his edit page: his department shows as a row, and the save sends the rows'. */
    @Test
    public void aMemberIsMovedToAnotherDepartmentOnHisEditPage() throws Exception {
        EditUserActivity edit = chensEditPage();
        LinearLayout rows = edit.findViewById(R.id.ll_container);
        // The member's one department shows as row 0 when the page opens.
        assertEquals("Sales", ((TextView) rows.getChildAt(0).findViewById(R.id.select_dept_tv)).getText().toString());

        ButterKnifeTaps.enable();
        edit.findViewById(R.id.ll_add_dept).performClick();
        pick(edit, rows.getChildAt(1), "Engineering");
        assertEquals("Engineering", ((TextView) rows.getChildAt(1).findViewById(R.id.select_dept_tv)).getText().toString());
        ButterKnifeTaps.enable();
        // Removing the old Sales row leaves only the Engineering row to be sent with the save.
        rows.getChildAt(0).findViewById(R.id.ll_delete_dept).performClick();
        ButterKnifeTaps.enable();
        edit.findViewById(R.id.bt_submit).performClick();
        OrgStructActivityTest.waitFor(edit::isFinishing);
        // The server keeps one USERS row per department the member belongs to, so a single row
        // means he is now in one department only.
        List<Map<String, Object>> chen = server.data().find(EntSrvService.USERS, "uid", "502");
        assertEquals(1, chen.size());
        assertEquals("11", BackendData.text(chen.get(0), "deptId"));
    }

    /** Chen Yu, in Sales and Engineering, taken out of Sales while the save fails, then given Sales back and saved again: he is in both. */
    @Test
    public void aSaveTriedAgainAfterAFailureKeepsHisDepartments() throws Exception {
        // A copy of his Sales row with deptId 11 puts him in both departments; the copy keeps the
        // original map untouched.
        Map<String, Object> inEngineering = new LinkedHashMap<>(server.data().first(EntSrvService.USERS, "uid", "502"));
        inEngineering.put("deptId", "11");
        server.data().table(EntSrvService.USERS).add(inEngineering);
        OrgStructActivityTest.addAdmin(server, "501");
        RepoProvider.getInstance().getContactGroupRepo().syncContacts(true);
        OrgStructActivityTest.waitFor(() -> AccountManager2.getInstance().isOrgAdmin(ORG, "501"));
        EditUserActivity edit = SettingActivityTest.open(EditUserActivity.class, intent(EditUserActivity.class).putExtra("userId", "502"));
        LinearLayout rows = edit.findViewById(R.id.ll_container);
        // Two department rows on the page match the two server rows.
        OrgStructActivityTest.waitFor(() -> rows.getChildCount() == 2);
        assertEquals("Sales", ((TextView) rows.getChildAt(0).findViewById(R.id.select_dept_tv)).getText().toString());
        ButterKnifeTaps.enable();
        rows.getChildAt(0).findViewById(R.id.ll_delete_dept).performClick();
        // Every saveUser call now fails with error 500, so the first save shows a toast and the
        // page stays open.
        server.register("EntSrv", "saveUser", call -> Reply.error(500));
        ButterKnifeTaps.enable();
        edit.findViewById(R.id.bt_submit).performClick();
        OrgStructActivityTest.waitFor(() -> ShadowToast.shownToastCount() > 0);

        // the server answers again; Sales is given back
        new EntSrvService().register(server);
        ButterKnifeTaps.enable();
        edit.findViewById(R.id.ll_add_dept).performClick();
        // After one row was deleted, only one row remains, so the row added here sits at index 1.
        pick(edit, rows.getChildAt(1), "Sales");
        ButterKnifeTaps.enable();
        edit.findViewById(R.id.bt_submit).performClick();
        OrgStructActivityTest.waitFor(edit::isFinishing);
        List<String> depts = new ArrayList<>();
        for (Map<String, Object> row : server.data().find(EntSrvService.USERS, "uid", "502")) depts.add(BackendData.text(row, "deptId"));
        // Sorting makes the check independent of the order the server keeps the rows in.
        Collections.sort(depts);
        assertEquals(Arrays.asList("11", "12"), depts);
    }

    /** Chen Yu's one row changed to Engineering on his edit page: he still signs in with his password, at the place the page filled. */
    @Test
    public void aMovedMemberStillSignsInAndTakesThePlaceThePageFilled() throws Exception {
        EditUserActivity edit = chensEditPage();
        View row = ((LinearLayout) edit.findViewById(R.id.ll_container)).getChildAt(0);
        // Changing the department of the member's only row refills that row's place.
        pick(edit, row, "Engineering");
        EditText place = row.findViewById(R.id.et_sequence);
        // The place becomes 2, and the save sends it as the member's sequence.
        OrgStructActivityTest.waitFor(() -> "2".equals(place.getText().toString()));
        ButterKnifeTaps.enable();
        edit.findViewById(R.id.bt_submit).performClick();
        OrgStructActivityTest.waitFor(edit::isFinishing);
        assertEquals("2", BackendData.text(server.data().first(EntSrvService.USERS, "uid", "502"), "sequence"));
        shadowOf(edit).clearNextStartedActivities(); // the picker's
        // Signs the admin out without clearing more than logoutAndClearToken(false) does, so the
        // login page can sign the moved member in.
        AccountManager2.getInstance().logoutAndClearToken(false);
        LoginActivity login = SettingActivityTest.open(LoginActivity.class, null);
        // signIn returning true means the moved member's phone and password still work.
        assertTrue(SettingActivityTest.signIn(login, "13800000002", "chen-pass-2"));
    }

    /** Chen Yu removed from his one organisation on his edit page: he still signs in, as a user with no organisation. */
    @Test
    public void aMemberRemovedFromHisOneOrganisationStillSignsIn() throws Exception {
        EditUserActivity edit = chensEditPage();
        ButterKnifeTaps.enable();
        edit.findViewById(R.id.ll_remove_user).performClick();
        // The confirmation is required before the removal is sent.
        confirmLatestDialog();
        OrgStructActivityTest.waitFor(edit::isFinishing);
        AccountManager2.getInstance().logoutAndClearToken(false);
        LoginActivity login = SettingActivityTest.open(LoginActivity.class, null);
        // After removal from his only organisation, his phone and password still sign in.
        assertTrue(SettingActivityTest.signIn(login, "13800000002", "chen-pass-2"));
    }

    /** Chen Yu's edit page, opened by Lin Wei as the organisation's admin, with his one department row. */
    private EditUserActivity chensEditPage() throws Exception {
        // Makes uid 501 an admin on the server and waits until AccountManager2 knows it before
        // opening the page.
        OrgStructActivityTest.addAdmin(server, "501");
        RepoProvider.getInstance().getContactGroupRepo().syncContacts(true);
        OrgStructActivityTest.waitFor(() -> AccountManager2.getInstance().isOrgAdmin(ORG, "501"));
        EditUserActivity edit = SettingActivityTest.open(EditUserActivity.class, intent(EditUserActivity.class).putExtra("userId", "502"));
        LinearLayout rows = edit.findViewById(R.id.ll_container);
        // The page is handed back only once its department rows have loaded, here one row.
        OrgStructActivityTest.waitFor(() -> rows.getChildCount() == 1);
        return edit;
    }

    /** The department picked (by name) for a page's department row. */
    private static void pick(android.app.Activity edit, View row, String name) throws Exception {
        ButterKnifeTaps.enable();
        // The row's select_dept_layout opens the department picker for a result.
        row.findViewById(R.id.select_dept_layout).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(edit).getNextStartedActivityForResult();
        SelectDepartActivity picker = SettingActivityTest.open(SelectDepartActivity.class, pick.intent);
        ListView depts = picker.findViewById(com.belrebex.base.R.id.listview);
        // The picker is ready once its adapter lists three entries.
        OrgStructActivityTest.waitFor(() -> depts.getAdapter() != null && depts.getAdapter().getCount() == 3);
        int at = 0;
        while (!name.equals(((IBranchVo) depts.getAdapter().getItem(at)).getName())) at++;
        ButterKnifeTaps.enable();
        depts.getAdapter().getView(at, null, depts).findViewById(R.id.item_layout).performClick();
        // The picker's answer is handed back to the page that asked for it, filling the row.
        shadowOf(edit).receiveResult(pick.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    /** A web page's picker of one department, Sales marked as the current one: a tap on Engineering hands back Engineering only. */
    @Test
    public void aWebPagesOneDepartmentPickerHandsBackTheTappedOneOnly() throws Exception {
        // A bare Activity serves as the page that hosts the web bridge and receives its picker
        // result.
        android.app.Activity page = SettingActivityTest.open(android.app.Activity.class, null);
        // The JSON asks for organisation 1001, a limit of one department, and Sales (12) as the
        // current choice.
        new com.belrebex.core.common.jsbridge.SchemaController(page, null).selectdepartments("1",
                "{\"orgid\": 1001, \"count\": 1, \"selected\": [{\"orgId\": 1001, \"departmentId\": 12, \"name\": \"Sales\"}]}");
        ShadowActivity.IntentForResult pick = shadowOf(page).getNextStartedActivityForResult();
        SelectDepartActivity picker = SettingActivityTest.open(SelectDepartActivity.class, pick.intent);
        ListView depts = picker.findViewById(com.belrebex.base.R.id.listview);
        OrgStructActivityTest.waitFor(() -> depts.getAdapter() != null && depts.getAdapter().getCount() == 3);
        int at = 0;
        while (!"Engineering".equals(((IBranchVo) depts.getAdapter().getItem(at)).getName())) at++;
        ButterKnifeTaps.enable();
        depts.getAdapter().getView(at, null, depts).findViewById(R.id.item_layout).performClick();

        // With a limit of one, the tap alone finishes the picker, with no confirm step.
        assertTrue(picker.isFinishing());
        @SuppressWarnings("unchecked")
        List<IBranchVo> picked = (List<IBranchVo>) com.belrebex.qoffice.IntentWrapper.getExtra(shadowOf(picker).getResultIntent(), "userList");
        assertEquals(1, picked.size());
        assertEquals("Engineering", picked.get(0).getName());
    }

    /** Chen Yu's login turned off on his edit page stays off: the page shows it so when it opens again. */
    @Test
    public void aMembersLoginTurnedOffStaysOff() throws Exception {
        EditUserActivity edit = editPage("502", "Chen Yu");
        ButterKnifeTaps.enable();
        edit.findViewById(R.id.ll_permission).performClick();
        ShadowActivity.IntentForResult asked = shadowOf(edit).getNextStartedActivityForResult();
        PermissionSettingActivity permissions = SettingActivityTest.open(PermissionSettingActivity.class, asked.intent);
        SwitchButton login = permissions.findViewById(R.id.switch_btn_loginable);
        // The login switch starts on for an existing member.
        assertTrue(login.isChecked());
        login.performClick();
        // Back on the permissions page sets the result that carries the switch's state.
        permissions.onBackPressed();
        // The permissions result is handed to the edit page by hand, so the next save sends it.
        shadowOf(edit).receiveResult(asked.intent, shadowOf(permissions).getResultCode(), shadowOf(permissions).getResultIntent());
        ButterKnifeTaps.enable();
        edit.findViewById(R.id.bt_submit).performClick();
        OrgStructActivityTest.waitFor(edit::isFinishing);

        EditUserActivity again = editPage("502", "Chen Yu");
        // A freshly opened edit page shows the login switch off, read through the permission page
        // it opens.
        assertFalse(loginShownOn(again));
    }

    /** Wang Fang added to Sales with her login turned off on the add page's Permissions: her edit page shows it off. */
    @Test
    public void aLoginTurnedOffOnTheAddPageStaysOff() throws Exception {
        AddUserActivity add = addWangFangToSales();
        ButterKnifeTaps.enable();
        add.findViewById(R.id.ll_permission).performClick();
        ShadowActivity.IntentForResult asked = shadowOf(add).getNextStartedActivityForResult();
        PermissionSettingActivity permissions = SettingActivityTest.open(PermissionSettingActivity.class, asked.intent);
        ((SwitchButton) permissions.findViewById(R.id.switch_btn_loginable)).performClick();
        permissions.onBackPressed();
        shadowOf(add).receiveResult(asked.intent, shadowOf(permissions).getResultCode(), shadowOf(permissions).getResultIntent());
        ButterKnifeTaps.enable();
        add.findViewById(R.id.bt_submit).performClick();
        OrgStructActivityTest.waitFor(add::isFinishing);
        // The new member's uid is looked up on the server by her number and used to open her edit
        // page.
        String uid = BackendData.text(server.data().first(EntSrvService.USERS, "mobile", "13800000009"), "uid");

        EditUserActivity edit = editPage(uid, "Wang Fang");
        assertFalse(loginShownOn(edit));
    }

    /** Wang Fang added to Sales with her short and virtual numbers: her edit page shows them. */
    @Test
    public void theNumbersGivenOnTheAddPageAreKept() throws Exception {
        AddUserActivity add = addWangFangToSales();
        add.etShortNumber.setText("6609");
        add.etVirtualNumber.setText("809");
        ButterKnifeTaps.enable();
        add.findViewById(R.id.bt_submit).performClick();
        OrgStructActivityTest.waitFor(add::isFinishing);
        String uid = BackendData.text(server.data().first(EntSrvService.USERS, "mobile", "13800000009"), "uid");

        EditUserActivity edit = editPage(uid, "Wang Fang");
        // Both numbers typed on the add page are read back from the server by a newly opened edit
        // page.
        assertEquals("6609", edit.etShortNumber.getText().toString());
        assertEquals("809", edit.etVirtualNumber.getText().toString());
    }

    /** Chen Yu's short number given on his edit page is kept: the page shows it when it opens again. */
    @Test
    public void aShortNumberGivenOnTheEditPageIsKept() throws Exception {
        EditUserActivity edit = editPage("502", "Chen Yu");
        edit.etShortNumber.setText("6602");
        ButterKnifeTaps.enable();
        edit.findViewById(R.id.bt_submit).performClick();
        OrgStructActivityTest.waitFor(edit::isFinishing);

        EditUserActivity again = editPage("502", "Chen Yu");
        // A newly opened page shows the short number the save stored.
        assertEquals("6602", again.etShortNumber.getText().toString());
    }

    /** Chen Yu's edit page shows his mobile, which the save does not send: it takes no typing. */
    @Test
    public void theEditPagesMobileTakesNoTyping() throws Exception {
        EditUserActivity edit = SettingActivityTest.open(EditUserActivity.class, intent(EditUserActivity.class).putExtra("userId", "502"));
        OrgStructActivityTest.waitFor(() -> "13800000002".equals(edit.mEtMobile.getText().toString()));
        // The field shows the loaded mobile number but is disabled.
        assertFalse(edit.mEtMobile.isEnabled());
    }

    /** The admin page's number check lists the departments whose numbers are shown; Sales taken off stays off. */
    @Test
    public void theNumberCheckListsItsDepartmentsAndTakesOneOff() throws Exception {
        // Both departments start with their numbers shown.
        org().put("mobileDepts", new ArrayList<Object>(Arrays.asList(11L, 12L)));
        AdminMainActivity admin = SettingActivityTest.open(AdminMainActivity.class, intent(AdminMainActivity.class));
        ButterKnifeTaps.enable();
        admin.findViewById(R.id.number_check_item).performClick();
        HidePhoneActivity check = SettingActivityTest.open(HidePhoneActivity.class, shadowOf(admin).getNextStartedActivity());
        LinearLayout list = check.findViewById(R.id.hide_phone_list);
        // Two rows appear once the list has loaded, Sales at index 1.
        OrgStructActivityTest.waitFor(() -> list.getChildCount() == 2);
        assertEquals("Sales", ((TextView) list.getChildAt(1).findViewById(R.id.tv_device_model)).getText().toString());
        list.getChildAt(1).findViewById(R.id.tv_device_delete).performClick();
        OrgStructActivityTest.waitFor(() -> list.getChildCount() == 1);
        // The delete is sent at once and the server's list keeps only Engineering, without a
        // separate save.
        assertEquals(Arrays.asList(11L), org().get("mobileDepts"));
    }

    @Test
    public void theOrganisationGroupIsCreatedFromTheChatConfig() throws Exception {
        ChatConfigActivity chat = SettingActivityTest.open(ChatConfigActivity.class, intent(ChatConfigActivity.class));
        ItemMenuView create = chat.findViewById(R.id.create_group_item);
        // The create-group switch starts off for this organisation.
        assertFalse(create.getSwitchBtn().isChecked());
        create.performClick();
        confirmLatestDialog();
        String created = chat.getString(R.string.admin_group_created);
        // The item's right-hand text becomes admin_group_created once the confirmed creation has
        // been answered.
        OrgStructActivityTest.waitFor(() -> created.equals(create.getRightTv().getText().toString()));
    }

    @Test
    public void theOrganisationNameIsSetAndResetAndTheLogoReset() throws Exception {
        SetOrgNameActivity name = SettingActivityTest.open(SetOrgNameActivity.class, intent(SetOrgNameActivity.class));
        EditText box = name.findViewById(R.id.name_edit);
        box.setText("Harbour Works And Sons");
        // The longer name disables save while the short one enables it, so the page's length limit
        // lies between 7 and 22 characters.
        assertFalse(name.findViewById(R.id.save_btn).isEnabled());
        box.setText("Harbour");
        assertTrue(name.findViewById(R.id.save_btn).isEnabled());
        ButterKnifeTaps.enable();
        name.findViewById(R.id.save_btn).performClick();
        // The name is saved as the organisation's customName on the server.
        OrgStructActivityTest.waitFor(() -> "Harbour".equals(BackendData.text(org(), "customName")));
        // The same name also reaches the organisation stored in the local contacts database.
        OrgStructActivityTest.waitFor(() -> "Harbour".equals(AppContext.getInstance().getContactsDbManager().getOrganization(ORG).name));

        // opened again: the custom name is shown with its reset
        SetOrgNameActivity again = SettingActivityTest.open(SetOrgNameActivity.class, intent(SetOrgNameActivity.class));
        OrgStructActivityTest.waitFor(() -> "Harbour".equals(((EditText) again.findViewById(R.id.name_edit)).getText().toString()));
        // The reset control appears only when a custom name is set.
        assertEquals(View.VISIBLE, again.findViewById(R.id.reser_org_name).getVisibility());

        // A logo is set on the server before the page opens, giving the reset something to clear.
        org().put("logo", "http://127.0.0.1/logo.png");
        SetOrgLogoActivity logo = SettingActivityTest.open(SetOrgLogoActivity.class, intent(SetOrgLogoActivity.class));
        ButterKnifeTaps.enable();
        logo.findViewById(R.id.reser_org_logo).performClick();
        // The reset empties the server's logo field.
        OrgStructActivityTest.waitFor(() -> "".equals(BackendData.text(org(), "logo")));
        // the screen's answer to the reply, awaited so that it does not land in a later test
        OrgStructActivityTest.waitFor(() -> logo.getString(R.string.admin_re_set_logo_success).equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The member's edit page, once it shows his name. */
    private EditUserActivity editPage(String uid, String name) throws Exception {
        EditUserActivity edit = SettingActivityTest.open(EditUserActivity.class, intent(EditUserActivity.class).putExtra("userId", uid));
        // The member's name showing proves that the page's details have loaded before the test
        // touches its fields.
        OrgStructActivityTest.waitFor(() -> name.equals(edit.mEtName.getText().toString()));
        return edit;
    }

    /** Whether the edit page's Permissions show the login switch on. */
    private static boolean loginShownOn(EditUserActivity edit) throws Exception {
        ButterKnifeTaps.enable();
        edit.findViewById(R.id.ll_permission).performClick();
        PermissionSettingActivity shown = SettingActivityTest.open(PermissionSettingActivity.class,
                shadowOf(edit).getNextStartedActivityForResult().intent);
        // The state of the switch on the opened permissions page is what the edit page passed to
        // it.
        return ((SwitchButton) shown.findViewById(R.id.switch_btn_loginable)).isChecked();
    }

    /** The add page for Sales with Wang Fang's name and number filled in. */
    private AddUserActivity addWangFangToSales() throws Exception {
        AddUserActivity add = SettingActivityTest.open(AddUserActivity.class, intent(AddUserActivity.class)
                .putExtra("deptId", 12L).putExtra("deptName", "Sales"));
        // Waits until the page has filled the place as 2, so the page's own fill does not
        // overwrite anything the caller types afterwards.
        OrgStructActivityTest.waitFor(() -> "2".equals(add.mEtSequence.getText().toString()));
        add.nameEt.setText("Wang Fang");
        add.phoneEt.setText("13800000009");
        return add;
    }
}
