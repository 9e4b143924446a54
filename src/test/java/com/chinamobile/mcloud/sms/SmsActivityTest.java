/*
 * Drives the SMS backup screen end to end under Robolectric. Texts are written into the in-memory
 * Phone provider registered for the "sms" authority, and the screen is built from the intent
 * MCloudSDK.enterSms starts. Each test then backs up, restores, deletes or switches on automatic
 * backup, and checks the phone's rows, the messages on a local McloudServer, the top state view
 * and toasts. setUp grants permissions, makes this app the default SMS app, clears Phone.ROWS,
 * points McsConfig at the server and signs in over SSO. tearDown stops the screen, the auto-backup
 * scheduler and the server, and resets the last-tips time.
 */
package com.chinamobile.mcloud.sms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.belrebex.base.core.utils.ResultCallback;
import com.chinamobile.mcloud.common.sdk.MCloudSDK;
import com.chinamobile.mcloud.common.util.ToastUtil;
import com.chinamobile.mcloud.common.util.Util;
import com.chinamobile.mcloud.common.util.preference.Preferences;
import com.chinamobile.mcloud.common.view.CloudStateView;
import com.chinamobile.mcloud.sms.module.task.scheduler.SmsAutoBackupScheduler;
import com.chinamobile.mcloud.sms.module.task.manager.SmsTaskManager;
import com.chinamobile.mcloud.sms.sms.activity.SmsDetailActivity;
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
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowTelephony;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/** The SMS backup screen as MCloudSDK.enterSms opens it, signed in to the cloud stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SmsActivityTest {
    private static final String ACCOUNT = "13900000011";

    /** The device's SMS store in memory: one conversation (thread) per address; "col=? AND col=?" selections. */
    public static class Phone extends ContentProvider {
        /**
         * Static, so the rows outlive provider instances; setUp clears them, and the tests read
         * and clear them directly to make the phone lose its messages.
         */
        static final List<ContentValues> ROWS = new ArrayList<ContentValues>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public synchronized Uri insert(Uri uri, ContentValues values) {
            // The _id is the current row count plus one, so after ROWS is cleared the ids start
            // again from 1.
            values.put("_id", ROWS.size() + 1);
            // Rows are scanned in order: the first row with the same address gives its thread,
            // otherwise the thread ends one above the highest seen. For example, inserting 10086,
            // 13800000001 and then 10086 gives threads 1, 2 and 1.
            int thread = 1;
            for (ContentValues row : ROWS) {
                if (row.getAsString("address").equals(values.getAsString("address"))) {
                    thread = row.getAsInteger("thread_id");
                    break;
                }
                thread = Math.max(thread, row.getAsInteger("thread_id") + 1);
            }
            values.put("thread_id", thread);
            ROWS.add(values);
            // The appended segment is the new row count, which equals the _id just assigned.
            return Uri.withAppendedPath(uri, String.valueOf(ROWS.size()));
        }

        @Override
        public synchronized Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // The cursor's columns are exactly the requested projection, in that order.
            MatrixCursor c = new MatrixCursor(projection);
            // The selection is split on " and " in any case, and each term is read as "col=?"
            // matched against args in the same order; with no selection every row is returned. For
            // example, "address=? AND thread_id=?" with {"10086", "1"} keeps the 10086 rows of
            // thread 1.
            String[] terms = selection == null ? new String[0] : selection.split("(?i) and ");
            for (ContentValues row : ROWS) {
                boolean match = true;
                for (int i = 0; i < terms.length; i++) {
                    // The row's value is read as a string, so numeric columns compare by their
                    // text; a column the row lacks gives null and never matches.
                    match &= args[i].equals(row.getAsString(terms[i].replace("=?", "").trim()));
                }
                if (match) {
                    Object[] values = new Object[projection.length];
                    for (int i = 0; i < projection.length; i++) {
                        // Requested columns that the row lacks come back as null.
                        values[i] = row.get(projection[i]);
                    }
                    c.addRow(values);
                }
            }
            return c;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }

        /**
         * Inserts through the content resolver so the message passes through insert() and gets an
         * _id and a thread; type 1 is Telephony's inbox type, which the server records as "inbox".
         */
        static void receive(String address, String body, long date) {
            ContentValues v = new ContentValues();
            v.put("address", address);
            v.put("body", body);
            v.put("date", date);
            v.put("type", 1);
            v.put("read", 1);
            RuntimeEnvironment.getApplication().getContentResolver().insert(Uri.parse("content://sms"), v);
        }
    }

    private McloudServer server;

    private Application app;

    private ActivityController<SmsActivity> screen;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_SMS, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
        // Restores write to the SMS store, which Android reserves for the default SMS app.
        ShadowTelephony.ShadowSms.setDefaultSmsPackage(app.getPackageName());
        ToastUtil.init(app);
        // ROWS is cleared before the provider is registered, since it still holds the previous
        // test's messages.
        Phone.ROWS.clear();
        Robolectric.setupContentProvider(Phone.class, "sms");
        server = McloudServer.start("key");
        for (String[] s : new String[][]{{"ssoKey", "key"}, {"cpid", "58"}, {"channel", "1"}, {"clientType", "4"}, {"sourceId", "1"}}) {
            System.setProperty("qoffice.mcloud." + s[0], s[1]);
        }
        CloudDiskManager.getInstance().prepareSdk();
        McsConfig.setString(McsConfig.KEY_SERVER_ADDRESS, server.address());
        final BlockingQueue<String> login = new LinkedBlockingQueue<String>();
        CloudDiskManager.getInstance().loginSso(ACCOUNT, "sso-token", new ResultCallback<Void>() {
            @Override
            public void onDataReceived(Void data) {
                login.add("ok");
            }

            @Override
            public void onException(int errorCode, String message) {
                login.add("failed");
            }
        });
        waitFor("no login", () -> login.peek() != null);
        assertEquals("ok", login.poll());
    }

    @After
    public void tearDown() {
        if (screen != null) {
            screen.destroy();
        }
        // One test switches automatic backup on; stopping the scheduler keeps it from running into
        // the next test.
        SmsAutoBackupScheduler.getInstance().stop(app);
        // the SDK's Preferences outlives this test's application: the next test opens on no backup yet
        Preferences.getInstance(app).optSms().putLastTipsTime(0);
        server.stop();
        for (String key : new String[]{"ssoKey", "cpid", "channel", "clientType", "sourceId"}) {
            System.clearProperty("qoffice.mcloud." + key);
        }
    }

    /**
     * Checks the condition first and fails after 20 s of real time; otherwise it idles the main
     * looper and sleeps 50 ms before checking again.
     */
    private static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            assertTrue(what, System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }

    /**
     * Joins the state view's first two TextViews with "|", for example the tips title and the
     * not-yet-backed-up text on a fresh screen.
     */
    private static String state(CloudStateView view) {
        return ((TextView) view.getChildAt(0)).getText() + "|" + ((TextView) view.getChildAt(1)).getText();
    }

    @Test
    public void theScreenBacksUpAndRestoresAllThenDeletesAndRestoresPickedCloudConversations() throws Exception {
        // Three texts from two addresses land in threads 1, 2 and 1, so the picker lists two
        // conversations.
        Phone.receive("10086", "Your bill is ready", 1767254400000L);
        Phone.receive("13800000001", "Lunch at noon?", 1767258000000L);
        Phone.receive("10086", "Payment received", 1767340800000L);
        MCloudSDK.getInstance().enterSms(app);
        // enterSms starts the screen from the application; the recorded intent is used to build
        // it.
        screen = Robolectric.buildActivity(SmsActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        SmsActivity sms = screen.get();
        CloudStateView state = sms.findViewById(R.id.top_cloud_state_view);
        assertEquals(app.getString(R.string.mcloud_sdk_sms_sms_tips_title) + "|"
                + app.getString(R.string.mcloud_sdk_sms_sms_tips_backup_yet), state(state));

        // back up: the phone's conversations, all picked
        sms.findViewById(R.id.tv_button_backup).performClick();
        Intent pick = shadowOf(sms).getNextStartedActivity();
        // The type extra 0 opens the detail screen on the phone's conversations; the cloud side is
        // opened with 1 further down.
        assertEquals(0, pick.getIntExtra("type", -1));
        SmsDetailActivity detail = Robolectric.buildActivity(SmsDetailActivity.class, pick).setup().get();
        RecyclerView list = detail.findViewById(R.id.rv_threads);
        waitFor("the conversations were not listed", () -> list.getAdapter().getItemCount() == 2);
        detail.findViewById(R.id.tv_select_all).performClick();
        View bottom = detail.findViewById(R.id.bottom_view);
        // The bottom bar with the backup button is visible once conversations are picked.
        assertEquals(View.VISIBLE, bottom.getVisibility());
        bottom.findViewById(R.id.btn_backup).performClick();
        // The detail screen finishes itself when the backup ends.
        waitFor("the backup did not end", detail::isFinishing);
        List<String> kept = new ArrayList<String>();
        // Each server record is '|'-separated; fields 0, 1 and 4 are the box, the address and the
        // body, as the expected list shows, and they come back in insertion order.
        for (String m : server.messagesOf(ACCOUNT)) {
            String[] f = m.split("\\|");
            kept.add(f[0] + " " + f[1] + " " + f[4]);
        }
        assertEquals(Arrays.asList("inbox 10086 Your bill is ready", "inbox 13800000001 Lunch at noon?",
                "inbox 10086 Payment received"), kept);
        assertEquals(app.getString(R.string.mcloud_sdk_sms_sms_tips_backup_done) + "|"
                + Util.formatDateOnly(System.currentTimeMillis()), state(state));

        // the phone loses its messages; restoring all brings them back
        Phone.ROWS.clear();
        sms.findViewById(R.id.tv_button_restore_all).performClick();
        // The restore counts as ended once all three rows are back and the backup button is
        // enabled again.
        waitFor("the restore did not end", () -> Phone.ROWS.size() == 3 && sms.findViewById(R.id.tv_button_backup).isEnabled());
        // Row 2 is the last one restored; its body and original timestamp are checked, the date
        // read back as a Long.
        assertEquals("Payment received", Phone.ROWS.get(2).getAsString("body"));
        assertEquals(Long.valueOf(1767340800000L), Phone.ROWS.get(2).getAsLong("date"));

        // the cloud's conversations: the picked one's backup deleted, the list shown anew
        sms.findViewById(R.id.rl_restore).performClick();
        Intent cloud = shadowOf(sms).getNextStartedActivity();
        assertEquals(1, cloud.getIntExtra("type", -1));
        SmsDetailActivity restore = Robolectric.buildActivity(SmsDetailActivity.class, cloud).setup().get();
        RecyclerView threads = restore.findViewById(R.id.rv_threads);
        // The cloud lists the same two conversations, grouped by address.
        waitFor("the cloud's conversations were not listed", () -> threads.getAdapter().getItemCount() == 2);
        // Layout creates the view holders that findViewHolderForAdapterPosition needs.
        threads.measure(0, 0);
        threads.layout(0, 0, 480, 800);
        threads.findViewHolderForAdapterPosition(0).itemView.performClick();
        restore.findViewById(R.id.bottom_view).findViewById(R.id.btn_delete).performClick();
        waitFor("the backup was not deleted", () -> threads.getAdapter().getItemCount() == 1);
        List<String> left = server.messagesOf(ACCOUNT);
        assertEquals(1, left.size());
        // Deleting the conversation at position 0 removed two of the three stored messages, so it
        // was the 10086 conversation; only the lunch message is left.
        assertTrue(left.get(0), left.get(0).endsWith("|Lunch at noon?"));

        // the phone loses its messages again; the picked conversation is restored from the cloud
        Phone.ROWS.clear();
        // Laid out again because the adapter changed, so the holder at position 0 now shows the
        // remaining conversation.
        threads.layout(0, 0, 480, 800);
        threads.findViewHolderForAdapterPosition(0).itemView.performClick();
        restore.findViewById(R.id.bottom_view).findViewById(R.id.btn_restore).performClick();
        waitFor("the picked restore did not end", restore::isFinishing);
        // Only the picked conversation is restored: one row holding the lunch message.
        assertEquals(1, Phone.ROWS.size());
        assertEquals("Lunch at noon?", Phone.ROWS.get(0).getAsString("body"));
    }

    @Test
    public void switchingTheAutomaticBackupOnBacksThePhoneUpAtOnceAndHoldsTheManualButtons() throws Exception {
        Phone.receive("10086", "Your bill is ready", 1767254400000L);
        MCloudSDK.getInstance().enterSms(app);
        screen = Robolectric.buildActivity(SmsActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        SmsActivity sms = screen.get();
        // Switching automatic backup on starts a backup at once, and while it runs both manual
        // buttons stay disabled.
        sms.findViewById(R.id.tb_layout_row_toggle).performClick();
        assertTrue(!sms.findViewById(R.id.tv_button_backup).isEnabled() && !sms.findViewById(R.id.tv_button_restore_all).isEnabled());
        waitFor("the automatic backup did not run", () -> server.messagesOf(ACCOUNT).size() == 1);
        CloudStateView state = sms.findViewById(R.id.top_cloud_state_view);
        waitFor("the backup did not end", () -> state(state).startsWith(app.getString(R.string.mcloud_sdk_sms_sms_tips_backup_done)));
    }

    /** Restore all onto a phone that kept one of its three backed-up texts: the toast tells two restored, one already there. */
    @Test
    public void restoringAllTellsTheRestoredAndTheDuplicatesAsCounted() throws Exception {
        Phone.receive("10086", "Your bill is ready", 1767254400000L);
        Phone.receive("13800000001", "Lunch at noon?", 1767258000000L);
        Phone.receive("10086", "Payment received", 1767340800000L);
        MCloudSDK.getInstance().enterSms(app);
        screen = Robolectric.buildActivity(SmsActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        SmsActivity sms = screen.get();
        sms.findViewById(R.id.tv_button_backup).performClick();
        SmsDetailActivity detail = Robolectric.buildActivity(SmsDetailActivity.class, shadowOf(sms).getNextStartedActivity()).setup().get();
        RecyclerView list = detail.findViewById(R.id.rv_threads);
        waitFor("the conversations were not listed", () -> list.getAdapter().getItemCount() == 2);
        detail.findViewById(R.id.tv_select_all).performClick();
        detail.findViewById(R.id.bottom_view).findViewById(R.id.btn_backup).performClick();
        waitFor("the backup did not end", () -> detail.isFinishing() && server.messagesOf(ACCOUNT).size() == 3);

        // Removes the second and third rows and keeps "Your bill is ready"; restore all then
        // brings back 2 messages and skips 1 as already present, giving 3 rows and a toast with
        // the counts 2 and 1.
        Phone.ROWS.subList(1, 3).clear();
        sms.findViewById(R.id.tv_button_restore_all).performClick();
        // String.valueOf turns a missing toast into the text "null", so startsWith can be called
        // before any toast has been shown.
        waitFor("the restore did not end", () -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("短彩信恢复完成"));
        assertEquals(3, Phone.ROWS.size());
        assertEquals("短彩信恢复完成，成功2条，已去重1条", ShadowToast.getTextOfLatestToast());
    }

    /** A backup that the cloud could not take gives the screen's keys back: the backup can be tried again. */
    @Test
    public void aFailedBackupLeavesTheKeysToTryAgain() throws Exception {
        Phone.receive("10086", "Your bill is ready", 1767254400000L);
        MCloudSDK.getInstance().enterSms(app);
        screen = Robolectric.buildActivity(SmsActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        SmsActivity sms = screen.get();
        CloudStateView state = sms.findViewById(R.id.top_cloud_state_view);
        sms.findViewById(R.id.tv_button_backup).performClick();
        SmsDetailActivity detail = Robolectric.buildActivity(SmsDetailActivity.class, shadowOf(sms).getNextStartedActivity()).setup().get();
        RecyclerView list = detail.findViewById(R.id.rv_threads);
        waitFor("the conversations were not listed", () -> list.getAdapter().getItemCount() == 1);
        detail.findViewById(R.id.tv_select_all).performClick();
        // The server is stopped after the list has loaded and before the backup starts, so the
        // upload cannot reach it.
        server.stop();
        detail.findViewById(R.id.bottom_view).findViewById(R.id.btn_backup).performClick();
        // Waits until the task manager reports no running task, then idles once more so that
        // screen updates posted when the task ended have run.
        waitFor("the backup did not end", () -> !SmsTaskManager.getInstance().isRunning());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(app.getString(R.string.mcloud_sdk_sms_sms_tips_title) + "|"
                + app.getString(R.string.mcloud_sdk_sms_sms_tips_backup_yet), state(state));
        assertTrue(sms.findViewById(R.id.tv_button_backup).isEnabled());
        // A new server is started so that tearDown's stop acts on a running server.
        server = McloudServer.start("key");
    }
}
