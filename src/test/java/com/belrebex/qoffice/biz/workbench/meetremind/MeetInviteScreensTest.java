/*
 * Drives the meeting screens against the stubbed backend, with user 501 signed in to organisation
 * 1001: the create and edit form, the detail, the forced reminder, the meeting list and the person
 * picker. Each test either builds a meeting through the form with create or writes rows straight
 * into the server's meeting or workbench table. It then starts screens from a plain Activity,
 * takes the intent each start records and builds the next activity from it. Results go back to the
 * caller through receiveResult, and loads the screens finish later are awaited with waitFor. The
 * maps read from server.data() are the ones the server keeps, so a save made by a screen shows in
 * a map the test fetched earlier. signInAs switches to the invitee part-way through a test, so the
 * same meeting can be checked from that user's side.
 */
package com.belrebex.qoffice.biz.workbench.meetremind;

import static com.belrebex.qoffice.biz.workbench.WorkbenchSignIn.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.belrebex.base.core.ButterKnifeTaps;
import com.belrebex.base.core.widget.timepicker.TimePickerDialog;
import com.belrebex.haxc.R;
import com.belrebex.qoffice.IntentWrapper;
import com.belrebex.qoffice.biz.contacts.SelectPersonActivity;
import com.belrebex.qoffice.biz.contacts.model.UserVo;
import com.belrebex.qoffice.biz.workbench.WorkbenchSignIn;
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
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import stubs.backend.BackendServer;
import stubs.backend.services.MeetingInviteService;
import stubs.backend.services.WorkBenchListService;

/**
 * A meeting invitation created as the web agenda opens the form (SchemaController.createmeeting: start with no room,
 * request 144) with an invited member: the server keeps it, the detail shows it, and the detail's edit changes it.
 * The creator's forced reminder (from the detail) goes to the members who did not refuse, by the ways chosen.
 * The web agenda's meeting list (SchemaController.openschedulemeetinglist) shows a month's meetings by day, opens
 * one, and loads the month before; a meeting made in the app is on its creator's list and on its invitee's, and leaves
 * his once he has declined and deleted it.
 */
@RunWith(RobolectricTestRunner.class)
public class MeetInviteScreensTest {
    /**
     * Started in start and stopped in end; tests seed and read its tables through data().
     */
    private BackendServer server;

    @Before
    public void start() throws Exception {
        // Screen tracking starts before the sign-in, and end destroys the tracked screens before
        // it stops the server.
        OpenScreens.track();
        server = WorkbenchSignIn.start();
    }

    @After
    public void end() {
        OpenScreens.destroy();
        WorkbenchSignIn.stop(server);
    }

    /** The meeting's subject, as the detail's header shows it. */
    @SuppressWarnings("unchecked")
    private static String subject(RecyclerView list) {
        // The header is built from the adapter instead of being read from a child view. A holder
        // for row 0's view type is created under a throwaway FrameLayout and bound to position 0,
        // and its content_tv is read. This works whether or not the list has laid out any rows.
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = list.getAdapter();
        ViewGroup parent = new FrameLayout(RuntimeEnvironment.getApplication());
        RecyclerView.ViewHolder holder = adapter.createViewHolder(parent, adapter.getItemViewType(0));
        adapter.bindViewHolder(holder, 0);
        return ((TextView) holder.itemView.findViewById(R.id.content_tv)).getText().toString();
    }

