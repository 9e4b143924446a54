/*
 * Robolectric tests that drive the meeting-room admin screens against a stub backend and check
 * both the on-screen lists and the backend tables. Before each test, screen tracking starts, a
 * signed-in stub server is created and the AccountManager2 singleton gets an org admin map in
 * which user 501 holds role 9; after each test, all three are undone in reverse. A test seeds
 * rows, opens the room index at a tab, taps through to a child screen built from the intent the
 * index recorded, then alternates taps and dialog confirmations with waitFor polls until the
 * adapter or a server table shows the change. The admin map is shared singleton state, so a test
 * that needs other admins must replace it before opening a screen.
 */
package com.belrebex.qoffice.biz.meetingroom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.belrebex.haxc.R;
import com.belrebex.qoffice.IntentWrapper;
import com.belrebex.qoffice.biz.contacts.SelectPersonActivity;
import com.belrebex.qoffice.biz.contacts.model.AdminInfo;
import com.belrebex.qoffice.biz.contacts.model.UserVo;
import com.belrebex.qoffice.biz.contacts.orgstruct.OrgStructActivityTest;
import com.belrebex.qoffice.biz.meetingroom.adapter.MeetingRoomAdminAdapter;
import com.belrebex.qoffice.biz.meetingroom.adapter.MeetingRoomListAdapter;
import com.belrebex.qoffice.biz.work.OpenScreens;
import com.belrebex.qoffice.biz.workbench.meetremind.MeetRemindDetailActivity;
import com.zendarel.account.AccountManager2;
import com.zendarel.remote.CollectionServiceImplTest;
import com.zendarel.time.TimeUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import stubs.backend.BackendData;
import stubs.backend.BackendServer;
import stubs.backend.services.ClientOrgAdminService;
import stubs.backend.services.MeetingRoomBookingService;

/**
 * Room management as a room admin reaches it from the room index: rooms added, edited, suspended with a reason and removed
 * (the room list's title button: RoomManagerActivity, AddRoomActivity), the rooms' devices and admins (the setting
 * tab: ManagerDevicesActivity, RoomAdminManagerActivity).
 */
@RunWith(RobolectricTestRunner.class)
public class RoomManagerActivityTest {
    /**
     * Reused from RoomIndexActivityTest so that the intents, the admin map key and the seeded rows
     * all name the same org.
     */
    private static final long ORG = RoomIndexActivityTest.ORG;
    /**
     * Created anew by each start call and handed to CollectionServiceImplTest.stop in end.
     */
    private BackendServer server;

    @Before
    public void start() throws Exception {
        OpenScreens.track();
        server = RoomIndexActivityTest.startSignedIn();
        admins(admin("501", 9));
    }

    /**
     * Builds an admin with one role in a mutable list; for example, admin("601", 9) gives uid 601,
     * name "User 601" and roles [9].
     */
    private static AdminInfo admin(String uid, int role) {
        AdminInfo info = new AdminInfo();
        info.setUid(uid);
        info.setUserName("User " + uid);
        info.setRoles(new ArrayList<>(Arrays.asList(role)));
        return info;
    }

    /**
     * Replaces the whole saved admin map with one entry keyed by ORG as a string, so each call
     * drops the admins from any earlier call, including the default one that start saves.
     */
    private static void admins(AdminInfo... list) {
        Map<String, List<AdminInfo>> admins = new HashMap<>();
        admins.put(String.valueOf(ORG), new ArrayList<>(Arrays.asList(list)));
        AccountManager2.getInstance().saveOrgAdminMap(admins);
    }

    @After
    public void end() {
        OpenScreens.destroy();
        // Clearing the map means the next test's start is the only source of admins it begins
        // with.
        AccountManager2.getInstance().saveOrgAdminMap(null);
        CollectionServiceImplTest.stop(server);
    }

