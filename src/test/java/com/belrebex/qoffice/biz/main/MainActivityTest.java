package com.belrebex.qoffice.biz.main;

import android.content.Intent;
import android.support.v4.app.Fragment;

import com.belrebex.base.core.ButterKnifeTaps;
import com.belrebex.haxc.R;
import com.belrebex.qoffice.SignedIn;
import com.belrebex.qoffice.biz.circle.WorkCircleFragment;
import com.belrebex.qoffice.biz.enterpriseserve.MyselfFragment;
import com.belrebex.qoffice.biz.main.contacts.ContactsTab;
import com.belrebex.qoffice.biz.login.LoginActivity;
import com.belrebex.qoffice.biz.main.fragment.MessageFragment;
import com.belrebex.qoffice.biz.main.fragment.MessageFragmentTest;
import com.belrebex.qoffice.biz.persondetail.activity.PersonDetailActivityTest;
import com.belrebex.qoffice.biz.setting.activity.SettingActivity;
import com.zendarel.account.AccountManager2;
import com.chinamobile.mcloud.common.sdk.MCloudSDK;
import com.zendarel.account.CloudDiskManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import stubs.backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The main screen: signed in, it opens with its four tabs and switches between them; the messages tab's
 * dot follows the unread messages (a chat put on top among them, and goes with the deleted chat); logging out from the settings returns to the login screen.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private BackendServer server;

    @Before
    public void start() throws Exception {
        server = SignedIn.start();
        ButterKnifeTaps.enable();
    }

    @After
    public void stop() {
        // the screens a test opened stop listening (EventBus) and drop their calls, as when they close
        for (int i = opened.size() - 1; i >= 0; i--) {
            opened.get(i).pause().stop().destroy();
        }
        SignedIn.stop(server);
    }

    private static Fragment shown(MainActivity main) {
        ShadowLooper.idleMainLooper();
        main.getSupportFragmentManager().executePendingTransactions();
        // the tab host keeps the tabs left, hidden
        for (Fragment tab : main.getSupportFragmentManager().getFragments()) {
            if (tab.getId() == android.R.id.tabcontent && !tab.isHidden()) return tab;
        }
        return null;
    }

    /** As the launcher opens it for a signed-in account (MainActivity.launch: no extras). */
    private MainActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        return open(MainActivity.class, intent);
    }

    private final java.util.List<org.robolectric.android.controller.ActivityController<?>> opened = new java.util.ArrayList<>();

    private <T extends android.app.Activity> T open(Class<T> type, Intent intent) {
        org.robolectric.android.controller.ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        opened.add(controller);
        return controller.get();
    }

    @Test
    public void opensWithItsTabsAndSwitches() {
        MainActivity main = open();

        assertTrue(shown(main) instanceof MessageFragment);
        main.findViewById(R.id.tab_contacts).performClick();
        assertTrue(shown(main) instanceof ContactsTab);
        main.findViewById(R.id.tab_agenda).performClick();
        assertTrue(shown(main) instanceof WorkCircleFragment);
        main.findViewById(R.id.tab_service).performClick();
        assertTrue(shown(main) instanceof MyselfFragment);
        main.findViewById(R.id.tab_message).performClick();
        assertTrue(shown(main) instanceof MessageFragment);
    }

    /** The work circle's floating button shows with its tab only, not over the tabs opened after it. */
    @Test
    public void theCirclesFloatingButtonShowsOnItsTabOnly() {
        MainActivity main = open();
        android.view.View button = main.findViewById(R.id.float_action_layout);
        main.findViewById(R.id.tab_agenda).performClick();
        shown(main);
        assertEquals(android.view.View.VISIBLE, button.getVisibility());
        main.findViewById(R.id.tab_contacts).performClick();
        shown(main);
        assertEquals(android.view.View.GONE, button.getVisibility());
        main.findViewById(R.id.tab_agenda).performClick();
        shown(main);
        assertEquals(android.view.View.VISIBLE, button.getVisibility());
    }

    /** The service tab's settings, logout confirmed: the login screen opens, the main screen closes, signed out. */
    @Test
    public void logoutReturnsToTheLoginScreen() {
        // no cloud settings: the cloud backup SDK was never readied (as in a new process), and logging out passes it by
        MCloudSDK.getInstance().isLoggedIn = false;
        ReflectionHelpers.setField(MCloudSDK.getInstance(), "context", null);
        ReflectionHelpers.setField(MCloudSDK.getInstance(), "hasInit", false);
        ReflectionHelpers.setField(CloudDiskManager.getInstance(), "initialized", false);
        MainActivity main = open();
        main.findViewById(R.id.tab_service).performClick();
        Fragment me = shown(main);
        me.getView().findViewById(R.id.setting_btn).performClick();
        Intent settingIntent = shadowOf(main).getNextStartedActivity();
        assertNotNull(settingIntent);
        assertEquals(SettingActivity.class.getName(), settingIntent.getComponent().getClassName());

        SettingActivity setting = open(SettingActivity.class, settingIntent);
        ButterKnifeTaps.enable();
        setting.findViewById(R.id.logout_layout).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.base_dialog_confirm).performClick();
        ShadowLooper.idleMainLooper();

        Intent login = shadowOf(setting).getNextStartedActivity();
        assertNotNull(login);
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertFalse(AccountManager2.getInstance().isLogin());
        assertTrue(main.isFinishing());
        assertTrue(setting.isFinishing());
    }

    /** Messages that the server pushes while the main screen is open: the messages tab's dot counts them. */
    @Test
    public void messageDotFollowsUnreadMessages() throws Exception {
        MainActivity main = open();
        android.widget.TextView dot = main.findViewById(R.id.tab_message_dot);
        long time = System.currentTimeMillis() - 86400000L;
        MessageFragmentTest.pushText(server, "503", "Zhou Min", "See you at ten", 9101L, time);
        MessageFragmentTest.pushText(server, "503", "Zhou Min", "Or at eleven?", 9102L, time + 1000);
        MessageFragmentTest.waitFor(() -> "2".contentEquals(dot.getText()));
        assertEquals(android.view.View.VISIBLE, dot.getVisibility());

        // put on top from its row's sheet, the chat still counts: a third message makes it 3
        android.widget.ListView list = main.findViewById(android.R.id.list);
        MessageFragmentTest.waitFor(() -> list.getCount() == list.getHeaderViewsCount() + 1);
        MessageFragmentTest.pinFirstRow(list);
        MessageFragmentTest.waitFor(() -> com.zendarel.repo.RepoProvider.getInstance().getImRepo().getConversation("503").isMuted());
        MessageFragmentTest.pushText(server, "503", "Zhou Min", "Or at noon?", 9103L, time + 2000);
        MessageFragmentTest.waitFor(() -> "3".contentEquals(dot.getText()) && dot.getVisibility() == android.view.View.VISIBLE);

        // the chat deleted: nothing unread is left, the dot goes
        com.zendarel.repo.RepoProvider.getInstance().getImRepo().deleteGroupLocal("503");
        MessageFragmentTest.waitFor(() -> dot.getVisibility() != android.view.View.VISIBLE);
    }

    /**
     * A VPMN waiting for the organisation: the main screen offers it, its words and keys on the offer's own background
     * (drawn as a device draws), not on the dimmed screen behind.
     */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void aWaitingVpmnIsOfferedOnItsOwnBackground() throws Exception {
        server.register("GxOpenEsop", "checkGxGroupOrderVPMN", call -> stubs.backend.Reply.ok(
                new stubs.backend.Wire.Struct("", "", "", "", false, java.util.Arrays.asList(new stubs.backend.Wire.Struct("V1", "Harbour Works VPMN"))),
                new stubs.backend.Wire.Struct(0, "")));
        try {
            open();
            MessageFragmentTest.waitFor(() -> ShadowDialog.getLatestDialog() instanceof com.zendarel.dialog.VpmnDialog);
            ShadowLooper.idleMainLooper();
            android.view.View window = ShadowDialog.getLatestDialog().getWindow().getDecorView();
            android.view.View offer = ((android.view.ViewGroup) window.findViewById(android.R.id.content)).getChildAt(0);
            android.graphics.Bitmap drawn = android.graphics.Bitmap.createBitmap(window.getWidth(), window.getHeight(), android.graphics.Bitmap.Config.ARGB_8888);
            window.draw(new android.graphics.Canvas(drawn));
            int[] at = new int[2];
            offer.getLocationInWindow(at);
            assertEquals(0xFF, android.graphics.Color.alpha(drawn.getPixel(at[0] + 1, at[1] + 1)));
            // its words read on it, the white agreement among them (on the brand blue: 2.9 and 3.9)
            for (int id : new int[]{R.id.close, R.id.name_tv, R.id.read_tv}) {
                android.widget.TextView words = offer.findViewById(id);
                double contrast = PersonDetailActivityTest.contrast(ShadowDialog.getLatestDialog(), words);
                assertTrue(words.getText() + ": " + contrast, contrast >= 4.5);
            }
            // and its agreement's tick box shows on it, unticked and ticked (dark on it: 1.5)
            android.widget.CheckBox tick = offer.findViewById(R.id.bind_cb);
            for (int i = 0; i < 2; i++, tick.performClick(), ShadowLooper.idleMainLooper()) {
                double contrast = PersonDetailActivityTest.contrast(ShadowDialog.getLatestDialog(), tick);
                assertTrue("ticked " + tick.isChecked() + ": " + contrast, contrast >= 3);
            }
        } finally {
            // the offer notes when it was made
            com.belrebex.base.core.utils.PreferenceUtils.getInstance().remove2("vpmn_req_time");
        }
    }

    /**
     * Lin Wei in a second organisation: the service tab's switch lists both, picking the other makes it current,
     * and the switch screen answers that the organisation changed.
     */
    @Test
    public void switchingTheOrganisation() throws Exception {
        java.util.Map<String, Object> second = new java.util.LinkedHashMap<>(server.data().first("users", "uid", "501"));
        second.put("orgId", "1002");
        second.put("deptId", "");
        server.data().table("users").add(second);
        com.zendarel.repo.RepoProvider.getInstance().getContactGroupRepo().syncContacts(true);
        MessageFragmentTest.waitFor(() -> AccountManager2.getInstance().getSortedOrganizations().size() == 2);

        MainActivity main = open();
        main.findViewById(R.id.tab_service).performClick();
        ButterKnifeTaps.enable();
        shown(main).getView().findViewById(R.id.switch_btn).performClick();
        Intent switchIntent = shadowOf(main).getNextStartedActivity();
        assertNotNull(switchIntent);
        assertEquals(SelectOrgActivity.class.getName(), switchIntent.getComponent().getClassName());

        SelectOrgActivity select = open(SelectOrgActivity.class, switchIntent);
        android.widget.ListView list = select.findViewById(R.id.select_list);
        assertEquals(2, list.getAdapter().getCount());
        int other = ((com.belrebex.qoffice.biz.contacts.model.OrganizationVo) list.getAdapter().getItem(0)).id == SignedIn.ORG ? 1 : 0;
        shadowOf(list).performItemClick(other);

        assertEquals(1002L, AccountManager2.getInstance().getCurrentOrgId());
        assertTrue(select.isFinishing());
        assertEquals(android.app.Activity.RESULT_OK, shadowOf(select).getResultCode());
    }

    /**
     * Settings > Security > Forget gesture, confirmed: signed out, the open main screen takes the relaunch and opens the
     * login screen with his number, so that his sign-in asks him for a new gesture.
     */
    @Test
    public void aForgottenGestureSignsOutToTheLoginWithHisNumber() throws Exception {
        com.belrebex.base.core.utils.PreferenceUtils prefs = com.belrebex.base.core.utils.PreferenceUtils.getInstance();
        prefs.putString2("lock_key", "0125");
        prefs.putBoolean2("HasGesture", true);
        prefs.putBoolean2("isCurrentRunningForeground", true);
        com.belrebex.base.core.utils.SessionManager.getInstance().setPhone("13800000001");
        org.robolectric.android.controller.ActivityController<MainActivity> main =
                Robolectric.buildActivity(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).setup();
        opened.add(main);
        main.get().findViewById(R.id.tab_service).performClick();
        shown(main.get()).getView().findViewById(R.id.setting_btn).performClick();
        SettingActivity setting = open(SettingActivity.class, shadowOf(main.get()).getNextStartedActivity());
        ButterKnifeTaps.enable();
        setting.findViewById(R.id.security_layout).performClick();
        android.app.Activity security = open(com.belrebex.qoffice.biz.setting.activity.SecurityActivity.class,
                shadowOf(setting).getNextStartedActivity());
        ButterKnifeTaps.enable();
        security.findViewById(R.id.setting_security_gesture_forget).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.base_dialog_confirm).performClick();
        ShadowLooper.idleMainLooper();

        Intent relaunch = shadowOf(security).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), relaunch.getComponent().getClassName());
        // one main screen a task: the system clears the settings above it and hands it the intent
        assertEquals(android.content.pm.ActivityInfo.LAUNCH_SINGLE_TASK, RuntimeEnvironment.getApplication()
                .getPackageManager().getActivityInfo(relaunch.getComponent(), 0).launchMode);
        main.newIntent(relaunch);
        Intent login = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals("handLock", login.getStringExtra("fromWhere"));
        assertEquals("13800000001", login.getStringExtra("phone"));
        assertFalse(prefs.getBoolean("HasGesture"));
        prefs.putBoolean2("isCurrentRunningForeground", false);
    }
}
