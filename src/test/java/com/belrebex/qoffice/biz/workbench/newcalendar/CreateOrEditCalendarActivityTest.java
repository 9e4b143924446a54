/*
 * Drives the calendar-event form end to end: each test has SchemaController.createcalendar start
 * the form from a bare host activity with a JSON payload, then builds the intent it started as the
 * real screen, saves it, and reads the stored event from the ScheduleShareService table of the
 * server that start obtains. An edit reopens the form through CreateOrEditCalendarActivity.start
 * with a CalendarVo that holds the stored calendarId. The visibility tests sign in as the invitee
 * before opening the detail, either directly or from the agenda. start and end must bracket every
 * test, so that screens tracked by OpenScreens are destroyed and the server is stopped.
 */
package com.belrebex.qoffice.biz.workbench.newcalendar;

import static com.belrebex.qoffice.biz.workbench.WorkbenchSignIn.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.belrebex.core.common.jsbridge.SchemaController;
import com.belrebex.haxc.R;
import com.belrebex.qoffice.IntentWrapper;
import com.belrebex.qoffice.biz.contacts.model.UserVo;
import com.belrebex.qoffice.biz.workbench.WorkbenchSignIn;
import com.belrebex.qoffice.biz.workbench.model.newcalendar.CalendarVo;
import com.belrebex.qoffice.biz.work.OpenScreens;
import com.belrebex.qoffice.biz.workbench.meetremind.MeetInviteScreensTest;
import com.zendarel.time.TimeUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import stubs.backend.BackendServer;
import stubs.backend.services.ScheduleShareService;

/**
 * A calendar event as a web page makes it (SchemaController.createcalendar): the form opens with the page's
 * content and members, the saved event reaches the server; opened again with its id, the edit replaces its content.
 * A colleague picked on the form is invited and sees the event.
 */
@RunWith(RobolectricTestRunner.class)
public class CreateOrEditCalendarActivityTest {
    /**
     * Reassigned by each start and handed back to WorkbenchSignIn.stop in end; its data() tables
     * are where the tests read what a save sent.
     */
    private BackendServer server;

    @Before
    public void start() throws Exception {
        // Called before any screen is built, and paired with OpenScreens.destroy in end.
        OpenScreens.track();
        server = WorkbenchSignIn.start();
    }

    @After
    public void end() {
        OpenScreens.destroy();
        WorkbenchSignIn.stop(server);
    }

    /**
     * Builds the form from the intent the host last started and runs it through setup, so the form
     * is created, started and resumed. getNextStartedActivity takes that intent off the host's
     * queue, so each call needs a fresh start on page.
     */
    private static CreateOrEditCalendarActivity open(Activity page) {
        return Robolectric.buildActivity(CreateOrEditCalendarActivity.class,
                shadowOf(page).getNextStartedActivity()).setup().get();
    }

