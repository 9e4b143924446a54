/*
 * Walks the settings pages against the backend stub, with uid 501 signed in and organisation 1001
 * current. It covers the settings page's rows, the basic, contacts, tab, privacy and notice
 * settings, the gesture lock, feedback and sharing, password and number changes, account closing
 * and the upgrade check. startSignedIn, open, signIn and draw are static so other test classes can
 * build the same state. show records each screen's controller, and end() destroys them newest
 * first before it stops the stub. tap clicks, idles the main looper and pops the intent that was
 * started, so tests move between screens by feeding that intent to show. waitFor covers results
 * that arrive asynchronously. Some tests change notice, contact or web-session preferences, which
 * outlive a test, and they remove those keys again.
 */
package com.belrebex.qoffice.biz.setting.activity;

import static com.belrebex.qoffice.biz.contacts.orgstruct.OrgStructActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.belrebex.base.core.ButterKnifeTaps;
import com.belrebex.base.core.utils.DensityUtils;
import com.belrebex.base.core.utils.PreferenceUtils;
import com.belrebex.base.core.utils.SessionManager;
import com.belrebex.component.AppContext;
import com.belrebex.component.widget.switchbutton.SwitchButton;
import com.belrebex.core.widget.ItemMenuView;
import com.belrebex.haxc.R;
import com.belrebex.qoffice.biz.contacts.model.ContactsSettingVO;
import com.belrebex.qoffice.biz.contacts.orgstruct.OrgStructActivity;
import com.belrebex.qoffice.biz.contacts.orgstruct.OrgStructActivityTest;
import com.belrebex.qoffice.biz.setting.handlock.LockActivity;
import com.belrebex.qoffice.biz.setting.handlock.LockPatternView;
import com.belrebex.qoffice.biz.setting.handlock.LockSetupActivity;
import com.belrebex.qoffice.upgrade.model.VersionUpgradeInfo;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import stubs.backend.BackendData;
import stubs.backend.BackendServer;
import stubs.backend.Wire;
import stubs.backend.services.UpgradeService;
import stubs.backend.services.UserStorageCenterService;

