package com.belrebex.qoffice.biz.login;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.belrebex.base.core.ButterKnifeTaps;
import com.belrebex.base.core.utils.PreferenceUtils;
import com.belrebex.base.core.utils.SessionManager;
import com.belrebex.base.core.widget.dialog.ConfirmDialog;
import com.belrebex.haxc.R;
import com.belrebex.qoffice.biz.main.MainActivity;
import com.belrebex.qoffice.biz.main.infomation.PerfectInformationActivity;
import com.belrebex.qoffice.biz.open.ui.CreateTeamActivityTest;
import com.belrebex.qoffice.biz.open.ui.PickAreaActivity;
import com.belrebex.qoffice.biz.open.ui.PickOrgActivity;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.concurrent.TimeUnit;

import stubs.backend.BackendData;
import stubs.backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The start from the launcher the manifest names, against the backend stand-in: the launcher screen's
 * signature check, the login with phone and password (accepted, refused with the server's answer, refused before
 * any call when the password is empty), a later start with the saved login.
 */
@RunWith(RobolectricTestRunner.class)
public class StartAndLoginTest {
    private BackendServer server;
    private Application app;

    private final java.util.List<org.robolectric.android.controller.ActivityController<?>> opened = new java.util.ArrayList<>();

    private <T extends Activity> T open(Class<T> type, Intent intent) {
        org.robolectric.android.controller.ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        opened.add(controller);
        return controller.get();
    }