    /**
     * After setting the content, this taps the title bar's right button to save. The wait keeps
     * the result-code check from running before the save has finished the screen.
     */
    private static void save(CreateOrEditCalendarActivity screen, String content) throws Exception {
        ((EditText) screen.findViewById(R.id.content_et)).setText(content);
        screen.findViewById(R.id.right_tv).performClick();
        waitFor(screen::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
    }

    @Test
    public void anEventFromAWebPageIsCreatedThenEdited() throws Exception {
        // The host that plays the web page; createcalendar starts the form from it, and open
        // collects that start.
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        // The payload's times are epoch milliseconds exactly one hour apart: 1900003600000 -
        // 1900000000000 = 3600000.
        new SchemaController(page, null).createcalendar("cb1", "{\"content\": \"Product launch\","
                + " \"beginTime\": 1900000000000, \"endTime\": 1900003600000,"
                + " \"users\": [{\"uid\": \"502\", \"name\": \"Zhao Min\"}]}");
        CreateOrEditCalendarActivity screen = open(page);
        // The form opens prefilled from the payload, and its members row shows each user's name.
        assertEquals("Product launch", ((EditText) screen.findViewById(R.id.content_et)).getText().toString());
        assertEquals("Zhao Min", ((TextView) screen.findViewById(R.id.members_tv)).getText().toString());
        // The typed content replaces the payload's, so the assertions below prove the typed text
        // is what gets saved.
        save(screen, "Product launch, hall B");

        // The live table list, kept so the edit below can be checked against the same rows.
        List<Map<String, Object>> rows = server.data().table(ScheduleShareService.TABLE);
        assertEquals(1, rows.size());
        // This map is held on purpose: the assertion after the edit reads it again, so it passes
        // only if the edit updates this stored row in place.
        Map<String, Object> event = rows.get(0);
        assertEquals("Product launch, hall B", event.get("content"));
        assertEquals(1_900_000_000_000L, ((Number) event.get("beginTime")).longValue());
        // The member is stored as a map within a list under members, keeping the payload's name.
        assertEquals("Zhao Min", ((Map<?, ?>) ((List<?>) event.get("members")).get(0)).get("name"));

        // Only the id and the two times are set. The content comes from what the edit types, which
        // lets the test tell a replacing edit from a second create.
        CalendarVo held = new CalendarVo();
        held.setCalendarId(((Number) event.get("calendarId")).longValue());
        held.setBeginTime(1_900_000_000_000L);
        held.setEndTime(1_900_003_600_000L);
        // Request code 141; start queues the edit intent on page for open to pick up.
        CreateOrEditCalendarActivity.start(page, held, 141);
        save(open(page), "Product launch moved");
        // Still one row, so the edit did not add a second event.
        assertEquals(1, rows.size());
        assertEquals("Product launch moved", event.get("content"));
    }

    /** Saved with no content, the event's form said "What to remind of" (a reminder's label): it asks what the event is. */
    @Test
    public void anEventSavedWithNoContentAsksWhatItIs() throws Exception {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        // The content is present but empty, so the form opens with nothing to save.
        new SchemaController(page, null).createcalendar("cb1", "{\"content\": \"\"}");
        CreateOrEditCalendarActivity screen = open(page);
        // The save is tapped directly rather than through save(), because that helper waits for a
        // finish this refused save never reaches.
        screen.findViewById(R.id.right_tv).performClick();
        assertEquals("Write what the event is about", ShadowToast.getTextOfLatestToast());
        // The refused save never reaches the server.
        assertTrue(server.data().table(ScheduleShareService.TABLE).isEmpty());
    }

    /** The picker opens with the page's member picked: confirmed, the event keeps him. */
    @Test
    public void thePickerOpensWithThePagesMembersPicked() throws Exception {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        new SchemaController(page, null).createcalendar("cb1", "{\"content\": \"Product launch\","
                + " \"users\": [{\"uid\": \"502\", \"name\": \"Zhao Min\"}]}");
        CreateOrEditCalendarActivity screen = open(page);
        // The helper is given the label it expects on the picker's confirm button when the picker
        // opens with the page's one member already chosen.
        MeetInviteScreensTest.confirmThePickerAsItOpens(screen, screen.findViewById(R.id.members_tv), "OK (1/500)");
        save(screen, "Product launch");
        Map<String, Object> event = server.data().table(ScheduleShareService.TABLE).get(0);
        // The uid from the payload survives the trip through the picker into the stored event.
        assertEquals("502", ((Map<?, ?>) ((List<?>) event.get("members")).get(0)).get("uid"));
    }

    /** A colleague invited in the form (the person picker on Members) is the event's member and, signed in, sees it. */
    @Test
    public void aColleagueInvitedInTheFormSeesTheEvent() throws Exception {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        new SchemaController(page, null).createcalendar("cb1", "{\"content\": \"Product launch\","
                + " \"beginTime\": 1900000000000, \"endTime\": 1900003600000}");
        CreateOrEditCalendarActivity screen = open(page);
        screen.findViewById(R.id.members_tv).performClick();
        // This builds the picker's answer by hand: a userList extra holding one UserVo, written
        // through IntentWrapper.
        Intent picked = new Intent();
        IntentWrapper.putExtra(picked, "userList", new ArrayList<>(Arrays.asList(new UserVo(502L, "Chen Yu"))));
        // The answer is delivered against the intent the members tap started, as a confirmed
        // picker would return it.
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivity(), Activity.RESULT_OK, picked);
        save(screen, "Product launch");

        // The id of the stored event, which the invitee's detail is opened with.
        long id = ((Number) server.data().table(ScheduleShareService.TABLE).get(0).get("calendarId")).longValue();
        // After this the requests go out as uid 502, the member picked above.
        WorkbenchSignIn.signInAs("13800000002", "chen-pass-2", "502", "Chen Yu");
        CalendarDetailActivity.start(page, id);
        CalendarDetailActivity detail = Robolectric.buildActivity(CalendarDetailActivity.class,
                shadowOf(page).getNextStartedActivity()).setup().get();
        // The detail loads its event asynchronously, so the test waits for the content instead of
        // reading it at once.
        waitFor(() -> "Product launch".equals(((TextView) detail.findViewById(R.id.content_tv)).getText().toString()));
        // The invitee sees himself on the event's member row.
        assertEquals("Chen Yu", ((TextView) detail.findViewById(R.id.member_statue_tv)).getText().toString());
    }

    /** An event made in the app is on an invitee's agenda on its day, and opens its detail. */
    @Test
    public void anEventMadeInTheAppIsOnItsInviteesAgendaAndOpensFromThere() throws Exception {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        new SchemaController(page, null).createcalendar("cb1", "{\"content\": \"Product launch\","
                + " \"beginTime\": 1900000000000, \"endTime\": 1900003600000,"
                + " \"users\": [{\"uid\": \"502\", \"name\": \"Chen Yu\"}]}");
        save(open(page), "Product launch");

        WorkbenchSignIn.signInAs("13800000002", "chen-pass-2", "502", "Chen Yu");
        // The test relies on the agenda listing the event under its begin time for uid 502, and
        // opening its detail from there.
        Activity detail = WorkbenchSignIn.openFromAgenda(page,
                WorkbenchSignIn.agendaRow(10, "Product launch", 1_900_000_000_000L));
        waitFor(() -> "Product launch".equals(((TextView) detail.findViewById(R.id.content_tv)).getText().toString()));
    }

    /** An event added on the web agenda with no time read "Start 1月1日" and was kept on 1 January 1970, off the agenda. */
    @Test
    public void anEventAddedWithNoTimeStartsAtTheNextHourOnTheAgenda() throws Exception {
        // Read before the save: the form saved with no time is expected to take this default
        // start, and the agenda is searched on that instant.
        long next = TimeUtils.getDefaultRemindTime();
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        new SchemaController(page, null).createcalendar("cb1", "{\"content\": \"Product launch\"}");
        save(open(page), "Product launch");

        Activity detail = WorkbenchSignIn.openFromAgenda(page, WorkbenchSignIn.agendaRow(10, "Product launch", next));
        waitFor(() -> "Product launch".equals(((TextView) detail.findViewById(R.id.content_tv)).getText().toString()));
        // The detail's time row must show the default start, formatted by the same TimeUtils call,
        // instead of the epoch's first day.
        assertEquals(TimeUtils.formatDateTime(next), ((TextView) detail.findViewById(R.id.publish_time_tv)).getText().toString());
    }
}
