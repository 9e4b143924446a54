/*
 * Exercises CreateOrEditNewRemindActivity from three entry points: start with a prefilled
 * TeamRemindVo, the work tab's bare start, and WorkbenchNavigator.openSchedule. Each test builds
 * the started intent as the real screen, fills the form, taps the title bar's right button and
 * waits for the screen to finish before reading the TeamRemindService table, because the save is
 * asynchronous. The last test follows the saved schedule onto the agenda, finishes it from the
 * detail's popup menu and checks that it leaves the agenda.
 */
package com.belrebex.qoffice.biz.workbench.newremind;

import static com.belrebex.qoffice.biz.workbench.WorkbenchSignIn.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.belrebex.haxc.R;
import com.belrebex.qoffice.biz.contacts.SelectPersonActivity;
import com.belrebex.qoffice.biz.contacts.model.UserVo;
import com.belrebex.qoffice.IntentWrapper;
import com.belrebex.qoffice.biz.workbench.WorkbenchSignIn;
import com.belrebex.qoffice.biz.workbench.model.teamremind.TeamRemindVo;
import com.belrebex.qoffice.biz.work.OpenScreens;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.belrebex.base.core.widget.timepicker.TimePickerDialog;
import com.belrebex.qoffice.biz.workbench.WorkbenchNavigator;
import com.zendarel.time.TimeUtils;

import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import stubs.backend.BackendServer;
import stubs.backend.services.TeamRemindService;

/**
 * A reminder made from a mail: the create screen opens with the mail's subject as its content, and the saved
 * reminder reaches the server as a new (personal) reminder, at its passed remind time.
 */
@RunWith(RobolectricTestRunner.class)
public class CreateOrEditNewRemindActivityTest {
    /**
     * Set by each start and stopped in end; its TeamRemindService table holds what each save sent.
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

    @Test
    public void aReminderFromAMailIsCreatedAsANewReminder() throws Exception {
        // Bare host that plays the mail screen; start queues the form's intent on it.
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        TeamRemindVo remindVo = new TeamRemindVo();
        remindVo.setContent("Budget review");
        remindVo.setRemindTime(1_900_000_000_000L);
        // Request code 143. The vo carries only content and remind time, and nothing marks it as
        // new, yet the saved row below must have newRemind true.
        CreateOrEditNewRemindActivity.start(caller, remindVo, 143);

        Intent started = shadowOf(caller).getNextStartedActivity();
        // setup runs onCreate, which fills the form from the vo in the intent before the content
        // is read.
        CreateOrEditNewRemindActivity screen = Robolectric.buildActivity(CreateOrEditNewRemindActivity.class, started).setup().get();
        EditText content = screen.findViewById(R.id.content_et);
        assertEquals("Budget review", content.getText().toString());
        // The typed content differs from the mail's subject, so the row must hold the edited text
        // and not the passed one.
        content.setText("Budget review with Chen Yu");
        screen.findViewById(R.id.right_tv).performClick();

        // Rows are read only after the screen finishes, which is after the asynchronous save has
        // returned.
        waitFor(screen::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        List<Map<String, Object>> rows = server.data().table(TeamRemindService.TABLE);
        assertEquals(1, rows.size());
        assertEquals(true, rows.get(0).get("newRemind"));
        assertEquals("Budget review with Chen Yu", rows.get(0).get("content"));
        // The passed time reaches the server unchanged: 1900000000000 ms in, 1900000000000 ms
        // stored.
        assertEquals(1_900_000_000_000L, ((Number) rows.get(0).get("remindTime")).longValue());
        // The long from getLongExtra is boxed to a Long, so this holds only if the row stores
        // remindId as a Long. The fallback 0 makes a missing extra fail too.
        assertEquals(rows.get(0).get("remindId"), shadowOf(screen).getResultIntent().getLongExtra("remindId", 0));
    }

    /** The work tab's note: its form's "Add members" box did nothing, so no one could be put on a new reminder. */
    @Test
    @SuppressWarnings("unchecked")
    public void aNoteRemindsTheMembersPickedInItsForm() throws Exception {
        Activity work = Robolectric.buildActivity(Activity.class).setup().get();
        // The work tab's start takes no vo, so the form opens empty.
        CreateOrEditNewRemindActivity.start(work);
        CreateOrEditNewRemindActivity screen = Robolectric.buildActivity(CreateOrEditNewRemindActivity.class,
                shadowOf(work).getNextStartedActivity()).setup().get();
        ((EditText) screen.findViewById(R.id.content_et)).setText("Send the contract");
        screen.findViewById(R.id.members_tv).performClick();
        Intent picker = shadowOf(screen).getNextStartedActivity();
        // The members tap must start the person picker, checked by the component's class name.
        assertEquals(SelectPersonActivity.class.getName(), picker.getComponent().getClassName());
        Intent picked = new Intent();
        // The picker's answer is built by hand as a userList of one UserVo with uid 502L.
        IntentWrapper.putExtra(picked, "userList", new ArrayList<>(Arrays.asList(new UserVo(502L, "Chen Yu"))));
        shadowOf(screen).receiveResult(picker, Activity.RESULT_OK, picked);
        // The members row shows the picked name before the save.
        assertEquals("Chen Yu", ((android.widget.TextView) screen.findViewById(R.id.members_tv)).getText().toString());
        screen.findViewById(R.id.right_tv).performClick();

        waitFor(screen::isFinishing);
        List<Map<String, Object>> rows = server.data().table(TeamRemindService.TABLE);
        assertEquals(1, rows.size());
        // The uid given as the long 502L is stored as the string "502".
        assertEquals("502", ((Map<String, Object>) ((List<?>) rows.get(0).get("members")).get(0)).get("uid"));
    }

