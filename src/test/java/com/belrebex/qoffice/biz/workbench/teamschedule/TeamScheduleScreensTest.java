/*
 * Drives the team-schedule screens under Robolectric against an in-process BackendServer whose
 * tables the tests read and change directly. Each test signs in, registers a three-person team
 * through the meeting repo, and builds each screen from the intent that its static start records
 * on a bare host activity. Saves and loads finish asynchronously, so the tests wait on finishing
 * or filled views with waitFor. Picker and editor results do not flow back between activities
 * built this way, so the tests pass them back with receiveResult, using the same intent that
 * started the child.
 */
package com.belrebex.qoffice.biz.workbench.teamschedule;

import static com.belrebex.qoffice.biz.workbench.WorkbenchSignIn.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.belrebex.base.core.ButterKnifeTaps;
import com.belrebex.base.core.widget.timepicker.TimePickerDialog;
import com.belrebex.core.widget.LimitEditText;
import com.belrebex.haxc.R;
import com.belrebex.qoffice.biz.workbench.WorkbenchSignIn;
import com.belrebex.qoffice.biz.workbench.model.MemberVo;
import com.belrebex.qoffice.biz.workbench.model.teamschedule.TeamMemberDetailVo;
import com.belrebex.qoffice.biz.work.OpenScreens;
import com.zendarel.repo.RepoProvider;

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
import java.util.List;
import java.util.Map;

import stubs.backend.BackendServer;
import stubs.backend.services.TeamScheduleService;

/**
 * Team schedules against the backend stand-in: created with content, place, remark and members picked among
 * the team's; the detail as the web agenda opens it (SchemaController: TeamScheduleDetailActivity.start) shows
 * what the server holds; edited from there; deleted on confirm.
 */
@RunWith(RobolectricTestRunner.class)
public class TeamScheduleScreensTest {
    /**
     * Backend returned by WorkbenchSignIn.start; its data() tables hold what the screens saved,
     * and end stops it.
     */
    private BackendServer server;
    /**
     * A plain, fully set-up Activity used only as a launcher: getNextStartedActivity on its shadow
     * yields the intent each screen's start built.
     */
    private Activity agenda;

    @Before
    public void start() throws Exception {
        OpenScreens.track();
        server = WorkbenchSignIn.start();
        agenda = Robolectric.buildActivity(Activity.class).setup().get();
        // Lin Wei's team with two members, made through the app's team creation
        TeamMemberDetailVo team = new TeamMemberDetailVo();
        team.setTeamName("Sales");
        team.setCreator(member("501", "Lin Wei"));
        ArrayList<MemberVo> members = new ArrayList<>();
        members.add(member("502", "Zhao Min"));
        members.add(member("503", "Chen Yu"));
        team.setMembers(members);
        // blockingGet waits until the team is registered, so the member picker later finds three
        // people: the two members and the creator with uid 501.
        RepoProvider.getInstance().getMeetingRepo().getTeamMembers(team).blockingGet();
    }

    @After
    public void end() {
        OpenScreens.destroy();
        WorkbenchSignIn.stop(server);
    }

    /**
     * Only uid and name are set; every other MemberVo field keeps its default.
     */
    private static MemberVo member(String uid, String name) {
        MemberVo m = new MemberVo();
        m.setUid(uid);
        m.setName(name);
        return m;
    }

    @SuppressWarnings("unchecked")
    private Map<String, Object> stored() {
        List<Map<String, Object>> rows = server.data().table(TeamScheduleService.TABLE);
        assertEquals(1, rows.size());
        // The saved fields sit in the nested "schedule" map, not on the row itself.
        return (Map<String, Object>) rows.get(0).get("schedule");
    }

    private CreateTeamScheduleActivity createSchedule() throws Exception {
        CreateTeamScheduleActivity.start(agenda, null, 5);
        // Building from the recorded intent hands the extras to the activity as a real launch
        // would.
        CreateTeamScheduleActivity create = Robolectric.buildActivity(CreateTeamScheduleActivity.class,
                shadowOf(agenda).getNextStartedActivity()).setup().get();
        ((EditText) create.findViewById(R.id.content_et)).setText("Quarterly review");
        ((EditText) create.findViewById(R.id.address_et)).setText("Room 3");
        ((EditText) create.findViewById(R.id.remark_et)).setText("bring the figures");

        // members: the picker lists the team's members; Chen Yu is picked
        create.findViewById(R.id.members_tv).performClick();
        // The picker is started for a result, and this intent is kept so that the result can be
        // matched to it below.
        Intent pick = shadowOf(create).getNextStartedActivityForResult().intent;
        SelectMemberActivity picker = Robolectric.buildActivity(SelectMemberActivity.class, pick).setup().get();
        ListView list = (ListView) picker.findViewById(R.id.list_view);
        assertEquals(3, list.getAdapter().getCount()); // the two and the team's creator
        // Position 1 is the member whose name the form shows next and whose uid, 503, is stored.
        list.getAdapter().getView(1, null, list).performClick();
        // right_tv confirms the picker, which sets the result code and intent read on the next
        // line.
        picker.findViewById(R.id.right_tv).performClick();
        // Without this the form never learns of the pick, and the members text stays unchanged.
        shadowOf(create).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertEquals("Chen Yu", ((TextView) create.findViewById(R.id.members_tv)).getText().toString());

        // right_tv on the form saves the schedule; the activity finishes only after that, so
        // waitFor marks the save as done.
        create.findViewById(R.id.right_tv).performClick();
        waitFor(create::isFinishing);
        return create;
    }

