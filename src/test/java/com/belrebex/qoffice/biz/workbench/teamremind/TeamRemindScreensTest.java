/*
 * Runs team reminders through their form and detail screens, all launched from one shared host,
 * agenda, and checks the TeamRemindService table on the server obtained in start. sent and
 * timedReminder create a reminder through the form; detail and state open TeamRemindDetailActivity
 * and wait until its content has loaded; tapMenu opens the detail's more popup and taps a row by
 * index. Two tests seed rows into the table as plain maps, then watch those same maps for the
 * remindOff, finishedBy and deletedBy lists the server records. A sign-in with uid 502 shows the
 * member's view.
 */
package com.belrebex.qoffice.biz.workbench.teamremind;

import static com.belrebex.qoffice.biz.workbench.WorkbenchSignIn.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.belrebex.base.qoffice.biz.orderroom.model.TeamRemindMemberVo;
import com.belrebex.core.common.jsbridge.SchemaController;
import com.belrebex.haxc.R;
import com.belrebex.qoffice.biz.workbench.WorkbenchSignIn;
import com.belrebex.qoffice.biz.workbench.model.teamremind.TeamRemindVo;
import com.belrebex.qoffice.biz.workbench.newremind.NewRemindDetailActivity;
import com.belrebex.qoffice.biz.work.OpenScreens;
import com.belrebex.qoffice.biz.workbench.meetremind.MeetInviteScreensTest;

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
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import stubs.backend.BackendServer;
import stubs.backend.services.TeamRemindService;

/**
 * Team reminders against the backend stand-in, opened as the web agenda opens them (SchemaController): one sent
 * with its members from the form; one received shown from the server, its remind turned off and deleted; a new
 * (personal) reminder shown, its remind turned off and finished.
 */
@RunWith(RobolectricTestRunner.class)
public class TeamRemindScreensTest {
    private BackendServer server;
    /**
     * Created afresh in start. Each start helper queues its intent here, and the next
     * getNextStartedActivity on it takes that intent.
     */
    private Activity agenda;

    @Before
    public void start() throws Exception {
        OpenScreens.track();
        server = WorkbenchSignIn.start();
        agenda = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void end() {
        OpenScreens.destroy();
        WorkbenchSignIn.stop(server);
    }

    /** "Hand in the reports" to Zhao Min (502), saved from the form as the web agenda opens it with him. */
    private CreateOrEditTeamRemindActivity sent() throws Exception {
        // The web agenda's vo: one member, uid 502, with remind set, and fromSource 4.
        TeamRemindVo vo = new TeamRemindVo();
        TeamRemindMemberVo zhao = new TeamRemindMemberVo("502", "Zhao Min");
        zhao.setRemind(true);
        vo.setMembers(new ArrayList<>(Arrays.asList(zhao)));
        vo.setFromSource(4);
        // Request code 142.
        CreateOrEditTeamRemindActivity.start(agenda, vo, 142);
        CreateOrEditTeamRemindActivity form = Robolectric.buildActivity(CreateOrEditTeamRemindActivity.class,
                shadowOf(agenda).getNextStartedActivity()).setup().get();
        ((EditText) form.findViewById(R.id.content_et)).setText("Hand in the reports");
        form.findViewById(R.id.right_tv).performClick();
        // The form is returned after it finishes, so callers can read its views and its result
        // intent.
        waitFor(form::isFinishing);
        return form;
    }

    @Test
    @SuppressWarnings("unchecked")
    public void aReminderIsSentToItsMembers() throws Exception {
        CreateOrEditTeamRemindActivity form = sent();
        assertEquals("Zhao Min", ((TextView) form.findViewById(R.id.members_tv)).getText().toString());
        assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());
        List<Map<String, Object>> rows = server.data().table(TeamRemindService.TABLE);
        assertEquals(1, rows.size());
        assertEquals("Hand in the reports", rows.get(0).get("content"));
        // The creator is expected to be uid 501, the account that start signs in.
        assertEquals("501", rows.get(0).get("creatorUid"));
        // The member's uid is stored as the string "502".
        assertEquals("502", ((Map<String, Object>) ((List<?>) rows.get(0).get("members")).get(0)).get("uid"));
        // The id in the result intent is boxed to a Long and must equal the row's stored remindId.
        assertEquals(rows.get(0).get("remindId"), shadowOf(form).getResultIntent().getLongExtra("remindId", 0));
        // On the agenda of the day it is sent, his and its member's
        assertNotNull(WorkbenchSignIn.agendaRow(2, "Hand in the reports", System.currentTimeMillis()));
        // From here on the agenda is read as uid 502, the member, who must find the same reminder
        // today.
        WorkbenchSignIn.signInAs("13800000002", "chen-pass-2", "502", "Chen Yu");
        assertNotNull(WorkbenchSignIn.agendaRow(2, "Hand in the reports", System.currentTimeMillis()));
    }