    /** The work tab's schedule: its form had no time, so every schedule reminded at the next full hour. */
    @Test
    public void aScheduleFromTheWorkTabRemindsAtTheTimePicked() throws Exception {
        Activity work = Robolectric.buildActivity(Activity.class).setup().get();
        // The schedule entry point, opened with null for its second argument.
        WorkbenchNavigator.getInstance().openSchedule(work, null);
        CreateOrEditNewRemindActivity screen = Robolectric.buildActivity(CreateOrEditNewRemindActivity.class,
                shadowOf(work).getNextStartedActivity()).setup().get();
        ((EditText) screen.findViewById(R.id.content_et)).setText("Call the bank");
        // The target is three days ahead at 09:30:00.000. Seconds and milliseconds are zeroed so
        // the stored time can be compared exactly with the one picked.
        Calendar at = Calendar.getInstance();
        at.add(Calendar.DATE, 3);
        at.set(Calendar.HOUR_OF_DAY, 9);
        at.set(Calendar.MINUTE, 30);
        at.set(Calendar.SECOND, 0);
        at.set(Calendar.MILLISECOND, 0);
        // Tapping the time row opens the picker dialog, which is then taken as the latest dialog.
        screen.findViewById(R.id.remind_time_layout).performClick();
        ((TimePickerDialog) ShadowDialog.getLatestDialog()).setSelectedTime(at.getTimeInMillis());
        // The confirm button belongs to the base module's R, not the app's.
        ShadowDialog.getLatestDialog().findViewById(com.belrebex.base.R.id.base_picker_confirm).performClick();
        // The label is checked against the same TimeUtils format, proving the form took the picked
        // time.
        assertEquals(TimeUtils.formatDateTime(at.getTimeInMillis()),
                ((android.widget.TextView) screen.findViewById(R.id.remind_time_tv)).getText().toString());
        screen.findViewById(R.id.right_tv).performClick();

        waitFor(screen::isFinishing);
        List<Map<String, Object>> rows = server.data().table(TeamRemindService.TABLE);
        // Exact equality: the form must not round the picked time, for example to the next full
        // hour.
        assertEquals(at.getTimeInMillis(), ((Number) rows.get(0).get("remindTime")).longValue());
    }

    /** The work tab's schedule is on the agenda on its day, opens its detail, goes when finished. */
    @Test
    public void aScheduleFromTheWorkTabIsOnTheAgendaAndOpensFromThere() throws Exception {
        Activity work = Robolectric.buildActivity(Activity.class).setup().get();
        WorkbenchNavigator.getInstance().openSchedule(work, null);
        CreateOrEditNewRemindActivity screen = Robolectric.buildActivity(CreateOrEditNewRemindActivity.class,
                shadowOf(work).getNextStartedActivity()).setup().get();
        ((EditText) screen.findViewById(R.id.content_et)).setText("Call the bank");
        // The default time is read back from the label so the agenda can be searched on the day
        // the form showed; parseDateTime only recovers what the label displays.
        long at = TimeUtils.parseDateTime(((TextView) screen.findViewById(R.id.remind_time_tv)).getText().toString());
        screen.findViewById(R.id.right_tv).performClick();
        waitFor(screen::isFinishing);

        // The test relies on the agenda listing the schedule on that day and opening its detail.
        Activity detail = WorkbenchSignIn.openFromAgenda(work, WorkbenchSignIn.agendaRow(5, "Call the bank", at));
        TextView content = (TextView) detail.findViewById(R.id.content_tv);
        waitFor(() -> "Call the bank".equals(content.getText().toString()));
        // The more button opens a popup menu; child 0 of its content view is the finished entry.
        detail.findViewById(R.id.more_fi).performClick();
        ((ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView())
                .getChildAt(0).performClick(); // finished
        // Finishing the schedule closes its detail.
        waitFor(detail::isFinishing);
        // Once finished, the schedule no longer has an agenda row for that day.
        assertNull(WorkbenchSignIn.agendaRow(5, "Call the bank", at));
    }
}
