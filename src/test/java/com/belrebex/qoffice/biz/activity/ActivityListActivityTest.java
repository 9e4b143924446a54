/*
 * Drives the activity screens end to end against an in-process backend. Each test seeds activities
 * through the app's own client, opens the list as the app does, then reads views while also
 * checking or editing the backend's stored rows directly. Each screen is built with Robolectric
 * from the intent the previous screen started, and results are delivered with receiveResult using
 * that same intent, in place of the system's result delivery. Loading runs asynchronously, so
 * assertions wait on conditions with waitFor instead of reading views at once. The list shows
 * newest first, which several tests rely on when they pick rows by position.
 */
package com.belrebex.qoffice.biz.activity;

import static com.belrebex.qoffice.biz.circle.WorkCircleActivityTest.tap;
import static com.belrebex.qoffice.biz.contacts.orgstruct.OrgStructActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belrebex.base.core.widget.timepicker.TimePickerDialog;
import com.belrebex.haxc.R;
import com.belrebex.protocol.activitysrv.ActivitySrvClient;
import com.belrebex.qoffice.biz.activity.model.ActivityMapper;
import com.belrebex.base.qoffice.biz.orderroom.model.ActivityMemberVo;
import com.belrebex.qoffice.biz.activity.model.ActivityVO;
import com.belrebex.qoffice.biz.circle.WorkCircleActivityTest;
import com.belrebex.qoffice.biz.contacts.orgstruct.OrgStructActivityTest;
import com.belrebex.qoffice.biz.task.model.AttachmentVO;
import com.belrebex.qoffice.biz.task.taskdetail.CommentActivity;
import com.belrebex.qoffice.biz.work.OpenScreens;
import com.zendarel.holder.LongHolder2;
import com.zendarel.remote.CollectionServiceImplTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import stubs.backend.BackendServer;
import stubs.backend.services.ActivitySrvService;

/**
 * The organisation's activities as the app opens them (ActivityListActivity.start), signed in as Lin Wei (501):
 * the list, an activity's detail with its files, registering and withdrawing, and creating one from the list.
 */
@RunWith(RobolectricTestRunner.class)
public class ActivityListActivityTest {
    /**
     * Organisation id shared with the work-circle tests, so activities made here belong to the
     * organisation their signed-in setup uses.
     */
    private static final long ORG = WorkCircleActivityTest.ORG;
    private BackendServer server;

    /**
     * Each test gets a freshly started, signed-in backend; screen tracking begins first so that
     * end() can destroy the screens the test built.
     */
    @Before
    public void start() throws Exception {
        OpenScreens.track();
        server = WorkCircleActivityTest.startSignedIn();
    }

    @After
    public void end() {
        // Running in @After, the server is stopped even when an assertion has failed, so it never
        // carries over into the next test.
        OpenScreens.destroy();
        CollectionServiceImplTest.stop(server);
    }

    /** An activity of Chen Yu's with a file, through the app's client; answers its id. */
    private static long activity(String theme) {
        // Begins one day (86,400,000 ms) from now; the registration deadline, set by the
        // three-argument form, is also one day on.
        return activity(theme, System.currentTimeMillis() + 86_400_000L);
    }

    /** The same, beginning at begin. */
    private static long activity(String theme, long begin) {
        return activity(theme, begin, System.currentTimeMillis() + 86_400_000L);
    }

    /** The same, its registration closing at deadline. */
    private static long activity(String theme, long begin, long deadline) {
        ActivityVO vo = new ActivityVO();
        vo.setTheme(theme);
        vo.setSponsor(new ActivityMemberVo("502", "Chen Yu"));
        // This limit of 30 is the denominator the detail shows, e.g. 0/30 before anyone has
        // joined.
        vo.setUplimitCount(30);
        vo.setBeginTime(begin);
        // The activity always lasts exactly one day from its begin, so a begin 60 days on ends 61
        // days on.
        vo.setEndTime(begin + 86_400_000L);
        vo.setRegDeadline(deadline);
        AttachmentVO file = new AttachmentVO();
        file.setSource(2);
        file.setName("route.pdf");
        file.setOriginalUrl("http://files.example/route.pdf");
        file.setFileSize(2048);
        // One attachment, so the detail is expected to list exactly one file.
        vo.setAttachments(new ArrayList<>(Arrays.asList(file)));
        LongHolder2 id = new LongHolder2();
        // A result of 0 is taken as success; the new id comes back through the holder, not the
        // return value.
        assertEquals(0, ActivitySrvClient.get().createActivity(ORG, 1, ActivityMapper.INSTANCE.vo2Ace(vo), id));
        return id.get();
    }

