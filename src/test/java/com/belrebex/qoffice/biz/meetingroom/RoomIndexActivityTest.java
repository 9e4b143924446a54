/*
 * Drives the meeting room index end to end under Robolectric against an in-process BackendServer.
 * Each test seeds room and booking rows into the server's tables through room() and booking(),
 * then opens RoomIndexActivity on a tab with open(position). It then waits with waitFor for the
 * asynchronous loads and lays lists out by hand before reading their view holders. Seeded rows are
 * live maps: a test may edit one after the screen has loaded it (approveStatus, canceled,
 * isDisabled, holdCounts) and check what the screen does next. start() tracks screens and signs
 * in; end() tears down the test's own controllers, the tracked screens, a cached preference and
 * the server, in that order.
 */
package com.belrebex.qoffice.biz.meetingroom;

import static com.belrebex.qoffice.biz.contacts.orgstruct.OrgStructActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.graphics.ColorUtils;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belrebex.base.core.ButterKnifeTaps;
import com.belrebex.base.core.utils.PreferenceUtils;
import com.belrebex.base.core.widget.timepicker.TimePickerDialog;
import com.belrebex.component.AppContext;
import com.belrebex.core.common.CommonWebViewActivity;
import com.belrebex.haxc.R;
import com.belrebex.qoffice.biz.contacts.data.impl.OrgCacheManager;
import com.belrebex.qoffice.biz.filter.BaseFilterActivity;
import com.belrebex.qoffice.biz.contacts.model.OrganizationVo;
import com.belrebex.qoffice.biz.meetingroom.adapter.MeetingRoomListAdapter;
import com.belrebex.qoffice.biz.meetingroom.model.BookingTimeVo;
import com.belrebex.qoffice.biz.meetingroom.model.RoomVo;
import com.belrebex.qoffice.biz.meetingroom.view.DayTimeSelectView;
import com.belrebex.qoffice.biz.work.WorkFragment;
import com.belrebex.qoffice.biz.workbench.meetremind.MeetRemindDetailActivity;
import com.belrebex.qoffice.biz.work.WorkFragmentTest;
import com.belrebex.qoffice.biz.work.OpenScreens;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import stubs.backend.BackendServer;
import stubs.backend.services.MeetingInviteService;
import stubs.backend.services.MeetingRoomBookingService;

/**
 * The meeting room index as the work tab opens it (RoomIndexActivity.startForOrg / startForPosition): the rooms
 * with the day's bookings, my bookings with a cancel, and the bookings waiting for approval.
 */
@RunWith(RobolectricTestRunner.class)
public class RoomIndexActivityTest {
    /**
     * Organisation of every row room() and booking() seed, of the orgId extra and of the admin map
     * keys; OrderRoomActivityTest reads it too.
     */
    static final long ORG = 1001L;
    /**
     * One hour in milliseconds (3600 s × 1000), so day start + 10 * HOUR is 10:00 of that day.
     */
    static final long HOUR = 3600_000L;
    /**
     * Started fresh in start() and stopped in end(), so no table rows survive from one test to the
     * next.
     */
    private BackendServer server;
    /**
     * Controllers this test builds itself (the work tab's host, web pages); end() pauses, stops
     * and destroys them before OpenScreens.destroy().
     */
    private final List<ActivityController<?>> screens = new ArrayList<>();

    /** The backend stand-in, Lin Wei (501) signed in with his organisation 1001 current. */
    static BackendServer startSignedIn() throws Exception {
        // the account manager takes the connection over when first used: first, so that the signed-in one stays
        AppContext.init(RuntimeEnvironment.getApplication());
        AccountManager2.getInstance();
        BackendServer server = CollectionServiceImplTest.startAndSignIn();
        // Uid 501 is the one the seeded bookings must carry to count as mine: rows with uid 502
        // never appear in my bookings or my history.
        AccountManager2.getInstance().setUserInfo(System.currentTimeMillis(), "501");
        AccountManager2.getInstance().setUserName("Lin Wei");
        // Makes ORG current, matching the orgId that every seeded room and booking carries.
        AccountManager2.getInstance().setCurrentOrgId(ORG);
        return server;
    }

    /**
     * Adds a room of ORG with 8 seats and the given approval flag, and returns the live row so
     * callers can add isDisabled or change holdCounts; the filter test sets 16 to put one room in
     * the 11-20 bracket.
     */
    static Map<String, Object> room(BackendServer server, long id, String name, boolean approve) {
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("orgId", ORG);
        row.put("roomId", id);
        row.put("name", name);
        row.put("holdCounts", 8L);
        row.put("location", "2F");
        row.put("ifNeedApprove", approve);
        server.data().table(MeetingRoomBookingService.ROOMS).add(row);
        return row;
    }

    static Map<String, Object> booking(BackendServer server, long bid, long roomId, String uid, String name,
                                       long begin, long end, long approveStatus) {
        // As these tests use approveStatus, 0 is listed as waiting, 2 reads refused, 1 is set when
        // an approval page approves, and -1 goes with rooms that need no approval.
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("orgId", ORG);
        row.put("roomId", roomId);
        row.put("bid", bid);
        row.put("uid", uid);
        row.put("userName", name);
        row.put("beginTime", begin);
        row.put("endTime", end);
        // The purpose carries the bid, so assertions can tell bookings apart by text, e.g.
        // "Meeting 2" for bid 2.
        row.put("purpose", "Meeting " + bid);
        row.put("approveStatus", approveStatus);
        // The approvals tab opens a web page whose URL ends with "/detail/" followed by this id;
        // for bid 1 that is "/detail/ap-1".
        row.put("approveId", "ap-" + bid);
        // -1 links the booking to no meeting. The meeting-cancel test sets 4 to tie it to a
        // meeting row, which makes its row in my bookings open the meeting's detail instead of
        // RoomOrderDetailActivity.
        row.put("meetingInviteId", -1L);
        server.data().table(MeetingRoomBookingService.TABLE).add(row);
        return row;
    }

