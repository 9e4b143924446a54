package com.belrebex.qoffice.biz.im;

import static com.belrebex.qoffice.biz.contacts.manager.ApplyAdminActivityTest.row;
import static com.belrebex.qoffice.biz.main.fragment.MessageFragmentTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.CompoundButton;
import android.widget.EditText;

import com.belrebex.base.component.aace.packer.PackerUtils;
import com.belrebex.base.core.ButterKnifeTaps;
import com.belrebex.haxc.R;
import com.belrebex.component.AppContext;
import com.belrebex.qoffice.IntentWrapper;
import com.belrebex.protocol.groupstruct.ModifyGroupInfoMsg;
import com.belrebex.protocol.msgstruct.ImMessage;
import com.belrebex.qoffice.biz.contacts.model.UserVo;
import com.belrebex.qoffice.biz.contacts.orgstruct.OrgStructActivityTest;
import com.belrebex.qoffice.biz.im.model.MessageVo;
import com.belrebex.qoffice.biz.main.fragment.MessageFragmentTest;
import com.belrebex.qoffice.biz.work.OpenScreens;
import com.zendarel.repo.RepoProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import stubs.backend.BackendServer;
import stubs.backend.services.ChatService;

/**
 * A new group as the contacts' picker hands its members to CreateGroupActivity.start, signed in as Lin Wei
 * (501): the group is made on the server with its name and members, its chat opens, and a text sent there
 * goes to the group, and a member's message to it is shown.
 */
@RunWith(RobolectricTestRunner.class)
public class CreateGroupActivityTest {
    private BackendServer server;
    private ActivityController<ChatDetailActivity> chat;

    @Before
    public void start() throws Exception {
        OpenScreens.track();
        ButterKnifeTaps.enable();
        server = MessageFragmentTest.startSignedIn();
    }

    @After
    public void end() {
        if (chat != null) chat.pause().stop().destroy();
        OpenScreens.destroy();
        // signed out as the app does: the login signIn makes is kept, and the next test's start would take it back
        com.zendarel.account.AccountManager2.getInstance().logoutAndClearToken(false);
        MessageFragmentTest.stop(server);
    }

    private static UserVo user(long uid, String name, long orgId) {
        UserVo user = new UserVo(uid, name);
        user.orgId = orgId;
        return user;
    }

    private List<Map<String, Object>> rows(String table) {
        synchronized (server.data()) {
            return new ArrayList<>(server.data().table(table));
        }
    }

    /** Makes the group on the create screen and answers the chat it opens (its cid extra is the group's). */
    private Intent createGroup() throws Exception {
        ArrayList<UserVo> users = new ArrayList<>(Arrays.asList(user(502, "Chen Yu", 1001), user(501, "Lin Wei", 1001),
                user(200777, "Zhou Lan", 0)));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CreateGroupActivity.class);
        IntentWrapper.putExtra(intent, "data", users);
        CreateGroupActivity create = Robolectric.buildActivity(CreateGroupActivity.class, intent).setup().get();
        // the default name, the field's hint, takes the user's name
        assertEquals("Lin Wei's group", ((EditText) create.findViewById(R.id.group_name)).getHint().toString());
        ((EditText) create.findViewById(R.id.group_name)).setText("Quay project");
        create.findViewById(R.id.submit).performClick();

        waitFor(() -> rows(ChatService.GROUPS).size() == 1);
        Map<String, Object> group = rows(ChatService.GROUPS).get(0);
        assertEquals("Quay project", group.get("name"));
        assertEquals("501", group.get("creator"));
        assertEquals(Arrays.asList("501", "502", "200777"), group.get("members"));
        // a member without an organisation makes it a normal group
        assertEquals(0L, group.get("groupType"));
        String gid = String.valueOf(group.get("cid"));

        waitFor(() -> shadowOf(create).peekNextStartedActivity() != null);
        assertNotNull(RepoProvider.getInstance().getImRepo().getConversation(gid));
        Intent opened = shadowOf(create).getNextStartedActivity();
        assertEquals(ChatDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(gid, opened.getStringExtra(ChatDetailActivity.EXTRA_CID));
        assertEquals(2, opened.getIntExtra(ChatDetailActivity.EXTRA_TYPE, 0));

        return opened;
    }

    /** The group's details from its chat's right button (type 2, the group's files). */
    private static SingleChatDetailActivity details(ChatDetailActivity chat) {
        chat.findViewById(R.id.chat_detail_right).performClick();
        return Robolectric.buildActivity(SingleChatDetailActivity.GroupChatDetail.class,
                shadowOf(chat).getNextStartedActivity()).setup().get();
    }

    /** The group's admin page from its details. */
    private Intent adminPage(ChatDetailActivity chat) {
        SingleChatDetailActivity details = details(chat);
        details.findViewById(R.id.group_manage).performClick();
        return shadowOf(details).getNextStartedActivity();
    }

    @Test
    public void createsTheGroupOpensItsChatAndSendsToIt() throws Exception {
        Intent opened = createGroup();
        String gid = opened.getStringExtra(ChatDetailActivity.EXTRA_CID);
        chat = Robolectric.buildActivity(ChatDetailActivity.class, opened).setup();
        ChatDetailActivity screen = chat.get();
        ((EditText) screen.findViewById(R.id.chat_input)).setText("Kick-off at nine");
        screen.findViewById(R.id.chat_send).performClick();
        waitFor(() -> {
            for (Map<String, Object> row : rows(ChatService.MESSAGES)) {
                if ("Kick-off at nine".equals(row.get("text"))) return true;
            }
            return false;
        });
        Map<String, Object> sent = null;
        for (Map<String, Object> row : rows(ChatService.MESSAGES)) {
            if ("Kick-off at nine".equals(row.get("text"))) sent = row;
        }
        assertEquals(2L, sent.get("chatType"));
        assertEquals(gid, sent.get("to"));
        waitFor(() -> {
            for (MessageVo vo : screen.messages) if ("Kick-off at nine".equals(vo.getContent())) return true;
            return false;
        });

        // a member's message to the group comes while its chat is open
        ImMessage reply = new ImMessage();
        reply.setType(1);
        reply.setMessage("Works for me".getBytes());
        reply.setUserName("Chen Yu");
        reply.setSeqId(77L);
        server.push("GroupChat", "notifyMsg", Long.parseLong(gid), "502", 1, PackerUtils.pack(reply), false, 9101L,
                System.currentTimeMillis(), false);
        waitFor(() -> {
            for (MessageVo vo : screen.messages) if ("Works for me".equals(vo.getContent())) return true;
            return false;
        });
    }

    /** The group chat's details key opens the group's details: its members, and its files row the group's files. */
    @Test
    public void theDetailsKeyOpensTheGroupsDetailsAndFiles() throws Exception {
        Intent opened = createGroup();
        chat = Robolectric.buildActivity(ChatDetailActivity.class, opened).setup();
        chat.get().findViewById(R.id.chat_detail_right).performClick();
        Intent key = shadowOf(chat.get()).getNextStartedActivity();
        assertEquals(SingleChatDetailActivity.GroupChatDetail.class.getName(), key.getComponent().getClassName());
        SingleChatDetailActivity details = Robolectric.buildActivity(SingleChatDetailActivity.GroupChatDetail.class, key).setup().get();
        android.view.ViewGroup avatars = details.findViewById(R.id.avatar_layout);
        waitFor(() -> avatars.getChildCount() == 3);
        details.findViewById(R.id.file_manager).performClick();
        Intent files = shadowOf(details).getNextStartedActivity();
        assertEquals(com.belrebex.qoffice.biz.im.file.GroupFileListActivity.class.getName(), files.getComponent().getClassName());
        assertEquals(Long.parseLong(opened.getStringExtra(ChatDetailActivity.EXTRA_CID)), files.getLongExtra("groupId", 0));
    }

