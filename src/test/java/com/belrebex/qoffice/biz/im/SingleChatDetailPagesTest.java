/*
 * Robolectric tests walk from a one-to-one chat into its details screen and the pages that its
 * rows start, against a stub backend that starts signed in. openFromDetails builds the chat with
 * the partner, taps its right button and builds the details activity from the intent that tap
 * started. It then taps a row and returns the next started intent, which each test builds into the
 * page under test. The chat controller stays in a field so teardown can destroy it. Results are
 * checked in the local single-chat table, the message manager and the stub server's recorded
 * messages, polled with waitFor because the work finishes asynchronously.
 */
package com.belrebex.qoffice.biz.im;

import static com.belrebex.qoffice.biz.main.fragment.MessageFragmentTest.PARTNER;
import static com.belrebex.qoffice.biz.main.fragment.MessageFragmentTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.GridView;
import android.widget.TextView;

import com.belrebex.base.core.ButterKnifeTaps;
import com.belrebex.base.core.db.generator.Single;
import com.belrebex.component.AppContext;
import com.belrebex.haxc.R;
import com.belrebex.qoffice.biz.main.fragment.MessageFragmentTest;
import com.belrebex.qoffice.biz.work.OpenScreens;
import com.zendarel.auth.DatabaseManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.List;
import java.util.Map;

import stubs.backend.BackendServer;
import stubs.backend.services.ChatService;

/**
 * The pages the details of the chat with Zhou Lan open, signed in as Lin Wei (501): the chat background
 * (SelectBackgroudActivity) and the complaint about the chat (ChatJungeActivity).
 */
@RunWith(RobolectricTestRunner.class)
public class SingleChatDetailPagesTest {
    private BackendServer server;
    /**
     * Chat controller left open by openFromDetails. A test that destroys it itself either rebuilds
     * it or sets it to null, so teardown never destroys the same chat twice.
     */
    private ActivityController<ChatDetailActivity> chat;

    @Before
    public void start() throws Exception {
        OpenScreens.track();
        ButterKnifeTaps.enable();
        server = MessageFragmentTest.startSignedIn();
    }

    @After
    public void end() {
        // Runs the rest of the lifecycle only when a test left a chat open. The field is null when
        // a test built no chat or already destroyed it.
        if (chat != null) chat.pause().stop().destroy();
        OpenScreens.destroy();
        MessageFragmentTest.stop(server);
    }