    static void tap(View view) {
        ButterKnifeTaps.enable();
        view.performClick();
    }

    /**
     * Measures and lays the view out at exactly 1080×1920 so a RecyclerView creates and binds
     * holders for its visible rows; without it findViewHolderForAdapterPosition finds nothing.
     * Callers repeat it after the data changes, sometimes inside waitFor.
     */
    static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
    }

    @Before
    public void start() throws Exception {
        // Tracking starts before anything is opened, so OpenScreens.destroy() in end() can reach
        // every screen the test starts.
        OpenScreens.track();
        server = startSignedIn();
    }

    @After
    public void end() {
        // the entry test's work tab and web page, and the cards the tab kept
        for (ActivityController<?> screen : screens) screen.pause().stop().destroy();
        OpenScreens.destroy();
        // The key is built from ORG, matching what the entry test's WorkFragment caches for this
        // organisation.
        PreferenceUtils.getInstance().remove("home_work_vo" + ORG);
        // Stopped last, once every screen that could still call it has been destroyed.
        CollectionServiceImplTest.stop(server);
    }

    /**
     * position picks the index's tab: the tests open 0 for the room list, 1 for my bookings and 2
     * for approvals. setup() runs through resume, so the tab's first load starts at once.
     */
    private RoomIndexActivity open(int position) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RoomIndexActivity.class);
        intent.putExtra("orgId", ORG);
        intent.putExtra("position", position);
        return Robolectric.buildActivity(RoomIndexActivity.class, intent).setup().get();
    }

    /**
     * Begin times of the row's time table; the tests check for the presence or absence of
     * particular times, not a count, since the table also holds today's past hours.
     */
    private static List<Long> begins(RoomVo room) {
        List<Long> begins = new ArrayList<>();
        for (BookingTimeVo time : room.getBookingTimes()) begins.add(time.getBeginTime());
        return begins;
    }

    @Test
    public void listsTheRoomsWithTheirBookingsOfTheDay() throws Exception {
        long today = TimeUtils.getDayStart(System.currentTimeMillis());
        room(server, 7, "Harbour Room", false);
        room(server, 9, "Quay Room", false);
        booking(server, 1, 7, "502", "Chen Yu", today + 10 * HOUR, today + 11 * HOUR, -1);
        // 34 hours after today's start is tomorrow at 10:00, so this booking must stay off today's
        // row (checked at the assertion on rooms.get(1)).
        booking(server, 2, 7, "502", "Chen Yu", today + 34 * HOUR, today + 35 * HOUR, -1);

        RoomIndexActivity activity = open(0);
        RecyclerView list = activity.findViewById(R.id.room_list);
        MeetingRoomListAdapter adapter = (MeetingRoomListAdapter) list.getAdapter();
        waitFor(() -> adapter.getRooms().size() == 2);
        List<RoomVo> rooms = adapter.getRooms();
        // Both rooms are enabled, so the higher id 9 is listed before 7, as sortRooms orders them.
        assertEquals("Quay Room", rooms.get(0).getName());
        assertEquals("Harbour Room", rooms.get(1).getName());
        // (the row's time table adds today's past hours to the room's booked times)
        assertFalse(begins(rooms.get(0)).contains(today + 10 * HOUR));
        assertTrue(begins(rooms.get(1)).contains(today + 10 * HOUR));
        assertFalse(begins(rooms.get(1)).contains(today + 34 * HOUR));
        layout(list);
        // Position 1 holds the room with id 7 after sorting; its bound row shows the same name the
        // adapter holds.
        TextView name = list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.room_name_tv);
        assertEquals("Harbour Room", name.getText().toString());
    }

    /** A room's size tag on the list reads on its own background (it was drawn dark on the brand blue: 3.3). */
    @Test
    public void aRoomsTagsOnTheListCanBeRead() throws Exception {
        room(server, 7, "Harbour Room", false);
        RecyclerView list = open(0).findViewById(R.id.room_list);
        // One room is enough here: the tag checked is the first child of that room's device list.
        waitFor(() -> ((MeetingRoomListAdapter) list.getAdapter()).getRooms().size() == 1);
        layout(list);
        TextView size = (TextView) ((ViewGroup) list.findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.device_list)).getChildAt(0);
        // The background is a state drawable, so getCurrent() picks the GradientDrawable for the
        // present state before its fill colour is read; 4.5 is the WCAG AA minimum for normal
        // text.
        double contrast = ColorUtils.calculateContrast(size.getCurrentTextColor(),
                ((GradientDrawable) size.getBackground().getCurrent()).getColor().getDefaultColor());
        assertTrue(size.getText() + ": " + contrast, contrast >= 4.5);
    }

    /** A room suspended by its admin tells, on the room list, who suspended it and why (its suspend sign). */
    @Test
    public void aSuspendedRoomsSignTellsWhoSuspendedItAndWhy() throws Exception {
        Map<String, Object> suspended = room(server, 7, "Harbour Room", false);
        // isDisabled, disableReason and disableName are put on the live row before the screen
        // opens, so the first load already sees the room suspended.
        suspended.put("isDisabled", true);
        suspended.put("disableReason", "Painting");
        suspended.put("disableName", "Chen Yu");

        RoomIndexActivity activity = open(0);
        RecyclerView list = activity.findViewById(R.id.room_list);
        MeetingRoomListAdapter adapter = (MeetingRoomListAdapter) list.getAdapter();
        waitFor(() -> adapter.getRooms().size() == 1);
        layout(list);
        // The latest dialog is recorded before the tap, so assertNotEquals proves the tap opened a
        // new dialog rather than reading one already shown when the screen opened.
        Dialog intro = ShadowDialog.getLatestDialog();
        tap(list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.suspend_icon));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotEquals(intro, dialog);
        assertEquals("Chen Yu", ((TextView) dialog.findViewById(R.id.name_tv)).getText().toString());
        assertEquals("Painting", ((TextView) dialog.findViewById(R.id.reason_tv)).getText().toString());
        // each stands after its label, which says which is who and which is why
        for (int id : new int[]{R.id.name_tv, R.id.reason_tv}) {
            // Collects the text of every other TextView in the value's row and expects the
            // matching label among them: "suspended by" beside the name, the reason label beside
            // the reason.
            ViewGroup row = (ViewGroup) dialog.findViewById(id).getParent();
            List<String> words = new ArrayList<>();
            for (int i = 0; i < row.getChildCount(); i++) {
                if (row.getChildAt(i) instanceof TextView && row.getChildAt(i).getId() != id) {
                    words.add(((TextView) row.getChildAt(i)).getText().toString());
                }
            }
            assertTrue(words.toString(), words.contains(activity.getString(id == R.id.name_tv
                    ? R.string.walk_rooms_suspended_by : R.string.walk_rooms_suspend_reason)));
        }
    }

    @Test
    public void listsMyBookingsAndCancelsOne() throws Exception {
        long now = System.currentTimeMillis();
        room(server, 7, "Harbour Room", false);
        // Only bid 1 is 501's, so my bookings lists a single row although the room has two
        // bookings.
        booking(server, 1, 7, "501", "Lin Wei", now + 2 * HOUR, now + 3 * HOUR, -1);
        booking(server, 2, 7, "502", "Chen Yu", now + 4 * HOUR, now + 5 * HOUR, -1);

        RoomIndexActivity activity = open(1);
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        layout(list);
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Harbour Room", ((TextView) row.findViewById(R.id.text_tv)).getText().toString());
        tap(row);
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(RoomOrderDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The row opens the detail of its own booking, passed as the bid extra.
        assertEquals(1L, detail.getLongExtra("bid", 0));

        RoomOrderDetailActivity detailActivity = Robolectric.buildActivity(RoomOrderDetailActivity.class, detail).setup().get();
        waitFor(() -> detailActivity.findViewById(R.id.cancel_tv).isShown());
        // a room without approval: the booking has no approval state to tell
        assertEquals("", ((TextView) detailActivity.findViewById(R.id.status_tv)).getText().toString());
        tap(detailActivity.findViewById(R.id.cancel_tv));
        // The server marks the row canceled; waitFor polls the live map because the cancel request
        // returns asynchronously.
        Map<String, Object> mine = server.data().first(MeetingRoomBookingService.TABLE, "bid", 1L);
        waitFor(() -> Boolean.TRUE.equals(mine.get("canceled")));
        // The other user's booking in the same room must be left untouched.
        assertEquals(null, server.data().first(MeetingRoomBookingService.TABLE, "bid", 2L).get("canceled"));
        tap(detailActivity.findViewById(R.id.back));
        assertTrue(detailActivity.isFinishing());
        // back in my bookings the row says so, its word in a colour other than its fill's
        TextView[] status = new TextView[1];
        // Each attempt lays the list out again, because the reload rebinds the row after the
        // detail screen closes.
        waitFor(() -> {
            layout(list);
            status[0] = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.status_view);
            return activity.getString(R.string.status_cancel).equals(status[0].getText().toString());
        });
        // Only the colours are compared, so a cancelled status drawn in its own fill colour, which
        // would be unreadable, fails here.
        assertNotEquals(status[0].getCurrentTextColor(),
                ((GradientDrawable) status[0].getBackground()).getColor().getDefaultColor());
    }

    /** My booking waiting for approval, refused by the approver on his phone: back on my bookings it reads refused, not gone. */
    @Test
    public void aBookingTheApproverRefusesReadsRefusedInMyBookings() throws Exception {
        long now = System.currentTimeMillis();
        room(server, 7, "Harbour Room", true);
        Map<String, Object> mine = booking(server, 1, 7, "501", "Lin Wei", now + 2 * HOUR, now + 3 * HOUR, 0);
        RoomIndexActivity activity = open(1);
        waitFor(() -> ((RecyclerView) activity.findViewById(R.id.recycler_view)).getAdapter().getItemCount() == 1);
        // The status changes on the server after the first load; switching to the rooms tab and
        // back makes my bookings load again.
        mine.put("approveStatus", 2L);
        tap(activity.findViewById(R.id.tab_room));
        tap(activity.findViewById(R.id.tab_book));
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        waitFor(() -> {
            layout(list);
            // The count must stay 1: the refused booking is still listed, now reading refused.
            return list.getAdapter().getItemCount() == 1 && activity.getString(R.string.status_reject).equals(((TextView)
                    list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.status_view)).getText().toString());
        });
    }

    /** My bookings' history: my ended and cancelled bookings, newest first; not a live one, nor another's. */
    @Test
    public void myBookingsHistoryListsMyPastBookings() throws Exception {
        long now = System.currentTimeMillis();
        room(server, 7, "Harbour Room", false);
        // Bid 1 has ended, bid 2 lies ahead but is cancelled, bid 3 is live, and bid 4 is another
        // user's ended booking. The tab lists only bid 3; history lists 2 and then 1.
        booking(server, 1, 7, "501", "Lin Wei", now - 30 * HOUR, now - 29 * HOUR, -1);
        booking(server, 2, 7, "501", "Lin Wei", now + 2 * HOUR, now + 3 * HOUR, -1).put("canceled", true);
        booking(server, 3, 7, "501", "Lin Wei", now + 4 * HOUR, now + 5 * HOUR, -1);
        booking(server, 4, 7, "502", "Chen Yu", now - 30 * HOUR, now - 29 * HOUR, -1);
        RoomIndexActivity activity = open(1);
        waitFor(() -> activity.findViewById(R.id.recycler_view) != null
                && ((RecyclerView) activity.findViewById(R.id.recycler_view)).getAdapter().getItemCount() == 1);
        // The history button sits in the tab's page, two parents above its list.
        View page = (View) activity.findViewById(R.id.recycler_view).getParent().getParent();
        tap(page.findViewById(R.id.title_btn));
        HistoryActivity history = Robolectric.buildActivity(HistoryActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        RecyclerView list = history.findViewById(R.id.recycler_view);
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        layout(list);
        assertEquals("Meeting 2", ((TextView) list.findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.purpose_tv)).getText().toString());
        assertEquals("Meeting 1", ((TextView) list.findViewHolderForAdapterPosition(1).itemView
                .findViewById(R.id.purpose_tv)).getText().toString());
    }

    /** A booking made on the room screen is a meeting's: cancelling the meeting (opened from my bookings) frees the room. */
    @Test
    public void cancellingTheMeetingOfABookingFreesTheRoom() throws Exception {
        long now = System.currentTimeMillis();
        room(server, 7, "Harbour Room", false);
        Map<String, Object> booked = booking(server, 1, 7, "501", "Lin Wei", now + 2 * HOUR, now + 3 * HOUR, -1);
        // Linking the booking to meeting 4 makes its row in my bookings open
        // MeetRemindDetailActivity.
        booked.put("meetingInviteId", 4L);
        Map<String, Object> meeting = new LinkedHashMap<>();
        meeting.put("meetingId", 4L);
        meeting.put("orgId", ORG);
        meeting.put("content", "Meeting 1");
        meeting.put("beginTime", now + 2 * HOUR);
        meeting.put("endTime", now + 3 * HOUR);
        meeting.put("creatorUid", "501");
        meeting.put("status", 1L);
        meeting.put("members", new ArrayList<>());
        server.data().table(MeetingInviteService.TABLE).add(meeting);

        RoomIndexActivity activity = open(1);
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        layout(list);
        tap(list.findViewHolderForAdapterPosition(0).itemView);
        MeetRemindDetailActivity detail = Robolectric.buildActivity(MeetRemindDetailActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        waitFor(() -> detail.findViewById(R.id.cancel_tv).isShown());
        tap(detail.findViewById(R.id.cancel_tv));
        Dialog reason = ShadowDialog.getLatestDialog();
        ((EditText) reason.findViewById(R.id.editText)).setText("Moved");
        tap(reason.findViewById(R.id.base_dialog_confirm));
        waitFor(() -> Boolean.TRUE.equals(booked.get("canceled")));
        // The meeting row's status goes from 1 to 2 once it is cancelled, and the booking tied to
        // it is cancelled with it.
        assertEquals(2L, meeting.get("status"));
    }

    @Test
    public void listsTheBookingsWaitingForApprovalAndOpensOne() throws Exception {
        long now = System.currentTimeMillis();
        room(server, 7, "Harbour Room", true);
        room(server, 9, "Quay Room", false);
        // Bid 1 waits (0) and is listed; bid 2 is already approved (1), and bid 3 is on room 9,
        // which needs no approval, so neither is listed.
        booking(server, 1, 7, "502", "Chen Yu", now + 2 * HOUR, now + 3 * HOUR, 0);
        booking(server, 2, 7, "502", "Chen Yu", now + 4 * HOUR, now + 5 * HOUR, 1);
        booking(server, 3, 9, "502", "Chen Yu", now + 4 * HOUR, now + 5 * HOUR, -1);

        RoomIndexActivity activity = open(2);
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        layout(list);
        // Waiting bookings are shown as children of the card's approve_layout, one per booking.
        View card = list.findViewHolderForAdapterPosition(0).itemView;
        LinearLayout waiting = card.findViewById(R.id.approve_layout);
        assertEquals(1, waiting.getChildCount());
        assertEquals("Meeting 1", ((TextView) waiting.getChildAt(0).findViewById(R.id.purpose_tv)).getText().toString());
        tap(waiting.getChildAt(0));
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(CommonWebViewActivity.class.getName(), page.getComponent().getClassName());
        // The page URL ends with the booking's approveId, "ap-1".
        assertTrue(page.getStringExtra(CommonWebViewActivity.EXTRA_URL).endsWith("/detail/ap-1"));
    }

    /** A booking whose time has passed waits for no approval: it is the approvals' history's, not the approvals tab's. */
    @Test
    public void anEndedBookingIsNoLongerWaitingForApproval() throws Exception {
        long now = System.currentTimeMillis();
        room(server, 7, "Harbour Room", true);
        // Both wait with status 0, but the first ended 29 hours ago and must be left out of the
        // tab.
        booking(server, 1, 7, "502", "Chen Yu", now - 30 * HOUR, now - 29 * HOUR, 0);
        booking(server, 2, 7, "502", "Chen Yu", now + 2 * HOUR, now + 3 * HOUR, 0);
        RoomIndexActivity activity = open(2);
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        layout(list);
        LinearLayout waiting = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.approve_layout);
        assertEquals(1, waiting.getChildCount());
        assertEquals("Meeting 2", ((TextView) waiting.getChildAt(0).findViewById(R.id.purpose_tv)).getText().toString());
    }

    /** A room booked from the list (tomorrow, picked in the date filter) shows there when the booking screen closes. */
    @Test
    public void aBookingShowsInTheRoomListWhenTheBookingScreenCloses() throws Exception {
        long tomorrow = TimeUtils.getDayStart(System.currentTimeMillis()) + 24 * HOUR;
        room(server, 7, "Harbour Room", false);
        // The 9:00 booking lets bookTomorrowAtTen tell when tomorrow's data has loaded; after the
        // booking screen closes, the list must also show the new 10:00 begin without being
        // reopened.
        booking(server, 1, 7, "502", "Chen Yu", tomorrow + 9 * HOUR, tomorrow + 10 * HOUR, -1);
        RoomIndexActivity activity = open(0);
        MeetingRoomListAdapter adapter = bookTomorrowAtTen(activity, tomorrow);
        waitFor(() -> adapter.getRooms().size() == 1 && begins(adapter.getRooms().get(0)).contains(tomorrow + 10 * HOUR));
    }

    /** The meeting booked on a room's screen has the room as its place (my bookings, the meeting's detail). */
    @Test
    public void theMeetingBookedOnTheRoomScreenHasTheRoomAsItsPlace() throws Exception {
        long tomorrow = TimeUtils.getDayStart(System.currentTimeMillis()) + 24 * HOUR;
        room(server, 7, "Harbour Room", false);
        booking(server, 1, 7, "502", "Chen Yu", tomorrow + 9 * HOUR, tomorrow + 10 * HOUR, -1);
        RoomIndexActivity activity = open(0);
        bookTomorrowAtTen(activity, tomorrow);
        MeetRemindDetailActivity detail = Robolectric.buildActivity(MeetRemindDetailActivity.class,
                openMyOnlyBooking(activity)).setup().get();
        // the meeting's header, once shown, tells its place
        waitFor(() -> detail.findViewById(R.id.content_tv) != null
                && "Budget review".equals(((TextView) detail.findViewById(R.id.content_tv)).getText().toString()));
        TextView place = detail.findViewById(R.id.address_tv);
        assertTrue(place.isShown());
        assertEquals("Harbour Room", place.getText().toString());
    }

    /** A room that needs approval, booked on its screen: in my bookings the booking opens its own approval. */
    @Test
    public void aBookingWaitingForApprovalOpensItsApproval() throws Exception {
        long tomorrow = TimeUtils.getDayStart(System.currentTimeMillis()) + 24 * HOUR;
        room(server, 7, "Harbour Room", true);
        // With bid 1 already taken, the booking made on the room screen is stored as bid 2, whose
        // approveId the server assigns.
        booking(server, 1, 7, "502", "Chen Yu", tomorrow + 9 * HOUR, tomorrow + 10 * HOUR, 1);
        RoomIndexActivity activity = open(0);
        bookTomorrowAtTen(activity, tomorrow);
        Intent page = openMyOnlyBooking(activity);
        assertEquals(CommonWebViewActivity.class.getName(), page.getComponent().getClassName());
        String approveId = String.valueOf(server.data().first(MeetingRoomBookingService.TABLE, "bid", 2L).get("approveId"));
        // Rules out an empty id, which would leave the URL ending in "/detail/".
        assertFalse(page.getStringExtra(CommonWebViewActivity.EXTRA_URL).endsWith("/detail/"));
        assertTrue(page.getStringExtra(CommonWebViewActivity.EXTRA_URL).endsWith("/detail/" + approveId));
    }

    /** The approver's history (the approvals tab's 历史审批): a booking he approved on its approval page and one refused, newest first. */
    @Test
    public void theApprovalsHistoryListsTheApprovedAndRefusedBookings() throws Exception {
        long tomorrow = TimeUtils.getDayStart(System.currentTimeMillis()) + 24 * HOUR;
        room(server, 7, "Harbour Room", true);
        // Bid 1 waits and bid 2 is refused. The new 10:00 booking is stored as bid 3 and also
        // waits, so the card shows two waiting bookings.
        booking(server, 1, 7, "502", "Chen Yu", tomorrow + 9 * HOUR, tomorrow + 10 * HOUR, 0);
        booking(server, 2, 7, "502", "Chen Yu", tomorrow + 14 * HOUR, tomorrow + 15 * HOUR, 2);
        RoomIndexActivity activity = open(0);
        bookTomorrowAtTen(activity, tomorrow);
        tap(activity.findViewById(R.id.tab_approval));
        waitFor(() -> activity.findViewById(R.id.recycler_view) != null && activity.findViewById(R.id.recycler_view).isShown()
                && ((RecyclerView) activity.findViewById(R.id.recycler_view)).getAdapter().getItemCount() == 1);
        RecyclerView pending = activity.findViewById(R.id.recycler_view);
        layout(pending);
        LinearLayout waiting = pending.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.approve_layout);
        waitFor(() -> waiting.getChildCount() == 2);
        // Child 1 is the second waiting booking, bid 3 at 10:00, after bid 1 at 9:00.
        tap(waiting.getChildAt(1));
        ActivityController<CommonWebViewActivity> page = Robolectric.buildActivity(CommonWebViewActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup();
        // Kept so that end() destroys the web page.
        screens.add(page);
        // the approval page approves it (the approval server tells the backend) and tells the app
        server.data().first(MeetingRoomBookingService.TABLE, "bid", 3L).put("approveStatus", 1L);
        WebView view = webView(page.get().getWindow().getDecorView());
        // The bridge's callclientupdate call with this organisation makes the tab reload its
        // waiting bookings, which drops to bid 1 alone.
        shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view,
                "native://callclientupdate?data=" + Uri.encode("{\"iconId\":42,\"orgId\":" + ORG + "}"));
        waitFor(() -> waiting.getChildCount() == 1);

        tap(((View) pending.getParent().getParent()).findViewById(R.id.title_btn));
        HistoryActivity history = Robolectric.buildActivity(HistoryActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        RecyclerView list = history.findViewById(R.id.recycler_view);
        // History holds the approved bid 3 and the refused bid 2; bid 1 still waits and is not in
        // it.
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        layout(list);
        View approved = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Budget review", ((TextView) approved.findViewById(R.id.purpose_tv)).getText().toString());
        assertEquals(activity.getString(R.string.status_pass), ((TextView) approved.findViewById(R.id.status_view)).getText().toString());
        View refused = list.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("Harbour Room", ((TextView) refused.findViewById(R.id.text_tv)).getText().toString());
        assertEquals(activity.getString(R.string.status_reject), ((TextView) refused.findViewById(R.id.status_view)).getText().toString());
    }

    /** My bookings' tab, once it lists the one booking: the screen that booking opens. */
    static Intent openMyOnlyBooking(RoomIndexActivity activity) throws Exception {
        // The tab's list loads asynchronously, and its view may not exist until the tab has been
        // shown, hence the null check.
        tap(activity.findViewById(R.id.tab_book));
        waitFor(() -> activity.findViewById(R.id.recycler_view) != null
                && ((RecyclerView) activity.findViewById(R.id.recycler_view)).getAdapter().getItemCount() == 1);
        RecyclerView mine = activity.findViewById(R.id.recycler_view);
        layout(mine);
        tap(mine.findViewHolderForAdapterPosition(0).itemView);
        // Returns the intent of the screen the tap started; callers either build that screen or
        // inspect the intent.
        return shadowOf(activity).getNextStartedActivity();
    }

    /** From the room list, tomorrow picked in its date filter: the first room booked 10:00-11:00 for "Budget review". */
    static MeetingRoomListAdapter bookTomorrowAtTen(RoomIndexActivity activity, long tomorrow) throws Exception {
        RecyclerView list = activity.findViewById(R.id.room_list);
        MeetingRoomListAdapter adapter = (MeetingRoomListAdapter) list.getAdapter();
        // The date filter opens a TimePickerDialog; confirming a time moves the whole list to that
        // day.
        tap(activity.findViewById(R.id.date_filter_layout));
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.setTime(tomorrow);
        tap(picker.findViewById(R.id.base_picker_confirm));
        // Needs a booking at 9:00 tomorrow on the first room, which every caller seeds; its begin
        // appearing shows that tomorrow's data has loaded.
        waitFor(() -> adapter.getRooms().size() == 1 && begins(adapter.getRooms().get(0)).contains(tomorrow + 9 * HOUR));
        layout(list);
        tap(list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.item_layout));
        OrderRoomActivity order = Robolectric.buildActivity(OrderRoomActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        DayTimeSelectView cells = order.findViewById(R.id.select_time_view);
        // Cells are half hours from midnight, so cell 18 is 9:00. Once the booked cell can no
        // longer be picked, the day's bookings are drawn on the screen.
        waitFor(() -> !cells.onCellClick(18));
        ((EditText) order.findViewById(R.id.content_et)).setText("Budget review");
        // Cells 20 and 21 are 10:00 and 10:30, giving the span 10:00-11:00.
        assertTrue(cells.onCellClick(20) && cells.onCellClick(21));
        tap(order.findViewById(R.id.right_tv));
        // The booking screen finishes only once the server has accepted the booking.
        waitFor(order::isFinishing);
        return adapter;
    }

    /** The rooms tab's filter: for 11-20 people only the room that holds that many is listed. */
    @Test
    public void theFilterListsOnlyTheRoomsThatMeetIt() throws Exception {
        room(server, 7, "Harbour Room", false);
        // Only this room holds 16 people; the other keeps the 8 that room() gives.
        room(server, 9, "Quay Room", false).put("holdCounts", 16L);
        RoomIndexActivity activity = open(0);
        MeetingRoomListAdapter adapter = (MeetingRoomListAdapter) ((RecyclerView) activity.findViewById(R.id.room_list)).getAdapter();
        waitFor(() -> adapter.getRooms().size() == 2);
        tap(activity.findViewById(R.id.condition_filter_layout));
        ShadowActivity.IntentForResult asked = shadowOf(activity).getNextStartedActivityForResult();
        BaseFilterActivity panel = Robolectric.buildActivity(BaseFilterActivity.class, asked.intent).setup().get();
        RecyclerView sections = panel.findViewById(R.id.recycler_view_filter);
        // The panel's list is bound by hand: view type 0 at position 1 is the people section,
        // position 0 the meeting time section.
        RecyclerView.ViewHolder people = sections.getAdapter().createViewHolder(sections, 0);
        sections.getAdapter().bindViewHolder(people, 1);
        tap(((ViewGroup) people.itemView.findViewById(R.id.filter_cells)).getChildAt(1));
        tap(panel.findViewById(R.id.cb_filter_confirm));
        // The panel is a separately built activity, so its result is handed to the index by hand.
        shadowOf(activity).receiveResult(asked.intent, Activity.RESULT_OK, shadowOf(panel).getResultIntent());
        waitFor(() -> adapter.getRooms().size() == 1 && "Quay Room".equals(adapter.getRooms().get(0).getName()));
    }

    /** A meeting time picked in the filter (10:00-11:00 tomorrow) holds on the day picked next in the date filter. */
    @Test
    public void theFiltersMeetingTimeMovesToTheDayPickedNext() throws Exception {
        long tomorrow = TimeUtils.getDayStart(System.currentTimeMillis()) + 24 * HOUR;
        room(server, 7, "Harbour Room", false);
        // Busy from 10:00 to 11:00 tomorrow, the room fails a filter for that time and the list
        // must empty.
        booking(server, 1, 7, "502", "Chen Yu", tomorrow + 10 * HOUR, tomorrow + 11 * HOUR, -1);
        RoomIndexActivity activity = open(0);
        MeetingRoomListAdapter adapter = (MeetingRoomListAdapter) ((RecyclerView) activity.findViewById(R.id.room_list)).getAdapter();
        waitFor(() -> adapter.getRooms().size() == 1);
        pickDay(activity, tomorrow);
        tap(activity.findViewById(R.id.condition_filter_layout));
        ShadowActivity.IntentForResult asked = shadowOf(activity).getNextStartedActivityForResult();
        BaseFilterActivity panel = Robolectric.buildActivity(BaseFilterActivity.class, asked.intent).setup().get();
        RecyclerView sections = panel.findViewById(R.id.recycler_view_filter);
        RecyclerView.ViewHolder time = sections.getAdapter().createViewHolder(sections, 0);
        sections.getAdapter().bindViewHolder(time, 0);
        for (int id : new int[]{R.id.tv_filter_begin, R.id.tv_filter_end}) {
            tap(time.itemView.findViewById(id));
            TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
            picker.setTime(tomorrow + (id == R.id.tv_filter_begin ? 10 : 11) * HOUR);
            tap(picker.findViewById(R.id.base_picker_confirm));
        }
        tap(panel.findViewById(R.id.cb_filter_confirm));
        shadowOf(activity).receiveResult(asked.intent, Activity.RESULT_OK, shadowOf(panel).getResultIntent());
        waitFor(() -> adapter.getRooms().isEmpty());

        // the day after: the room is free from 10:00 to 11:00
        pickDay(activity, tomorrow + 24 * HOUR);
        waitFor(() -> adapter.getRooms().size() == 1);
    }

    /** 21 rooms, the newest suspended (listed last of the first 20): scrolled to the end, each room is listed once. */
    @Test
    public void theNextPageOfRoomsFollowsTheFirstWithASuspendedRoomInIt() throws Exception {
        // Ids 1 to 21. The first page of 20 holds rooms 21 down to 2, with the suspended 21 sorted
        // last; the next page must bring only room 1.
        for (long id = 1; id <= 21; id++) room(server, id, "Room " + id, false);
        server.data().first(MeetingRoomBookingService.ROOMS, "roomId", 21L).put("isDisabled", true);
        RoomIndexActivity activity = open(0);
        RecyclerView list = activity.findViewById(R.id.room_list);
        MeetingRoomListAdapter adapter = (MeetingRoomListAdapter) list.getAdapter();
        waitFor(() -> adapter.getRooms().size() == 20);
        // Each attempt lays the list out, scrolls to its last item and lays out again, until the
        // load of the next page adds rooms.
        waitFor(() -> {
            layout(list);
            list.scrollToPosition(adapter.getItemCount() - 1);
            layout(list);
            return adapter.getRooms().size() > 20;
        });
        // Gives any further page request time to land before counting, so a repeated load would
        // show up as a duplicate.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        java.util.Set<Long> ids = new java.util.HashSet<>();
        for (RoomVo room : adapter.getRooms()) assertTrue(room.getName() + " twice", ids.add(room.getRoomId()));
        // A room listed twice would already have failed above; 21 also proves that none was lost.
        assertEquals(21, ids.size());
    }

    /** A room admin cancels tomorrow's 9:00 booking on the room's screen: back on the room list, 9:00 is free. */
    @Test
    public void aBookingCancelledOnTheRoomsScreenLeavesTheRoomList() throws Exception {
        com.belrebex.qoffice.biz.contacts.model.AdminInfo admin = new com.belrebex.qoffice.biz.contacts.model.AdminInfo();
        admin.setUid("501");
        // Lists 501 with role 9 for ORG, so that tapping a booked cell on the room screen opens
        // the booking's dialog with a cancel key.
        admin.setRoles(new ArrayList<>(java.util.Arrays.asList(9)));
        AccountManager2.getInstance().saveOrgAdminMap(Collections.singletonMap(String.valueOf(ORG),
                (List<com.belrebex.qoffice.biz.contacts.model.AdminInfo>) new ArrayList<>(java.util.Arrays.asList(admin))));
        // The finally block clears the map even when an assertion fails, so the admin never leaks
        // into another test.
        try {
            long tomorrow = TimeUtils.getDayStart(System.currentTimeMillis()) + 24 * HOUR;
            room(server, 7, "Harbour Room", false);
            booking(server, 1, 7, "502", "Chen Yu", tomorrow + 9 * HOUR, tomorrow + 10 * HOUR, -1);
            RoomIndexActivity activity = open(0);
            RecyclerView list = activity.findViewById(R.id.room_list);
            MeetingRoomListAdapter adapter = (MeetingRoomListAdapter) list.getAdapter();
            waitFor(() -> adapter.getRooms().size() == 1);
            pickDay(activity, tomorrow);
            waitFor(() -> adapter.getRooms().size() == 1 && begins(adapter.getRooms().get(0)).contains(tomorrow + 9 * HOUR));
            layout(list);
            tap(list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.item_layout));
            OrderRoomActivity order = Robolectric.buildActivity(OrderRoomActivity.class,
                    shadowOf(activity).getNextStartedActivity()).setup().get();
            DayTimeSelectView cells = order.findViewById(R.id.select_time_view);
            waitFor(() -> !cells.onCellClick(18));
            // Tapping the booked 9:00 cell opens its booking's dialog, whose cancel key is tapped
            // next.
            tap(cells.getChildAt(18));
            tap(ShadowDialog.getLatestDialog().findViewById(R.id.cancel_tv));
            // The freed cell can be picked again once the cancel is done.
            waitFor(() -> cells.onCellClick(18));
            // The room list, still open behind the room screen, drops the 9:00 begin without being
            // reopened.
            waitFor(() -> adapter.getRooms().size() == 1 && !begins(adapter.getRooms().get(0)).contains(tomorrow + 9 * HOUR));
        } finally {
            AccountManager2.getInstance().saveOrgAdminMap(null);
        }
    }

    /**
     * Moves the room list to the given day through the date filter's picker, with the same steps
     * bookTomorrowAtTen takes.
     */
    private static void pickDay(RoomIndexActivity activity, long day) {
        tap(activity.findViewById(R.id.date_filter_layout));
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.setTime(day);
        tap(picker.findViewById(R.id.base_picker_confirm));
    }

    /** With no room admin, "become admin" and a first room: the index shows its setting tab at once. */
    @Test
    public void becomingTheRoomsAdminShowsTheSettingTab() throws Exception {
        RoomIndexActivity activity = open(0);
        View setting = activity.findViewById(R.id.tab_setting);
        // No admin map is saved, so the setting tab starts hidden.
        assertEquals(View.GONE, setting.getVisibility());
        View become = activity.findViewById(R.id.administration_btn);
        // The button appears only after the index's load, so the test waits for it.
        waitFor(become::isShown);
        tap(become);
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.base_dialog_confirm));
        AddRoomActivity add = Robolectric.buildActivity(AddRoomActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        ((EditText) add.findViewById(R.id.name_et)).setText("Harbour Room");
        tap(add.findViewById(R.id.save_tv));
        waitFor(add::isFinishing);
        // Checked on the index that was already open: the tab shows without reopening it.
        assertEquals(View.VISIBLE, setting.getVisibility());
    }

    /** Back from the approvals tab, the rooms tab's fragment kept its views and reloads its rooms into them. */
    @Test
    public void theRoomsTabComesBackFromTheApprovalsTabAndReloads() throws Exception {
        room(server, 7, "Harbour Room", true);
        RoomIndexActivity activity = open(0);
        RecyclerView list = activity.findViewById(R.id.room_list);
        MeetingRoomListAdapter adapter = (MeetingRoomListAdapter) list.getAdapter();
        waitFor(() -> adapter.getRooms().size() == 1);
        tap(activity.findViewById(R.id.tab_approval));
        // Waits until the approvals list exists and the room list is hidden, so the switch is
        // complete before a room is added.
        waitFor(() -> activity.findViewById(R.id.recycler_view) != null && !list.isShown());
        View approvals = activity.findViewById(R.id.recycler_view);

        room(server, 9, "Quay Room", false);
        tap(activity.findViewById(R.id.tab_room));
        waitFor(() -> adapter.getRooms().size() == 2 && list.isShown() && !approvals.isShown());
        // The same RecyclerView instance is found again, so the fragment reused its views rather
        // than building new ones.
        assertEquals(list, activity.findViewById(R.id.room_list));
    }

    /** The entry: the work tab's meeting room app is a web page; its bridge call getmeetingpage opens the index. */
    @Test
    public void theWorkTabsRoomPageOpensTheIndexThroughThePageBridge() throws Exception {
        // The organisation is saved and the cache reloaded so that WorkFragment loads the cards of
        // ORG.
        OrganizationVo org = new OrganizationVo();
        org.id = ORG;
        AppContext.getInstance().getOrgManager().saveOrganization(org);
        OrgCacheManager.getInstance().setOrgIds(Collections.singletonList(ORG), null);
        OrgCacheManager.getInstance().reload();
        WorkFragmentTest.card(server, 1, 1, "Common tools", WorkFragmentTest.app("310", "Rooms", "http://127.0.0.1/rooms"));
        ActivityController<AppCompatActivity> tab = Robolectric.buildActivity(AppCompatActivity.class).setup();
        screens.add(tab);
        AppCompatActivity host = tab.get();
        // commitNow adds the fragment synchronously, so its views can be searched straight away.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new WorkFragment()).commitNow();
        RecyclerView cards = host.findViewById(R.id.prv_work_list);
        RecyclerView[] apps = new RecyclerView[1];
        // Searches the laid-out cards for the first one holding an app list, repeating until the
        // cards have loaded.
        waitFor(() -> {
            layout(cards);
            for (int i = 0; i < cards.getChildCount() && apps[0] == null; i++) {
                apps[0] = cards.getChildAt(i).findViewById(R.id.rv_apps);
            }
            return apps[0] != null;
        });
        layout(apps[0]);
        tap(apps[0].findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ll_container));
        Intent page = shadowOf(host).getNextStartedActivity();
        assertEquals(CommonWebViewActivity.class.getName(), page.getComponent().getClassName());

        ActivityController<CommonWebViewActivity> webPage = Robolectric.buildActivity(CommonWebViewActivity.class, page).setup();
        screens.add(webPage);
        CommonWebViewActivity web = webPage.get();
        WebView view = webView(web.getWindow().getDecorView());
        // The bridge call carries the organisation as orgid, which must come back as the orgId
        // extra of the index.
        shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view,
                "native://getmeetingpage?data=" + Uri.encode("{\"orgid\":" + ORG + "}"));
        Intent index = shadowOf(web).getNextStartedActivity();
        assertEquals(RoomIndexActivity.class.getName(), index.getComponent().getClassName());
        assertEquals(ORG, index.getLongExtra("orgId", 0));
    }

    /**
     * Depth-first search of the view tree for the first WebView; it returns null when there is
     * none.
     */
    private static WebView webView(View view) {
        if (view instanceof WebView) return (WebView) view;
        if (!(view instanceof ViewGroup)) return null;
        for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
            WebView found = webView(((ViewGroup) view).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }
}
