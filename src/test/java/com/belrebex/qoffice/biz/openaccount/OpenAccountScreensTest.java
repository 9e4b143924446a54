/*
 * Exercises the open-account screens in Robolectric against a signed-in BackendServer whose
 * ACCOUNTS table is seeded with one account, oa-9, before each test. Tests start screens from a
 * plain host Activity through the launch or start helpers, take the intent Robolectric recorded
 * with getNextStartedActivity, and build the target activity from it. They then tap views and poll
 * with waitFor until the server tables or the local open-account DAO change. The DAO is cleared
 * before and after each test, so a follow made in one test does not reach another test's followed
 * list, and the detail helper rewrites the account's introduce before each open so a wait can tell
 * a fresh load from an earlier one.
 */
package com.belrebex.qoffice.biz.openaccount;

import static com.belrebex.qoffice.biz.contacts.orgstruct.OrgStructActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import com.belrebex.base.core.ButterKnifeTaps;
import com.belrebex.component.AppContext;
import com.belrebex.haxc.R;
import com.belrebex.qoffice.biz.work.WorkFragmentTest;
import com.belrebex.qoffice.biz.work.OpenScreens;
import com.zendarel.remote.CollectionServiceImplTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import stubs.backend.BackendServer;
import stubs.backend.Reply;
import stubs.backend.services.OpenAccountService;

/**
 * The open accounts: an account's detail (OpenAccountDetailActivity.launch) shows it as the backend stand-in
 * has it, following it there keeps it on the server and in the followed list (OpenAccountMainActivity).
 */
@RunWith(RobolectricTestRunner.class)
public class OpenAccountScreensTest {
    private BackendServer server;

    @Before
    public void start() throws Exception {
        OpenScreens.track();
        server = WorkFragmentTest.startSignedIn();
        ButterKnifeTaps.enable();
        // Emptied first so the followed list starts with no rows; the list checks below expect
        // exactly one.
        AppContext.getInstance().getOpenAccountDao().clear();
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("openId", "oa-9");
        row.put("name", "Harbour News");
        row.put("introduce", "Port notices");
        row.put("owner", "Harbour Works Ltd");
        // Tests that need the page's menu add a function value to this same row later, through
        // server.data().first.
        row.put("type", 1L);
        server.data().table(OpenAccountService.ACCOUNTS).add(row);
    }

    @After
    public void end() {
        OpenScreens.destroy();
        // the followed accounts are kept in the account's preferences: the followed one goes
        AppContext.getInstance().getOpenAccountDao().removeAccount("oa-9");
        AppContext.getInstance().getOpenAccountDao().clear();
        CollectionServiceImplTest.stop(server);
    }

    @Test
    public void followsAnAccountFromItsDetailAndListsIt() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        OpenAccountDetailActivity.launch(host, "oa-9");
        // launch only starts an activity from the host, and Robolectric records the intent instead
        // of opening the screen, so the test builds the detail screen from that intent.
        Intent detail = shadowOf(host).getNextStartedActivity();
        OpenAccountDetailActivity activity = Robolectric.buildActivity(OpenAccountDetailActivity.class, detail).setup().get();
        TextView name = activity.findViewById(R.id.as_name);
        // The name arrives from the server after setup, so the test polls for it instead of
        // asserting at once.
        waitFor(() -> "Harbour News".equals(name.getText().toString()));
        assertEquals("Port notices", ((TextView) activity.findViewById(R.id.as_introduce)).getText().toString());

        activity.findViewById(R.id.ib_submit).performClick();
        // ib_submit follows the account, and the FOLLOWERS table is polled until a row for oa-9
        // exists before its uid is checked.
        waitFor(() -> !server.data().find(OpenAccountService.FOLLOWERS, "openId", "oa-9").isEmpty());
        assertEquals("501", server.data().find(OpenAccountService.FOLLOWERS, "openId", "oa-9").get(0).get("uid"));
        // The account reaches the local DAO separately from the server row, so a second wait
        // covers it before the list is opened.
        waitFor(() -> AppContext.getInstance().getOpenAccountDao().getAccount("oa-9") != null);

