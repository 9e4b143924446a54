package com.belrebex.qoffice.biz.meetingroom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.v4.graphics.ColorUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.belrebex.haxc.R;
import com.belrebex.qoffice.biz.contacts.model.AdminInfo;
import com.belrebex.qoffice.biz.contacts.orgstruct.OrgStructActivityTest;
import com.belrebex.qoffice.biz.meetingroom.model.RoomVo;
import com.belrebex.qoffice.biz.meetingroom.view.DayTimeSelectView;
import com.belrebex.qoffice.biz.persondetail.activity.PersonDetailActivityTest;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import stubs.backend.BackendServer;
import stubs.backend.services.MeetingInviteService;
import stubs.backend.services.MeetingRoomBookingService;

/**
 * Booking a room for a span of a day (OrderRoomActivity, opened from a room of the index): a booking without a
 * subject is refused on the screen, one that clashes with another booking is refused by the server's check, a
 * free span is sent as a meeting invitation (MeetingInviteDetail) that books the room.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderRoomActivityTest {
    private static final long HOUR = RoomIndexActivityTest.HOUR;
    private BackendServer server;
    private long tomorrow;

    @Before
    public void start() throws Exception {
        OpenScreens.track();
        server = RoomIndexActivityTest.startSignedIn();
        RoomIndexActivityTest.room(server, 7, "Harbour Room", false);
        tomorrow = TimeUtils.getDayStart(System.currentTimeMillis()) + 24 * HOUR;
    }

    @After
    public void end() {
        OpenScreens.destroy();
        CollectionServiceImplTest.stop(server);
    }

    private OrderRoomActivity open() {
        RoomVo room = new RoomVo();
        room.setOrgId(RoomIndexActivityTest.ORG);
        room.setRoomId(7);
        room.setName("Harbour Room");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderRoomActivity.class);
        intent.putExtra("room", room);
        intent.putExtra("date", tomorrow);
        return Robolectric.buildActivity(OrderRoomActivity.class, intent).setup().get();
    }

    private static void pick(OrderRoomActivity activity, String subject, int firstCell, int lastCell) {
        ((EditText) activity.findViewById(R.id.content_et)).setText(subject);
        DayTimeSelectView cells = activity.findViewById(R.id.select_time_view);
        assertTrue(cells.onCellClick(firstCell));
        assertTrue(cells.onCellClick(lastCell));
    }

    @Test
    public void theBackKeyClosesTheScreen() {
        OrderRoomActivity activity = open();
        RoomIndexActivityTest.tap(activity.findViewById(R.id.back));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void refusesABookingWithoutSubject() {
        OrderRoomActivity activity = open();
        pick(activity, "  ", 20, 21);
        RoomIndexActivityTest.tap(activity.findViewById(R.id.right_tv));
        assertEquals(activity.getString(R.string.rooms_subject_empty), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        assertTrue(server.data().table(MeetingInviteService.TABLE).isEmpty());
    }

    @Test
    public void refusesASpanThatClashesWithAnotherBooking() throws Exception {
        RoomIndexActivityTest.booking(server, 1, 7, "502", "Chen Yu", tomorrow + 15 * HOUR, tomorrow + 16 * HOUR, -1);
        OrderRoomActivity activity = open();
        DayTimeSelectView cells = activity.findViewById(R.id.select_time_view);
        OrgStructActivityTest.waitFor(() -> !cells.onCellClick(30));
        // booked by someone else after the screen showed the day
        RoomIndexActivityTest.booking(server, 2, 7, "502", "Chen Yu", tomorrow + 10 * HOUR + HOUR / 2,
                tomorrow + 11 * HOUR + HOUR / 2, -1);
        pick(activity, "Budget review", 20, 21);
        RoomIndexActivityTest.tap(activity.findViewById(R.id.right_tv));
        OrgStructActivityTest.waitFor(() -> activity.getString(R.string.rooms_time_clash).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.isFinishing());
        assertTrue(server.data().table(MeetingInviteService.TABLE).isEmpty());
        // the day reloads with the other booking, whose cells can no longer be picked, and the form shows no span picked
        OrgStructActivityTest.waitFor(() -> !cells.onCellClick(21));
        assertEquals("", ((TextView) activity.findViewById(R.id.time_tv)).getText().toString());
    }

    @Test
    public void booksAFreeSpan() throws Exception {
        RoomIndexActivityTest.booking(server, 1, 7, "502", "Chen Yu", tomorrow + 9 * HOUR, tomorrow + 10 * HOUR, -1);
        OrderRoomActivity activity = open();
        DayTimeSelectView cells = activity.findViewById(R.id.select_time_view);
        OrgStructActivityTest.waitFor(() -> !cells.onCellClick(18));
        pick(activity, "Budget review", 20, 21);
        assertEquals(tomorrow + 10 * HOUR, cells.getBeginTime());
        assertEquals(tomorrow + 11 * HOUR, cells.getEndTime());
        RoomIndexActivityTest.tap(activity.findViewById(R.id.right_tv));
        OrgStructActivityTest.waitFor(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // the meeting is kept and the room booked for it
        Map<String, Object> meeting = server.data().table(MeetingInviteService.TABLE).get(0);
        assertEquals("Budget review", meeting.get("content"));
        Map<String, Object> booked = server.data().first(MeetingRoomBookingService.TABLE, "meetingInviteId", meeting.get("meetingId"));
        assertEquals(7L, booked.get("roomId"));
        assertEquals(tomorrow + 10 * HOUR, booked.get("beginTime"));
        assertEquals(tomorrow + 11 * HOUR, booked.get("endTime"));
    }

    /** The day's last half hours picked (23:00-24:00): the form's time line tells them ("date ～ next date" before). */
    @Test
    public void theDaysLastHalfHoursPickedShowTheirTimes() {
        OrderRoomActivity activity = open();
        RoomIndexActivityTest.tap(((DayTimeSelectView) activity.findViewById(R.id.select_time_view)).getChildAt(46));
        RoomIndexActivityTest.tap(((DayTimeSelectView) activity.findViewById(R.id.select_time_view)).getChildAt(47));
        String line = ((TextView) activity.findViewById(R.id.time_tv)).getText().toString();
        assertTrue(line, line.endsWith("23:00-00:00"));
    }

    /** A booked half hour and the picked ones read on their colours (the theme's grey words read at 4.0 and 2.9). */
    @Test
    public void theBookedAndPickedHalfHoursCanBeRead() throws Exception {
        RoomIndexActivityTest.booking(server, 1, 7, "502", "Chen Yu", tomorrow + 9 * HOUR, tomorrow + 10 * HOUR, -1);
        OrderRoomActivity activity = open();
        DayTimeSelectView cells = activity.findViewById(R.id.select_time_view);
        OrgStructActivityTest.waitFor(() -> !cells.onCellClick(18));
        RoomIndexActivityTest.tap(cells.getChildAt(20));
        for (int cell : new int[]{18, 20}) {
            TextView words = (TextView) cells.getChildAt(cell);
            double contrast = ColorUtils.calculateContrast(words.getCurrentTextColor(),
                    ((ColorDrawable) words.getBackground()).getColor());
            assertTrue(words.getText() + ": " + contrast, contrast >= 4.5);
        }
    }

    /** A booked half hour reads its time, then its booker's name whole in its cell ("22:00  Su" over "Lan" before). */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void aBookedHalfHourReadsItsBookersNameWhole() throws Exception {
        RoomIndexActivityTest.booking(server, 1, 7, "502", "Su Lan", tomorrow + 22 * HOUR, tomorrow + 23 * HOUR, -1);
        OrderRoomActivity activity = open();
        DayTimeSelectView cells = activity.findViewById(R.id.select_time_view);
        OrgStructActivityTest.waitFor(() -> !cells.onCellClick(44));
        shadowOf(Looper.getMainLooper()).idle();
        TextView words = (TextView) cells.getChildAt(44);
        android.text.Layout lines = words.getLayout();
        assertEquals(2, lines.getLineCount());
        assertEquals("Su Lan", words.getText().subSequence(lines.getLineStart(1), lines.getLineEnd(1)).toString());
        assertTrue(lines.getLineWidth(1) <= words.getWidth());
    }

    /**
     * A room admin taps a booked half hour: its booking's dialog, as the app lays it out, shows the booker, time and
     * purpose each on a line, on its own background, with its keys inside its window; cancelling it frees the span.
     */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void anAdminCancelsABookingFromItsBookedCell() throws Exception {
        AdminInfo admin = new AdminInfo();
        admin.setUid("501");
        admin.setRoles(new ArrayList<>(Arrays.asList(9)));
        AccountManager2.getInstance().saveOrgAdminMap(Collections.singletonMap(String.valueOf(RoomIndexActivityTest.ORG),
                (List<AdminInfo>) new ArrayList<>(Arrays.asList(admin))));
        try {
            Map<String, Object> theirs = RoomIndexActivityTest.booking(server, 1, 7, "502", "Chen Yu",
                    tomorrow + 15 * HOUR, tomorrow + 16 * HOUR, -1);
            OrderRoomActivity activity = open();
            DayTimeSelectView cells = activity.findViewById(R.id.select_time_view);
            OrgStructActivityTest.waitFor(() -> !cells.onCellClick(30), 400);
            RoomIndexActivityTest.tap(cells.getChildAt(30));
            Dialog booking = ShadowDialog.getLatestDialog();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("Chen Yu", ((TextView) booking.findViewById(R.id.name_tv)).getText().toString());
            // the window was 161 px wide: a letter of the name a line, the time over four, the keys below its bottom
            for (int id : new int[]{R.id.name_tv, R.id.time_tv, R.id.reason_tv}) {
                assertEquals(1, ((TextView) booking.findViewById(id)).getLineCount());
            }
            View window = booking.getWindow().getDecorView();
            for (int id : new int[]{R.id.cancel_tv, R.id.know_tv}) {
                View key = booking.findViewById(id);
                int[] at = new int[2];
                key.getLocationInWindow(at);
                assertTrue(new Rect(0, 0, window.getWidth(), window.getHeight())
                        .contains(new Rect(at[0], at[1], at[0] + key.getWidth(), at[1] + key.getHeight())));
            }
            assertNotNull(((ViewGroup) booking.findViewById(android.R.id.content)).getChildAt(0).getBackground());
            // its words read on its white card (the dark dialog theme's default grey did not: contrast 1.9)
            for (int id : new int[]{R.id.name_tv, R.id.time_tv, R.id.contact_tv, R.id.reason_tv, R.id.know_tv}) {
                double contrast = PersonDetailActivityTest.contrast(booking, booking.findViewById(id));
                assertTrue(((TextView) booking.findViewById(id)).getText() + ": " + contrast, contrast >= 4.5);
            }
            RoomIndexActivityTest.tap(booking.findViewById(R.id.cancel_tv));
            OrgStructActivityTest.waitFor(() -> Boolean.TRUE.equals(theirs.get("canceled")), 400);
            OrgStructActivityTest.waitFor(() -> cells.onCellClick(30), 400);
        } finally {
            AccountManager2.getInstance().saveOrgAdminMap(null);
        }
    }
}
