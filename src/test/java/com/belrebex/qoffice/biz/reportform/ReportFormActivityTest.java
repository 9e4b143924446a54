/*
 * Tests the report form screens under Robolectric against a signed-in backend whose
 * ReportFormService tables (DEPTS, DETAILS, COMMENTS, TOPICS) are seeded by helpers before each
 * screen is built from the intent its start method puts on a host activity. The screens load their
 * data asynchronously, so each test polls with waitFor, laying out the view tree first where a
 * list only appears after layout. openDetail opens a report's detail and waits for its comment
 * count, and commentRows reads the comment texts in display order; opening a detail a second time
 * checks what the backend kept. Topic search is reached from the form screen's search button.
 */
package com.belrebex.qoffice.biz.reportform;

import static com.belrebex.qoffice.biz.work.WorkFragmentTest.layout;
import static com.belrebex.qoffice.biz.contacts.orgstruct.OrgStructActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.belrebex.haxc.R;
import com.belrebex.qoffice.biz.reportform.ui.ReportDetailActivity;

import com.belrebex.qoffice.biz.work.WorkFragmentTest;
import com.belrebex.qoffice.biz.work.OpenScreens;
import com.belrebex.qoffice.biz.contacts.orgstruct.OrgStructActivityTest;
import com.zendarel.remote.CollectionServiceImplTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import stubs.backend.BackendServer;
import stubs.backend.services.ReportFormService;

/**
 * The report forms (ReportFormActivity): the departments' kinds of reports come from the backend stand-in, each
 * department's list led by "all reports"; a report's detail (ReportDetailActivity, as a report link opens it) shows
 * its title and table rows, and its comments, where one writes and sends a comment and deletes one's own.
 */
@RunWith(RobolectricTestRunner.class)
public class ReportFormActivityTest {
    /**
     * Started signed in by start through WorkFragmentTest and stopped in end.
     */
    private BackendServer server;

    @Before
    public void start() throws Exception {
        OpenScreens.track();
        server = WorkFragmentTest.startSignedIn();
    }

    @After
    public void end() {
        OpenScreens.destroy();
        CollectionServiceImplTest.stop(server);
    }

    /**
     * kinds alternates a kind's id and its name; ids are stored as strings in insertion order, so
     * dept(1001, 1, 4, "Sales", 2, "Stock") gives the map {"4": "Sales", "2": "Stock"}.
     */
    private void dept(long orgId, long type, Object... kinds) {
        Map<String, Object> types = new LinkedHashMap<>();
        for (int i = 0; i < kinds.length; i += 2) types.put(String.valueOf(kinds[i]), kinds[i + 1]);
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("orgId", orgId);
        row.put("type", type);
        row.put("reportTypes", types);
        server.data().table(ReportFormService.DEPTS).add(row);
    }

