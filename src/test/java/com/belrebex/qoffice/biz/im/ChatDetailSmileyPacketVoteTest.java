/*
 * Robolectric tests that drive the chat screen against an in-process backend. They cover picking
 * smileys from the panel, sending a red packet made on its own screen, keeping sender names in a
 * group across reopening and a fresh sign-in, and opening a received packet or vote by tapping its
 * row. Each test starts with a signed-in backend from MessageFragmentTest and stops it afterwards.
 * Chats are opened either from the messages tab after a pushed text or straight through
 * ChatDetailActivity.start. Helpers push messages into the server and read back what the user sent
 * from its message table, and assertions wait on the activity's messages list until pushes and
 * sends show up.
 */
package com.belrebex.qoffice.biz.im;

import static com.belrebex.qoffice.biz.main.fragment.MessageFragmentTest.PARTNER;
import static com.belrebex.qoffice.biz.main.fragment.MessageFragmentTest.pushText;
import static com.belrebex.qoffice.biz.main.fragment.MessageFragmentTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.belrebex.base.component.aace.packer.PackerUtils;
import com.belrebex.base.core.ButterKnifeTaps;
import com.belrebex.base.core.db.entity.CustomSmileEntity;
import com.belrebex.haxc.R;
import com.belrebex.protocol.msgstruct.ImMessage;
import com.belrebex.qoffice.biz.im.model.CustomSmileMessageVo;
import com.belrebex.qoffice.biz.im.model.MessageVo;
import com.belrebex.qoffice.biz.im.model.RedpacketMessageVo;
import com.belrebex.qoffice.biz.im.model.SmileMessageVo;
import com.belrebex.qoffice.biz.login.LoginActivity;
import com.belrebex.qoffice.biz.main.fragment.MessageFragment;
import com.belrebex.qoffice.biz.main.fragment.MessageFragmentTest;
import com.belrebex.qoffice.biz.redpacket.PacketDetailActivity;
import com.belrebex.qoffice.biz.redpacket.SendSinglePacketActivity;
import com.belrebex.qoffice.biz.redpacket.dialog.OpenPacketDialog;
import com.belrebex.qoffice.biz.vote.ActVoteDetail;
import com.belrebex.qoffice.biz.work.OpenScreens;
import com.zendarel.account.AccountManager2;
import com.zendarel.repo.RepoProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import stubs.backend.BackendServer;
import stubs.backend.services.ChatService;
import stubs.backend.services.RedPacketService;