    /** The web agenda's reminder timed for the given time, saved from its form: its id. */
    private long timedReminder(long time) throws Exception {
        // The web agenda's createremind, with content and an epoch-millisecond time and "1" as its
        // first argument.
        new SchemaController(agenda, null).createremind("1",
                "{\"content\": \"Book the hall\", \"time\": " + time + "}");
        CreateOrEditTeamRemindActivity form = Robolectric.buildActivity(CreateOrEditTeamRemindActivity.class,
                shadowOf(agenda).getNextStartedActivity()).setup().get();
        // Nothing is typed: the form saves the payload's content and time as they stand.
        form.findViewById(R.id.right_tv).performClick();
        waitFor(form::isFinishing);
        // The saved reminder's id from the result; 0 if the extra is missing.
        return shadowOf(form).getResultIntent().getLongExtra("remindId", 0);
    }

    /** The reminder's detail, once it shows its content. */
    private TeamRemindDetailActivity detail(long remindId, String text) throws Exception {
        // The detail's intent is queued on agenda and taken right away.
        TeamRemindDetailActivity.start(agenda, remindId);
        TeamRemindDetailActivity detail = Robolectric.buildActivity(TeamRemindDetailActivity.class,
                shadowOf(agenda).getNextStartedActivity()).setup().get();
        TextView content = (TextView) detail.findViewById(R.id.content_tv);
        // The detail loads asynchronously; the wait ends once the content shows the given text.
        waitFor(() -> text.equals(content.getText().toString()));
        return detail;
    }

    /** The detail's State row of the reminder, once the detail shows it. */
    private String state(long remindId) throws Exception {
        // The source_tv view holds the State row, read only after the content has loaded.
        return ((TextView) detail(remindId, "Book the hall").findViewById(R.id.source_tv)).getText().toString();
    }

    /** A reminder the web agenda times for tomorrow reads "Not yet sent" on its detail, not "Sent". */
    @Test
    public void aTimedReminderIsNotYetSentBeforeItsTime() throws Exception {
        // Tomorrow is now plus 86,400,000 ms, which is 24 hours.
        long tomorrow = System.currentTimeMillis() + 86_400_000L;
        assertEquals(agenda.getString(R.string.workbench4_remind_not_sent), state(timedReminder(tomorrow)));
        // The agenda lists it under its send time's day, not under the day it was made.
        assertNotNull(WorkbenchSignIn.agendaRow(2, "Book the hall", tomorrow)); // on its send time's day
    }

    /** A reminder timed a moment ahead reads "Sent" once that moment has passed. */
    @Test
    public void aTimedReminderIsSentOnceItsTimeHasPassed() throws Exception {
        // The send time is one second ahead of now.
        long time = System.currentTimeMillis() + 1000;
        long remindId = timedReminder(time);
        // This sleeps until 1 ms past the send time. Math.max keeps the argument from going
        // negative when the save took longer than that second, since Thread.sleep rejects negative
        // values.
        Thread.sleep(Math.max(0, time + 1 - System.currentTimeMillis()));
        assertEquals(agenda.getString(R.string.workbench4_remind_sent), state(remindId));
    }

    /**
     * Opens the detail's more popup and taps the child at the given index. What each index does
     * depends on the screen and the viewer, as the tests show.
     */
    private void tapMenu(Activity detail, int row) {
        detail.findViewById(R.id.more_fi).performClick();
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((ViewGroup) menu.getContentView()).getChildAt(row).performClick();
    }

    /** The creator's Edit form opens its picker with the reminder's member picked: confirmed, the reminder keeps him. */
    @Test
    @SuppressWarnings("unchecked")
    public void theEditFormsPickerOpensWithTheRemindersMembersPicked() throws Exception {
        TeamRemindDetailActivity detail = detail(shadowOf(sent()).getResultIntent().getLongExtra("remindId", 0),
                "Hand in the reports");
        // For the creator, row 0 of the menu opens the edit form.
        tapMenu(detail, 0);
        CreateOrEditTeamRemindActivity form = Robolectric.buildActivity(CreateOrEditTeamRemindActivity.class,
                shadowOf(detail).getNextStartedActivity()).setup().get();
        TextView members = (TextView) form.findViewById(R.id.members_tv);
        // The edit form loads the reminder's members after it opens, so the picker is not
        // confirmed until they show.
        waitFor(() -> "Zhao Min".equals(members.getText().toString()));
        MeetInviteScreensTest.confirmThePickerAsItOpens(form, members, "OK (1/500)");
        form.findViewById(R.id.right_tv).performClick();

        waitFor(form::isFinishing);
        // Row 0 is the only reminder, and the edit must leave its member as uid 502.
        Map<String, Object> row = server.data().table(TeamRemindService.TABLE).get(0);
        assertEquals("502", ((Map<String, Object>) ((List<?>) row.get("members")).get(0)).get("uid"));
    }