    /** A group of six: on its details at 360 dp, each member and the add key come whole into view, and add opens the picker. */
    @Test
    public void theDetailsOfASixMemberGroupReachEachMemberAndAdd() throws Exception {
        addWuHao();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CreateGroupActivity.class);
        IntentWrapper.putExtra(intent, "data", new ArrayList<>(Arrays.asList(user(501, "Lin Wei", 1001), user(502, "Chen Yu", 1001),
                user(601, "Zhao Min", 1001), user(701, "Huang Li", 1001), user(503, "Wu Hao", 1002), user(200777, "Zhou Lan", 0))));
        CreateGroupActivity create = Robolectric.buildActivity(CreateGroupActivity.class, intent).setup().get();
        create.findViewById(R.id.submit).performClick();
        waitFor(() -> shadowOf(create).peekNextStartedActivity() != null);
        chat = Robolectric.buildActivity(ChatDetailActivity.class, shadowOf(create).getNextStartedActivity()).setup();
        SingleChatDetailActivity details = details(chat.get());
        android.view.ViewGroup avatars = details.findViewById(R.id.avatar_layout);
        waitFor(() -> avatars.getChildCount() == 6);
        List<android.view.View> keys = new ArrayList<>();
        for (int i = 0; i < 6; i++) keys.add(avatars.getChildAt(i));
        keys.add(details.findViewById(R.id.add_new_member));
        for (android.view.View key : keys) {
            // brought into view as a swipe of its row does
            key.requestRectangleOnScreen(new android.graphics.Rect(0, 0, key.getWidth(), key.getHeight()), true);
            shadowOf(android.os.Looper.getMainLooper()).idle();
            android.graphics.Rect shown = new android.graphics.Rect();
            assertTrue(key.getGlobalVisibleRect(shown) && shown.width() == key.getWidth());
        }
        keys.get(6).performClick();
        assertEquals(com.belrebex.qoffice.biz.contacts.SelectPersonActivity.class.getName(),
                shadowOf(details).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * "Add" on the group's details adds the colleague picked in the organisation (Wu Hao, Sales) to the group:
     * the details come back to list him with the others, each once; signed in, he has the group, and its details
     * list him among its members.
     */
    @Test
    public void addOnTheGroupsDetailsAddsTheColleague() throws Exception {
        addWuHao();
        Intent opened = createGroup();
        long gid = Long.parseLong(opened.getStringExtra(ChatDetailActivity.EXTRA_CID));
        chat = Robolectric.buildActivity(ChatDetailActivity.class, opened).setup();
        chat.get().findViewById(R.id.chat_detail_right).performClick();
        ActivityController<SingleChatDetailActivity.GroupChatDetail> details = Robolectric.buildActivity(
                SingleChatDetailActivity.GroupChatDetail.class, shadowOf(chat.get()).getNextStartedActivity()).setup();
        android.view.ViewGroup avatars = details.get().findViewById(R.id.avatar_layout);
        waitFor(() -> avatars.getChildCount() == 3);
        com.belrebex.qoffice.biz.contacts.SelectPersonActivity picker = addWuHaoOnTheDetails(details.get());
        details.pause().stop();
        waitFor(picker::isFinishing);
        details.restart().resume();
        listsWuHao(avatars);
        OrgStructActivityTest.settle();
        assertEquals(4, avatars.getChildCount());

        // Wu Hao signs in from the login screen: the group is his, and its details list him
        chat.pause().stop().destroy();
        chat = null;
        signIn("13800000005", "wu-pass-5");
        // the main screen it opens syncs his groups
        waitFor(() -> RepoProvider.getInstance().getFriendRepo().getGroup(gid) != null);
        detailsListWuHao(opened);
    }

    /** Wu Hao, added by Lin Wei and signed in, reads in the group's chat that Lin Wei invited him, not every member. */
    @Test
    public void theAddedColleagueReadsThatHeWasInvited() throws Exception {
        addOnTheGroupsDetailsAddsTheColleague();
        waitFor(() -> shows(chat.get(), "Lin Wei邀请Wu Hao加入了群聊"));
    }

    /** Wu Hao (503, Sales), a colleague in no group yet, whom the phone's contacts hold. */
    private void addWuHao() throws Exception {
        Map<String, Object> wu = new java.util.LinkedHashMap<>(server.data().first("users", "uid", "502"));
        wu.put("uid", "503");
        wu.put("mobile", "13800000005");
        wu.put("name", "Wu Hao");
        wu.put("password", "wu-pass-5");
        server.data().table("users").add(wu);
        com.belrebex.qoffice.biz.contacts.orgstruct.OrgStructActivityTest.sync(server);
    }

    /** The details' add: Wu Hao picked from Sales and confirmed; answers the picker. */
    private static com.belrebex.qoffice.biz.contacts.SelectPersonActivity addWuHaoOnTheDetails(SingleChatDetailActivity details)
            throws Exception {
        details.findViewById(R.id.add_new_member).performClick();
        com.belrebex.qoffice.biz.contacts.SelectPersonActivity picker = Robolectric.buildActivity(
                com.belrebex.qoffice.biz.contacts.SelectPersonActivity.class, shadowOf(details).getNextStartedActivity()).setup().get();
        ((android.view.ViewGroup) picker.findViewById(R.id.org_container)).getChildAt(0).performClick();
        waitFor(() -> picker.findViewById(com.belrebex.base.R.id.listview) != null
                && row(picker.findViewById(com.belrebex.base.R.id.listview), "Sales") >= 0);
        android.widget.ListView top = picker.findViewById(com.belrebex.base.R.id.listview);
        ButterKnifeTaps.enable();
        top.getAdapter().getView(row(top, "Sales"), null, top).findViewById(R.id.department_next).performClick();
        waitFor(() -> picker.findViewById(com.belrebex.base.R.id.listview) != top
                && row(picker.findViewById(com.belrebex.base.R.id.listview), "Wu Hao") >= 0);
        android.widget.ListView sales = picker.findViewById(com.belrebex.base.R.id.listview);
        ButterKnifeTaps.enable();
        sales.getAdapter().getView(row(sales, "Wu Hao"), null, sales).performClick();
        ButterKnifeTaps.enable();
        picker.findViewById(R.id.btn_confirm).performClick();
        return picker;
    }

    /**
     * With only the owner allowed to add members (the admin page's switch), a member's add on the group's details adds
     * no one: Lin Wei turns it on and hands the group to Chen Yu; his add of Wu Hao is refused.
     */
    @Test
    public void aMemberAddsNoOneWhenOnlyTheOwnerMay() throws Exception {
        addWuHao();
        Intent opened = createGroup();
        chat = Robolectric.buildActivity(ChatDetailActivity.class, opened).setup();
        GroupDetailAdminActivity page = Robolectric.buildActivity(GroupDetailAdminActivity.class,
                adminPage(chat.get())).setup().get();
        ((CompoundButton) page.findViewById(R.id.only_admin_manager)).setChecked(true);
        long gid = Long.parseLong(opened.getStringExtra(ChatDetailActivity.EXTRA_CID));
        waitFor(() -> RepoProvider.getInstance().getFriendRepo().getGroup(gid).joinOnlyAdmin);
        page.findViewById(R.id.permission_move).performClick();
        SelectMemberActivity select = Robolectric.buildActivity(SelectMemberActivity.class,
                shadowOf(page).getNextStartedActivity()).setup().get();
        android.widget.ListView members = select.findViewById(R.id.listview);
        waitFor(() -> members.getAdapter().getCount() == 2);
        int chen = "502".equals(((com.belrebex.qoffice.biz.im.model.GroupMemberVo) members.getAdapter().getItem(0)).uid) ? 0 : 1;
        members.performItemClick(null, chen, chen);
        waitFor(() -> "502".equals(rows(ChatService.GROUPS).get(0).get("creator")));

        com.belrebex.qoffice.biz.contacts.SelectPersonActivity picker = addWuHaoOnTheDetails(details(chat.get()));
        String refused = picker.getString(R.string.OPERATION_NO_AUTHORITY);
        waitFor(() -> refused.equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        assertFalse(picker.isFinishing());
        assertEquals(Arrays.asList("501", "502", "200777"), rows(ChatService.GROUPS).get(0).get("members"));
    }

    /** Chen Yu, gagged on the group's speak list, signs in: his message to the group is refused (it stays failed). */
    @Test
    public void aGaggedMembersMessageIsRefused() throws Exception {
        ChatDetailActivity screen = gaggedChenYuSends(createGroup(), "May I speak?");
        for (MessageVo vo : new ArrayList<>(screen.messages)) if ("May I speak?".equals(vo.getContent())) assertEquals(2, vo.status);
    }

    /** Chen Yu's message that the server refused reads on its row as not sent, also in the chat opened again. */
    @Test
    public void aRefusedMessageReadsAsNotSentOnItsRow() throws Exception {
        Intent opened = createGroup();
        android.view.View mark = messageRow(gaggedChenYuSends(opened, "May I speak?"), "May I speak?").findViewById(R.id.message_failed);
        assertEquals(android.view.View.VISIBLE, mark.getVisibility());
        assertEquals("Not sent", ((android.widget.TextView) mark).getText().toString());

        chat.pause().stop().destroy();
        chat = Robolectric.buildActivity(ChatDetailActivity.class, opened).setup();
        waitFor(() -> messageRow(chat.get(), "May I speak?") != null);
        assertEquals(android.view.View.VISIBLE, messageRow(chat.get(), "May I speak?").findViewById(R.id.message_failed).getVisibility());
    }

    /** Chen Yu's refused picture reads as not sent like his text, also in the chat opened again. */
    @Test
    public void aRefusedPictureReadsAsNotSentAfterReopening() throws Exception {
        stubs.backend.FileServer files = new stubs.backend.FileServer().start(0);
        String apiUrl = com.belrebex.uban.ApiConfig.ApiUrl;
        com.belrebex.uban.ApiConfig.ApiUrl = files.url();
        System.setProperty(stubs.backend.FileServer.SETTING, files.url());
        try {
            Intent opened = createGroup();
            ChatDetailActivity screen = gaggedChenYuSends(opened, "May I speak?");
            java.io.File picture = new java.io.File(RuntimeEnvironment.getApplication().getCacheDir(), "plan.png");
            javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(40, 30, java.awt.image.BufferedImage.TYPE_INT_RGB), "png", picture);
            Robolectric.setupContentProvider(ChatDetailPictureFileTest.Picked.class, ChatDetailPictureFileTest.PICKER);
            int stored = stubs.backend.FileServer.STORE.size();
            ChatDetailPictureFileTest.pickWith(screen, R.id.chat_add_picture, "image/*", picture);
            waitFor(() -> pictureRow(screen) != null && pictureRow(screen).findViewById(R.id.message_failed).getVisibility() == android.view.View.VISIBLE);
            // uploaded, then refused by the server
            assertEquals(stored + 1, stubs.backend.FileServer.STORE.size());

            chat.pause().stop().destroy();
            chat = Robolectric.buildActivity(ChatDetailActivity.class, opened).setup();
            waitFor(() -> pictureRow(chat.get()) != null);
            assertEquals(android.view.View.VISIBLE, pictureRow(chat.get()).findViewById(R.id.message_failed).getVisibility());
        } finally {
            files.stop();
            System.clearProperty(stubs.backend.FileServer.SETTING);
            com.belrebex.uban.ApiConfig.ApiUrl = apiUrl;
        }
    }

    /** Chen Yu's merged forward, sent on to the group from a page (sendmsg) and refused, reads as not sent after reopening. */
    @Test
    public void aRefusedMergedForwardReadsAsNotSentAfterReopening() throws Exception {
        Intent opened = createGroup();
        gaggedChenYuSends(opened, "May I speak?");
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) ;
        com.belrebex.core.common.CommonWebViewActivity.start(RuntimeEnvironment.getApplication(), "http://127.0.0.1:8080/minutes.html");
        com.belrebex.core.common.CommonWebViewActivity web = Robolectric.buildActivity(com.belrebex.core.common.CommonWebViewActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        android.webkit.WebView page = com.belrebex.core.common.CommonWebViewActivityTest.webView(web.getWindow().getDecorView());
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "native://sendmsg?callback=f1&data=" + android.net.Uri.encode(
                "{\"type\":31,\"message\":\"Minutes\",\"extdata\":[{\"type\":1,\"sendId\":\"501\",\"name\":\"Lin Wei\",\"content\":\"At nine\"}]}"));
        SelectChatActivity chats = Robolectric.buildActivity(SelectChatActivity.class, shadowOf(web).getNextStartedActivity()).setup().get();
        android.widget.ListView list = chats.findViewById(R.id.listview);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if ("Quay project".equals(((com.belrebex.qoffice.biz.im.data.impl.ChatConversation) list.getAdapter().getItem(i)).getDraft())) list.performItemClick(null, i, i);
        }
        waitFor(() -> messageRow(chat.get(), "Minutes") != null
                && messageRow(chat.get(), "Minutes").findViewById(R.id.message_failed).getVisibility() == android.view.View.VISIBLE);

