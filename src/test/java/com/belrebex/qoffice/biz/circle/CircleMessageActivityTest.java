/*
 * Covers the circle's message list for user 501. Messages are written straight into the test
 * backend's MESSAGES table. The feed's new-message row counts the unread ones and opens
 * CircleMessageActivity for a result, and a message row opens its post's CircleDetailActivity.
 * Posts, sign-in, ORG, item and tap all come from WorkCircleActivityTest. A comment that is taken
 * back is sent over a raw socket as user 502. Each test tracks open screens first, then destroys
 * them and stops the backend afterwards.
 */
package com.belrebex.qoffice.biz.circle;

import static com.belrebex.qoffice.biz.circle.WorkCircleActivityTest.post;
import static com.belrebex.qoffice.biz.circle.WorkCircleActivityTest.tap;
import static com.belrebex.qoffice.biz.contacts.orgstruct.OrgStructActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.belrebex.haxc.R;
import com.belrebex.qoffice.biz.circle.ui.detail.CircleDetailActivity;
import com.belrebex.qoffice.biz.main.contacts.ContactsTabTest;
import com.belrebex.qoffice.biz.work.OpenScreens;
import com.zendarel.remote.CollectionServiceImplTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.Socket;
import java.util.HashMap;
import java.util.Map;

import stubs.backend.BackendServer;
import stubs.backend.services.WorkCircleService;

/**
 * The circle's messages as the feed opens them: the feed's new-message row counts Lin Wei's unread messages,
 * tapping it opens CircleMessageActivity with who liked or commented on which post, and a message opens the
 * post's detail.
 */
@RunWith(RobolectricTestRunner.class)
public class CircleMessageActivityTest {
    /**
     * Set in start() and stopped in end(); each test gets a fresh backend.
     */
    private BackendServer server;

    /** A message for Lin Wei (501) from Chen Yu (502) about a post, kept by the stand-in. */
    static void message(BackendServer server, long talkId, long type, String text, long time) {
        // One row of the MESSAGES table. The keys are what the backend's message listing reads
        // back.
        Map<String, Object> m = new HashMap<>();
        m.put("orgId", WorkCircleActivityTest.ORG);
        m.put("toUid", "501");
        m.put("uid", "502");
        m.put("name", "Chen Yu");
        m.put("contentId", talkId);
        // Going by the tests, type 1 renders as a like row with the like icon and no comment text,
        // and type 2 renders as a comment row showing text.
        m.put("type", type);
        m.put("text", text);
        m.put("time", time);
        // Unread, so the feed's new-message row counts it; opening its post flips this to true.
        m.put("read", false);
        server.data().table(WorkCircleService.MESSAGES).add(m);
    }

    @Before
    public void start() throws Exception {
        OpenScreens.track();
        server = WorkCircleActivityTest.startSignedIn();
    }

    @After
    public void end() {
        OpenScreens.destroy();
        CollectionServiceImplTest.stop(server);
    }

