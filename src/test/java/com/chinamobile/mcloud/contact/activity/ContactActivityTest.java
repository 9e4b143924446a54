/*
 * Drives the contact backup screen end to end under Robolectric, against the local cloud server
 * McloudServer and the PhoneBook content provider registered as the contacts authority. setUp
 * empties the phone book, grants storage and contact permissions, starts the server, sets the
 * qoffice.mcloud system properties, prepares the SDK and points McsConfig at the server. tearDown
 * destroys every screen kept in screens, stops a backend if a test started one, stops the server
 * and clears the properties. Some work finishes off the main thread and answers through the main
 * looper, so every wait idles that looper in a loop bounded in time. Screens are built from the
 * Intent that a tap or enterContact queued, since Robolectric records started activities rather
 * than launching them.
 */
package com.chinamobile.mcloud.contact.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.ContactsContract;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belrebex.base.core.ButterKnifeTaps;
import com.belrebex.base.core.utils.ResultCallback;
import com.belrebex.qoffice.biz.login.LoginActivity;
import com.belrebex.qoffice.biz.main.MainActivity;
import com.belrebex.qoffice.biz.setting.activity.SettingActivity;
import com.chinamobile.mcloud.common.sdk.MCloudSDK;
import com.chinamobile.mcloud.common.sdk.MCloudSDKTest;
import com.chinamobile.mcloud.common.util.ToastUtil;
import com.chinamobile.mcloud.common.util.preference.Preferences;
import com.chinamobile.mcloud.common.util.preference.operation.OpContact;
import com.chinamobile.mcloud.common.view.CloudStateView;
import com.chinamobile.mcloud.common.view.dialog.MultiSelectDialog;
import com.chinamobile.mcloud.contact.R;
import com.chinamobile.mcloud.contact.module.api.task.SyncTaskState;
import com.chinamobile.mcloud.contact.module.net.ContactSyncHelperTest.PhoneBook;
import com.chinamobile.mcloud.stub.McloudServer;
import com.huawei.mcs.base.config.McsConfig;
import com.zendarel.account.CloudDiskManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import stubs.backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class ContactActivityTest {
    /**
     * Filled by open and by tests that build a screen by hand; tearDown walks it to destroy each
     * screen.
     */
    private final List<ActivityController<?>> screens = new ArrayList<>();
    /**
     * The account that signInToTheCloud signs in; server.contactsOf(ACCOUNT) then lists what a
     * backup stored for it.
     */
    private static final String ACCOUNT = "13900000007";

    private McloudServer server;

    private BackendServer backend;

    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS);
        // Reports 100000 free blocks on external storage, so storage checks find room.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
        ToastUtil.init(app);
        // PhoneBook is cleared through a static call, so its contacts are emptied here before each
        // test rather than relying on a new provider.
        PhoneBook.clear();
        // Registers PhoneBook under ContactsContract.AUTHORITY, so the screen's contact reads and
        // writes land in it.
        Robolectric.setupContentProvider(PhoneBook.class, ContactsContract.AUTHORITY);
        server = McloudServer.start("key");
        System.setProperty("qoffice.mcloud.ssoKey", "key");
        System.setProperty("qoffice.mcloud.cpid", "58");
        System.setProperty("qoffice.mcloud.channel", "1");
        System.setProperty("qoffice.mcloud.clientType", "4");
        System.setProperty("qoffice.mcloud.sourceId", "1");
        CloudDiskManager.getInstance().prepareSdk();
        // Sends the SDK's requests to the server started above.
        McsConfig.setString(McsConfig.KEY_SERVER_ADDRESS, server.address());
    }

    /**
     * Signs ACCOUNT in over SSO. The callback puts "ok" or "failed <code>" in a queue, and the
     * loop idles the main looper between 100 ms polls until an answer comes or 20 s pass. A
     * timeout leaves answer null, so a failed assertion shows null for a timeout and the error
     * code for a refusal.
     */
    private void signInToTheCloud() throws Exception {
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
        long end = System.currentTimeMillis() + 20000;
        String answer = null;
        while (answer == null && System.currentTimeMillis() < end) {
            // Runs the main thread's queued messages, in case the answer waits on them.
            shadowOf(Looper.getMainLooper()).idle();
            answer = login.poll(100, TimeUnit.MILLISECONDS);
        }
        assertEquals("ok", answer);
    }

    @After
    public void tearDown() {
        // the screens go as the app closes them: what they registered would outlive the test
        for (ActivityController<?> c : screens) c.pause().stop().destroy();
        // backend is set only by tests that called startBackend; stopBackend signs the app out,
        // stops the backend and clears the session, the database and the preference cache.
        if (backend != null) MCloudSDKTest.stopBackend(backend);
        server.stop();
        for (String key : new String[]{"ssoKey", "cpid", "channel", "clientType", "sourceId"}) {
            System.clearProperty("qoffice.mcloud." + key);
        }
    }

    /**
     * A one-method interface, so both anonymous classes and lambdas can serve as conditions.
     */
    private interface Condition {
        boolean holds();
    }

    /**
     * Checks the condition before each round, so a condition that already holds returns at once.
     * Otherwise each round fails with what once 20 s have gone, runs the main looper's queued
     * messages, and sleeps 50 ms so that other threads can move on.
     */
    private void waitFor(String what, Condition condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.holds()) {
            assertTrue(what, System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    /**
     * Reads the circle's first two children as one string, for example "2人未备份" for the two phone
     * contacts of the first test.
     */
    private static String stateText(CloudStateView state) {
        return text(state.getChildAt(0)) + text(state.getChildAt(1));
    }

    /**
     * Clicks the row of the latest dialog whose text equals item. The dialog must be a showing
     * MultiSelectDialog, and every row checked before the match must be a TextView, or the cast in
     * text fails. If no row matches, it throws an error naming the missing choice.
     */
    private void choose(String item) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof MultiSelectDialog && dialog.isShowing());
        ViewGroup content = (ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
        for (int i = 0; i < content.getChildCount(); i++) {
            if (item.equals(text(content.getChildAt(i)))) {
                content.getChildAt(i).performClick();
                return;
            }
        }
        throw new AssertionError("no choice " + item);
    }

    /**
     * setup takes the screen through create, start and resume and makes it visible; the controller
     * is kept so that tearDown can destroy it.
     */
    private <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        screens.add(c);
        return c.get();
    }

    @Test
    public void theScreenBacksTheContactsUpAndRestoresThem() throws Exception {
        signInToTheCloud();
        // Two contacts are on the phone and none in the cloud, so the counts below read 2 and 0.
        PhoneBook.add("张三", "13800000001");
        PhoneBook.add("李四", "13900000002");
        MCloudSDK.getInstance().enterContact(app);
        // enterContact starts the screen from the application, and getNextStartedActivity hands
        // over and consumes that Intent.
        final ContactActivity activity = open(ContactActivity.class,
                shadowOf(app).getNextStartedActivity());
        final TextView cloud = activity.findViewById(R.id.tv_cloud_contact_num);
        final TextView local = activity.findViewById(R.id.tv_local_contact_num);
        final CloudStateView state = activity.findViewById(R.id.cloud_state);
        // the screen signs in to the contact cloud with the account's token and shows the counts
        waitFor("the counts were not shown", new Condition() {
            @Override
            public boolean holds() {
                return cloud.getText().length() > 0;
            }
        });
        assertEquals(app.getString(R.string.mcloud_sdk_contact_cloud_num, 0), text(cloud));
        assertEquals(app.getString(R.string.mcloud_sdk_contact_local_num, 2), text(local));
        assertEquals("2人未备份", stateText(state));

        // The tap opens the choice dialog that choose answers.
        activity.findViewById(R.id.tv_button_backup).performClick();
        choose("合并云端通讯录");
        // The backup ends when SyncTaskState stops syncing; the cloud count is updated later,
        // hence the separate wait below.
        waitFor("the backup did not end", new Condition() {
            @Override
            public boolean holds() {
                return !SyncTaskState.getInstance().isSyncing();
            }
        });
        // The server keeps each contact as "name|number", in the phone book's order.
        assertEquals(Arrays.asList("张三|13800000001", "李四|13900000002"), server.contactsOf(ACCOUNT));
        waitFor("the cloud's count was not updated", new Condition() {
            @Override
            public boolean holds() {
                return text(cloud).equals(app.getString(R.string.mcloud_sdk_contact_cloud_num, 2));
            }
        });

        // the phone loses its contacts; the restore brings them back
        PhoneBook.clear();
        // The phone is emptied, so only the restore can bring the contacts back.
        activity.findViewById(R.id.tv_button_restore_all).performClick();
        choose("覆盖本地通讯录");
        waitFor("the restore did not end", new Condition() {
            @Override
            public boolean holds() {
                return !SyncTaskState.getInstance().isSyncing();
            }
        });
        // The restore wrote both contacts back as raw contacts.
        assertEquals(2, PhoneBook.raw.size());
    }

    /** The row "Contacts in the cloud" opens their list, whose back key closes it. */
    @Test
    public void theCloudContactsListClosesByItsBackKey() throws Exception {
        signInToTheCloud();
        PhoneBook.add("张三", "13800000001");
        MCloudSDK.getInstance().enterContact(app);
        final ContactActivity activity = open(ContactActivity.class, shadowOf(app).getNextStartedActivity());
        final TextView cloud = activity.findViewById(R.id.tv_cloud_contact_num);
        waitFor("the counts were not shown", () -> cloud.getText().length() > 0);
        activity.findViewById(R.id.rl_lookup_cloud_contact).performClick();
        // Peeking waits without consuming the Intent, which getNextStartedActivity takes on the
        // next line.
        waitFor("the list was not opened", () -> shadowOf(activity).peekNextStartedActivity() != null);
        CloudContactActivity list = open(CloudContactActivity.class, shadowOf(activity).getNextStartedActivity());
        list.findViewById(R.id.iv_title_left).performClick();
        // The back key finishes the list screen.
        assertTrue(list.isFinishing());
    }

    /** Opens the contacts backup from the service tab (its cloud row signed in first) once the screen shows the counts. */
    private ContactActivity contactsScreen(final MainActivity main) throws Exception {
        final TextView size = main.findViewById(com.belrebex.haxc.R.id.size_tv);
        // The size text appears once the service tab's cloud row has loaded; only then is the
        // contacts row tapped.
        MCloudSDKTest.waitFor(() -> size.getText().length() > 0);
        main.findViewById(com.belrebex.haxc.R.id.contacts_item).performClick();
        MCloudSDKTest.waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        final ContactActivity activity = open(ContactActivity.class, shadowOf(main).getNextStartedActivity());
        final TextView cloud = activity.findViewById(R.id.tv_cloud_contact_num);
        MCloudSDKTest.waitFor(() -> cloud.getText().length() > 0);
        return activity;
    }

    /**
     * Signed in from the login screen, out in the settings and in again, the contacts backup screen signs
     * in to the contact cloud anew: it lists the counts, backs the contacts up and restores them.
     */
    @Test
    public void afterSigningOutAndInTheScreenBacksUpAndRestores() throws Exception {
        backend = MCloudSDKTest.startBackend();
        PhoneBook.add("张三", "13800000001");
        MainActivity main = MCloudSDKTest.signInToTheServiceTab(screens);
        // The screen is finished, not destroyed: its controller stays in screens, and tearDown
        // destroys it.
        contactsScreen(main).finish();
        // Turns taps on again, since an earlier tap may have left the shared click debounce off.
        ButterKnifeTaps.enable();
        main.findViewById(com.belrebex.haxc.R.id.setting_btn).performClick();
        MCloudSDKTest.waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        SettingActivity setting = open(SettingActivity.class, shadowOf(main).getNextStartedActivity());
        ButterKnifeTaps.enable();
        setting.findViewById(com.belrebex.haxc.R.id.logout_layout).performClick();
        // Confirms the sign-out in its dialog.
        ShadowDialog.getLatestDialog().findViewById(com.belrebex.haxc.R.id.base_dialog_confirm).performClick();
        MCloudSDKTest.waitFor(() -> shadowOf(setting).peekNextStartedActivity() != null);
        assertEquals(LoginActivity.class.getName(), shadowOf(setting).getNextStartedActivity().getComponent().getClassName());
        // Walks a copy, because removing from screens while iterating over it would throw
        // ConcurrentModificationException.
        for (ActivityController<?> c : new ArrayList<>(screens)) {
            // the screens the sign-out closed go, as the system destroys them
            if (c.get().isFinishing()) {
                c.pause().stop().destroy();
                screens.remove(c);
            }
        }

        // Signs in again from a new login screen; screens keeps collecting the new controllers.
        ContactActivity activity = contactsScreen(MCloudSDKTest.signInToTheServiceTab(screens));
        final TextView cloud = activity.findViewById(R.id.tv_cloud_contact_num);
        // After the new sign-in the cloud holds nothing for this account, and the phone holds one
        // contact.
        assertEquals(app.getString(R.string.mcloud_sdk_contact_cloud_num, 0), text(cloud));
        assertEquals(app.getString(R.string.mcloud_sdk_contact_local_num, 1), text(activity.findViewById(R.id.tv_local_contact_num)));
        activity.findViewById(R.id.tv_button_backup).performClick();
        choose("合并云端通讯录");
        String one = app.getString(R.string.mcloud_sdk_contact_cloud_num, 1);
        waitFor("the backup did not end", () -> !SyncTaskState.getInstance().isSyncing() && text(cloud).equals(one));
        // The backend sign-in uses MCloudSDKTest.MOBILE, so the server holds the contact under
        // that number, not under ACCOUNT.
        assertEquals(Arrays.asList("张三|13800000001"), server.contactsOf(MCloudSDKTest.MOBILE));
        PhoneBook.clear();
        activity.findViewById(R.id.tv_button_restore_all).performClick();
        choose("覆盖本地通讯录");
        waitFor("the restore did not end", () -> !SyncTaskState.getInstance().isSyncing() && PhoneBook.raw.size() == 1);
    }

    /**
     * A backup refused as the phone holds no contacts ("手机无联系人") leaves the keys working: the emptied phone's
     * restore brings the cloud's contacts back (both keys stayed greyed and did nothing).
     */
    @Test
    public void aBackupRefusedForAnEmptyPhoneLeavesTheRestore() throws Exception {
        signInToTheCloud();
        PhoneBook.add("张三", "13800000001");
        MCloudSDK.getInstance().enterContact(app);
        final ContactActivity activity = open(ContactActivity.class, shadowOf(app).getNextStartedActivity());
        final TextView cloud = activity.findViewById(R.id.tv_cloud_contact_num);
        waitFor("the counts were not shown", () -> cloud.getText().length() > 0);
        activity.findViewById(R.id.tv_button_backup).performClick();
        choose("合并云端通讯录");
        String one = app.getString(R.string.mcloud_sdk_contact_cloud_num, 1);
        // The first backup puts one contact in the cloud, which the restore at the end brings
        // back.
        waitFor("the backup did not end", () -> !SyncTaskState.getInstance().isSyncing() && text(cloud).equals(one));

        // the backup key's tap loads the counts again; the phone's contacts go while its choice is open
        OpContact counts = Preferences.getInstance(app).optContact();
        // 99 cannot be the real count, so the wait below knows the tap's reload has written the
        // phone's count of 1.
        counts.putContactsLocalNumber(99);
        activity.findViewById(R.id.tv_button_backup).performClick();
        waitFor("the counts were not loaded", () -> counts.getContactsLocalNumber() == 1);
        // Gives the reload's remaining work time to post its results and then runs them, so the
        // contacts are removed only after the counts have settled.
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        // The phone is emptied while the choice dialog is still open.
        PhoneBook.clear();
        choose("合并云端通讯录");
        shadowOf(Looper.getMainLooper()).idle();
        // The backup is refused with a toast instead of starting.
        assertEquals("手机无联系人", ShadowToast.getTextOfLatestToast());

        // Drops the dialogs tracked so far, so choose finds the one that the restore key opens.
        ShadowDialog.reset();
        activity.findViewById(R.id.tv_button_restore_all).performClick();
        choose("覆盖本地通讯录");
        // The restore writes the one cloud contact back.
        waitFor("the restore did not end", () -> !SyncTaskState.getInstance().isSyncing() && PhoneBook.raw.size() == 1);
    }

    /** A backup that the cloud could not take says so and its circle leaves "backing up" (it stayed at its last progress). */
    @Test
    public void aFailedBackupsCircleStopsSayingItBacksUp() throws Exception {
        signInToTheCloud();
        PhoneBook.add("张三", "13800000001");
        MCloudSDK.getInstance().enterContact(app);
        final ContactActivity activity = open(ContactActivity.class, shadowOf(app).getNextStartedActivity());
        final TextView cloud = activity.findViewById(R.id.tv_cloud_contact_num);
        final CloudStateView state = activity.findViewById(R.id.cloud_state);
        waitFor("the counts were not shown", () -> cloud.getText().length() > 0);
        // With the server down, the backup's requests fail.
        server.stop();
        activity.findViewById(R.id.tv_button_backup).performClick();
        choose("合并云端通讯录");
        waitFor("the backup did not fail", () -> !SyncTaskState.getInstance().isSyncing()
                && "备份异常，请重新再试".equals(ShadowToast.getTextOfLatestToast()));
        // The circle changes after the failure toast, hence a wait of its own.
        waitFor("the circle still says it backs up", () -> "数据获取失败，刷新重试".equals(stateText(state)));
        // Starts a server again, so tearDown's server.stop has a running server to stop.
        server = McloudServer.start("key");
    }

    /** A restore left running while the screen was closed reads as a restore on the screen opened again, to its end. */
    @Test
    public void aRestoreSeenAgainOnTheReopenedScreenEndsAsARestore() throws Exception {
        signInToTheCloud();
        PhoneBook.add("张三", "13800000001");
        MCloudSDK.getInstance().enterContact(app);
        // Built outside open, because the test destroys it by hand and tearDown must not destroy
        // it a second time.
        ActivityController<ContactActivity> first = Robolectric.buildActivity(ContactActivity.class,
                shadowOf(app).getNextStartedActivity()).setup();
        final TextView cloud = first.get().findViewById(R.id.tv_cloud_contact_num);
        waitFor("the counts were not shown", () -> cloud.getText().length() > 0);
        first.get().findViewById(R.id.tv_button_backup).performClick();
        choose("合并云端通讯录");
        String one = app.getString(R.string.mcloud_sdk_contact_cloud_num, 1);
        // The backup puts one contact in the cloud for the restore to bring back.
        waitFor("the backup did not end", () -> !SyncTaskState.getInstance().isSyncing() && text(cloud).equals(one));

        PhoneBook.clear();
        first.get().findViewById(R.id.tv_button_restore_all).performClick();
        choose("覆盖本地通讯录");
        // Destroyed right after the restore is chosen; the next line checks that the restore still
        // runs afterwards.
        first.pause().stop().destroy();
        assertTrue(SyncTaskState.getInstance().isSyncing());
        // Reopens the screen while the restore is under way, so the new screen must take up the
        // running task.
        MCloudSDK.getInstance().enterContact(app);
        ContactActivity again = open(ContactActivity.class, shadowOf(app).getNextStartedActivity());
        CloudStateView state = again.findViewById(R.id.cloud_state);
        waitFor("the restore did not end", () -> !SyncTaskState.getInstance().isSyncing() && PhoneBook.raw.size() == 1);
        // Runs whatever the end of the restore posted before the circle is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("恢复完成", stateText(state));
    }

    /** The tap's count reload, answering while the backup runs or after it, leaves its circle and keys to the backup. */
    @Test
    public void theBackupsCircleAndKeysAreLeftToItWhileItRuns() throws Exception {
        signInToTheCloud();
        PhoneBook.add("张三", "13800000001");
        PhoneBook.add("李四", "13900000002");
        MCloudSDK.getInstance().enterContact(app);
        final ContactActivity activity = open(ContactActivity.class, shadowOf(app).getNextStartedActivity());
        final TextView cloud = activity.findViewById(R.id.tv_cloud_contact_num);
        final TextView backup = activity.findViewById(R.id.tv_button_backup);
        final CloudStateView state = activity.findViewById(R.id.cloud_state);
        waitFor("the counts were not shown", () -> cloud.getText().length() > 0);
        backup.performClick();
        choose("合并云端通讯录");
        String two = app.getString(R.string.mcloud_sdk_contact_cloud_num, 2);
        // watched to the backup's end and 2 s on, as the tap's reload may answer late
        long end = System.currentTimeMillis() + 30000;
        // ended marks the end of the backup; progressed records whether the circle ever showed the
        // backing-up text.
        boolean ended = false, progressed = false;
        while (System.currentTimeMillis() < end) {
            // one message at a time, so that none hides another's view
            if (shadowOf(Looper.getMainLooper()).isIdle()) Thread.sleep(20);
            else shadowOf(Looper.getMainLooper()).runOneTask();
            // While the backup runs, the key keeps the colour 0x7a7396fe, and once progress has
            // shown, the circle never falls back to the not-backed-up text.
            if (SyncTaskState.getInstance().isSyncing()) {
                progressed |= stateText(state).contains("正在备份中");
                assertTrue("a key woke", backup.getCurrentTextColor() == 0x7a7396fe);
                assertTrue(stateText(state), !progressed || !stateText(state).contains("未备份"));
            } else if (!ended && text(cloud).equals(two)) {
                // The first time the sync is over and the cloud shows 2, the deadline moves to 2 s
                // from now; a deadline that was 25 s away shrinks to 2 s, which still leaves room
                // for a late reload.
                ended = true;
                end = System.currentTimeMillis() + 2000;
            }
        }
        // Fails if the loop ran its full 30 s without the sync ending and the cloud count reaching
        // 2.
        assertTrue("the backup did not end", ended);
        // After the extra 2 s the circle still shows the done text.
        assertEquals("备份完成,点击查看", stateText(state));
    }

    /** Duplicates merged on the merge screen it opened: back on the screen, the phone's count is the merged one. */
    @Test
    public void backFromMergingDuplicatesThePhonesCountIsTheMergedOne() throws Exception {
        signInToTheCloud();
        PhoneBook.add("张三", "13800000001");
        // A duplicate of the first contact makes the phone's count 3 now and 2 once merged.
        PhoneBook.add("张三", "13800000001");
        PhoneBook.add("李四", "13900000002");
        MCloudSDK.getInstance().enterContact(app);
        ActivityController<ContactActivity> screen = Robolectric.buildActivity(ContactActivity.class,
                shadowOf(app).getNextStartedActivity()).setup();
        screens.add(screen);
        final TextView local = screen.get().findViewById(R.id.tv_local_contact_num);
        // Waits for the exact count of 3, so the merge starts from known counts.
        waitFor("the counts were not shown", () -> text(local).equals(app.getString(R.string.mcloud_sdk_contact_local_num, 3)));
        screen.get().findViewById(R.id.tv_button_merge_contact).performClick();
        waitFor("the duplicates were not shown", () -> shadowOf(screen.get()).peekNextStartedActivity() != null);
        // The screen is paused and stopped while the merge screen covers it, and restarted when it
        // comes back.
        screen.pause().stop();
        MergeSameActivity merge = open(MergeSameActivity.class, shadowOf(screen.get()).getNextStartedActivity());
        ViewGroup rows = (ViewGroup) ((ViewGroup) merge.findViewById(android.R.id.content)).getChildAt(0);
        // its last row is the merge button
        rows.getChildAt(rows.getChildCount() - 1).performClick();
        // The merge screen finishes itself once the merge is done.
        waitFor("the merge did not end", merge::isFinishing);
        screen.restart().resume();
        String two = app.getString(R.string.mcloud_sdk_contact_local_num, 2);
        // After the screen resumes, its count must follow the merge.
        waitFor("the phone's count stayed " + text(local), () -> text(local).equals(two));
    }

    /** Back from the cloud's list its done words opened, the circle reads the backup made (days since it). */
    @Test
    public void backFromTheBackupsDoneWordsTheCircleReadsTheBackupMade() throws Exception {
        signInToTheCloud();
        PhoneBook.add("张三", "13800000001");
        MCloudSDK.getInstance().enterContact(app);
        ActivityController<ContactActivity> screen = Robolectric.buildActivity(ContactActivity.class,
                shadowOf(app).getNextStartedActivity()).setup();
        screens.add(screen);
        final TextView cloud = screen.get().findViewById(R.id.tv_cloud_contact_num);
        final CloudStateView state = screen.get().findViewById(R.id.cloud_state);
        waitFor("the counts were not shown", () -> cloud.getText().length() > 0);
        screen.get().findViewById(R.id.tv_button_backup).performClick();
        choose("合并云端通讯录");
        String one = app.getString(R.string.mcloud_sdk_contact_cloud_num, 1);
        waitFor("the backup did not end", () -> !SyncTaskState.getInstance().isSyncing()
                && "备份完成,点击查看".equals(stateText(state)) && text(cloud).equals(one));
        // The circle's second child holds the done words, and tapping it opens the cloud's list.
        state.getChildAt(1).performClick();
        waitFor("the list was not opened", () -> shadowOf(screen.get()).peekNextStartedActivity() != null);
        // As with the merge screen, this screen is stopped while the list covers it.
        screen.pause().stop();
        CloudContactActivity list = open(CloudContactActivity.class, shadowOf(screen.get()).getNextStartedActivity());
        list.findViewById(R.id.iv_title_left).performClick();
        screen.restart().resume();
        // A backup made today reads as 0 days since it was made.
        waitFor("the circle does not read the backup made", () -> "0天未备份".equals(stateText(state)));
    }

    /** The phone book, slow once: the next count read off the main thread waits until the test lets it go. */
    public static class SlowPhoneBook extends PhoneBook {
        /**
         * A one-time switch: compareAndSet clears it, so only the first matching query after it is
         * set waits.
         */
        static final AtomicBoolean slow = new AtomicBoolean();
        /**
         * held tells the test that the query has started waiting, and go lets the query continue;
         * each latch counts down once, so together they serve a single hold.
         */
        static final CountDownLatch held = new CountDownLatch(1), go = new CountDownLatch(1);

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // Only raw contact reads made off the main thread wait; a main-thread read would block
            // the very looper that the test idles.
            if (uri.getPath().startsWith("/raw_contacts") && Looper.myLooper() != Looper.getMainLooper()
                    && slow.compareAndSet(true, false)) {
                held.countDown();
                try {
                    // Bounded at 20 s, so a test that never counts go down cannot block the
                    // reading thread for good.
                    go.await(20, TimeUnit.SECONDS);
                } catch (InterruptedException e) {
                    // Keeps the interrupt visible to the caller, then answers the query anyway.
                    Thread.currentThread().interrupt();
                }
            }
            return super.query(uri, projection, selection, args, sort);
        }
    }

    /** The tap's count reload, asked before the backup and answered after its end, leaves its circle. */
    @Test
    public void aCountReloadTheBackupOvertakesLeavesItsCircle() throws Exception {
        signInToTheCloud();
        // Puts SlowPhoneBook in place of the provider from setUp, after the sign-in and before the
        // screen opens.
        Robolectric.setupContentProvider(SlowPhoneBook.class, ContactsContract.AUTHORITY);
        PhoneBook.add("张三", "13800000001");
        MCloudSDK.getInstance().enterContact(app);
        final ContactActivity activity = open(ContactActivity.class, shadowOf(app).getNextStartedActivity());
        final TextView cloud = activity.findViewById(R.id.tv_cloud_contact_num);
        final TextView local = activity.findViewById(R.id.tv_local_contact_num);
        final CloudStateView state = activity.findViewById(R.id.cloud_state);
        waitFor("the counts were not shown", () -> cloud.getText().length() > 0);
        // Set just before the tap, so the tap's count reload is the read that gets held.
        SlowPhoneBook.slow.set(true);
        try {
            activity.findViewById(R.id.tv_button_backup).performClick();
            // The reload is now held in the middle of its read, before the backup starts.
            waitFor("the tap did not reload the counts", () -> SlowPhoneBook.held.getCount() == 0);
            choose("合并云端通讯录");
            String one = app.getString(R.string.mcloud_sdk_contact_cloud_num, 1);
            waitFor("the backup did not end", () -> !SyncTaskState.getInstance().isSyncing()
                    && "备份完成,点击查看".equals(stateText(state)) && text(cloud).equals(one));
            // Added while the reload is held, so its late answer counts two contacts.
            PhoneBook.add("李四", "13900000002");
        } finally {
            SlowPhoneBook.slow.set(false);
            SlowPhoneBook.go.countDown();
        }
        // the held reload answers now, with the contact added meanwhile
        String two = app.getString(R.string.mcloud_sdk_contact_local_num, 2);
        waitFor("the held reload did not answer", () -> text(local).equals(two));
        // The late count changes the phone's number but not the circle's done text.
        assertEquals("备份完成,点击查看", stateText(state));
    }
}