    /**
     * Searches the tree depth first and returns the first ListView it meets, or null when the tree
     * holds none.
     */
    private static ListView findList(View view) {
        if (view instanceof ListView) return (ListView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView found = findList(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void listsTheDepartmentsKindsOfReports() throws Exception {
        // Only the row for organisation 1001 and type 1 is expected in the list; the other two
        // rows differ in type or in organisation and their kinds must not appear.
        dept(1001, 1, 4, "Sales", 2, "Stock");
        dept(1001, 2, 9, "Ignored: another type");
        dept(1002, 1, 5, "Ignored: another organisation");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ReportFormActivity.start(host);
        Intent intent = shadowOf(host).getNextStartedActivity();
        ReportFormActivity activity = Robolectric.buildActivity(ReportFormActivity.class, intent).setup().get();
        View root = activity.getWindow().getDecorView();
        waitFor(() -> {
            // The list only exists after the tree is laid out, so each poll lays it out again
            // before searching.
            layout(root);
            ListView list = findList(root);
            return list != null && list.getAdapter().getCount() == 3;
        });
        ListView list = findList(root);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) names.add(String.valueOf(list.getAdapter().getItem(i)));
        // The list starts with the fixed "all reports" item, then kind 2 before kind 4, the
        // reverse of the order they were added.
        assertEquals("[全部报表, Stock, Sales]", names.toString());
    }

    @Test
    public void aReportsDetailShowsItsTitleAndRows() throws Exception {
        Map<String, Object> report = new LinkedHashMap<>();
        report.put("reportId", 31L);
        // The report's date is 0 and its rows are lists of cells, the first row being the header.
        report.put("reportDate", 0L);
        report.put("title", "Weekly sales");
        report.put("rows", Arrays.asList(Arrays.asList("Region", "Total"), Arrays.asList("North", "120")));
        server.data().table(ReportFormService.DETAILS).add(report);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The detail is opened for report 31 in organisation 1001.
        ReportDetailActivity.start(host, 31L, 1001L);
        ReportDetailActivity detail = Robolectric.buildActivity(ReportDetailActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        TextView rows = (TextView) detail.findViewById(R.id.misc3_report_rows);
        waitFor(() -> rows.getText().length() > 0);
        // Cells are joined by two spaces and rows by a newline, so the two rows give "Region
        // Total" and "North  120".
        assertEquals("Region  Total\nNorth  120", rows.getText().toString());
        assertEquals("Weekly sales", ((TextView) detail.findViewById(R.id.misc3_report_title)).getText().toString());
    }

    /**
     * Each comment array holds source id, comment id, time and text, with an optional writer uid
     * and name after them; without them the writer is user 502 under a fixed name.
     */
    private void reportWithComments(long reportId, String title, Object[]... comments) {
        Map<String, Object> report = new LinkedHashMap<>();
        report.put("reportId", reportId);
        report.put("reportDate", 0L);
        report.put("title", title);
        server.data().table(ReportFormService.DETAILS).add(report);
        for (Object[] c : comments) {
            Map<String, Object> comment = new LinkedHashMap<>();
            comment.put("sourceId", c[0]);
            comment.put("commentType", 12L);
            comment.put("commentId", c[1]);
            comment.put("commentTime", c[2]);
            comment.put("content", c[3]);
            comment.put("fromUid", c.length > 4 ? c[4] : "502");
            comment.put("fromName", c.length > 5 ? c[5] : "Chen Jie");
            server.data().table(ReportFormService.COMMENTS).add(comment);
        }
    }

    /** A report's detail as a report link opens it, once its comments' count reads count. */
    private static ReportDetailActivity openDetail(long reportId, int count) throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ReportDetailActivity.start(host, reportId, 1001L);
        ReportDetailActivity detail = Robolectric.buildActivity(ReportDetailActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        TextView comments = (TextView) detail.findViewById(R.id.misc3_report_comments);
        // Waits until the count reads as "1 comment" for one and "N comments" otherwise, so the
        // comment rows have loaded when the detail is returned.
        OrgStructActivityTest.waitFor(() -> comments.getText().toString().equals(count + (count == 1 ? " comment" : " comments")), 400);
        return detail;
    }

    private static List<String> commentRows(ReportDetailActivity detail) {
        LinearLayout rows = detail.findViewById(R.id.misc3_report_comment_rows);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < rows.getChildCount(); i++) {
            texts.add(((TextView) rows.getChildAt(i).findViewById(R.id.misc3_report_comment_text)).getText().toString());
        }
        return texts;
    }

    /** The comments made on a report are listed under it, newest first. */
    @Test
    public void aReportsDetailShowsItsComments() throws Exception {
        // The third comment's source is report 33, so report 32 counts 2 comments, and they are
        // shown newest first: time 2000 before 1000.
        reportWithComments(32L, "Monthly stock", new Object[] {"32", 1L, 1000L, "Counted twice?"},
                new Object[] {"32", 2L, 2000L, "Checked, it is right"}, new Object[] {"33", 3L, 3000L, "Another report's"});
        ReportDetailActivity detail = openDetail(32L, 2);
        assertEquals("[Checked, it is right, Counted twice?]", commentRows(detail).toString());
    }

    /** A colleague's comment's row shows who wrote it and when; one comment reads as one. */
    @Test
    public void aCommentsRowShowsItsWriterAndTime() throws Exception {
        reportWithComments(36L, "Weekly stock", new Object[] {"36", 1L, 1700000000000L, "Counted twice?"});
        View row = ((LinearLayout) openDetail(36L, 1).findViewById(R.id.misc3_report_comment_rows)).getChildAt(0);
        assertEquals("Chen Jie", ((TextView) row.findViewById(R.id.misc3_report_comment_writer)).getText().toString());
        // The time is compared with the same yyyy-MM-dd HH:mm format in the default time zone.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm").format(1700000000000L),
                ((TextView) row.findViewById(R.id.misc3_report_comment_time)).getText().toString());
    }

    /** A comment written and sent on a report's detail is listed there, the count rises, and it stays on reopening. */
    @Test
    public void aCommentSentOnTheDetailListsThereAndStays() throws Exception {
        reportWithComments(34L, "Weekly stock", new Object[] {"34", 1L, 1000L, "Counted twice?"});
        ReportDetailActivity detail = openDetail(34L, 1);
        EditText input = detail.findViewById(R.id.misc3_report_comment_input);
        input.setText("Recounted, it holds");
        detail.findViewById(R.id.misc3_report_comment_send).performClick();
        TextView comments = (TextView) detail.findViewById(R.id.misc3_report_comments);
        // Sending adds the new comment, and the count goes from 1 to 2.
        OrgStructActivityTest.waitFor(() -> comments.getText().toString().equals("2 comments"), 400);
        assertEquals("[Recounted, it holds, Counted twice?]", commentRows(detail).toString());
        // The input is cleared once the comment is sent.
        assertEquals("", input.getText().toString());

        // Reopening waits for 2 comments, which shows the backend kept the new one.
        assertEquals("[Recounted, it holds, Counted twice?]", commentRows(openDetail(34L, 2)).toString());
    }

    /** One's own comment bears a delete word (another's none); deleted and confirmed, it goes, also on reopening. */
    @Test
    public void onesOwnCommentDeletedGoes() throws Exception {
        // The second comment is written by the signed-in user 501 and is newer, so it is row 0 and
        // row 1 is the other writer's.
        reportWithComments(35L, "Weekly stock", new Object[] {"35", 1L, 1000L, "Counted twice?"},
                new Object[] {"35", 2L, 2000L, "Wrong sheet, sorry", "501", "Lin Wei"});
        ReportDetailActivity detail = openDetail(35L, 2);
        LinearLayout rows = detail.findViewById(R.id.misc3_report_comment_rows);
        assertEquals(View.GONE, rows.getChildAt(1).findViewById(R.id.misc3_report_comment_delete).getVisibility());
        View delete = rows.getChildAt(0).findViewById(R.id.misc3_report_comment_delete);
        assertEquals(View.VISIBLE, delete.getVisibility());
        delete.performClick();
        // Delete asks for confirmation in a dialog; the comment only goes once its confirm key is
        // tapped.
        ShadowDialog.getLatestDialog().findViewById(R.id.base_dialog_confirm).performClick();
        TextView comments = (TextView) detail.findViewById(R.id.misc3_report_comments);
        OrgStructActivityTest.waitFor(() -> comments.getText().toString().equals("1 comment"), 400);
        assertEquals("[Counted twice?]", commentRows(detail).toString());

        assertEquals("[Counted twice?]", commentRows(openDetail(35L, 1)).toString());
    }

    @Test
    public void theTopicSearchFindsTopicsByKeywordAndOpensOne() throws Exception {
        // Two topics for organisation 1001 whose titles are their address URLs; only the first
        // contains the keyword used below.
        for (String url : new String[] {"http://127.0.0.1/topics/sales-week", "http://127.0.0.1/topics/stock"}) {
            Map<String, Object> topic = new LinkedHashMap<>();
            topic.put("orgId", 1001L);
            topic.put("addressUrl", url);
            server.data().table(ReportFormService.TOPICS).add(topic);
        }
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ReportFormActivity.start(host);
        ReportFormActivity forms = Robolectric.buildActivity(ReportFormActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        View root = forms.getWindow().getDecorView();
        waitFor(() -> {
            // The topic search button exists only after the form screen has loaded and the tree is
            // laid out.
            layout(root);
            return root.findViewById(R.id.services10_topic_search) != null;
        });
        root.findViewById(R.id.services10_topic_search).performClick();
        Intent intent = shadowOf(forms).getNextStartedActivity();
        assertEquals(TopicSearchActivity.class.getName(), intent.getComponent().getClassName());

        TopicSearchActivity search = Robolectric.buildActivity(TopicSearchActivity.class, intent).setup().get();
        ((TextView) search.findViewById(R.id.et_search)).setText("sales");
        search.findViewById(R.id.search).performClick();
        ListView topics = search.findViewById(R.id.listview);
        waitFor(() -> topics.getAdapter().getCount() == 1);
        // The list's children exist only after layout, so the first row is read after laying it
        // out.
        layout(topics);
        assertEquals("http://127.0.0.1/topics/sales-week",
                ((TextView) topics.getChildAt(0).findViewById(R.id.services4_topic_title)).getText().toString());
        topics.performItemClick(topics.getChildAt(0), 0, 0);
        Intent page = shadowOf(search).getNextStartedActivity();
        assertEquals(com.belrebex.core.common.CommonWebViewActivity.class.getName(), page.getComponent().getClassName());
        // The web page's extras contain the topic's URL.
        assertTrue(String.valueOf(page.getExtras()).contains("http://127.0.0.1/topics/sales-week"));

        ((TextView) search.findViewById(R.id.et_search)).setText("payroll");
        search.findViewById(R.id.search).performClick();
        TextView none = search.findViewById(R.id.tv_no_result);
        // With no match the no-result text names the keyword searched for, and the list is
        // emptied.
        waitFor(() -> none.getText().toString().contains("payroll"));
        assertEquals(0, topics.getAdapter().getCount());
    }

    /** A keyword typed with the space a keyboard adds after a word finds its topics, after a search that found none. */
    @Test
    public void aKeywordEndingInASpaceShowsItsTopics() throws Exception {
        Map<String, Object> topic = new LinkedHashMap<>();
        topic.put("orgId", 1001L);
        topic.put("addressUrl", "http://127.0.0.1/topics/sales-week");
        server.data().table(ReportFormService.TOPICS).add(topic);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ReportFormActivity.start(host);
        ReportFormActivity forms = Robolectric.buildActivity(ReportFormActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        View root = forms.getWindow().getDecorView();
        waitFor(() -> {
            layout(root);
            return root.findViewById(R.id.services10_topic_search) != null;
        });
        root.findViewById(R.id.services10_topic_search).performClick();
        TopicSearchActivity search = Robolectric.buildActivity(TopicSearchActivity.class,
                shadowOf(forms).getNextStartedActivity()).setup().get();
        ((TextView) search.findViewById(R.id.et_search)).setText("payroll");
        search.findViewById(R.id.search).performClick();
        TextView none = search.findViewById(R.id.tv_no_result);
        waitFor(() -> none.getText().toString().contains("payroll"));

        ((TextView) search.findViewById(R.id.et_search)).setText("sales ");
        search.findViewById(R.id.search).performClick();
        ListView topics = search.findViewById(R.id.listview);
        waitFor(() -> topics.getAdapter().getCount() == 1);
        // Idling the main looper runs the view updates posted after the list fills, before the
        // visibility checks.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, topics.getVisibility());
        // After a search that found nothing, a search with results hides the no-result view again
        // and shows the list.
        assertEquals(View.GONE, search.findViewById(R.id.no_result_view).getVisibility());
    }
}
