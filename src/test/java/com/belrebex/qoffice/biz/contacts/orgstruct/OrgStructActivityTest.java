package com.belrebex.qoffice.biz.contacts.orgstruct;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.belrebex.base.core.ButterKnifeTaps;
import com.belrebex.base.core.utils.PreferenceUtils;
import com.belrebex.base.core.utils.SessionManager;
import com.belrebex.component.AppContext;
import com.belrebex.core.widget.ItemMenuView;
import com.belrebex.qoffice.biz.admin.ui.AddOrEditDeptmentActivity;
import com.belrebex.qoffice.biz.admin.ui.EditUserActivity;
import com.belrebex.qoffice.biz.contacts.data.impl.VersionCache;
import com.belrebex.qoffice.biz.contacts.model.OrgViewItem;
import com.belrebex.qoffice.biz.login.LoginActivity;
import com.belrebex.qoffice.biz.persondetail.activity.PersonDetailActivity;
import com.belrebex.qoffice.biz.setting.activity.SettingActivity;
import com.belrebex.qoffice.biz.setting.activity.SettingActivityTest;
import com.belrebex.qoffice.biz.workbench.WorkbenchSignIn;
import com.google.common.collect.Lists;
import com.zendarel.account.AccountManager2;
import com.zendarel.indexmanager.IndexManager;
import com.zendarel.remote.CollectionServiceImplTest;
import com.zendarel.repo.RepoProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import stubs.backend.BackendData;
import stubs.backend.BackendServer;
import stubs.backend.services.ClientOrgAdminService;
import stubs.backend.services.ContactsService;

/**
 * The organisation tree against the backend stand-in, Lin Wei (501) signed in with Harbour Works (1001)
 * current: the sync brings the organisation, its departments and their members, the tree shows them, a
 * department opens with its members, a member opens the person's detail.
 */
@RunWith(RobolectricTestRunner.class)
public class OrgStructActivityTest {
    private final List<ActivityController<?>> screens = new ArrayList<>();
    public static final long ORG = 1001L;
    private BackendServer server;

    /** The backend stand-in, Lin Wei (501) signed in with his organisation 1001 current. */
    public static BackendServer startSignedIn() throws Exception {
        AppContext.init(RuntimeEnvironment.getApplication());
        AccountManager2.getInstance();
        BackendServer server = CollectionServiceImplTest.startAndSignIn();
        AccountManager2.getInstance().setUserInfo(System.currentTimeMillis(), "501");
        AccountManager2.getInstance().setUserName("Lin Wei");
        AccountManager2.getInstance().setCurrentOrgId(ORG);
        return server;
    }

    /**
     * The organisation sync as the app runs it: the organisation and its departments, then the members the server
     * pushes, stored and indexed for the search.
     */
    public static void sync(BackendServer server) throws Exception {
        RepoProvider.getInstance().getContactGroupRepo().syncContacts(true);
        int members = server.data().find("users", "orgId", String.valueOf(ORG)).size();
        // (the machine may be busy: the sync, the push and the index take their time)
        waitFor(() -> AppContext.getInstance().getContactsDbManager().getUsersByOrg(ORG).size() == members, 600);
        String last = BackendData.text(server.data().find("users", "orgId", String.valueOf(ORG)).get(members - 1), "mobile");
        waitFor(() -> IndexManager.getInstance().getContactsEntry().search(Lists.newArrayList(ORG), last).isFound(), 600);
    }

    /** Makes the member an admin of the organisation on the server (org_admins, role 0); the next sync brings it. */
    public static void addAdmin(BackendServer server, String uid) {
        Map<String, Object> admin = new LinkedHashMap<>();
        admin.put("orgId", String.valueOf(ORG));
        admin.put("uid", uid);
        admin.put("roles", Arrays.asList(0L));
        server.data().table(ClientOrgAdminService.TABLE).add(admin);
    }

