/*
 * Shared harness and tests for the work circle feed. startSignedIn brings up the test backend with
 * user 501 signed in and org 1001 current. Posts go through the app's WorkCircleClient; comments,
 * gags and shields are written straight into the backend's tables, and assertions read those
 * tables back. The feed's adapter has a header row first and a loading or end row last, so feed
 * index n is adapter position n + 1 and a one-post feed has 3 items. Offline checks clear the
 * active network and reopen the feed from stored posts. Other test classes reuse the static
 * helpers.
 */
package com.belrebex.qoffice.biz.circle;

import static com.belrebex.qoffice.biz.contacts.orgstruct.OrgStructActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belrebex.base.core.ButterKnifeTaps;
import com.belrebex.component.AppContext;
import com.belrebex.haxc.R;
import com.belrebex.protocol.workcircle.WorkCircleClient;
import com.belrebex.protocol.workcirclestruct.WorkCircleContent;
import com.belrebex.qoffice.biz.contacts.orgstruct.OrgStructActivityTest;
import com.belrebex.qoffice.biz.main.contacts.ContactsTabTest;
import com.belrebex.qoffice.biz.work.OpenScreens;
import com.zendarel.account.AccountManager2;
import com.zendarel.holder.LongHolder2;
import com.zendarel.remote.CollectionServiceImplTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.Socket;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import stubs.backend.BackendServer;
import stubs.backend.services.WorkCircleService;

