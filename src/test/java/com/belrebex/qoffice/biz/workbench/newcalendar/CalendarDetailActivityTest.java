/*
 * Opens the shared-event and holiday detail screens against an in-process backend and checks what
 * they show and what their menus change. Each test seeds a row in a backend table and opens the
 * screen from the intent its static start records, or from the web bridge's openotherpage. It then
 * polls with waitFor until the loaded content appears, taps menu rows by index through tapMenu,
 * and asserts on the row or the screen. Edits go through CreateOrEditCalendarActivity, whose
 * result is handed back to the detail with receiveResult, after which the detail shows the new
 * values.
 */
package com.belrebex.qoffice.biz.workbench.newcalendar;

import static com.belrebex.qoffice.biz.workbench.WorkbenchSignIn.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.belrebex.core.common.jsbridge.SchemaController;
import com.belrebex.base.core.widget.timepicker.TimePickerDialog;
import com.belrebex.haxc.R;
import com.belrebex.qoffice.biz.workbench.WorkbenchSignIn;
import com.belrebex.qoffice.biz.workbench.holiday.HolidayDetailActivity;
import com.belrebex.qoffice.biz.work.OpenScreens;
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
import java.util.LinkedHashMap;
import java.util.Map;

import stubs.backend.BackendServer;
import stubs.backend.services.HolidayInfoService;
import stubs.backend.services.ScheduleShareService;

/**
 * A shared calendar event as the web agenda opens it (SchemaController: type 10): the server's event shows; its
 * creator turns his remind off, cancels it and deletes it. A holiday (type 6) shows its name and days.
 */
@RunWith(RobolectricTestRunner.class)
public class CalendarDetailActivityTest {
    /**
     * Started fresh for each test in start and stopped in end.
     */
    private BackendServer server;

    @Before
    public void start() throws Exception {
        OpenScreens.track();
        server = WorkbenchSignIn.start();
    }

    @After
    public void end() {
        OpenScreens.destroy();
        WorkbenchSignIn.stop(server);
    }

    /**
     * Opens the more menu and taps the row at the given index. The rows depend on the event's
     * state, so the same index can mean another action after a change: here index 1 is the remind
     * toggle at first and delete once the event is cancelled.
     */
    private static void tapMenu(Activity detail, int row) {
        detail.findViewById(R.id.more_fi).performClick();
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((ViewGroup) menu.getContentView()).getChildAt(row).performClick();
    }

    /**
     * Returns the label shown beside a value view: the text of the first child of the value view's
     * parent, such as the start label beside publish_time_tv.
     */
    private static String label(Activity detail, int value) {
        return ((TextView) ((ViewGroup) detail.findViewById(value).getParent()).getChildAt(0)).getText().toString();
    }

    @Test
    public void theServersEventShowsAndItsCreatorCancelsAndDeletesIt() throws Exception {
        Map<String, Object> event = new LinkedHashMap<>();
        // Id 12 is the one start passes. The event begins one day ahead (86_400_000 ms) and ends
        // 25 hours ahead (90_000_000 ms), so it lasts one hour.
        event.put("calendarId", 12L);
        event.put("content", "Product launch");
        event.put("beginTime", System.currentTimeMillis() + 86_400_000L);
        event.put("endTime", System.currentTimeMillis() + 90_000_000L);
        event.put("creatorUid", "501");
        event.put("creatorName", "Lin Wei");
        Map<String, Object> zhao = new LinkedHashMap<>();
        zhao.put("uid", "502");
        zhao.put("name", "Zhao Min");
        event.put("members", new ArrayList<>(Arrays.asList(zhao)));
        server.data().table(ScheduleShareService.TABLE).add(event);

        Activity agenda = Robolectric.buildActivity(Activity.class).setup().get();
        CalendarDetailActivity.start(agenda, 12L);
        CalendarDetailActivity detail = Robolectric.buildActivity(CalendarDetailActivity.class,
                shadowOf(agenda).getNextStartedActivity()).setup().get();
        TextView content = (TextView) detail.findViewById(R.id.content_tv);
        waitFor(() -> "Product launch".equals(content.getText().toString()));
        // The only member's name is shown on member_statue_tv.
        assertEquals("Zhao Min", ((TextView) detail.findViewById(R.id.member_statue_tv)).getText().toString());
        // the start and the end are labelled as such, not as a reminder's "sent at" and "remind at"
        assertEquals(detail.getString(R.string.workbench4_calendar_start), label(detail, R.id.publish_time_tv));
        assertEquals(detail.getString(R.string.workbench4_calendar_end), label(detail, R.id.remind_time_tv));

        // While the event is live, row 1 toggles the remind; the backend then holds the uids with
        // remind off on the row, here ["501"].
        tapMenu(detail, 1); // his remind: off
        waitFor(() -> Arrays.asList("501").equals(event.get("remindOff")));
        // Row 0 cancels the event, and the row's status becomes 1.
        tapMenu(detail, 0); // cancel
        waitFor(() -> Integer.valueOf(1).equals(event.get("status")));
        // the screen takes the cancel from the server's answer: its menu changes only then
        waitFor(() -> detail.getString(R.string.workbench4_remind_cancelled)
                .equals(((TextView) detail.findViewById(R.id.source_tv)).getText().toString()));
        // With cancel gone from the menu, delete moves up to row 1, and its confirm dialog must be
        // accepted before the backend removes the row.
        tapMenu(detail, 1); // delete, now that the cancel is gone from the menu
        ShadowDialog.getLatestDialog().findViewById(R.id.base_dialog_confirm).performClick();
        waitFor(detail::isFinishing);
        // The table ends up empty: the delete removes the event's row itself.
        assertEquals(0, server.data().table(ScheduleShareService.TABLE).size());
    }