    /** Lin Wei makes "Budget meeting" in Room 2 with Zhao Min (502) invited, through the agenda's create screen. */
    private static void create(Activity agenda) throws Exception {
        // The call only records an intent on the agenda's shadow, and the next line takes that
        // intent to build the form.
        CreateOrEditMeetActivity.start(agenda, 0L, 144);
        Intent started = shadowOf(agenda).getNextStartedActivity();
        CreateOrEditMeetActivity form = Robolectric.buildActivity(CreateOrEditMeetActivity.class, started).setup().get();
        // Member 502 is picked before the text fields are filled, and the members row then shows
        // the picked name.
        pick(form, new UserVo(502L, "Zhao Min"));
        assertEquals("Zhao Min", ((TextView) form.findViewById(R.id.members_tv)).getText().toString());
        ((EditText) form.findViewById(R.id.content_et)).setText("Budget meeting");
        ((EditText) form.findViewById(R.id.address_et)).setText("Room 2");
        // right_tv is the form's save; it is the same key on the edit form, the reminder screen
        // and the search screen.
        form.findViewById(R.id.right_tv).performClick();

        waitFor(form::isFinishing);
        // RESULT_OK is what the detail and the list later receive and act on.
        assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());
    }

    /** Picks the members in the form's person picker (its answer as SelectPersonActivityTest gets it). */
    private static void pick(CreateOrEditMeetActivity form, UserVo... users) {
        // The picker screen is never built here. Its answer is made by hand as a "userList" extra
        // holding the chosen users.
        Intent picked = new Intent();
        IntentWrapper.putExtra(picked, "userList", new ArrayList<>(Arrays.asList(users)));
        // The click makes the form start the picker, and that started intent is answered with
        // picked as a returned pick. The chosen users are the form's whole new member list (see
        // the edit test that swaps 502 for 601).
        form.findViewById(R.id.members_tv).performClick();
        shadowOf(form).receiveResult(shadowOf(form).getNextStartedActivity(), Activity.RESULT_OK, picked);
    }

    /** The detail of the meeting "Budget meeting" as the agenda opens it, its header shown. */
    private static MeetRemindDetailActivity detail(Activity agenda, long id) throws Exception {
        // The detail is started from the agenda and then built from the intent it recorded.
        MeetRemindDetailActivity.startWithSign(agenda, id, 0);
        MeetRemindDetailActivity detail = Robolectric.buildActivity(MeetRemindDetailActivity.class,
                shadowOf(agenda).getNextStartedActivity()).setup().get();
        RecyclerView list = (RecyclerView) detail.findViewById(R.id.rv_comments);
        // The meeting arrives after setup, so the test polls until the header shows it. Callers
        // must pass a meeting whose subject is "Budget meeting", or this wait never succeeds.
        waitFor(() -> "Budget meeting".equals(subject(list)));
        return detail;
    }

    /** The detail's Edit form. */
    private static CreateOrEditMeetActivity edit(MeetRemindDetailActivity detail) {
        // The form is built from the intent the detail recorded, so its getIntent can later serve
        // as the request handed to receiveResult.
        detail.findViewById(R.id.edit_tv).performClick();
        return Robolectric.buildActivity(CreateOrEditMeetActivity.class, shadowOf(detail).getNextStartedActivity())
                .setup().get();
    }

    @Test
    @SuppressWarnings("unchecked")
    public void aMeetingIsCreatedShownAndEdited() throws Exception {
        // A plain Activity launches every screen in the test and takes the place of the web
        // agenda.
        Activity agenda = Robolectric.buildActivity(Activity.class).setup().get();
        create(agenda);
        // The table is read straight from the server, with no request made.
        List<Map<String, Object>> rows = server.data().table(MeetingInviteService.TABLE);
        assertEquals(1, rows.size());
        Map<String, Object> meeting = rows.get(0);
        assertEquals("Room 2", meeting.get("address"));
        assertEquals("501", meeting.get("creatorUid"));
        // Members are stored as maps, and the uid is kept as the string "502" although the form
        // was given a long.
        assertEquals("502", ((Map<String, Object>) ((List<?>) meeting.get("members")).get(0)).get("uid"));

        // The stored meetingId is a Long, as the cast needs.
        MeetRemindDetailActivity detail = detail(agenda, (Long) meeting.get("meetingId"));
        RecyclerView list = (RecyclerView) detail.findViewById(R.id.rv_comments);
        // list is taken before the edit so that the same view can be checked once the result comes
        // back.
        CreateOrEditMeetActivity editForm = edit(detail);
        assertEquals("Room 2", ((EditText) editForm.findViewById(R.id.address_et)).getText().toString());
        ((EditText) editForm.findViewById(R.id.content_et)).setText("Budget meeting, part two");
        editForm.findViewById(R.id.right_tv).performClick();
        waitFor(editForm::isFinishing);
        // meeting is the map the server holds, so the saved edit shows in it without another read.
        assertEquals("Budget meeting, part two", meeting.get("content"));
        // The edit changed the row in place and added no second meeting.
        assertEquals(1, server.data().table(MeetingInviteService.TABLE).size());

        // The detail shows the new subject only after the form's result reaches it, so this
        // hand-back comes before the wait.
        shadowOf(detail).receiveResult(editForm.getIntent(), Activity.RESULT_OK, shadowOf(editForm).getResultIntent());
        waitFor(() -> "Budget meeting, part two".equals(subject(list)));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void theCreatorRemindsTheMembersWhoDidNotRefuse() throws Exception {
        // The meeting is written into the server table directly so the members' states can be set:
        // 503 carries refuse true and 502 carries no refuse key.
        Map<String, Object> meeting = new LinkedHashMap<>();
        meeting.put("meetingId", 78L);
        meeting.put("orgId", WorkbenchSignIn.ORG);
        meeting.put("content", "Budget meeting");
        // Starts one hour from now and lasts one hour; 3600_000 ms is an hour.
        long begin = System.currentTimeMillis() + 3600_000L;
        meeting.put("beginTime", begin);
        meeting.put("endTime", begin + 3600_000L);
        meeting.put("creatorUid", "501");
        meeting.put("creatorName", "Lin Wei");
        Map<String, Object> zhao = new LinkedHashMap<>();
        zhao.put("uid", "502");
        zhao.put("name", "Zhao Min");
        Map<String, Object> wang = new LinkedHashMap<>();
        wang.put("uid", "503");
        wang.put("name", "Wang Fang");
        wang.put("refuse", true);
        meeting.put("members", new ArrayList<>(Arrays.asList(zhao, wang)));
        // Added to the server's own table, so the detail finds meeting 78 when it loads.
        server.data().table(MeetingInviteService.TABLE).add(meeting);

        // The subject matches the "Budget meeting" that detail waits for.
        MeetRemindDetailActivity detail = detail(Robolectric.buildActivity(Activity.class).setup().get(), 78L);
        detail.findViewById(R.id.force_remind_tv).performClick();
        ForceRemindActivity remind = Robolectric.buildActivity(ForceRemindActivity.class,
                shadowOf(detail).getNextStartedActivity()).setup().get();
        ListView members = (ListView) remind.findViewById(R.id.members_lv);
        // One row from two members: 503, marked refused, is left out.
        assertEquals(1, members.getAdapter().getCount());
        assertEquals("Zhao Min", members.getAdapter().getItem(0));
        ((CheckBox) remind.findViewById(R.id.sms_cb)).setChecked(true);
        remind.findViewById(R.id.right_tv).performClick();

        waitFor(remind::isFinishing);
        // The server keeps each sent reminder in a "warned" list on the meeting map; this is its
        // first entry.
        Map<String, Object> warn = (Map<String, Object>) ((List<?>) meeting.get("warned")).get(0);
        // With only the SMS box ticked, the stored type is 3, read back as a Double, hence 3.0.
        assertEquals(3.0, warn.get("remindType"));
        // The uids sent match the one member the screen listed.
        assertEquals(Arrays.asList("502"), warn.get("uids"));
    }

    /** Saved with no subject, the form said only "Meeting subject" (its field's label): it asks for one and sends nothing. */
    @Test
    public void aMeetingSavedWithNoSubjectAsksForOne() throws Exception {
        Activity agenda = Robolectric.buildActivity(Activity.class).setup().get();
        CreateOrEditMeetActivity.start(agenda, 0L, 144);
        CreateOrEditMeetActivity form = Robolectric.buildActivity(CreateOrEditMeetActivity.class,
                shadowOf(agenda).getNextStartedActivity()).setup().get();
        ((EditText) form.findViewById(R.id.content_et)).setText("  ");
        // The subject holds only two spaces, and the save treats it as empty.
        form.findViewById(R.id.right_tv).performClick();
        assertEquals("Write the meeting's subject", ShadowToast.getTextOfLatestToast());
        // The form stays open, so the user can still write a subject.
        assertFalse(form.isFinishing());
        // Nothing reached the server's meeting table.
        assertTrue(server.data().table(MeetingInviteService.TABLE).isEmpty());
    }

    /** The new meeting's start and end are picked on the form: the server keeps the meeting at that span. */
    @Test
    public void aNewMeetingsSpanIsPickedOnTheForm() throws Exception {
        Activity agenda = Robolectric.buildActivity(Activity.class).setup().get();
        CreateOrEditMeetActivity.start(agenda, 0L, 144);
        CreateOrEditMeetActivity form = Robolectric.buildActivity(CreateOrEditMeetActivity.class,
                shadowOf(agenda).getNextStartedActivity()).setup().get();
        ((EditText) form.findViewById(R.id.content_et)).setText("Budget meeting");
        // The start is two days from now at 14:00, with seconds and milliseconds zeroed so that
        // the saved value can be compared exactly.
        Calendar begin = Calendar.getInstance();
        begin.add(Calendar.DATE, 2);
        begin.set(Calendar.HOUR_OF_DAY, 14);
        begin.set(Calendar.MINUTE, 0);
        begin.set(Calendar.SECOND, 0);
        begin.set(Calendar.MILLISECOND, 0);
        // 90 minutes after the start: 14:00 plus 90 minutes is 15:30, the text checked below.
        long end = begin.getTimeInMillis() + 90 * 60_000L;
        // Each row opens a TimePickerDialog as the latest dialog; the time is set on it and its
        // confirm pressed, first the start, then the end.
        form.findViewById(R.id.start_time_layout).performClick();
        ((TimePickerDialog) ShadowDialog.getLatestDialog()).setSelectedTime(begin.getTimeInMillis());
        ShadowDialog.getLatestDialog().findViewById(com.belrebex.base.R.id.base_picker_confirm).performClick();
        form.findViewById(R.id.end_time_layout).performClick();
        ((TimePickerDialog) ShadowDialog.getLatestDialog()).setSelectedTime(end);
        ShadowDialog.getLatestDialog().findViewById(com.belrebex.base.R.id.base_picker_confirm).performClick();
        // the end's title gives its day and the line under it the time, once
        assertEquals("15:30", ((TextView) form.findViewById(R.id.end_time_tv)).getText().toString());
        // The end's title must not repeat the time shown on the line under it.
        assertFalse(((TextView) form.findViewById(R.id.end_time_title_tv)).getText().toString().contains("15:30"));
        form.findViewById(R.id.right_tv).performClick();
        waitFor(form::isFinishing);
        Map<String, Object> meeting = server.data().table(MeetingInviteService.TABLE).get(0);
        // The saved times are read through Number, so the check does not depend on which boxed
        // type the server stored.
        assertEquals(begin.getTimeInMillis(), ((Number) meeting.get("beginTime")).longValue());
        assertEquals(end, ((Number) meeting.get("endTime")).longValue());
    }

    /** A meeting made in the app is on its creator's meeting list and, once he signs in, on the invitee's. */
    @Test
    public void aMeetingMadeInTheAppIsOnItsCreatorsAndItsInviteesLists() throws Exception {
        Activity agenda = Robolectric.buildActivity(Activity.class).setup().get();
        create(agenda);
        // begin picks the month that the meeting list covers.
        long begin = (Long) server.data().table(MeetingInviteService.TABLE).get(0).get("beginTime");
        // firstMeeting needs exactly one meeting in that month and returns the text of its row.
        assertTrue(firstMeeting(agenda, begin).endsWith("Budget meeting"));

        // Switches to uid 502, the member create invited; the same agenda then starts a fresh list
        // as that user.
        WorkbenchSignIn.signInAs("13800000002", "chen-pass-2", "502", "Chen Yu");
        assertTrue(firstMeeting(agenda, begin).endsWith("Budget meeting"));
    }

    /** Lin Wei's edit invites Zhao Min (601) in place of Chen Yu (502): the meeting is on her list, and off his. */
    @Test
    public void anEditsAddedMemberGetsTheMeetingAndOneLeftOutLosesIt() throws Exception {
        Activity agenda = Robolectric.buildActivity(Activity.class).setup().get();
        create(agenda);
        // The live map, so the saved edit later shows in it.
        Map<String, Object> meeting = server.data().table(MeetingInviteService.TABLE).get(0);
        CreateOrEditMeetActivity form = edit(detail(agenda, (Long) meeting.get("meetingId")));
        // The pick replaces the members: 601 in, 502 out.
        pick(form, new UserVo(601L, "Zhao Min"));
        form.findViewById(R.id.right_tv).performClick();
        waitFor(form::isFinishing);

        // Read after the save; the edit changed only the members.
        long begin = (Long) meeting.get("beginTime");
        WorkbenchSignIn.signInAs("13800000003", "zhao-pass-3", "601", "Zhao Min");
        // The added member 601 sees the meeting.
        assertTrue(firstMeeting(agenda, begin).endsWith("Budget meeting"));
        WorkbenchSignIn.signInAs("13800000002", "chen-pass-2", "502", "Chen Yu");
        ListView list = (ListView) meetingList(agenda, begin).findViewById(R.id.list_lv);
        // For 502 the list holds two rows, not three, with the earlier-months row at index 1, so
        // the meeting's own row is gone.
        waitFor(() -> list.getAdapter().getCount() == 2);
        assertEquals(agenda.getString(R.string.meet10_earlier), list.getAdapter().getItem(1));
    }

    /** The edit moves the meeting's start (and end) to another day: the agenda lists it on that day, not on the old. */
    @Test
    public void anEditedMeetingMovesOnTheAgenda() throws Exception {
        Activity agenda = Robolectric.buildActivity(Activity.class).setup().get();
        create(agenda);
        Map<String, Object> meeting = server.data().table(MeetingInviteService.TABLE).get(0);
        long old = (Long) meeting.get("beginTime");
        // The new start is three days and ten hours after the start of the old start's day, as
        // getDayStart gives it; 86400_000 ms is a day.
        long moved = TimeUtils.getDayStart(old) + 3 * 86400_000L + 10 * 3600_000L;
        CreateOrEditMeetActivity form = edit(detail(agenda, (Long) meeting.get("meetingId")));
        form.findViewById(R.id.start_time_layout).performClick();
        ((TimePickerDialog) ShadowDialog.getLatestDialog()).setSelectedTime(moved);
        ShadowDialog.getLatestDialog().findViewById(com.belrebex.base.R.id.base_picker_confirm).performClick();
        form.findViewById(R.id.end_time_layout).performClick();
        ((TimePickerDialog) ShadowDialog.getLatestDialog()).setSelectedTime(moved + 3600_000L);
        ShadowDialog.getLatestDialog().findViewById(com.belrebex.base.R.id.base_picker_confirm).performClick();
        form.findViewById(R.id.right_tv).performClick();
        waitFor(form::isFinishing);

        // 3 is the workbench type the meeting rows carry (as addMeetingItem writes them). null
        // here means the old day's fetch no longer holds a row with that title.
        assertNull(WorkbenchSignIn.agendaRow(3, "Budget meeting", old));
        assertNotNull(WorkbenchSignIn.agendaRow(3, "Budget meeting", moved));
    }

    /** The Edit form's picker opens with the meeting's member picked: confirmed, the meeting keeps him. */
    @Test
    @SuppressWarnings("unchecked")
    public void theEditFormsPickerOpensWithTheMeetingsMembersPicked() throws Exception {
        Activity agenda = Robolectric.buildActivity(Activity.class).setup().get();
        create(agenda);
        Map<String, Object> meeting = server.data().table(MeetingInviteService.TABLE).get(0);
        CreateOrEditMeetActivity form = edit(detail(agenda, (Long) meeting.get("meetingId")));
        // The confirm key must read "OK (1/500)", the count showing the meeting's one member
        // already picked.
        confirmThePickerAsItOpens(form, form.findViewById(R.id.members_tv), "OK (1/500)");
        form.findViewById(R.id.right_tv).performClick();

        waitFor(form::isFinishing);
        // Confirming the picker unchanged keeps member 502 on the saved meeting.
        assertEquals("502", ((Map<String, Object>) ((List<?>) meeting.get("members")).get(0)).get("uid"));
    }

    /** Opens the person picker from the form's members row, sees its confirm key read key, confirms and hands the pick back. */
    public static void confirmThePickerAsItOpens(Activity form, View members, String key) {
        // The members row starts the picker, and the intent it recorded is reused below as the
        // request for receiveResult.
        members.performClick();
        Intent started = shadowOf(form).getNextStartedActivity();
        SelectPersonActivity picker = Robolectric.buildActivity(SelectPersonActivity.class, started).setup().get();
        TextView confirm = (TextView) picker.findViewById(R.id.btn_confirm);
        assertEquals(key, confirm.getText().toString());
        // enable is called again right before the tap, as the other taps on freshly built screens
        // here also do.
        ButterKnifeTaps.enable();
        confirm.performClick();
        // The picker's own result is handed back under the intent the form started.
        shadowOf(form).receiveResult(started, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
    }

    /** The meeting list of the month of begin, its one meeting's row (after its day's). */
    private static String firstMeeting(Activity agenda, long begin) throws Exception {
        ListView list = (ListView) meetingList(agenda, begin).findViewById(R.id.list_lv);
        // Three rows: the day's row, the meeting and the earlier-months row. A month with any
        // other number of meetings never reaches this count.
        waitFor(() -> list.getAdapter().getCount() == 3);
        // Index 1 is the meeting's row, just after its day's row.
        return (String) list.getAdapter().getItem(1);
    }

    private static MeetingListActivity meetingList(Activity agenda, long begin) {
        // The list covers from the start of begin's month to getRangeEnd(begin).
        MeetingListActivity.start(agenda, TimeUtils.getMonthStart(begin), TimeUtils.getRangeEnd(begin), 0);
        return Robolectric.buildActivity(MeetingListActivity.class, shadowOf(agenda).getNextStartedActivity()).setup().get();
    }

    /** The invitee opens the meeting from his list, can't attend, deletes it from the more menu: it leaves his list. */
    @Test
    public void aMeetingTheInviteeDeletesLeavesHisList() throws Exception {
        Activity agenda = Robolectric.buildActivity(Activity.class).setup().get();
        create(agenda);
        long begin = (Long) server.data().table(MeetingInviteService.TABLE).get(0).get("beginTime");
        WorkbenchSignIn.signInAs("13800000002", "chen-pass-2", "502", "Chen Yu");
        // Started after the switch, so the list loads the invitee's meetings.
        MeetingListActivity meetings = meetingList(agenda, begin);
        ListView list = (ListView) meetings.findViewById(R.id.list_lv);
        waitFor(() -> list.getAdapter().getCount() == 3);
        // Position 1 is the meeting's row; tapping it starts the detail.
        list.performItemClick(null, 1, 1);
        // declineAndDelete returns only once the detail is finishing.
        declineAndDelete(Robolectric.buildActivity(MeetRemindDetailActivity.class,
                shadowOf(meetings).getNextStartedActivity()).setup().get());

        // A new list reloads from the server, and the meeting has left it.
        ListView again = (ListView) meetingList(agenda, begin).findViewById(R.id.list_lv);
        waitFor(() -> again.getAdapter().getCount() == 2);
        assertEquals(meetings.getString(R.string.meet10_earlier), again.getAdapter().getItem(1));
    }

    /** Back on the list he opened it from, the meeting he declined and deleted there is gone from it. */
    @Test
    public void theListAMeetingIsDeletedFromNoLongerShowsIt() throws Exception {
        Activity agenda = Robolectric.buildActivity(Activity.class).setup().get();
        create(agenda);
        long begin = (Long) server.data().table(MeetingInviteService.TABLE).get(0).get("beginTime");
        WorkbenchSignIn.signInAs("13800000002", "chen-pass-2", "502", "Chen Yu");
        MeetingListActivity meetings = meetingList(agenda, begin);
        ListView list = (ListView) meetings.findViewById(R.id.list_lv);
        waitFor(() -> list.getAdapter().getCount() == 3);
        list.performItemClick(null, 1, 1);
        Intent started = shadowOf(meetings).getNextStartedActivity();
        MeetRemindDetailActivity detail = declineAndDelete(
                Robolectric.buildActivity(MeetRemindDetailActivity.class, started).setup().get());

        // This time the detail's result code and intent go back to the list that opened it, and
        // that same list drops the row.
        shadowOf(meetings).receiveResult(started, shadowOf(detail).getResultCode(), shadowOf(detail).getResultIntent());
        waitFor(() -> list.getAdapter().getCount() == 2);
        assertEquals(meetings.getString(R.string.meet10_earlier), list.getAdapter().getItem(1));
    }

    /** The invitee can't attend, giving a reason: on the same open detail the member list reads his row as declined. */
    @Test
    public void theInviteeWhoCantAttendReadsHisReasonInTheMembers() throws Exception {
        Activity agenda = Robolectric.buildActivity(Activity.class).setup().get();
        create(agenda);
        WorkbenchSignIn.signInAs("13800000002", "chen-pass-2", "502", "Chen Yu");
        // create's subject is what detail waits for, so the invitee's detail opens on the same
        // meeting.
        MeetRemindDetailActivity detail = detail(agenda, (Long) server.data().table(MeetingInviteService.TABLE).get(0).get("meetingId"));
        ButterKnifeTaps.enable();
        // The refuse key opens a dialog that asks for a reason.
        detail.findViewById(R.id.refuse_tv).performClick();
        Dialog reason = ShadowDialog.getLatestDialog();
        ((EditText) reason.findViewById(R.id.editText)).setText("travelling");
        reason.findViewById(R.id.base_dialog_confirm).performClick();
        RecyclerView list = (RecyclerView) detail.findViewById(R.id.rv_comments);
        // The row shows the name the form gave member 502, not the one signInAs set, then the
        // refused text and the reason in parentheses.
        String row = "Zhao Min (" + detail.getString(R.string.refused) + ": travelling)";
        // The check reads child view 0 of the list and polls until its members text matches.
        waitFor(() -> row.equals(((TextView) list.getChildAt(0).findViewById(R.id.members_tv)).getText().toString()));
    }

    /** The invitee can't attend (a reason given) and deletes the meeting from the more menu: the detail closes. */
    private static MeetRemindDetailActivity declineAndDelete(MeetRemindDetailActivity detail) throws Exception {
        TextView refuse = (TextView) detail.findViewById(R.id.refuse_tv);
        // The refuse key reads meet_cant_attend once the meeting has loaded and before the user
        // has declined.
        waitFor(() -> detail.getString(R.string.meet_cant_attend).equals(refuse.getText().toString()));
        ButterKnifeTaps.enable();
        refuse.performClick();
        Dialog reason = ShadowDialog.getLatestDialog();
        ((EditText) reason.findViewById(R.id.editText)).setText("travelling");
        reason.findViewById(R.id.base_dialog_confirm).performClick();
        // After the reason is confirmed the key reads refused, and the delete waits for that.
        waitFor(() -> detail.getString(R.string.refused).equals(refuse.getText().toString()));
        ButterKnifeTaps.enable();
        // more_fi opens a popup; its last entry is tapped, and the dialog that follows is
        // confirmed.
        detail.findViewById(R.id.more_fi).performClick();
        ViewGroup menu = (ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        menu.getChildAt(menu.getChildCount() - 1).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.base_dialog_confirm).performClick();
        // The detail finishes once the delete is done.
        waitFor(detail::isFinishing);
        return detail;
    }

    /**
     * Writes a row to the server's workbench list for user 501 with type 3, one hour long, using
     * the keys that table holds. bid is the id that tapping the row passes to the detail as
     * meetingId. No meeting-table row is added.
     */
    private void addMeetingItem(long bid, String title, long begin) {
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("uid", "501");
        row.put("bid", bid);
        row.put("workBentchType", 3L);
        row.put("title", title);
        row.put("remindTime", begin);
        row.put("startTime", begin);
        row.put("endTime", begin + 3600_000L);
        row.put("eventStartTime", begin);
        row.put("eventEndTime", begin + 3600_000L);
        server.data().table(WorkBenchListService.TABLE).add(row);
    }

    /** A meeting on the list that the server no longer holds: its detail says so and closes. */
    @Test
    public void aMeetingTheServerNoLongerHoldsClosesItsDetail() throws Exception {
        long now = System.currentTimeMillis();
        // Only the workbench row exists; the meeting table holds no meeting 80.
        addMeetingItem(80L, "Budget meeting", now);
        Activity agenda = Robolectric.buildActivity(Activity.class).setup().get();
        MeetingListActivity meetings = meetingList(agenda, now);
        ListView list = (ListView) meetings.findViewById(R.id.list_lv);
        waitFor(() -> list.getAdapter().getCount() == 3);
        list.performItemClick(null, 1, 1);
        MeetRemindDetailActivity detail = Robolectric.buildActivity(MeetRemindDetailActivity.class,
                shadowOf(meetings).getNextStartedActivity()).setup().get();
        // The detail finds no meeting, closes and shows the resource_does_not_exist toast.
        waitFor(detail::isFinishing);
        assertEquals(detail.getString(com.belrebex.base.R.string.resource_does_not_exist), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theMeetingListShowsAMonthByDayAndTheMonthBefore() throws Exception {
        long now = System.currentTimeMillis();
        long monthStart = TimeUtils.getMonthStart(now);
        // One millisecond before this month's start falls in the previous month, so this is that
        // month's start.
        long previousMonth = TimeUtils.getMonthStart(monthStart - 1);
        // Two days and ten hours after this month's start.
        addMeetingItem(78L, "Budget meeting", monthStart + 2 * 86400_000L + 10 * 3600_000L);
        // Five days and nine hours after the previous month's start, outside the first range
        // loaded.
        addMeetingItem(79L, "Quarter review", previousMonth + 5 * 86400_000L + 9 * 3600_000L);

        Activity agenda = Robolectric.buildActivity(Activity.class).setup().get();
        MeetingListActivity.start(agenda, monthStart, TimeUtils.getRangeEnd(now), 0);
        MeetingListActivity meetings = Robolectric.buildActivity(MeetingListActivity.class,
                shadowOf(agenda).getNextStartedActivity()).setup().get();
        ListView list = (ListView) meetings.findViewById(R.id.list_lv);
        // Three rows: the day, the meeting and the earlier-months row. The previous month is not
        // loaded yet.
        waitFor(() -> list.getAdapter().getCount() == 3);
        assertEquals(TimeUtils.formatDate(monthStart + 2 * 86400_000L), list.getAdapter().getItem(0));
        assertTrue(((String) list.getAdapter().getItem(1)).endsWith("Budget meeting"));
        assertEquals(meetings.getString(R.string.meet10_earlier), list.getAdapter().getItem(2));

        list.performItemClick(null, 1, 1);
        // Tapping row 1 starts the detail with meeting 78.
        assertEquals(78L, shadowOf(meetings).getNextStartedActivity().getLongExtra("meetingId", 0));
        // Tapping the earlier-months row at index 2 loads the month before.
        list.performItemClick(null, 2, 2);
        // Five rows: the earlier-months row gives way to the previous month's day and meeting, and
        // a new earlier-months row goes at the end.
        waitFor(() -> list.getAdapter().getCount() == 5);
        assertEquals(TimeUtils.formatDate(previousMonth + 5 * 86400_000L), list.getAdapter().getItem(2));
        assertTrue(((String) list.getAdapter().getItem(3)).endsWith("Quarter review"));
        assertEquals(meetings.getString(R.string.meet10_earlier), list.getAdapter().getItem(4));
    }
}