    @Test
    public void aScheduleIsCreatedWithPlaceRemarkAndMembers() throws Exception {
        CreateTeamScheduleActivity create = createSchedule();

        // The form reports success to its caller with RESULT_OK.
        assertEquals(Activity.RESULT_OK, shadowOf(create).getResultCode());
        Map<String, Object> schedule = stored();
        assertEquals("Quarterly review", schedule.get("content"));
        assertEquals("Room 3", schedule.get("address"));
        assertEquals("bring the figures", schedule.get("remark"));
        // The creator uid matches the team creator registered in start.
        assertEquals("501", schedule.get("creatorUid"));
        List<Map<String, Object>> members = (List<Map<String, Object>>) schedule.get("members");
        // Only the picked member is stored, not the whole team.
        assertEquals(1, members.size());
        assertEquals("503", members.get(0).get("uid"));
    }

    private TeamScheduleDetailActivity openDetail() throws Exception {
        // The id is read from the row's top-level scheduleId, which the detail needs to fetch the
        // schedule.
        long id = ((Number) server.data().table(TeamScheduleService.TABLE).get(0).get("scheduleId")).longValue();
        TeamScheduleDetailActivity.start(agenda, id, 0);
        TeamScheduleDetailActivity detail = Robolectric.buildActivity(TeamScheduleDetailActivity.class,
                shadowOf(agenda).getNextStartedActivity()).setup().get();
        // content_tv is filled only once the load has finished, so non-empty text marks the detail
        // as ready.
        waitFor(() -> ((TextView) detail.findViewById(R.id.content_tv)).getText().length() > 0);
        return detail;
    }

    /**
     * Row 0 of the menu opens the editor and row 1 asks to delete, as the tests use them.
     */
    private void tapMenu(TeamScheduleDetailActivity detail, int row) {
        ButterKnifeTaps.enable();
        detail.findViewById(R.id.more_fi).performClick();
        // The latest popup is the menu that more_fi has just opened, and its content view's
        // children are its rows in order.
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((ViewGroup) menu.getContentView()).getChildAt(row).performClick();
    }

    @Test
    public void theDetailShowsTheServersScheduleAndEditsIt() throws Exception {
        createSchedule();
        TeamScheduleDetailActivity detail = openDetail();

        assertEquals("Quarterly review", ((TextView) detail.findViewById(R.id.content_tv)).getText().toString());
        assertTrue(((TextView) detail.findViewById(R.id.location_tv)).getText().toString().contains("Room 3"));
        assertTrue(((TextView) detail.findViewById(R.id.remark_tv)).getText().toString().contains("bring the figures"));
        // The more button is shown to the creator, and the edit and delete menu hangs from it.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.more_fi).getVisibility());

        tapMenu(detail, 0);
        Intent edit = shadowOf(detail).getNextStartedActivity();
        CreateTeamScheduleActivity editor = Robolectric.buildActivity(CreateTeamScheduleActivity.class, edit).setup().get();
        // The editor opens filled from the stored schedule.
        assertEquals("Room 3", ((EditText) editor.findViewById(R.id.address_et)).getText().toString());
        ((EditText) editor.findViewById(R.id.address_et)).setText("Room 5");
        editor.findViewById(R.id.right_tv).performClick();
        waitFor(editor::isFinishing);
        // The changed address is saved, and the unchanged content survives on the same single row.
        assertEquals("Room 5", stored().get("address"));
        assertEquals("Quarterly review", stored().get("content"));
    }

