package com.chinamobile.mcloud.common.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.belrebex.base.core.ButterKnifeTaps;
import com.belrebex.base.core.utils.PreferenceUtils;
import com.belrebex.base.core.utils.ResultCallback;
import com.belrebex.base.core.utils.SessionManager;
import com.belrebex.haxc.R;
import com.belrebex.qoffice.biz.enterpriseserve.MyselfFragment;
import com.belrebex.qoffice.biz.login.LoginActivity;
import com.belrebex.qoffice.biz.main.MainActivity;
import com.chinamobile.mcloud.common.dispatch.ModuleDispatcher;
import com.chinamobile.mcloud.common.entity.FileBase;
import com.chinamobile.mcloud.common.util.preference.Preferences;
import com.chinamobile.mcloud.sdk.album.autosetting.AutoBackupSettingActivity;
import com.chinamobile.mcloud.sdk.album.progress.BackupState;
import com.chinamobile.mcloud.stub.McloudServer;
import com.cmic.cmccssolibrary.auth.AuthnHelper;
import com.huawei.mcs.base.config.McsConfig;
import com.huawei.mcs.custom.trans.FileTask;
import com.zendarel.aace.Connection;
import com.zendarel.aace.ConnectionPool;
import com.zendarel.account.AccountManager2;
import com.zendarel.account.CloudDiskManager;
import com.zendarel.dp.DbManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import stubs.backend.BackendData;
import stubs.backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class MCloudSDKTest {
    private static final String ACCOUNT = "13900000003";

    private McloudServer server;

    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
        server = McloudServer.start("key");
        System.setProperty("qoffice.mcloud.ssoKey", "key");
        System.setProperty("qoffice.mcloud.cpid", "58");
        System.setProperty("qoffice.mcloud.channel", "1");
        System.setProperty("qoffice.mcloud.clientType", "4");
        System.setProperty("qoffice.mcloud.sourceId", "1");
        CloudDiskManager.getInstance().prepareSdk();
        McsConfig.setString(McsConfig.KEY_SERVER_ADDRESS, server.address());
    }

    @After
    public void tearDown() {
        for (ActivityController<?> c : screens) c.pause().stop().destroy();
        if (backend != null) stopBackend(backend);
        FileTask.getInstance().forceCancel();
        server.stop();
        for (String key : new String[]{"ssoKey", "cpid", "channel", "clientType", "sourceId"}) {
            System.clearProperty("qoffice.mcloud." + key);
        }
    }

    /** Lin Wei's mobile, which the backend stand-in's data allows for the cloud (cmccMobile). */
    public static final String MOBILE = "13800000001";

    private final List<ActivityController<?>> screens = new ArrayList<>();

    private BackendServer backend;

    /** The backend stand-in (stubs/data/backend.json) and the carrier's one-key sign-in naming Lin Wei's mobile. */
    public static BackendServer startBackend() throws Exception {
        BackendServer backend = new BackendServer(BackendData.load(new File("stubs/data/backend.json"))).start(0);
        System.setProperty(ConnectionPool.SERVER_SETTING, backend.address());
        Connection.getInstance().disconnect();
        System.setProperty(AuthnHelper.TOKEN_SETTING, "carrier-token");
        System.setProperty(AuthnHelper.PASS_ID_SETTING, MOBILE);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // as a new process: the SDK (readied once a run) has this application and no cloud sign-in of an earlier test
        ReflectionHelpers.setField(MCloudSDK.getInstance(), "context", RuntimeEnvironment.getApplication());
        MCloudSDK.getInstance().isLoggedIn = false;
        return backend;
    }

    /** Signs out as the app does (the cloud's sign-in with it) and stops the backend stand-in. */
    public static void stopBackend(BackendServer backend) {
        AccountManager2.getInstance().logoutAndClearToken(false);
        backend.stop();
        System.clearProperty(AuthnHelper.TOKEN_SETTING);
        System.clearProperty(AuthnHelper.PASS_ID_SETTING);
        SessionManager.getInstance().clear();
        DbManager.getInstance().close();
        PreferenceUtils.getCache().edit().clear().commit();
    }

    public static <T extends Activity> T open(List<ActivityController<?>> screens, Class<T> type, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        screens.add(c);
        return c.get();
    }

    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }

    /** Signs Lin Wei in from the login screen and opens the main screen it starts on the service tab. */
    public static MainActivity signInToTheServiceTab(List<ActivityController<?>> screens) throws Exception {
        LoginActivity login = open(screens, LoginActivity.class, null);
        ((EditText) login.findViewById(R.id.tvPhone)).setText(MOBILE);
        ((EditText) login.findViewById(R.id.tvPasswd)).setText("lin-pass-1");
        ButterKnifeTaps.enable();
        login.findViewById(R.id.ib_submit).performClick();
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        return serviceTab(screens, shadowOf(login).getNextStartedActivity());
    }

    private static MainActivity serviceTab(List<ActivityController<?>> screens, Intent intent) {
        MainActivity main = open(screens, MainActivity.class, intent);
        main.findViewById(R.id.tab_service).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        main.getSupportFragmentManager().executePendingTransactions();
        return main;
    }

    private <T> T await(BlockingQueue<T> queue) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            T value = queue.poll(100, TimeUnit.MILLISECONDS);
            if (value != null) {
                return value;
            }
        }
        throw new AssertionError("no answer");
    }

    /**
     * Signed in from the login screen, the service tab's cloud row reads the cloud's free space over its
     * total as the stand-in holds them: all of the 1 GB (1024 MB), then 1 MB less after an upload; its bar the part used.
     */
    @Test
    public void theServiceTabShowsTheCloudsFreeAndTotalSpace() throws Exception {
        backend = startBackend();
        TextView size = signInToTheServiceTab(screens).findViewById(R.id.size_tv);
        waitFor(() -> size.getText().length() > 0);
        // all of the 1 GB free, in GB with one decimal
        assertEquals("1.0GB/1.0GB", size.getText().toString());

        upload("IMG_0101.jpg", 68500);
        Intent launch = new Intent(app, MainActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        TextView again = serviceTab(screens, launch).findViewById(R.id.size_tv);
        waitFor(() -> again.getText().length() > 0);
        assertEquals(MyselfFragment.formatSize(1023) + "/" + MyselfFragment.formatSize(1024), again.getText().toString());

        // its bar shows the part used in percent: 21 of 1024 MB after 20 MB more
        upload("IMG_0102.jpg", 20 * 1048576);
        waitFor(() -> server.filesOf(MCloudSDK.getInstance().getUserAccount()).size() == 2
                && MCloudSDK.getInstance().fetchTransferTaskCount() == 0);
        MainActivity third = serviceTab(screens, launch);
        TextView used = third.findViewById(R.id.size_tv);
        waitFor(() -> used.getText().toString().startsWith(MyselfFragment.formatSize(1003) + "/"));
        assertEquals(2, ((android.widget.ProgressBar) third.findViewById(R.id.progress)).getProgress());
    }

    /** With no cloud set up the Me tab offers none of its backups (a tap on one crashed in the SDK's sign-in). */
    @Test
    public void withoutCloudSettingsTheMeTabOffersNoBackups() throws Exception {
        System.clearProperty("qoffice.mcloud.ssoKey");
        backend = startBackend();
        MainActivity main = signInToTheServiceTab(screens);
        assertFalse(main.findViewById(R.id.album_item).isShown());
        assertFalse(main.findViewById(R.id.contacts_item).isShown());
    }

    /**
     * The Me tab's album backup, switched on over mobile data while it backs up on Wi-Fi only: the backup waits,
     * and its circle says so (it kept the count of pictures not backed up). Then allowed over mobile data, it
     * backs up, and its circle says so (it kept saying it waited for Wi-Fi). Set back to Wi-Fi only, and then
     * switched off, its circle says it waits and then reads as the screen opened then does.
     */
    @Test
    public void albumBackupSwitchedOnOffWifiSaysItWaitsForWifi() throws Exception {
        backend = startBackend();
        MainActivity main = signInToTheServiceTab(screens);
        TextView size = main.findViewById(R.id.size_tv);
        waitFor(() -> size.getText().length() > 0);
        main.findViewById(R.id.album_item).performClick();
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        Activity album = open(screens, AutoBackupSettingActivity.class, shadowOf(main).getNextStartedActivity());
        album.findViewById(com.chinamobile.mcloud.sdk.album.R.id.tb_layout_row_toggle).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TextView tip = album.findViewById(com.chinamobile.mcloud.common.R.id.tv_mode_two_top);
        waitFor(() -> BackupState.getInstance().getState() == BackupState.STATE_WAITING_NETWORK
                && "非WIFI环境".equals(tip.getText().toString()));

        // allowed over mobile data, the backup goes on, and its circle no longer says it waits for Wi-Fi
        album.findViewById(com.chinamobile.mcloud.sdk.album.R.id.rl_net_select).performClick();
        ViewGroup sheet = ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
        ((ViewGroup) sheet.getChildAt(0)).getChildAt(2).performClick();
        TextView state = album.findViewById(com.chinamobile.mcloud.common.R.id.tv_mode_one);
        waitFor(() -> BackupState.getInstance().getState() == BackupState.STATE_BACKING_UP
                && state.isShown() && "任务加载中...".equals(state.getText().toString()));

        // set back to Wi-Fi only, it waits again and says so; 取消 on the switch changes nothing; switched off, its
        // circle reads the pictures not backed up, as the screen opened then does (both kept "任务加载中...")
        album.findViewById(com.chinamobile.mcloud.sdk.album.R.id.rl_net_select).performClick();
        sheet = ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
        ((ViewGroup) sheet.getChildAt(0)).getChildAt(1).performClick();
        waitFor(() -> BackupState.getInstance().getState() == BackupState.STATE_WAITING_NETWORK
                && tip.isShown() && "非WIFI环境".equals(tip.getText().toString()));
        album.findViewById(com.chinamobile.mcloud.sdk.album.R.id.tb_layout_row_toggle).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertTrue(tip.isShown() && BackupState.getInstance().getState() == BackupState.STATE_WAITING_NETWORK);
        album.findViewById(com.chinamobile.mcloud.sdk.album.R.id.tb_layout_row_toggle).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TextView left = album.findViewById(com.chinamobile.mcloud.common.R.id.tv_middle);
        waitFor(() -> BackupState.getInstance().getState() == BackupState.STATE_IDLE && left.isShown()
                && "80".equals(left.getText().toString()));
    }

    /** Uploads a picture of that size through the transfer list, as the SDK's screens hand it on. */
    private void upload(String name, int bytes) throws Exception {
        File picture = new File(app.getFilesDir(), name);
        FileOutputStream out = new FileOutputStream(picture);
        out.write(new byte[bytes]);
        out.close();
        ModuleDispatcher.requestTransferContact().addUploadTasks(app,
                Collections.singletonList(new FileBase(picture.getPath())), 257);
        waitFor(() -> !server.filesOf(MCloudSDK.getInstance().getUserAccount()).isEmpty()
                && MCloudSDK.getInstance().fetchTransferTaskCount() == 0);
    }

    /** Signed in with the token method, the SDK is signed in (its entries go on) and the contact sign-in has the new token. */
    @Test
    public void aTokenLoginSignsInWithTheNewToken() throws Exception {
        MCloudLoginConfig config = new MCloudLoginConfig();
        config.setPassid(ACCOUNT);
        config.setSsoToken("token-2");
        final BlockingQueue<Boolean> login = new LinkedBlockingQueue<Boolean>();
        MCloudSDK.getInstance().loginByToken(config, new MCloudSDK.Callback() {
            @Override
            public void onPreLogin() {
            }

            @Override
            public void onLoginResult(boolean isSuccess, String phoneNum) {
                login.add(isSuccess);
            }

            @Override
            public void loginAgain(boolean needLogin) {
            }
        });
        try {
            assertTrue(await(login));
            assertTrue(MCloudSDK.getInstance().checkIsLogined());
            assertEquals("token-2", Preferences.getInstance(app).optContact().getLoginRcsToken());
        } finally {
            MCloudSDK.getInstance().logout();
        }
    }

    @Test
    public void theAppSignsInToTheCloudUploadsThroughTheTransferListAndSignsOut() throws Exception {
        final BlockingQueue<String> login = new LinkedBlockingQueue<String>();
        CloudDiskManager.getInstance().loginSso(ACCOUNT, "sso-token", new ResultCallback<Void>() {
            @Override
            public void onDataReceived(Void data) {
                login.add("ok");
            }

            @Override
            public void onException(int errorCode, String message) {
                login.add("failed " + errorCode);
            }
        });
        assertEquals("ok", await(login));
        assertTrue(MCloudSDK.getInstance().checkIsLogined());
        String token = MCloudSDK.getInstance().getUserToken();
        assertTrue(server.hasSession(token));
        assertEquals(0, MCloudSDK.getInstance().fetchTransferTaskCount());

        upload("IMG_0100.jpg", 25000);
        assertEquals("IMG_0100.jpg", server.filesOf(ACCOUNT).get(0).name);

        MCloudSDK.getInstance().logout();
        assertFalse(MCloudSDK.getInstance().checkIsLogined());
        assertEquals(-1, MCloudSDK.getInstance().fetchTransferTaskCount());
        long end = System.currentTimeMillis() + 20000;
        while (server.hasSession(token)) {
            assertTrue("the cloud session was not ended", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
    }
}