    /** Opens the room index at a tab, taps the view with the given id and starts the screen it opens. */
    private static <T extends Activity> T openFromIndex(int position, int viewId, Class<T> screen) {
        // The "position" extra selects the index tab: these tests pass 0 for the room list and 3
        // for the setting tab.
        Intent index = new Intent(RuntimeEnvironment.getApplication(), RoomIndexActivity.class)
                .putExtra("orgId", ORG).putExtra("position", position);
        RoomIndexActivity activity = Robolectric.buildActivity(RoomIndexActivity.class, index).setup().get();
        // Fails before the tap if the setting tab is hidden.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tab_setting).getVisibility());
        RoomIndexActivityTest.tap(activity.findViewById(viewId));
        // Robolectric records started intents instead of launching them, so the test checks the
        // target class and builds that screen itself; setup() drives it through create, start and
        // resume.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    /**
     * Acts on the most recently shown dialog, so it must run right after the tap that opened it.
     * Non-null text (a suspend reason or a device name) is typed first; null skips typing for
     * plain confirmations such as deletes.
     */
    private static void confirmLatestDialog(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (text != null) {
            ((EditText) dialog.findViewById(R.id.editText)).setText(text);
        }
        RoomIndexActivityTest.tap(dialog.findViewById(R.id.base_dialog_confirm));
    }

    /**
     * Returns the table list itself rather than a snapshot: addsAndRemovesDevices keeps one such
     * list across changes and still sees them.
     */
    private List<Map<String, Object>> rooms() {
        return server.data().table(MeetingRoomBookingService.ROOMS);
    }

    @Test
    public void addsSuspendsAndRemovesRooms() throws Exception {
        RoomIndexActivityTest.room(server, 7, "Harbour Room", false);
        // On the room list tab (position 0), the title button opens the room manager.
        RoomManagerActivity manager = openFromIndex(0, R.id.title_btn, RoomManagerActivity.class);
        RecyclerView list = manager.findViewById(R.id.room_list);
        MeetingRoomListAdapter adapter = (MeetingRoomListAdapter) list.getAdapter();
        // Waits until the list has loaded the single seeded room before any row is tapped.
        OrgStructActivityTest.waitFor(() -> adapter.getRooms().size() == 1);

        // Forces a layout so that findViewHolderForAdapterPosition returns bound rows; it is
        // repeated before each lookup because every data change rebinds the rows.
        RoomIndexActivityTest.layout(list);
        // Position 0 is the add row, which opens an empty AddRoomActivity. Room rows follow it, so
        // row position = room index + 1.
        RoomIndexActivityTest.tap(list.findViewHolderForAdapterPosition(0).itemView);
        Intent add = shadowOf(manager).getNextStartedActivity();
        assertEquals(AddRoomActivity.class.getName(), add.getComponent().getClassName());
        AddRoomActivity addRoom = Robolectric.buildActivity(AddRoomActivity.class, add).setup().get();
        ((EditText) addRoom.findViewById(R.id.name_et)).setText("Dock Room");
        ((EditText) addRoom.findViewById(R.id.hold_counts_et)).setText("12");
        RoomIndexActivityTest.tap(addRoom.findViewById(R.id.save_tv));
        OrgStructActivityTest.waitFor(addRoom::isFinishing);
        // The server appends the new room as its second row, but the adapter lists it first, so
        // table order and list order differ.
        assertEquals(2, rooms().size());
        assertEquals("Dock Room", BackendData.text(rooms().get(1), "name"));
        assertEquals("12", BackendData.text(rooms().get(1), "holdCounts"));
        OrgStructActivityTest.waitFor(() -> adapter.getRooms().size() == 2);
        assertEquals("Dock Room", adapter.getRooms().get(0).getName());

        RoomIndexActivityTest.layout(list);
        // With rooms [Dock, Harbour] behind the add row, Harbour Room sits at position 2; its edit
        // button opens AddRoomActivity prefilled.
        RoomIndexActivityTest.tap(list.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.btn_edit));
        AddRoomActivity edit = Robolectric.buildActivity(AddRoomActivity.class,
                shadowOf(manager).getNextStartedActivity()).setup().get();
        assertEquals("Harbour Room", ((EditText) edit.findViewById(R.id.name_et)).getText().toString());
        ((EditText) edit.findViewById(R.id.name_et)).setText("Harbour Hall");
        RoomIndexActivityTest.tap(edit.findViewById(R.id.save_tv));
        OrgStructActivityTest.waitFor(edit::isFinishing);
        // The edit changes the name in place: server row 0 is still the same room.
        assertEquals("Harbour Hall", BackendData.text(rooms().get(0), "name"));

        RoomIndexActivityTest.layout(list);
        // Renaming does not move it: Harbour Hall is still at position 2.
        View harbour = list.findViewHolderForAdapterPosition(2).itemView;
        RoomIndexActivityTest.tap(harbour.findViewById(R.id.btn_suspend));
        confirmLatestDialog("Painting");
        // Polls because the suspend request completes asynchronously; the reason typed into the
        // dialog is stored beside the flag.
        OrgStructActivityTest.waitFor(() -> Boolean.TRUE.equals(rooms().get(0).get("isDisabled")));
        assertEquals("Painting", rooms().get(0).get("disableReason"));

        RoomIndexActivityTest.layout(list);
        // Position 1 is Dock Room; its delete needs only a plain confirmation.
        RoomIndexActivityTest.tap(list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.btn_del));
        confirmLatestDialog(null);
        OrgStructActivityTest.waitFor(() -> rooms().size() == 1);
        assertEquals("Harbour Hall", BackendData.text(rooms().get(0), "name"));
        OrgStructActivityTest.waitFor(() -> adapter.getRooms().size() == 1);
    }

    @Test
    public void addsAndRemovesDevices() throws Exception {
        // One seeded device row for the org, id 1.
        Map<String, Object> projector = new LinkedHashMap<>();
        projector.put("taskId", ORG);
        projector.put("id", 1L);
        projector.put("name", "Projector");
        server.data().table(MeetingRoomBookingService.DEVICES).add(projector);
        // On the setting tab (position 3), the meet setting row opens the device screen.
        ManagerDevicesActivity activity = openFromIndex(3, R.id.meet_setting_layout, ManagerDevicesActivity.class);
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        // Two items for one device: the add row at position 0, then the device.
        OrgStructActivityTest.waitFor(() -> list.getAdapter().getItemCount() == 2);

        RoomIndexActivityTest.layout(list);
        RoomIndexActivityTest.tap(list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.add_layout));
        confirmLatestDialog("Whiteboard");
        // Add row plus two devices. On the server, the new device becomes row 0, in front of
        // Projector, unlike rooms, which are appended.
        OrgStructActivityTest.waitFor(() -> list.getAdapter().getItemCount() == 3);
        List<Map<String, Object>> devices = server.data().table(MeetingRoomBookingService.DEVICES);
        assertEquals(2, devices.size());
        assertEquals("Whiteboard", devices.get(0).get("name"));

        RoomIndexActivityTest.layout(list);
        // Position 1 is Whiteboard, the first server row, so the rename lands on devices.get(0).
        RoomIndexActivityTest.tap(list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.edit_tv));
        confirmLatestDialog("Smart board");
        // devices is the live table, so this poll sees the rename without a fresh read.
        OrgStructActivityTest.waitFor(() -> "Smart board".equals(devices.get(0).get("name")));

        RoomIndexActivityTest.layout(list);
        // Position 2 is Projector; deleting it leaves the add row and Smart board.
        RoomIndexActivityTest.tap(list.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.delete_tv));
        confirmLatestDialog(null);
        OrgStructActivityTest.waitFor(() -> list.getAdapter().getItemCount() == 2);
        assertEquals(1, devices.size());
        assertEquals("Smart board", devices.get(0).get("name"));
        // first returns null when no row has that name, so this proves the row is gone rather than
        // renamed.
        assertNull(server.data().first(MeetingRoomBookingService.DEVICES, "name", "Projector"));
        assertTrue(activity.findViewById(R.id.recycler_view).isShown());
        // its back key (the title bar had none) closes it
        assertTrue(activity.findViewById(R.id.back).isShown());
        RoomIndexActivityTest.tap(activity.findViewById(R.id.back));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void listsRemovesAndAddsRoomAdmins() throws Exception {
        // Replaces the default map with three admins, saved in the order 601, 502, 501.
        admins(admin("601", 9), admin("502", 5), admin("501", 0));
        RoomAdminManagerActivity activity = openFromIndex(3, R.id.admin_layout, RoomAdminManagerActivity.class);
        RecyclerView list = activity.findViewById(R.id.admin_list);
        MeetingRoomAdminAdapter adapter = (MeetingRoomAdminAdapter) list.getAdapter();
        OrgStructActivityTest.waitFor(() -> adapter.getData().size() == 3);
        // The adapter shows them as 501, 502, 601, not in the order they were saved.
        assertEquals("501", adapter.getData().get(0).getUid());
        assertEquals("502", adapter.getData().get(1).getUid());
        assertEquals("601", adapter.getData().get(2).getUid());

        // Calls the activity's delete handler directly, without a row's control; the confirmation
        // dialog still has to be accepted.
        activity.onDel(adapter.getData().get(2));
        confirmLatestDialog(null);
        OrgStructActivityTest.waitFor(() -> adapter.getData().size() == 2);
        // 601 is gone and 502 keeps index 1.
        assertEquals("502", adapter.getData().get(1).getUid());

        // the add row opens the person picker; who it hands back becomes a room admin
        RoomIndexActivityTest.layout(list);
        // Position 0 is the add row, whose label the next test checks.
        RoomIndexActivityTest.tap(list.findViewHolderForAdapterPosition(0).itemView);
        Intent pick = shadowOf(activity).getNextStartedActivity();
        assertEquals(SelectPersonActivity.class.getName(), pick.getComponent().getClassName());
        Intent picked = new Intent();
        // The picker's answer is faked: an intent carrying a userList of one UserVo with id 603,
        // written through IntentWrapper and delivered below as RESULT_OK.
        IntentWrapper.putExtra(picked, "userList", new ArrayList<>(Arrays.asList(new UserVo(603L, "Zhao Min"))));
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, picked);
        OrgStructActivityTest.waitFor(() -> adapter.getData().size() == 3);
        // The picked person is appended last; the numeric id 603L comes back as the uid string
        // "603".
        assertEquals("603", adapter.getData().get(2).getUid());
    }

    /** The admins' add row says that it adds an admin (not a device). */
    @Test
    public void theAdminsAddRowNamesAnAdmin() throws Exception {
        RoomAdminManagerActivity activity = openFromIndex(3, R.id.admin_layout, RoomAdminManagerActivity.class);
        RecyclerView list = activity.findViewById(R.id.admin_list);
        RoomIndexActivityTest.layout(list);
        // Even with only the default admin, position 0 is the add row.
        TextView add = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_add);
        assertEquals("添加管理员", add.getText().toString());
    }

    /** A room admin removed on the admins' screen is no longer one on the server (org_admins). */
    @Test
    public void aRemovedRoomAdminIsNoLongerOneOnTheServer() throws Exception {
        // A server-side org_admins row for 601, with the role as a Long, paired with a local map
        // holding the same admin so both sides start out agreeing.
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("orgId", String.valueOf(ORG));
        row.put("uid", "601");
        row.put("roles", new ArrayList<Object>(Arrays.asList(9L)));
        server.data().table(ClientOrgAdminService.TABLE).add(row);
        admins(admin("501", 0), admin("601", 9));
        RoomAdminManagerActivity activity = openFromIndex(3, R.id.admin_layout, RoomAdminManagerActivity.class);
        MeetingRoomAdminAdapter adapter = (MeetingRoomAdminAdapter) ((RecyclerView) activity.findViewById(R.id.admin_list)).getAdapter();
        OrgStructActivityTest.waitFor(() -> adapter.getData().size() == 2);

        // Index 1 is 601, since 501 is listed first.
        activity.onDel(adapter.getData().get(1));
        confirmLatestDialog(null);
        OrgStructActivityTest.waitFor(() -> adapter.getData().size() == 1);
        assertNull(server.data().first(ClientOrgAdminService.TABLE, "uid", "601"));
        // the admins the app reads back after the removal no longer hold him
        OrgStructActivityTest.waitFor(() -> AccountManager2.getInstance().getAdminInfo(ORG, "601") == null);
    }

    /** The rooms' meeting staff picked on the setting tab are kept: the tab counts them when opened again. */
    @Test
    public void theMeetingStaffPickedOnTheSettingTabAreKept() throws Exception {
        // Opens the index itself at the setting tab, because the staff picker is started from the
        // index rather than from a child screen.
        Intent index = new Intent(RuntimeEnvironment.getApplication(), RoomIndexActivity.class)
                .putExtra("orgId", ORG).putExtra("position", 3);
        RoomIndexActivity activity = Robolectric.buildActivity(RoomIndexActivity.class, index).setup().get();
        RoomIndexActivityTest.tap(activity.findViewById(R.id.meet_staff_layout));
        Intent[] pick = new Intent[1];
        // The picker intent may be started only after asynchronous work, so this loop polls up to
        // 100 times, settling between reads, and stops at the first intent. If none arrives,
        // pick[0] stays null and the next line throws.
        for (int i = 0; i < 100 && (pick[0] = shadowOf(activity).getNextStartedActivity()) == null; i++) {
            OrgStructActivityTest.settle();
        }
        assertEquals(SelectPersonActivity.class.getName(), pick[0].getComponent().getClassName());
        Intent picked = new Intent();
        IntentWrapper.putExtra(picked, "userList", new ArrayList<>(Arrays.asList(new UserVo(603L, "Zhao Min"))));
        shadowOf(activity).receiveResult(pick[0], Activity.RESULT_OK, picked);
        TextView count = activity.findViewById(R.id.meet_staff_layout).findViewById(R.id.right_tv);
        // One picked person makes the row's count read "1".
        OrgStructActivityTest.waitFor(() -> "1".equals(count.getText().toString()), 400);

        // A second index built from the same intent shows the count again, which holds only if the
        // pick was stored and not just shown in the first activity's views.
        RoomIndexActivity again = Robolectric.buildActivity(RoomIndexActivity.class, index).setup().get();
        TextView counted = again.findViewById(R.id.meet_staff_layout).findViewById(R.id.right_tv);
        OrgStructActivityTest.waitFor(() -> "1".equals(counted.getText().toString()), 400);
    }

    /** One the setting tab lets book without approval books a room that needs it: his booking waits for none. */
    @Test
    public void anExemptedUsersBookingWaitsForNoApproval() throws Exception {
        // Start of today plus 24 hours; for example, if today starts at T, the seeded booking runs
        // from T+33h to T+34h, which is 09:00 to 10:00 tomorrow.
        long tomorrow = TimeUtils.getDayStart(System.currentTimeMillis()) + 24 * RoomIndexActivityTest.HOUR;
        // Unlike the first test, this room is seeded with true, the room the test describes as
        // needing approval.
        RoomIndexActivityTest.room(server, 7, "Harbour Room", true);
        // User 502 already holds 9:00 to 10:00 tomorrow, so a booking at ten does not overlap it.
        RoomIndexActivityTest.booking(server, 1, 7, "502", "Chen Yu", tomorrow + 9 * RoomIndexActivityTest.HOUR,
                tomorrow + 10 * RoomIndexActivityTest.HOUR, 1);
        Intent index = new Intent(RuntimeEnvironment.getApplication(), RoomIndexActivity.class)
                .putExtra("orgId", ORG).putExtra("position", 3);
        RoomIndexActivity activity = Robolectric.buildActivity(RoomIndexActivity.class, index).setup().get();
        // The exempt row opens the same person picker; the fake result picks user 501, the uid the
        // default admin map holds.
        RoomIndexActivityTest.tap(activity.findViewById(R.id.exempt_approver_layout));
        Intent[] pick = new Intent[1];
        for (int i = 0; i < 100 && (pick[0] = shadowOf(activity).getNextStartedActivity()) == null; i++) {
            OrgStructActivityTest.settle();
        }
        Intent picked = new Intent();
        IntentWrapper.putExtra(picked, "userList", new ArrayList<>(Arrays.asList(new UserVo(501L, "Lin Wei"))));
        shadowOf(activity).receiveResult(pick[0], Activity.RESULT_OK, picked);
        TextView count = activity.findViewById(R.id.exempt_approver_layout).findViewById(R.id.right_tv);
        OrgStructActivityTest.waitFor(() -> "1".equals(count.getText().toString()), 400);

        // A copy of the index intent with position reset to 0 opens the room list tab, so the
        // booking is made on a fresh screen after the exemption is saved.
        RoomIndexActivity rooms = Robolectric.buildActivity(RoomIndexActivity.class,
                new Intent(index).putExtra("position", 0)).setup().get();
        RoomIndexActivityTest.bookTomorrowAtTen(rooms, tomorrow);
        // The user's only booking opens MeetRemindDetailActivity; the test takes that as the sign
        // that the booking is not waiting for approval.
        Intent opened = RoomIndexActivityTest.openMyOnlyBooking(rooms);
        assertEquals(MeetRemindDetailActivity.class.getName(), opened.getComponent().getClassName());
    }
}