    /** Opens the chat, its details (its right button), and the details' row; gives the page that row starts. */
    private Intent openFromDetails(int row) {
        // The controller is stored in the chat field rather than returned, so callers can later
        // pause, resume or destroy the chat.
        chat = Robolectric.buildActivity(ChatDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ChatDetailActivity.class)
                        .putExtra(ChatDetailActivity.EXTRA_CID, PARTNER).putExtra(ChatDetailActivity.EXTRA_NAME, "Zhou Lan")).setup();
        chat.get().findViewById(R.id.chat_detail_right).performClick();
        // getNextStartedActivity removes the intent the right button started, so that intent is
        // consumed here. The same happens to the row's intent returned below.
        SingleChatDetailActivity details = Robolectric.buildActivity(SingleChatDetailActivity.class,
                shadowOf(chat.get()).getNextStartedActivity()).setup().get();
        details.findViewById(row).performClick();
        return shadowOf(details).getNextStartedActivity();
    }

    /** Muted from the details, the chat is still muted there after signing out and in again from the login screen. */
    @Test
    public void aMutedChatStaysMutedAfterSigningInAgain() throws Exception {
        // Built directly with string extras instead of going through the chat, so the same intent
        // can open the details again after signing back in.
        Intent details = new Intent(RuntimeEnvironment.getApplication(), SingleChatDetailActivity.class)
                .putExtra("cid", PARTNER).putExtra("name", "Zhou Lan");
        ((android.widget.CompoundButton) Robolectric.buildActivity(SingleChatDetailActivity.class, details).setup().get()
                .findViewById(R.id.msg_not_notify)).setChecked(true);
        // The mute switch is saved on the partner's Single row; this waits until that row's
        // notification flag is set.
        waitFor(() -> DatabaseManager.getInstance().getSingleDao().loadSingles().stream()
                .anyMatch(single -> PARTNER.equals(single.getUid()) && single.getIsNotification()));

        // Signs out and clears the token, so the login below runs a full sign-in whose syncs the
        // stored flag must survive.
        com.zendarel.account.AccountManager2.getInstance().logoutAndClearToken(false);
        com.belrebex.qoffice.biz.login.LoginActivity login = Robolectric.buildActivity(com.belrebex.qoffice.biz.login.LoginActivity.class).setup().get();
        ((TextView) login.findViewById(R.id.tvPhone)).setText("13800000001");
        ((TextView) login.findViewById(R.id.tvPasswd)).setText("lin-pass-1");
        // Sign-in counts as done once the login screen starts its next activity. peek leaves that
        // intent in place.
        login.findViewById(R.id.ib_submit).performClick();
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        Thread.sleep(500); // the sign-in's syncs
        // Runs the tasks queued on the main thread, so results posted by those syncs are applied
        // before the details are rebuilt.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        android.widget.CompoundButton mute = Robolectric.buildActivity(SingleChatDetailActivity.class, details).setup().get()
                .findViewById(R.id.msg_not_notify);
        assertTrue(mute.isChecked());
    }

    /** The details' search finds Zhou Lan's message in this chat. */
    @Test
    public void theChatsSearchFindsItsMessage() throws Exception {
        // Pushes one text from the partner, with server message id 9401, through the stub server.
        MessageFragmentTest.pushText(server, PARTNER, "Zhou Lan", "Budget figures attached", 9401L, System.currentTimeMillis());
        // Waits only until the query returns a non-null result, not for any particular count.
        waitFor(() -> AppContext.getInstance().getSingleMessageManager().queryLatestMessages(PARTNER, 20) != null);
        ChatSearchActivity search = Robolectric.buildActivity(ChatSearchActivity.class, openFromDetails(R.id.chat_search)).setup().get();
        ((TextView) search.findViewById(R.id.search_edit)).setText("Budget");
        android.widget.ListView found = search.findViewById(R.id.chat3_search_list);
        // The search runs when the text changes; one row is expected for the single matching
        // message.
        waitFor(() -> found.getAdapter().getCount() == 1);
    }

    /** A message found by the details' search, with more than a screen of later ones, is in view when tapped open. */
    @Test
    public void aMessageTheChatsSearchFindsIsInViewWhenTapped() throws Exception {
        // The target message is timed a minute back, and 24 later ones follow one second apart.
        // They have ids 9501 to 9524 and times time+1000 to time+24000, making 25 messages in all.
        long time = System.currentTimeMillis() - 60000;
        MessageFragmentTest.pushText(server, PARTNER, "Zhou Lan", "Ferry at nine", 9500L, time);
        for (int i = 1; i <= 24; i++) MessageFragmentTest.pushText(server, PARTNER, "Zhou Lan", "Message " + i, 9500L + i, time + i * 1000);
        // This waitFor variant also takes a second argument, here 400. It polls until all 25
        // messages appear among the latest 30.
        com.belrebex.qoffice.biz.contacts.orgstruct.OrgStructActivityTest.waitFor(() -> {
            List<com.belrebex.qoffice.biz.im.model.MessageVo> kept = AppContext.getInstance().getSingleMessageManager().queryLatestMessages(PARTNER, 30);
            return kept != null && kept.size() == 25;
        }, 400);
        ChatSearchActivity search = Robolectric.buildActivity(ChatSearchActivity.class, openFromDetails(R.id.chat_search)).setup().get();
        // The chat that opened the details is destroyed, so the chat started from the search
        // result can be built and stored in its place.
        chat.pause().stop().destroy();
        ((TextView) search.findViewById(R.id.search_edit)).setText("Ferry");
        android.widget.ListView found = search.findViewById(R.id.chat3_search_list);
        waitFor(() -> found.getAdapter().getCount() == 1);
        // Taps the first row with a view taken from the adapter. The intent this tap starts opens
        // the chat at the found message.
        found.performItemClick(found.getAdapter().getView(0, null, found), 0, 0);
        chat = Robolectric.buildActivity(ChatDetailActivity.class, shadowOf(search).getNextStartedActivity()).setup();
        android.widget.ListView list = chat.get().mPullRefreshListView.getRefreshableView();
        // Waits for at least 20 rows, then sleeps and idles the main looper so that work queued
        // after loading has run before the first visible row is read.
        com.belrebex.qoffice.biz.contacts.orgstruct.OrgStructActivityTest.waitFor(() -> list.getCount() >= 20, 400);
        Thread.sleep(300);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // With 24 newer messages after it, the first visible position maps to the found message
        // only if the list moved to it.
        assertEquals("Ferry at nine", chat.get().messages.get(list.getFirstVisiblePosition()).getContent());
    }

    /**
     * Returns the partner's stored chat background, or null when the table has no Single row for
     * the partner.
     */
    private static String background() {
        List<Single> singles = DatabaseManager.getInstance().getSingleDao().loadSingles();
        for (Single single : singles) if (PARTNER.equals(single.getUid())) return single.getChatBackgroud();
        return null;
    }

    @Test
    public void theChosenBackgroundIsKeptAndMarkedWhenThePageOpensAgain() throws Exception {
        Intent page = openFromDetails(R.id.change_backgroud);
        SelectBackgroudActivity select = Robolectric.buildActivity(SelectBackgroudActivity.class, page).setup().get();
        GridView grid = select.findViewById(R.id.selet_backgrroud_gridview);
        // Passes a null view with position and id 6; only the position and id are given to
        // identify the cell.
        grid.performItemClick(null, 6, 6);
        // the grid skips the stored background 5: its place 6 is local_7
        waitFor(() -> "local_7".equals(background()));

        // Rebuilt from the same intent object, which getNextStartedActivity has already taken from
        // the details, so no second row tap is needed.
        GridView again = Robolectric.buildActivity(SelectBackgroudActivity.class, page).setup().get()
                .findViewById(R.id.selet_backgrroud_gridview);
        // Each cell is a TextView whose text is the mark on the chosen place 6 and empty
        // elsewhere, here place 0.
        assertEquals("\u2713", ((TextView) again.getAdapter().getView(6, null, again)).getText().toString());
        assertEquals("", ((TextView) again.getAdapter().getView(0, null, again)).getText().toString());
    }

    /** The background chosen on the details shows behind the chat's messages when the user is back in the chat. */
    @Test
    public void theChosenBackgroundShowsInTheChat() throws Exception {
        SelectBackgroudActivity select = Robolectric.buildActivity(SelectBackgroudActivity.class, openFromDetails(R.id.change_backgroud)).setup().get();
        GridView grid = select.findViewById(R.id.selet_backgrroud_gridview);
        grid.performItemClick(null, 6, 6);
        waitFor(() -> "local_7".equals(background()));
        // Pausing and then resuming stands in for the user coming back to the chat. The assertions
        // check the resumed chat's list background.
        chat.pause().resume();
        android.graphics.drawable.Drawable shown = chat.get().mPullRefreshListView.getBackground();
        assertTrue(shown instanceof android.graphics.drawable.ColorDrawable);
        // The grid's item at place 6 is the color value that the chat list's ColorDrawable must
        // match.
        assertEquals(grid.getAdapter().getItem(6), ((android.graphics.drawable.ColorDrawable) shown).getColor());
    }

    /** The files, background and complaint pages the details open show their back, which a tap closes. */
    @Test
    public void theDetailsPagesShowABackThatClosesThem() throws Exception {
        // Pages and rows are paired by index: each row is expected to open the page at the same
        // index.
        List<Class<? extends android.app.Activity>> pages = java.util.Arrays.asList(ChatFileManagerActivity.class, SelectBackgroudActivity.class, ChatJungeActivity.class);
        int[] rows = {R.id.file_manager, R.id.change_backgroud, R.id.chat_judge};
        for (int i = 0; i < rows.length; i++) {
            android.app.Activity page = Robolectric.buildActivity(pages.get(i), openFromDetails(rows[i])).setup().get();
            TextView back = page.findViewById(R.id.back);
            // A width above 0 shows the back view was laid out with room on screen, and its text
            // must not be empty.
            assertTrue(back.getWidth() > 0 && back.getText().length() > 0);
            back.performClick();
            assertTrue(page.isFinishing());
            // Each round opens a new chat, so the previous one is destroyed here. The field is set
            // to null after the loop so teardown skips it.
            chat.pause().stop().destroy();
        }
        chat = null;
    }

    @Test
    public void aComplaintGoesToTheServiceAccountWithTheChatAndTheReason() throws Exception {
        ChatJungeActivity junge = Robolectric.buildActivity(ChatJungeActivity.class, openFromDetails(R.id.chat_judge)).setup().get();
        // Picks the third reason, whose string chat_junge_3 is expected as the sent message text.
        junge.findViewById(R.id.junge3).performClick();
        ((TextView) junge.findViewById(R.id.junge_content)).setText("sells watches");
        ButterKnifeTaps.enable();
        // Submitting sends the complaint and closes the page, so waiting for the page to finish
        // waits for the send.
        junge.findViewById(R.id.junge_submit).performClick();
        waitFor(junge::isFinishing);
        Map<String, Object> sent;
        // Locks the server's data while reading the first recorded message, because the server's
        // request handling writes to the same data.
        synchronized (server.data()) {
            sent = server.data().table(ChatService.MESSAGES).get(0);
        }
        // The complaint goes to the account id asserted here, with the reason as its text. The
        // UTF-8 data payload carries the partner id and the typed detail.
        assertEquals("10000", sent.get("to"));
        assertEquals(junge.getString(R.string.chat_junge_3), sent.get("text"));
        String body = new String((byte[]) sent.get("data"), java.nio.charset.StandardCharsets.UTF_8);
        assertTrue(body.contains(PARTNER) && body.contains("sells watches"));
    }
}
