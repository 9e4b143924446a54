/*
 * Drives CircleDetailActivity under Robolectric, opened with a long "feedId" extra against a
 * BackendServer started signed in. Posts and comments are seeded with the post and comment helpers
 * of WorkCircleActivityTest, and results are read back through comments(server, id) and
 * talk(server, id). The detail list holds the post at position 0 and one row per comment after it,
 * so the expected count is one plus the number of comments. The tests cover replying to a tapped
 * comment, deleting one's own comment from the long-press sheet, liking, deleting the post, and
 * the screen finishing when its post is flagged deleted.
 */
package com.belrebex.qoffice.biz.circle.ui.detail;

import static com.belrebex.qoffice.biz.circle.WorkCircleActivityTest.comment;
import static com.belrebex.qoffice.biz.circle.WorkCircleActivityTest.comments;
import static com.belrebex.qoffice.biz.circle.WorkCircleActivityTest.confirmDialog;
import static com.belrebex.qoffice.biz.circle.WorkCircleActivityTest.post;
import static com.belrebex.qoffice.biz.circle.WorkCircleActivityTest.talk;
import static com.belrebex.qoffice.biz.circle.WorkCircleActivityTest.tap;
import static com.belrebex.qoffice.biz.contacts.orgstruct.OrgStructActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.belrebex.haxc.R;
import com.belrebex.qoffice.biz.circle.WorkCircleActivity;
import com.belrebex.qoffice.biz.circle.WorkCircleActivityTest;
import com.belrebex.qoffice.biz.work.OpenScreens;
import com.zendarel.remote.CollectionServiceImplTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;
import java.util.Map;

import stubs.backend.BackendServer;

/**
 * A post's detail as the feed and the messages open it (CircleDetailActivity.start with the post's id): the post
 * with its comments, a reply, deleting one's own comment and a like kept by the stand-in, deleting one's own post; a post deleted meanwhile
 * closes the screen.
 */
@RunWith(RobolectricTestRunner.class)
public class CircleDetailActivityTest {
    /**
     * Set anew in start for each test and handed to CollectionServiceImplTest.stop in end.
     */
    private BackendServer server;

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