    @Test
    public void aReceivedReminderShowsAndIsTurnedOffAndDeleted() throws Exception {
        // A reminder made by uid 502 with the signed-in uid 501 as its member, remind on. The id
        // is a Long, matching the 7L the detail is started with.
        Map<String, Object> remind = new LinkedHashMap<>();
        remind.put("remindId", 7L);
        remind.put("content", "Budget figures due Friday");
        remind.put("creatorUid", "502");
        remind.put("creatorName", "Zhao Min");
        remind.put("status", 1);
        Map<String, Object> me = new LinkedHashMap<>();
        me.put("uid", "501");
        me.put("name", "Lin Wei");
        me.put("remind", true);
        remind.put("members", new ArrayList<>(Arrays.asList(me)));
        // Added straight to the server's table, so the detail has to fetch it from there.
        server.data().table(TeamRemindService.TABLE).add(remind);

        TeamRemindDetailActivity.start(agenda, 7L);
        TeamRemindDetailActivity detail = Robolectric.buildActivity(TeamRemindDetailActivity.class,
                shadowOf(agenda).getNextStartedActivity()).setup().get();
        TextView content = (TextView) detail.findViewById(R.id.content_tv);
        waitFor(() -> "Budget figures due Friday".equals(content.getText().toString()));
        // The creator's name shows as the owner, and the signed-in member shows on the member row.
        assertEquals("Zhao Min", ((TextView) detail.findViewById(R.id.owner_name_tv)).getText().toString());
        assertEquals("Lin Wei", ((TextView) detail.findViewById(R.id.member_statue_tv)).getText().toString());

        tapMenu(detail, 0); // not the creator: his own remind off, then delete
        // The server records the change on this same seeded map, so the test polls it until
        // remindOff is ["501"].
        waitFor(() -> Arrays.asList("501").equals(remind.get("remindOff")));
        tapMenu(detail, 1);
        // Deleting asks for confirmation first; the dialog's confirm button carries it out.
        ShadowDialog.getLatestDialog().findViewById(R.id.base_dialog_confirm).performClick();
        waitFor(detail::isFinishing);
        // The delete is kept per viewer, as a deletedBy list holding 501.
        assertEquals(Arrays.asList("501"), remind.get("deletedBy"));
    }

    @Test
    public void aNewReminderIsTurnedOffAndFinished() throws Exception {
        // Created by the signed-in uid 501, with one member, uid 502, and a remind time one hour
        // (3,600,000 ms) ahead.
        Map<String, Object> remind = new LinkedHashMap<>();
        remind.put("remindId", 9L);
        remind.put("content", "Call the landlord");
        remind.put("creatorUid", "501");
        remind.put("creatorName", "Lin Wei");
        remind.put("remindTime", System.currentTimeMillis() + 3600_000L);
        remind.put("status", 1);
        Map<String, Object> zhao = new LinkedHashMap<>();
        zhao.put("uid", "502");
        zhao.put("name", "Zhao Min");
        remind.put("members", new ArrayList<>(Arrays.asList(zhao)));
        server.data().table(TeamRemindService.TABLE).add(remind);

        // Opened through NewRemindDetailActivity, not the team reminder detail.
        NewRemindDetailActivity.start(agenda, 9L);
        NewRemindDetailActivity detail = Robolectric.buildActivity(NewRemindDetailActivity.class,
                shadowOf(agenda).getNextStartedActivity()).setup().get();
        TextView content = (TextView) detail.findViewById(R.id.content_tv);
        waitFor(() -> "Call the landlord".equals(content.getText().toString()));
        // made with members (as from a mail): they show, and its state, not empty rows
        assertEquals("Zhao Min", ((TextView) detail.findViewById(R.id.member_statue_tv)).getText().toString());
        // Its state reads sent, although the remind time is still an hour away.
        assertEquals(detail.getString(R.string.workbench4_remind_sent),
                ((TextView) detail.findViewById(R.id.source_tv)).getText().toString());

        // On this screen row 1 turns the remind off, the reverse of the team detail's order, and
        // it is recorded for 501.
        tapMenu(detail, 1); // it reminds him: turned off
        waitFor(() -> Arrays.asList("501").equals(remind.get("remindOff")));
        // Row 0 finishes the reminder. The detail then closes with RESULT_OK, and finishedBy holds
        // 501.
        tapMenu(detail, 0);
        waitFor(detail::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());
        assertEquals(Arrays.asList("501"), remind.get("finishedBy"));
    }
}