        chat.pause().stop().destroy();
        chat = Robolectric.buildActivity(ChatDetailActivity.class, opened).setup();
        waitFor(() -> messageRow(chat.get(), "Minutes") != null);
        assertEquals(android.view.View.VISIBLE, messageRow(chat.get(), "Minutes").findViewById(R.id.message_failed).getVisibility());
        assertEquals(chat.get().getString(R.string.chat_me), ((android.widget.TextView) messageRow(chat.get(), "Minutes").findViewById(R.id.message_name)).getText().toString());
    }

    /** The chat's row of its picture message, or null. */
    private static android.view.View pictureRow(ChatDetailActivity screen) {
        android.widget.ListView list = screen.mPullRefreshListView.getRefreshableView();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (((MessageVo) list.getAdapter().getItem(i)).getType() == 2) return list.getAdapter().getView(i, null, list);
        }
        return null;
    }

    /** The chat's row of the message that reads text, or null. */
    private static android.view.View messageRow(ChatDetailActivity screen, String text) {
        android.widget.ListView list = screen.mPullRefreshListView.getRefreshableView();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (text.equals(((MessageVo) list.getAdapter().getItem(i)).getContent())) return list.getAdapter().getView(i, null, list);
        }
        return null;
    }

    /** Chen Yu gagged in the group opened, signed in, sends text to its chat: the chat once its send is answered. */
    private ChatDetailActivity gaggedChenYuSends(Intent opened, String text) throws Exception {
        chat = Robolectric.buildActivity(ChatDetailActivity.class, opened).setup();
        GroupDetailAdminActivity page = Robolectric.buildActivity(GroupDetailAdminActivity.class,
                adminPage(chat.get())).setup().get();
        gagChenYu(page);
        waitFor(() -> Arrays.asList("502").equals(rows(ChatService.GROUPS).get(0).get("gagged")));

        chat.pause().stop().destroy();
        chat = null;
        signIn("13800000002", "chen-pass-2");
        long gid = Long.parseLong(opened.getStringExtra(ChatDetailActivity.EXTRA_CID));
        waitFor(() -> RepoProvider.getInstance().getFriendRepo().getGroup(gid) != null);
        chat = Robolectric.buildActivity(ChatDetailActivity.class, opened).setup();
        ChatDetailActivity screen = chat.get();
        ((EditText) screen.findViewById(R.id.chat_input)).setText(text);
        screen.findViewById(R.id.chat_send).performClick();
        waitFor(() -> {
            for (MessageVo vo : new ArrayList<>(screen.messages)) if (text.equals(vo.getContent()) && vo.status != 1) return true;
            return false;
        });
        return screen;
    }

    /**
     * The details' mute switch mutes the group: after a groups sync its details show it muted, and a member's
     * message raises no notification.
     */
    @Test
    public void theDetailsMuteTheGroup() throws Exception {
        Intent opened = createGroup();
        long gid = Long.parseLong(opened.getStringExtra(ChatDetailActivity.EXTRA_CID));
        chat = Robolectric.buildActivity(ChatDetailActivity.class, opened).setup();
        CompoundButton mute = details(chat.get()).findViewById(R.id.msg_not_notify);
        assertFalse(mute.isChecked());
        mute.setChecked(true);
        waitFor(() -> Arrays.<Object>asList(gid, true).equals(server.data().read("GroupChat.GroupMute")));
        waitFor(() -> RepoProvider.getInstance().getFriendRepo().getGroup(gid).isNotification);

        // as after a new start: the group cache empty, then the groups sync
        RepoProvider.getInstance().getFriendRepo().clearGroups();
        RepoProvider.getInstance().getFriendRepo().getGroups(false).blockingSubscribe();
        assertTrue(((CompoundButton) details(chat.get()).findViewById(R.id.msg_not_notify)).isChecked());
        chat.pause().stop().destroy();
        chat = null;
        ImMessage text = new ImMessage();
        text.setType(1);
        text.setMessage("Lunch at noon".getBytes());
        text.setUserName("Chen Yu");
        server.push("GroupChat", "notifyMsg", gid, "502", 1, PackerUtils.pack(text), false, 9103L,
                System.currentTimeMillis(), false);
        waitFor(() -> RepoProvider.getInstance().getImRepo().getConversation(String.valueOf(gid)).getUnreadCount() == 1);
        com.belrebex.qoffice.biz.contacts.orgstruct.OrgStructActivityTest.settle();
        assertEquals(0, shadowOf((android.app.NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(android.content.Context.NOTIFICATION_SERVICE)).size());
    }

    /**
     * The details' clear empties the group's history for good: the chat opened again gets from the server only
     * what came after (a colleague's message), not the history cleared.
     */
    @Test
    public void theDetailsClearTheGroupsHistoryForGood() throws Exception {
        Intent opened = createGroup();
        String gid = opened.getStringExtra(ChatDetailActivity.EXTRA_CID);
        chat = Robolectric.buildActivity(ChatDetailActivity.class, opened).setup();
        ((EditText) chat.get().findViewById(R.id.chat_input)).setText("Kick-off at nine");
        chat.get().findViewById(R.id.chat_send).performClick();
        waitFor(() -> shows(chat.get(), "Kick-off at nine"));
        details(chat.get()).findViewById(R.id.clear_message).performClick();
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.base_dialog_confirm).performClick();
        waitFor(() -> RepoProvider.getInstance().getImRepo().getConversation(gid).getLastMessage() == null);

        ImMessage later = new ImMessage();
        later.setType(1);
        later.setMessage("Moved to ten".getBytes());
        later.setUserName("Chen Yu");
        Object[] fields = {"msgId", 900001L, "chatType", 2L, "from", "502", "to", gid, "contentType", 1L,
                "data", PackerUtils.pack(later), "sendTime", System.currentTimeMillis()};
        Map<String, Object> kept = new java.util.LinkedHashMap<>();
        for (int i = 0; i < fields.length; i += 2) kept.put((String) fields[i], fields[i + 1]);
        synchronized (server.data()) {
            server.data().table(ChatService.MESSAGES).add(kept);
        }
        chat.pause().stop().destroy();
        chat = Robolectric.buildActivity(ChatDetailActivity.class, opened).setup();
        waitFor(() -> shows(chat.get(), "Moved to ten"));
        assertFalse(shows(chat.get(), "Kick-off at nine"));
    }

    private static boolean shows(ChatDetailActivity screen, String text) {
        for (MessageVo vo : new ArrayList<>(screen.messages)) if (text.equals(vo.getContent())) return true;
        return false;
    }

    /** The group's admin page, from its chat's details: a switch goes to the server and the stored group. */
    @Test
    public void theAdminPageSetsWhoMayAddMembers() throws Exception {
        Intent opened = createGroup();
        long gid = Long.parseLong(opened.getStringExtra(ChatDetailActivity.EXTRA_CID));
        chat = Robolectric.buildActivity(ChatDetailActivity.class, opened).setup();
        Intent admin = adminPage(chat.get());
        assertEquals(GroupDetailAdminActivity.class.getName(), admin.getComponent().getClassName());
        assertEquals(gid, admin.getLongExtra("cid", 0));

        GroupDetailAdminActivity page = Robolectric.buildActivity(GroupDetailAdminActivity.class, admin).setup().get();
        CompoundButton onlyAdmin = page.findViewById(R.id.only_admin_manager);
        assertFalse(onlyAdmin.isChecked());
        onlyAdmin.setChecked(true);
        waitFor(() -> Boolean.TRUE.equals(rows(ChatService.GROUPS).get(0).get("joinOnlyAdmin")));
        waitFor(() -> RepoProvider.getInstance().getFriendRepo().getGroup(gid).joinOnlyAdmin);

        page.findViewById(R.id.no_speak_layout).performClick();
        Intent speak = shadowOf(page).getNextStartedActivity();
        assertEquals(ChatSpeakActivity.class.getName(), speak.getComponent().getClassName());
    }

    /**
     * The admin page's rights move: the member picked on SelectMemberActivity becomes the group's creator, the page
     * closes, and the groups sync of a new start keeps him as its creator (the group's management his alone).
     */
    @Test
    public void theAdminPageMovesTheGroupToAPickedMember() throws Exception {
        Intent opened = createGroup();
        long gid = Long.parseLong(opened.getStringExtra(ChatDetailActivity.EXTRA_CID));
        chat = Robolectric.buildActivity(ChatDetailActivity.class, opened).setup();
        GroupDetailAdminActivity page = Robolectric.buildActivity(GroupDetailAdminActivity.class,
                adminPage(chat.get())).setup().get();
        page.findViewById(R.id.permission_move).performClick();
        SelectMemberActivity select = Robolectric.buildActivity(SelectMemberActivity.class,
                shadowOf(page).getNextStartedActivity()).setup().get();
        android.widget.ListView members = select.findViewById(R.id.listview);
        waitFor(() -> members.getAdapter().getCount() == 2);
        int chen = "502".equals(((com.belrebex.qoffice.biz.im.model.GroupMemberVo) members.getAdapter().getItem(0)).uid) ? 0 : 1;
        members.performItemClick(null, chen, chen);
        waitFor(page::isFinishing);

        RepoProvider.getInstance().getFriendRepo().clearGroups();
        RepoProvider.getInstance().getFriendRepo().getGroups(false).blockingSubscribe();
        assertEquals("502", RepoProvider.getInstance().getFriendRepo().getGroup(gid).createId);
        // the management row is the new owner's: the old owner's details no longer offer it
        assertEquals(android.view.View.GONE, details(chat.get()).findViewById(R.id.group_manage).getVisibility());
    }

    /**
     * A hand-over to Zhou Lan, whom Lin Wei's contacts store does not hold (a type-74 push): the group's chat names her
     * as its new owner, as its stored members know her.
     */
    @Test
    public void aHandOverNoticeNamesTheNewOwner() throws Exception {
        Intent opened = createGroup();
        com.belrebex.protocol.groupstruct.OptGroupMsg owner = new com.belrebex.protocol.groupstruct.OptGroupMsg();
        owner.setUserId("200777");
        ImMessage push = new ImMessage();
        push.setType(74);
        push.setMessage(PackerUtils.pack(owner));
        push.setUserName("Chen Yu");
        server.push("GroupChat", "notifyMsg", Long.parseLong(opened.getStringExtra(ChatDetailActivity.EXTRA_CID)), "502", 1,
                PackerUtils.pack(push), false, 9104L, System.currentTimeMillis(), false);
        chat = Robolectric.buildActivity(ChatDetailActivity.class, opened).setup();
        String notice = chat.get().getString(R.string.msg_update_creator, "Zhou Lan");
        waitFor(() -> shows(chat.get(), notice));
    }

    /**
     * Chen Yu removes Zhou Lan (a type-67 push) and changes the group's notice (71): Lin Wei's chat of the group reads
     * both as tips naming who did what (they read her uid and nothing).
     */
    @Test
    public void aRemovalAndANoticeChangeReadAsTips() throws Exception {
        Intent opened = createGroup();
        long gid = Long.parseLong(opened.getStringExtra(ChatDetailActivity.EXTRA_CID));
        com.belrebex.protocol.groupstruct.KickoutMemberMsg kick = new com.belrebex.protocol.groupstruct.KickoutMemberMsg();
        kick.setMemberId("200777");
        com.belrebex.protocol.groupstruct.ModifyGroupInfoStrMsg notice = new com.belrebex.protocol.groupstruct.ModifyGroupInfoStrMsg();
        notice.setValue("Hard hats on the quay");
        long id = 9105L;
        for (Object[] sent : new Object[][]{{67, PackerUtils.pack(kick)}, {71, PackerUtils.pack(notice)}}) {
            ImMessage push = new ImMessage();
            push.setType((Integer) sent[0]);
            push.setMessage((byte[]) sent[1]);
            push.setUserName("Chen Yu");
            server.push("GroupChat", "notifyMsg", gid, "502", 1, PackerUtils.pack(push), false, id++, System.currentTimeMillis(), false);
        }
        waitFor(() -> "Hard hats on the quay".equals(RepoProvider.getInstance().getFriendRepo().getGroup(gid).notice));
        chat = Robolectric.buildActivity(ChatDetailActivity.class, opened).setup();
        waitFor(() -> shows(chat.get(), "Chen Yu将Zhou Lan移出了群聊"));
        waitFor(() -> shows(chat.get(), "Chen Yu修改了群公告"));
    }

    /**
     * Chen Yu sets the group's notice (a type-71 push) while Lin Wei's chat of the group is open: the notice bar above
     * the messages shows it, and so does the chat opened again after a new start (the group cache empty, then the sync).
     */
    @Test
    public void aNoticeAMemberSetsShowsAboveTheGroupsChat() throws Exception {
        Intent opened = createGroup();
        chat = Robolectric.buildActivity(ChatDetailActivity.class, opened).setup();
        assertEquals(android.view.View.GONE, chat.get().findViewById(R.id.notice_layout).getVisibility());
        com.belrebex.protocol.groupstruct.ModifyGroupInfoStrMsg notice = new com.belrebex.protocol.groupstruct.ModifyGroupInfoStrMsg();
        notice.setValue("Hard hats on the quay");
        ImMessage push = new ImMessage();
        push.setType(71);
        push.setMessage(PackerUtils.pack(notice));
        push.setUserName("Chen Yu");
        server.push("GroupChat", "notifyMsg", Long.parseLong(opened.getStringExtra(ChatDetailActivity.EXTRA_CID)), "502", 1,
                PackerUtils.pack(push), false, 9107L, System.currentTimeMillis(), false);
        waitFor(() -> chat.get().findViewById(R.id.notice_layout).getVisibility() == android.view.View.VISIBLE
                && "Hard hats on the quay".contentEquals(((android.widget.TextView) chat.get().findViewById(R.id.title_content)).getText()));

        chat.pause().stop().destroy();
        RepoProvider.getInstance().getFriendRepo().clearGroups();
        RepoProvider.getInstance().getFriendRepo().getGroups(false).blockingSubscribe();
        chat = Robolectric.buildActivity(ChatDetailActivity.class, opened).setup();
        assertEquals(android.view.View.VISIBLE, chat.get().findViewById(R.id.notice_layout).getVisibility());
        assertEquals("Hard hats on the quay", ((android.widget.TextView) chat.get().findViewById(R.id.title_content)).getText().toString());
    }

    /** Chen Yu renames the group (a type-62 push) while Lin Wei's chat of the group is open: its title takes the new name. */
    @Test
    public void aGroupRenamedByAMemberIsRetitledInItsOpenChat() throws Exception {
        Intent opened = createGroup();
        chat = Robolectric.buildActivity(ChatDetailActivity.class, opened).setup();
        android.widget.TextView title = chat.get().findViewById(R.id.title);
        assertEquals("Quay project", title.getText().toString());
        com.belrebex.protocol.groupstruct.ModifyGroupNameMsg rename = new com.belrebex.protocol.groupstruct.ModifyGroupNameMsg();
        rename.setGroupName("Dock project");
        ImMessage push = new ImMessage();
        push.setType(62);
        push.setMessage(PackerUtils.pack(rename));
        push.setUserName("Chen Yu");
        push.setSeqId(78L);
        server.push("GroupChat", "notifyMsg", Long.parseLong(opened.getStringExtra(ChatDetailActivity.EXTRA_CID)), "502", 1,
                PackerUtils.pack(push), false, 9108L, System.currentTimeMillis(), false);
        waitFor(() -> shows(chat.get(), "Chen Yu将群名称修改为Dock project"));
        waitFor(() -> "Dock project".contentEquals(title.getText()));
    }

    /** Wu Hao joins by the group's code (on his phone) while Lin Wei has the group's chat open: the chat reads that he joined. */
    @Test
    public void aColleagueJoiningShowsInTheOpenChat() throws Exception {
        addWuHao();
        Intent opened = createGroup();
        long gid = Long.parseLong(opened.getStringExtra(ChatDetailActivity.EXTRA_CID));
        chat = Robolectric.buildActivity(ChatDetailActivity.class, opened).setup();
        waitFor(() -> shows(chat.get(), "Lin Wei创建了群聊"));
        String[] address = server.address().split(":");
        try (java.net.Socket phone = new java.net.Socket(address[0], Integer.parseInt(address[1]))) {
            com.belrebex.qoffice.biz.main.contacts.ContactsTabTest.send(phone.getOutputStream(), "IMLogin", "newPasswdLogin", "13800000005", "wu-pass-5");
            com.belrebex.qoffice.biz.main.contacts.ContactsTabTest.send(phone.getOutputStream(), "GroupChat", "joinGroup",
                    String.valueOf(gid), "Wu Hao", "", rows(ChatService.GROUPS).get(0).get("token"));
            com.belrebex.qoffice.biz.main.contacts.ContactsTabTest.readAnswersToEnd(phone);
        }
        waitFor(() -> shows(chat.get(), "Wu Hao joined the group"));
    }

    /** A secure group's settings (a type-77 push) are read back from the store after a new start and its groups sync. */
    @Test
    public void theGroupsSettingsOutliveTheGroupCache() throws Exception {
        Intent opened = createGroup();
        long gid = Long.parseLong(opened.getStringExtra(ChatDetailActivity.EXTRA_CID));
        ModifyGroupInfoMsg info = new ModifyGroupInfoMsg();
        info.setInfo("{\"isSecurit\":true,\"joinAuth\":true}");
        ImMessage push = new ImMessage();
        push.setType(77);
        push.setMessage(PackerUtils.pack(info));
        server.push("GroupChat", "notifyMsg", gid, "502", 1, PackerUtils.pack(push), false, 9102L,
                System.currentTimeMillis(), false);
        waitFor(() -> RepoProvider.getInstance().getFriendRepo().getGroup(gid).isSecurit());
        waitFor(() -> AppContext.getInstance().getGroupManager().getGroup(gid).joinAuth);

        // as after a new start: the group cache empty, then the login's groups sync
        RepoProvider.getInstance().getFriendRepo().clearGroups();
        RepoProvider.getInstance().getFriendRepo().getGroups(false).blockingSubscribe();
        assertTrue(ChatPictureManagerActivity.isSecureGroup(String.valueOf(gid), true));
        chat = Robolectric.buildActivity(ChatDetailActivity.class, opened).setup();
        GroupDetailAdminActivity page = Robolectric.buildActivity(GroupDetailAdminActivity.class,
                adminPage(chat.get())).setup().get();
        assertTrue(((CompoundButton) page.findViewById(R.id.enter_auth)).isChecked());
    }

    /**
     * Its owner deletes his secure group from the messages tab (the owner's dialog, GroupChat.destroyGroup): the
     * dialog says the group ends for every member, the group is gone, and the next groups sync does not bring it back
     * (the stand-in kept it).
     */
    @Test
    public void theOwnerDeletingHisSecureGroupFromTheMessagesTabEndsIt() throws Exception {
        // an organisation's group (type 1) of his, synced as the sign-in syncs it
        long gid = 777001L;
        Map<String, Object> group = new java.util.LinkedHashMap<>();
        group.put("cid", gid);
        group.put("name", "Quay board");
        group.put("groupType", 1L);
        group.put("orgId", 1001L);
        group.put("creator", "501");
        group.put("members", new ArrayList<Object>(Arrays.asList("501", "502")));
        group.put("version", 1L);
        group.put("token", "token-" + gid);
        server.data().put(ChatService.GROUPS, "cid", group);
        RepoProvider.getInstance().getFriendRepo().getGroups(false).blockingSubscribe();
        ModifyGroupInfoMsg info = new ModifyGroupInfoMsg();
        info.setInfo("{\"isSecurit\":true}");
        ImMessage push = new ImMessage();
        push.setType(77);
        push.setMessage(PackerUtils.pack(info));
        server.push("GroupChat", "notifyMsg", gid, "502", 1, PackerUtils.pack(push), false, 9103L,
                System.currentTimeMillis(), false);
        waitFor(() -> RepoProvider.getInstance().getFriendRepo().getGroup(gid).isSecurit());
        ImMessage text = new ImMessage();
        text.setType(1);
        text.setMessage("Minutes are up".getBytes());
        text.setUserName("Chen Yu");
        server.push("GroupChat", "notifyMsg", gid, "502", 1, PackerUtils.pack(text), false, 9104L,
                System.currentTimeMillis(), false);

        android.support.v7.app.AppCompatActivity host = Robolectric.buildActivity(
                android.support.v7.app.AppCompatActivity.class).setup().get();
        com.belrebex.qoffice.biz.main.fragment.MessageFragment tab = new com.belrebex.qoffice.biz.main.fragment.MessageFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        android.widget.ListView list = tab.getView().findViewById(android.R.id.list);
        waitFor(() -> list.getCount() == list.getHeaderViewsCount() + 1);
        int position = list.getHeaderViewsCount();
        list.getOnItemLongClickListener().onItemLongClick(list, list.getAdapter().getView(position, null, list), position, position);
        android.widget.ListView sheet = org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.base_action_sheet_list);
        for (int i = 0; i < sheet.getAdapter().getCount(); i++) {
            if (host.getString(R.string.delete).equals(sheet.getAdapter().getItem(i).toString())) shadowOf(sheet).performItemClick(i);
        }
        android.app.Dialog asked = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertEquals("You own this group. OK dissolves it: the group ends for every member.",
                ((android.widget.TextView) asked.findViewById(R.id.base_dialog_content)).getText().toString());
        asked.findViewById(R.id.base_dialog_confirm).performClick();
        OrgStructActivityTest.waitFor(() -> RepoProvider.getInstance().getFriendRepo().getGroup(gid) == null, 400);

        // the next groups sync (as after a new start)
        RepoProvider.getInstance().getFriendRepo().clearGroups();
        RepoProvider.getInstance().getFriendRepo().getGroups(false).blockingSubscribe();
        assertEquals(null, RepoProvider.getInstance().getFriendRepo().getGroup(gid));
    }

    /**
     * The group's speak list (ChatSpeakActivity, from the admin page): a member picked on SelectMemberActivity is
     * gagged on the server and listed; his row's button lets him speak again and he leaves the list.
     */
    @Test
    public void theSpeakListGagsAndFreesAMember() throws Exception {
        Intent opened = createGroup();
        chat = Robolectric.buildActivity(ChatDetailActivity.class, opened).setup();
        GroupDetailAdminActivity page = Robolectric.buildActivity(GroupDetailAdminActivity.class,
                adminPage(chat.get())).setup().get();
        page.findViewById(R.id.no_speak_layout).performClick();
        ChatSpeakActivity speak = Robolectric.buildActivity(ChatSpeakActivity.class,
                shadowOf(page).getNextStartedActivity()).setup().get();
        android.widget.ListView gagged = speak.findViewById(com.belrebex.base.R.id.listview);
        waitFor(() -> speak.findViewById(R.id.action_add).getVisibility() == android.view.View.VISIBLE);
        assertEquals(0, gagged.getAdapter().getCount());

        speak.findViewById(R.id.action_add).performClick();
        org.robolectric.shadows.ShadowActivity.IntentForResult asked = shadowOf(speak).getNextStartedActivityForResult();
        SelectMemberActivity select = Robolectric.buildActivity(SelectMemberActivity.class, asked.intent).setup().get();
        android.widget.ListView members = select.findViewById(R.id.listview);
        waitFor(() -> members.getAdapter().getCount() == 2);
        int chen = -1;
        for (int i = 0; i < 2; i++) if ("502".equals(((com.belrebex.qoffice.biz.im.model.GroupMemberVo) members.getAdapter().getItem(i)).uid)) chen = i;
        members.performItemClick(null, chen, chen);
        select.findViewById(R.id.btn_confirm).performClick();
        waitFor(() -> Arrays.asList("502").equals(rows(ChatService.GROUPS).get(0).get("gagged")));
        waitFor(select::isFinishing);
        shadowOf(speak).receiveResult(asked.intent, android.app.Activity.RESULT_OK, shadowOf(select).getResultIntent());
        assertEquals(1, gagged.getAdapter().getCount());

        gagged.getAdapter().getView(0, null, gagged).findViewById(R.id.chat3_speak_remove).performClick();
        waitFor(() -> gagged.getAdapter().getCount() == 0);
        assertEquals(Arrays.asList(), rows(ChatService.GROUPS).get(0).get("gagged"));
    }

    /** Chen Yu gagged on the group's speak list (the admin page's Mute members, add, picked, confirmed). */
    private void gagChenYu(GroupDetailAdminActivity page) throws Exception {
        page.findViewById(R.id.no_speak_layout).performClick();
        ChatSpeakActivity speak = Robolectric.buildActivity(ChatSpeakActivity.class,
                shadowOf(page).getNextStartedActivity()).setup().get();
        waitFor(() -> speak.findViewById(R.id.action_add).getVisibility() == android.view.View.VISIBLE);
        speak.findViewById(R.id.action_add).performClick();
        SelectMemberActivity select = Robolectric.buildActivity(SelectMemberActivity.class,
                shadowOf(speak).getNextStartedActivityForResult().intent).setup().get();
        android.widget.ListView members = select.findViewById(R.id.listview);
        waitFor(() -> members.getAdapter().getCount() == 2);
        int chen = "502".equals(((com.belrebex.qoffice.biz.im.model.GroupMemberVo) members.getAdapter().getItem(0)).uid) ? 0 : 1;
        members.performItemClick(null, chen, chen);
        select.findViewById(R.id.btn_confirm).performClick();
        waitFor(select::isFinishing);
        OrgStructActivityTest.settle();
    }

    /** A member gagged on the speak list is still listed once among the group's members on its details. */
    @Test
    public void aGaggedMemberIsListedOnceOnTheDetails() throws Exception {
        chat = Robolectric.buildActivity(ChatDetailActivity.class, createGroup()).setup();
        gagChenYu(Robolectric.buildActivity(GroupDetailAdminActivity.class, adminPage(chat.get())).setup().get());
        android.view.ViewGroup avatars = details(chat.get()).findViewById(R.id.avatar_layout);
        waitFor(() -> avatars.getChildCount() >= 3);
        OrgStructActivityTest.settle();
        assertEquals(3, avatars.getChildCount());
    }

    /** The speak list opened again lists the member gagged there, with the key that lets him speak. */
    @Test
    public void theSpeakListOpenedAgainListsTheGaggedMember() throws Exception {
        chat = Robolectric.buildActivity(ChatDetailActivity.class, createGroup()).setup();
        GroupDetailAdminActivity page = Robolectric.buildActivity(GroupDetailAdminActivity.class,
                adminPage(chat.get())).setup().get();
        gagChenYu(page);
        page.findViewById(R.id.no_speak_layout).performClick();
        ChatSpeakActivity again = Robolectric.buildActivity(ChatSpeakActivity.class,
                shadowOf(page).getNextStartedActivity()).setup().get();
        waitFor(() -> again.findViewById(R.id.action_add).getVisibility() == android.view.View.VISIBLE);
        android.widget.ListView gagged = again.findViewById(com.belrebex.base.R.id.listview);
        assertEquals(1, gagged.getAdapter().getCount());
        assertEquals("502", ((com.belrebex.qoffice.biz.im.model.GroupMemberVo) gagged.getAdapter().getItem(0)).uid);
    }

    /**
     * The group's details open its code (the code screen titled for a group, with its name and member count); the
     * code (the app's server at office.example), scanned from the scan screen's album, opens the group's chat.
     */
    @Test
    public void theGroupsCodeScannedOpensTheGroup() throws Exception {
        String codes = com.belrebex.uban.ApiConfig.GROUP_CODE_URL;
        String host = com.belrebex.uban.ApiConfig.QRCODE_HOST;
        com.belrebex.uban.ApiConfig.GROUP_CODE_URL = "https://office.example/" + codes;
        com.belrebex.uban.ApiConfig.QRCODE_HOST = "office.example";
        try {
            Intent opened = createGroup();
            chat = Robolectric.buildActivity(ChatDetailActivity.class, opened).setup();
            SingleChatDetailActivity details = details(chat.get());
            details.findViewById(R.id.group_code_row).performClick();
            com.belrebex.qoffice.biz.friends.MyCodeActivity code = Robolectric.buildActivity(
                    com.belrebex.qoffice.biz.friends.MyCodeActivity.class, shadowOf(details).getNextStartedActivity()).setup().get();
            assertEquals(code.getString(com.belrebex.base.R.string.group_code),
                    ((android.widget.TextView) code.findViewById(R.id.title)).getText().toString());
            assertEquals("Quay project(3)", ((android.widget.TextView) code.findViewById(R.id.heand_name)).getText().toString());
            android.widget.ImageView image = code.findViewById(R.id.my_code_image);
            waitFor(() -> image.getDrawable() != null);
            String text = com.zendarel.chat.CommonHelper.decodeQrCode(
                    ((android.graphics.drawable.BitmapDrawable) image.getDrawable()).getBitmap()).getText();
            com.belrebex.qoffice.biz.qrcode.QrcodeActivity scan =
                    Robolectric.buildActivity(com.belrebex.qoffice.biz.qrcode.QrcodeActivity.class).setup().get();
            com.belrebex.qoffice.biz.qrcode.QrcodeActivityTest.pick(scan, com.belrebex.qoffice.biz.qrcode.QrcodeActivityTest.picture(text));
            Intent next = shadowOf(scan).getNextStartedActivity();
            assertEquals(text, opened.getStringExtra(ChatDetailActivity.EXTRA_CID), next == null ? null : next.getStringExtra(ChatDetailActivity.EXTRA_CID));
        } finally {
            com.belrebex.uban.ApiConfig.GROUP_CODE_URL = codes;
            com.belrebex.uban.ApiConfig.QRCODE_HOST = host;
        }
    }

    /**
     * A request to join Lin Wei's group, fetched by the login's group sync: its notification opens the main
     * screen (launch type 14), which opens the request list (GroupEnterInfoListActivity); the creator passes it,
     * and a long press deletes it on the server and from the list.
     */
    @Test
    public void aJoinRequestIsNotifiedListedPassedAndDeleted() throws Exception {
        long gid = Long.parseLong(createGroup().getStringExtra(ChatDetailActivity.EXTRA_CID));
        Map<String, Object> apply = new java.util.LinkedHashMap<>();
        apply.put("groupId", gid);
        apply.put("groupName", "Quay project");
        apply.put("uid", "503");
        apply.put("name", "Wu Hao");
        apply.put("createTime", System.currentTimeMillis());
        apply.put("status", 0L);
        apply.put("version", 1L);
        server.data().table(ChatService.JOIN_APPLIES).add(apply);

        com.belrebex.qoffice.biz.im.data.impl.ChatDataManager.getInstance().syncGroups();
        org.robolectric.shadows.ShadowNotificationManager notes = shadowOf((android.app.NotificationManager)
                RuntimeEnvironment.getApplication().getSystemService(android.content.Context.NOTIFICATION_SERVICE));
        waitFor(() -> notes.size() == 1);
        Intent launch = shadowOf(notes.getAllNotifications().get(0).contentIntent).getSavedIntent();
        assertEquals(14, launch.getIntExtra("launch_type", 0));

        com.zendarel.account.AccountManager2.getInstance().setLogin(true);
        com.belrebex.qoffice.biz.main.MainActivity main = Robolectric.buildActivity(
                com.belrebex.qoffice.biz.main.MainActivity.class, launch).setup().get();
        waitFor(() -> {
            org.robolectric.shadows.ShadowLooper.idleMainLooper(600, java.util.concurrent.TimeUnit.MILLISECONDS);
            return shadowOf(main).peekNextStartedActivity() != null
                    && GroupEnterInfoListActivity.class.getName().equals(
                            shadowOf(main).peekNextStartedActivity().getComponent().getClassName());
        });
        GroupEnterInfoListActivity requests = Robolectric.buildActivity(GroupEnterInfoListActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        android.support.v7.widget.RecyclerView list = requests.findViewById(R.id.recyclelist);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        assertEquals(requests.getString(R.string.join_pass),
                ((android.widget.TextView) list.getChildAt(0).findViewById(R.id.btn_status)).getText().toString());
        // the creator passes it: the server lets Wu Hao in
        list.getChildAt(0).findViewById(R.id.btn_status).performClick();
        waitFor(() -> Long.valueOf(1L).equals(rows(ChatService.JOIN_APPLIES).get(0).get("status")));
        // the group's members are told: its chat reads that Wu Hao joined
        waitFor(() -> {
            MessageVo last = RepoProvider.getInstance().getImRepo().getConversation(String.valueOf(gid)).getLastMessage();
            return last != null && "Wu Hao joined the group".equals(last.getContent());
        });
        // a long press offers to delete it; confirmed, the server drops it and so does the list
        list.getChildAt(0).performLongClick();
        android.app.Dialog sheet = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        android.widget.ListView items = sheet.findViewById(R.id.base_action_sheet_list);
        items.performItemClick(items.getAdapter().getView(0, null, items), 0, 0);
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.base_dialog_confirm).performClick();
        waitFor(() -> rows(ChatService.JOIN_APPLIES).isEmpty());
        waitFor(() -> list.getAdapter().getItemCount() == 0);
    }

    /** Chen Yu's group's code, scanned from the album, opens its join page with its name; joined, its chat opens. */
    @Test
    public void aGroupsScannedCodeJoinsTheGroup() throws Exception {
        Map<String, Object> group = new java.util.LinkedHashMap<>();
        Object[] fields = {"cid", 700001L, "name", "Dock crew", "groupType", 0L, "orgId", 0L, "creator", "502",
                "members", new ArrayList<Object>(Arrays.asList("502", "200777")), "version", 1L, "token", "token-700001"};
        for (int i = 0; i < fields.length; i += 2) group.put((String) fields[i], fields[i + 1]);
        server.data().put(ChatService.GROUPS, "cid", group);
        String host = com.belrebex.uban.ApiConfig.QRCODE_HOST;
        com.belrebex.uban.ApiConfig.QRCODE_HOST = "office.example";
        try {
            com.belrebex.qoffice.biz.qrcode.QrcodeActivity scan =
                    Robolectric.buildActivity(com.belrebex.qoffice.biz.qrcode.QrcodeActivity.class).setup().get();
            com.belrebex.qoffice.biz.qrcode.QrcodeActivityTest.pick(scan, com.belrebex.qoffice.biz.qrcode.QrcodeActivityTest
                    .picture("https://office.example/group_code?groupId=700001&userId=502&token=token-700001"));
            AddGroupActivity join = Robolectric.buildActivity(AddGroupActivity.class, shadowOf(scan).getNextStartedActivity()).setup().get();
            OrgStructActivityTest.waitFor(() -> "Dock crew".contentEquals(((android.widget.TextView) join.findViewById(R.id.group_name)).getText()), 400);
            while (shadowOf(join).getNextStartedActivity() != null) continue; // the scan's album pick
            join.findViewById(R.id.join_btn).performClick();
            OrgStructActivityTest.waitFor(() -> shadowOf(join).peekNextStartedActivity() != null, 400);
            assertEquals("700001", shadowOf(join).getNextStartedActivity().getStringExtra(ChatDetailActivity.EXTRA_CID));
            assertTrue(((List<?>) group.get("members")).contains("501"));
        } finally {
            com.belrebex.uban.ApiConfig.QRCODE_HOST = host;
        }
    }

    /** Chen Yu, signing in after Lin Wei joined his group by its code, reads in the group's chat that Lin Wei joined. */
    @Test
    public void theOwnerReadsWhoJoinedByTheCode() throws Exception {
        aGroupsScannedCodeJoinsTheGroup();
        signIn("13800000002", "chen-pass-2");
        waitFor(() -> RepoProvider.getInstance().getFriendRepo().getGroup(700001L) != null);
        chat = Robolectric.buildActivity(ChatDetailActivity.class, new Intent(RuntimeEnvironment.getApplication(), ChatDetailActivity.class)
                .putExtra(ChatDetailActivity.EXTRA_CID, "700001").putExtra(ChatDetailActivity.EXTRA_TYPE, 2)).setup();
        waitFor(() -> shows(chat.get(), "Lin Wei joined the group"));
        RepoProvider.getInstance().getFriendRepo().clearGroups(); // Chen Yu's groups, held in memory
    }

    /**
     * Lin Wei, whose phone holds his group's members, signs out; Wu Hao joins by the group's code. Lin Wei signs in
     * again: the group's details list Wu Hao too.
     */
    @Test
    public void aMemberWhoJoinedWhileTheOwnerWasSignedOutIsOnHisDetails() throws Exception {
        addWuHao();
        Intent opened = createGroup();
        long gid = Long.parseLong(opened.getStringExtra(ChatDetailActivity.EXTRA_CID));
        chat = Robolectric.buildActivity(ChatDetailActivity.class, opened).setup();
        android.view.ViewGroup before = details(chat.get()).findViewById(R.id.avatar_layout);
        waitFor(() -> before.getChildCount() == 3);
        chat.pause().stop().destroy();
        chat = null;
        wuHaoJoinsByTheCode(gid);
        signIn("13800000001", "lin-pass-1");
        // his sign-in's sync brings the group's news: its chat reads that Wu Hao joined
        lastReads(gid, "Wu Hao joined the group");
        detailsListWuHao(opened);
    }

    /**
     * Chen Yu, whose phone stores none of the group's members (he never opened its details), is away while Wu Hao
     * joins by the group's code; signed in, his details list all four members, not Wu Hao alone.
     */
    @Test
    public void aMemberWhoJoinedWhileAColleagueWasAwayIsListedWithTheOthers() throws Exception {
        addWuHao();
        Intent opened = createGroup();
        long gid = Long.parseLong(opened.getStringExtra(ChatDetailActivity.EXTRA_CID));
        wuHaoJoinsByTheCode(gid);
        signIn("13800000002", "chen-pass-2");
        lastReads(gid, "Wu Hao joined the group");
        detailsListWuHao(opened);
    }

    /**
     * Chen Yu, whose phone stores none of the group's members, is signed in while Lin Wei passes Wu Hao's join request
     * on his own phone: the live notice (as an add's) leaves Chen Yu's details listing all four, not Wu Hao alone.
     */
    @Test
    public void aMemberWhoJoinedWhileAColleagueIsSignedInIsListedWithTheOthers() throws Exception {
        addWuHao();
        Intent opened = createGroup();
        long gid = Long.parseLong(opened.getStringExtra(ChatDetailActivity.EXTRA_CID));
        signIn("13800000002", "chen-pass-2");
        waitFor(() -> RepoProvider.getInstance().getFriendRepo().getGroup(gid) != null);
        Map<String, Object> apply = new java.util.LinkedHashMap<>();
        apply.put("groupId", gid);
        apply.put("uid", "503");
        apply.put("name", "Wu Hao");
        server.data().table(ChatService.JOIN_APPLIES).add(apply);
        String[] address = server.address().split(":");
        try (java.net.Socket phone = new java.net.Socket(address[0], Integer.parseInt(address[1]))) {
            com.belrebex.qoffice.biz.main.contacts.ContactsTabTest.send(phone.getOutputStream(), "IMLogin", "newPasswdLogin", "13800000001", "lin-pass-1");
            com.belrebex.qoffice.biz.main.contacts.ContactsTabTest.send(phone.getOutputStream(), "GroupChat", "passJoinApply", gid, "503");
            com.belrebex.qoffice.biz.main.contacts.ContactsTabTest.readAnswersToEnd(phone);
        }
        lastReads(gid, "Wu Hao joined the group");
        detailsListWuHao(opened);
    }

    /**
     * Wu Hao, signed in with his messages tab open, asks to join; Lin Wei passes it on his phone: the group shows on
     * Wu Hao's tab at once, and its chat reads that he joined.
     */
    @Test
    public void aPassedRequestShowsTheGroupOnTheNewcomersTab() throws Exception {
        passedRequestShowsTheGroupOnTheNewcomersTab(true);
    }

    /** The same with Wu Hao signed out when Lin Wei passes it: his sign-in brings the group to his tab and the tip. */
    @Test
    public void aRequestPassedWhileTheNewcomerWasSignedOutShowsTheGroupOnHisTab() throws Exception {
        passedRequestShowsTheGroupOnTheNewcomersTab(false);
    }

    private void passedRequestShowsTheGroupOnTheNewcomersTab(boolean signedIn) throws Exception {
        addWuHao();
        long gid = Long.parseLong(createGroup().getStringExtra(ChatDetailActivity.EXTRA_CID));
        if (!signedIn) passWuHaosRequest(gid);
        signIn("13800000005", "wu-pass-5");
        android.support.v7.app.AppCompatActivity host = Robolectric.buildActivity(
                android.support.v7.app.AppCompatActivity.class).setup().get();
        com.belrebex.qoffice.biz.main.fragment.MessageFragment tab = new com.belrebex.qoffice.biz.main.fragment.MessageFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        android.widget.ListView list = tab.getView().findViewById(android.R.id.list);
        if (signedIn) passWuHaosRequest(gid);
        waitFor(() -> list.getCount() == list.getHeaderViewsCount() + 1);
        int position = list.getHeaderViewsCount();
        android.view.View row = list.getAdapter().getView(position, null, list);
        assertEquals("Quay project", ((android.widget.TextView) row.findViewById(R.id.conversation_name)).getText().toString());
        list.performItemClick(row, position, 0);
        chat = Robolectric.buildActivity(ChatDetailActivity.class, shadowOf(host).getNextStartedActivity()).setup();
        waitFor(() -> shows(chat.get(), "Wu Hao joined the group"));
    }

    /** Wu Hao asks to join the group; Lin Wei passes it on his own phone. */
    private void passWuHaosRequest(long gid) throws Exception {
        Map<String, Object> apply = new java.util.LinkedHashMap<>();
        apply.put("groupId", gid);
        apply.put("uid", "503");
        apply.put("name", "Wu Hao");
        server.data().table(ChatService.JOIN_APPLIES).add(apply);
        String[] address = server.address().split(":");
        try (java.net.Socket phone = new java.net.Socket(address[0], Integer.parseInt(address[1]))) {
            com.belrebex.qoffice.biz.main.contacts.ContactsTabTest.send(phone.getOutputStream(), "IMLogin", "newPasswdLogin", "13800000001", "lin-pass-1");
            com.belrebex.qoffice.biz.main.contacts.ContactsTabTest.send(phone.getOutputStream(), "GroupChat", "passJoinApply", gid, "503");
            com.belrebex.qoffice.biz.main.contacts.ContactsTabTest.readAnswersToEnd(phone);
        }
    }

    /**
     * Chen Yu adds Wu Hao on the group's details while Lin Wei, whose phone holds the group's members, is signed
     * out; Lin Wei signs in: his details list Wu Hao too.
     */
    @Test
    public void aMemberAddedByAColleagueWhileTheOwnerWasSignedOutIsOnHisDetails() throws Exception {
        addWuHao();
        Intent opened = createGroup();
        long gid = Long.parseLong(opened.getStringExtra(ChatDetailActivity.EXTRA_CID));
        chat = Robolectric.buildActivity(ChatDetailActivity.class, opened).setup();
        android.view.ViewGroup before = details(chat.get()).findViewById(R.id.avatar_layout);
        waitFor(() -> before.getChildCount() == 3);
        chat.pause().stop().destroy();
        signIn("13800000002", "chen-pass-2");
        waitFor(() -> RepoProvider.getInstance().getFriendRepo().getGroup(gid) != null);
        chat = Robolectric.buildActivity(ChatDetailActivity.class, opened).setup();
        com.belrebex.qoffice.biz.contacts.SelectPersonActivity picker = addWuHaoOnTheDetails(details(chat.get()));
        waitFor(picker::isFinishing);
        chat.pause().stop().destroy();
        chat = null;
        signIn("13800000001", "lin-pass-1");
        lastReads(gid, "Wu Hao");
        detailsListWuHao(opened);
    }

    /** Waits until the group's chat's last message reads the text (the sign-in's sync brought the group's news). */
    private static void lastReads(long gid, String text) throws Exception {
        waitFor(() -> {
            com.zendarel.cache2.ChatMessageView group = RepoProvider.getInstance().getImRepo().getConversation(String.valueOf(gid));
            return group != null && group.getLastMessage() != null && group.getLastMessage().getContent().contains(text);
        });
    }

    /** Wu Hao signs in and joins the group by its code, scanned from the album. */
    private void wuHaoJoinsByTheCode(long gid) throws Exception {
        signIn("13800000005", "wu-pass-5");
        String host = com.belrebex.uban.ApiConfig.QRCODE_HOST;
        com.belrebex.uban.ApiConfig.QRCODE_HOST = "office.example";
        try {
            com.belrebex.qoffice.biz.qrcode.QrcodeActivity scan =
                    Robolectric.buildActivity(com.belrebex.qoffice.biz.qrcode.QrcodeActivity.class).setup().get();
            com.belrebex.qoffice.biz.qrcode.QrcodeActivityTest.pick(scan, com.belrebex.qoffice.biz.qrcode.QrcodeActivityTest
                    .picture("https://office.example/group_code?groupId=" + gid + "&userId=501&token=" + rows(ChatService.GROUPS).get(0).get("token")));
            AddGroupActivity join = Robolectric.buildActivity(AddGroupActivity.class, shadowOf(scan).getNextStartedActivity()).setup().get();
            OrgStructActivityTest.waitFor(() -> "Quay project".contentEquals(((android.widget.TextView) join.findViewById(R.id.group_name)).getText()), 400);
            while (shadowOf(join).getNextStartedActivity() != null) continue; // the scan's album pick
            join.findViewById(R.id.join_btn).performClick();
            // joined, his phone stores the group's chat and opens it
            OrgStructActivityTest.waitFor(() -> shadowOf(join).peekNextStartedActivity() != null, 400);
            assertTrue(((List<?>) rows(ChatService.GROUPS).get(0).get("members")).contains("503"));
        } finally {
            com.belrebex.uban.ApiConfig.QRCODE_HOST = host;
        }
    }

    /** The group's details, opened from its chat, list four members, Wu Hao among them. */
    private void detailsListWuHao(Intent opened) throws Exception {
        chat = Robolectric.buildActivity(ChatDetailActivity.class, opened).setup();
        listsWuHao(details(chat.get()).findViewById(R.id.avatar_layout));
    }

    /** The details' avatars come to four members, Wu Hao among them. */
    private static void listsWuHao(android.view.ViewGroup avatars) throws Exception {
        waitFor(() -> avatars.getChildCount() == 4);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            names.add(((android.widget.TextView) avatars.getChildAt(i).findViewById(R.id.user_name)).getText().toString());
        }
        assertTrue(names.toString(), names.contains("Wu Hao"));
    }

    /** Signs out whoever is signed in and signs the mobile's user in on the login screen; his main screen opens. */
    private static void signIn(String mobile, String password) throws Exception {
        com.zendarel.account.AccountManager2.getInstance().logoutAndClearToken(false);
        com.belrebex.qoffice.biz.login.LoginActivity login = Robolectric.buildActivity(
                com.belrebex.qoffice.biz.login.LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.tvPhone)).setText(mobile);
        ((EditText) login.findViewById(R.id.tvPasswd)).setText(password);
        ButterKnifeTaps.enable();
        login.findViewById(R.id.ib_submit).performClick();
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        Robolectric.buildActivity(com.belrebex.qoffice.biz.main.MainActivity.class, shadowOf(login).getNextStartedActivity()).setup();
    }

    /** The code of a group the server no longer holds (dissolved since it was shared) says the group does not exist. */
    @Test
    public void aDissolvedGroupsScannedCodeSaysTheGroupDoesNotExist() throws Exception {
        String host = com.belrebex.uban.ApiConfig.QRCODE_HOST;
        com.belrebex.uban.ApiConfig.QRCODE_HOST = "office.example";
        try {
            com.belrebex.qoffice.biz.qrcode.QrcodeActivity scan =
                    Robolectric.buildActivity(com.belrebex.qoffice.biz.qrcode.QrcodeActivity.class).setup().get();
            com.belrebex.qoffice.biz.qrcode.QrcodeActivityTest.pick(scan, com.belrebex.qoffice.biz.qrcode.QrcodeActivityTest
                    .picture("https://office.example/group_code?groupId=700002&userId=502&token=token-700002"));
            Robolectric.buildActivity(AddGroupActivity.class, shadowOf(scan).getNextStartedActivity()).setup();
            OrgStructActivityTest.waitFor(() -> org.robolectric.shadows.ShadowToast.getLatestToast() != null, 400);
            assertEquals(scan.getString(com.belrebex.base.R.string.GROUP_NOT_EXIST),
                    org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        } finally {
            com.belrebex.uban.ApiConfig.QRCODE_HOST = host;
        }
    }

    /** Lin Wei's organisations (1001 Harbour Works, 1002 River Farms), as the login's organisation list keeps them. */
    private static void organisations(Long... ids) {
        for (long id : ids) {
            com.belrebex.qoffice.biz.contacts.model.OrganizationVo org = new com.belrebex.qoffice.biz.contacts.model.OrganizationVo();
            org.id = id;
            org.name = id == 1001L ? "Harbour Works" : "River Farms";
            org.pinyin = org.name.toLowerCase();
            com.belrebex.component.AppContext.getInstance().getOrgManager().saveOrganization(org);
        }
        com.belrebex.qoffice.biz.contacts.data.impl.OrgCacheManager.getInstance().setOrgIds(Arrays.asList(ids), null);
    }

    /** The create screen with its members, its type screen opened (for its result). */
    private CreateGroupActivity createWith(UserVo... members) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CreateGroupActivity.class);
        IntentWrapper.putExtra(intent, "data", new ArrayList<>(Arrays.asList(members)));
        CreateGroupActivity create = Robolectric.buildActivity(CreateGroupActivity.class, intent).setup().get();
        create.findViewById(R.id.group_type_layout).performClick();
        return create;
    }

    /**
     * Two colleagues of one organisation, with Lin Wei as the picker adds him (last, no organisation): the screen
     * lists him first and offers the internal group of that organisation, which the server gets.
     */
    @Test
    public void colleaguesOfOneOrganisationMakeItsInternalGroup() throws Exception {
        organisations(1001L);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CreateGroupActivity.class);
        IntentWrapper.putExtra(intent, "data", new ArrayList<>(Arrays.asList(user(502, "Chen Yu", 1001),
                user(503, "Wu Hao", 1001), user(501, "Lin Wei", 0))));
        CreateGroupActivity create = Robolectric.buildActivity(CreateGroupActivity.class, intent).setup().get();
        android.view.ViewGroup avatars = create.findViewById(R.id.avatar_layout);
        assertEquals("Lin Wei", ((android.widget.TextView) avatars.getChildAt(0).findViewById(R.id.user_name)).getText().toString());
        assertTrue(((android.widget.TextView) create.findViewById(R.id.group_type_name)).getText().toString().contains("Harbour Works"));
        create.findViewById(R.id.submit).performClick();
        waitFor(() -> rows(ChatService.GROUPS).size() == 1);
        assertEquals(5L, rows(ChatService.GROUPS).get(0).get("groupType"));
        assertEquals(1001L, rows(ChatService.GROUPS).get(0).get("orgId"));
    }

    /** Members of two organisations: the internal group's organisation is picked (SelectCreateGroupOrgActivity). */
    @Test
    public void anInternalGroupOfThePickedOrganisation() throws Exception {
        organisations(1001L, 1002L);
        CreateGroupActivity create = createWith(user(502, "Chen Yu", 1001), user(501, "Lin Wei", 1001), user(503, "Wu Hao", 1002));
        org.robolectric.shadows.ShadowActivity.IntentForResult asked = shadowOf(create).getNextStartedActivityForResult();
        CreateGroupTypeActivity type = Robolectric.buildActivity(CreateGroupTypeActivity.class, asked.intent).setup().get();
        ButterKnifeTaps.enable();
        type.findViewById(R.id.native_group).performClick();
        org.robolectric.shadows.ShadowActivity.IntentForResult pick = shadowOf(type).getNextStartedActivityForResult();
        SelectCreateGroupOrgActivity orgs = Robolectric.buildActivity(SelectCreateGroupOrgActivity.class, pick.intent).setup().get();
        android.widget.ListView list = orgs.findViewById(R.id.select_list);
        assertEquals(2, list.getAdapter().getCount());
        list.performItemClick(null, 1, 1);
        // Chen Yu is not of River Farms: confirmed, he leaves
        waitFor(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() != null
                && org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.base_dialog_confirm) != null);
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.base_dialog_confirm).performClick();
        assertEquals(1002L, shadowOf(orgs).getResultIntent().getLongExtra("orgId", 0));

        shadowOf(type).receiveResult(pick.intent, android.app.Activity.RESULT_OK, shadowOf(orgs).getResultIntent());
        assertEquals(5, shadowOf(type).getResultIntent().getIntExtra("type", 0));
        assertEquals(1002L, shadowOf(type).getResultIntent().getLongExtra("orgId", 0));
    }

    /**
     * The group's type on the create screen: an internal group of Lin Wei's organisation lists the member from
     * outside it for removal (all of them on SelectAllMemberActivity), and, confirmed, the group is made as one.
     */
    @Test
    public void anInternalGroupIsMadeForTheOrganisation() throws Exception {
        organisations(1001L);
        CreateGroupActivity create = createWith(user(502, "Chen Yu", 1001), user(501, "Lin Wei", 1001), user(200777, "Zhou Lan", 0));
        org.robolectric.shadows.ShadowActivity.IntentForResult asked = shadowOf(create).getNextStartedActivityForResult();
        CreateGroupTypeActivity type = Robolectric.buildActivity(CreateGroupTypeActivity.class, asked.intent).setup().get();
        assertFalse(type.isFinishing());
        ButterKnifeTaps.enable();
        type.findViewById(R.id.native_group).performClick();
        // after the progress dialog of the contacts' look-up, the confirm listing who leaves
        waitFor(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() != null
                && org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.layout) != null);
        android.app.Dialog confirm = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        ((android.view.View) confirm.findViewById(R.id.layout).getParent()).performClick();
        SelectAllMemberActivity removed = Robolectric.buildActivity(SelectAllMemberActivity.class,
                shadowOf(type).getNextStartedActivity()).setup().get();
        assertEquals(1, ((android.support.v7.widget.RecyclerView) removed.findViewById(R.id.list)).getAdapter().getItemCount());

        confirm.findViewById(R.id.base_dialog_confirm).performClick();
        assertEquals(android.app.Activity.RESULT_OK, shadowOf(type).getResultCode());
        shadowOf(create).receiveResult(asked.intent, android.app.Activity.RESULT_OK, shadowOf(type).getResultIntent());
        ((EditText) create.findViewById(R.id.group_name)).setText("Quay office");
        create.findViewById(R.id.submit).performClick();
        waitFor(() -> rows(ChatService.GROUPS).size() == 1);
        assertEquals(5L, rows(ChatService.GROUPS).get(0).get("groupType"));
        assertEquals(1001L, rows(ChatService.GROUPS).get(0).get("orgId"));
    }
}