    @Test
    public void theFeedsMessageRowOpensTheMessagesAndAMessageItsPost() throws Exception {
        long lunch = post("501", "Lin Wei", "lunch at noon");
        long trip = post("501", "Lin Wei", "trip on Friday");
        long now = System.currentTimeMillis();
        // The like is a minute older than the comment. With both listed, the comment row comes
        // first (index 0) and the like row second.
        message(server, lunch, 1, "", now - 60_000);
        message(server, trip, 2, "count me in", now);

        WorkCircleActivity feed = Robolectric.buildActivity(WorkCircleActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), WorkCircleActivity.class)).setup().get();
        RecyclerView list = feed.findViewById(R.id.rv_list);
        // the header, the new-message row, two posts and the end row
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 5);
        // Adapter position 1 is the new-message row, just below the header.
        View messageRow = WorkCircleActivityTest.item(list, 1);
        // The expected text is the count string formatted with 2, one per unread message.
        assertEquals(feed.getString(R.string.circle_new_message_count, 2),
                ((TextView) messageRow.findViewById(R.id.txt_new_message)).getText().toString());
        tap(messageRow.findViewById(R.id.ll_container));
        // The feed starts the message list for a result, so the started intent is read from the
        // result queue, not getNextStartedActivity.
        Intent opened = shadowOf(feed).getNextStartedActivityForResult().intent;
        assertEquals(CircleMessageActivity.class.getName(), opened.getComponent().getClassName());

        CircleMessageActivity messages = Robolectric.buildActivity(CircleMessageActivity.class, opened).setup().get();
        RecyclerView rows = messages.findViewById(com.belrebex.base.R.id.recycler_view);
        // Both seeded messages; waitFor covers the asynchronous load.
        waitFor(() -> rows.getAdapter().getItemCount() == 2);
        View comment = WorkCircleActivityTest.item(rows, 0);
        assertEquals("Chen Yu", ((TextView) comment.findViewById(R.id.name_tv)).getText().toString());
        assertEquals("count me in", ((TextView) comment.findViewById(R.id.comment_tv)).getText().toString());
        assertEquals("trip on Friday", ((TextView) comment.findViewById(R.id.feed_content_tv)).getText().toString());
        View like = WorkCircleActivityTest.item(rows, 1);
        // The like row shows the like icon and hides the comment text.
        assertEquals(View.VISIBLE, like.findViewById(R.id.like_fi).getVisibility());
        assertEquals(View.GONE, like.findViewById(R.id.comment_tv).getVisibility());

        // Tapping the comment row opens the detail of its post; the feedId extra must equal trip's
        // id.
        tap(WorkCircleActivityTest.item(rows, 0));
        Intent detail = shadowOf(messages).getNextStartedActivity();
        assertEquals(CircleDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(trip, detail.getLongExtra("feedId", 0));
        // read now: the next refresh of the feed counts none
        assertEquals(Boolean.TRUE, server.data().table(WorkCircleService.MESSAGES).get(0).get("read"));
    }

    @Test
    public void aCommentItsAuthorTookBackReadsAsDeleted() throws Exception {
        long trip = post("501", "Lin Wei", "trip on Friday");
        // The token lets the raw socket sign in as user 502 with newTokenLogin below.
        server.data().first("users", "uid", "502").put("loginToken", "t-502");
        // Chen Yu comments from his phone, then takes the comment back
        String[] address = server.address().split(":");
        // Try-with-resources keeps the connection open through the comment and its deletion, then
        // closes it.
        try (Socket phone = new Socket(address[0], Integer.parseInt(address[1]))) {
            ContactsTabTest.send(phone.getOutputStream(), "IMLogin", "newTokenLogin", "13800000002", "t-502");
            ContactsTabTest.send(phone.getOutputStream(), "WorkCircle", "addTalkComment", WorkCircleActivityTest.ORG, trip, "count me in", "", "Chen Yu", "");
            // comments() skips rows flagged deleted, so the count goes to 1 on add and back to 0
            // once the deletion lands.
            waitFor(() -> WorkCircleActivityTest.comments(server, trip).size() == 1);
            // Read through Number so either boxed integer type the backend stores converts to an
            // int.
            int cid = ((Number) WorkCircleActivityTest.comments(server, trip).get(0).get("cid")).intValue();
            ContactsTabTest.send(phone.getOutputStream(), "WorkCircle", "delTalkComment", WorkCircleActivityTest.ORG, trip, cid);
            waitFor(() -> WorkCircleActivityTest.comments(server, trip).isEmpty());
        }

        WorkCircleActivity feed = Robolectric.buildActivity(WorkCircleActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), WorkCircleActivity.class)).setup().get();
        RecyclerView list = feed.findViewById(R.id.rv_list);
        // Header, new-message row, the post and the end row make 4.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 4);
        tap(WorkCircleActivityTest.item(list, 1).findViewById(R.id.ll_container));
        CircleMessageActivity messages = Robolectric.buildActivity(CircleMessageActivity.class,
                shadowOf(feed).getNextStartedActivityForResult().intent).setup().get();
        RecyclerView rows = messages.findViewById(com.belrebex.base.R.id.recycler_view);
        // One message remains for the taken-back comment, and its text is replaced by the
        // circle_comment_delete string.
        waitFor(() -> rows.getAdapter().getItemCount() == 1);
        assertEquals(messages.getString(R.string.circle_comment_delete),
                ((TextView) WorkCircleActivityTest.item(rows, 0).findViewById(R.id.comment_tv)).getText().toString());
    }

    @Test
    public void aLikersPageWithNoPostsOffersNoDeadPublishKey() throws Exception {
        long lunch = post("501", "Lin Wei", "lunch at noon");
        // A type 1 message, the like row whose avatar leads to user 502's page.
        message(server, lunch, 1, "", System.currentTimeMillis());
        // Opened directly with a plain intent rather than from the feed's message row.
        CircleMessageActivity messages = Robolectric.buildActivity(CircleMessageActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CircleMessageActivity.class)).setup().get();
        RecyclerView rows = messages.findViewById(com.belrebex.base.R.id.recycler_view);
        waitFor(() -> rows.getAdapter().getItemCount() == 1);
        // Chen Yu liked her post; his avatar opens his page, where he has posted nothing
        tap(WorkCircleActivityTest.item(rows, 0).findViewById(com.belrebex.base.R.id.avatar_view));
        WorkCircleActivity page = Robolectric.buildActivity(WorkCircleActivity.class,
                shadowOf(messages).getNextStartedActivity()).setup().get();
        RecyclerView posts = page.findViewById(R.id.rv_list);
        // User 502 has no posts, so his page holds a single row, the empty-page row the next check
        // looks into.
        waitFor(() -> posts.getAdapter() != null && posts.getAdapter().getItemCount() == 1);
        // his empty page has no publish key (the page's own add button is hidden too), which would publish nothing
        View publish = WorkCircleActivityTest.item(posts, 0).findViewById(R.id.add_btn);
        // The publish key inside that empty row is hidden on someone else's page.
        assertEquals(View.GONE, publish.getVisibility());
    }
}