    private static ActivityListActivity openList() {
        // A plain host activity starts the list, so the intent used is exactly the one
        // ActivityListActivity.start builds, extras included.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityListActivity.start(host);
        Intent intent = shadowOf(host).getNextStartedActivity();
        // setup() takes the list through create, start, resume and visible before it is returned.
        return Robolectric.buildActivity(ActivityListActivity.class, intent).setup().get();
    }

    /** Picks the filter screen's option (its position) of the filter at that row and confirms it on the list. */
    private static void filter(ActivityListActivity list, int row, int option) {
        // The filter screen is opened for a result; its intent is kept so the result can later be
        // delivered against the same request.
        tap(list.findViewById(R.id.tv_filter));
        Intent intent = shadowOf(list).getNextStartedActivityForResult().intent;
        FilterActivityActivity filter = Robolectric.buildActivity(FilterActivityActivity.class, intent).setup().get();
        RecyclerView filters = filter.findViewById(R.id.rv_filters);
        // The recycler view has no child rows until it is laid out, so getChildAt below would find
        // nothing without this.
        WorkCircleActivityTest.layout(filters);
        // Rows and options are chosen by position, so a change to the order of the filter screen's
        // rows or options changes what these tests pick.
        android.view.ViewGroup options = filters.getChildAt(row).findViewById(R.id.linear_filter_datas);
        options.getChildAt(option).performClick();
        filter.findViewById(R.id.btn_confirm).performClick();
        // Hands the filter screen's result code and data to the list as onActivityResult would
        // receive them.
        shadowOf(list).receiveResult(intent, shadowOf(filter).getResultCode(), shadowOf(filter).getResultIntent());
    }

    @SuppressWarnings("unchecked")
    private List<Object> registered(long id) {
        // Reads the backend's stored row directly; theDetailNamesWhoRegistered adds an id to the
        // returned list and expects the detail to show it.
        Map<String, Object> row = server.data().first(ActivitySrvService.ACTIVITIES, "activityId", id);
        return (List<Object>) row.get("registered");
    }