    @Test
    public void aHolidayShowsItsNameAndDays() throws Exception {
        // The holiday spans from begin to begin + 6 days. The content shows the name, a newline,
        // then both dates formatted by TimeUtils.formatDate and joined by " - ".
        long begin = System.currentTimeMillis() + 86_400_000L;
        Map<String, Object> holiday = new LinkedHashMap<>();
        holiday.put("holidayId", 3L);
        holiday.put("name", "Spring Festival");
        holiday.put("beginTime", begin);
        holiday.put("endTime", begin + 6 * 86_400_000L);
        server.data().table(HolidayInfoService.TABLE).add(holiday);

        Activity agenda = Robolectric.buildActivity(Activity.class).setup().get();
        HolidayDetailActivity.start(agenda, 3L);
        HolidayDetailActivity detail = Robolectric.buildActivity(HolidayDetailActivity.class,
                shadowOf(agenda).getNextStartedActivity()).setup().get();
        TextView content = (TextView) detail.findViewById(R.id.content_tv);
        waitFor(() -> content.getText().toString().equals("Spring Festival\n" + TimeUtils.formatDate(begin)
                + " - " + TimeUtils.formatDate(begin + 6 * 86_400_000L)));
    }

    /** A holiday the server does not hold, opened by the web bridge (type 6), shows the server's error. */
    @Test
    public void anUnknownHolidayShowsAnErrorAndTheScreenStays() throws Exception {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        // openotherpage takes the page type and id as JSON; type 6 with id 4 records a
        // holiday-detail intent for an id that no seeded row holds.
        new SchemaController(page, null).openotherpage("1", "{\"type\": 6, \"id\": 4}");
        HolidayDetailActivity detail = Robolectric.buildActivity(HolidayDetailActivity.class,
                shadowOf(page).getNextStartedActivity()).setup().get();
        waitFor(() -> detail.getString(R.string.server_error).equals(ShadowToast.getTextOfLatestToast()));
        // The error is only shown as a toast, and the screen is not finished.
        assertFalse(detail.isFinishing());
    }

    /** The creator edits his event from its detail: its menu offered no Edit, so no event could be changed once made. */
    @Test
    public void itsCreatorEditsTheEventFromItsDetail() throws Exception {
        // Event 14 has no members, and in the creator's menu row 3 is the edit entry.
        Map<String, Object> event = new LinkedHashMap<>();
        event.put("calendarId", 14L);
        event.put("content", "Product launch");
        event.put("beginTime", System.currentTimeMillis() + 86_400_000L);
        event.put("endTime", System.currentTimeMillis() + 90_000_000L);
        event.put("creatorUid", "501");
        event.put("creatorName", "Lin Wei");
        server.data().table(ScheduleShareService.TABLE).add(event);
        Activity agenda = Robolectric.buildActivity(Activity.class).setup().get();
        CalendarDetailActivity.start(agenda, 14L);
        CalendarDetailActivity detail = Robolectric.buildActivity(CalendarDetailActivity.class,
                shadowOf(agenda).getNextStartedActivity()).setup().get();
        TextView content = (TextView) detail.findViewById(R.id.content_tv);
        waitFor(() -> "Product launch".equals(content.getText().toString()));

        tapMenu(detail, 3); // cancel, remind, delete, edit
        Intent edit = shadowOf(detail).getNextStartedActivity();
        // The edit form is built from the intent the detail recorded, so it loads the event the
        // detail passed and shows its current content.
        CreateOrEditCalendarActivity form = Robolectric.buildActivity(CreateOrEditCalendarActivity.class, edit).setup().get();
        assertEquals("Product launch", ((EditText) form.findViewById(R.id.content_et)).getText().toString());
        ((EditText) form.findViewById(R.id.content_et)).setText("Product launch, hall B");
        // right_tv saves; the form finishes once the save is through, and the row's content then
        // holds the new text.
        form.findViewById(R.id.right_tv).performClick();
        waitFor(form::isFinishing);
        assertEquals("Product launch, hall B", event.get("content"));

        // Robolectric does not deliver activity results by itself; receiveResult hands the form's
        // result code and intent to the detail, which must then show the new content.
        shadowOf(detail).receiveResult(edit, shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());
        waitFor(() -> "Product launch, hall B".equals(content.getText().toString()));
    }