    @Before
    public void start() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = new BackendServer(BackendData.load(new File("stubs/data/backend.json"))).start(0);
        System.setProperty(ConnectionPool.SERVER_SETTING, server.address());
        // a connection an earlier test left open goes to its server, not this one
        Connection.getInstance().disconnect();
        // nor does its sign-in stay: the start is that of a phone with no login in memory
        SessionManager.getInstance().clear();
        ButterKnifeTaps.enable();
    }

    @After
    public void stop() throws InterruptedException {
        // the screens a test opened stop listening (EventBus) and drop their calls, as when they close
        for (int i = opened.size() - 1; i >= 0; i--) {
            opened.get(i).pause().stop().destroy();
        }
        // what the login's sync still posts to the main thread runs now (left there, it would stall later tests' events)
        com.belrebex.qoffice.biz.contacts.orgstruct.OrgStructActivityTest.settle();
        Connection.getInstance().disconnect();
        // the contacts sync's check a minute on (its timer) would fire in a later test: stopped as the sign-out does
        com.zendarel.repo.RepoProvider.getInstance().getContactGroupRepo().reset();
        server.stop();
        SessionManager.getInstance().clear();
        DbManager.getInstance().close();
        PreferenceUtils.getCache().edit().clear().commit();
    }

    private void idle() {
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

    /**
     * The launcher screen checks the app's signing certificate before anything else; the SHA-1 it expects is
     * empty in the app, so no certificate passes and the screen stops with its message, opening nothing.
     */
    @Test
    public void launcherChecksTheSignatureFirst() throws Exception {
        PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        info.signatures = new Signature[]{new Signature(certificate())};
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());

        Activity splash = open(SplashActivity.class, launch);

        assertTrue(splash.isFinishing());
        assertNotNull(ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void loginWithPhoneAndPassword() {
        LoginActivity login = open(LoginActivity.class, null);
        EditText phone = login.findViewById(R.id.tvPhone);
        EditText password = login.findViewById(R.id.tvPasswd);

        // an empty password: refused on the screen, before any call
        phone.setText("13800000001");
        password.setText("");
        login.findViewById(R.id.ib_submit).performClick();
        idle();
        assertTrue(android.text.TextUtils.isEmpty(SessionManager.getInstance().getUserId()));
        assertNull(shadowOf(login).getNextStartedActivity());

        // a wrong password: the server refuses it
        ButterKnifeTaps.enable();
        password.setText("not-the-password");
        login.findViewById(R.id.ib_submit).performClick();
        idle();
        assertNull(shadowOf(login).getNextStartedActivity());

        // the right one: the account is signed in and the main screen opens
        ButterKnifeTaps.enable();
        password.setText("lin-pass-1");
        login.findViewById(R.id.ib_submit).performClick();
        idle();
        await(() -> shadowOf(login).peekNextStartedActivity() != null);
        Intent next = shadowOf(login).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("501", SessionManager.getInstance().getUserId());
    }

    /**
     * After a fresh login the main screen's contacts tab lists the organisation's members that its first sync stores
     * (none of them is marked signed in before a later sync).
     */
    @Test
    public void theContactsTabListsTheMembersAfterAFreshLogin() throws Exception {
        // a fresh install: no preferences or organisation versions an earlier test kept in memory
        PreferenceUtils.getInstance().clear();
        com.belrebex.qoffice.biz.contacts.data.impl.VersionCache.instance.clear();
        LoginActivity login = open(LoginActivity.class, null);
        ((EditText) login.findViewById(R.id.tvPhone)).setText("13800000001");
        ((EditText) login.findViewById(R.id.tvPasswd)).setText("lin-pass-1");
        login.findViewById(R.id.ib_submit).performClick();
        await(() -> shadowOf(login).peekNextStartedActivity() != null);
        MainActivity main = open(MainActivity.class, shadowOf(login).getNextStartedActivity());
        main.findViewById(R.id.tab_contacts).performClick();
        ShadowLooper.idleMainLooper();
        android.widget.ListView list = main.findViewById(R.id.contacts_listview);
        await(() -> list.getAdapter().getCount() == 3);
        assertEquals("Chen Yu", ((com.belrebex.qoffice.biz.contacts.model.UserVo) list.getAdapter().getItem(1)).name);
        assertEquals("Lin Wei", ((com.belrebex.qoffice.biz.contacts.model.UserVo) list.getAdapter().getItem(2)).name);
    }

    /**
     * A later start: the login that the last session saved is taken back by the application's start, and the
     * main screen that the launcher then opens (with no extras) stays open with its tabs instead of going to login.
     */
    @Test
    public void laterStartWithTheSavedLoginOpensTheMainScreen() {
        LoginActivity login = open(LoginActivity.class, null);
        ((EditText) login.findViewById(R.id.tvPhone)).setText("13800000001");
        ((EditText) login.findViewById(R.id.tvPasswd)).setText("lin-pass-1");
        login.findViewById(R.id.ib_submit).performClick();
        idle();
        await(() -> shadowOf(login).peekNextStartedActivity() != null);
        assertEquals("501", SessionManager.getInstance().getUserId());
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());

        // the process ends: nothing of the session stays in memory, the connection is gone
        Connection.getInstance().disconnect();
        com.zendarel.account.AccountManager2.getInstance().setLogin(false);
        SessionManager.getInstance().clear();
        DbManager.getInstance().close();
        ((com.belrebex.qoffice.YbApplication) app).onCreate();
        assertEquals("501", SessionManager.getInstance().getUserId());

        Intent launch = new Intent(app, MainActivity.class);
        launch.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        MainActivity main = open(MainActivity.class, launch);
        idle();
        assertTrue(!main.isFinishing());
        assertNull(shadowOf(main).getNextStartedActivity());
        assertTrue(main.getSupportFragmentManager().findFragmentById(android.R.id.tabcontent)
                instanceof com.belrebex.qoffice.biz.main.fragment.MessageFragment);
    }

    /**
     * A later start with no network opens the main screen (the VPMN check's error goes to RxJava's error
     * handler) and its contacts tab lists the members the first sync stored.
     */
    @Test
    public void aLaterStartWithNoNetworkShowsTheStoredContacts() throws Exception {
        LoginActivity login = open(LoginActivity.class, null);
        ((EditText) login.findViewById(R.id.tvPhone)).setText("13800000001");
        ((EditText) login.findViewById(R.id.tvPasswd)).setText("lin-pass-1");
        login.findViewById(R.id.ib_submit).performClick();
        await(() -> shadowOf(login).peekNextStartedActivity() != null);
        MainActivity online = open(MainActivity.class, shadowOf(login).getNextStartedActivity());
        online.findViewById(R.id.tab_contacts).performClick();
        ShadowLooper.idleMainLooper();
        android.widget.ListView stored = online.findViewById(R.id.contacts_listview);
        await(() -> stored.getAdapter().getCount() == 3);

        // the process ends; the phone has no network at the next start
        Connection.getInstance().disconnect();
        com.zendarel.account.AccountManager2.getInstance().setLogin(false);
        SessionManager.getInstance().clear();
        DbManager.getInstance().close();
        shadowOf((android.net.ConnectivityManager) app.getSystemService(android.content.Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);
        ((com.belrebex.qoffice.YbApplication) app).onCreate();
        // a phone's runtime ends the app at an uncaught exception on its main thread
        Thread thread = Thread.currentThread();
        Thread.UncaughtExceptionHandler before = thread.getUncaughtExceptionHandler();
        java.util.List<Throwable> stopped = new java.util.ArrayList<>();
        thread.setUncaughtExceptionHandler((t, e) -> stopped.add(e));
        try {
            MainActivity main = open(MainActivity.class, new Intent(app, MainActivity.class));
            idle();
            main.findViewById(R.id.tab_contacts).performClick();
            ShadowLooper.idleMainLooper();
            android.widget.ListView list = main.findViewById(R.id.contacts_listview);
            await(() -> list.getAdapter().getCount() == 3);
            assertEquals("Lin Wei", ((com.belrebex.qoffice.biz.contacts.model.UserVo) list.getAdapter().getItem(2)).name);
        } finally {
            thread.setUncaughtExceptionHandler(before);
        }
        assertEquals(java.util.Collections.emptyList(), stopped);
    }

    /**
     * The first login of a user whose village is not set opens the page that completes his information; his
     * town and village picked on their pickers, OK sends it and the page says it awaits the administrator.
     */
    @Test
    public void aFirstLoginWithNoVillageCompletesTheInformation() throws Exception {
        LoginActivity login = open(LoginActivity.class, null);
        ((EditText) login.findViewById(R.id.tvPhone)).setText("13800000007");
        ((EditText) login.findViewById(R.id.tvPasswd)).setText("huang-pass-7");
        login.findViewById(R.id.ib_submit).performClick();
        await(() -> shadowOf(login).peekNextStartedActivity() != null);
        MainActivity main = open(MainActivity.class, shadowOf(login).getNextStartedActivity());
        await(() -> shadowOf(main).peekNextStartedActivity() != null);
        PerfectInformationActivity page = open(PerfectInformationActivity.class, shadowOf(main).getNextStartedActivity());

        ButterKnifeTaps.enable();
        page.findViewById(R.id.town_layout).performClick();
        Intent pickTown = shadowOf(page).getNextStartedActivity();
        PickAreaActivity towns = open(PickAreaActivity.class, pickTown);
        RecyclerView townList = towns.findViewById(R.id.rv_area);
        await(() -> townList.getAdapter() != null && townList.getAdapter().getItemCount() > 0);
        CreateTeamActivityTest.tapArea(townList, "柳州市");
        CreateTeamActivityTest.tapArea(townList, "柳北区");
        shadowOf(page).receiveResult(pickTown, shadowOf(towns).getResultCode(), shadowOf(towns).getResultIntent());

        ButterKnifeTaps.enable();
        page.findViewById(R.id.country_layout).performClick();
        Intent pickVillage = shadowOf(page).getNextStartedActivity();
        PickOrgActivity villages = open(PickOrgActivity.class, pickVillage);
        RecyclerView villageList = villages.findViewById(R.id.rv_area);
        await(() -> villageList.getAdapter() != null && villageList.getAdapter().getItemCount() > 0);
        CreateTeamActivityTest.tapArea(villageList, "Nanshan Village");
        shadowOf(page).receiveResult(pickVillage, shadowOf(villages).getResultCode(), shadowOf(villages).getResultIntent());

        page.findViewById(R.id.sure_text).performClick();
        await(() -> ShadowDialog.getLatestDialog() instanceof ConfirmDialog);
        assertEquals("请耐心等待", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.base_dialog_title)).getText().toString());
        java.util.Map<String, Object> huang = server.data().first("users", "mobile", "13800000007");
        assertEquals("3001", huang.get("orgId"));
        assertEquals("广西壮族自治区-柳州市-柳北区", huang.get("village"));
    }

    /**
     * Lin Wei signs in on another phone: the server signs this one out (SC.forceDisconnect), the main screen tells him
     * so and its OK, the only way out (no Cancel), opens the login screen.
     */
    @Test
    public void signingInOnAnotherPhoneSignsThisOneOut() throws Exception {
        LoginActivity login = open(LoginActivity.class, null);
        ((EditText) login.findViewById(R.id.tvPhone)).setText("13800000001");
        ((EditText) login.findViewById(R.id.tvPasswd)).setText("lin-pass-1");
        login.findViewById(R.id.ib_submit).performClick();
        await(() -> shadowOf(login).peekNextStartedActivity() != null);
        org.robolectric.android.controller.ActivityController<MainActivity> main =
                Robolectric.buildActivity(MainActivity.class, shadowOf(login).getNextStartedActivity()).setup();
        opened.add(main);

        String[] address = server.address().split(":");
        try (java.net.Socket phone = new java.net.Socket(address[0], Integer.parseInt(address[1]))) {
            com.belrebex.qoffice.biz.main.contacts.ContactsTabTest.send(phone.getOutputStream(),
                    "IMLogin", "newPasswdLogin", "13800000001", "lin-pass-1");
            await(() -> shadowOf(main.get()).peekNextStartedActivity() != null);
        }
        Intent relaunch = shadowOf(main.get()).getNextStartedActivity();
        assertTrue(relaunch.getBooleanExtra("isLogout", false));
        assertTrue(android.text.TextUtils.isEmpty(SessionManager.getInstance().getUserId()));
        main.newIntent(relaunch);
        android.app.Dialog notice = ShadowDialog.getLatestDialog();
        assertEquals(app.getString(com.belrebex.base.R.string.RET_LOGINOUT),
                ((TextView) ((android.view.ViewGroup) notice.findViewById(R.id.base_dialog_custom)).getChildAt(0)).getText().toString());
        assertEquals(android.view.View.GONE, notice.findViewById(R.id.base_dialog_cancel).getVisibility());
        notice.findViewById(R.id.base_dialog_confirm).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(main.get()).getNextStartedActivity().getComponent().getClassName());
    }

    /** A self-signed certificate the run signs the app with (a device always has one; Robolectric has none). */
    private static byte[] certificate() throws Exception {
        try (java.util.Scanner in = new java.util.Scanner(StartAndLoginTest.class.getResourceAsStream("test-cert.pem"), "US-ASCII")) {
            return java.util.Base64.getDecoder().decode(in.useDelimiter("\\A").next().replaceAll("-----[A-Z ]+-----|\\s", ""));
        }
    }
}