/**
 * The settings pages as the "me" tab opens them (SettingActivity.start and the rows' starters), signed in
 * as Lin Wei (501) against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {
    /**
     * The backend stub for the current test. start() starts it and end() stops it.
     */
    private BackendServer server;

    /** The backend stand-in, Lin Wei (501) signed in with his organisation 1001 current. */
    public static BackendServer startSignedIn() throws Exception {
        // The app context and the account manager singleton are set up before the stub's sign-in
        // runs.
        AppContext.init(RuntimeEnvironment.getApplication());
        AccountManager2.getInstance();
        BackendServer server = CollectionServiceImplTest.startAndSignIn();
        AccountManager2.getInstance().setUserInfo(System.currentTimeMillis(), "501");
        AccountManager2.getInstance().setUserName("Lin Wei");
        AccountManager2.getInstance().setCurrentOrgId(1001L);
        // the session of the login (the app's login keeps its token)
        SessionManager.getInstance().setPhone("13800000001");
        // Copies the token the stub issued to uid 501 into the session, so the app's calls carry
        // what the stub expects.
        SessionManager.getInstance().setToken(BackendData.text(server.data().first("users", "uid", "501"), "loginToken"));
        return server;
    }

    /**
     * A null intent becomes a plain explicit intent for the type. The controller is not kept, so
     * nothing here destroys the screen later.
     */
    public static <T extends Activity> T open(Class<T> type, Intent intent) {
        if (intent == null) intent = new Intent(RuntimeEnvironment.getApplication(), type);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * Controllers of the screens opened through show, in opening order.
     */
    private final java.util.List<ActivityController<?>> opened = new java.util.ArrayList<>();

    /** As {@link #open}, the screen closed (destroyed) after the test. */
    private <T extends Activity> T show(Class<T> type, Intent intent) {
        if (intent == null) intent = new Intent(RuntimeEnvironment.getApplication(), type);
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        opened.add(controller);
        return controller.get();
    }

    /** Taps the view and answers the screen the tap started (its intent). */
    private static Intent tap(Activity from, int id) {
        from.findViewById(id).performClick();
        // Idling first lets a start posted to the main looper happen before the queue is read.
        shadowOf(Looper.getMainLooper()).idle();
        // This pops the next intent from the activity's queue. It returns null when nothing was
        // started, and each call removes what it returns.
        return shadowOf(from).getNextStartedActivity();
    }

    @Before
    public void start() throws Exception {
        // Taps are re-enabled before every test, because a tap in an earlier test may have left
        // them off.
        ButterKnifeTaps.enable();
        server = startSignedIn();
    }

    @After
    public void end() {
        // the screens a test opened stop listening (EventBus) and drop their calls, as when they close
        for (int i = opened.size() - 1; i >= 0; i--) {
            opened.get(i).pause().stop().destroy();
        }
        // (and the conversations a pushed message left in the chat repository, which outlives a test)
        com.belrebex.qoffice.biz.main.fragment.MessageFragmentTest.stop(server);
    }

    @Test
    public void theSettingsPageOpensEachSettingsScreen() {
        SettingActivity settings = show(SettingActivity.class, null);
        // Each tap pops its own intent, so the seven checks do not read one another's screens.
        assertEquals(BaseSettingActivity.class.getName(), tap(settings, R.id.base_setting_layout).getComponent().getClassName());
        assertEquals(SecurityActivity.class.getName(), tap(settings, R.id.security_layout).getComponent().getClassName());
        assertEquals(PrivacySettingActivity.class.getName(), tap(settings, R.id.privacy_setting_layout).getComponent().getClassName());
        assertEquals(ContactsSettingActivity.class.getName(), tap(settings, R.id.contacts_setting_layout).getComponent().getClassName());
        assertEquals(AboutActivity.class.getName(), tap(settings, R.id.about_layout).getComponent().getClassName());
        assertEquals(FeedbackActivity.class.getName(), tap(settings, R.id.feedback_layout).getComponent().getClassName());
        assertEquals(SettingCallActivity.class.getName(), tap(settings, R.id.call_setting_layout).getComponent().getClassName());
    }

    @Test
    public void basicSettingsSeedTheSignatureAndKeepTheSwitches() {
        // The controller is kept here, rather than going through show, because the test drives
        // pause and destroy itself.
        ActivityController<BaseSettingActivity> controller = Robolectric.buildActivity(BaseSettingActivity.class).setup();
        BaseSettingActivity basic = controller.get();
        // the signature is seeded with the user's name once; with the signature off the row says "close"
        assertTrue(PreferenceUtils.getInstance().getString("MsgSignCustom").contains("Lin Wei"));
        assertEquals(basic.getString(com.belrebex.base.R.string.close), basic.tvMsgSign.getText().toString());
        assertTrue(basic.btnBrowser.isChecked());

        basic.btnEarphone.setChecked(true);
        basic.btnBrowser.setChecked(false);
        basic.btnDoubleCard.setChecked(true);
        // The switches are read back only after pause, which is when they are written.
        controller.pause();
        assertTrue(PreferenceUtils.getInstance().getBoolean("EarPhone"));
        // set_browser is kept in the cache preferences, unlike the other two, and is read with a
        // default of true. Reading false proves it was written.
        assertFalse(PreferenceUtils.getCache().getBooleanOrDefault("set_browser", true));
        assertTrue(PreferenceUtils.getInstance().getBoolean("doublecard"));

        assertEquals(TabSettingActivity.class.getName(), tap(basic, R.id.def_tab_layout).getComponent().getClassName());
        assertEquals(ClearCacheActivity.class.getName(), tap(basic, R.id.clear_layout).getComponent().getClassName());
        controller.stop().destroy();
    }

    /** Basic settings: IP calls turned on, then the SMS signature on with no text: both rows say "close", as both now are. */
    @Test
    public void anEmptySignatureTurnsOffTheIpCallsRowToo() {
        ActivityController<BaseSettingActivity> controller = Robolectric.buildActivity(BaseSettingActivity.class).setup();
        BaseSettingActivity basic = controller.get();
        // Pausing before each sub-screen and resuming after it mirrors leaving and coming back,
        // and the rows show the new values on resume.
        controller.pause();
        ActivityController<IPSettingActivity> ip = Robolectric.buildActivity(IPSettingActivity.class, tap(basic, R.id.ip_call_container)).setup();
        ip.get().findViewById(R.id.switch_btn_ip).performClick();
        ip.pause().stop().destroy();
        controller.resume();
        // After IP calls are switched on, the row reads "open".
        assertEquals(basic.getString(com.belrebex.base.R.string.open), basic.tvIpSetting.getText().toString());
        controller.pause();
        ActivityController<MsgSignSettingActivity> sign = Robolectric.buildActivity(MsgSignSettingActivity.class, tap(basic, R.id.msg_sign_layout)).setup();
        sign.get().findViewById(R.id.switch_btn_msg_sign).performClick();
        ((EditText) sign.get().findViewById(R.id.et_msg_sign)).setText("");
        // The signature screen is closed with its switch on and its text empty, before the
        // settings page is resumed and its rows read again.
        sign.pause().stop().destroy();
        controller.resume();
        assertEquals(basic.getString(com.belrebex.base.R.string.close), basic.tvMsgSign.getText().toString());
        assertEquals(basic.getString(com.belrebex.base.R.string.close), basic.tvIpSetting.getText().toString());
        controller.pause().stop().destroy();
    }

    @Test
    public void theContactsSortIsKeptByNameOrByAdmin() {
        ActivityController<ContactsSortSettingActivity> controller =
                Robolectric.buildActivity(ContactsSortSettingActivity.class).setup();
        ContactsSortSettingActivity sort = controller.get();
        // nothing stored: by admin
        assertEquals(View.VISIBLE, sort.btnSortAdmin.getVisibility());
        assertEquals(View.GONE, sort.btnSortName.getVisibility());

        sort.findViewById(R.id.setting_contacts_sort_name).performClick();
        // The choice is stored on pause, and by-name is kept as sort value 1.
        controller.pause();
        ContactsSettingVO kept = PreferenceUtils.getInstance().getObject("contactsSetting", ContactsSettingVO.class);
        assertEquals(1, kept.getSort());

        // A second screen reads the stored choice back. show hands its teardown to end().
        ContactsSortSettingActivity again = show(ContactsSortSettingActivity.class, null);
        assertEquals(View.VISIBLE, again.btnSortName.getVisibility());
        assertEquals(View.GONE, again.btnSortAdmin.getVisibility());
        // Only the first screen is destroyed here.
        controller.stop().destroy();
    }

    /** Settings > Contacts > Update contacts brings the organisation's members to the phone. */
    @Test
    public void updatingTheContactsBringsTheOrganisationsMembers() throws Exception {
        SettingActivity settings = show(SettingActivity.class, null);
        ContactsSettingActivity contacts = show(ContactsSettingActivity.class, tap(settings, R.id.contacts_setting_layout));
        contacts.findViewById(R.id.setting_upgrade_contacts).performClick();
        // The expected count comes from the stub's users table for orgId 1001. The wait ends once
        // the local contacts database holds that many.
        int members = server.data().find("users", "orgId", "1001").size();
        OrgStructActivityTest.waitFor(() -> AppContext.getInstance().getContactsDbManager().getUsersByOrg(1001L).size() == members, 600);
    }

    /** Settings > Contacts > Show in the list, tapped, reads as what a department's list then shows: its members first. */
    @Test
    public void theContactsDisplayReadsAsTheOrderTheListShows() throws Exception {
        // Adds department 13 under department 11 to the stub, so department 11 holds both a
        // subdepartment and users.
        Map<String, Object> platform = new LinkedHashMap<>();
        platform.put("deptId", "13");
        platform.put("orgId", "1001");
        platform.put("name", "Platform");
        platform.put("parentId", "11");
        server.data().table("departments").add(platform);
        SettingActivity settings = show(SettingActivity.class, null);
        ActivityController<ContactsSettingActivity> controller =
                Robolectric.buildActivity(ContactsSettingActivity.class, tap(settings, R.id.contacts_setting_layout)).setup();
        TextView display = controller.get().findViewById(R.id.tvContactsDisplay);
        // The label is compared literally before the tap. The tap switches it to the other label.
        assertEquals("部门在前", display.getText().toString());
        controller.get().findViewById(R.id.setting_contacts_display).performClick();
        assertEquals("成员在前", display.getText().toString());
        controller.pause().stop().destroy();

        // The sync happens after the choice, so the org screen lists from a filled local database.
        OrgStructActivityTest.sync(server);
        OrgStructActivity engineering = show(OrgStructActivity.class, new Intent(RuntimeEnvironment.getApplication(), OrgStructActivity.class)
                .putExtra("orgId", 1001L).putExtra("departmentId", 11L).putExtra("name", "Engineering"));
        ListView list = engineering.findViewById(com.belrebex.base.R.id.listview);
        waitFor(() -> OrgStructActivityTest.indexOf(list, "dept Platform") >= 0);
        // With the display switched, the user's row comes before the subdepartment's row.
        assertTrue(OrgStructActivityTest.indexOf(list, "user Lin Wei") < OrgStructActivityTest.indexOf(list, "dept Platform"));
        // (the choice stays in the user's settings, which outlive the test)
        PreferenceUtils.getInstance().remove("contactsSetting");
    }

    /** The contacts tab made the default one: its row says so, and the main screen opens on it. */
    @Test
    public void aTabIsMadeTheDefaultOne() {
        TabSettingActivity tabs = show(TabSettingActivity.class, null);
        RecyclerView list = tabs.findViewById(R.id.recycle_view);
        // The rows have no holders until the list is laid out.
        layOut(list);
        // its rows name the main screen's tabs in their order (the third opens the work circle)
        String[] names = new String[4];
        for (int i = 0; i < 4; i++) names[i] = ((TextView) list.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.name_tv)).getText().toString();
        assertEquals("[消息, 通讯录, 工作圈, 我的]", Arrays.toString(names));
        // The contacts row is found by its label, not taken as index 1, so the loop finds it
        // wherever it sits.
        int contacts = 0;
        while (!tabs.getString(com.belrebex.base.R.string.tab_contacts).equals(((TextView) list
                .findViewHolderForAdapterPosition(contacts).itemView.findViewById(R.id.name_tv)).getText().toString())) {
            contacts++;
        }
        // Tapping its button makes this tab the default. The list is laid out again so the holder
        // is rebound with the new state.
        list.findViewHolderForAdapterPosition(contacts).itemView.findViewById(R.id.button).performClick();
        layOut(list);
        View button = list.findViewHolderForAdapterPosition(contacts).itemView.findViewById(R.id.button);
        // The default tab's button is disabled and carries the def_tab text.
        assertFalse(button.isEnabled());
        assertEquals(tabs.getString(com.belrebex.base.R.string.def_tab), ((TextView) button).getText().toString());

        // The login flag is set only for opening the main screen and is reset after, because the
        // flag outlives the test.
        AccountManager2.getInstance().setLogin(true);
        com.belrebex.qoffice.biz.main.MainActivity main = show(com.belrebex.qoffice.biz.main.MainActivity.class, null);
        assertTrue(main.findViewById(R.id.tab_contacts).isSelected());
        AccountManager2.getInstance().setLogin(false);
    }

    private static void layOut(RecyclerView list) {
        // Measured and laid out at 1080 x 1920, so the visible rows get view holders.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
    }

    @Test
    public void thePrivacySwitchesShowAndSendWhetherOthersMayAddMeToGroupsAndSeeMyOrganisation() throws Exception {
        // The stub starts with group joining allowed, while the user-storage row for uid 501
        // starts with org info hidden, at version 1.
        server.data().write("GroupChat.UserJoinControl", Arrays.<Object>asList(true));
        Map<String, Object> mine = new LinkedHashMap<>();
        mine.put("uid", "501");
        mine.put("ifDisplayOrgInfo", false);
        mine.put("version", 1L);
        server.data().table(UserStorageCenterService.TABLE).add(mine);
        PrivacySettingActivity privacy = show(PrivacySettingActivity.class, null);
        ItemMenuView group = privacy.findViewById(R.id.group_set);
        ItemMenuView orgInfo = privacy.findViewById(R.id.org_info_btn);
        // The group switch is filled from the stub asynchronously.
        waitFor(() -> group.getSwitchBtn().isChecked());
        assertFalse(orgInfo.getSwitchBtn().isChecked());

        group.performClick();
        // The tap sends false to the stub and also clears hasGroupAddSetting in the preferences.
        waitFor(() -> Boolean.FALSE.equals(server.data().read("GroupChat.UserJoinControl").get(0)));
        waitFor(() -> !PreferenceUtils.getInstance().getBoolean("hasGroupAddSetting"));

        orgInfo.performClick();
        // the stand-in writes the setting and its version together under its data's lock: read under it
        waitFor(() -> {
            synchronized (server.data()) {
                return Boolean.TRUE.equals(mine.get("ifDisplayOrgInfo"));
            }
        });
        synchronized (server.data()) {
            // The version goes from 1 to 2 along with the write.
            assertEquals(2L, mine.get("version"));
        }
        assertTrue(orgInfo.getSwitchBtn().isChecked());
    }

    @Test
    public void theGestureLockIsSetCheckedAndCleared() throws Exception {
        SecurityActivity security = show(SecurityActivity.class, null);
        assertEquals(SafetyTipsActivity.class.getName(), tap(security, R.id.setting_security_tips).getComponent().getClassName());
        show(SafetyTipsActivity.class, null);

        // switched on with no gesture: the setup opens
        security.btnGesture.setChecked(true);
        // Switching on with no gesture stored starts the setup screen.
        Intent setup = shadowOf(security).getNextStartedActivity();
        assertEquals(LockSetupActivity.class.getName(), setup.getComponent().getClassName());

        LockSetupActivity lockSetup = show(LockSetupActivity.class, setup);
        LockPatternView grid = lockSetup.findViewById(R.id.lock_pattern);
        // On the 300 x 300 grid each cell is 100 px wide, and a cell's index is row × 3 + column.
        // So (50,50) is 0, (150,50) is 1, (250,50) is 2 and (250,150) is 5.
        draw(grid, 50, 50, 150, 50, 250, 50, 250, 150);
        // recorded: after a second the same pattern is asked for again
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(1100));
        TextView title = lockSetup.findViewById(R.id.handlock_title);
        assertEquals(lockSetup.getString(com.belrebex.base.R.string.write_your_key_pwd_again), title.getText().toString());
        draw(grid, 50, 50, 150, 50, 250, 50, 250, 150);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(1100));
        // The pattern is stored as its cell indices in drawing order.
        assertEquals("0125", PreferenceUtils.getInstance().getString("lock_key"));
        assertTrue(PreferenceUtils.getInstance().getBoolean("HasGesture"));
        assertTrue(lockSetup.isFinishing());

        // switched off: the check opens with "close"; a wrong pattern keeps the lock, the right one clears it
        security.btnGesture.setChecked(false);
        Intent check = shadowOf(security).getNextStartedActivity();
        assertEquals(LockActivity.class.getName(), check.getComponent().getClassName());
        assertEquals("close", check.getStringExtra("fromWhere"));
        LockActivity lock = show(LockActivity.class, check);
        LockPatternView lockGrid = lock.findViewById(R.id.lock_pattern);
        // By the same arithmetic this draws 0, 3, 6, 7, which differs from the stored 0125.
        draw(lockGrid, 50, 50, 50, 150, 50, 250, 150, 250);
        assertEquals(lock.getString(R.string.different_to_last),
                ((TextView) lock.findViewById(R.id.handlock_title)).getText().toString());
        assertFalse(lock.isFinishing());
        assertTrue(PreferenceUtils.getInstance().getBoolean("HasGesture"));
        // clearPattern resets the grid before the next draw.
        lockGrid.clearPattern();
        draw(lockGrid, 50, 50, 150, 50, 250, 50, 250, 150);
        assertTrue(lock.isFinishing());
        assertFalse(PreferenceUtils.getInstance().getBoolean("HasGesture"));
        // A cleared lock leaves an empty string under lock_key.
        assertEquals("", PreferenceUtils.getInstance().getString("lock_key"));
    }

    /** Backing out of a new gesture's setup asks whether to give it up (OK leaves no gesture), not that it is set. */
    @Test
    public void leavingTheGesturesSetupAsksToGiveItUp() throws Exception {
        SecurityActivity security = show(SecurityActivity.class, null);
        security.btnGesture.setChecked(true);
        LockSetupActivity lockSetup = show(LockSetupActivity.class, shadowOf(security).getNextStartedActivity());
        // Only the first draw is made, so the back press comes while the second draw is being
        // asked for.
        draw(lockSetup.findViewById(R.id.lock_pattern), 50, 50, 150, 50, 250, 50, 250, 150);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(1100));
        lockSetup.onBackPressed();
        android.app.Dialog ask = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // The dialog's text is compared literally.
        assertEquals("确定放弃设置手势密码？", ((TextView) ask.findViewById(R.id.base_dialog_content)).getText().toString());
        ask.findViewById(R.id.base_dialog_confirm).performClick();
        assertTrue(lockSetup.isFinishing());
        assertFalse(PreferenceUtils.getInstance().getBoolean("HasGesture"));
        assertEquals("", PreferenceUtils.getInstance().getString("lock_key"));
    }

    /** Giving the setup up in the second after the pattern is drawn again leaves no gesture either. */
    @Test
    public void aGestureGivenUpJustAfterItsSecondDrawIsNotSet() throws Exception {
        SecurityActivity security = show(SecurityActivity.class, null);
        security.btnGesture.setChecked(true);
        LockSetupActivity lockSetup = show(LockSetupActivity.class, shadowOf(security).getNextStartedActivity());
        LockPatternView grid = lockSetup.findViewById(R.id.lock_pattern);
        draw(grid, 50, 50, 150, 50, 250, 50, 250, 150);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(1100));
        draw(grid, 50, 50, 150, 50, 250, 50, 250, 150);
        lockSetup.onBackPressed();
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.base_dialog_confirm).performClick();
        // Idling past the delay gives any save scheduled by the second draw time to run, and no
        // gesture is stored even so.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(1100));
        assertFalse(PreferenceUtils.getInstance().getBoolean("HasGesture"));
        assertEquals("", PreferenceUtils.getInstance().getString("lock_key"));
    }

    @Test
    public void aFeedbackWithNoTextIsRefusedAndOneWithTextIsSent() throws Exception {
        FeedbackActivity feedback = show(FeedbackActivity.class, null);
        EditText text = feedback.findViewById(R.id.etFeedbackOpinion);
        View submit = feedback.findViewById(R.id.submit);
        // An empty field and a field of spaces both leave submit not clickable.
        assertFalse(submit.isClickable());
        text.setText("   ");
        assertFalse(submit.isClickable());
        // (a touch reaches no listener of a view that is not clickable)
        assertEquals(0.4f, submit.getAlpha(), 0.001f);

        text.setText("The org tree loads slowly");
        assertTrue(submit.isClickable());
        submit.performClick();
        waitFor(() -> server.data().read("Feedback.Feedback") != null);
        // The stub records the call as a Wire.Struct read by field index: 1 is the text and 5 is
        // the sender's uid.
        Wire.Struct sent = (Wire.Struct) server.data().read("Feedback.Feedback").get(0);
        assertEquals("The org tree loads slowly", sent.get(1));
        assertEquals("501", sent.get(5));
        // The screen closes once the send succeeds.
        waitFor(feedback::isFinishing);
    }

    @Test
    public void theShareShowsTheAppsAddressAsAQrCodeAndInvitesAColleagueBySms() throws Exception {
        ShareActivity share = show(ShareActivity.class, tap(show(SettingActivity.class, null), R.id.invite_friend));
        android.widget.ImageView code = share.findViewById(R.id.scanIcon);
        // The QR bitmap is made asynchronously. It is decoded with QrcodeActivity.decode and must
        // equal ApiConfig.shareUrl.
        waitFor(() -> code.getDrawable() instanceof android.graphics.drawable.BitmapDrawable);
        assertEquals(com.belrebex.uban.ApiConfig.shareUrl, com.belrebex.qoffice.biz.qrcode.QrcodeActivity.decode(
                ((android.graphics.drawable.BitmapDrawable) code.getDrawable()).getBitmap()));

        share.findViewById(R.id.share_uban).performClick();
        org.robolectric.shadows.ShadowActivity.IntentForResult pick = shadowOf(share).getNextStartedActivityForResult();
        // The colleague picker is started with request code 111.
        assertEquals(111, pick.requestCode);
        com.belrebex.qoffice.biz.contacts.model.UserVo colleague = new com.belrebex.qoffice.biz.contacts.model.UserVo();
        colleague.orgId = 1001L;
        colleague.mobile = "13800000002";
        Intent picked = new Intent();
        // IntentWrapper.putExtra puts the colleague under "userList", as the picker's answer
        // would.
        com.belrebex.qoffice.IntentWrapper.putExtra(picked, "userList", Arrays.asList(colleague));
        shadowOf(share).receiveResult(pick.intent, Activity.RESULT_OK, picked);
        String sent = share.getString(com.belrebex.base.R.string.send_sms_success);
        waitFor(() -> sent.equals(ShadowToast.getTextOfLatestToast()));
        // The stub's ClientSmsService keeps the invitation in its install table, with the mobile
        // and the sender's uid.
        Map<String, Object> sms = server.data().table(stubs.backend.services.ClientSmsService.INSTALL_TABLE).get(0);
        assertEquals("13800000002", sms.get("mobile"));
        assertEquals("501", sms.get("from"));
    }

    /** The old password forgotten at first: he is asked for it, not told of the new one's length. */
    @Test
    public void aChangedPasswordIsTheOneTheLoginTakesAfterTheLogout() throws Exception {
        // The security page's reset row opens the password screen.
        SettingPswActivity psw = show(SettingPswActivity.class, tap(show(SecurityActivity.class, null), R.id.setting_security_reset));
        ((EditText) psw.findViewById(R.id.et_new_password)).setText("lin-pass-2");
        ((EditText) psw.findViewById(R.id.et_new_password_again)).setText("lin-pass-2");
        psw.findViewById(R.id.bt_submit).performClick();
        // Without the old password, a toast asks for it and nothing is sent.
        assertEquals(psw.getString(R.string.wage_input_old_pwd), ShadowToast.getTextOfLatestToast());
        ((EditText) psw.findViewById(R.id.et_old_password)).setText("lin-pass-1");
        psw.findViewById(R.id.bt_submit).performClick();
        waitFor(psw::isFinishing);

        SettingActivity settings = show(SettingActivity.class, null);
        // Logging out and confirming its dialog starts the login screen, and the new password must
        // sign in there.
        settings.findViewById(R.id.logout_layout).performClick();
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.base_dialog_confirm).performClick();
        waitFor(() -> shadowOf(settings).peekNextStartedActivity() != null);
        com.belrebex.qoffice.biz.login.LoginActivity login =
                show(com.belrebex.qoffice.biz.login.LoginActivity.class, shadowOf(settings).getNextStartedActivity());
        ((EditText) login.findViewById(R.id.tvPhone)).setText("13800000001");
        ((EditText) login.findViewById(R.id.tvPasswd)).setText("lin-pass-2");
        login.findViewById(R.id.ib_submit).performClick();
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        assertEquals(com.belrebex.qoffice.biz.main.MainActivity.class.getName(),
                shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    /** Signed in with his password remembered, then changed: after the logout the login screen's offer signs him in. */
    @Test
    public void aRememberedPasswordFollowsItsChange() throws Exception {
        signIn(show(com.belrebex.qoffice.biz.login.LoginActivity.class, null), "13800000001", "lin-pass-1");
        // Once the saved accounts hold the mobile, the password has been remembered.
        waitFor(() -> DensityUtils.getSavedAccounts().containsKey("13800000001"));
        // (the screens its sign-in started, the main screen among them)
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) ;
        SettingPswActivity psw = show(SettingPswActivity.class, tap(show(SecurityActivity.class, null), R.id.setting_security_reset));
        ((EditText) psw.findViewById(R.id.et_old_password)).setText("lin-pass-1");
        ((EditText) psw.findViewById(R.id.et_new_password)).setText("lin-pass-2");
        ((EditText) psw.findViewById(R.id.et_new_password_again)).setText("lin-pass-2");
        psw.findViewById(R.id.bt_submit).performClick();
        waitFor(psw::isFinishing);

        SettingActivity settings = show(SettingActivity.class, null);
        settings.findViewById(R.id.logout_layout).performClick();
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.base_dialog_confirm).performClick();
        waitFor(() -> shadowOf(settings).peekNextStartedActivity() != null);
        com.belrebex.qoffice.biz.login.LoginActivity login =
                show(com.belrebex.qoffice.biz.login.LoginActivity.class, shadowOf(settings).getNextStartedActivity());
        // The password field comes prefilled from the saved account.
        assertFalse(((EditText) login.findViewById(R.id.tvPasswd)).getText().toString().isEmpty());
        ButterKnifeTaps.enable();
        login.findViewById(R.id.ib_submit).performClick();
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null || "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(com.belrebex.qoffice.biz.main.MainActivity.class.getName(),
                next == null ? ShadowToast.getTextOfLatestToast() : next.getComponent().getClassName());
    }

    /**
     * New message notices, after signing in from the login screen (which asks the server for a web session: none):
     * a chat message is notified; with "notify me" turned off on its settings page the next one is not.
     */
    @Test
    public void aNewMessageIsNotifiedUntilTheNoticesAreTurnedOff() throws Exception {
        org.robolectric.shadows.ShadowNotificationManager notes = signedInOnTheLoginScreen();
        com.belrebex.qoffice.biz.main.fragment.MessageFragmentTest.pushText(server, "200777", "Zhou Lan", "See you at ten", 9301L, System.currentTimeMillis());
        // One notice arrives for the first message.
        waitFor(() -> notes.size() == 1);

        Intent page = tap(show(SettingActivity.class, null), R.id.new_msg_layout);
        NewMsgSettingActivity notices = show(NewMsgSettingActivity.class, page);
        notices.findViewById(R.id.switch_btn_new_msg_alert).performClick();
        // Pausing the last screen opened commits the switch.
        opened.get(opened.size() - 1).pause();
        com.belrebex.qoffice.biz.main.fragment.MessageFragmentTest.pushText(server, "200778", "Wu Hao", "Lunch?", 9302L, System.currentTimeMillis());
        // The test waits until the second conversation exists and then idles, so any notice for it
        // would already be posted before the count is read.
        waitFor(() -> com.zendarel.repo.RepoProvider.getInstance().getImRepo().getConversation("200778") != null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, notes.size());
        // The key is removed because the preferences outlive the test.
        PreferenceUtils.getInstance().remove("NewMsgAlert");
    }

    /** Lin Wei signed in on the login screen (which asks the server for a web session: none): the phone's notices. */
    private org.robolectric.shadows.ShadowNotificationManager signedInOnTheLoginScreen() throws Exception {
        com.belrebex.qoffice.biz.login.LoginActivity login = show(com.belrebex.qoffice.biz.login.LoginActivity.class, null);
        // Removing the key first makes the contains check wait for this sign-in's own answer.
        PreferenceUtils.getInstance().remove("webstatus_islogin");
        assertTrue(signIn(login, "13800000001", "lin-pass-1"));
        waitFor(() -> PreferenceUtils.getInstance().contains("webstatus_islogin"));
        return shadowOf((android.app.NotificationManager)
                RuntimeEnvironment.getApplication().getSystemService(android.content.Context.NOTIFICATION_SERVICE));
    }

    /** With "show message details" turned off, a new message is notified as a count under the app's name, not its sender's. */
    @Test
    public void withTheDetailsHiddenANewMessageIsNotifiedAsACountUnderTheAppsName() throws Exception {
        org.robolectric.shadows.ShadowNotificationManager notes = signedInOnTheLoginScreen();
        NewMsgSettingActivity notices = show(NewMsgSettingActivity.class, tap(show(SettingActivity.class, null), R.id.new_msg_layout));
        notices.findViewById(R.id.switch_btn_new_msg_detail).performClick();
        opened.get(opened.size() - 1).pause();
        com.belrebex.qoffice.biz.main.fragment.MessageFragmentTest.pushText(server, "200777", "Zhou Lan", "See you at ten", 9301L, System.currentTimeMillis());
        waitFor(() -> notes.size() == 1);
        android.app.Notification note = notes.getAllNotifications().get(0);
        assertEquals(notices.getString(R.string.app_name), shadowOf(note).getContentTitle().toString());
        // The text is notification_text formatted with 1 and 1.
        assertEquals(notices.getString(com.belrebex.base.R.string.notification_text, 1, 1), shadowOf(note).getContentText().toString());
        PreferenceUtils.getInstance().remove("NewMsgDetail");
    }

    /** Changing the phone number asks for the password first: a wrong one is refused, the right one goes on. */
    @Test
    public void changingThePhoneNumberTakesOnlyTheRightPassword() throws Exception {
        // Opens the security page from the settings page, then taps change_phone.
        Intent check = tap(show(SecurityActivity.class, tap(show(SettingActivity.class, null), R.id.security_layout)), R.id.change_phone);
        com.belrebex.qoffice.biz.login.CheckPasswordActivity screen = show(com.belrebex.qoffice.biz.login.CheckPasswordActivity.class, check);
        ((EditText) screen.findViewById(R.id.tvPasswd)).setText("not-my-password");
        screen.findViewById(com.belrebex.base.R.id.next_step).performClick();
        waitFor(() -> "密码错误 请重试".equals(ShadowToast.getTextOfLatestToast()));
        // A wrong password starts no screen.
        assertEquals(null, shadowOf(screen).getNextStartedActivity());

        ((EditText) screen.findViewById(R.id.tvPasswd)).setText("lin-pass-1");
        // Taps are re-enabled before the second tap, so that tap is not dropped.
        ButterKnifeTaps.enable();
        screen.findViewById(com.belrebex.base.R.id.next_step).performClick();
        waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
        assertEquals(com.belrebex.qoffice.biz.login.InputPhoneActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    /** The code the stand-in sent to the mobile (what its phone would receive). */
    private String smsTo(String mobile) {
        // Reads the code from the first row of the stub's sms table for that mobile.
        return BackendData.text(server.data().first("sms", "mobile", mobile), "code");
    }

    /** The code entry's six boxes read a hidden field (the last child of the input view). */
    private static void typeCode(Activity activity, String code) {
        // The hidden EditText is the input view's last child, so typing into it fills the six
        // boxes.
        android.view.ViewGroup boxes = activity.findViewById(R.id.vciv_code);
        ((EditText) boxes.getChildAt(boxes.getChildCount() - 1)).setText(code);
    }

    /** Signs in on the login screen with the mobile and password, and waits for the refusal or the main screen. */
    public static boolean signIn(com.belrebex.qoffice.biz.login.LoginActivity login, String mobile, String password)
            throws InterruptedException {
        ((EditText) login.findViewById(R.id.tvPhone)).setText(mobile);
        ((EditText) login.findViewById(R.id.tvPasswd)).setText(password);
        // Taps are re-enabled so a tap made just before does not swallow this one.
        ButterKnifeTaps.enable();
        login.findViewById(R.id.ib_submit).performClick();
        String refused = login.getString(R.string.nopremission);
        // The wait ends either when a screen is started or when the latest dialog's title is the
        // nopremission text.
        waitFor(() -> {
            TextView title = org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.base_dialog_title);
            return shadowOf(login).peekNextStartedActivity() != null || title != null && refused.equals(title.getText().toString());
        });
        // The first started screen is the answer, and the loop drains the rest so later reads
        // begin with an empty queue.
        Intent next = shadowOf(login).getNextStartedActivity();
        while (shadowOf(login).getNextStartedActivity() != null) {
            // the screens started after the first are not this sign-in's answer
        }
        // Returns true only when the first screen started is MainActivity.
        return next != null && com.belrebex.qoffice.biz.main.MainActivity.class.getName().equals(next.getComponent().getClassName());
    }

    /** The security page's row (change of number, closing the account) tapped and Lin Wei's password confirmed on its check. */
    private com.belrebex.qoffice.biz.login.CheckPasswordActivity passwordChecked(int row) throws Exception {
        // The row is tapped on a fresh security screen, and the password check it opens gets the
        // right password.
        Intent check = tap(show(SecurityActivity.class, null), row);
        com.belrebex.qoffice.biz.login.CheckPasswordActivity password = show(com.belrebex.qoffice.biz.login.CheckPasswordActivity.class, check);
        ((EditText) password.findViewById(R.id.tvPasswd)).setText("lin-pass-1");
        password.findViewById(com.belrebex.base.R.id.next_step).performClick();
        waitFor(() -> shadowOf(password).peekNextStartedActivity() != null);
        return password;
    }

    /** Lin Wei's change of number, his password confirmed and 13900000077 typed: the screen that takes the code sent to it. */
    private com.belrebex.qoffice.biz.login.EnterVerificationCodeActivity codeForTheNewNumber() throws Exception {
        com.belrebex.qoffice.biz.login.CheckPasswordActivity password = passwordChecked(R.id.change_phone);
        com.belrebex.qoffice.biz.login.InputPhoneActivity input =
                show(com.belrebex.qoffice.biz.login.InputPhoneActivity.class, shadowOf(password).getNextStartedActivity());
        ((EditText) input.findViewById(R.id.register_phone)).setText("13900000077");
        ButterKnifeTaps.enable();
        // Next step asks the stub to send a code to the typed number.
        input.findViewById(R.id.next_step).performClick();
        waitFor(() -> shadowOf(input).peekNextStartedActivity() != null);
        com.belrebex.qoffice.biz.login.EnterVerificationCodeActivity enter =
                show(com.belrebex.qoffice.biz.login.EnterVerificationCodeActivity.class, shadowOf(input).getNextStartedActivity());
        return enter;
    }

    /** The new number takes the code sent to it (a wrong one is refused); then it signs in and the old one no longer does. */
    @Test
    public void aChangedPhoneNumberIsTheOneTheLoginTakes() throws Exception {
        com.belrebex.qoffice.biz.login.EnterVerificationCodeActivity enter = codeForTheNewNumber();
        String code = smsTo("13900000077");
        assertEquals(6, code.length());

        // The wrong code is chosen to differ from the real one. If the real code is 123456 it
        // types 654321, otherwise it types 123456.
        typeCode(enter, code.equals("123456") ? "654321" : "123456");
        String wrong = enter.getString(R.string.LOGIN_CHECKCODE_ERROR);
        waitFor(() -> wrong.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(null, shadowOf(enter).getNextStartedActivity());

        typeCode(enter, code);
        waitFor(() -> shadowOf(enter).peekNextStartedActivity() != null);
        com.belrebex.qoffice.biz.login.LoginActivity login =
                show(com.belrebex.qoffice.biz.login.LoginActivity.class, shadowOf(enter).getNextStartedActivity());
        // The old number is refused and the new one signs in as the same uid, 501.
        assertFalse(signIn(login, "13800000001", "lin-pass-1"));
        assertTrue(signIn(login, "13900000077", "lin-pass-1"));
        assertEquals("501", SessionManager.getInstance().getUserId());
    }

    /** Lin Wei's new number reaches a colleague (Chen Yu, on his phone) at his next sync: Lin's row in his department opens it. */
    @Test
    public void aChangedPhoneNumberReachesAColleagueAtHisNextSync() throws Exception {
        // Chen's phone has synced the organisation; then Lin, on his, changes his number
        OrgStructActivityTest.onThePhoneOf("13800000002", "chen-pass-2", "502", "Chen Yu");
        OrgStructActivityTest.sync(server);
        // Switches back to uid 501's phone before the number is changed.
        OrgStructActivityTest.onThePhoneOf("13800000001", "lin-pass-1", "501", "Lin Wei");
        com.belrebex.qoffice.biz.login.EnterVerificationCodeActivity enter = codeForTheNewNumber();
        typeCode(enter, smsTo("13900000077"));
        waitFor(() -> shadowOf(enter).peekNextStartedActivity() != null);

        // Back on the colleague's phone, whose database still holds the old number.
        OrgStructActivityTest.onThePhoneOf("13800000002", "chen-pass-2", "502", "Chen Yu");
        // Chen's next sync, as the app's start and the server's notices run it
        RepoProvider.getInstance().getContactGroupRepo().syncContacts(false);
        // Reads the first user of department 11 in organisation 1001 from the local database after
        // the sync.
        waitFor(() -> "13900000077".equals(AppContext.getInstance().getContactsDbManager().getUserVosInDepartment(1001L, 11).get(0).mobile));
        OrgStructActivity engineering = show(OrgStructActivity.class, new Intent(RuntimeEnvironment.getApplication(), OrgStructActivity.class)
                .putExtra("orgId", 1001L).putExtra("departmentId", 11L).putExtra("name", "Engineering"));
        ListView members = engineering.findViewById(com.belrebex.base.R.id.listview);
        waitFor(() -> OrgStructActivityTest.indexOf(members, "user Lin Wei") >= 0);
        int lin = OrgStructActivityTest.indexOf(members, "user Lin Wei");
        // The click passes the bound row view, so the list's item listener gets a real view, and
        // the intent it starts carries PHONEEXTRA.
        members.performItemClick(members.getAdapter().getView(lin, null, members), lin, lin);
        assertEquals("13900000077", shadowOf(engineering).getNextStartedActivity().getStringExtra("PHONEEXTRA"));
    }

    /** Closing the account takes the code sent to its number; then the account no longer signs in. */
    @Test
    public void aClosedAccountNoLongerSignsIn() throws Exception {
        com.belrebex.qoffice.biz.login.CheckPasswordActivity password = passwordChecked(R.id.account_logout);
        com.belrebex.qoffice.biz.login.EnterVerificationCodeActivity enter =
                show(com.belrebex.qoffice.biz.login.EnterVerificationCodeActivity.class, shadowOf(password).getNextStartedActivity());
        typeCode(enter, smsTo("13800000001"));
        // The account closing is confirmed in its dialog after the code is typed.
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.base_dialog_confirm).performClick();
        waitFor(() -> shadowOf(enter).peekNextStartedActivity() != null);
        com.belrebex.qoffice.biz.login.LoginActivity login =
                show(com.belrebex.qoffice.biz.login.LoginActivity.class, shadowOf(enter).getNextStartedActivity());
        assertFalse(signIn(login, "13800000001", "lin-pass-1"));
    }

    /**
     * Builds a row for the stub's upgrade table, with appSize fixed at 2048.
     */
    private static Map<String, Object> release(String version, String url, String description) {
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("version", version);
        row.put("url", url);
        row.put("description", description);
        row.put("appSize", 2048L);
        return row;
    }

    @Test
    public void theUpgradeCheckFindsANewerVersionOrSaysTheAppIsUpToDate() throws Exception {
        // This release's version is the same as the app's, so the check answers that the app is up
        // to date and starts nothing.
        server.data().table(UpgradeService.TABLE).add(release("1.0.4", "http://127.0.0.1/app-1.0.4.apk", "now"));
        AboutActivity about = show(AboutActivity.class, null);
        assertTrue(((TextView) about.findViewById(R.id.tvAppName)).getText().toString().endsWith("V1.0.4"));
        about.findViewById(R.id.upgrade).performClick();
        String upToDate = about.getString(com.belrebex.base.R.string.is_new);
        waitFor(() -> upToDate.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(null, shadowOf(about).getNextStartedActivity());

        // The Java "\\n" stores a literal backslash followed by n. The upgrade screen shows it as
        // a line break, as checked below.
        server.data().table(UpgradeService.TABLE).add(release("1.1.0", "http://127.0.0.1/app-1.1.0.apk", "Faster\\nsync"));
        about.findViewById(R.id.upgrade).performClick();
        waitFor(() -> shadowOf(about).peekNextStartedActivity() != null);
        Intent upgrade = shadowOf(about).getNextStartedActivity();
        assertEquals(UpgradeActivity.class.getName(), upgrade.getComponent().getClassName());
        // The newer release is kept in the preferences under versionupgradeinfo.
        VersionUpgradeInfo kept = PreferenceUtils.getInstance().getObject("versionupgradeinfo", VersionUpgradeInfo.class);
        assertEquals("1.1.0", kept.getVersion());
        assertTrue(kept.hasNewVersion());

        UpgradeActivity upgradeActivity = show(UpgradeActivity.class, upgrade);
        assertEquals("1.1.0", ((TextView) upgradeActivity.findViewById(R.id.tvNewVersion)).getText().toString());
        assertEquals("Faster\nsync", ((TextView) upgradeActivity.findViewById(R.id.tvUpgradeContent)).getText().toString());
        // the settings page and the about page show the dot of the cached new version
        SettingActivity settings = show(SettingActivity.class, null);
        // The red dot shows on the settings page while a newer version is cached.
        assertEquals(View.VISIBLE, settings.findViewById(R.id.app_red_dot).getVisibility());
    }

    /** Draws a pattern over a 300 x 300 grid through the points (x, y, x, y, ...). */
    static void draw(LockPatternView grid, float... points) {
        // Laid out at 300 x 300, so each of the grid's cells spans 100 px.
        grid.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 300, 300);
        long now = android.os.SystemClock.uptimeMillis();
        for (int i = 0; i < points.length; i += 2) {
            // The first point is sent as DOWN, the last as UP and the others as MOVE. With a
            // single pair, i is 0, so only DOWN is sent.
            int action = i == 0 ? android.view.MotionEvent.ACTION_DOWN
                    : i == points.length - 2 ? android.view.MotionEvent.ACTION_UP : android.view.MotionEvent.ACTION_MOVE;
            android.view.MotionEvent event = android.view.MotionEvent.obtain(now, now, action, points[i], points[i + 1], 0);
            grid.dispatchTouchEvent(event);
            event.recycle();
        }
    }
}