    /**
     * The creator moves his event to another time from its detail: its form had no time, so the time stayed.
     * The form reads as an edit, and an end before the start is refused with the app's words.
     */
    @Test
    public void itsCreatorMovesTheEventToAnotherTime() throws Exception {
        Map<String, Object> event = new LinkedHashMap<>();
        event.put("calendarId", 15L);
        event.put("content", "Product launch");
        event.put("beginTime", System.currentTimeMillis() + 86_400_000L);
        event.put("endTime", System.currentTimeMillis() + 90_000_000L);
        event.put("creatorUid", "501");
        event.put("creatorName", "Lin Wei");
        server.data().table(ScheduleShareService.TABLE).add(event);
        Activity agenda = Robolectric.buildActivity(Activity.class).setup().get();
        CalendarDetailActivity.start(agenda, 15L);
        CalendarDetailActivity detail = Robolectric.buildActivity(CalendarDetailActivity.class,
                shadowOf(agenda).getNextStartedActivity()).setup().get();
        waitFor(() -> "Product launch".equals(((TextView) detail.findViewById(R.id.content_tv)).getText().toString()));

        tapMenu(detail, 3); // cancel, remind, delete, edit
        Intent edit = shadowOf(detail).getNextStartedActivity();
        CreateOrEditCalendarActivity form = Robolectric.buildActivity(CreateOrEditCalendarActivity.class, edit).setup().get();
        // The form's title reads workbench_calendar_modify, so it opens as an edit of an existing
        // event.
        assertEquals(form.getString(R.string.workbench_calendar_modify),
                ((TextView) form.findViewById(R.id.title)).getText().toString());
        // The new start is five days from today at 10:00:00.000 local time, and end = start + 2
        // hours (2 × 3_600_000 ms), so the event runs from 10:00 to 12:00.
        java.util.Calendar begin = java.util.Calendar.getInstance();
        begin.add(java.util.Calendar.DATE, 5);
        begin.set(java.util.Calendar.HOUR_OF_DAY, 10);
        begin.set(java.util.Calendar.MINUTE, 0);
        begin.set(java.util.Calendar.SECOND, 0);
        begin.set(java.util.Calendar.MILLISECOND, 0);
        long end = begin.getTimeInMillis() + 2 * 3_600_000L;
        form.findViewById(R.id.start_time_layout).performClick();
        ((TimePickerDialog) ShadowDialog.getLatestDialog()).setSelectedTime(begin.getTimeInMillis());
        ShadowDialog.getLatestDialog().findViewById(com.belrebex.base.R.id.base_picker_confirm).performClick();
        // An end one hour before the start (9:00 against 10:00) is refused with the
        // end_time_smaller toast. The end fields then show start + 2 hours, both the time of day
        // and the short date.
        form.findViewById(R.id.end_time_layout).performClick();
        ((TimePickerDialog) ShadowDialog.getLatestDialog()).setSelectedTime(begin.getTimeInMillis() - 3_600_000L);
        ShadowDialog.getLatestDialog().findViewById(com.belrebex.base.R.id.base_picker_confirm).performClick();
        assertEquals(form.getString(R.string.end_time_smaller), ShadowToast.getTextOfLatestToast());
        assertEquals(TimeUtils.formatTimeOfDay(end), ((TextView) form.findViewById(R.id.end_time_tv)).getText().toString());
        assertTrue(((TextView) form.findViewById(R.id.end_time_title_tv)).getText().toString()
                .startsWith("End " + TimeUtils.formatShortDate(end)));
        form.findViewById(R.id.end_time_layout).performClick();
        ((TimePickerDialog) ShadowDialog.getLatestDialog()).setSelectedTime(end);
        ShadowDialog.getLatestDialog().findViewById(com.belrebex.base.R.id.base_picker_confirm).performClick();
        // Saves with the valid range; once the result is handed back, the detail's start and end
        // must show the new times.
        form.findViewById(R.id.right_tv).performClick();
        waitFor(form::isFinishing);

        shadowOf(detail).receiveResult(edit, shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());
        TextView start = (TextView) detail.findViewById(R.id.publish_time_tv);
        // publish_time_tv carries the start and remind_time_tv the end, both formatted by
        // formatDateTime.
        waitFor(() -> TimeUtils.formatDateTime(begin.getTimeInMillis()).equals(start.getText().toString()));
        assertEquals(TimeUtils.formatDateTime(end), ((TextView) detail.findViewById(R.id.remind_time_tv)).getText().toString());
    }
}