    public static BackendServer startSignedInAndSynced() throws Exception {
        BackendServer server = startSignedIn();
        sync(server);
        return server;
    }

    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        waitFor(condition, 100);
    }

    /** Waits up to tries times 50 ms for the condition, running the main looper meanwhile. */
    public static void waitFor(BooleanSupplier condition, int tries) throws InterruptedException {
        for (int i = 0; i < tries && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    /**
     * Lets the app's work still running on other threads post to the main thread, and runs that, so that no message
     * is left in the main looper when the test ends (the looper's reset would drop it: EventBus's main-thread poster
     * then waits for it for good, and later tests get no main-thread events).
     */
    public static void settle() throws InterruptedException {
        for (int i = 0; i < 4; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    static List<String> names(ListView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            OrgViewItem item = (OrgViewItem) list.getAdapter().getItem(i);
            if (item.type == 1) names.add("dept " + item.branchVo.name);
            if (item.type == 2) names.add("user " + item.userVo.name);
        }
        return names;
    }

    public static int indexOf(ListView list, String name) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            OrgViewItem item = (OrgViewItem) list.getAdapter().getItem(i);
            if (item.type == 1 && name.equals("dept " + item.branchVo.name)) return i;
            if (item.type == 2 && name.equals("user " + item.userVo.name)) return i;
        }
        return -1;
    }

    @Before
    public void start() throws Exception {
        server = startSignedInAndSynced();
        ButterKnifeTaps.enable();
    }

    @After
    public void end() {
        // the screens go as the app closes them: what they registered would outlive the test
        for (ActivityController<?> c : screens) c.pause().stop().destroy();
        // a star given here stays in the repository's list and in the user's settings, which outlive the test
        RepoProvider.getInstance().getContactGroupRepo().getFrequentDepartments().clear();
        PreferenceUtils.getInstance().clear();
        CollectionServiceImplTest.stop(server);
    }

    private <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        screens.add(c);
        return c.get();
    }

    @Test
    public void opensADepartmentWithItsMembersAndAMember() throws Exception {
        Intent top = new Intent(RuntimeEnvironment.getApplication(), OrgStructActivity.class);
        top.putExtra("orgId", ORG);
        top.putExtra("departmentId", 0L);
        top.putExtra("name", "");
        OrgStructActivity activity = open(OrgStructActivity.class, top);
        ListView list = activity.findViewById(com.belrebex.base.R.id.listview);
        waitFor(() -> names(list).contains("dept Sales"));
        assertEquals("[dept Engineering, dept Sales]", names(list).toString());

        int sales = indexOf(list, "dept Sales");
        // the row counts the department's members (Chen Yu)
        TextView count = list.getAdapter().getView(sales, null, list).findViewById(com.belrebex.haxc.R.id.tv_user_count);
        assertEquals("1", count.getText().toString());
        // in the grey of secondary text (#999999): the #CCCCCC of disabled text hardly shows on the white row
        assertEquals(0xFF999999, count.getCurrentTextColor());
        list.performItemClick(list.getAdapter().getView(sales, null, list), sales, sales);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(OrgStructActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(12L, next.getLongExtra("departmentId", 0));

        OrgStructActivity department = open(OrgStructActivity.class, next);
        ListView members = department.findViewById(com.belrebex.base.R.id.listview);
        waitFor(() -> names(members).contains("user Chen Yu"));
        assertEquals("[user Chen Yu]", names(members).toString());

        int chen = indexOf(members, "user Chen Yu");
        members.performItemClick(members.getAdapter().getView(chen, null, members), chen, chen);
        Intent detail = shadowOf(department).getNextStartedActivity();
        assertEquals(PersonDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("502", detail.getStringExtra("UID"));
        assertEquals("13800000002", detail.getStringExtra("PHONEEXTRA"));
    }

    /** The organisation's help tip, tapped: its words and key on the tip's own background (drawn as a device draws). */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void theHelpTipStandsOnItsOwnBackground() throws Exception {
        OrgStructActivity activity = open(OrgStructActivity.class, new Intent(RuntimeEnvironment.getApplication(), OrgStructActivity.class)
                .putExtra("orgId", ORG).putExtra("departmentId", 0L).putExtra("name", ""));
        activity.findViewById(com.belrebex.haxc.R.id.help_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        android.view.View window = org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView();
        android.view.View tip = ((android.view.ViewGroup) window.findViewById(android.R.id.content)).getChildAt(0);
        android.graphics.Bitmap drawn = android.graphics.Bitmap.createBitmap(window.getWidth(), window.getHeight(), android.graphics.Bitmap.Config.ARGB_8888);
        window.draw(new android.graphics.Canvas(drawn));
        int[] at = new int[2];
        tip.getLocationInWindow(at);
        // not the dimmed screen showing through
        assertEquals(0xFF, android.graphics.Color.alpha(drawn.getPixel(at[0] + 1, at[1] + 1)));
    }

    /** Lin Wei stars Sales (another's department); signed out and in again from the login screen, Sales keeps its star. */
    @Test
    public void aStarredDepartmentKeepsItsStarAfterSigningInAgain() throws Exception {
        TextView star = sales().findViewById(com.belrebex.haxc.R.id.frequently_department);
        waitFor(() -> "\u2606".equals(star.getText().toString()));
        star.performClick();
        waitFor(() -> !server.data().table(ContactsService.FREQUENT_DEPARTMENTS).isEmpty());

        AccountManager2.getInstance().logoutAndClearToken(false);
        LoginActivity login = open(LoginActivity.class, null);
        ((EditText) login.findViewById(com.belrebex.haxc.R.id.tvPhone)).setText("13800000001");
        ((EditText) login.findViewById(com.belrebex.haxc.R.id.tvPasswd)).setText("lin-pass-1");
        ButterKnifeTaps.enable();
        login.findViewById(com.belrebex.haxc.R.id.ib_submit).performClick();
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        sync(server);
        // the sync after a sign-in stores the organisation afresh; the next (as the app's start runs it) brings the stars
        RepoProvider.getInstance().getContactGroupRepo().syncContacts(false);
        waitFor(() -> RepoProvider.getInstance().getContactGroupRepo().isFrequentDepartment(ORG, 12L));
        TextView again = sales().findViewById(com.belrebex.haxc.R.id.frequently_department);
        waitFor(() -> "\u2605".equals(again.getText().toString()));
    }

    /**
     * Lin Wei stars Sales and his settings keep the list's version; signed out in the settings and in again on the same
     * phone, Sales shows its star (also after the server's notice).
     */
    @Test
    public void aStarKeptOnThePhoneShowsAfterSigningOutInTheSettingsAndInAgain() throws Exception {
        TextView star = sales().findViewById(com.belrebex.haxc.R.id.frequently_department);
        waitFor(() -> "\u2606".equals(star.getText().toString()));
        star.performClick();
        waitFor(() -> PreferenceUtils.getInstance().getLongOrDefault("frequDepartment_version", 0L) != 0L);

        SettingActivity settings = open(SettingActivity.class, new Intent(RuntimeEnvironment.getApplication(), SettingActivity.class));
        settings.findViewById(com.belrebex.haxc.R.id.logout_layout).performClick();
        ShadowDialog.getLatestDialog().findViewById(com.belrebex.haxc.R.id.base_dialog_confirm).performClick();
        waitFor(() -> shadowOf(settings).peekNextStartedActivity() != null);
        assertTrue(SettingActivityTest.signIn(open(LoginActivity.class, shadowOf(settings).getNextStartedActivity()), "13800000001", "lin-pass-1"));
        sync(server);
        RepoProvider.getInstance().getContactGroupRepo().syncContacts(false);
        TextView again = sales().findViewById(com.belrebex.haxc.R.id.frequently_department);
        waitFor(() -> "\u2605".equals(again.getText().toString()));
    }

    /** Chen Yu's row in Sales hides his number beside his hidden name, as the contacts tab and his detail do. */
    @Test
    public void aMembersRowHidesHisNumberAsHisDetailDoes() throws Exception {
        ListView members = sales().findViewById(com.belrebex.base.R.id.listview);
        waitFor(() -> indexOf(members, "user Chen Yu") >= 0);
        android.view.View row = members.getAdapter().getView(indexOf(members, "user Chen Yu"), null, members);
        assertEquals("C**", ((TextView) row.findViewById(com.belrebex.base.R.id.tv_title)).getText().toString());
        assertEquals("138****0002", ((TextView) row.findViewById(com.belrebex.base.R.id.tv_sub_title)).getText().toString());
    }

    /** An admin renames Sales while its page is open: the page's title is the department's new name. */
    @Test
    public void aDepartmentsPageTakesItsNewNameAsItsTitle() throws Exception {
        OrgStructActivity sales = sales();
        TextView title = sales.findViewById(com.belrebex.haxc.R.id.title);
        assertEquals("Sales", title.getText().toString());
        // the session of the login, which the department's page sends
        SessionManager.getInstance().setPhone("13800000001");
        SessionManager.getInstance().setToken(BackendData.text(server.data().first("users", "uid", "501"), "loginToken"));
        AddOrEditDeptmentActivity edit = open(AddOrEditDeptmentActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                AddOrEditDeptmentActivity.class).putExtra("orgId", ORG).putExtra("deptId", 12L).putExtra("deptName", "Sales")
                .putExtra("isEdit", true));
        ItemMenuView sort = edit.findViewById(com.belrebex.haxc.R.id.dept_sort_item);
        waitFor(() -> sort.getEditText().getText().length() > 0);
        ((ItemMenuView) edit.findViewById(com.belrebex.haxc.R.id.dept_name_item)).getEditText().setText("Sales East");
        ButterKnifeTaps.enable();
        edit.findViewById(com.belrebex.haxc.R.id.save_btn).performClick();
        waitFor(edit::isFinishing);
        settle();
        assertEquals("Sales East", title.getText().toString());
    }

    private OrgStructActivity sales() {
        return open(OrgStructActivity.class, new Intent(RuntimeEnvironment.getApplication(), OrgStructActivity.class)
                .putExtra("orgId", ORG).putExtra("departmentId", 12L).putExtra("name", "Sales"));
    }

    /**
     * The device becomes the user's own phone: what the last user's work still had to store is stored (each looper's
     * queue run), then his database, his settings and the contacts versions they keep.
     */
    public static void onThePhoneOf(String mobile, String password, String uid, String name) throws Exception {
        for (Looper looper : ShadowLooper.getAllLoopers()) {
            try {
                shadowOf(looper).idle();
            } catch (IllegalStateException shutDown) {
                // a background looper that quit since it was listed has nothing left to run
                if (looper == Looper.getMainLooper()) throw shutDown;
            }
        }
        WorkbenchSignIn.signInAs(mobile, password, uid, name);
        PreferenceUtils.getInstance().clear();
        VersionCache.instance.clear();
    }

    /** Lin Wei renamed by an admin (Chen Yu, on his phone): Lin's next sync shows the new name in his department. */
    @Test
    public void aMemberRenamedByAnAdminSeesItAtHisNextSync() throws Exception {
        // Lin's phone has synced the organisation
        onThePhoneOf("13800000001", "lin-pass-1", "501", "Lin Wei");
        sync(server);
        addAdmin(server, "502");
        onThePhoneOf("13800000002", "chen-pass-2", "502", "Chen Yu");
        EditUserActivity edit = open(EditUserActivity.class, new Intent(RuntimeEnvironment.getApplication(), EditUserActivity.class)
                .putExtra("orgId", ORG).putExtra("userId", "501"));
        EditText name = edit.findViewById(com.belrebex.haxc.R.id.et_name);
        waitFor(() -> "Lin Wei".equals(name.getText().toString()));
        name.setText("Lin Weiming");
        ButterKnifeTaps.enable();
        edit.findViewById(com.belrebex.haxc.R.id.bt_submit).performClick();
        waitFor(edit::isFinishing);
        // his phone takes the change in, before the device is Lin's again
        sync(server);

        onThePhoneOf("13800000001", "lin-pass-1", "501", "Lin Wei");
        // Lin's next sync, as the app's start and the server's notices run it
        RepoProvider.getInstance().getContactGroupRepo().syncContacts(false);
        waitFor(() -> "Lin Weiming".equals(AppContext.getInstance().getContactsDbManager().getUserVosInDepartment(ORG, 11).get(0).name));
        OrgStructActivity engineering = open(OrgStructActivity.class, new Intent(RuntimeEnvironment.getApplication(), OrgStructActivity.class)
                .putExtra("orgId", ORG).putExtra("departmentId", 11L).putExtra("name", "Engineering"));
        ListView members = engineering.findViewById(com.belrebex.base.R.id.listview);
        waitFor(() -> names(members).contains("user Lin Weiming"));
    }
}