    @Test
    public void listsOpensAnActivityWithItsFilesAndRegistersAndWithdraws() throws Exception {
        activity("Harbour walk");
        // Made second, so with the list newest first this one is expected at row 0.
        long id = activity("Quay run");

        ActivityListActivity list = openList();
        RecyclerView rows = list.findViewById(R.id.recycler_view_activity);
        waitFor(() -> rows.getAdapter().getItemCount() >= 2);
        View first = WorkCircleActivityTest.item(rows, 0);
        assertEquals("Quay run", ((TextView) first.findViewById(R.id.activity_name)).getText().toString());

        // Tapping the row starts the detail with the activity's id as the activityId extra; the
        // detail is then built from that very intent.
        tap(first);
        Intent opened = shadowOf(list).getNextStartedActivity();
        assertEquals(ActivityDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(id, opened.getLongExtra("activityId", 0));
        ActivityDetailActivity detail = Robolectric.buildActivity(ActivityDetailActivity.class, opened).setup().get();
        TextView theme = detail.findViewById(R.id.activity_name);
        // The theme showing is the sign that the detail's load has finished; the file list is only
        // read after it.
        waitFor(() -> "Quay run".equals(theme.getText().toString()));
        LinearLayout files = detail.findViewById(R.id.ll_attachments);
        assertEquals(1, files.getChildCount());
        assertEquals("route.pdf", ((TextView) files.getChildAt(0)).getText().toString());

        // One button both joins and quits: its label flips with the registration state, and the
        // backend's registered list is checked after each tap.
        TextView join = detail.findViewById(R.id.btn_join);
        assertEquals(detail.getString(R.string.activity_join), join.getText().toString());
        tap(join);
        waitFor(() -> registered(id).size() == 1);
        // 501 is the signed-in user; String.valueOf matches whether the id is stored as a number
        // or as a string.
        assertEquals("501", String.valueOf(registered(id).get(0)));
        waitFor(() -> detail.getString(R.string.activity_quit).equals(join.getText().toString()));
        tap(join);
        waitFor(() -> registered(id).isEmpty());
        waitFor(() -> detail.getString(R.string.activity_join).equals(join.getText().toString()));
    }

    /** Joining from an activity's detail counts Lin Wei among its registered there and, back on the list, in its row. */
    @Test
    public void joiningCountsOnTheDetailAndOnTheListsRow() throws Exception {
        activity("Quay run");
        ActivityListActivity list = openList();
        RecyclerView rows = list.findViewById(R.id.recycler_view_activity);
        waitFor(() -> rows.getAdapter().getItemCount() == 1);
        tap(WorkCircleActivityTest.item(rows, 0));
        ActivityDetailActivity detail = Robolectric.buildActivity(ActivityDetailActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        TextView info = detail.findViewById(R.id.activity_time);
        // The detail's info text holds the count on a line of its own: registered over the limit
        // of 30 set in activity().
        waitFor(() -> info.getText().toString().contains("\n0/30\n"));
        tap(detail.findViewById(R.id.btn_join));
        // The form with a second argument is used where the wait covers a backend round trip and
        // the refresh after it.
        OrgStructActivityTest.waitFor(() -> info.getText().toString().contains("\n1/30\n"), 400);
        // The list row updates too, while the detail is still open, and reads 1/30 on its own
        // without line breaks.
        OrgStructActivityTest.waitFor(() -> "1/30".equals(((TextView) WorkCircleActivityTest.item(rows, 0)
                .findViewById(R.id.activity_time)).getText().toString()), 400);
    }

    /** The list asks for the next page by its offset (30) at its last row, and the stand-in's flag ends it. */
    @Test
    public void theLastRowLoadsTheNextPage() throws Exception {
        // The inclusive bound makes 31 activities, Walk 0 to Walk 30: one more than the first page
        // of 30.
        for (int i = 0; i <= 30; i++) activity("Walk " + i);

        ActivityListActivity list = openList();
        RecyclerView rows = list.findViewById(R.id.recycler_view_activity);
        waitFor(() -> rows.getAdapter().getItemCount() == 30);
        // Asking for row 29, the first page's last row, is what makes the list request the next
        // page.
        WorkCircleActivityTest.item(rows, 29);
        waitFor(() -> rows.getAdapter().getItemCount() == 31);
        // With newest first, the oldest, Walk 0, is the only activity on the second page, at
        // position 30.
        assertEquals("Walk 0", ((TextView) WorkCircleActivityTest.item(rows, 30)
                .findViewById(R.id.activity_name)).getText().toString());
    }

    /** The filter screen's status "cancelled" leaves only the cancelled activity in the list. */
    @Test
    public void theStatusFilterListsOnlyTheCancelledActivity() throws Exception {
        long cancelled = activity("Harbour walk");
        activity("Quay run");
        // Cancelled through the client before the list opens, so the first load already sees it
        // cancelled; 0 is success.
        assertEquals(0, ActivitySrvClient.get().cancelActivity(cancelled));

        ActivityListActivity list = openList();
        RecyclerView rows = list.findViewById(R.id.recycler_view_activity);
        waitFor(() -> rows.getAdapter().getItemCount() == 2);
        // Row 2, option 3 are the positions this test uses for the cancelled status.
        filter(list, 2, 3);
        waitFor(() -> rows.getAdapter().getItemCount() == 1);
        assertEquals("Harbour walk", ((TextView) WorkCircleActivityTest.item(rows, 0)
                .findViewById(R.id.activity_name)).getText().toString());
    }

    /** An activity whose registration closed an hour ago reads so in its row, and the status "closed" lists it alone. */
    @Test
    public void anActivityPastItsDeadlineReadsClosed() throws Exception {
        long now = System.currentTimeMillis();
        // Begins a day on but its registration closed an hour (3,600,000 ms) ago, so it is the
        // deadline alone, not the start, that makes it closed.
        activity("Harbour walk", now + 86_400_000L, now - 3_600_000L);
        activity("Quay run");
        ActivityListActivity list = openList();
        RecyclerView rows = list.findViewById(R.id.recycler_view_activity);
        waitFor(() -> rows.getAdapter().getItemCount() == 2);
        // Row 1, as Harbour walk was made first and the list is newest first.
        assertEquals(list.getString(R.string.activity_status_deadline), ((TextView) WorkCircleActivityTest.item(rows, 1)
                .findViewById(R.id.activity_status)).getText().toString());
        // Option 2 of the same row that holds the cancelled status above.
        filter(list, 2, 2);
        waitFor(() -> rows.getAdapter().getItemCount() == 1);
        assertEquals("Harbour walk", ((TextView) WorkCircleActivityTest.item(rows, 0)
                .findViewById(R.id.activity_name)).getText().toString());
    }

    /** The filter's time row, from today to ten days on, leaves out the activity two months off. */
    @Test
    public void theTimeFilterListsOnlyTheActivityInItsDays() throws Exception {
        // Sixty days on, well outside the ten-day range set below; the other activity begins one
        // day on, inside it.
        activity("Autumn fair", System.currentTimeMillis() + 60 * 86_400_000L);
        activity("Quay run");

        ActivityListActivity list = openList();
        RecyclerView rows = list.findViewById(R.id.recycler_view_activity);
        waitFor(() -> rows.getAdapter().getItemCount() == 2);
        // Driven by hand instead of through filter(), which only clicks an option, since the time
        // row needs both date pickers.
        tap(list.findViewById(R.id.tv_filter));
        Intent intent = shadowOf(list).getNextStartedActivityForResult().intent;
        FilterActivityActivity filter = Robolectric.buildActivity(FilterActivityActivity.class, intent).setup().get();
        RecyclerView filters = filter.findViewById(R.id.rv_filters);
        WorkCircleActivityTest.layout(filters);
        tap(filters.getChildAt(1).findViewById(R.id.tv_begin_date));
        // The begin picker is confirmed with whatever time it opens with, giving the from-today
        // bound.
        ShadowDialog.getLatestDialog().findViewById(com.belrebex.base.R.id.base_picker_confirm).performClick();
        tap(filters.getChildAt(1).findViewById(R.id.tv_end_date));
        TimePickerDialog end = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // Only the end picker's time is moved, to ten days from now.
        end.setTimeMillis(System.currentTimeMillis() + 10 * 86_400_000L);
        end.findViewById(com.belrebex.base.R.id.base_picker_confirm).performClick();
        filter.findViewById(R.id.btn_confirm).performClick();
        shadowOf(list).receiveResult(intent, shadowOf(filter).getResultCode(), shadowOf(filter).getResultIntent());
        waitFor(() -> rows.getAdapter().getItemCount() == 1);
        assertEquals("Quay run", ((TextView) WorkCircleActivityTest.item(rows, 0)
                .findViewById(R.id.activity_name)).getText().toString());
    }

    /** Sorted by deadline, the activity whose registration closes first leads the list, though made first. */
    @Test
    public void theDeadlineSortPutsTheSoonestDeadlineFirst() throws Exception {
        long now = System.currentTimeMillis();
        // Made first, so without sorting it would sit at row 1; its deadline an hour on is sooner
        // than the other's three days on.
        activity("Autumn fair", now + 86_400_000L, now + 3_600_000L);
        activity("Quay run", now + 86_400_000L, now + 3 * 86_400_000L);

        ActivityListActivity list = openList();
        RecyclerView rows = list.findViewById(R.id.recycler_view_activity);
        waitFor(() -> rows.getAdapter().getItemCount() == 2);
        // The order control is opened first and the deadline option is then chosen from it.
        tap(list.findViewById(R.id.tv_order));
        tap(list.findViewById(R.id.tv_order_deadline));
        waitFor(() -> "Autumn fair".equals(((TextView) WorkCircleActivityTest.item(rows, 0)
                .findViewById(R.id.activity_name)).getText().toString()));
    }

    @Test
    public void createsAnActivityFromTheList() throws Exception {
        ActivityListActivity list = openList();
        RecyclerView rows = list.findViewById(R.id.recycler_view_activity);
        // With no activities the list shows its empty view; waiting for it ensures the first load
        // is done before creating.
        waitFor(() -> list.findViewById(R.id.linear_empty).getVisibility() == View.VISIBLE);

        tap(list.findViewById(R.id.btn_create));
        Intent intent = shadowOf(list).getNextStartedActivityForResult().intent;
        CreateOrEditActivityActivity create = Robolectric.buildActivity(CreateOrEditActivityActivity.class, intent).setup().get();
        // no theme: nothing is sent
        tap(create.findViewById(R.id.btn_create));
        // A fixed pause, since there is no change to wait for when nothing should reach the
        // backend; the table must still be empty after it.
        Thread.sleep(200);
        assertEquals(0, server.data().table(ActivitySrvService.ACTIVITIES).size());

        ((EditText) create.findViewById(R.id.et_theme)).setText("Harbour walk");
        ((EditText) create.findViewById(R.id.et_places)).setText("12");
        ((EditText) create.findViewById(R.id.et_content)).setText("Round the harbour and back");
        ((EditText) create.findViewById(R.id.et_address)).setText("Quay 3");
        tap(create.findViewById(R.id.btn_create));
        waitFor(() -> server.data().table(ActivitySrvService.ACTIVITIES).size() == 1);
        // The create screen finishes on success with RESULT_OK.
        waitFor(create::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(create).getResultCode());

        // Handing RESULT_OK back to the list is expected to make it reload, so the new activity
        // appears without reopening the list.
        shadowOf(list).receiveResult(intent, Activity.RESULT_OK, null);
        // Visibility is checked too, because the empty view was shown in the recycler view's place
        // before.
        waitFor(() -> rows.getVisibility() == View.VISIBLE && rows.getAdapter().getItemCount() >= 1);
        View row = WorkCircleActivityTest.item(rows, 0);
        assertEquals("Harbour walk", ((TextView) row.findViewById(R.id.activity_name)).getText().toString());
        // its detail shows what was typed and where
        tap(row);
        ActivityDetailActivity detail = Robolectric.buildActivity(ActivityDetailActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        TextView info = detail.findViewById(R.id.activity_time);
        waitFor(() -> info.getText().toString().contains("Quay 3"));
        assertTrue(info.getText().toString().contains("Round the harbour and back"));
    }

    /** An activity made on the create screen is its maker's: its row names Lin Wei as sponsor and "I sponsored" lists it. */
    @Test
    public void theMakerSponsorsTheActivityHeCreates() throws Exception {
        // An activity by user 502 exists first, so the filter has to drop it to leave only the new
        // one.
        activity("Quay run");
        ActivityListActivity list = openList();
        RecyclerView rows = list.findViewById(R.id.recycler_view_activity);
        waitFor(() -> rows.getAdapter().getItemCount() == 1);
        tap(list.findViewById(R.id.btn_create));
        android.content.Intent opened = shadowOf(list).getNextStartedActivityForResult().intent;
        CreateOrEditActivityActivity create = Robolectric.buildActivity(CreateOrEditActivityActivity.class, opened).setup().get();
        ((EditText) create.findViewById(R.id.et_theme)).setText("Harbour walk");
        // Only the theme is filled in; that alone is enough for the create screen to send.
        tap(create.findViewById(R.id.btn_create));
        waitFor(create::isFinishing);

        // No result from the create screen is delivered here: the reload after filtering on row 0,
        // option 1 (the user's own activities) is what brings the new one in.
        filter(list, 0, 1);
        waitFor(() -> rows.getAdapter().getItemCount() == 1 && "Harbour walk".equals(((TextView) WorkCircleActivityTest
                .item(rows, 0).findViewById(R.id.activity_name)).getText().toString()));
        assertEquals(list.getString(R.string.activity_sponsor, "Lin Wei"), ((TextView) WorkCircleActivityTest
                .item(rows, 0).findViewById(R.id.activity_sponsor)).getText().toString());
    }

    /** On the create screen Lin Wei picks when his activity ends (three days on, 18:00); its detail reads that end. */
    @Test
    public void itsDetailReadsTheEndPickedOnTheCreateScreen() throws Exception {
        ActivityListActivity list = openList();
        waitFor(() -> list.findViewById(R.id.linear_empty).getVisibility() == View.VISIBLE);
        tap(list.findViewById(R.id.btn_create));
        android.content.Intent opened = shadowOf(list).getNextStartedActivityForResult().intent;
        CreateOrEditActivityActivity create = Robolectric.buildActivity(CreateOrEditActivityActivity.class, opened).setup().get();
        ((EditText) create.findViewById(R.id.et_theme)).setText("Harbour walk");
        // Three days from today at 18:00:00.
        java.util.Calendar end = java.util.Calendar.getInstance();
        end.add(java.util.Calendar.DATE, 3);
        end.set(end.get(java.util.Calendar.YEAR), end.get(java.util.Calendar.MONTH), end.get(java.util.Calendar.DATE), 18, 0, 0);
        // Calendar.set with six fields leaves the milliseconds as they were, so they are zeroed
        // here for an exact match.
        end.set(java.util.Calendar.MILLISECOND, 0);
        create.findViewById(R.id.end_time_layout).performClick();
        ((TimePickerDialog) ShadowDialog.getLatestDialog()).setSelectedTime(end.getTimeInMillis());
        ShadowDialog.getLatestDialog().findViewById(com.belrebex.base.R.id.base_picker_confirm).performClick();
        tap(create.findViewById(R.id.btn_create));
        waitFor(create::isFinishing);
        // its detail, opened from the list, reads the end picked
        shadowOf(list).receiveResult(opened, Activity.RESULT_OK, null);
        RecyclerView rows = list.findViewById(R.id.recycler_view_activity);
        waitFor(() -> rows.getAdapter().getItemCount() == 1);
        tap(WorkCircleActivityTest.item(rows, 0));
        ActivityDetailActivity detail = Robolectric.buildActivity(ActivityDetailActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        TextView info = detail.findViewById(R.id.activity_time);
        // The end is expected after a " - " separator, formatted by the same formatSmartDateTime
        // call, so the test does not hard-code the format.
        waitFor(() -> info.getText().toString().contains(" - " + com.belrebex.base.core.utils.TimeFormatUtils.formatSmartDateTime(end.getTimeInMillis())));
    }

    /** Lin Wei cancels his own activity from its detail: the detail closes and, back on the list, its row reads cancelled. */
    @Test
    @SuppressWarnings("unchecked")
    public void itsSponsorCancelsTheActivityFromItsDetail() throws Exception {
        long id = activity("Quay run");
        ((List<Object>) server.data().first(ActivitySrvService.ACTIVITIES, "activityId", id).get("info")).set(4, "501");
        ActivityListActivity list = openList();
        RecyclerView rows = list.findViewById(R.id.recycler_view_activity);
        waitFor(() -> rows.getAdapter().getItemCount() == 1);
        tap(WorkCircleActivityTest.item(rows, 0));
        ActivityDetailActivity detail = Robolectric.buildActivity(ActivityDetailActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        waitFor(() -> detail.findViewById(R.id.btn_cancel).getVisibility() == View.VISIBLE);
        tap(detail.findViewById(R.id.btn_cancel));
        // The detail finishing is the sign that the cancel went through.
        OrgStructActivityTest.waitFor(detail::isFinishing, 400);
        // The list row is read with no result fed back to the list.
        assertEquals(list.getString(R.string.activity_status_cancel), ((TextView) WorkCircleActivityTest.item(rows, 0)
                .findViewById(R.id.activity_status)).getText().toString());
    }

    /** An activity's detail names who registered: Chen Yu, registered before it opened. */
    @Test
    public void theDetailNamesWhoRegistered() throws Exception {
        long id = activity("Quay run");
        // 502 is added to the stored registered list directly, so the detail's first load already
        // sees one registrant.
        registered(id).add("502");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityDetailActivity.start(host, id);
        ActivityDetailActivity detail = Robolectric.buildActivity(ActivityDetailActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        TextView members = detail.findViewById(R.id.tv_members);
        // The expected line is the count text for 1, a space, then the registrant's name.
        waitFor(() -> (detail.getString(R.string.receive_reg_member_num, 1) + " Chen Yu").equals(members.getText().toString()));
    }

    /** A scanned sign-in link (its code the one the sponsor opened) signs Lin Wei in and tells that two have signed in. */
    @Test
    @SuppressWarnings("unchecked")
    public void aScannedSignInLinkSignsInAndTellsHowManyHave() throws Exception {
        long id = activity("Quay run");
        ((List<Object>) server.data().first(ActivitySrvService.ACTIVITIES, "activityId", id).get("info")).set(15, "Q7");
        assertEquals(0, ActivitySrvClient.get().signInActivity(id, "502", "Q7", new LongHolder2()));

        // the detail as the scanned link (haxc://activitysign?id=…&code=Q7) opens it
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The code is passed along with true; the detail is expected to sign in as it opens, with
        // no tap.
        ActivityDetailActivity.startWithSignCode(host, id, "Q7", true);
        ActivityDetailActivity detail = Robolectric.buildActivity(ActivityDetailActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        // Success is read from the latest toast, which carries the signed-in count of 2.
        OrgStructActivityTest.waitFor(() -> detail.getString(R.string.activity_signed_in, 2)
                .equals(ShadowToast.getTextOfLatestToast()), 400);
        assertTrue(((List<Object>) server.data().first(ActivitySrvService.ACTIVITIES, "activityId", id).get("signed")).contains("501"));
    }

    /** An activity its sponsor deleted while it was listed: tapping its row opens the detail, which closes. */
    @Test
    public void anActivityDeletedMeanwhileClosesItsDetail() throws Exception {
        long id = activity("Quay run");
        ActivityListActivity list = openList();
        RecyclerView rows = list.findViewById(R.id.recycler_view_activity);
        waitFor(() -> rows.getAdapter().getItemCount() == 1);
        // The row is removed from the backend after the list has loaded it, so the list still
        // shows it and its id still goes out in the detail's intent.
        server.data().table(ActivitySrvService.ACTIVITIES)
                .remove(server.data().first(ActivitySrvService.ACTIVITIES, "activityId", id));

        tap(WorkCircleActivityTest.item(rows, 0));
        ActivityDetailActivity detail = Robolectric.buildActivity(ActivityDetailActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        // The detail finishing is the expected answer to loading an activity that no longer
        // exists.
        OrgStructActivityTest.waitFor(detail::isFinishing, 400);
    }

    /** Lin Wei comments on an activity from its detail (its Comment key, the comment editor) and the detail lists it. */
    @Test
    public void aCommentWrittenFromTheDetailIsListedThere() throws Exception {
        long id = activity("Quay run");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityDetailActivity.start(host, id);
        ActivityDetailActivity detail = Robolectric.buildActivity(ActivityDetailActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        TextView theme = detail.findViewById(R.id.activity_name);
        waitFor(() -> "Quay run".equals(theme.getText().toString()));

        tap(detail.findViewById(R.id.btn_comment));
        // The comment editor is opened for a result from the detail; its intent is kept so the
        // result goes back to the detail against the same request.
        ShadowActivity.IntentForResult editor = shadowOf(detail).getNextStartedActivityForResult();
        Activity comment = Robolectric.buildActivity(CommentActivity.class, editor.intent).setup().get();
        ((EditText) comment.findViewById(R.id.add_comment_input)).setText("Count me in");
        tap(comment.findViewById(R.id.add_comment_send));
        waitFor(comment::isFinishing);
        shadowOf(detail).receiveResult(editor.intent, shadowOf(comment).getResultCode(), shadowOf(comment).getResultIntent());

        LinearLayout comments = detail.findViewById(R.id.ll_comments);
        // Each comment reads as the author's name and its content in the circle_comment_line
        // format.
        String line = detail.getString(R.string.circle_comment_line, "Lin Wei", "Count me in");
        waitFor(() -> comments.getChildCount() == 1 && line.equals(((TextView) comments.getChildAt(0)).getText().toString()));
    }

    /** An activity with 21 comments shows its first 20 and a row for more, which brings the 21st. */
    @Test
    public void theDetailsMoreRowShowsTheOlderComments() throws Exception {
        long id = activity("Quay run");
        // 21 comments: one more than the 20 the detail shows at first.
        for (int i = 1; i <= 21; i++) {
            com.belrebex.qoffice.biz.task.model.CommentVO comment = new com.belrebex.qoffice.biz.task.model.CommentVO();
            comment.setContent("Note " + i);
            comment.setTaskId(id);
            // The task comment model is reused for activities, its task id set to the activity's
            // id.
            assertEquals(0, ActivitySrvClient.get().createActivityComment(id, ActivityMapper.INSTANCE.commentVoToAce(comment), new LongHolder2()));
        }
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityDetailActivity.start(host, id);
        ActivityDetailActivity detail = Robolectric.buildActivity(ActivityDetailActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        LinearLayout comments = detail.findViewById(R.id.ll_comments);
        // 21 children at first: 20 comments plus the more row at position 20.
        waitFor(() -> comments.getChildCount() == 21);
        TextView more = (TextView) comments.getChildAt(20);
        assertEquals(detail.getString(R.string.activity_more_comments), more.getText().toString());

        tap(more);
        // After the tap the count is still 21, but position 20 now holds the 21st comment in place
        // of the more row; endsWith is used since the line also carries the author.
        waitFor(() -> comments.getChildCount() == 21
                && ((TextView) comments.getChildAt(20)).getText().toString().endsWith("Note 21"));
    }
}
