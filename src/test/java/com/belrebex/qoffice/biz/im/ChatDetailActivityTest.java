/*
 * Tests the single-chat screen against the stub chat server, signed in as 501. Most tests open the
 * chat the way the messages tab does: a hosted MessageFragment gets a pushed message, its row is
 * tapped, and the chat is built from the intent that tap records. Sent messages are read back from
 * the server's MESSAGES table, and the received ones from the activity's messages list. Because
 * delivery is asynchronous, the tests poll with waitFor; where they prove that something did not
 * happen, they sleep and idle the main looper instead. The later tests go on from the chat to its
 * details, a custom smiley's detail, and the chat and contact pickers used to forward that smiley.
 */
package com.belrebex.qoffice.biz.im;

import static com.belrebex.qoffice.biz.main.fragment.MessageFragmentTest.PARTNER;
import static com.belrebex.qoffice.biz.main.fragment.MessageFragmentTest.pushText;
import static com.belrebex.qoffice.biz.main.fragment.MessageFragmentTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.app.Dialog;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ListView;

import com.belrebex.component.AppContext;
import com.belrebex.haxc.R;
import com.belrebex.qoffice.biz.contacts.SelectPersonActivityTest;
import com.belrebex.qoffice.biz.contacts.search.SearchActivity;
import com.belrebex.qoffice.biz.contacts.search.SearchResult;
import com.belrebex.qoffice.biz.im.data.impl.ChatConversation;
import com.belrebex.qoffice.biz.im.model.MessageVo;
import com.belrebex.qoffice.biz.main.fragment.MessageFragment;
import com.belrebex.qoffice.biz.main.fragment.MessageFragmentTest;
import com.belrebex.qoffice.biz.work.OpenScreens;
import com.zendarel.repo.RepoProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import stubs.backend.BackendServer;
import stubs.backend.services.ChatService;