/**
 * The work circle's feed as the app opens it (WorkCircleActivity.launch), signed in as Lin Wei (501) with her
 * organisation 1001 current: the first page, the next page on scrolling, a refresh; like, comment, reply and
 * deleting one's own post, each kept by the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class WorkCircleActivityTest {
    /**
     * The org every post, gag and shield here is filed under, and the one made current at sign-in.
     */
    public static final long ORG = 1001L;
    private BackendServer server;

    /** The backend stand-in, Lin Wei (501) signed in with her organisation 1001 current. */
    public static BackendServer startSignedIn() throws Exception {
        // the account manager takes the connection over when first used: first, so that the signed-in one stays
        AppContext.init(RuntimeEnvironment.getApplication());
        AccountManager2.getInstance();
        BackendServer server = CollectionServiceImplTest.startAndSignIn();
        // The app takes uid 501 as the signed-in user; the name and current org below follow the
        // same account.
        AccountManager2.getInstance().setUserInfo(System.currentTimeMillis(), "501");
        AccountManager2.getInstance().setUserName("Lin Wei");
        AccountManager2.getInstance().setCurrentOrgId(ORG);
        // Enables taps once at sign-in; tap() repeats the call before every click.
        ButterKnifeTaps.enable();
        return server;
    }

    /** A text post of the given user in org 1001, through the app's client; answers its id. */
    public static long post(String uid, String name, String text) {
        WorkCircleContent content = new WorkCircleContent();
        content.setUid(uid);
        content.setName(name);
        // Type 1 with an empty image list makes a text-only post.
        content.setType(1);
        content.setContent(text);
        content.setImages(new ArrayList<>());
        LongHolder2 id = new LongHolder2();
        // addTalk answers 0 on success and writes the new post's id into the holder; any other
        // code fails the test here.
        assertEquals(0, WorkCircleClient.get().addTalk(ORG, content, new ArrayList<>(), id));
        return id.get();
    }

    /** A comment written by another user straight into the stand-in's table. */
    public static void comment(BackendServer server, long talkId, String uid, String name, String text) {
        Map<String, Object> c = new HashMap<>();
        // The id is 900 plus the table's size, so an empty table gives 900 and the next comment
        // 901. Rows are only ever flagged deleted, never removed, so ids stay distinct.
        c.put("cid", 900L + server.data().table(WorkCircleService.COMMENTS).size());
        c.put("talkId", talkId);
        c.put("uid", uid);
        c.put("name", name);
        // Empty reply fields make this a plain comment rather than an answer to someone.
        c.put("ruid", "");
        c.put("rname", "");
        c.put("content", text);
        c.put("createTime", System.currentTimeMillis());
        // Not deleted, so comments() counts it.
        c.put("deleted", false);
        server.data().table(WorkCircleService.COMMENTS).add(c);
    }

    public static Map<String, Object> talk(BackendServer server, long talkId) {
        // The first TALKS row whose talkId matches; the tests read its likers and deleted fields.
        return server.data().first(WorkCircleService.TALKS, "talkId", talkId);
    }

    public static List<Map<String, Object>> comments(BackendServer server, long talkId) {
        // Keeps only rows not flagged deleted, in table order, so index 1 is the second live
        // comment.
        List<Map<String, Object>> live = new ArrayList<>();
        for (Map<String, Object> c : server.data().find(WorkCircleService.COMMENTS, "talkId", talkId)) {
            if (!Boolean.TRUE.equals(c.get("deleted"))) live.add(c);
        }
        return live;
    }

    public static void tap(View view) {
        ButterKnifeTaps.enable();
        view.performClick();
    }

    public static void layout(View view) {
        // Both specs are EXACTLY, forcing a 1080 x 1920 pass whatever the parent is; layout then
        // places the view at that size.
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
    }

    /** The row at this adapter position, scrolled to and laid out. */
    public static View item(RecyclerView list, int position) {
        // The first layout gives the list a size to scroll within; the second binds the row at the
        // new position. Without it findViewHolderForAdapterPosition answers null and the .itemView
        // call throws.
        layout(list);
        list.scrollToPosition(position);
        layout(list);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Whether the view or one inside it shows this text. */
    static boolean shows(View view, String text) {
        // Depth-first over the view tree; it answers true at the first TextView whose text equals
        // the given one exactly.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return true;
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (shows(group.getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    /** The confirm button of the dialog showing last (ConfirmDialog). */
    public static void confirmDialog() {
        tap(ShadowDialog.getLatestDialog().findViewById(com.belrebex.base.R.id.base_dialog_confirm));
        // Idling the main looper runs work the confirm click posted, such as the delete call and
        // the dialog's dismissal.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Before
    public void start() throws Exception {
        OpenScreens.track();
        server = startSignedIn();
    }

    @After
    public void end() {
        OpenScreens.destroy();
        CollectionServiceImplTest.stop(server);
    }

    private WorkCircleActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WorkCircleActivity.class);
        return Robolectric.buildActivity(WorkCircleActivity.class, intent).setup().get();
    }

    /** The feed row (header row first) of the feed at this index, laid out. */
    private static View row(RecyclerView list, int feedIndex) {
        // Skips the header row: feed index 0 is adapter position 1.
        return item(list, feedIndex + 1);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Chen Yu (502) comments on the post from his own phone, which stays connected until seen holds. */
    private void chenComments(long talkId, String text, BooleanSupplier seen) throws Exception {
        // The token lets the raw socket sign in as user 502 with newTokenLogin.
        server.data().first("users", "uid", "502").put("loginToken", "t-502");
        String[] address = server.address().split(":");
        try (Socket phone = new Socket(address[0], Integer.parseInt(address[1]))) {
            ContactsTabTest.send(phone.getOutputStream(), "IMLogin", "newTokenLogin", "13800000002", "t-502");
            ContactsTabTest.send(phone.getOutputStream(), "WorkCircle", "addTalkComment", ORG, talkId, text, "", "Chen Yu", "");
            // The socket stays open until seen holds, so the push reaches the feed while user 502
            // is still connected; it closes when the try block ends.
            waitFor(seen);
        }
    }

    /** The feed's pull to refresh, as the refresh layout reports it. */
    private static void pullToRefresh(WorkCircleActivity activity) throws Exception {
        SwipeRefreshLayout refresh = activity.findViewById(R.id.srl_circle);
        // SwipeRefreshLayout.setRefreshing does not call its listener, so the private mListener is
        // read by reflection and onRefresh is called directly, as a user's pull would.
        java.lang.reflect.Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(refresh)).onRefresh();
    }

    @Test
    public void loadsTheFirstPagePagesOnAndRefreshes() throws Exception {
        // 25 posts, so the newest page of 20 leaves 5 for the next page.
        for (int i = 1; i <= 25; i++) post("502", "Chen Yu", "post " + i);

        WorkCircleActivity activity = open();
        RecyclerView list = activity.findViewById(R.id.rv_list);
        // the header, the 20 newest posts and the loading row
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 22);
        // Newest first: the last post made heads the feed.
        assertEquals("post 25", text(row(list, 0), R.id.tv_content));
        assertEquals("Chen Yu", text(row(list, 0), com.belrebex.base.R.id.tv_name));

        // scrolling down to the loading row asks for the posts below the last one
        for (int i = 0; i < 20 && list.getAdapter().getItemCount() == 22; i++) {
            list.scrollBy(0, 1000);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // 27 is the header, all 25 posts and the end row.
        waitFor(() -> list.getAdapter().getItemCount() == 27);
        // Feed index 24 is the 25th post from the top, the oldest one.
        assertEquals("post 1", text(row(list, 24), R.id.tv_content));

        // a pull to refresh shows the newest page again, with a post published meanwhile
        post("502", "Chen Yu", "post 26");
        pullToRefresh(activity);
        // Back to 22 items: the header, posts 26 down to 7 and the loading row.
        waitFor(() -> list.getAdapter().getItemCount() == 22 && "post 26".equals(text(row(list, 0), R.id.tv_content)));
        // Feed index 19 is the 20th newest: 26 - 19 = 7.
        assertEquals("post 7", text(row(list, 19), R.id.tv_content));
    }

    @Test
    public void likesCommentsAndRepliesOnAPost() throws Exception {
        long id = post("502", "Chen Yu", "lunch at noon");
        comment(server, id, "502", "Chen Yu", "who joins?");
        // a listing before this one has stored the post already
        RecyclerView earlier = open().findViewById(R.id.rv_list);
        // Header, the one post and the end row.
        waitFor(() -> earlier.getAdapter() != null && earlier.getAdapter().getItemCount() == 3);

        WorkCircleActivity activity = open();
        RecyclerView list = activity.findViewById(R.id.rv_list);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 3);

        tap(row(list, 0).findViewById(R.id.fi_like));
        // Each liker is stored as a String array with the uid at index 0.
        waitFor(() -> ((List<?>) talk(server, id).get("likers")).size() == 1);
        assertEquals("501", ((String[]) ((List<?>) talk(server, id).get("likers")).get(0))[0]);
        waitFor(() -> "1".equals(text(row(list, 0), R.id.tv_like_count)));
        // The like names line shows the signed-in user's name.
        assertEquals("Lin Wei", text(row(list, 0), R.id.tv_like_name));

        // the comment icon opens the comment bar; send keeps the comment
        tap(row(list, 0).findViewById(R.id.fi_comment));
        View bar = activity.findViewById(R.id.bottomContainer);
        assertEquals(View.VISIBLE, bar.getVisibility());
        EditText input = activity.findViewById(R.id.et_comment);
        input.setText("me");
        tap(activity.findViewById(R.id.comment_send));
        // The seeded comment plus the new one make 2; the new one is second in table order.
        waitFor(() -> comments(server, id).size() == 2);
        assertEquals("me", comments(server, id).get(1).get("content"));
        assertEquals("501", comments(server, id).get(1).get("uid"));
        // The comment bar hides again after a send.
        waitFor(() -> bar.getVisibility() == View.GONE);

        // tapping Chen Yu's comment answers him
        LinearLayout replies = row(list, 0).findViewById(R.id.ll_reply_container);
        // Child 0 of the reply container is user 502's seeded comment; tapping it opens the bar as
        // a reply to him.
        tap(replies.getChildAt(0));
        assertEquals(View.VISIBLE, bar.getVisibility());
        input.setText("me too");
        tap(activity.findViewById(R.id.comment_send));
        waitFor(() -> comments(server, id).size() == 3);
        Map<String, Object> reply = comments(server, id).get(2);
        assertEquals("me too", reply.get("content"));
        // A reply carries the answered user's uid and name in ruid and rname.
        assertEquals("502", reply.get("ruid"));
        assertEquals("Chen Yu", reply.get("rname"));
        // The third line of the reply container, in the reply format naming both users.
        waitFor(() -> ((TextView) ((LinearLayout) row(list, 0).findViewById(R.id.ll_reply_container)).getChildAt(2))
                .getText().toString().equals("Lin Wei 回复 Chen Yu：me too"));
    }

    @Test
    public void aCommentDeletedInTheFeedStaysAwayOffline() throws Exception {
        long id = post("502", "Chen Yu", "lunch at noon");
        comment(server, id, "502", "Chen Yu", "who joins?");
        comment(server, id, "501", "Lin Wei", "me");
        RecyclerView list = open().findViewById(R.id.rv_list);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 3);

        // a long press on his own comment, delete, confirmed
        ((LinearLayout) row(list, 0).findViewById(R.id.ll_reply_container)).getChildAt(1).performLongClick();
        ((android.widget.ListView) ShadowDialog.getLatestDialog().findViewById(com.belrebex.base.R.id.base_action_sheet_list))
                .performItemClick(null, 1, 1);
        confirmDialog();
        // The deleted comment is flagged on the backend, so only user 502's seeded comment is
        // left.
        waitFor(() -> comments(server, id).size() == 1);
        waitFor(() -> "1".equals(text(row(list, 0), R.id.tv_comment_count)));

        // offline, the feed opened again from the stored posts shows Chen Yu's comment alone
        RecyclerView offline = openOffline();
        LinearLayout replies = row(offline, 0).findViewById(R.id.ll_reply_container);
        assertEquals("Chen Yu：who joins?", ((TextView) replies.getChildAt(0)).getText().toString());
        // The deleted comment's view stays in the container but hidden.
        assertEquals(View.GONE, replies.getChildAt(1).getVisibility());
        assertEquals("1", text(row(offline, 0), R.id.tv_comment_count));
    }

    @Test
    public void aLikeTakenBackStaysAwayOffline() throws Exception {
        long id = post("502", "Chen Yu", "lunch at noon");
        RecyclerView list = open().findViewById(R.id.rv_list);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 3);
        // Captures the label shown with no likes, whatever it is, so the checks below compare
        // against it rather than a fixed text.
        String none = text(row(list, 0), R.id.tv_like_count);
        tap(row(list, 0).findViewById(R.id.fi_like));
        waitFor(() -> "1".equals(text(row(list, 0), R.id.tv_like_count)));
        // A second tap takes the like back; the backend's likers list must empty.
        tap(row(list, 0).findViewById(R.id.fi_like));
        waitFor(() -> ((List<?>) talk(server, id).get("likers")).isEmpty());
        waitFor(() -> none.equals(text(row(list, 0), R.id.tv_like_count)));

        // offline, the feed opened again from the stored posts shows no like either
        RecyclerView offline = openOffline();
        assertEquals(none, text(row(offline, 0), R.id.tv_like_count));
        // With no likers the like names line is empty.
        assertEquals("", text(row(offline, 0), R.id.tv_like_name));
    }

    @Test
    public void aCommentSentInTheFeedShowsOffline() throws Exception {
        post("502", "Chen Yu", "lunch at noon");
        WorkCircleActivity activity = open();
        RecyclerView list = activity.findViewById(R.id.rv_list);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 3);
        tap(row(list, 0).findViewById(R.id.fi_comment));
        ((EditText) activity.findViewById(R.id.et_comment)).setText("me");
        tap(activity.findViewById(R.id.comment_send));
        // The comment count becoming 1 shows the send finished before going offline.
        waitFor(() -> "1".equals(text(row(list, 0), R.id.tv_comment_count)));

        // offline, the feed opened again from the stored posts shows his comment
        RecyclerView offline = openOffline();
        LinearLayout replies = row(offline, 0).findViewById(R.id.ll_reply_container);
        // The stored post carries the comment sent from the feed, with the sender's name in front.
        assertEquals("Lin Wei：me", ((TextView) replies.getChildAt(0)).getText().toString());
        assertEquals("1", text(row(offline, 0), R.id.tv_comment_count));
    }

    @Test
    public void aLikeShowsOfflineAsHis() throws Exception {
        post("502", "Chen Yu", "lunch at noon");
        RecyclerView list = open().findViewById(R.id.rv_list);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 3);
        tap(row(list, 0).findViewById(R.id.fi_like));
        waitFor(() -> "1".equals(text(row(list, 0), R.id.tv_like_count)));
        // The icon-font glyph for a filled like, which marks the signed-in user's own like.
        String liked = list.getContext().getString(com.belrebex.base.R.string.icon_font_dianzan_shixin);
        assertEquals(liked, text(row(list, 0), R.id.fi_like));

        // offline, the feed opened again from the stored posts shows the like filled in as his
        RecyclerView offline = openOffline();
        assertEquals("1", text(row(offline, 0), R.id.tv_like_count));
        assertEquals(liked, text(row(offline, 0), R.id.fi_like));
    }

    @Test
    public void aColleaguesCommentShowsOnTheOpenFeedWithoutAPull() throws Exception {
        long id = post("501", "Lin Wei", "lunch at noon");
        RecyclerView list = open().findViewById(R.id.rv_list);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 3);

        // Chen Yu comments from his own phone: the new-message row comes in above the post
        chenComments(id, "count me in", () -> list.getAdapter().getItemCount() == 4);
        assertEquals(list.getContext().getString(R.string.circle_new_message_count, 1),
                text(item(list, 1), R.id.txt_new_message));
    }

    @Test
    public void anAuthorsNameOpensTheirOwnPosts() throws Exception {
        post("502", "Chen Yu", "first of Chen Yu");
        post("501", "Lin Wei", "by Lin Wei");
        post("502", "Chen Yu", "second of Chen Yu");

        WorkCircleActivity activity = open();
        RecyclerView list = activity.findViewById(R.id.rv_list);
        // Header, three posts and the end row.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 5);
        // Row 0 is the newest post, user 502's second one, so his name opens his page.
        tap(row(list, 0).findViewById(com.belrebex.base.R.id.tv_name));
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals("502", intent.getStringExtra("uid"));

        WorkCircleActivity own = Robolectric.buildActivity(WorkCircleActivity.class, intent).setup().get();
        // The title is the author's name followed by a fixed suffix, and the add button is hidden
        // on a colleague's page.
        assertEquals("Chen Yu主页", ((TextView) own.findViewById(R.id.title)).getText().toString());
        assertEquals(View.GONE, own.findViewById(R.id.add_circle).getVisibility());
        RecyclerView posts = own.findViewById(R.id.rv_list);
        // no header here: the two posts and the end row
        waitFor(() -> posts.getAdapter() != null && posts.getAdapter().getItemCount() == 3);
        // No header here, so adapter positions index the posts directly, newest first.
        assertEquals("second of Chen Yu", text(item(posts, 0), R.id.tv_content));
        assertEquals("first of Chen Yu", text(item(posts, 1), R.id.tv_content));
    }

    /** Lin likes and comments on Chen Yu's post on his page; back on the feed the post shows both. */
    @Test
    public void aLikeAndCommentOnAColleaguesPageShowOnTheFeedBehindIt() throws Exception {
        long id = post("502", "Chen Yu", "lunch at noon");
        WorkCircleActivity activity = open();
        RecyclerView list = activity.findViewById(R.id.rv_list);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 3);
        tap(row(list, 0).findViewById(com.belrebex.base.R.id.tv_name));
        WorkCircleActivity page = Robolectric.buildActivity(WorkCircleActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        RecyclerView posts = page.findViewById(R.id.rv_list);
        // One post and the end row.
        waitFor(() -> posts.getAdapter() != null && posts.getAdapter().getItemCount() == 2);
        tap(item(posts, 0).findViewById(R.id.fi_like));
        waitFor(() -> "1".equals(text(item(posts, 0), R.id.tv_like_count)));
        tap(item(posts, 0).findViewById(R.id.fi_comment));
        ((EditText) page.findViewById(R.id.et_comment)).setText("me");
        tap(page.findViewById(R.id.comment_send));
        waitFor(() -> comments(server, id).size() == 1 && "1".equals(text(item(posts, 0), R.id.tv_comment_count)));
        // The feed behind is never reopened; the checks below need it to pick up the like and
        // comment on its own.
        page.finish();

        waitFor(() -> "1".equals(text(row(list, 0), R.id.tv_like_count)));
        assertEquals("Lin Wei", text(row(list, 0), R.id.tv_like_name));
        assertEquals("1", text(row(list, 0), R.id.tv_comment_count));
    }

    /** Lin deletes her post on her own page (her name in the feed); back on the feed it is gone. */
    @Test
    public void aPostDeletedOnOnesOwnPageLeavesTheFeedBehindIt() throws Exception {
        post("502", "Chen Yu", "not mine");
        long mine = post("501", "Lin Wei", "mine");
        WorkCircleActivity activity = open();
        RecyclerView list = activity.findViewById(R.id.rv_list);
        // Row 0 is the signed-in user's post, the newest, so its name opens her own page.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 4);
        tap(row(list, 0).findViewById(com.belrebex.base.R.id.tv_name));
        WorkCircleActivity page = Robolectric.buildActivity(WorkCircleActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        RecyclerView posts = page.findViewById(R.id.rv_list);
        waitFor(() -> posts.getAdapter() != null && posts.getAdapter().getItemCount() == 2);
        tap(item(posts, 0).findViewById(R.id.tv_delete));
        confirmDialog();
        // Deletion flags the post on the backend rather than removing the row.
        waitFor(() -> Boolean.TRUE.equals(talk(server, mine).get("deleted")));
        page.finish();

        // The feed behind drops the post, leaving the header, one post and the end row.
        waitFor(() -> list.getAdapter().getItemCount() == 3);
        assertEquals("not mine", text(row(list, 0), R.id.tv_content));
    }

    @Test
    public void aForbiddenUserStillReadsButOneTheCircleIsClosedToIsToldAndLeaves() throws Exception {
        post("502", "Chen Yu", "lunch at noon");
        Map<String, Object> gag = new HashMap<>();
        gag.put("orgId", ORG);
        gag.put("uid", "501");
        gag.put("desc", "flooding");
        gag.put("endTime", -1L);
        // A gag row for user 501, the signed-in reader; the test shows it still allows reading.
        server.data().table(WorkCircleService.GAGS).add(gag);

        WorkCircleActivity reading = open();
        RecyclerView list = reading.findViewById(R.id.rv_list);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 3);
        assertTrue(!reading.isFinishing());

        // Lin Wei's department (11) may not use the circle
        Map<String, Object> shield = new HashMap<>();
        shield.put("orgId", ORG);
        shield.put("kind", "dept");
        shield.put("id", "11");
        // A shield on department 11 closes the circle to the signed-in user; the next open shows
        // the no-permission dialog.
        server.data().table(WorkCircleService.SHIELD).add(shield);
        WorkCircleActivity closed = open();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), closed.getString(R.string.circle_not_permission)));
        // Confirming that dialog finishes the screen.
        confirmDialog();
        assertTrue(closed.isFinishing());
    }

    @Test
    public void aMemberForbiddenToSpeakHasHisCommentRefused() throws Exception {
        long id = post("501", "Lin Wei", "lunch at noon");
        Map<String, Object> gag = new HashMap<>();
        gag.put("orgId", ORG);
        gag.put("uid", "502");
        gag.put("desc", "flooding");
        // A gag on user 502 that ends one hour (3 600 000 ms) from now.
        gag.put("endTime", System.currentTimeMillis() + 3600000L);
        server.data().table(WorkCircleService.GAGS).add(gag);
        // Switches the signed-in user to 502; the current org is set again afterwards.
        OrgStructActivityTest.onThePhoneOf("13800000002", "chen-pass-2", "502", "Chen Yu");
        AccountManager2.getInstance().setCurrentOrgId(ORG);

        WorkCircleActivity activity = open();
        RecyclerView list = activity.findViewById(R.id.rv_list);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 3);
        tap(row(list, 0).findViewById(R.id.fi_comment));
        ((EditText) activity.findViewById(R.id.et_comment)).setText("me");
        tap(activity.findViewById(R.id.comment_send));
        // The refusal shows as the no-authority toast, and no comment is stored.
        waitFor(() -> activity.getString(com.belrebex.base.R.string.OPERATION_NO_AUTHORITY).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, comments(server, id).size());
    }

    @Test
    public void deletesOnesOwnPostOnly() throws Exception {
        long others = post("502", "Chen Yu", "not mine");
        long mine = post("501", "Lin Wei", "mine");

        WorkCircleActivity activity = open();
        RecyclerView list = activity.findViewById(R.id.rv_list);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 4);
        // Row 1 is user 502's older post: no delete key there, only on the signed-in user's own
        // post in row 0.
        assertEquals(View.GONE, row(list, 1).findViewById(R.id.tv_delete).getVisibility());
        View delete = row(list, 0).findViewById(R.id.tv_delete);
        assertEquals(View.VISIBLE, delete.getVisibility());

        tap(delete);
        confirmDialog();
        waitFor(() -> Boolean.TRUE.equals(talk(server, mine).get("deleted")));
        // Only the signed-in user's post gets the deleted flag; the other stays false.
        assertEquals(false, talk(server, others).get("deleted"));
        waitFor(() -> list.getAdapter().getItemCount() == 3);
        assertEquals("not mine", text(row(list, 0), R.id.tv_content));
    }

    @Test
    public void aCommentComingInLeavesAColleaguesPostsAsTheyAre() throws Exception {
        long mine = post("501", "Lin Wei", "lunch at noon");
        post("502", "Chen Yu", "first of Chen Yu");
        post("502", "Chen Yu", "second of Chen Yu");
        WorkCircleActivity activity = open();
        RecyclerView list = activity.findViewById(R.id.rv_list);
        // Header, three posts and the end row; row 0 is user 502's newest post.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 5);
        tap(row(list, 0).findViewById(com.belrebex.base.R.id.tv_name));
        WorkCircleActivity own = Robolectric.buildActivity(WorkCircleActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        RecyclerView posts = own.findViewById(R.id.rv_list);
        waitFor(() -> posts.getAdapter() != null && posts.getAdapter().getItemCount() == 3);
        layout(posts);

        // Chen Yu comments on Lin Wei's post while she reads his page: the feed below gets its message row
        chenComments(mine, "count me in", () -> list.getAdapter().getItemCount() == 6);
        assertEquals(3, posts.getAdapter().getItemCount());
        assertEquals("second of Chen Yu", text(item(posts, 0), R.id.tv_content));
        assertEquals("first of Chen Yu", text(item(posts, 1), R.id.tv_content));
    }

    @Test
    public void afterAPullRefreshScrollingDownAddsTheNextPageOnce() throws Exception {
        // 45 posts, so pages of 20 leave more than one page below the first.
        for (int i = 1; i <= 45; i++) post("502", "Chen Yu", "post " + i);

        WorkCircleActivity activity = open();
        RecyclerView list = activity.findViewById(R.id.rv_list);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 22);
        // Kept to tell when the refresh has swapped in a new adapter.
        RecyclerView.Adapter<?> first = list.getAdapter();
        pullToRefresh(activity);
        waitFor(() -> list.getAdapter() != first && list.getAdapter().getItemCount() == 22);

        for (int i = 0; i < 20 && list.getAdapter().getItemCount() == 22; i++) {
            list.scrollBy(0, 1000);
            shadowOf(Looper.getMainLooper()).idle();
        }
        waitFor(() -> list.getAdapter().getItemCount() > 22);
        // The pause and extra idle give a duplicate page request time to land before the count is
        // checked.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        // the header, posts 45 to 6 and the loading row: the page below post 26 came once
        assertEquals(42, list.getAdapter().getItemCount());
        // Feed index 39 is the 40th newest: 45 - 39 = 6.
        assertEquals("post 6", text(row(list, 39), R.id.tv_content));
    }

    @Test
    public void aColleaguesCommentShowsOnTheFeedAfterAMembersPageWasClosed() throws Exception {
        long id = post("501", "Lin Wei", "lunch at noon");
        WorkCircleActivity activity = open();
        RecyclerView list = activity.findViewById(R.id.rv_list);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 3);
        // Lin Wei opens her own page from her name and goes back to the feed
        tap(row(list, 0).findViewById(com.belrebex.base.R.id.tv_name));
        org.robolectric.android.controller.ActivityController<WorkCircleActivity> own =
                Robolectric.buildActivity(WorkCircleActivity.class, shadowOf(activity).getNextStartedActivity()).setup();
        RecyclerView posts = own.get().findViewById(R.id.rv_list);
        waitFor(() -> posts.getAdapter() != null && posts.getAdapter().getItemCount() == 2);
        // The controller runs pause, stop and destroy in order, so the page is fully gone before
        // the comment arrives.
        own.pause().stop().destroy();

        chenComments(id, "count me in", () -> list.getAdapter().getItemCount() == 4);
        assertEquals(list.getContext().getString(R.string.circle_new_message_count, 1),
                text(item(list, 1), R.id.txt_new_message));
    }

    @Test
    public void aPostShowsUpToTenCommentsInTheFeed() throws Exception {
        long id = post("502", "Chen Yu", "lunch at noon");
        // Seven comments get ids 900 to 906 from comment().
        for (int i = 1; i <= 7; i++) comment(server, id, "502", "Chen Yu", "comment " + i);

        RecyclerView list = open().findViewById(R.id.rv_list);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 3);
        // no "more comments" link below ten: all seven show under the post
        assertEquals(View.GONE, row(list, 0).findViewById(R.id.ll_comment_load_more).getVisibility());
        LinearLayout replies = row(list, 0).findViewById(R.id.ll_reply_container);
        // The seventh line must be visible, not just present in the container.
        assertTrue(replies.getChildCount() >= 7 && replies.getChildAt(6).isShown());
        assertEquals("Chen Yu：comment 7", ((TextView) replies.getChildAt(6)).getText().toString());
    }

    @Test
    public void offlineTheFeedShowsTheStoredPostsWithTheirTextAndComments() throws Exception {
        long id = post("502", "Chen Yu", "lunch at noon");
        comment(server, id, "502", "Chen Yu", "who joins?");
        RecyclerView online = open().findViewById(R.id.rv_list);
        waitFor(() -> online.getAdapter() != null && online.getAdapter().getItemCount() == 3);

        // the phone goes offline: the feed opened again shows the posts stored by the listing
        RecyclerView list = openOffline();
        assertEquals("lunch at noon", text(row(list, 0), R.id.tv_content));
        assertEquals("Chen Yu", text(row(list, 0), com.belrebex.base.R.id.tv_name));
        LinearLayout replies = row(list, 0).findViewById(R.id.ll_reply_container);
        assertEquals("Chen Yu：who joins?", ((TextView) replies.getChildAt(0)).getText().toString());
    }

    @Test
    public void offlineAColleaguesPageShowsHisStoredPosts() throws Exception {
        post("502", "Chen Yu", "lunch at noon");
        post("501", "Lin Wei", "by Lin Wei");
        RecyclerView online = open().findViewById(R.id.rv_list);
        // Header, two posts and the end row.
        waitFor(() -> online.getAdapter() != null && online.getAdapter().getItemCount() == 4);

        // offline, his name in the feed opens his page with the post stored by the listing
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        WorkCircleActivity activity = open();
        RecyclerView list = activity.findViewById(R.id.rv_list);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 4);
        // Row 1 is user 502's older post; his name opens his page while offline.
        tap(row(list, 1).findViewById(com.belrebex.base.R.id.tv_name));
        Intent intent = shadowOf(activity).getNextStartedActivity();
        WorkCircleActivity his = Robolectric.buildActivity(WorkCircleActivity.class, intent).setup().get();
        RecyclerView posts = his.findViewById(R.id.rv_list);
        // His stored post and the end row.
        waitFor(() -> posts.getAdapter() != null && posts.getAdapter().getItemCount() == 2);
        assertEquals("lunch at noon", text(item(posts, 0), R.id.tv_content));
    }

    /** The feed opened again with no network, from the stored posts, once it has its three rows (one post). */
    private RecyclerView openOffline() throws Exception {
        // A null active network makes the app see itself as offline.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        RecyclerView offline = open().findViewById(R.id.rv_list);
        // Three items: header, the stored post and the end row.
        waitFor(() -> offline.getAdapter() != null && offline.getAdapter().getItemCount() == 3);
        return offline;
    }
}
