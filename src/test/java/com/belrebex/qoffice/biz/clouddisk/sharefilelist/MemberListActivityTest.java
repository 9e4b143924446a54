/*
 * Drives the member screens of shared space 501 through Robolectric. Each test runs against the
 * backend and file servers started in start(): the signed-in uid 501 is the space's creator, and
 * the space has three editors (uid 502, uid 601 and department 12). The tests open the attributes
 * screen, then the member list, and tap through them. Each test checks its result both in the
 * server's tables and in the list on screen. Every activity opened goes into controllers, so end()
 * can close them all before the servers stop.
 */
package com.belrebex.qoffice.biz.clouddisk.sharefilelist;

import static com.belrebex.qoffice.biz.clouddisk.filelist.FileListActivityTest.row;
import static com.belrebex.qoffice.biz.clouddisk.index.DiskIndexActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.belrebex.base.core.ButterKnifeTaps;
import com.belrebex.base.core.widget.dialog.ConfirmDialog;
import com.belrebex.haxc.R;
import com.belrebex.qoffice.biz.clouddisk.index.DiskIndexActivityTest;
import com.belrebex.qoffice.biz.contacts.orgstruct.OrgStructActivityTest;
import com.belrebex.qoffice.biz.contacts.selectperson.SelectPersonNewActivity;
import com.zendarel.account.AccountManager2;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import stubs.backend.BackendServer;
import stubs.backend.FileServer;
import stubs.backend.services.CloudDiskService;

/**
 * A shared space's members as its creator sees them from the space's attributes (MemberListActivity): the
 * members who may edit, one of them taken out.
 */
@RunWith(RobolectricTestRunner.class)
public class MemberListActivityTest {
    private BackendServer server;
    private FileServer files;
    /**
     * Holds every activity controller in the order it was opened, so end() can pause, stop and
     * destroy each one.
     */
    private final List<ActivityController<?>> controllers = new ArrayList<>();

    @Before
    public void start() throws Exception {
        ButterKnifeTaps.enable();
        files = DiskIndexActivityTest.startFiles();
        server = DiskIndexActivityTest.signIn();
        // The user id set here equals the space's creatorId, so the screens treat the signed-in
        // user as the creator.
        AccountManager2.getInstance().setUserInfo(System.currentTimeMillis(), "501");
        AccountManager2.getInstance().setUserName("Lin Wei");
        Map<String, Object> space = new LinkedHashMap<>();
        space.put("orgId", 1001L);
        space.put("shareId", 501L);
        space.put("name", "Design");
        space.put("creatorId", "501");
        space.put("creatorName", "Lin Wei");
        server.data().table(CloudDiskService.SPACES).add(space);
        // Two people and one department, each with type 3, give the attributes(1, 2) counts that
        // the tests wait for.
        member("uid", "502", "Chen Yu");
        member("uid", "601", "Zhao Min");
        member("deptId", 12L, "Sales");
    }

    @After
    public void end() {
        // The activities are torn down before the servers stop, so no activity outlives the server
        // it talks to.
        for (ActivityController<?> c : controllers) c.pause().stop().destroy();
        DiskIndexActivityTest.stop(server, files);
    }

    private void member(String key, Object value, String name) {
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("orgId", 1001L);
        row.put("shareId", 501L);
        row.put(key, value);
        row.put("name", name);
        // Every member row gets type 3, the same value the adding test later expects on all
        // editors.
        row.put("type", 3L);
        server.data().table(CloudDiskService.MEMBERS).add(row);
    }

    /** No row of the table has the value (the stand-in changes its tables from its own threads). */
    private boolean none(String table, String field, Object value) {
        try {
            // Finds rows by exact field value, so the Long 12L and the String "601" must match the
            // types stored in setup.
            return server.data().find(table, field, value).isEmpty();
        } catch (java.util.ConcurrentModificationException e) {
            // Returning false makes a polling waitFor treat the check as not yet met and try
            // again, instead of failing the test.
            return false;
        }
    }

    private <T extends Activity> T open(Class<T> type, Intent intent) {
        // setup() takes the activity through create, start and resume, so its views exist when
        // this returns.
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        controllers.add(c);
        return c.get();
    }