        OpenAccountMainActivity.launch(host);
        Intent list = shadowOf(host).getNextStartedActivity();
        assertNotNull(list);
        OpenAccountMainActivity main = Robolectric.buildActivity(OpenAccountMainActivity.class, list).setup().get();
        ListView accounts = main.findViewById(R.id.asm_listview);
        // The adapter is set asynchronously, so the wait checks both that it exists and that it
        // holds the one followed account.
        waitFor(() -> accounts.getAdapter() != null && accounts.getAdapter().getCount() == 1);
    }

    @Test
    public void aFollowedAccountShowsItsMessagesReceived() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        OpenAccountDetailActivity.launch(host, "oa-9");
        OpenAccountDetailActivity activity = Robolectric.buildActivity(OpenAccountDetailActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        TextView name = activity.findViewById(R.id.as_name);
        waitFor(() -> "Harbour News".equals(name.getText().toString()));
        activity.findViewById(R.id.ib_submit).performClick();
        // The receive switch is only checked once the follow has made it shown.
        CompoundButton receive = activity.findViewById(R.id.as_recivemessage);
        waitFor(receive::isShown);
        // not muted: its messages come in
        assertTrue(receive.isChecked());
    }

    @Test
    public void aMutedAccountStaysMutedWhenItsDetailIsOpenedAgain() throws Exception {
        // Records each mute call's second argument; CopyOnWriteArrayList lets waitFor read the
        // list while the handler adds to it, with no locking.
        List<Object> mutes = new CopyOnWriteArrayList<>();
        server.register("IcOpenAccount", "mute", call -> {
            mutes.add(call.arg(1));
            return Reply.ok();
        });
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // Each detail call gives the account a different introduce, so each of the three opens
        // below waits for its own load and not for text an earlier screen showed.
        detail(host, "Port notices").findViewById(R.id.ib_submit).performClick();
        waitFor(() -> AppContext.getInstance().getOpenAccountDao().getAccount("oa-9") != null);
        // the user turns its messages off
        detail(host, "Tide tables").findViewById(R.id.as_recivemessage).performClick();
        // Tapping the switch on a followed account must reach the server as a mute call with 1L as
        // its second argument.
        waitFor(() -> mutes.contains(1L));

        // Opened a third time, the switch must read back unchecked and the DAO entry must have
        // isMute set, so the muted state survives a fresh screen.
        CompoundButton receive = detail(host, "Storm warnings").findViewById(R.id.as_recivemessage);
        assertFalse(receive.isChecked());
        assertTrue(AppContext.getInstance().getOpenAccountDao().getAccount("oa-9").isMute);
        // the server was last told mute 1
        assertEquals(1L, mutes.get(mutes.size() - 1));
    }

    /** Unfollowed from its page's menu (an account that offers it, function 4): the server no longer has him following it. */
    @Test
    public void anAccountUnfollowedFromItsPageIsNoLongerFollowedOnTheServer() throws Exception {
        // Set on the seeded row before any open, so every detail load in this test carries a
        // function value of 4.
        server.data().first(OpenAccountService.ACCOUNTS, "openId", "oa-9").put("function", 4L);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        detail(host, "Port notices").findViewById(R.id.ib_submit).performClick();
        waitFor(() -> AppContext.getInstance().getOpenAccountDao().getAccount("oa-9") != null);
        // Exactly one follower row exists before unfollowing, so the empty check at the end proves
        // a removal.
        assertEquals(1, server.data().find(OpenAccountService.FOLLOWERS, "openId", "oa-9").size());

        OpenAccountDetailActivity page = detail(host, "Tide tables");
        // more opens a popup window; its content view's second child is tapped, and then the
        // confirm button of the dialog that follows.
        page.findViewById(R.id.more).performClick();
        ((android.view.ViewGroup) shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView()).getChildAt(1).performClick(); // clear the messages, unfollow
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(com.belrebex.base.R.id.base_dialog_confirm).performClick();
        // The page finishes itself once the unfollow is done, and only then is the server table
        // checked.
        waitFor(page::isFinishing);
        assertTrue(server.data().find(OpenAccountService.FOLLOWERS, "openId", "oa-9").isEmpty());
    }

    /** Opens the account's detail once the server's introduce reads introduce, and waits until it shows it. */
    private OpenAccountDetailActivity detail(Activity host, String introduce) throws Exception {
        // The row is changed on the server before launch, so the load the new screen makes reads
        // the new text.
        server.data().first(OpenAccountService.ACCOUNTS, "openId", "oa-9").put("introduce", introduce);
        OpenAccountDetailActivity.launch(host, "oa-9");
        OpenAccountDetailActivity activity = Robolectric.buildActivity(OpenAccountDetailActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        TextView shown = activity.findViewById(R.id.as_introduce);
        waitFor(() -> introduce.equals(shown.getText().toString()));
        return activity;
    }

    /** A followed account's chat, opened from the followed list, leads by its title's right key to the account's page. */
    @Test
    public void aFollowedAccountsChatOpensTheAccountsPage() throws Exception {
        // Saved straight into the DAO with no server follow, which is enough for the followed list
        // to show the account.
        com.belrebex.qoffice.biz.openaccount.model.OpenAccountVo followed = new com.belrebex.qoffice.biz.openaccount.model.OpenAccountVo();
        followed.openId = "oa-9";
        followed.name = "Harbour News";
        AppContext.getInstance().getOpenAccountDao().saveAccount(followed);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        OpenAccountMainActivity.launch(host);
        OpenAccountMainActivity main = Robolectric.buildActivity(OpenAccountMainActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        ListView accounts = main.findViewById(R.id.asm_listview);
        waitFor(() -> accounts.getAdapter() != null && accounts.getAdapter().getCount() == 1);
        // performItemClick needs a row view, so one is built from the adapter for position 0 and
        // passed with id 0.
        accounts.performItemClick(accounts.getAdapter().getView(0, null, accounts), 0, 0);
        com.belrebex.qoffice.biz.im.ChatDetailActivity chat = Robolectric.buildActivity(com.belrebex.qoffice.biz.im.ChatDetailActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();

        chat.findViewById(R.id.chat_detail_right).performClick();
        Intent next = shadowOf(chat).getNextStartedActivity();
        // The intent recorded from the chat is checked by class name before a detail screen is
        // built from it.
        assertEquals(OpenAccountDetailActivity.class.getName(), next.getComponent().getClassName());
        OpenAccountDetailActivity page = Robolectric.buildActivity(OpenAccountDetailActivity.class, next).setup().get();
        waitFor(() -> "Port notices".equals(((TextView) page.findViewById(R.id.as_introduce)).getText().toString()));
    }

    /** Unfollowed on the page its own chat opened: the user goes back to the messages tab, not to the unfollowed account's chat. */
    @Test
    public void anAccountUnfollowedFromItsChatsPageGoesBackToTheMessagesTab() throws Exception {
        server.data().first(OpenAccountService.ACCOUNTS, "openId", "oa-9").put("function", 4L);
        com.belrebex.qoffice.biz.openaccount.model.OpenAccountVo followed = new com.belrebex.qoffice.biz.openaccount.model.OpenAccountVo();
        followed.openId = "oa-9";
        followed.name = "Harbour News";
        AppContext.getInstance().getOpenAccountDao().saveAccount(followed);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The chat is opened straight from the host, so the account's page below is reached only
        // through the chat.
        com.belrebex.qoffice.biz.im.ChatDetailActivity.start(host, "oa-9", 3, false);
        com.belrebex.qoffice.biz.im.ChatDetailActivity chat = Robolectric.buildActivity(com.belrebex.qoffice.biz.im.ChatDetailActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        chat.findViewById(R.id.chat_detail_right).performClick();
        OpenAccountDetailActivity page = Robolectric.buildActivity(OpenAccountDetailActivity.class,
                shadowOf(chat).getNextStartedActivity()).setup().get();
        waitFor(() -> "Port notices".equals(((TextView) page.findViewById(R.id.as_introduce)).getText().toString()));

        page.findViewById(R.id.more).performClick();
        ((android.view.ViewGroup) shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView()).getChildAt(1).performClick(); // clear the messages, unfollow
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(com.belrebex.base.R.id.base_dialog_confirm).performClick();
        waitFor(page::isFinishing);
        // After finishing, the page records one more start: MainActivity with a launch_type extra
        // of 5, read with a default of 0 so a missing extra fails the check.
        Intent next = shadowOf(page).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(com.belrebex.qoffice.biz.main.MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(5, next.getIntExtra("launch_type", 0));
    }
}
