package com.belrebex.qoffice.biz.login;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;

import com.belrebex.base.core.ButterKnifeTaps;
import com.belrebex.base.core.utils.PreferenceUtils;
import com.belrebex.base.core.utils.SessionManager;
import com.belrebex.haxc.R;
import com.belrebex.qoffice.biz.main.MainActivity;
import com.belrebex.qoffice.biz.setting.activity.GuardDevicesActivity;
import com.belrebex.qoffice.biz.setting.activity.SecurityActivity;
import com.zendarel.aace.Connection;
import com.zendarel.aace.ConnectionPool;
import com.zendarel.dp.DbManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import stubs.backend.BackendData;
import stubs.backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The start from the login screen's links: signing in with the SMS code the stand-in sent
 * (a wrong code refused with the server's answer), registering a new mobile (a mobile already registered sets a new
 * password instead), picking the organisation when the
 * account has several, the new-device check of a guarded account, and the network check.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginFlowsTest {
    private BackendServer server;

    private final java.util.List<org.robolectric.android.controller.ActivityController<?>> opened = new java.util.ArrayList<>();

    private <T extends Activity> T open(Class<T> type, Intent intent) {
        org.robolectric.android.controller.ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        opened.add(controller);
        return controller.get();
    }

    @Before
    public void start() throws Exception {
        RuntimeEnvironment.getApplication();
        server = new BackendServer(BackendData.load(new File("stubs/data/backend.json"))).start(0);
        System.setProperty(ConnectionPool.SERVER_SETTING, server.address());
        // a connection an earlier test left open goes to its server, not this one
        Connection.getInstance().disconnect();
        // a session an earlier test class's late work left behind
        SessionManager.getInstance().clear();
        ButterKnifeTaps.enable();
    }

    @After
    public void stop() {
        // the screens a test opened stop listening (EventBus) and drop their calls, as when they close
        for (int i = opened.size() - 1; i >= 0; i--) {
            opened.get(i).pause().stop().destroy();
        }
        Connection.getInstance().disconnect();
        server.stop();
        SessionManager.getInstance().clear();
        DbManager.getInstance().close();
        PreferenceUtils.getCache().edit().clear().commit();
    }

    private static void idle() {
        for (int i = 0; i < 20; i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        ShadowLooper.idleMainLooper();
    }

    /** The screen from opened next, waiting (up to 10 s) for the calls before it to come back. */
    private static Intent started(Activity from, Class<?> expected) {
        for (int i = 0; i < 100 && shadowOf(from).peekNextStartedActivity() == null; i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return next;
    }

    /** Waits (up to 10 s) for the calls before it to come back, the main looper running on. */
    private static void await(java.util.function.BooleanSupplier done) {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        assertTrue(done.getAsBoolean());
    }

    private String smsTo(String mobile) {
        Map<String, Object> sms = server.data().first("sms", "mobile", mobile);
        assertNotNull(sms);
        return BackendData.text(sms, "code");
    }

    private static void click(Activity activity, int id) {
        ButterKnifeTaps.enable();
        activity.findViewById(id).performClick();
    }

    /** Sign-in's "New user" with the mobile, and the phone screen it opens with its next step taken. */
    private InputPhoneActivity newUser(String mobile) {
        LoginActivity login = open(LoginActivity.class, null);
        ((EditText) login.findViewById(R.id.tvPhone)).setText(mobile);
        click(login, R.id.tv_new_user);
        InputPhoneActivity input = open(InputPhoneActivity.class, started(login, InputPhoneActivity.class));
        click(input, R.id.next_step);
        return input;
    }

    /** The code entry's six boxes read a hidden field (the last child of the input view). */
    private static void typeCode(Activity activity, String code) {
        ViewGroup boxes = activity.findViewById(R.id.vciv_code);
        ((EditText) boxes.getChildAt(boxes.getChildCount() - 1)).setText(code);
    }

    /** A new user's one-key sign-in that the server answers with no error and no mobile ends with an error, not a wait. */
    @Test
    public void aNewUsersOneKeySignInAnsweredWithoutAMobileEndsWithAnError() {
        open(LoginActivity.class, null);
        int[] failed = {Integer.MIN_VALUE};
        com.zendarel.repo.RepoProvider.getInstance().getLoginRepo().loginWithCmccNewUser("t-new", "new-pass-1", "Ma Lin",
                new com.belrebex.base.core.utils.ResultCallback<Boolean>() {
                    @Override
                    public void onDataReceived(Boolean data) {
                    }

                    @Override
                    public void onException(int errorCode, String message) {
                        failed[0] = errorCode;
                    }
                });
        await(() -> failed[0] == 0);
        assertTrue(android.text.TextUtils.isEmpty(SessionManager.getInstance().getUserId()));
    }

    @Test
    public void loginWithSmsCode() {
        LoginActivity login = open(LoginActivity.class, null);
        ((EditText) login.findViewById(R.id.tvPhone)).setText("13800000002");
        click(login, R.id.tv_cannot_login);
        InputPhoneActivity input = open(InputPhoneActivity.class, started(login, InputPhoneActivity.class));
        click(input, R.id.next_step);
        idle();
        Intent toCode = started(input, EnterVerificationCodeActivity.class);
        assertEquals("502", toCode.getStringExtra("userId"));
        EnterVerificationCodeActivity enter = open(EnterVerificationCodeActivity.class, toCode);
        // the screen names the number the code went to
        assertEquals("13800000002", ((android.widget.TextView) enter.findViewById(R.id.phone_number)).getText().toString());
        String code = smsTo("13800000002");

        // a wrong code: the server refuses it with its answer, nobody is signed in
        String wrong = code.equals("123456") ? "654321" : "123456";
        typeCode(enter, wrong);
        idle();
        String refused = RuntimeEnvironment.getApplication().getString(R.string.LOGIN_CHECKCODE_ERROR);
        await(() -> refused.equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(enter).getNextStartedActivity());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.LOGIN_CHECKCODE_ERROR),
                ShadowToast.getTextOfLatestToast());
        assertTrue(android.text.TextUtils.isEmpty(SessionManager.getInstance().getUserId()));

        typeCode(enter, code);
        idle();
        started(enter, MainActivity.class);
        assertEquals("502", SessionManager.getInstance().getUserId());
    }

    @Test
    public void registerANewMobile() {
        String mobile = "13900000009";
        InputPhoneActivity input = newUser(mobile);
        idle();
        RegisterActivity register = open(RegisterActivity.class, started(input, RegisterActivity.class));

        assertFalse(register.findViewById(com.belrebex.base.R.id.next_step).isEnabled());
        ((EditText) register.findViewById(R.id.register_checkcode)).setText(smsTo(mobile));
        ((EditText) register.findViewById(R.id.register_username)).setText("王小明");
        ((EditText) register.findViewById(R.id.register_passwod_1)).setText("abc12345");
        ((EditText) register.findViewById(R.id.register_passwod_2)).setText("abc12345");
        assertTrue(register.findViewById(com.belrebex.base.R.id.next_step).isEnabled());
        click(register, R.id.remember_privacy);
        click(register, com.belrebex.base.R.id.next_step);
        idle();

        started(register, MainActivity.class);
        Map<String, Object> user = server.data().first("users", "mobile", mobile);
        assertNotNull(user);
        assertEquals("王小明", BackendData.text(user, "name"));
        assertEquals(BackendData.text(user, "uid"), SessionManager.getInstance().getUserId());
    }

    @Test
    public void severalOrgsPickOneAfterLogin() {
        server.data().first("users", "mobile", "13800000001").put("orgIds", "1001,1002");
        assertEquals(2, linPicks(1).getAdapter().getCount());
        assertEquals(1002L, com.zendarel.account.AccountManager2.getInstance().getCurrentOrgId());
        // (the choice is sent as the main screen opens)
        await(() -> server.data().read("UserStorageCenter.UidOrg") != null);
        assertEquals("[1002]", String.valueOf(server.data().read("UserStorageCenter.UidOrg")));
    }

    /** Lin Wei, added to a second organisation (a row of his there), is offered both at sign-in and may pick either. */
    @Test
    public void aMemberAddedToASecondOrganisationMayPickEither() {
        Map<String, Object> added = new java.util.LinkedHashMap<>();
        added.put("uid", "501");
        added.put("orgId", "2001");
        added.put("deptId", "21");
        added.put("mobile", "13800000001");
        added.put("name", "Lin Wei");
        server.data().table("users").add(added);
        long[] offered = {1001L, 2001L};
        for (int position : new int[] {1, 0}) {
            server.data().first("users", "mobile", "13800000001").remove("loginToken"); // a first sign-in asks for the org
            android.widget.ListView list = linPicks(position);
            assertEquals(2, list.getAdapter().getCount());
            assertEquals(offered[position], ((com.belrebex.qoffice.biz.contacts.model.OrganizationVo) list.getAdapter().getItem(position)).id);
            assertEquals(offered[position], com.zendarel.account.AccountManager2.getInstance().getCurrentOrgId());
            com.zendarel.account.AccountManager2.getInstance().logoutAndClearToken(true);
        }
    }

    /** Lin Wei signs in with his password and picks the organisation at position from those offered; the main screen opens. */
    private android.widget.ListView linPicks(int position) {
        LoginActivity login = open(LoginActivity.class, null);
        ((EditText) login.findViewById(R.id.tvPhone)).setText("13800000001");
        ((EditText) login.findViewById(R.id.tvPasswd)).setText("lin-pass-1");
        click(login, R.id.ib_submit);
        idle();
        LoginSelectOrgActivity select = open(LoginSelectOrgActivity.class, started(login, LoginSelectOrgActivity.class));
        idle();

        android.widget.ListView list = select.findViewById(R.id.select_list);
        await(() -> list.getAdapter().getCount() > 0);
        shadowOf(list).performItemClick(position);
        idle();

        started(select, MainActivity.class);
        return list;
    }

    /**
     * A number that may not sign in: the login's notice (328) opens LoginnopremissonActivity with the number, which
     * lists the organisations the number belongs to (IMLogin.getUidOrgInfo).
     */
    @Test
    public void aNumberWithNoPermissionSeesItsOrganisations() {
        server.data().first("users", "mobile", "13800000002").put("orgIds", "1001,2001");
        LoginActivity login = open(LoginActivity.class, null);
        LoginnopremissonActivity.start(login, "138 0000 0002");
        LoginnopremissonActivity orgs = open(LoginnopremissonActivity.class, started(login, LoginnopremissonActivity.class));
        idle();

        android.widget.ExpandableListView view = orgs.findViewById(R.id.loginp_expandableListView);
        await(() -> view.getExpandableListAdapter() != null && view.getExpandableListAdapter().getGroupCount() > 0);
        android.widget.ExpandableListAdapter list = view.getExpandableListAdapter();
        assertEquals(2, list.getGroupCount());
        android.widget.TextView row = (android.widget.TextView) list.getGroupView(1, true, null, null);
        assertEquals("Hill Street School", row.getText().toString());
    }

    /** A guarded account's new device is checked with an SMS code, then listed as trusted (security), its delete takes it off. */
    @Test
    public void aNewDeviceCheckedWithAnSmsCodeIsTrustedUntilDeleted() {
        java.util.List<Object> guarded = chenSignsInOnANewDevice();
        assertEquals(2, guarded.size());
        assertEquals("502", SessionManager.getInstance().getUserId());

        SecurityActivity security = open(SecurityActivity.class, null);
        click(security, R.id.setting_commonly_device);
        GuardDevicesActivity devices = open(GuardDevicesActivity.class, started(security, GuardDevicesActivity.class));
        ViewGroup list = devices.findViewById(R.id.guard_device_list);
        await(() -> list.getChildCount() == 2);
        android.widget.TextView model = list.getChildAt(1).findViewById(R.id.tv_device_model);
        assertEquals(android.os.Build.MANUFACTURER + "_" + android.os.Build.MODEL, model.getText().toString());
        list.getChildAt(1).findViewById(R.id.tv_device_delete).performClick();
        await(() -> list.getChildCount() == 1);
        assertEquals("her own phone", ((android.widget.TextView) list.getChildAt(0).findViewById(R.id.tv_device_model)).getText().toString());
        assertEquals(1, guarded.size());
    }

    /** Chen Yu, whose account guards her own phone, signs in here with her password and the SMS code; her guarded devices. */
    private java.util.List<Object> chenSignsInOnANewDevice() {
        java.util.List<Object> guarded = new java.util.ArrayList<>();
        Map<String, Object> own = new java.util.LinkedHashMap<>();
        own.put("model", "her own phone");
        own.put("imei", "imei-of-her-own-phone");
        guarded.add(own);
        server.data().first("users", "mobile", "13800000002").put("guardDevices", guarded);
        LoginActivity login = open(LoginActivity.class, null);
        ((EditText) login.findViewById(R.id.tvPhone)).setText("13800000002");
        ((EditText) login.findViewById(R.id.tvPasswd)).setText("chen-pass-2");
        click(login, R.id.ib_submit);
        idle();
        assertTrue(android.text.TextUtils.isEmpty(SessionManager.getInstance().getUserId()));
        AttentionGuardDevicesActivity attention = open(AttentionGuardDevicesActivity.class, started(login, AttentionGuardDevicesActivity.class));

        attention.findViewById(R.id.ib_submit).performClick();
        idle();
        EnterVerificationCodeActivity enter = open(EnterVerificationCodeActivity.class, started(attention, EnterVerificationCodeActivity.class));
        typeCode(enter, smsTo("13800000002"));
        idle();

        started(enter, MainActivity.class);
        return guarded;
    }

    /** The password Lin Wei's login remembered on this phone is still offered for his number after Chen Yu's new-device sign-in here. */
    @Test
    public void aNewDeviceSignInKeepsTheOtherAccountsRememberedPassword() {
        LoginActivity lin = open(LoginActivity.class, null);
        ((EditText) lin.findViewById(R.id.tvPhone)).setText("13800000001");
        ((EditText) lin.findViewById(R.id.tvPasswd)).setText("lin-pass-1");
        click(lin, R.id.ib_submit);
        started(lin, MainActivity.class);
        com.zendarel.account.AccountManager2.getInstance().logoutAndClearToken(true);
        chenSignsInOnANewDevice();
        com.zendarel.account.AccountManager2.getInstance().logoutAndClearToken(true);

        LoginActivity login = open(LoginActivity.class, null);
        ((EditText) login.findViewById(R.id.tvPhone)).setText("13800000001");
        assertEquals(com.zendarel.utils.FileNameUtils.md5("lin-pass-1"), ((EditText) login.findViewById(R.id.tvPasswd)).getText().toString());
    }

    /** The login screen's menu, first entry: the network check reaches the server (the stand-in) and says so. */
    @Test
    public void networkCheckFromTheLoginScreen() {
        LoginActivity login = open(LoginActivity.class, null);
        click(login, R.id.more);
        android.widget.ListView menu = org.robolectric.shadows.ShadowDialog.getLatestDialog()
                .findViewById(com.belrebex.base.R.id.base_action_sheet_list);
        shadowOf(menu).performItemClick(0);
        CheckNetActivity check = open(CheckNetActivity.class, started(login, CheckNetActivity.class));

        android.widget.Button start = check.findViewById(R.id.btn_start);
        start.performClick();
        String recheck = check.getString(R.string.checknet_recheck);
        for (int i = 0; i < 300 && !recheck.contentEquals(start.getText()); i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        assertEquals(recheck, start.getText().toString());
        android.widget.TextView server = check.findViewById(R.id.tvShineResultState);
        assertEquals(android.view.View.VISIBLE, server.getVisibility());
        assertEquals(check.getString(R.string.net_normal), server.getText().toString());
    }

    /** "New user" with a mobile that has an account: the tip offers a new password, set with the SMS code. */
    @Test
    public void registeredMobileSetsANewPassword() {
        String mobile = "13800000001";
        Intent toTip = started(newUser(mobile), RegisteredTipActivity.class);
        assertEquals("501", toTip.getStringExtra("uid"));
        RegisteredTipActivity tip = open(RegisteredTipActivity.class, toTip);
        click(tip, R.id.reset_password);
        RegisterActivity register = open(RegisterActivity.class, started(tip, RegisterActivity.class));

        ((EditText) register.findViewById(R.id.register_checkcode)).setText(smsTo(mobile));
        ((EditText) register.findViewById(R.id.register_passwod_1)).setText("new12345");
        ((EditText) register.findViewById(R.id.register_passwod_2)).setText("new12345");
        click(register, R.id.remember_privacy);
        click(register, com.belrebex.base.R.id.next_step);

        started(register, MainActivity.class);
        assertEquals("501", SessionManager.getInstance().getUserId());
        assertEquals(com.zendarel.utils.FileNameUtils.md5("new12345"),
                BackendData.text(server.data().first("users", "mobile", mobile), "password"));
    }

    /** After 30 s the code screen's "can't get the code" line offers a new code by text or by call, each link its word; text sends one. */
    @Test
    public void theCodeScreenOffersANewCodeByTextOrCall() {
        String mobile = "13900000009";
        RegisterActivity register = open(RegisterActivity.class, started(newUser(mobile), RegisterActivity.class));
        ShadowLooper.idleMainLooper(31, TimeUnit.SECONDS);

        android.widget.TextView line = register.findViewById(R.id.can_not_get_text);
        assertEquals(android.view.View.VISIBLE, line.getVisibility());
        android.text.Spanned text = (android.text.Spanned) line.getText();
        android.text.style.ClickableSpan[] links = text.getSpans(0, text.length(), android.text.style.ClickableSpan.class);
        assertEquals("text", text.subSequence(text.getSpanStart(links[0]), text.getSpanEnd(links[0])).toString());
        assertEquals("call", text.subSequence(text.getSpanStart(links[1]), text.getSpanEnd(links[1])).toString());
        server.data().table("sms").clear();
        links[0].onClick(line);
        await(() -> server.data().first("sms", "mobile", mobile) != null);
    }

    /**
     * A member an administrator added has set no password yet: his password sign-in tells him to set one (the server's
     * 327), its key opens the phone page, and the SMS code and a new password sign him in.
     */
    @Test
    public void aMemberWithNoPasswordYetIsToldToSetOneAndSetsIt() {
        String mobile = "13800000011";
        Map<String, Object> added = new java.util.LinkedHashMap<>();
        added.put("uid", "511");
        added.put("mobile", mobile);
        added.put("name", "Sun Li");
        added.put("orgId", "1001");
        added.put("deptId", "11");
        server.data().table("users").add(added);
        LoginActivity login = open(LoginActivity.class, null);
        ((EditText) login.findViewById(R.id.tvPhone)).setText(mobile);
        ((EditText) login.findViewById(R.id.tvPasswd)).setText("new12345");
        click(login, R.id.ib_submit);
        await(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() instanceof com.belrebex.base.core.widget.dialog.ConfirmDialog);
        android.app.Dialog told = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertEquals(login.getString(com.belrebex.base.R.string.please_set_password),
                ((android.widget.TextView) told.findViewById(com.belrebex.base.R.id.base_dialog_title)).getText().toString());
        told.findViewById(com.belrebex.base.R.id.base_dialog_confirm).performClick();

        InputPhoneActivity input = open(InputPhoneActivity.class, started(login, InputPhoneActivity.class));
        click(input, R.id.next_step);
        RegisterActivity register = open(RegisterActivity.class, started(input, RegisterActivity.class));
        ((EditText) register.findViewById(R.id.register_checkcode)).setText(smsTo(mobile));
        ((EditText) register.findViewById(R.id.register_passwod_1)).setText("new12345");
        ((EditText) register.findViewById(R.id.register_passwod_2)).setText("new12345");
        click(register, R.id.remember_privacy);
        click(register, com.belrebex.base.R.id.next_step);

        started(register, MainActivity.class);
        assertEquals("511", SessionManager.getInstance().getUserId());
    }
}