/**
 * The chat with Zhou Lan, signed in as Lin Wei (501): a smiley tapped on the smiley panel is sent, and so is one
 * of his own; a red packet made on its screen is put in the chat; a received packet tapped opens, and so does a
 * received vote.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatDetailSmileyPacketVoteTest {
    /**
     * The backend each test talks to; it is set in start() and handed to stop() in end(), and
     * JUnit runs both around every test.
     */
    private BackendServer server;

    @Before
    public void start() throws Exception {
        // Tracking is switched on before the signed-in server starts; end() undoes the two steps
        // in reverse order.
        OpenScreens.track();
        server = MessageFragmentTest.startSignedIn();
    }

    @After
    public void end() {
        OpenScreens.destroy();
        MessageFragmentTest.stop(server);
    }

    /** The chat with Zhou Lan, opened from the messages tab after her message came. */
    private ChatDetailActivity openFromTab() throws Exception {
        // A bare host activity carries the messages tab, which is a fragment and needs an activity
        // to attach to; commitNow adds it at once so its view exists on the next line.
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        MessageFragment tab = new MessageFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        ListView list = tab.getView().findViewById(android.R.id.list);
        long time = System.currentTimeMillis();
        pushText(server, PARTNER, "Zhou Lan", "Lunch?", 9001L, time);
        // Exactly one conversation row beyond the headers means the pushed text has reached the
        // tab, and that row sits at index getHeaderViewsCount().
        waitFor(() -> list.getCount() == list.getHeaderViewsCount() + 1);
        // Once it shows, the text is also stored in the server's message history, so a chat that
        // loads history finds it there too.
        MessageFragmentTest.keepText(server, PARTNER, "Zhou Lan", "Lunch?", 9001L, time);
        int position = list.getHeaderViewsCount();
        // Clicking the row makes the tab start the chat; the started intent is read from the
        // host's shadow and used to build the real ChatDetailActivity.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        Intent opened = shadowOf(host).getNextStartedActivity();
        return Robolectric.buildActivity(ChatDetailActivity.class, opened).setup().get();
    }

    /** What Lin Wei sent to Zhou Lan, as her app reads it from the stand-in's push. */
    public static List<MessageVo> sentToPartner(BackendServer server) {
        // Scans the server's message table for rows from 501 to PARTNER and unpacks each into a
        // MessageVo in table order, so index 0 is the first thing sent.
        List<MessageVo> sent = new ArrayList<>();
        // The table is read while holding the data object's lock, so code locking the same object
        // cannot change it mid-iteration.
        synchronized (server.data()) {
            for (Map<String, Object> row : server.data().table(ChatService.MESSAGES)) {
                // messages (content type 1), not the read receipts (2)
                if ("501".equals(row.get("from")) && PARTNER.equals(row.get("to")) && Long.valueOf(1L).equals(row.get("contentType"))) {
                    // the stand-in reads a packed message as text where its bytes are UTF-8
                    Object data = row.get("data");
                    // Either form ends up as bytes for MessageVo.getMessageVo, whose result the
                    // tests then check with instanceof or a cast.
                    sent.add(MessageVo.getMessageVo(data instanceof byte[] ? (byte[]) data
                            : data.toString().getBytes(java.nio.charset.StandardCharsets.UTF_8)));
                }
            }
        }
        return sent;
    }

    /** A message from Zhou Lan of the given type, as the server pushes it, once the chat shows it. */
    private MessageVo receive(ChatDetailActivity chat, int type, String text, String extra, long id) throws Exception {
        // The message carries the given type, text and extra JSON, and its seqId is the same id
        // that the chat's list is later searched by.
        ImMessage message = new ImMessage();
        message.setType(type);
        message.setMessage(text.getBytes());
        message.setExtdata(extra.getBytes());
        message.setUserName("Zhou Lan");
        message.setSeqId(id);
        server.push("SingleChat", "notifyMsg", PARTNER, 1, PackerUtils.pack(message), false, id, System.currentTimeMillis(), false);
        // Returns the chat's own MessageVo for the push rather than the ImMessage, so tap() can
        // find its index in chat.messages.
        waitFor(() -> chat.messages.stream().anyMatch(vo -> vo.messageId == id));
        return chat.messages.stream().filter(vo -> vo.messageId == id).findFirst().get();
    }

    private static void tap(ChatDetailActivity chat, MessageVo message) {
        ListView list = chat.mPullRefreshListView.getRefreshableView();
        // The test relies on row positions matching indexes in chat.messages; a fresh row view
        // from the adapter is enough for performItemClick.
        int position = chat.messages.indexOf(message);
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    @Test
    public void aTappedSmileyIsSentAndSoIsOneOfHisOwn() throws Exception {
        // his own smiley is drawn by Fresco, whose native loader the test host lacks
        com.facebook.soloader.SoLoader.setInTestMode();
        com.facebook.drawee.backends.pipeline.Fresco.initialize(RuntimeEnvironment.getApplication());
        // One custom smiley, icon 77, is added to the repository's smile list before the chat
        // opens, so the panel shows it after the built-in ones.
        RepoProvider.getInstance().getReportRepo().getSmileList()
                .add(new CustomSmileEntity(77L, 64, 48, "http://files.example/wave.png", 0, false, null));
        try {
            ChatDetailActivity chat = openFromTab();
            chat.findViewById(R.id.chat_smile).performClick();
            // Idling the main looper runs the posted work that shows the panel and attaches the
            // pager's page fragments, which the lookups below need.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(View.VISIBLE, chat.mFaceLayout.getVisibility());
            // seventy smileys and his own: four pages of twenty
            assertEquals(4, chat.mFaceViewPage.getAdapter().getCount());

            // FragmentPagerAdapter tags each page fragment "android:switcher:<pager
            // id>:<position>", so this fetches the grid of page 0.
            GridView first = (GridView) chat.getSupportFragmentManager()
                    .findFragmentByTag("android:switcher:" + R.id.chat_smile_viewpage + ":0").getView();
            // The smiley is sent through the server, so the check waits until exactly one row from
            // the user appears in its table.
            first.performItemClick(first.getAdapter().getView(1, null, first), 1, 1);
            waitFor(() -> sentToPartner(server).size() == 1);
            MessageVo smiley = sentToPartner(server).get(0);
            assertTrue(smiley instanceof SmileMessageVo);
            assertEquals("😁", smiley.getContent());
            waitFor(() -> chat.messages.stream().anyMatch(vo -> vo instanceof SmileMessageVo && "😁".equals(vo.getContent())));

            // With twenty per page, page 3 starts at item 60, so its cell 10 is item 70, the first
            // after the seventy built-in smileys: the custom one.
            GridView last = (GridView) chat.getSupportFragmentManager()
                    .findFragmentByTag("android:switcher:" + R.id.chat_smile_viewpage + ":3").getView();
            last.performItemClick(last.getAdapter().getView(10, null, last), 10, 10);
            waitFor(() -> sentToPartner(server).size() == 2);
            CustomSmileMessageVo own = (CustomSmileMessageVo) sentToPartner(server).get(1);
            // The sent message must carry the custom smiley's icon id and url, the same values
            // added before the chat opened.
            assertEquals(Long.valueOf(77L), own.customSmileVo.getIconId());
            assertEquals("http://files.example/wave.png", own.customSmileVo.getUrl());
            waitFor(() -> chat.messages.stream().anyMatch(vo -> vo instanceof CustomSmileMessageVo));
        } finally {
            // Cleanup runs even when an assertion fails, so the shared smile list and Fresco do
            // not carry over into later tests.
            RepoProvider.getInstance().getReportRepo().getSmileList().clear();
            com.facebook.drawee.backends.pipeline.Fresco.shutDown();
        }
    }

    /** A packet made on its screen: the page's bridge opens the chat with its id, and the chat sends it on. */
    @Test
    public void aPacketMadeOnItsScreenIsPutInTheChat() throws Exception {
        AppCompatActivity page = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // The packet screen is started from a plain page so its intent can be read back from that
        // page's shadow.
        SendSinglePacketActivity.start(page, PARTNER, "Zhou Lan", "", 139);
        SendSinglePacketActivity send = Robolectric.buildActivity(SendSinglePacketActivity.class,
                shadowOf(page).getNextStartedActivity()).setup().get();
        ((EditText) send.findViewById(R.id.chat3_packet_money)).setText("6.6");
        ((EditText) send.findViewById(R.id.chat3_packet_greeting)).setText("For the coffee");
        send.findViewById(R.id.chat3_packet_send).performClick();
        // Pressing send ends with the packet screen finishing; its result intent carries the new
        // packet's id, read as 0 if the extra is missing.
        waitFor(send::isFinishing);
        long packetId = shadowOf(send).getResultIntent().getLongExtra("packetId", 0);

        // This start overload takes the packet id, and the chat sends the packet by itself once
        // set up, so the test only waits for one row at the server.
        ChatDetailActivity.start(page, PARTNER, "Zhou Lan", 1, packetId);
        ChatDetailActivity chat = Robolectric.buildActivity(ChatDetailActivity.class,
                shadowOf(page).getNextStartedActivity()).setup().get();
        waitFor(() -> sentToPartner(server).size() == 1);
        RedpacketMessageVo sent = (RedpacketMessageVo) sentToPartner(server).get(0);
        // The packet data and the message content both carry the greeting typed on the packet
        // screen.
        assertEquals(packetId, sent.redPacketVo.getPacketId());
        assertEquals("For the coffee", sent.redPacketVo.getTitle());
        assertEquals("For the coffee", sent.getContent());
        waitFor(() -> chat.messages.stream().anyMatch(vo -> vo instanceof RedpacketMessageVo
                && ((RedpacketMessageVo) vo).redPacketVo.getPacketId() == packetId));
    }

    /** A packet to Zhou Lan, with no chat yet: the chat it starts is on the messages tab at once. */
    @Test
    public void aChatAPacketStartsIsOnTheMessagesTab() throws Exception {
        // The tab is attached before any packet exists, so the conversation row it shows later can
        // only come from the chat the packet started.
        AppCompatActivity page = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        MessageFragment tab = new MessageFragment();
        page.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        ListView list = tab.getView().findViewById(android.R.id.list);
        SendSinglePacketActivity.start(page, PARTNER, "Zhou Lan", "", 139);
        SendSinglePacketActivity send = Robolectric.buildActivity(SendSinglePacketActivity.class,
                shadowOf(page).getNextStartedActivity()).setup().get();
        ((EditText) send.findViewById(R.id.chat3_packet_money)).setText("6.6");
        send.findViewById(R.id.chat3_packet_send).performClick();
        waitFor(send::isFinishing);
        ChatDetailActivity.start(page, PARTNER, "Zhou Lan", 1, shadowOf(send).getResultIntent().getLongExtra("packetId", 0));
        // The chat is only built, not kept; from here the test watches the tab instead.
        Robolectric.buildActivity(ChatDetailActivity.class, shadowOf(page).getNextStartedActivity()).setup();
        waitFor(() -> sentToPartner(server).size() == 1);
        // After the packet has reached the server, the tab must show exactly one conversation,
        // named after the partner.
        waitFor(() -> list.getCount() == list.getHeaderViewsCount() + 1);
        View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        assertEquals("Zhou Lan", ((TextView) row.findViewById(R.id.conversation_name)).getText().toString());
    }

    /** His smiley, the chat left and opened again: still drawn as his (its row names him "me"). */
    @Test
    public void hisSmileyIsStillHisAfterTheChatIsReopened() throws Exception {
        // First visit: a smiley is sent, and the wait holds until a smiley row in the list has
        // status 0.
        ChatDetailActivity chat = openFromTab();
        chat.findViewById(R.id.chat_smile).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        GridView first = (GridView) chat.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.chat_smile_viewpage + ":0").getView();
        first.performItemClick(first.getAdapter().getView(1, null, first), 1, 1);
        waitFor(() -> chat.messages.stream().anyMatch(vo -> vo instanceof SmileMessageVo && vo.status == 0));
        // Destroying the open screens ends the first chat, so the chat opened next builds its rows
        // again.
        OpenScreens.destroy();

        AppCompatActivity page = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // This time the four-argument form is used, with no packet id; the single chat passes 1
        // where the group chat passes 2.
        ChatDetailActivity.start(page, PARTNER, "Zhou Lan", 1);
        ChatDetailActivity again = Robolectric.buildActivity(ChatDetailActivity.class,
                shadowOf(page).getNextStartedActivity()).setup().get();
        waitFor(() -> again.messages.stream().anyMatch(vo -> vo instanceof SmileMessageVo));
        ListView list = again.mPullRefreshListView.getRefreshableView();
        int position = again.messages.indexOf(again.messages.stream().filter(vo -> vo instanceof SmileMessageVo).findFirst().get());
        View row = list.getAdapter().getView(position, null, list);
        // The reloaded smiley's sender line must read the chat_me string, the same label the group
        // test expects on the user's own row.
        assertEquals(again.getString(R.string.chat_me), ((TextView) row.findViewById(R.id.message_name)).getText().toString());
    }

    /** The group chat's rows' sender names, opened anew from its start (as the messages tab opens it). */
    private static List<String> senders(String gid) throws Exception {
        // Each call starts with no open screens, so the names come from a chat built afresh rather
        // than one left over.
        OpenScreens.destroy();
        AppCompatActivity page = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        ChatDetailActivity.start(page, gid, "Quay project", 2);
        ChatDetailActivity chat = Robolectric.buildActivity(ChatDetailActivity.class, shadowOf(page).getNextStartedActivity()).setup().get();
        // Three rows are expected, the colleague's two smileys and the user's one, and the loop
        // reads each row's sender name in list order.
        waitFor(() -> chat.messages.size() == 3);
        ListView list = chat.mPullRefreshListView.getRefreshableView();
        List<String> names = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            names.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.message_name)).getText().toString());
        }
        return names;
    }

    /** Chen Yu's smileys (12, 30) in a group keep his name once the chat is reopened and after signing in again; his own stays his. */
    @Test
    public void aColleaguesSmileysInAGroupKeepHisNameAfterReopeningAndSigningInAgain() throws Exception {
        // Group 4242, created by 502 with 501 as a member, goes into the server's groups table
        // keyed by cid so the chat can load it.
        Map<String, Object> group = new LinkedHashMap<>();
        group.put("cid", 4242L);
        group.put("name", "Quay project");
        group.put("creator", "502");
        group.put("members", new ArrayList<Object>(Arrays.asList("502", "501")));
        server.data().put(ChatService.GROUPS, "cid", group);
        AppCompatActivity page = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        ChatDetailActivity.start(page, "4242", "Quay project", 2);
        ChatDetailActivity chat = Robolectric.buildActivity(ChatDetailActivity.class, shadowOf(page).getNextStartedActivity()).setup().get();
        // Each entry is a message type, its text and its extra JSON; the second carries the same
        // icon id 77 and url as the custom smiley in the first test.
        String[][] smileys = {{"12", "😁", "{}"}, {"30", "[wave]", "{\"iconId\":77,\"url\":\"http://files.example/wave.png\"}"}};
        for (int i = 0; i < 2; i++) {
            ImMessage message = new ImMessage();
            message.setType(Integer.parseInt(smileys[i][0]));
            message.setMessage(smileys[i][1].getBytes());
            message.setExtdata(smileys[i][2].getBytes());
            message.setUserName("Chen Yu");
            message.setSeqId(9301L + i);
            // Ids 9301 and 9302 and send times 1000 and 1001 give the two messages distinct,
            // increasing values.
            server.push("GroupChat", "notifyMsg", 4242L, "502", 1, PackerUtils.pack(message), false, 9301L + i, 1000L + i, false);
            // kept as the stand-in keeps what it pushes, so the group's history (getMsgByDesc) holds them too
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("msgId", 9301L + i);
            row.put("chatType", 2L);
            row.put("from", "502");
            row.put("to", "4242");
            row.put("contentType", 1L);
            row.put("data", PackerUtils.pack(message));
            row.put("sendTime", 1000L + i);
            server.data().table(ChatService.MESSAGES).add(row);
        }
        // Both pushes must show before the user's smiley is added, so the expected order is the
        // colleague's two rows, then the user's.
        waitFor(() -> chat.messages.size() == 2);
        chat.findViewById(R.id.chat_smile).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        GridView first = (GridView) chat.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.chat_smile_viewpage + ":0").getView();
        first.performItemClick(first.getAdapter().getView(1, null, first), 1, 1);
        // The user's smiley counts as sent once a row from 501 has status 0, the same check the
        // reopening test uses.
        waitFor(() -> chat.messages.stream().anyMatch(vo -> "501".equals(vo.sendId) && vo.status == 0));
        List<String> expected = Arrays.asList("Chen Yu", "Chen Yu", chat.getString(R.string.chat_me));
        assertEquals(expected, senders("4242"));

        // The user signs out and back in as 501 through the login screen, and the same three names
        // must come back afterwards.
        AccountManager2.getInstance().logoutAndClearToken(false);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.tvPhone)).setText("13800000001");
        ((EditText) login.findViewById(R.id.tvPasswd)).setText("lin-pass-1");
        // Taps are enabled just before the submit click; sign-in counts as done once the login
        // screen has queued its next activity, which peek leaves in place.
        ButterKnifeTaps.enable();
        login.findViewById(R.id.ib_submit).performClick();
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        assertEquals(expected, senders("4242"));
    }

    /**
     * A packet from Zhou Lan, tapped: the dialog to open it, its words whole (drawn as a device draws), which opens it
     * and shows its detail; tapped again, once opened, its detail at once, with her name as its sender and his as its
     * opener.
     */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void aReceivedPacketOpensOnATapAndShowsItsDetailOnceOpened() throws Exception {
        // Under the data's lock, the partner goes into the users table and the packet into the
        // packet table before the chat opens: one packet of 880 for a single recipient, 501, with
        // no openers yet.
        Map<String, Object> partner = new LinkedHashMap<>();
        partner.put("uid", PARTNER);
        partner.put("name", "Zhou Lan");
        Map<String, Object> packet = new LinkedHashMap<>();
        packet.put("id", 3L);
        packet.put("type", 1L);
        packet.put("totalMoney", 880L);
        packet.put("totalNum", 1L);
        packet.put("content", "Happy new year");
        packet.put("toUid", "501");
        packet.put("fromUid", PARTNER);
        packet.put("sendTime", 1000L);
        packet.put("opened", new ArrayList<Map<String, Object>>());
        synchronized (server.data()) {
            server.data().table("users").add(partner);
            server.data().table(RedPacketService.TABLE).add(packet);
        }
        ChatDetailActivity chat = openFromTab();
        // The extra JSON names packet 3, the row added above, so opening the message acts on that
        // row.
        MessageVo message = receive(chat, 34, "Happy new year", "{\"packetId\":3,\"title\":\"Happy new year\",\"type\":1}", 9005L);

        tap(chat, message);
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof OpenPacketDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog's layout runs before measuring, and native graphics mode measures the text as
        // a device would.
        shadowOf(Looper.getMainLooper()).idle();
        // as the app lays the dialog out, its words show whole (a window as narrow as its keys cut them)
        for (int id : new int[] {R.id.chat3_packet_hint, R.id.chat3_packet_greeting}) {
            TextView words = dialog.findViewById(id);
            // The laid-out text height must fit inside the view's height minus its top and bottom
            // padding, so no line is cut off.
            assertTrue(words.getLayout().getHeight() <= words.getHeight() - words.getTotalPaddingTop() - words.getTotalPaddingBottom());
        }
        dialog.findViewById(R.id.chat3_packet_open).performClick();
        waitFor(() -> !dialog.isShowing());
        // Opening adds one entry to the packet's opened list, and the chat then starts the detail
        // screen.
        assertEquals(1, ((List<?>) packet.get("opened")).size());
        Intent detail = shadowOf(chat).getNextStartedActivity();
        assertEquals(PacketDetailActivity.class.getName(), detail.getComponent().getClassName());

        // A second tap on the packet, now opened, takes the chat straight to the detail screen.
        tap(chat, message);
        waitFor(() -> shadowOf(chat).peekNextStartedActivity() != null);
        // no second dialog to open it
        assertEquals(1, ShadowDialog.getShownDialogs().stream().filter(shown -> shown instanceof OpenPacketDialog).count());
        PacketDetailActivity page = Robolectric.buildActivity(PacketDetailActivity.class,
                shadowOf(chat).getNextStartedActivity()).setup().get();
        TextView from = page.findViewById(R.id.chat3_packet_from);
        // The sender name fills in after the screen is set up, so the check waits for it.
        waitFor(() -> "Zhou Lan".equals(from.getText().toString()));
        ListAdapter openers = ((ListView) page.findViewById(R.id.chat3_packet_opened)).getAdapter();
        assertEquals(1, openers.getCount());
        // The single opener row pairs the opener's name with the amount, 880 shown as 8.80, with
        // two spaces between them.
        assertEquals("Lin Wei  8.80", openers.getItem(0));
    }

    @Test
    public void aReceivedVoteOpensItsDetailOnATap() throws Exception {
        ChatDetailActivity chat = openFromTab();
        // The vote id is the string "7" in the extra JSON, yet the detail screen receives it as
        // the long 7.
        MessageVo message = receive(chat, 6, "Team dinner", "{\"voteId\":\"7\",\"sendName\":\"Zhou Lan\"}", 9006L);

        tap(chat, message);
        // Unlike the packet, the vote needs no dialog: the tap starts its detail screen at once.
        Intent opened = shadowOf(chat).getNextStartedActivity();
        assertEquals(ActVoteDetail.class.getName(), opened.getComponent().getClassName());
        assertEquals(7L, opened.getLongExtra("voteId", 0));
    }
}
