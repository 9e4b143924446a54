/*
 * Robolectric tests of the main screen's agenda tab, run against the server that SignedIn.start
 * returns. Each test seeds posts through post(), and sometimes circle messages, then opens
 * MainActivity and taps the agenda tab. It then takes the RecyclerView from the fragment in
 * android.R.id.tabcontent and waits for an exact adapter item count before acting. The counts
 * include a header row at position 0 and one trailing row after the posts. Screen tracking starts
 * before sign-in and is torn down before the server stops.
 */
package com.belrebex.qoffice.biz.circle;

import static com.belrebex.qoffice.biz.circle.WorkCircleActivityTest.item;
import static com.belrebex.qoffice.biz.circle.WorkCircleActivityTest.post;
import static com.belrebex.qoffice.biz.contacts.orgstruct.OrgStructActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.belrebex.haxc.R;
import com.belrebex.qoffice.SignedIn;
import com.belrebex.qoffice.biz.main.MainActivity;
import com.belrebex.qoffice.biz.main.contacts.ContactsTabTest;
import com.belrebex.qoffice.biz.work.OpenScreens;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.backend.BackendServer;

/**
 * The work circle as the main screen's agenda tab (WorkCircleFragment): the newest page, the next page on
 * scrolling, and a pull refresh, against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class WorkCircleFragmentTest {
    /**
     * Set in start and handed to SignedIn.stop in stop, so each test gets its own server.
     */
    private BackendServer server;

    @Before
    public void start() throws Exception {
        // Tracking begins before any activity is built, so each screen the test opens can be torn
        // down in stop.
        OpenScreens.track();
        server = SignedIn.start();
    }

    @After
    public void stop() {
        // Open screens are destroyed before the server is stopped.
        OpenScreens.destroy();
        SignedIn.stop(server);
    }

    /**
     * The feed index counts rows after the header, so adding 1 skips position 0; feedIndex 0 reads
     * adapter position 1, the first row below the header.
     */
    private static String content(RecyclerView list, int feedIndex) {
        return ((TextView) item(list, feedIndex + 1).findViewById(R.id.tv_content)).getText().toString();
    }

    @Test
    public void theAgendaTabLoadsPagesAndRefreshesTheFeed() throws Exception {
        // Twenty-five posts exceed the first page of 20, so a second load is needed; post 25 is
        // the newest.
        for (int i = 1; i <= 25; i++) post("502", "Chen Yu", "post " + i);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        WorkCircleActivityTest.tap(main.findViewById(R.id.tab_agenda));
        shadowOf(Looper.getMainLooper()).idle();
        View tab = main.getSupportFragmentManager().findFragmentById(android.R.id.tabcontent).getView();
        RecyclerView list = tab.findViewById(R.id.rv_list);
        // the header, the 20 newest posts and the loading row
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 22);
        assertEquals("post 25", content(list, 0));

        // Scrolls at most 20 times and stops as soon as the count leaves 22. Idling the looper
        // after each scroll lets the next-page load start.
        for (int i = 0; i < 20 && list.getAdapter().getItemCount() == 22; i++) {
            list.scrollBy(0, 1000);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // 27 is the header, all 25 posts and the trailing row.
        waitFor(() -> list.getAdapter().getItemCount() == 27);
        // Feed index 24 is adapter position 25, the oldest post.
        assertEquals("post 1", content(list, 24));

        post("502", "Chen Yu", "post 26");
        SwipeRefreshLayout refresh = tab.findViewById(R.id.srl_circle);
        // The refresh listener is read from the private field and called directly, which starts a
        // refresh without a swipe gesture.
        java.lang.reflect.Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(refresh)).onRefresh();
        // The refresh reloads the first page, so the count returns to 22, with the new post 26 at
        // the top.
        waitFor(() -> list.getAdapter().getItemCount() == 22 && "post 26".equals(content(list, 0)));
    }

    /** The main screen opened on its circle tab (the agenda tab, WorkCircleFragment). */
    private static MainActivity mainOnTheCircleTab() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).setup().get();
        WorkCircleActivityTest.tap(main.findViewById(R.id.tab_agenda));
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    @Test
    public void theMessageRowLeavesTheTabOnceTheMessagesAreRead() throws Exception {
        // The returned post id is what the circle message is attached to.
        long lunch = post("501", "Lin Wei", "lunch at noon");
        CircleMessageActivityTest.message(server, lunch, 2, "count me in", System.currentTimeMillis());
        MainActivity main = mainOnTheCircleTab();
        RecyclerView list = main.getSupportFragmentManager().findFragmentById(android.R.id.tabcontent).getView()
                .findViewById(R.id.rv_list);
        // the header, the new-message row, the post and the end row
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 4);
        // Position 1 is the new-message row; tapping it starts the message screen for a result.
        WorkCircleActivityTest.tap(item(list, 1).findViewById(R.id.ll_container));
        Intent opened = shadowOf(main).getNextStartedActivityForResult().intent;
        // The recorded intent is used to build the message screen, whose result is then passed
        // back to the main screen by hand.
        CircleMessageActivity messages = Robolectric.buildActivity(CircleMessageActivity.class, opened).setup().get();
        waitFor(() -> messages.<RecyclerView>findViewById(com.belrebex.base.R.id.recycler_view).getAdapter().getItemCount() == 1);
        WorkCircleActivityTest.tap(messages.findViewById(R.id.back));
        shadowOf(main).receiveResult(opened, shadowOf(messages).getResultCode(), null);
        // With the messages read, the message row is gone: header, post and end row leave 3.
        waitFor(() -> list.getAdapter().getItemCount() == 3);
        assertEquals("lunch at noon", content(list, 0));
    }

    @Test
    public void deletingAPostUnderTheMessageRowTakesThatPostAway() throws Exception {
        post("501", "Lin Wei", "older post");
        long newer = post("501", "Lin Wei", "newer post");
        CircleMessageActivityTest.message(server, newer, 2, "count me in", System.currentTimeMillis());
        MainActivity main = mainOnTheCircleTab();
        RecyclerView list = main.getSupportFragmentManager().findFragmentById(android.R.id.tabcontent).getView()
                .findViewById(R.id.rv_list);
        // the header, the new-message row, the two posts and the end row
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 5);
        // Position 3 is the older post, below the header, the message row and the newer post.
        WorkCircleActivityTest.tap(item(list, 3).findViewById(R.id.tv_delete));
        WorkCircleActivityTest.confirmDialog();
        waitFor(() -> list.getAdapter().getItemCount() == 4);
        // Feed index 1 is position 2, which now holds the newer post, right under the message row.
        assertEquals("newer post", content(list, 1));
    }

    @Test
    public void aColleaguesCommentShowsOnTheOpenTab() throws Exception {
        long lunch = post("501", "Lin Wei", "lunch at noon");
        MainActivity main = mainOnTheCircleTab();
        RecyclerView list = main.getSupportFragmentManager().findFragmentById(android.R.id.tabcontent).getView()
                .findViewById(R.id.rv_list);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 3);

        // Chen Yu comments from his own phone: the new-message row comes in above the post
        server.data().first("users", "uid", "502").put("loginToken", "t-502");
        // The server address is split into a host and a port at the colon.
        String[] address = server.address().split(":");
        try (java.net.Socket phone = new java.net.Socket(address[0], Integer.parseInt(address[1]))) {
            ContactsTabTest.send(phone.getOutputStream(), "IMLogin", "newTokenLogin", "13800000002", "t-502");
            ContactsTabTest.send(phone.getOutputStream(), "WorkCircle", "addTalkComment", WorkCircleActivityTest.ORG,
                    lunch, "count me in", "", "Chen Yu", "");
            // The wait stays inside the try so the second client's connection is open until the
            // new-message row appears.
            waitFor(() -> list.getAdapter().getItemCount() == 4);
        }
        // The row's text must equal the count string formatted for one message.
        assertEquals(main.getString(R.string.circle_new_message_count, 1),
                ((TextView) item(list, 1).findViewById(R.id.txt_new_message)).getText().toString());
    }
}