/**
 * A single chat as the messages tab opens it (a tap on the conversation's row), signed in as Lin Wei (501):
 * the received message is shown, a written text is sent and kept for Zhou Lan, an empty one is not sent, the chat
 * opens on its newest message and follows new ones,
 * one's own message is recalled, and the chat's details pin it and clear it.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatDetailActivityTest {
    /**
     * Started in start() and stopped in end() through MessageFragmentTest.
     */
    private BackendServer server;
    /**
     * The chat screen whose controller end() tears down. Tests that open the chat again reassign
     * it, destroying the old one first, and recreate() reuses it.
     */
    private ActivityController<ChatDetailActivity> controller;

    @Before
    public void start() throws Exception {
        // Paired with OpenScreens.destroy() in end(); called before sign-in so that screens opened
        // during the test are covered.
        OpenScreens.track();
        server = MessageFragmentTest.startSignedIn();
    }

    @After
    public void end() {
        // Null when a test never builds a chat, as in the recall test for a chat not in the list.
        if (controller != null) controller.pause().stop().destroy();
        OpenScreens.destroy();
        MessageFragmentTest.stop(server);
    }

    /**
     * Returns a fresh list each call, so callers may poll it repeatedly.
     */
    private List<Map<String, Object>> sentTexts() {
        List<Map<String, Object>> texts = new ArrayList<>();
        List<Map<String, Object>> rows;
        // The table is copied while holding the data object's lock, because the stub server writes
        // rows from its own thread; the loop below then reads the copy without the lock.
        synchronized (server.data()) {
            rows = new ArrayList<>(server.data().table(ChatService.MESSAGES));
        }
        for (Map<String, Object> row : rows) {
            // Only rows whose contentType is the boxed Long 1 count as texts; an Integer 1 would
            // not match this equals.
            if (Long.valueOf(1L).equals(row.get("contentType"))) texts.add(row);
        }
        return texts;
    }

    /** The chat with Zhou Lan, opened from the messages tab after her message came. */
    private ChatDetailActivity openFromTab() throws Exception {
        // A bare AppCompatActivity is enough to host the fragment and to record the intent its row
        // starts.
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        MessageFragment tab = new MessageFragment();
        // commitNow attaches the fragment synchronously, so getView() below is not null.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        ListView list = tab.getView().findViewById(android.R.id.list);
        // Pushed after the tab is showing, with id 9001, so the conversation arrives as a new row.
        pushText(server, PARTNER, "Zhou Lan", "Lunch?", 9001L, System.currentTimeMillis());
        // Waits for exactly one conversation row below the list's headers. That row's adapter
        // position equals the header count, e.g. 1 header gives position 1.
        waitFor(() -> list.getCount() == list.getHeaderViewsCount() + 1);
        int position = list.getHeaderViewsCount();
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        // The fragment starts the chat through its host, so the intent is read from the host's
        // shadow.
        Intent opened = shadowOf(host).getNextStartedActivity();
        assertEquals(ChatDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(PARTNER, opened.getStringExtra(ChatDetailActivity.EXTRA_CID));
        // Stored in the field so end() destroys this chat.
        controller = Robolectric.buildActivity(ChatDetailActivity.class, opened).setup();
        return controller.get();
    }

    /**
     * Matches content exactly, against the activity's messages list rather than the rendered rows;
     * other tests can reuse it because it is public and static.
     */
    public static boolean shows(ChatDetailActivity chat, String text) {
        for (MessageVo vo : chat.messages) {
            if (text.equals(vo.getContent())) return true;
        }
        return false;
    }

    @Test
    public void showsTheReceivedMessageSendsATextAndNotAnEmptyOne() throws Exception {
        ChatDetailActivity chat = openFromTab();
        waitFor(() -> shows(chat, "Lunch?"));

        EditText input = chat.findViewById(R.id.chat_input);
        // Whitespace only. The check after the tap is that nothing was sent.
        input.setText("   ");
        chat.findViewById(R.id.chat_send).performClick();
        // The absence of a send cannot be polled for, so the test waits a fixed time before
        // reading the table.
        Thread.sleep(300);
        assertTrue(sentTexts().isEmpty());

        input.setText("Yes, at noon");
        chat.findViewById(R.id.chat_send).performClick();
        // Exactly one: the earlier blank tap must still have added nothing.
        waitFor(() -> sentTexts().size() == 1);
        Map<String, Object> sent = sentTexts().get(0);
        assertEquals("501", sent.get("from"));
        assertEquals(PARTNER, sent.get("to"));
        assertEquals("Yes, at noon", sent.get("text"));
        waitFor(() -> shows(chat, "Yes, at noon"));
        // a reply that comes while the chat is open is shown too
        pushText(server, PARTNER, "Zhou Lan", "Great", 9002L, System.currentTimeMillis());
        // Shows that messages arriving while the chat is open are added to its list.
        waitFor(() -> shows(chat, "Great"));
    }

    /** A chat opened to send a text (startWithText) sends it once: built again (a turn of the phone), it sends nothing more. */
    @Test
    public void aTextTheChatWasOpenedWithIsSentOnceThoughTheScreenIsBuiltAgain() throws Exception {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // Starts the chat with a text to send; the host records the intent rather than opening the
        // chat.
        ChatDetailActivity.startWithText(host, PARTNER, "Zhou Lan", 1, "On my way");
        controller = Robolectric.buildActivity(ChatDetailActivity.class, shadowOf(host).getNextStartedActivity()).setup();
        // The text is sent when the chat is built, with no tap.
        waitFor(() -> sentTexts().size() == 1);
        // recreate() builds the activity again from the same intent on the same controller; the
        // count must stay 1.
        controller.recreate();
        Thread.sleep(300);
        // Idling the main looper after the sleep runs anything the rebuilt screen posted, so a
        // second send would already be in the table.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(1, sentTexts().size());
        assertEquals("On my way", sentTexts().get(0).get("text"));
    }

    /** Opened with more messages than fit, the chat shows its newest, and follows one sent and one that comes. */
    @Test
    public void opensOnTheNewestMessageAndFollowsNewOnes() throws Exception {
        // A minute in the past, so the ten messages sort before the one openFromTab pushes and
        // before the later ones.
        long time = System.currentTimeMillis() - 60000;
        // Ids 9101 to 9110, one second apart.
        for (int i = 1; i <= 10; i++) pushText(server, PARTNER, "Zhou Lan", "Message " + i, 9100L + i, time + i * 1000);
        ChatDetailActivity chat = openFromTab();
        ListView list = chat.mPullRefreshListView.getRefreshableView();
        // 11 rows are the ten messages plus openFromTab's "Lunch?". A last visible position of 10
        // means the newest row is on screen.
        waitFor(() -> list.getCount() == 11 && list.getLastVisiblePosition() == 10);
        // A first visible position above 0 shows the rows did not all fit, so being at the end was
        // not automatic.
        assertTrue(list.getFirstVisiblePosition() > 0);

        ((EditText) chat.findViewById(R.id.chat_input)).setText("On my way");
        chat.findViewById(R.id.chat_send).performClick();
        // After a send, the last visible row must again be the last row.
        waitFor(() -> shows(chat, "On my way") && list.getLastVisiblePosition() == list.getCount() - 1);
        // One second ahead of now, so it sorts after the message just sent.
        pushText(server, PARTNER, "Zhou Lan", "See you", 9112L, System.currentTimeMillis() + 1000);
        waitFor(() -> shows(chat, "See you") && list.getLastVisiblePosition() == list.getCount() - 1);
    }

    /**
     * A message found by the main search and tapped with a finger (touch mode, where a list keeps no selection), with
     * more than a screen of later ones, the first four sent in the same millisecond: the chat opens with it in view,
     * and it stays so once the chat's page is posted again.
     */
    @Test
    public void aFoundMessageIsInViewWhenTheChatOpens() throws Exception {
        long time = System.currentTimeMillis() - 60000;
        pushText(server, PARTNER, "Zhou Lan", "Ferry at nine", 9200L, time);
        // Ids 9201 to 9224. Their offset is max(0, i - 4) seconds: i = 1 to 4 give 0, the same
        // millisecond as the found message, and i = 5 gives 1000 ms. That makes 25 messages in
        // all.
        for (int i = 1; i <= 24; i++) pushText(server, PARTNER, "Zhou Lan", "Message " + i, 9200L + i, time + Math.max(0, i - 4) * 1000);
        // Waits until the message store returns all 25 messages for the query, before the search
        // runs.
        waitFor(() -> {
            List<MessageVo> kept = AppContext.getInstance().getSingleMessageManager().queryMessagesBefore(PARTNER, time);
            return kept != null && kept.size() == 25;
        });
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class)).setup().get();
        ((EditText) search.findViewById(com.belrebex.base.R.id.et_search)).setText("Ferry");
        ListView hits = search.findViewById(R.id.global_search_listview);
        // Also waits until a hit of resultType 10 is listed, the type row() looks for below.
        waitFor(() -> hits.getAdapter() != null && hits.getAdapter().getCount() > 0 && row(hits, 10) >= 0);
        // row() gives an adapter index, so the header count is added to get the list position that
        // is clicked.
        int row = row(hits, 10) + hits.getHeaderViewsCount();
        // The app's Instrumentation switches touch mode; the finally block switches it back so
        // later tests do not run in touch mode.
        android.app.Instrumentation finger = ((android.app.ActivityThread) RuntimeEnvironment.getActivityThread()).getInstrumentation();
        finger.setInTouchMode(true);
        try {
            hits.performItemClick(hits.getAdapter().getView(row, null, hits), row, row);
            // The search screen records the chat's intent, and the chat is built from it and kept
            // for end().
            controller = Robolectric.buildActivity(ChatDetailActivity.class, shadowOf(search).getNextStartedActivity()).setup();
            ListView list = controller.get().mPullRefreshListView.getRefreshableView();
            // opening clears the unread count just before the conversation posts its page again
            waitFor(() -> list.getCount() == 25 && RepoProvider.getInstance().getImRepo().getConversation(PARTNER).getUnreadCount() == 0);
            // The sleep and looper idle let the page posted again after opening take effect before
            // the position is checked.
            Thread.sleep(300);
            shadowOf(android.os.Looper.getMainLooper()).idle();
            // Position 0 holds the oldest message; the next assertion checks that it is the found
            // one.
            assertEquals(0, list.getFirstVisiblePosition());
            assertEquals("Ferry at nine", controller.get().messages.get(0).getContent());
        } finally {
            finger.setInTouchMode(false);
        }
    }

    /**
     * Returns the first adapter index whose SearchResult has the given resultType, or -1 if there
     * is none.
     */
    private static int row(ListView list, int type) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (((SearchResult) list.getAdapter().getItem(i)).resultType == type) return i;
        }
        return -1;
    }

    /**
     * Returns the first message with that id, or null. Callers guard against the null before
     * reading the type.
     */
    private static MessageVo message(ChatDetailActivity chat, long id) {
        for (MessageVo vo : chat.messages) if (vo.messageId == id) return vo;
        return null;
    }

    /** The recall notice names who recalled: Lin Wei his own message, Zhou Lan hers (her revoke pushed). */
    @Test
    public void recallsOnesOwnMessageButNotAReceivedOne() throws Exception {
        ChatDetailActivity chat = openFromTab();
        waitFor(() -> shows(chat, "Lunch?"));
        ((EditText) chat.findViewById(R.id.chat_input)).setText("Wrong chat, sorry");
        chat.findViewById(R.id.chat_send).performClick();
        waitFor(() -> sentTexts().size() == 1);
        // The stub stores the sent id as a Long under "msgId".
        long id = (Long) sentTexts().get(0).get("msgId");
        // Recall is only attempted once the sent message is in the chat's own list with that id.
        waitFor(() -> {
            for (MessageVo vo : chat.messages) if (vo.messageId == id) return true;
            return false;
        });

        // The received and own messages are picked out of the same list: the own one by id, the
        // received one by its text.
        MessageVo received = null;
        MessageVo own = null;
        for (MessageVo vo : chat.messages) {
            if (vo.messageId == id) own = vo;
            if ("Lunch?".equals(vo.getContent())) received = vo;
        }
        // Recalling a received message returns false; the own message's recall returns true and
        // marks the server row below.
        assertEquals(false, chat.recall(received));
        assertTrue(chat.recall(own));
        waitFor(() -> Boolean.TRUE.equals(sentTexts().get(0).get("recalled")));
        // the notice's type is set before its text (on the chat's thread): wait for both
        waitFor(() -> message(chat, id) != null && message(chat, id).getType() == 9
                && chat.getString(R.string.chat_revoke_message, "Lin Wei").equals(message(chat, id).getContent()));

        // The revoke is packed and pushed through the stub server like a chat message, with its
        // own sequence id 9005; it targets the received message's id.
        com.belrebex.protocol.msgstruct.RevokeMessage revoke = new com.belrebex.protocol.msgstruct.RevokeMessage();
        revoke.setMsgId(received.messageId);
        revoke.setUserName("Zhou Lan");
        server.push("SingleChat", "notifyMsg", PARTNER, 6, com.belrebex.base.component.aace.packer.PackerUtils.pack(revoke),
                false, 9005L, System.currentTimeMillis(), false);
        // Copied to a local because received is reassigned in the loop, so a lambda cannot capture
        // it.
        long theirs = received.messageId;
        waitFor(() -> message(chat, theirs).getType() == 9
                && chat.getString(R.string.chat_revoke_message, "Zhou Lan").equals(message(chat, theirs).getContent()));
    }

    /** A recall pushed for a chat that is not in the list still marks the message kept for it. */
    @Test
    public void aRecallForAChatNotInTheListMarksTheKeptMessage() throws Exception {
        // Saved straight into the message store for conversation 777, with no conversation for it
        // in the list and no chat open.
        MessageVo kept = MessageVo.getMessageVo(1);
        kept.messageId = 9100L;
        kept.cid = "777";
        kept.sendId = "777";
        kept.name = "Chen Jie";
        kept.content = "See you";
        kept.sendTime = System.currentTimeMillis();
        AppContext.getInstance().getSingleMessageManager().saveMessage(kept);
        // Saving is asynchronous; the push is only sent once the message can be read back.
        waitFor(() -> AppContext.getInstance().getSingleMessageManager().getMessage(9100L) != null);

        com.belrebex.protocol.msgstruct.RevokeMessage revoke = new com.belrebex.protocol.msgstruct.RevokeMessage();
        revoke.setMsgId(9100L);
        revoke.setUserName("Chen Jie");
        server.push("SingleChat", "notifyMsg", "777", 6, com.belrebex.base.component.aace.packer.PackerUtils.pack(revoke),
                false, 9101L, System.currentTimeMillis(), false);
        // The stored message changes to type 9, the same type a recalled message takes in the open
        // chat above.
        waitFor(() -> AppContext.getInstance().getSingleMessageManager().getMessage(9100L).getType() == 9);
    }

    /** The details (the chat's right button): both people shown, the chat pinned, its messages cleared. */
    @Test
    public void theDetailsPinTheChatAndClearItsMessages() throws Exception {
        ChatDetailActivity chat = openFromTab();
        waitFor(() -> shows(chat, "Lunch?"));
        ((EditText) chat.findViewById(R.id.chat_input)).setText("half-written");
        // The right button only records the details screen's intent; the chat itself stays built.
        chat.findViewById(R.id.chat_detail_right).performClick();
        Intent opened = shadowOf(chat).getNextStartedActivity();
        assertEquals(SingleChatDetailActivity.class.getName(), opened.getComponent().getClassName());
        // Pausing the chat is what leaves it; the half-written text must become the conversation's
        // notice.
        controller.pause();
        // leaving the chat keeps the written text as its draft, and sends nothing
        Thread.sleep(300);
        synchronized (server.data()) {
            // Read under the data lock, as in sentTexts; no row of contentType 4 may exist after
            // pausing.
            assertTrue(server.data().table(ChatService.MESSAGES).stream().noneMatch(row -> Long.valueOf(4L).equals(row.get("contentType"))));
        }
        // Kept as this one object so that the waits below read its later state.
        ChatConversation conversation = (ChatConversation) RepoProvider.getInstance().getImRepo().getConversation(PARTNER);
        assertEquals("half-written", conversation.getNotice());

        SingleChatDetailActivity details = Robolectric.buildActivity(SingleChatDetailActivity.class, opened).setup().get();
        ViewGroup avatars = details.findViewById(R.id.avatar_layout);
        // The avatar row holds two children, and the second one names the partner.
        assertEquals(2, avatars.getChildCount());
        assertEquals("Zhou Lan", ((TextView) avatars.getChildAt(1).findViewById(R.id.user_name)).getText().toString());

        ((CompoundButton) details.findViewById(R.id.set_top)).setChecked(true);
        // The effect of checking set_top is read from the conversation object fetched above.
        waitFor(conversation::isMuted);

        details.findViewById(R.id.clear_message).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.base_dialog_confirm).performClick();
        // Clearing empties both the in-memory conversation's last message and the store, whose
        // query then returns null rather than an empty list.
        waitFor(() -> conversation.getLastMessage() == null);
        waitFor(() -> AppContext.getInstance().getSingleMessageManager().queryLatestMessages(PARTNER, 20) == null);
    }

    /** Cleared on the details, the chat's history stays cleared when the chat opens again: only a later message shows. */
    @Test
    public void theDetailsClearTheChatsHistoryForGood() throws Exception {
        ChatDetailActivity chat = openFromTab();
        // Kept with the same id 9001 as openFromTab's push.
        MessageFragmentTest.keepText(server, PARTNER, "Zhou Lan", "Lunch?", 9001L, System.currentTimeMillis());
        waitFor(() -> shows(chat, "Lunch?"));
        chat.findViewById(R.id.chat_detail_right).performClick();
        SingleChatDetailActivity details = Robolectric.buildActivity(SingleChatDetailActivity.class,
                shadowOf(chat).getNextStartedActivity()).setup().get();
        details.findViewById(R.id.clear_message).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.base_dialog_confirm).performClick();
        // The history must be cleared before the later message arrives, or that message would be
        // cleared too.
        waitFor(() -> RepoProvider.getInstance().getImRepo().getConversation(PARTNER).getLastMessage() == null);

        MessageFragmentTest.keepText(server, PARTNER, "Zhou Lan", "Moved to ten", 9002L, System.currentTimeMillis());
        // The old chat is destroyed before a new one is built from the same intent, so end() only
        // has the new controller to tear down.
        controller.pause().stop().destroy();
        controller = Robolectric.buildActivity(ChatDetailActivity.class, chat.getIntent()).setup();
        waitFor(() -> shows(controller.get(), "Moved to ten"));
        // The rebuilt chat shows only the message kept after the clear.
        assertTrue(!shows(controller.get(), "Lunch?"));
    }

    /** An assistant notice (type 10) that comes into the open chat is a link card: its title, text and source. */
    @Test
    public void anAssistantNoticeIsALinkCard() throws Exception {
        ChatDetailActivity chat = openFromTab();
        waitFor(() -> shows(chat, "Lunch?"));
        com.belrebex.protocol.msgstruct.ImMessage notice = new com.belrebex.protocol.msgstruct.ImMessage();
        // Type 10 carries the title as its message bytes, and the card's text and source in its
        // extdata JSON.
        notice.setType(10);
        notice.setMessage("Quarterly report".getBytes());
        notice.setExtdata("{\"content\":\"Figures for the third quarter\",\"from\":\"Harbour Works\"}".getBytes());
        notice.setUserName("Zhou Lan");
        notice.setSeqId(9003L);
        server.push("SingleChat", "notifyMsg", PARTNER, 1, com.belrebex.base.component.aace.packer.PackerUtils.pack(notice),
                false, 9003L, System.currentTimeMillis(), false);
        waitFor(() -> shows(chat, "Quarterly report"));

        // The refreshable ListView inside chat_list is the one the rows are built from.
        ListView list = ((com.belrebex.base.core.widget.refreshlist.PullToRefreshListView) chat.findViewById(R.id.chat_list)).getRefreshableView();
        android.view.View card = null;
        // Keeps the last row that has a link root; the assertions below fail with a null card if
        // no row has one.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            android.view.View row = list.getAdapter().getView(i, null, list);
            if (row.findViewById(R.id.message_link_root) != null) card = row;
        }
        assertEquals("Quarterly report", ((TextView) card.findViewById(R.id.chat_link_title)).getText().toString());
        assertEquals("Figures for the third quarter", ((TextView) card.findViewById(R.id.chat_link_content)).getText().toString());
        assertEquals("Harbour Works", ((TextView) card.findViewById(R.id.chat_link_from)).getText().toString());
        // The source line only counts as shown if its layout is VISIBLE.
        assertEquals(android.view.View.VISIBLE, card.findViewById(R.id.chat_link_from_layout).getVisibility());
    }

    /** Zhou Lan's custom smiley comes into the open chat: its place among the chat's messages. */
    private int receiveSmiley(ChatDetailActivity chat) throws Exception {
        // Sets up openFromTab's message first, so the smiley arrives in an open chat that already
        // has a row.
        waitFor(() -> shows(chat, "Lunch?"));
        com.belrebex.protocol.msgstruct.ImMessage smiley = new com.belrebex.protocol.msgstruct.ImMessage();
        // Type 30, with the icon id, URL and size in extdata; the chat turns it into a
        // CustomSmileMessageVo.
        smiley.setType(30);
        smiley.setMessage("[smiley]".getBytes());
        smiley.setExtdata("{\"iconId\":77,\"url\":\"http://files.example/wave.png\",\"width\":64,\"height\":48}".getBytes());
        smiley.setUserName("Zhou Lan");
        smiley.setSeqId(9004L);
        server.push("SingleChat", "notifyMsg", PARTNER, 1, com.belrebex.base.component.aace.packer.PackerUtils.pack(smiley),
                false, 9004L, System.currentTimeMillis(), false);
        waitFor(() -> {
            for (MessageVo vo : chat.messages) if (vo instanceof com.belrebex.qoffice.biz.im.model.CustomSmileMessageVo) return true;
            return false;
        });
        // The last index holding a CustomSmileMessageVo. The wait above ensures one exists, so the
        // 0 default is not returned by mistake.
        int position = 0;
        for (int i = 0; i < chat.messages.size(); i++) {
            if (chat.messages.get(i) instanceof com.belrebex.qoffice.biz.im.model.CustomSmileMessageVo) position = i;
        }
        return position;
    }

    /**
     * A custom smiley that comes into the chat shows its picture in its row and, tapped, opens its detail
     * (SmileDetailActivity); its long press adds it to Lin Wei's own smileys, on the smiley service and in the stored
     * ones, under its id: opened again, its detail no longer offers to add it.
     */
    @Test
    public void aReceivedSmileyOpensItsDetailAndIsAddedToOnesOwnOnce() throws Exception {
        ChatDetailActivity chat = openFromTab();
        int position = receiveSmiley(chat);
        // its row shows the smiley's picture, not its text
        ListView list = chat.mPullRefreshListView.getRefreshableView();
        android.view.View row = list.getAdapter().getView(position, null, list);
        assertEquals(android.view.View.VISIBLE, row.findViewById(R.id.message_picture).getVisibility());
        assertEquals(android.view.View.GONE, row.findViewById(R.id.message_content).getVisibility());
        // A null view is enough here: the chat's click handling opens the detail from the position
        // alone.
        list.performItemClick(null, position, position);
        Intent opened = shadowOf(chat).getNextStartedActivity();
        assertEquals(SmileDetailActivity.class.getName(), opened.getComponent().getClassName());

        // the detail's picture is a Fresco view, which the app sets up without Fresco's native loader
        try {
            SmileDetailActivity detail = Robolectric.buildActivity(SmileDetailActivity.class, opened).setup().get();
            detail.findViewById(R.id.show_album_image).performLongClick();
            ListView actions = org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.base_action_sheet_list);
            // Item 0 offers to add the smiley; tapping it stores the smiley on the server and in
            // the repository.
            assertEquals(detail.getString(com.belrebex.base.R.string.add_to_customsmile), actions.getAdapter().getItem(0).toString());
            actions.performItemClick(actions.getAdapter().getView(0, null, actions), 0, 0);
            waitFor(() -> !server.data().find(stubs.backend.services.EmotIconSrvService.TABLE, "uid", "501").isEmpty());
            assertEquals("http://files.example/wave.png",
                    server.data().find(stubs.backend.services.EmotIconSrvService.TABLE, "uid", "501").get(0).get("url"));
            // The repository's in-memory smiley list is filled only after the server row exists.
            waitFor(() -> RepoProvider.getInstance().getReportRepo().getSmileList().size() == 1);

            // A second detail built from the same intent; having the smiley now leaves only
            // sending it to a chat.
            SmileDetailActivity again = Robolectric.buildActivity(SmileDetailActivity.class, opened).setup().get();
            again.findViewById(R.id.show_album_image).performLongClick();
            ListView offered = org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.base_action_sheet_list);
            assertEquals(1, offered.getAdapter().getCount());
            assertEquals(again.getString(com.belrebex.base.R.string.send_to_chat), offered.getAdapter().getItem(0).toString());
            // Still one server row, so the first add was not repeated.
            assertEquals(1, server.data().find(stubs.backend.services.EmotIconSrvService.TABLE, "uid", "501").size());
        } finally {
            // The smiley list belongs to the singleton repository and so outlives this test; it is
            // cleared even when an assertion fails.
            RepoProvider.getInstance().getReportRepo().getSmileList().clear();
        }
    }

    /**
     * Zhou Lan's smiley sent on from its detail to Chen Yu, with whom Lin Wei has no chat: the chat picker's "choose
     * contact" opens the contacts' picker, whose pick, once confirmed, forwards it to him and closes both pickers.
     */
    @Test
    public void aSmileySentOnReachesAColleagueChosenAmongTheContacts() throws Exception {
        // The organisation is synced first, so the contacts picker can list the Sales department
        // and its members.
        com.belrebex.qoffice.biz.contacts.orgstruct.OrgStructActivityTest.sync(server);
        ChatDetailActivity chat = openFromTab();
        int position = receiveSmiley(chat);
        chat.mPullRefreshListView.getRefreshableView().performItemClick(null, position, position);
        SmileDetailActivity detail = Robolectric.buildActivity(SmileDetailActivity.class, shadowOf(chat).getNextStartedActivity()).setup().get();
        detail.findViewById(R.id.show_album_image).performLongClick();
        ListView actions = ShadowDialog.getLatestDialog().findViewById(R.id.base_action_sheet_list);
        assertEquals(detail.getString(com.belrebex.base.R.string.send_to_chat), actions.getAdapter().getItem(1).toString());
        // Item 1 is "send to chat", the action the assertion above checked.
        actions.performItemClick(null, 1, 1);
        SelectChatActivity chats = Robolectric.buildActivity(SelectChatActivity.class, shadowOf(detail).getNextStartedActivity()).setup().get();
        chats.findViewById(R.id.choose_contact).performClick();

        // The chat picker starts the contacts picker for a result; its request intent is kept for
        // delivering that result later.
        Intent pick = shadowOf(chats).getNextStartedActivityForResult().intent;
        assertEquals(com.belrebex.qoffice.biz.contacts.SelectPersonActivity.class.getName(), pick.getComponent().getClassName());
        com.belrebex.qoffice.biz.contacts.SelectPersonActivity picker = Robolectric.buildActivity(
                com.belrebex.qoffice.biz.contacts.SelectPersonActivity.class, pick).setup().get();
        com.belrebex.base.core.ButterKnifeTaps.enable();
        ((android.view.View) picker.findViewById(R.id.name_tv).getParent()).performClick();
        waitFor(() -> picker.findViewById(com.belrebex.base.R.id.listview) != null
                && SelectPersonActivityTest.row(picker.findViewById(com.belrebex.base.R.id.listview), "Sales") >= 0);
        ListView org = picker.findViewById(com.belrebex.base.R.id.listview);
        // department_next on the Sales row opens that department's members in a new list view.
        org.getAdapter().getView(SelectPersonActivityTest.row(org, "Sales"), null, org).findViewById(R.id.department_next).performClick();
        // Waits until the list view is a different object from the first list and shows the
        // member.
        waitFor(() -> picker.findViewById(com.belrebex.base.R.id.listview) != org
                && SelectPersonActivityTest.row(picker.findViewById(com.belrebex.base.R.id.listview), "Chen Yu") >= 0);
        ListView sales = picker.findViewById(com.belrebex.base.R.id.listview);
        com.belrebex.base.core.ButterKnifeTaps.enable();
        sales.getAdapter().getView(SelectPersonActivityTest.row(sales, "Chen Yu"), null, sales).performClick();
        com.belrebex.base.core.ButterKnifeTaps.enable();
        picker.findViewById(R.id.btn_confirm).performClick();
        // Confirming the pick brings up a dialog, and its confirm button is what forwards the
        // smiley.
        ShadowDialog.getLatestDialog().findViewById(R.id.base_dialog_confirm).performClick();

        waitFor(() -> !server.data().find(ChatService.MESSAGES, "to", "502").isEmpty());
        // The stored bytes decode back into a custom smiley message, so what was forwarded is the
        // smiley itself.
        assertTrue(MessageVo.getMessageVo((byte[]) server.data().find(ChatService.MESSAGES, "to", "502").get(0).get("data"))
                instanceof com.belrebex.qoffice.biz.im.model.CustomSmileMessageVo);
        // The pickers' result is not routed automatically, so it is delivered by hand; the chat
        // picker then finishes along with the contacts picker.
        shadowOf(chats).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertTrue(picker.isFinishing() && chats.isFinishing());
    }

    /**
     * Zhou Lan's smiley sent on from its detail to two chats ticked in the chat picker's multi-select: each ticked chat
     * looks ticked, and the confirm key sends it to both.
     */
    @Test
    public void aSmileySentOnReachesTheChatsTickedInThePicker() throws Exception {
        ChatDetailActivity chat = openFromTab();
        // A pushed message from 502 creates a second conversation, so the chat picker lists two
        // chats.
        pushText(server, "502", "Chen Yu", "Later", 9010L, System.currentTimeMillis());
        int position = receiveSmiley(chat);
        chat.mPullRefreshListView.getRefreshableView().performItemClick(null, position, position);
        SmileDetailActivity detail = Robolectric.buildActivity(SmileDetailActivity.class, shadowOf(chat).getNextStartedActivity()).setup().get();
        detail.findViewById(R.id.show_album_image).performLongClick();
        ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.base_action_sheet_list)).performItemClick(null, 1, 1);
        SelectChatActivity chats = Robolectric.buildActivity(SelectChatActivity.class, shadowOf(detail).getNextStartedActivity()).setup().get();
        com.belrebex.base.core.ButterKnifeTaps.enable();
        chats.findViewById(R.id.multi_select).performClick();
        ListView list = chats.findViewById(R.id.listview);
        assertEquals(2, list.getAdapter().getCount());
        list.performItemClick(null, 0, 0);
        android.view.View ticked = list.getAdapter().getView(0, null, list);
        android.view.View unticked = list.getAdapter().getView(1, null, list);
        // The ticked row's current background drawable must differ from the unticked row's.
        assertTrue(ticked.getBackground() != null && ticked.getBackground().getCurrent() != unticked.getBackground().getCurrent());
        list.performItemClick(null, 1, 1);
        com.belrebex.base.core.ButterKnifeTaps.enable();
        chats.findViewById(R.id.btn_confirm).performClick();
        // The row to the partner must come from 501, since the smiley the partner sent is also in
        // the table.
        waitFor(() -> !server.data().find(ChatService.MESSAGES, "to", "502").isEmpty()
                && server.data().find(ChatService.MESSAGES, "to", PARTNER).stream().anyMatch(row -> "501".equals(row.get("from"))));
    }
}