    /** The creator moves the schedule to another time from its detail: its form had no time, so the time stayed. */
    @Test
    public void theCreatorMovesTheScheduleToAnotherTime() throws Exception {
        createSchedule();
        TeamScheduleDetailActivity detail = openDetail();
        tapMenu(detail, 0);
        Intent edit = shadowOf(detail).getNextStartedActivityForResult().intent;
        CreateTeamScheduleActivity editor = Robolectric.buildActivity(CreateTeamScheduleActivity.class, edit).setup().get();
        // The start is five days ahead at exactly 10:00:00.000; zeroing seconds and milliseconds
        // lets the stored startTime equal it exactly.
        java.util.Calendar begin = java.util.Calendar.getInstance();
        begin.add(java.util.Calendar.DATE, 5);
        begin.set(java.util.Calendar.HOUR_OF_DAY, 10);
        begin.set(java.util.Calendar.MINUTE, 0);
        begin.set(java.util.Calendar.SECOND, 0);
        begin.set(java.util.Calendar.MILLISECOND, 0);
        // The end is the start plus 7,200,000 ms, that is 12:00, which the detail later shows as
        // 10:00-12:00.
        long end = begin.getTimeInMillis() + 2 * 3_600_000L;
        // The layout click opens a time picker; the latest dialog is that picker, set and then
        // confirmed.
        editor.findViewById(R.id.start_time_layout).performClick();
        ((TimePickerDialog) ShadowDialog.getLatestDialog()).setSelectedTime(begin.getTimeInMillis());
        ShadowDialog.getLatestDialog().findViewById(com.belrebex.base.R.id.base_picker_confirm).performClick();
        editor.findViewById(R.id.end_time_layout).performClick();
        ((TimePickerDialog) ShadowDialog.getLatestDialog()).setSelectedTime(end);
        ShadowDialog.getLatestDialog().findViewById(com.belrebex.base.R.id.base_picker_confirm).performClick();
        editor.findViewById(R.id.right_tv).performClick();
        waitFor(editor::isFinishing);
        assertEquals(begin.getTimeInMillis(), ((Number) stored().get("startTime")).longValue());
        assertEquals(end, ((Number) stored().get("endTime")).longValue());

        // Handing the editor's result back makes the detail show the new period.
        shadowOf(detail).receiveResult(edit, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
        assertEquals("10:00-12:00", ((TextView) detail.findViewById(R.id.time_period_tv)).getText().toString());
    }

    /** The detail shows its stored copy first, which held only the schedule's id: with no connection it was empty. */
    @Test
    public void withNoConnectionTheDetailShowsTheStoredSchedule() throws Exception {
        createSchedule();
        TeamScheduleDetailActivity online = openDetail();
        // The period shown while online is kept, to compare with the one shown offline.
        String time = ((TextView) online.findViewById(R.id.time_period_tv)).getText().toString();
        online.finish();
        // With a null active network the device reports no connection.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);

        // This detail cannot reach the server, so whatever it shows comes from its stored copy.
        TeamScheduleDetailActivity detail = openDetail();
        assertEquals("Quarterly review", ((TextView) detail.findViewById(R.id.content_tv)).getText().toString());
        assertEquals(time, ((TextView) detail.findViewById(R.id.time_period_tv)).getText().toString());
        assertTrue(((TextView) detail.findViewById(R.id.location_tv)).getText().toString().contains("Room 3"));
    }

    /** An edit saved after the schedule was deleted elsewhere asked about a time conflict, again and again. */
    @Test
    public void anEditOfAScheduleDeletedMeanwhileSaysItIsGoneAndClosesTheDetail() throws Exception {
        createSchedule();
        TeamScheduleDetailActivity detail = openDetail();
        // The schedule is gone on the server while the open detail still shows it.
        server.data().table(TeamScheduleService.TABLE).clear(); // another leader deleted it

        tapMenu(detail, 0);
        Intent edit = shadowOf(detail).getNextStartedActivity();
        CreateTeamScheduleActivity editor = Robolectric.buildActivity(CreateTeamScheduleActivity.class, edit).setup().get();
        ((EditText) editor.findViewById(R.id.address_et)).setText("Room 5");
        editor.findViewById(R.id.right_tv).performClick();

        waitFor(editor::isFinishing);
        // The editor finishes with the no-schedule toast, and its result then makes the detail
        // finish too.
        assertEquals(detail.getString(R.string.teamschedule_no_schedule), ShadowToast.getTextOfLatestToast());
        shadowOf(detail).receiveResult(edit, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
        assertTrue(detail.isFinishing());
    }

    /** An edit over another of the team's schedules was saved with no question. */
    @Test
    @SuppressWarnings("unchecked")
    public void anEditOverlappingAnotherScheduleAsksAndSavesOnOk() throws Exception {
        createSchedule();
        TeamScheduleDetailActivity detail = openDetail();
        // This copy of the stored schedule gets id 2 and is moved 1,800,000 ms (30 minutes) later;
        // for example, 10:00-12:00 becomes 10:30-12:30, which overlaps the first schedule.
        Map<String, Object> other = new java.util.LinkedHashMap<>(stored()); // a colleague's, half an hour later
        other.put("scheduleId", 2);
        other.put("content", "Plate maker visit");
        other.put("startTime", ((Number) other.get("startTime")).longValue() + 1800_000L);
        other.put("endTime", ((Number) other.get("endTime")).longValue() + 1800_000L);
        Map<String, Object> row = new java.util.LinkedHashMap<>();
        row.put("scheduleId", 2L);
        row.put("schedule", other);
        // The row is stored under its scheduleId key next to the first row.
        server.data().put(TeamScheduleService.TABLE, "scheduleId", row);

        tapMenu(detail, 0);
        Intent edit = shadowOf(detail).getNextStartedActivity();
        CreateTeamScheduleActivity editor = Robolectric.buildActivity(CreateTeamScheduleActivity.class, edit).setup().get();
        ((EditText) editor.findViewById(R.id.address_et)).setText("Room 5");
        editor.findViewById(R.id.right_tv).performClick();

        // Saving over the overlapping schedule opens a confirm dialog instead of finishing.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Map<String, Object> first = (Map<String, Object>) server.data().table(TeamScheduleService.TABLE).get(0).get("schedule");
        // While the dialog is open nothing is saved: the first row still holds the old address.
        assertEquals("Room 3", first.get("address"));
        // Confirming goes on with the save, after which the editor finishes.
        ShadowDialog.getLatestDialog().findViewById(R.id.base_dialog_confirm).performClick();
        waitFor(editor::isFinishing);
        assertEquals("Room 5", ((Map<String, Object>) server.data().table(TeamScheduleService.TABLE).get(0).get("schedule")).get("address"));
    }

    /** A schedule made in the app is on the agenda on its day, and opens its detail. */
    @Test
    public void aNewScheduleIsOnTheAgendaAndOpensFromThere() throws Exception {
        createSchedule();
        // The agenda row is looked up by title and by the stored start time.
        long at = ((Number) stored().get("startTime")).longValue();

        Activity detail = WorkbenchSignIn.openFromAgenda(agenda, WorkbenchSignIn.agendaRow(7, "Quarterly review", at));
        waitFor(() -> "Quarterly review".equals(((TextView) detail.findViewById(R.id.content_tv)).getText().toString()));
    }

    @Test
    public void aConfirmedDeleteRemovesTheScheduleFromTheServer() throws Exception {
        createSchedule();
        long at = ((Number) stored().get("startTime")).longValue();
        TeamScheduleDetailActivity detail = openDetail();

        // Menu row 1 opens the delete confirmation.
        tapMenu(detail, 1);
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.base_dialog_confirm).performClick();

        // Both must happen: the row leaves the server, and the detail closes.
        waitFor(() -> server.data().table(TeamScheduleService.TABLE).isEmpty());
        waitFor(detail::isFinishing);
        assertNull(WorkbenchSignIn.agendaRow(7, "Quarterly review", at)); // and off the agenda
    }

    @Test
    @SuppressWarnings("unchecked")
    public void aRemarkIsCreatedForTheWholeTeam() throws Exception {
        // The remark is created for the current time, with no members picked yet.
        CreateScheduleRemarkActivity.launchWithTime(agenda, System.currentTimeMillis(), 7);
        CreateScheduleRemarkActivity remark = Robolectric.buildActivity(CreateScheduleRemarkActivity.class,
                shadowOf(agenda).getNextStartedActivity()).setup().get();
        ((LimitEditText) remark.findViewById(R.id.remarks_content)).setContent("Quarter closes Friday");

        ButterKnifeTaps.enable();
        remark.findViewById(R.id.add_member_view).performClick();
        Intent pick = shadowOf(remark).getNextStartedActivityForResult().intent;
        SelectMemberActivity picker = Robolectric.buildActivity(SelectMemberActivity.class, pick).setup().get();
        // select_all picks every team member, which is why three leaders are stored below.
        picker.findViewById(R.id.select_all).performClick();
        picker.findViewById(R.id.right_tv).performClick();
        shadowOf(remark).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());

        ButterKnifeTaps.enable();
        remark.findViewById(R.id.right_tv).performClick();
        waitFor(remark::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(remark).getResultCode());
        // Remarks are kept in their own table, apart from schedules.
        List<Map<String, Object>> rows = server.data().table(TeamScheduleService.REMARKS);
        assertEquals(1, rows.size());
        Map<String, Object> stored = (Map<String, Object>) rows.get(0).get("remark");
        assertEquals("Quarter closes Friday", stored.get("content"));
        // Three is the whole team from start: the two members and the creator.
        assertEquals(3, ((List<?>) stored.get("leaders")).size());
    }
}