    /**
     * Binds each adapter position in turn and returns the first row whose name_tv text is exactly
     * the name, or null if none. The tests use null to show that a row has gone.
     */
    private static View userRow(RecyclerView list, String name) {
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View item = row(list, i).itemView;
            TextView text = item.findViewById(R.id.name_tv);
            if (text != null && name.equals(text.getText().toString())) return item;
        }
        return null;
    }

    /** The space's attributes as its creator opens them, once its members who may edit are loaded (depts, people). */
    private FileAttributesActivity attributes(int depts, int people) throws Exception {
        // A bare Activity serves only as the starter, so the intent built by
        // FileAttributesActivity.start can be read back from its shadow.
        Activity shares = open(Activity.class, new Intent());
        FileAttributesActivity.start(shares, 1001L, 501L, "Design", 1);
        FileAttributesActivity attributes = open(FileAttributesActivity.class, shadowOf(shares).getNextStartedActivity());
        TextView editSize = attributes.findViewById(R.id.edit_size_tv);
        // Builds the text the edit count should show. For attributes(1, 2) that is the department
        // string for 1, then "、", then the member string for 2.
        String loaded = attributes.getString(R.string.disk_dept_size, depts) + "、" + attributes.getString(R.string.disk_member_size, people);
        // Waiting for that text means the space's members have loaded before the member list is
        // opened from it.
        waitFor(() -> loaded.equals(editSize.getText().toString()));
        return attributes;
    }

    private MemberListActivity editList(FileAttributesActivity attributes) {
        ButterKnifeTaps.enable();
        attributes.findViewById(R.id.edit_layout).performClick();
        return open(MemberListActivity.class, shadowOf(attributes).getNextStartedActivity());
    }

    @Test
    public void theCreatorTakesAMemberWhoMayEditOutOfTheSpace() throws Exception {
        // the space's members load: one department and two people may edit
        MemberListActivity members = editList(attributes(1, 2));
        // The list must hold both a person row and a department row before anything is removed.
        RecyclerView list = members.findViewById(R.id.list_view);
        assertNotNull(userRow(list, "Chen Yu"));
        assertNotNull(userRow(list, "Sales"));

        ButterKnifeTaps.enable();
        members.findViewById(R.id.add_btn).performClick();
        ((CheckBox) userRow(list, "Zhao Min").findViewById(com.belrebex.base.R.id.check_box)).setChecked(true);
        ButterKnifeTaps.enable();
        members.findViewById(R.id.del_btn).performClick();
        ((ConfirmDialog) ShadowDialog.getLatestDialog()).findViewById(com.belrebex.base.R.id.base_dialog_confirm).performClick();
        // Polls until no MEMBERS row has uid 601. The asserts below then check that exactly one
        // row each is left for uid 502 and department 12.
        waitFor(() -> none(CloudDiskService.MEMBERS, "uid", "601"));
        // the others stay
        assertEquals(1, server.data().find(CloudDiskService.MEMBERS, "uid", "502").size());
        assertEquals(1, server.data().find(CloudDiskService.MEMBERS, "deptId", 12L).size());
        // The on-screen row is polled as well, since the list refreshes only after the server has
        // changed.
        waitFor(() -> userRow(list, "Zhao Min") == null);
    }

    /** A row of the picker's page shown now (a person or a department), as the user taps it. */
    private static View pickerRow(SelectPersonNewActivity picker, String name) {
        RecyclerView page = picker.findViewById(R.id.recycler_view);
        // The page can still be null while the picker builds its views; the loop guard then ends
        // the search and the method returns null.
        for (int i = 0; page != null && i < page.getAdapter().getItemCount(); i++) {
            View item = row(page, i).itemView;
            // Person rows carry name_tv and department rows carry tag_tv, so whichever is present
            // gives the row's label.
            TextView text = item.findViewById(R.id.name_tv) != null ? item.findViewById(R.id.name_tv) : item.findViewById(R.id.tag_tv);
            if (text != null && name.equals(text.getText().toString())) {
                // Returns the layout that takes the tap: user_layout for a person, tag_layout for
                // a department.
                return item.findViewById(R.id.name_tv) != null ? item.findViewById(R.id.user_layout) : item.findViewById(R.id.tag_layout);
            }
        }
        return null;
    }

    @Test
    public void theCreatorAddsPeopleAndADepartmentWhoMayEdit() throws Exception {
        // Both names contain "Wu", so one search shows both colleagues. They belong to
        // organisation 1001, department 11.
        String[][] colleagues = {{"503", "Wu Lan", "13800000004"}, {"504", "Wu Qing", "13800000005"}};
        for (String[] c : colleagues) {
            Map<String, Object> user = new LinkedHashMap<>();
            user.put("uid", c[0]);
            user.put("mobile", c[2]);
            user.put("name", c[1]);
            user.put("orgId", "1001");
            user.put("deptId", "11");
            server.data().table("users").add(user);
        }
        // The current organisation and the synced structure must be in place before the picker
        // opens, or its search finds no colleagues or departments.
        AccountManager2.getInstance().setCurrentOrgId(1001L);
        OrgStructActivityTest.sync(server);
        FileAttributesActivity attributes = attributes(1, 2);
        MemberListActivity members = editList(attributes);
        RecyclerView list = members.findViewById(R.id.list_view);
        // the add row opens the picker; two colleagues found by name, then a department, are picked
        row(list, 0).itemView.findViewById(com.belrebex.base.R.id.add_layout).performClick();
        // The same intent goes back into receiveResult below, so the member list can match the
        // picker's result to its request.
        Intent pick = shadowOf(members).getNextStartedActivityForResult().intent;
        SelectPersonNewActivity picker = open(SelectPersonNewActivity.class, pick);
        picker.findViewById(R.id.search_fi).performClick();
        EditText search = picker.findViewById(R.id.search_et);
        search.setText("Wu");
        waitFor(() -> pickerRow(picker, "Wu Qing") != null);
        pickerRow(picker, "Wu Lan").performClick();
        pickerRow(picker, "Wu Qing").performClick();
        search.setText("Engineering");
        waitFor(() -> pickerRow(picker, "Engineering") != null);
        pickerRow(picker, "Engineering").performClick();
        picker.findViewById(R.id.confirm_btn).performClick();
        // Confirming must finish the picker. Only then is its result intent handed back.
        assertTrue(picker.isFinishing());
        shadowOf(members).receiveResult(pick, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        // the stand-in keeps them, with the members already there
        waitFor(() -> !none(CloudDiskService.MEMBERS, "deptId", 11L));
        for (String uid : new String[]{"502", "601", "503", "504"}) {
            assertEquals(3L, server.data().first(CloudDiskService.MEMBERS, "uid", uid).get("type"));
        }
        assertEquals(3L, server.data().first(CloudDiskService.MEMBERS, "deptId", 12L).get("type"));

        // back on the attributes, and the list reopened: two departments and four people
        members.finish();
        // Passing the finished list's result back to the attributes screen makes it load its
        // counts again.
        shadowOf(attributes).receiveResult(members.getIntent(), Activity.RESULT_OK, shadowOf(members).getResultIntent());
        TextView editSize = attributes.findViewById(R.id.edit_size_tv);
        // Two departments (12 and 11) and four people (502, 601, 503, 504) give the counts 2 and
        // 4.
        String loaded = attributes.getString(R.string.disk_dept_size, 2) + "、" + attributes.getString(R.string.disk_member_size, 4);
        waitFor(() -> loaded.equals(editSize.getText().toString()));
        RecyclerView reopened = editList(attributes).findViewById(R.id.list_view);
        for (String name : new String[]{"Wu Lan", "Wu Qing", "Engineering", "Chen Yu", "Sales"}) {
            assertNotNull(name, userRow(reopened, name));
        }
    }

    /** The picker made anew by the system (the phone turned): it comes back and still finds a colleague. */
    @Test
    public void thePickerComesBackWhenTheSystemMakesItAnew() throws Exception {
        AccountManager2.getInstance().setCurrentOrgId(1001L);
        OrgStructActivityTest.sync(server);
        MemberListActivity members = editList(attributes(1, 2));
        row(members.findViewById(R.id.list_view), 0).itemView.findViewById(com.belrebex.base.R.id.add_layout).performClick();
        // Built here rather than through open() so that the controller can be recreated. It is
        // still added to controllers so that end() tears it down.
        ActivityController<SelectPersonNewActivity> c = Robolectric.buildActivity(SelectPersonNewActivity.class,
                shadowOf(members).getNextStartedActivityForResult().intent).setup();
        controllers.add(c);
        // recreate() replaces the activity instance, so the picker must be read from c.get()
        // afterwards, not before.
        c.recreate();
        SelectPersonNewActivity picker = c.get();
        picker.findViewById(R.id.search_fi).performClick();
        ((EditText) picker.findViewById(R.id.search_et)).setText("Chen");
        waitFor(() -> pickerRow(picker, "Chen Yu") != null);
    }

    /** The creator's row in the admins' list: "change role" opens the picker, and the colleague picked becomes the creator. */
    @Test
    public void theCreatorHandsTheSpaceToAColleague() throws Exception {
        AccountManager2.getInstance().setCurrentOrgId(1001L);
        OrgStructActivityTest.sync(server);
        FileAttributesActivity attributes = attributes(1, 2);
        ButterKnifeTaps.enable();
        attributes.findViewById(R.id.admin_layout).performClick();
        MemberListActivity admins = open(MemberListActivity.class, shadowOf(attributes).getNextStartedActivity());
        // Row 0 of the admin list carries the change_role control that starts the picker for a
        // result.
        row(admins.findViewById(R.id.list_view), 0).itemView.findViewById(R.id.change_role).performClick();
        Intent pick = shadowOf(admins).getNextStartedActivityForResult().intent;
        assertEquals(SelectPersonNewActivity.class.getName(), pick.getComponent().getClassName());
        SelectPersonNewActivity picker = open(SelectPersonNewActivity.class, pick);
        picker.findViewById(R.id.search_fi).performClick();
        ((EditText) picker.findViewById(R.id.search_et)).setText("Chen");
        waitFor(() -> pickerRow(picker, "Chen Yu") != null);
        pickerRow(picker, "Chen Yu").performClick();
        picker.findViewById(R.id.confirm_btn).performClick();
        // The picked colleague comes back as the result. The confirm dialog that follows must be
        // accepted before the server changes.
        shadowOf(admins).receiveResult(pick, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        ((ConfirmDialog) ShadowDialog.getLatestDialog()).findViewById(com.belrebex.base.R.id.base_dialog_confirm).performClick();
        // Chen Yu is the creator (no more an editor); Lin Wei stays, as an admin
        waitFor(() -> "502".equals(server.data().first(CloudDiskService.SPACES, "shareId", 501L).get("creatorId")));
        assertTrue(none(CloudDiskService.MEMBERS, "uid", "502"));
        // The former creator, uid 501, keeps a member row with type 2 instead of the editors' 3.
        assertEquals(2L, server.data().first(CloudDiskService.MEMBERS, "uid", "501").get("type"));
    }
}