    /**
     * The id goes in as a long "feedId" extra. The activity is built and set up, but its content
     * loads asynchronously, so callers wait on the adapter.
     */
    private static CircleDetailActivity open(long feedId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CircleDetailActivity.class);
        intent.putExtra("feedId", feedId);
        return Robolectric.buildActivity(CircleDetailActivity.class, intent).setup().get();
    }

    /**
     * Shorthand for WorkCircleActivityTest.item, which returns the view shown for an adapter
     * position.
     */
    private static View row(RecyclerView list, int position) {
        return WorkCircleActivityTest.item(list, position);
    }

    @Test
    public void showsThePostRepliesLikesAndDeletesIt() throws Exception {
        long id = post("501", "Lin Wei", "trip on Friday");
        comment(server, id, "502", "Chen Yu", "count me in");

        CircleDetailActivity activity = open(id);
        RecyclerView list = activity.findViewById(R.id.rv_detail);
        // Two rows: the post plus uid 502's single comment.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        assertEquals("trip on Friday", ((TextView) row(list, 0).findViewById(R.id.tv_content)).getText().toString());
        assertTrue(((TextView) row(list, 1).findViewById(R.id.tv_comment_text)).getText().toString().contains("count me in"));
        // the comment shows as its row only, not again in the post's own box
        assertFalse(row(list, 0).findViewById(R.id.ll_reply_container).isShown());

        // tapping Chen Yu's comment answers him
        tap(row(list, 1));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.bottomContainer).getVisibility());
        ((EditText) activity.findViewById(R.id.et_comment)).setText("see you there");
        tap(activity.findViewById(R.id.comment_send));
        waitFor(() -> comments(server, id).size() == 2);
        Map<String, Object> reply = comments(server, id).get(1);
        assertEquals("see you there", reply.get("content"));
        assertEquals("502", reply.get("ruid"));
        waitFor(() -> list.getAdapter().getItemCount() == 3);

        // a long press on one's own comment offers copy and delete; delete, confirmed, deletes it
        row(list, 2).performLongClick();
        ListView actions = ShadowDialog.getLatestDialog().findViewById(com.belrebex.base.R.id.base_action_sheet_list);
        actions.performItemClick(null, 1, 1);
        confirmDialog();
        // Only the original comment must remain, and the list must fall back to two rows.
        waitFor(() -> comments(server, id).size() == 1);
        assertEquals("count me in", comments(server, id).get(0).get("content"));
        waitFor(() -> list.getAdapter().getItemCount() == 2);

        tap(row(list, 0).findViewById(R.id.fi_like));
        // The like must reach the talk's "likers" list, and the count on the post row must then
        // read "1".
        waitFor(() -> ((List<?>) talk(server, id).get("likers")).size() == 1);
        waitFor(() -> "1".equals(((TextView) row(list, 0).findViewById(R.id.tv_like_count)).getText().toString()));

        tap(row(list, 0).findViewById(R.id.tv_delete));
        confirmDialog();
        // Deleting flags the talk row as deleted rather than removing it, and the screen then
        // finishes.
        waitFor(() -> Boolean.TRUE.equals(talk(server, id).get("deleted")));
        waitFor(activity::isFinishing);
    }

    @Test
    public void theCommentIconUnderALongPostStaysInView() throws Exception {
        StringBuilder text = new StringBuilder();
        // Forty lines make the post taller than the screen, so the comment icon can only be
        // reached by scrolling.
        for (int i = 0; i < 40; i++) text.append("line ").append(i).append('\n');
        long id = post("502", "Chen Yu", text.toString());
        comment(server, id, "502", "Chen Yu", "count me in");
        // opened from the feed with the post expanded, read down to its comment icon
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CircleDetailActivity.class);
        intent.putExtra("feedId", id);
        intent.putExtra("isExpand", true);
        CircleDetailActivity activity = Robolectric.buildActivity(CircleDetailActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.rv_detail);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        // Scrolls 1500 px down the post. The holder at position 0 is still bound, so its comment
        // icon can be found.
        list.scrollBy(0, 1500);
        View icon = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.fi_comment);

        // the comment box opens with the icon just above it, not the list back at the post's start
        tap(icon);
        // Two seconds of main-looper time let the comment box open and the list settle before
        // positions are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        int[] at = new int[2];
        int[] box = new int[2];
        icon.getLocationOnScreen(at);
        activity.findViewById(R.id.bottomContainer).getLocationOnScreen(box);
        // The icon's bottom edge must sit within one icon height above the box's top. For example,
        // with an icon 48 px tall and the box's top at y = 1000, the bottom edge must fall in the
        // range (952, 1000].
        assertTrue(at[1] + icon.getHeight() <= box[1] && at[1] + icon.getHeight() > box[1] - icon.getHeight());
    }

    @Test
    public void aColleaguesCommentOffersOnlyACopy() throws Exception {
        long id = post("502", "Chen Yu", "trip on Friday");
        comment(server, id, "502", "Chen Yu", "count me in");
        // Lin Wei, no admin, has the feed open and goes on to the post's detail
        WorkCircleActivity feed = Robolectric.buildActivity(WorkCircleActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), WorkCircleActivity.class)).setup().get();
        RecyclerView rows = feed.findViewById(R.id.rv_list);
        // The feed is opened and loaded first, so the detail is reached as it would be from the
        // feed.
        waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 3);

        CircleDetailActivity activity = open(id);
        RecyclerView list = activity.findViewById(R.id.rv_detail);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        row(list, 1).performLongClick();
        ListView actions = ShadowDialog.getLatestDialog().findViewById(com.belrebex.base.R.id.base_action_sheet_list);
        // A comment by someone else offers a single action, the copy, and no delete.
        assertEquals(1, actions.getAdapter().getCount());
    }

    @Test
    public void tappingOnesOwnCommentOpensNoReplyToOneself() throws Exception {
        long id = post("502", "Chen Yu", "trip on Friday");
        // The comment is by uid 501, the signed-in user who publishes as "501" in the publishing
        // tests.
        comment(server, id, "501", "Lin Wei", "count me in");

        CircleDetailActivity activity = open(id);
        RecyclerView list = activity.findViewById(R.id.rv_detail);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        tap(row(list, 1));
        // The comment box stays GONE, because no reply is opened to one's own comment.
        assertEquals(View.GONE, activity.findViewById(R.id.bottomContainer).getVisibility());
    }

    @Test
    public void aPostDeletedMeanwhileClosesTheScreen() throws Exception {
        long id = post("502", "Chen Yu", "gone soon");
        // The talk is flagged deleted before the screen opens, so loading it must finish the
        // activity.
        talk(server, id).put("deleted", true);

        CircleDetailActivity activity = open(id);
        waitFor(activity::isFinishing);
    }
}
