package com.belrebex.qoffice.biz.main.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.belrebex.base.component.aace.packer.PackerUtils;
import com.belrebex.base.core.ButterKnifeTaps;
import com.belrebex.base.core.utils.SessionManager;
import com.belrebex.component.AppContext;
import com.belrebex.haxc.R;
import com.belrebex.protocol.msgstruct.ImMessage;
import com.belrebex.qoffice.biz.login.LoginActivity;
import com.belrebex.qoffice.biz.main.contacts.ContactsTabTest;
import com.zendarel.account.AccountManager2;
import com.zendarel.remote.CollectionServiceImplTest;
import com.zendarel.repo.RepoProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.function.BooleanSupplier;

import stubs.backend.BackendServer;
import com.belrebex.qoffice.biz.contacts.orgstruct.OrgStructActivityTest;

/**
 * The messages tab (MessageFragment, the main screen's first tab), signed in as Lin Wei (501): a message that
 * the server pushes makes its conversation a row with the sender, the text, the time and the unread count.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageFragmentTest {
    /** A partner outside the system accounts' ids (below 1000 and 10000 to 20000 open the box). */
    public static final String PARTNER = "200777";
    private BackendServer server;

    /** The backend stand-in, Lin Wei (501) signed in with his organisation 1001 current. */
    public static BackendServer startSignedIn() throws Exception {
        AppContext.init(RuntimeEnvironment.getApplication());
        AccountManager2.getInstance();
        BackendServer server = CollectionServiceImplTest.startAndSignIn();
        AccountManager2.getInstance().setUserInfo(System.currentTimeMillis(), "501");
        AccountManager2.getInstance().setUserName("Lin Wei");
        AccountManager2.getInstance().setCurrentOrgId(1001L);
        // the conversations another test left in the repository (it outlives a test)
        RepoProvider.getInstance().getImRepo().release();
        RepoProvider.getInstance().getImRepo().getGroupList().clear();
        return server;
    }

    /** A text message as the server pushes it to a single chat (SingleChat.notifyMsg, type 1). */
    public static void pushText(BackendServer server, String from, String name, String text, long id, long time) {
        ImMessage message = new ImMessage();
        message.setType(1);
        message.setMessage(text.getBytes());
        message.setUserName(name);
        message.setSeqId(id);
        server.push("SingleChat", "notifyMsg", from, 1, PackerUtils.pack(message), false, id, time, false);
    }

    /** Keeps a text as the server does once it pushed it to Lin Wei: a chat opens on its page of them (OfflineMsg.getSingleMsg). */
    public static void keepText(BackendServer server, String from, String name, String text, long id, long time) {
        ImMessage message = new ImMessage();
        message.setType(1);
        message.setMessage(text.getBytes());
        message.setUserName(name);
        message.setSeqId(id);
        java.util.Map<String, Object> kept = new java.util.LinkedHashMap<>();
        Object[] fields = {"msgId", id, "chatType", 1L, "from", from, "to", "501", "contentType", 1L,
                "data", PackerUtils.pack(message), "sendTime", time};
        for (int i = 0; i < fields.length; i += 2) kept.put((String) fields[i], fields[i + 1]);
        synchronized (server.data()) {
            server.data().table(stubs.backend.services.ChatService.MESSAGES).add(kept);
        }
    }

    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        OrgStructActivityTest.waitFor(condition, 800);
    }

    @Before
    public void start() throws Exception {
        server = startSignedIn();
    }

    private final java.util.List<org.robolectric.android.controller.ActivityController<?>> screens = new java.util.ArrayList<>();

    private <T extends android.app.Activity> T open(Class<T> type, android.content.Intent intent) {
        org.robolectric.android.controller.ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        screens.add(controller);
        return controller.get();
    }

    @After
    public void end() {
        // the screens a test opened stop listening (EventBus) and drop their calls, as when they close
        for (int i = screens.size() - 1; i >= 0; i--) {
            screens.get(i).pause().stop().destroy();
        }
        stop(server);
    }

    /** Stops the stand-in and drops the conversations kept in memory (the repository outlives a test). */
    public static void stop(BackendServer server) {
        CollectionServiceImplTest.stop(server);
        RepoProvider.getInstance().getImRepo().release();
        RepoProvider.getInstance().getImRepo().getGroupList().clear();
    }

    private static View row(ListView list, int index) {
        int position = index + list.getHeaderViewsCount();
        return list.getAdapter().getView(position, null, list);
    }

    @Test
    public void aPushedMessageBecomesARowWithItsTextTimeAndUnreadCount() throws Exception {
        AppCompatActivity host = open(AppCompatActivity.class, null);
        MessageFragment tab = new MessageFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        ListView list = tab.getView().findViewById(android.R.id.list);
        int before = list.getCount() - list.getHeaderViewsCount();
        assertEquals(0, before);

        long time = System.currentTimeMillis();
        pushText(server, PARTNER, "Zhou Lan", "See you at ten", 9001L, time);
        waitFor(() -> list.getCount() - list.getHeaderViewsCount() == before + 1);
        View row = row(list, 0);
        assertEquals("Zhou Lan", ((TextView) row.findViewById(R.id.conversation_name)).getText().toString());
        assertEquals("See you at ten", ((TextView) row.findViewById(R.id.conversation_content)).getText().toString());
        assertEquals("1", ((TextView) row.findViewById(R.id.conversation_unread)).getText().toString());
        assertEquals(android.text.format.DateFormat.format("MM-dd HH:mm", time).toString(),
                ((TextView) row.findViewById(R.id.conversation_time)).getText().toString());

        // a second message in the same chat: still one row, the newer text, two unread
        pushText(server, PARTNER, "Zhou Lan", "Or at eleven?", 9002L, time + 1000);
        waitFor(() -> "2".contentEquals(((TextView) row(list, 0).findViewById(R.id.conversation_unread)).getText()));
        assertEquals(before + 1, list.getCount() - list.getHeaderViewsCount());
        assertEquals("Or at eleven?", ((TextView) row(list, 0).findViewById(R.id.conversation_content)).getText().toString());
    }

    /** What Lin Wei sends from his other phone (pushed as type 20) to one his contacts do not hold is a row here, and kept. */
    @Test
    public void hisOwnMessageToOneOutsideHisContactsIsARowAndKept() throws Exception {
        AppCompatActivity host = open(AppCompatActivity.class, null);
        MessageFragment tab = new MessageFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        ListView list = tab.getView().findViewById(android.R.id.list);

        ImMessage message = new ImMessage();
        message.setType(1);
        message.setMessage("Sent from my tablet".getBytes());
        message.setUserName("Lin Wei");
        message.setSeqId(9011L);
        server.push("SingleChat", "notifyMsg", "300888", 20, PackerUtils.pack(message), false, 9011L, System.currentTimeMillis(), false);
        waitFor(() -> list.getCount() == list.getHeaderViewsCount() + 1);
        assertEquals("Sent from my tablet", ((TextView) row(list, 0).findViewById(R.id.conversation_content)).getText().toString());
        waitFor(() -> AppContext.getInstance().getSingleMessageManager().hasMessage(9011L));
    }

    /**
     * A chat deleted from its row's long-press sheet leaves the conversation store (keyed by type and chat id), and
     * after signing out and in again from the login screen it is not back.
     */
    @Test
    public void aChatDeletedFromItsSheetStaysDeletedAfterSigningInAgain() throws Exception {
        AppCompatActivity host = open(AppCompatActivity.class, null);
        MessageFragment tab = new MessageFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        ListView list = tab.getView().findViewById(android.R.id.list);
        pushText(server, PARTNER, "Zhou Lan", "See you at ten", 9201L, System.currentTimeMillis());
        waitFor(() -> list.getCount() == list.getHeaderViewsCount() + 1);
        waitFor(() -> AppContext.getInstance().getConversationManager().getConversations() != null);

        int position = list.getHeaderViewsCount();
        list.getOnItemLongClickListener().onItemLongClick(list, row(list, 0), position, position);
        ListView sheet = ShadowDialog.getLatestDialog().findViewById(R.id.base_action_sheet_list);
        for (int i = 0; i < sheet.getAdapter().getCount(); i++) {
            if (host.getString(R.string.delete).equals(sheet.getAdapter().getItem(i).toString())) shadowOf(sheet).performItemClick(i);
        }
        waitFor(() -> list.getCount() == list.getHeaderViewsCount());
        waitFor(() -> AppContext.getInstance().getConversationManager().getConversations() == null);

        // signed out (the account's data cleared as a sign-out clears it), and in again from the login screen
        AccountManager2.getInstance().logoutAndClearToken(false);
        signInFromTheLoginScreen();
        assertEquals("501", SessionManager.getInstance().getUserId());
        AppCompatActivity again = open(AppCompatActivity.class, null);
        MessageFragment tabAgain = new MessageFragment();
        again.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tabAgain).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        ListView listAgain = tabAgain.getView().findViewById(android.R.id.list);
        assertEquals(listAgain.getHeaderViewsCount(), listAgain.getCount());
        assertNull(RepoProvider.getInstance().getImRepo().getConversation(PARTNER));
    }

    /** Chen Yu's message sent while Lin Wei was signed out (the stand-in reached no phone of his) is on his tab once he signs in. */
    @Test
    public void aMessageSentWhileSignedOutIsOnTheTabAfterSigningIn() throws Exception {
        AccountManager2.getInstance().logoutAndClearToken(false);
        ImMessage message = new ImMessage();
        message.setType(1);
        message.setMessage("Are you in today?".getBytes());
        message.setUserName("Chen Yu");
        java.util.Map<String, Object> row = new java.util.LinkedHashMap<>();
        row.put("msgId", 9301L);
        row.put("chatType", 1L);
        row.put("from", "502");
        row.put("to", "501");
        row.put("contentType", 1L);
        row.put("data", PackerUtils.pack(message));
        row.put("sendTime", System.currentTimeMillis());
        row.put("delivered", false);
        synchronized (server.data()) {
            server.data().table(stubs.backend.services.ChatService.MESSAGES).add(row);
        }

        ListView list = tabAfterSigningIn();
        assertEquals("Chen Yu", ((TextView) row(list, 0).findViewById(R.id.conversation_name)).getText().toString());
        assertEquals("Are you in today?", ((TextView) row(list, 0).findViewById(R.id.conversation_content)).getText().toString());
        assertEquals("1", ((TextView) row(list, 0).findViewById(R.id.conversation_unread)).getText().toString());
    }

    /** Chen Yu (502) makes a group with Lin Wei and posts in it while Lin Wei is signed out: it is on his tab once he signs in. */
    @Test
    public void aGroupMadeAndPostedInWhileSignedOutIsOnTheTabAfterSigningIn() throws Exception {
        signOut();
        onChensPhone(new Object[]{"GroupChat", "createGroup", "Night shift",
                java.util.Arrays.asList(new stubs.backend.Wire.Struct("501", "Lin Wei", "", true)), 0L, java.util.Arrays.asList("501"), 0L});
        waitFor(() -> server.data().first(stubs.backend.services.ChatService.GROUPS, "name", "Night shift") != null);
        onChensPhone(new Object[]{"GroupChat", "sendMsg", server.data().first(stubs.backend.services.ChatService.GROUPS, "name",
                "Night shift").get("cid"), 1L, text("Chen Yu", "Shift starts at ten"), false, false});
        waitFor(() -> server.data().find(stubs.backend.services.ChatService.MESSAGES, "text", "Shift starts at ten").size() == 1);

        ListView list = tabAfterSigningIn();
        // the group's notice that it was made and the post: two unread, as when both are pushed
        assertEquals("Night shift", ((TextView) row(list, 0).findViewById(R.id.conversation_name)).getText().toString());
        assertEquals("Shift starts at ten", ((TextView) row(list, 0).findViewById(R.id.conversation_content)).getText().toString());
        assertEquals("2", ((TextView) row(list, 0).findViewById(R.id.conversation_unread)).getText().toString());
    }

    /** Chen Yu adds Lin Wei, signed out, to his group with Zhao Min: once Lin Wei signs in, the group's row reads the "members added" tip. */
    @Test
    public void aGroupOneWasAddedToWhileSignedOutReadsTheMembersAddedTipAfterSigningIn() throws Exception {
        signOut();
        onChensPhone(new Object[]{"GroupChat", "createGroup", "Night shift",
                java.util.Arrays.asList(new stubs.backend.Wire.Struct("601", "Zhao Min", "", true)), 0L, java.util.Arrays.asList("601"), 0L});
        waitFor(() -> server.data().first(stubs.backend.services.ChatService.GROUPS, "name", "Night shift") != null);
        java.util.Map<String, Object> group = server.data().first(stubs.backend.services.ChatService.GROUPS, "name", "Night shift");
        onChensPhone(new Object[]{"GroupChat", "addMembers", group.get("cid"),
                java.util.Arrays.asList(new stubs.backend.Wire.Struct("501", "Lin Wei", "", true)), java.util.Arrays.asList("501")});
        waitFor(() -> ((java.util.List<?>) group.get("members")).contains("501"));

        ListView list = tabAfterSigningIn();
        assertEquals("Night shift", ((TextView) row(list, 0).findViewById(R.id.conversation_name)).getText().toString());
        assertEquals(list.getContext().getString(R.string.chat_add_member, "Chen Yu", "Lin Wei"),
                ((TextView) row(list, 0).findViewById(R.id.conversation_content)).getText().toString());
    }

    /**
     * Chen Yu hands his group over to Wu Hao, a colleague not yet in Lin Wei's contacts, while Lin Wei is signed out:
     * once the contacts hold him, the group's row names him.
     */
    @Test
    public void aGroupHandedOverWhileSignedOutNamesItsNewOwnerAfterSigningIn() throws Exception {
        java.util.Map<String, Object> wu = new java.util.LinkedHashMap<>(server.data().first("users", "uid", "502"));
        wu.put("uid", "503");
        wu.put("mobile", "13800000005");
        wu.put("name", "Wu Hao");
        server.data().table("users").add(wu);
        signOut();
        onChensPhone(new Object[]{"GroupChat", "createGroup", "Night shift", java.util.Arrays.asList(new stubs.backend.Wire.Struct(
                "501", "Lin Wei", "", true), new stubs.backend.Wire.Struct("503", "Wu Hao", "", true)), 0L, java.util.Arrays.asList("501", "503"), 0L});
        waitFor(() -> server.data().first(stubs.backend.services.ChatService.GROUPS, "name", "Night shift") != null);
        java.util.Map<String, Object> group = server.data().first(stubs.backend.services.ChatService.GROUPS, "name", "Night shift");
        onChensPhone(new Object[]{"GroupChat", "modifyGroupCreator", group.get("cid"), "503"});
        waitFor(() -> "503".equals(group.get("creator")));

        ListView list = tabAfterSigningIn();
        // the contacts sync that follows the sign-in brings him into the contacts
        com.belrebex.qoffice.biz.contacts.orgstruct.OrgStructActivityTest.sync(server);
        assertEquals(list.getContext().getString(R.string.msg_update_creator, "Wu Hao"),
                ((TextView) row(list, 0).findViewById(R.id.conversation_content)).getText().toString());
    }

    /**
     * Chen Yu ends his group 'Late desk', whose chat is on Lin Wei's tab, while Lin Wei is signed out: once he signs in
     * the group is gone and its row reads that Chen ended it, as when Lin hears it end signed in.
     */
    @Test
    public void aGroupEndedWhileSignedOutIsGoneAndItsRowSaysSoAfterSigningIn() throws Exception {
        AppCompatActivity host = open(AppCompatActivity.class, null);
        MessageFragment tab = new MessageFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        ListView before = tab.getView().findViewById(android.R.id.list);
        onChensPhone(new Object[]{"GroupChat", "createGroup", "Late desk",
                java.util.Arrays.asList(new stubs.backend.Wire.Struct("501", "Lin Wei", "", true)), 0L, java.util.Arrays.asList("501"), 0L});
        waitFor(() -> before.getCount() == before.getHeaderViewsCount() + 1);
        Object cid = server.data().first(stubs.backend.services.ChatService.GROUPS, "name", "Late desk").get("cid");
        signOut();
        onChensPhone(new Object[]{"GroupChat", "destroyGroup", cid});
        waitFor(() -> server.data().first(stubs.backend.services.ChatService.GROUPS, "name", "Late desk") == null);

        ListView list = tabAfterSigningIn();
        String ended = list.getContext().getString(R.string.msg_destroy_group, "Chen Yu");
        waitFor(() -> ended.contentEquals(((TextView) row(list, 0).findViewById(R.id.conversation_content)).getText()));
        assertEquals("Late desk", ((TextView) row(list, 0).findViewById(R.id.conversation_name)).getText().toString());
        assertNull(RepoProvider.getInstance().getFriendRepo().getGroup(((Number) cid).longValue()));
    }

    /** Chen Yu's phone acks Lin Wei's earlier message (as PushSingleMessage does) and he writes twice: two unread, the ack none. */
    @Test
    public void theUnreadCountOfASingleChatIsTheMessagesSent() throws Exception {
        signOut();
        com.belrebex.protocol.msgstruct.AckMessage ack = new com.belrebex.protocol.msgstruct.AckMessage();
        ack.setMsgId(9401L);
        ack.setStatus(1);
        onChensPhone(new Object[]{"SingleChat", "sendMsg", "501", 2L, PackerUtils.pack(ack), false, false, ""},
                new Object[]{"SingleChat", "sendMsg", "501", 1L, text("Chen Yu", "Yes"), false, false, ""},
                new Object[]{"SingleChat", "sendMsg", "501", 1L, text("Chen Yu", "At ten"), false, false, ""});
        waitFor(() -> server.data().find(stubs.backend.services.ChatService.MESSAGES, "to", "501").size() == 3);

        ListView list = tabAfterSigningIn();
        assertEquals("At ten", ((TextView) row(list, 0).findViewById(R.id.conversation_content)).getText().toString());
        assertEquals("2", ((TextView) row(list, 0).findViewById(R.id.conversation_unread)).getText().toString());
    }

    /** Chen Yu writes twice and recalls his second while Lin Wei is signed out: the row reads the recall, two unread, as pushed. */
    @Test
    public void aMessageRecalledWhileSignedOutReadsAsRecalledOnTheTab() throws Exception {
        signOut();
        onChensPhone(new Object[]{"SingleChat", "sendMsg", "501", 1L, text("Chen Yu", "Yes"), false, false, ""},
                new Object[]{"SingleChat", "sendMsg", "501", 1L, text("Chen Yu", "Wrong chat"), false, false, ""});
        waitFor(() -> server.data().find(stubs.backend.services.ChatService.MESSAGES, "text", "Wrong chat").size() == 1);
        onChensPhone(new Object[]{"SingleChat", "sendMsg", "501", 6L, revokeOfWrongChat(), false, false, ""});
        waitFor(() -> server.data().find(stubs.backend.services.ChatService.MESSAGES, "to", "501").size() == 3);
        rowReadsTheRecall("2");
    }

    /** Chen Yu's recall of "Wrong chat", packed. */
    private byte[] revokeOfWrongChat() {
        com.belrebex.protocol.msgstruct.RevokeMessage revoke = new com.belrebex.protocol.msgstruct.RevokeMessage();
        revoke.setMsgId(((Number) server.data().first(stubs.backend.services.ChatService.MESSAGES, "text", "Wrong chat").get("msgId")).longValue());
        revoke.setUserName("Chen Yu");
        return PackerUtils.pack(revoke);
    }

    /** Lin Wei signs in: the tab's row reads Chen Yu's recall and the unread count given. */
    private void rowReadsTheRecall(String unread) throws Exception {
        ListView list = tabAfterSigningIn();
        waitFor(() -> ((TextView) row(list, 0).findViewById(R.id.conversation_content)).length() > 0);
        assertEquals(list.getContext().getString(R.string.chat_revoke_message, "Chen Yu"),
                ((TextView) row(list, 0).findViewById(R.id.conversation_content)).getText().toString());
        assertEquals(unread, ((TextView) row(list, 0).findViewById(R.id.conversation_unread)).getText().toString());
    }

    /** The same in Chen Yu's group: the row reads the recall, three unread (the group's notice and the two posts), as pushed. */
    @Test
    public void aGroupMessageRecalledWhileSignedOutReadsAsRecalledOnTheTab() throws Exception {
        signOut();
        onChensPhone(new Object[]{"GroupChat", "createGroup", "Night shift",
                java.util.Arrays.asList(new stubs.backend.Wire.Struct("501", "Lin Wei", "", true)), 0L, java.util.Arrays.asList("501"), 0L});
        waitFor(() -> server.data().first(stubs.backend.services.ChatService.GROUPS, "name", "Night shift") != null);
        Object cid = server.data().first(stubs.backend.services.ChatService.GROUPS, "name", "Night shift").get("cid");
        onChensPhone(new Object[]{"GroupChat", "sendMsg", cid, 1L, text("Chen Yu", "Yes"), false, false},
                new Object[]{"GroupChat", "sendMsg", cid, 1L, text("Chen Yu", "Wrong chat"), false, false});
        waitFor(() -> server.data().find(stubs.backend.services.ChatService.MESSAGES, "text", "Wrong chat").size() == 1);
        onChensPhone(new Object[]{"GroupChat", "sendMsg", cid, 6L, revokeOfWrongChat(), false, false});
        waitFor(() -> server.data().find(stubs.backend.services.ChatService.MESSAGES, "to", String.valueOf(cid)).size() == 4);
        rowReadsTheRecall("3");
    }

    /**
     * Chen Yu posts 25 times in a group with Lin Wei while Lin Wei is on another phone, and once more after: the chat
     * opens on its newest 20, and pulling it down shows the earlier ones.
     */
    @Test
    public void pullingDownAGroupChatShowsItsEarlierMessages() throws Throwable {
        signOut();
        Object[] cid = new Object[1];
        whileOnLinsOtherPhone(() -> {
            onChensPhone(new Object[]{"GroupChat", "createGroup", "Night shift",
                    java.util.Arrays.asList(new stubs.backend.Wire.Struct("501", "Lin Wei", "", true)), 0L, java.util.Arrays.asList("501"), 0L});
            waitFor(() -> server.data().first(stubs.backend.services.ChatService.GROUPS, "name", "Night shift") != null);
            cid[0] = server.data().first(stubs.backend.services.ChatService.GROUPS, "name", "Night shift").get("cid");
            onChensPhone(posts(1, 25, "GroupChat", cid[0]));
        });
        onChensPhone(posts(26, 26, "GroupChat", cid[0]));
        earlierOnPullingDown("Post 7", "Post 6");
    }

    /** The same in a single chat: Chen Yu writes 25 times while Lin Wei is on another phone, and once more after. */
    @Test
    public void pullingDownASingleChatShowsItsEarlierMessages() throws Throwable {
        signOut();
        whileOnLinsOtherPhone(() -> onChensPhone(posts(1, 25, "SingleChat", "501")));
        onChensPhone(posts(26, 26, "SingleChat", "501"));
        earlierOnPullingDown("Post 7", "Post 6");
    }

    /** Chen Yu writes while Lin Wei is signed out, then while he is on another phone: the chat opens on the newest. */
    @Test
    public void aSingleChatOpensOnTheNewestMessagesHisOtherPhoneGot() throws Throwable {
        signOut();
        onChensPhone(posts(1, 1, "SingleChat", "501"));
        whileOnLinsOtherPhone(() -> onChensPhone(posts(2, 25, "SingleChat", "501")));
        com.belrebex.base.core.widget.refreshlist.PullToRefreshListView pull = openedChat(tabAfterSigningIn()).findViewById(R.id.chat_list);
        waitFor(() -> shows(pull.getRefreshableView(), "Post 25"));
    }

    /**
     * Chen Yu's file, which this phone got, Lin Wei deletes on his other phone (its chat's files page sends
     * OfflineMsg.delSingleMsg) while Chen writes again: signed in here again, the chat opens without the file.
     */
    @Test
    public void aFileDeletedOnHisOtherPhoneIsGoneFromTheChatAfterSigningInHere() throws Throwable {
        ImMessage file = new ImMessage();
        file.setType(43);
        file.setMessage("plan.txt".getBytes());
        file.setExtdata("{\"fileName\":\"plan.txt\"}".getBytes());
        file.setUserName("Chen Yu");
        onChensPhone(new Object[]{"SingleChat", "sendMsg", "501", 1L, PackerUtils.pack(file), false, false, ""});
        onChensPhone(posts(1, 1, "SingleChat", "501"));
        waitFor(() -> AppContext.getInstance().getSingleMessageManager().queryLatestMessages("502", 20) != null
                && AppContext.getInstance().getSingleMessageManager().queryLatestMessages("502", 20).size() == 2);
        Object fileId = server.data().first(stubs.backend.services.ChatService.MESSAGES, "text", "plan.txt").get("msgId");
        signOut();
        server.data().first("users", "uid", "501").put("loginToken", "t-501");
        String[] address = server.address().split(":");
        try (java.net.Socket phone = new java.net.Socket(address[0], Integer.parseInt(address[1]))) {
            ContactsTabTest.send(phone.getOutputStream(), "IMLogin", "newTokenLogin", "13800000001", "t-501");
            waitFor(() -> server.pushTo("501", "Probe", "signedIn"));
            ContactsTabTest.send(phone.getOutputStream(), "OfflineMsg", "delSingleMsg", "502", "Chen Yu", java.util.Arrays.asList(fileId));
            onChensPhone(posts(2, 2, "SingleChat", "501"));
            waitFor(() -> server.data().find(stubs.backend.services.ChatService.MESSAGES, "text", "Post 2").size() == 1);
            ContactsTabTest.readAnswersToEnd(phone);
        }
        waitFor(() -> !server.pushTo("501", "Probe", "signedOut"));
        ListView chat = ((com.belrebex.base.core.widget.refreshlist.PullToRefreshListView) openedChat(tabAfterSigningIn())
                .findViewById(R.id.chat_list)).getRefreshableView();
        waitFor(() -> shows(chat, "Post 2") && !shows(chat, "plan.txt"));
    }

    /** Lin Wei clears Chen Yu's chat on his other phone while signed out here: signed in here again, it holds only what came after. */
    @Test
    public void aChatClearedOnHisOtherPhoneIsEmptyAfterSigningInHere() throws Throwable {
        onChensPhone(posts(1, 1, "SingleChat", "501"));
        waitFor(() -> AppContext.getInstance().getSingleMessageManager().queryLatestMessages("502", 20) != null
                && AppContext.getInstance().getSingleMessageManager().queryLatestMessages("502", 20).size() == 1);
        Object postId = server.data().first(stubs.backend.services.ChatService.MESSAGES, "text", "Post 1").get("msgId");
        signOut();
        server.data().first("users", "uid", "501").put("loginToken", "t-501");
        String[] address = server.address().split(":");
        try (java.net.Socket phone = new java.net.Socket(address[0], Integer.parseInt(address[1]))) {
            ContactsTabTest.send(phone.getOutputStream(), "IMLogin", "newTokenLogin", "13800000001", "t-501");
            waitFor(() -> server.pushTo("501", "Probe", "signedIn"));
            ContactsTabTest.send(phone.getOutputStream(), "OfflineMsg", "clearSingleMsg", "502", "Chen Yu", postId);
            onChensPhone(posts(2, 2, "SingleChat", "501"));
            waitFor(() -> server.data().find(stubs.backend.services.ChatService.MESSAGES, "text", "Post 2").size() == 1);
            ContactsTabTest.readAnswersToEnd(phone);
        }
        waitFor(() -> !server.pushTo("501", "Probe", "signedOut"));
        ListView chat = ((com.belrebex.base.core.widget.refreshlist.PullToRefreshListView) openedChat(tabAfterSigningIn())
                .findViewById(R.id.chat_list)).getRefreshableView();
        waitFor(() -> shows(chat, "Post 2") && !shows(chat, "Post 1"));
    }

    /**
     * Lin Wei, signed in here with Chen Yu's chat open, deletes Chen's file and a text on his other phone, then clears
     * the chat there: the chat open here drops the two at once, then the rest.
     */
    @Test
    public void whatHeDeletesOrClearsOnHisOtherPhoneGoesFromTheChatOpenHere() throws Throwable {
        ImMessage file = new ImMessage();
        file.setType(43);
        file.setMessage("plan.txt".getBytes());
        file.setExtdata("{\"fileName\":\"plan.txt\"}".getBytes());
        file.setUserName("Chen Yu");
        onChensPhone(new Object[]{"SingleChat", "sendMsg", "501", 1L, PackerUtils.pack(file), false, false, ""});
        onChensPhone(posts(1, 2, "SingleChat", "501"));
        AppCompatActivity host = open(AppCompatActivity.class, null);
        MessageFragment tab = new MessageFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        ListView list = tab.getView().findViewById(android.R.id.list);
        waitFor(() -> list.getCount() == list.getHeaderViewsCount() + 1);
        ListView chat = ((com.belrebex.base.core.widget.refreshlist.PullToRefreshListView) openedChat(list)
                .findViewById(R.id.chat_list)).getRefreshableView();
        // the chat is open once it took the server's newest page and cleared its unread count: a page still coming
        // when the other phone clears would bring Post 2 back
        waitFor(() -> shows(chat, "plan.txt") && shows(chat, "Post 1") && shows(chat, "Post 2")
                && RepoProvider.getInstance().getImRepo().getConversation("502").getUnreadCount() == 0);
        Object[] ids = new Object[3];
        String[] texts = {"plan.txt", "Post 1", "Post 2"};
        for (int i = 0; i < 3; i++) ids[i] = server.data().first(stubs.backend.services.ChatService.MESSAGES, "text", texts[i]).get("msgId");
        server.data().first("users", "uid", "501").put("loginToken", "t-501");
        String[] address = server.address().split(":");
        try (java.net.Socket phone = new java.net.Socket(address[0], Integer.parseInt(address[1]))) {
            ContactsTabTest.send(phone.getOutputStream(), "IMLogin", "newTokenLogin", "13800000001", "t-501");
            ContactsTabTest.send(phone.getOutputStream(), "OfflineMsg", "delSingleMsg", "502", "Chen Yu", java.util.Arrays.asList(ids[0], ids[1]));
            waitFor(() -> !shows(chat, "plan.txt") && !shows(chat, "Post 1") && shows(chat, "Post 2"));
            ContactsTabTest.send(phone.getOutputStream(), "OfflineMsg", "clearSingleMsg", "502", "Chen Yu", ids[2]);
            waitFor(() -> !shows(chat, "Post 2"));
            ContactsTabTest.readAnswersToEnd(phone);
        }
    }

    /**
     * Chen Yu writes 24 times to Lin Wei, who reads them, then 3 times while the chat is closed: it opens on the 3
     * unread and 20 before them, also once the server's page (the 3 with their acks) is posted again.
     */
    @Test
    public void aChatOpensOnItsUnreadAndTwentyBefore() throws Exception {
        AppCompatActivity host = open(AppCompatActivity.class, null);
        MessageFragment tab = new MessageFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        ListView list = tab.getView().findViewById(android.R.id.list);
        onChensPhone(posts(1, 24, "SingleChat", "501"));
        waitFor(() -> RepoProvider.getInstance().getImRepo().getConversation("502") != null
                && RepoProvider.getInstance().getImRepo().getConversation("502").getUnreadCount() == 24);
        ListView read = ((com.belrebex.base.core.widget.refreshlist.PullToRefreshListView) openedChat(list).findViewById(R.id.chat_list)).getRefreshableView();
        waitFor(() -> shows(read, "Post 24") && RepoProvider.getInstance().getImRepo().getConversation("502").getUnreadCount() == 0);
        screens.remove(screens.size() - 1).pause().stop().destroy();
        onChensPhone(posts(25, 27, "SingleChat", "501"));
        waitFor(() -> RepoProvider.getInstance().getImRepo().getConversation("502").getUnreadCount() == 3);
        ListView chat = ((com.belrebex.base.core.widget.refreshlist.PullToRefreshListView) openedChat(list).findViewById(R.id.chat_list)).getRefreshableView();
        // opening clears the unread count just before the conversation posts its page again
        waitFor(() -> RepoProvider.getInstance().getImRepo().getConversation("502").getUnreadCount() == 0);
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(23, chat.getCount());
        assertEquals("Post 27", ((com.belrebex.qoffice.biz.im.model.MessageVo) chat.getItemAtPosition(22)).getContent());
    }

    /** A draft written in a chat and emptied there is gone after signing out and in: not on the tab, not in the input. */
    @Test
    public void aDraftEmptiedInTheChatStaysGoneAfterSigningInAgain() throws Exception {
        AppCompatActivity host = open(AppCompatActivity.class, null);
        MessageFragment tab = new MessageFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        ListView list = tab.getView().findViewById(android.R.id.list);
        pushText(server, PARTNER, "Zhou Lan", "Lunch?", 9501L, System.currentTimeMillis());
        waitFor(() -> list.getCount() == list.getHeaderViewsCount() + 1);
        for (String draft : new String[]{"half-written", ""}) {
            ((EditText) openedChat(list).findViewById(R.id.chat_input)).setText(draft);
            screens.remove(screens.size() - 1).pause().stop().destroy();
            // the tab shows the draft, or the last message once it is emptied
            String shown = draft.isEmpty() ? "Lunch?" : draft;
            waitFor(() -> shown.contentEquals(((TextView) row(list, 0).findViewById(R.id.conversation_content)).getText()));
        }
        // the emptied draft is stored (on the chat store's thread) before signing out closes the store
        waitFor(() -> android.text.TextUtils.isEmpty(AppContext.getInstance().getDaoSession().getConversationDao()
                .load("1" + PARTNER).getDraft()));

        signOut();
        ListView again = tabAfterSigningIn();
        assertEquals("Lunch?", ((TextView) row(again, 0).findViewById(R.id.conversation_content)).getText().toString());
        assertEquals("", ((EditText) openedChat(again).findViewById(R.id.chat_input)).getText().toString());
    }

    /** Chen Yu writes to Lin Wei while he is signed in here, unread; on a new phone (no store, no settings) the chat is on the tab, unread. */
    @Test
    public void anUnreadChatReachesANewPhone() throws Exception {
        onChensPhone(posts(1, 1, "SingleChat", "501"));
        waitFor(() -> RepoProvider.getInstance().getImRepo().getConversation("502") != null
                && RepoProvider.getInstance().getImRepo().getConversation("502").getUnreadCount() == 1);
        // a new phone: none of his settings, no store
        com.belrebex.base.core.utils.PreferenceUtils.getInstance().edit().clear().commit();
        signOut();
        com.zendarel.dp.DbManager.getInstance().close();
        RuntimeEnvironment.getApplication().deleteDatabase(com.zendarel.dbhelper.DbOpenHelper.databaseName("501"));
        ListView list = tabAfterSigningIn();
        assertEquals("Post 1", ((TextView) row(list, 0).findViewById(R.id.conversation_content)).getText().toString());
        assertEquals("1", ((TextView) row(list, 0).findViewById(R.id.conversation_unread)).getText().toString());
    }

    /** Chen Yu makes a group with Lin Wei and posts in it while Lin is signed in here, unread; on a new phone the group is on the tab, unread. */
    @Test
    public void anUnreadGroupReachesANewPhone() throws Exception {
        onChensPhone(new Object[]{"GroupChat", "createGroup", "Night shift",
                java.util.Arrays.asList(new stubs.backend.Wire.Struct("501", "Lin Wei", "", true)), 0L, java.util.Arrays.asList("501"), 0L});
        waitFor(() -> server.data().first(stubs.backend.services.ChatService.GROUPS, "name", "Night shift") != null);
        Object gid = server.data().first(stubs.backend.services.ChatService.GROUPS, "name", "Night shift").get("cid");
        onChensPhone(posts(1, 1, "GroupChat", gid));
        waitFor(() -> RepoProvider.getInstance().getImRepo().getConversation(String.valueOf(gid)) != null
                && RepoProvider.getInstance().getImRepo().getConversation(String.valueOf(gid)).getUnreadCount() == 2
                && AppContext.getInstance().getGroupMessageManager().queryLatestMessages(String.valueOf(gid), 20) != null
                && AppContext.getInstance().getGroupMessageManager().queryLatestMessages(String.valueOf(gid), 20).size() == 2);
        com.belrebex.base.core.utils.PreferenceUtils.getInstance().edit().clear().commit();
        signOut();
        com.zendarel.dp.DbManager.getInstance().close();
        RuntimeEnvironment.getApplication().deleteDatabase(com.zendarel.dbhelper.DbOpenHelper.databaseName("501"));
        ListView list = tabAfterSigningIn();
        assertEquals("Night shift", ((TextView) row(list, 0).findViewById(R.id.conversation_name)).getText().toString());
        assertEquals("Post 1", ((TextView) row(list, 0).findViewById(R.id.conversation_content)).getText().toString());
        // the group's notice that it was made and the post, as the old phone counted them
        assertEquals("2", ((TextView) row(list, 0).findViewById(R.id.conversation_unread)).getText().toString());
    }

    /** Chen Yu's unread chat pinned from its row's sheet on the tab is pinned on a new phone (no store, no settings) too. */
    @Test
    public void aChatPinnedOnTheTabIsPinnedOnANewPhone() throws Exception {
        onChensPhone(posts(1, 1, "SingleChat", "501"));
        AppCompatActivity host = open(AppCompatActivity.class, null);
        MessageFragment tab = new MessageFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        ListView list = tab.getView().findViewById(android.R.id.list);
        waitFor(() -> list.getCount() == list.getHeaderViewsCount() + 1);
        pinFirstRow(list);
        waitFor(() -> RepoProvider.getInstance().getImRepo().getConversation("502").isMuted()
                && !server.data().table("chat_tops").isEmpty());
        com.belrebex.base.core.utils.PreferenceUtils.getInstance().edit().clear().commit();
        signOut();
        com.zendarel.dp.DbManager.getInstance().close();
        RuntimeEnvironment.getApplication().deleteDatabase(com.zendarel.dbhelper.DbOpenHelper.databaseName("501"));
        tabAfterSigningIn();
        assertTrue(RepoProvider.getInstance().getImRepo().getConversation("502").isMuted());
    }

    /** The tab's first row long-pressed and put on top from its sheet. */
    public static void pinFirstRow(ListView list) {
        onFirstRowsSheet(list, R.string.top);
    }

    /** The tab's first row long-pressed and the item labelled so tapped on its sheet. */
    private static void onFirstRowsSheet(ListView list, int label) {
        int position = list.getHeaderViewsCount();
        list.getOnItemLongClickListener().onItemLongClick(list, row(list, 0), position, position);
        ListView sheet = ShadowDialog.getLatestDialog().findViewById(R.id.base_action_sheet_list);
        for (int i = 0; i < sheet.getAdapter().getCount(); i++) {
            if (list.getContext().getString(label).equals(sheet.getAdapter().getItem(i).toString())) shadowOf(sheet).performItemClick(i);
        }
    }

    /**
     * Chen Yu's unread chat marked read from its row's sheet (not opened) is read on a new phone (no store, no settings)
     * too: after his next message there, the row counts that one alone.
     */
    @Test
    public void aChatMarkedReadOnTheTabIsReadOnANewPhone() throws Exception {
        onChensPhone(posts(1, 1, "SingleChat", "501"));
        AppCompatActivity host = open(AppCompatActivity.class, null);
        MessageFragment tab = new MessageFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        ListView list = tab.getView().findViewById(android.R.id.list);
        waitFor(() -> list.getCount() == list.getHeaderViewsCount() + 1
                && RepoProvider.getInstance().getImRepo().getConversation("502").getUnreadCount() == 1);
        onFirstRowsSheet(list, R.string.set_readed);
        waitFor(() -> RepoProvider.getInstance().getImRepo().getConversation("502").getUnreadCount() == 0
                && Boolean.TRUE.equals(server.data().first(stubs.backend.services.ChatService.MESSAGES, "text", "Post 1").get("read")));
        com.belrebex.base.core.utils.PreferenceUtils.getInstance().edit().clear().commit();
        signOut();
        com.zendarel.dp.DbManager.getInstance().close();
        RuntimeEnvironment.getApplication().deleteDatabase(com.zendarel.dbhelper.DbOpenHelper.databaseName("501"));
        onChensPhone(posts(2, 2, "SingleChat", "501"));
        ListView again = tabAfterSigningIn();
        assertEquals("Post 2", ((TextView) row(again, 0).findViewById(R.id.conversation_content)).getText().toString());
        assertEquals("1", ((TextView) row(again, 0).findViewById(R.id.conversation_unread)).getText().toString());
    }

    /** Chen Yu's group, put on top on its details (its chat's key) by Lin Wei, is on top on a new phone he signs in on after Chen posted. */
    @Test
    public void aGroupPinnedOnItsDetailsIsPinnedOnANewPhone() throws Exception {
        onChensPhone(new Object[]{"GroupChat", "createGroup", "Night shift",
                java.util.Arrays.asList(new stubs.backend.Wire.Struct("501", "Lin Wei", "", true)), 0L, java.util.Arrays.asList("501"), 0L});
        waitFor(() -> server.data().first(stubs.backend.services.ChatService.GROUPS, "name", "Night shift") != null);
        Object gid = server.data().first(stubs.backend.services.ChatService.GROUPS, "name", "Night shift").get("cid");
        AppCompatActivity host = open(AppCompatActivity.class, null);
        MessageFragment tab = new MessageFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        ListView list = tab.getView().findViewById(android.R.id.list);
        waitFor(() -> list.getCount() == list.getHeaderViewsCount() + 1);
        com.belrebex.qoffice.biz.im.ChatDetailActivity chat = openedChat(list);
        chat.findViewById(R.id.chat_detail_right).performClick();
        ((android.widget.CompoundButton) open(com.belrebex.qoffice.biz.im.SingleChatDetailActivity.GroupChatDetail.class,
                shadowOf(chat).getNextStartedActivity()).findViewById(R.id.set_top)).setChecked(true);
        waitFor(() -> !server.data().table(stubs.backend.services.ChatService.TOPS).isEmpty());

        signOut();
        onChensPhone(new Object[]{"GroupChat", "sendMsg", gid, 1L, text("Chen Yu", "Shift starts at ten"), false, false});
        waitFor(() -> server.data().find(stubs.backend.services.ChatService.MESSAGES, "text", "Shift starts at ten").size() == 1);
        com.belrebex.base.core.utils.PreferenceUtils.getInstance().edit().clear().commit();
        com.zendarel.dp.DbManager.getInstance().close();
        RuntimeEnvironment.getApplication().deleteDatabase(com.zendarel.dbhelper.DbOpenHelper.databaseName("501"));
        tabAfterSigningIn();
        assertTrue(RepoProvider.getInstance().getImRepo().getConversation(String.valueOf(gid)).isMuted());
    }

    /** Chen Yu's texts "Post first".."Post last" to a group or (SingleChat) to a user. */
    private static Object[][] posts(int first, int last, String chat, Object to) {
        Object[][] posts = new Object[last - first + 1][];
        for (int i = first; i <= last; i++) {
            Object[] post = {chat, "sendMsg", to, 1L, text("Chen Yu", "Post " + i), false, false, ""};
            posts[i - first] = java.util.Arrays.copyOf(post, chat.equals("GroupChat") ? 7 : 8);
        }
        return posts;
    }

    /** Chen Yu does this while Lin Wei is signed in on another phone of his (a connection to the stand-in), who opens Chen's chat there. */
    private void whileOnLinsOtherPhone(org.junit.function.ThrowingRunnable chen) throws Throwable {
        server.data().first("users", "uid", "501").put("loginToken", "t-501");
        String[] address = server.address().split(":");
        try (java.net.Socket phone = new java.net.Socket(address[0], Integer.parseInt(address[1]))) {
            ContactsTabTest.send(phone.getOutputStream(), "IMLogin", "newTokenLogin", "13800000001", "t-501");
            waitFor(() -> server.pushTo("501", "Probe", "signedIn"));
            chen.run();
            waitFor(() -> server.data().find(stubs.backend.services.ChatService.MESSAGES, "text", "Post 25").size() == 1);
            java.util.Map<String, Object> last = server.data().first(stubs.backend.services.ChatService.MESSAGES, "text", "Post 25");
            boolean single = "501".equals(last.get("to"));
            if (single) ContactsTabTest.send(phone.getOutputStream(), "OfflineMsg", "getSingleMsg", "502", 0L, 25L, false);
            else ContactsTabTest.send(phone.getOutputStream(), "GroupChat", "getMsgByDesc", last.get("to"), 0L, 25L, 0L, "");
            waitFor(() -> single ? Boolean.TRUE.equals(last.get("read")) : !((java.util.List<?>) last.get("unread")).contains("501"));
            ContactsTabTest.readAnswersToEnd(phone);
        }
        waitFor(() -> !server.pushTo("501", "Probe", "signedOut"));
    }

    /** Lin Wei signs in and opens the tab's chat, which shows newest but not earlier; pulled down, it shows earlier. */
    private void earlierOnPullingDown(String newest, String earlier) throws Exception {
        waitFor(() -> server.data().find(stubs.backend.services.ChatService.MESSAGES, "text", "Post 26").size() == 1);
        com.belrebex.base.core.widget.refreshlist.PullToRefreshListView pull = openedChat(tabAfterSigningIn()).findViewById(R.id.chat_list);
        waitFor(() -> shows(pull.getRefreshableView(), newest));
        assertTrue(!shows(pull.getRefreshableView(), earlier));
        pullDown(pull);
        waitFor(() -> shows(pull.getRefreshableView(), earlier));
    }

    /** Taps the tab's first row: the chat it opens. */
    private com.belrebex.qoffice.biz.im.ChatDetailActivity openedChat(ListView tab) {
        AppCompatActivity host = (AppCompatActivity) tab.getContext();
        while (shadowOf(host).getNextStartedActivity() != null) ;
        tab.performItemClick(row(tab, 0), tab.getHeaderViewsCount(), 0);
        return open(com.belrebex.qoffice.biz.im.ChatDetailActivity.class, shadowOf(host).getNextStartedActivity());
    }

    private static boolean shows(ListView list, String text) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof com.belrebex.qoffice.biz.im.model.MessageVo
                    && text.equals(((com.belrebex.qoffice.biz.im.model.MessageVo) item).getContent())) return true;
        }
        return false;
    }

    /** A finger at the list's top pulls it down and lets go. */
    private static void pullDown(com.belrebex.base.core.widget.refreshlist.PullToRefreshListView pull) {
        pull.getRefreshableView().setSelection(0);
        shadowOf(Looper.getMainLooper()).idle();
        long time = android.os.SystemClock.uptimeMillis();
        int[][] moves = {{android.view.MotionEvent.ACTION_DOWN, 10}, {android.view.MotionEvent.ACTION_MOVE, 100},
                {android.view.MotionEvent.ACTION_MOVE, 400}, {android.view.MotionEvent.ACTION_UP, 400}};
        for (int[] move : moves) {
            pull.dispatchTouchEvent(android.view.MotionEvent.obtain(time, time, move[0], 100, move[1], 0));
        }
    }

    private static byte[] text(String name, String text) {
        ImMessage message = new ImMessage();
        message.setType(1);
        message.setMessage(text.getBytes());
        message.setUserName(name);
        return PackerUtils.pack(message);
    }

    /**
     * Lin Wei signs out, once the chat stores' writes queued so far are done (the sign-out closes the store under them);
     * his phone has hung up once a push to him (one no client takes) reaches no connection.
     */
    private void signOut() throws Exception {
        java.util.concurrent.CountDownLatch written = new java.util.concurrent.CountDownLatch(1);
        AppContext.getInstance().chatDbHandler().post(written::countDown);
        assertTrue(written.await(20, java.util.concurrent.TimeUnit.SECONDS));
        AccountManager2.getInstance().logoutAndClearToken(false);
        waitFor(() -> !server.pushTo("501", "Probe", "signedOut"));
    }

    /** Chen Yu (502) signs in on a phone of his own (a connection to the stand-in) and makes these calls there. */
    private void onChensPhone(Object[]... calls) throws Exception {
        server.data().first("users", "uid", "502").put("loginToken", "t-502");
        String[] address = server.address().split(":");
        try (java.net.Socket phone = new java.net.Socket(address[0], Integer.parseInt(address[1]))) {
            ContactsTabTest.send(phone.getOutputStream(), "IMLogin", "newTokenLogin", "13800000002", "t-502");
            for (Object[] call : calls) {
                ContactsTabTest.send(phone.getOutputStream(), (String) call[0], (String) call[1],
                        java.util.Arrays.copyOfRange(call, 2, call.length));
            }
            ContactsTabTest.readAnswersToEnd(phone);
        }
    }

    /** Lin Wei signs in from the login screen and opens the messages tab, which gets one row. */
    private ListView tabAfterSigningIn() throws Exception {
        signInFromTheLoginScreen();
        AppCompatActivity host = open(AppCompatActivity.class, null);
        MessageFragment tab = new MessageFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        ListView list = tab.getView().findViewById(android.R.id.list);
        waitFor(() -> list.getCount() == list.getHeaderViewsCount() + 1);
        return list;
    }

    /** A message box's row (a service account, its id in 10000..20000) opens SingleBoxActivity with the box's messages. */
    @Test
    public void aBoxRowOpensTheBoxWithItsMessages() throws Exception {
        AppCompatActivity host = open(AppCompatActivity.class, null);
        MessageFragment tab = new MessageFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        ListView list = tab.getView().findViewById(android.R.id.list);
        pushText(server, "10100", "Notice box", "Fire drill at three", 9101L, System.currentTimeMillis());
        waitFor(() -> list.getCount() == list.getHeaderViewsCount() + 1);
        int position = list.getHeaderViewsCount();
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);

        android.content.Intent opened = shadowOf(host).getNextStartedActivity();
        assertEquals(com.belrebex.qoffice.biz.im.SingleBoxActivity.class.getName(), opened.getComponent().getClassName());
        com.belrebex.qoffice.biz.im.SingleBoxActivity box = open(com.belrebex.qoffice.biz.im.SingleBoxActivity.class, opened);
        assertEquals("Notice box", ((TextView) box.findViewById(R.id.title)).getText().toString());
        ListView messages = box.findViewById(R.id.box_list);
        waitFor(() -> messages.getAdapter().getCount() == 1);
        assertEquals("Fire drill at three", ((com.belrebex.qoffice.biz.im.model.MessageVo) messages.getAdapter().getItem(0)).getContent());
    }

    /** A work notice's link card in its box, tapped, opens the notice's link, as the notice's push does. */
    @Test
    public void aNoticesCardTappedInItsBoxOpensItsLink() throws Exception {
        AppCompatActivity host = open(AppCompatActivity.class, null);
        MessageFragment tab = new MessageFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        ListView list = tab.getView().findViewById(android.R.id.list);
        ImMessage notice = new ImMessage();
        notice.setType(10);
        notice.setMessage("Quarterly report".getBytes());
        notice.setExtdata("{\"content\":\"Due Friday\",\"action\":\"http://work.example/task?id=7\"}".getBytes());
        notice.setUserName("Tasks");
        notice.setSeqId(9105L);
        server.push("SingleChat", "notifyMsg", "10102", 1, PackerUtils.pack(notice), false, 9105L, System.currentTimeMillis(), false);
        waitFor(() -> list.getCount() == list.getHeaderViewsCount() + 1);
        int position = list.getHeaderViewsCount();
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        com.belrebex.qoffice.biz.im.SingleBoxActivity box = open(com.belrebex.qoffice.biz.im.SingleBoxActivity.class,
                shadowOf(host).getNextStartedActivity());
        ListView messages = box.findViewById(R.id.box_list);
        waitFor(() -> messages.getAdapter().getCount() == 1);
        messages.getAdapter().getView(0, null, messages).findViewById(R.id.message_link_root).performClick();

        android.content.Intent opened = shadowOf(box).getNextStartedActivity();
        assertEquals(com.belrebex.core.common.CommonRedirectActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("http://work.example/task?id=7", opened.getDataString());
    }

    /** The notice box's row, under Chen Yu's newer chat, tapped: the box, and its key the box's settings (pinned on the tab). */
    private android.content.Intent boxSettings(ListView list) throws Exception {
        pushText(server, "10100", "Notice box", "Fire drill at three", 9101L, System.currentTimeMillis() - 5000);
        pushText(server, "502", "Chen Yu", "Later", 9102L, System.currentTimeMillis());
        waitFor(() -> list.getCount() == list.getHeaderViewsCount() + 2);
        int position = list.getHeaderViewsCount() + 1;
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        com.belrebex.qoffice.biz.im.SingleBoxActivity box = open(com.belrebex.qoffice.biz.im.SingleBoxActivity.class,
                shadowOf((android.app.Activity) list.getContext()).getNextStartedActivity());
        box.findViewById(R.id.chat_detail_right).performClick();
        return shadowOf(box).getNextStartedActivity();
    }

    /** The box pinned on its settings comes first on the tab under its own name. */
    @Test
    public void aBoxPinnedOnItsSettingsKeepsItsNameOnTheTab() throws Exception {
        AppCompatActivity host = open(AppCompatActivity.class, null);
        MessageFragment tab = new MessageFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        ListView list = tab.getView().findViewById(android.R.id.list);
        ((android.widget.CompoundButton) open(com.belrebex.qoffice.biz.im.SystemDetailActivity.class, boxSettings(list))
                .findViewById(R.id.set_top)).setChecked(true);
        waitFor(() -> RepoProvider.getInstance().getImRepo().getConversation("10100").isMuted());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Notice box", ((TextView) row(list, 0).findViewById(R.id.conversation_name)).getText().toString());
    }

    /** The box pinned on its settings shows its switch on when the settings open again. */
    @Test
    public void aPinnedBoxsSettingsShowItPinned() throws Exception {
        AppCompatActivity host = open(AppCompatActivity.class, null);
        MessageFragment tab = new MessageFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        android.content.Intent settings = boxSettings(tab.getView().findViewById(android.R.id.list));
        ((android.widget.CompoundButton) open(com.belrebex.qoffice.biz.im.SystemDetailActivity.class, settings)
                .findViewById(R.id.set_top)).setChecked(true);
        waitFor(() -> RepoProvider.getInstance().getImRepo().getConversation("10100").isMuted());
        assertTrue(((android.widget.CompoundButton) open(com.belrebex.qoffice.biz.im.SystemDetailActivity.class, settings)
                .findViewById(R.id.set_top)).isChecked());
    }

    /** With work notices gathered in one row (Settings > Messages), the row opens the work box with the notices. */
    @Test
    public void theGatheredWorkNoticesRowOpensTheBoxWithItsNotices() throws Exception {
        gatherWorkNoticesAfterSigningIn();
        try {
            AppCompatActivity host = open(AppCompatActivity.class, null);
            MessageFragment tab = new MessageFragment();
            host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
            ListView list = tab.getView().findViewById(android.R.id.list);
            pushText(server, "10100", "Notice box", "Fire drill at three", 9101L, System.currentTimeMillis());
            waitFor(() -> list.getCount() == list.getHeaderViewsCount() + 1);
            int position = list.getHeaderViewsCount();
            list.performItemClick(list.getAdapter().getView(position, null, list), position, position);

            android.content.Intent opened = shadowOf(host).getNextStartedActivity();
            assertEquals(com.belrebex.qoffice.biz.im.MessageBoxActivity.class.getName(), opened.getComponent().getClassName());
            ListView messages = open(com.belrebex.qoffice.biz.im.MessageBoxActivity.class, opened).findViewById(R.id.box_list);
            waitFor(() -> messages.getAdapter().getCount() == 1);
            View row = messages.getAdapter().getView(0, null, messages);
            assertEquals("Fire drill at three", ((TextView) row.findViewById(R.id.message_content)).getText().toString());
        } finally {
            com.belrebex.base.core.utils.PreferenceUtils.getInstance().putBoolean2("app_work_message", false);
        }
    }

    /** Lin Wei signs in from the login screen, as after a sign-out. */
    private void signInFromTheLoginScreen() throws Exception {
        LoginActivity login = open(LoginActivity.class, null);
        ((EditText) login.findViewById(R.id.tvPhone)).setText("13800000001");
        ((EditText) login.findViewById(R.id.tvPasswd)).setText("lin-pass-1");
        ButterKnifeTaps.enable();
        login.findViewById(R.id.ib_submit).performClick();
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
    }

    /** Lin Wei signs in and gathers the work notices in one row (Settings > Messages). */
    private void gatherWorkNoticesAfterSigningIn() throws Exception {
        signInFromTheLoginScreen();
        com.belrebex.qoffice.biz.setting.activity.SettingActivity settings =
                open(com.belrebex.qoffice.biz.setting.activity.SettingActivity.class, null);
        settings.findViewById(R.id.message_setting_layout).performClick();
        open(com.belrebex.qoffice.biz.setting.activity.MessageSettingActivity.class, shadowOf(settings).getNextStartedActivity())
                .findViewById(R.id.switch_btn_work_message).performClick();
        screens.remove(screens.size() - 1).pause().stop().destroy();
    }

    /** With work notices gathered in one row, two unread notices read in the box it opens leave the row with none unread. */
    @Test
    public void theGatheredWorkNoticesRowIsReadOnceItsBoxIsRead() throws Exception {
        gatherWorkNoticesAfterSigningIn();
        try {
            AppCompatActivity host = open(AppCompatActivity.class, null);
            MessageFragment tab = new MessageFragment();
            host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
            ListView list = tab.getView().findViewById(android.R.id.list);
            pushText(server, "10100", "Notice box", "Fire drill at three", 9101L, System.currentTimeMillis());
            pushText(server, "10102", "Tasks", "The report is due", 9102L, System.currentTimeMillis() + 1);
            waitFor(() -> list.getCount() == list.getHeaderViewsCount() + 1
                    && "2".contentEquals(((TextView) row(list, 0).findViewById(R.id.conversation_unread)).getText()));
            int position = list.getHeaderViewsCount();
            list.performItemClick(list.getAdapter().getView(position, null, list), position, position);

            org.robolectric.android.controller.ActivityController<com.belrebex.qoffice.biz.im.MessageBoxActivity> box =
                    Robolectric.buildActivity(com.belrebex.qoffice.biz.im.MessageBoxActivity.class, shadowOf(host).getNextStartedActivity()).setup();
            ListView messages = box.get().findViewById(R.id.box_list);
            waitFor(() -> messages.getAdapter().getCount() == 2);
            box.pause().stop().destroy();
            waitFor(() -> row(list, 0).findViewById(R.id.conversation_unread).getVisibility() != View.VISIBLE);
        } finally {
            com.belrebex.base.core.utils.PreferenceUtils.getInstance().putBoolean2("app_work_message", false);
        }
    }
}
