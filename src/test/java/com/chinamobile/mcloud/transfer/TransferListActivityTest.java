/*
 * UI tests of the transfer list screen, run against a local McloudServer. setUp points the SDK at
 * that server and logs the account in, waiting up to 20 s for the callback. The tests queue
 * uploads and downloads through TransferTaskManager and open TransferListActivity from the intent
 * the dispatcher starts. They then poll the RecyclerView, forcing layout by hand, until a row with
 * a given file name and status appears. idleFor advances the main looper while transfer threads
 * run on real time, and tapAndContinue answers the confirmation dialog. Every screen opened
 * through open is kept so tearDown can destroy it before the Wi-Fi setting is reset, tasks are
 * cancelled and the server stops.
 */
package com.chinamobile.mcloud.transfer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.chinamobile.mcloud.common.dispatch.ModuleDispatcher;
import com.chinamobile.mcloud.common.entity.FileBase;
import com.chinamobile.mcloud.common.util.ToastUtil;
import com.chinamobile.mcloud.common.view.dialog.NormalDialog;
import com.chinamobile.mcloud.stub.McloudServer;
import com.chinamobile.mcloud.transfer.db2.DbTransFinishedUtil;
import com.chinamobile.mcloud.transfer.image.TaskFactory;
import com.huawei.mcs.auth.callback.AuthCallback;
import com.huawei.mcs.auth.node.AuthNode;
import com.huawei.mcs.base.config.McsConfig;
import com.huawei.mcs.base.constant.McsEvent;
import com.huawei.mcs.base.constant.McsParam;
import com.huawei.mcs.base.constant.McsStatus;
import com.huawei.mcs.cloud.file.db.ContentDao;
import com.huawei.mcs.cloud.file.node.FileNode;
import com.huawei.mcs.base.operation.McsOperation;
import com.huawei.mcs.custom.auth.refresh.McloudSsoLogin;
import com.huawei.mcs.custom.trans.FileTask;
import com.chinamobile.mcloud.common.util.NetworkUtil;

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

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class TransferListActivityTest {
    /**
     * Controllers of every activity opened through open, in opening order.
     */
    private final List<ActivityController<?>> screens = new ArrayList<>();
    /**
     * Used for the login, for the server's file lookups and for the finished-record queries.
     */
    private static final String ACCOUNT = "13900000002";

    private McloudServer server;

    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Granted so that writing to external storage is not refused.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Gives the external storage 100000 blocks in total, free and available, so free-space
        // checks find room.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
        ToastUtil.init(app);
        // The key passed here is the one the login below presents.
        server = McloudServer.start("key");
        McsConfig.init(app);
        // Must be set after init and before the login, so that the login request goes to the local
        // server.
        McsConfig.setString(McsConfig.KEY_SERVER_ADDRESS, server.address());
        // The auth callback runs off the test thread; the queue hands its event back, and the poll
        // below fails the setup with null after 20 s or with any event other than success.
        final BlockingQueue<McsEvent> login = new LinkedBlockingQueue<McsEvent>();
        new McloudSsoLogin(this, new AuthCallback() {
            @Override
            public int authCallback(Object u, McsOperation o, McsEvent event, McsParam p, AuthNode n) {
                login.add(event);
                return 0;
            }
        }, ACCOUNT, "sso", "key", null, "1", "58", "1.0.0", "4").exec();
        assertEquals(McsEvent.success, login.poll(20, TimeUnit.SECONDS));
        McsConfig.setString("user_account", ACCOUNT);
    }

    @After
    public void tearDown() {
        // the screens go as the app closes them: what they registered would outlive the test
        for (ActivityController<?> c : screens) c.pause().stop().destroy();
        // Turns Wi-Fi-only off so the next test starts with it off; forceCancel ends any task
        // still queued before the server goes away.
        NetworkUtil.setTransWifi(false);
        FileTask.getInstance().forceCancel();
        server.stop();
    }

    /**
     * Each pass moves the main looper's clock on by 100 ms, running what is due, then sleeps 50 ms
     * of real time so background transfer threads progress; the looper clock therefore runs ahead
     * of the wall clock.
     */
    private void idleFor(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
        }
    }

    /**
     * Only children that are currently laid out are searched, so a row outside the 1080 x 1920
     * layout is not found; returns null if none matches.
     */
    private View rowOf(RecyclerView list, String name) {
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView fileName = list.getChildAt(i).findViewById(R.id.file_name);
            if (fileName != null && name.contentEquals(fileName.getText())) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /** Runs the main looper (its clock as well) until the list shows the row of the file with the status, or 20 s. */
    private View awaitRow(RecyclerView list, String name, String status) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            // No window lays the list out in a test, so measure and layout are forced on every
            // pass; without them the RecyclerView has no children to search.
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 1920);
            View row = rowOf(list, name);
            // && binds tighter than ||, so this returns either the matching row with the wanted
            // status or, once 20 s have passed, whatever row was found (possibly null or with
            // another status); callers assert on the result.
            if (row != null && status.contentEquals(((TextView) row.findViewById(R.id.tv_transfer_status)).getText())
                    || System.currentTimeMillis() > end) {
                return row;
            }
            idleFor(100);
        }
    }

    /**
     * Depth-first search that returns the first Button whose text matches, or null.
     */
    private Button buttonWithText(ViewGroup group, String text) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof Button && text.contentEquals(((Button) child).getText())) {
                return (Button) child;
            }
            if (child instanceof ViewGroup) {
                Button found = buttonWithText((ViewGroup) child, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private void tapAndContinue(View row) {
        // The latest dialog must be a showing NormalDialog; if no button carries the "continue"
        // text, buttonWithText returns null and the click throws NullPointerException.
        row.findViewById(R.id.pb_transfertask).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof NormalDialog && dialog.isShowing());
        buttonWithText((ViewGroup) dialog.getWindow().getDecorView(),
                app.getString(R.string.mcloud_sdk_transfer_continus)).performClick();
    }

    private <T extends Activity> T open(Class<T> type, Intent intent) {
        // setup() drives the activity through create, start, resume and visible.
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        screens.add(c);
        return c.get();
    }

    @Test
    public void theListShowsAWaitingUploadAndItsButtonRunsIt() throws Exception {
        // Wi-Fi-only on, so the queued upload is held, as the "wait for Wi-Fi" status asserted
        // below shows.
        NetworkUtil.setTransWifi(true);
        File picture = new File(app.getFilesDir(), "IMG_0077.jpg");
        FileOutputStream out = new FileOutputStream(picture);
        out.write(new byte[30000]);
        out.close();
        // Direction 2 is upload, the value TransferTaskManagerTest passes to hasTasks for uploads.
        TransferTaskManager.getInstance(app).addTasks(TaskFactory.createRecords(
                Collections.singletonList(new FileBase(picture.getPath())), "00019700101000000071", null, 1, -1), 2);
        long end = System.currentTimeMillis() + 20000;
        // The task reaches FileTask asynchronously; this waits up to 20 s for it.
        while (FileTask.getInstance().list().length == 0) {
            assertTrue(System.currentTimeMillis() < end);
            Thread.sleep(100);
        }

        // Robolectric records rather than launches the started activity, so its intent is taken
        // and built here.
        ModuleDispatcher.requestTransferContact().startTransferActivity(app);
        TransferListActivity activity = open(TransferListActivity.class,
                shadowOf(app).getNextStartedActivity());
        RecyclerView list = activity.findViewById(R.id.recyclerview);
        assertNotNull(list);
        View row = awaitRow(list, "IMG_0077.jpg", app.getString(R.string.mcloud_sdk_transfer_task_wait_wifi));
        assertNotNull("no row for the upload", row);
        // Nothing reaches the server while the upload waits.
        assertEquals(0, server.filesOf(ACCOUNT).size());

        // awaitRow also returns on timeout, so this checks that the wanted status was really
        // shown.
        assertEquals(app.getString(R.string.mcloud_sdk_transfer_task_wait_wifi),
                ((TextView) row.findViewById(R.id.tv_transfer_status)).getText().toString());

        // off Wi-Fi the task's button asks first; "Continue" lets transfers use mobile data: a waiting
        // task is paused by the button, a paused one started
        tapAndContinue(row);
        // Mode all together with paused marks a user pause, unlike the searchByExt mode of a task
        // held for Wi-Fi.
        end = System.currentTimeMillis() + 10000;
        while (FileTask.getInstance().list()[0].status != McsStatus.paused
                || FileTask.getInstance().list()[0].mode != FileNode.Type.all) {
            assertTrue("the waiting upload was not paused", System.currentTimeMillis() < end);
            idleFor(100);
        }
        assertEquals(0, server.filesOf(ACCOUNT).size());
        row = awaitRow(list, "IMG_0077.jpg", app.getString(R.string.mcloud_sdk_transfer_task_pause));
        assertEquals(app.getString(R.string.mcloud_sdk_transfer_task_pause),
                ((TextView) row.findViewById(R.id.tv_transfer_status)).getText().toString());
        // The second tap on the now paused task starts it; the loop then waits up to 20 s for the
        // file on the server.
        tapAndContinue(row);
        end = System.currentTimeMillis() + 20000;
        while (server.filesOf(ACCOUNT).isEmpty()) {
            assertTrue("the upload did not run", System.currentTimeMillis() < end);
            idleFor(200);
        }
        assertEquals("IMG_0077.jpg", server.filesOf(ACCOUNT).get(0).name);

        // the finished upload moves into the finished group and shows when it was uploaded
        end = System.currentTimeMillis() + 20000;
        TextView uploadTime = null;
        // Loops while the row is missing or its upload-time text is empty, forcing layout after
        // each idle.
        while (uploadTime == null || uploadTime.getText().length() == 0) {
            assertTrue("the finished upload shows no upload time", System.currentTimeMillis() < end);
            idleFor(200);
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 1920);
            row = rowOf(list, "IMG_0077.jpg");
            uploadTime = row == null ? null : (TextView) row.findViewById(R.id.tv_upload_time);
        }
    }

    /**
     * A cloud file that the device's file cache does not hold (as one put in the cloud elsewhere), downloaded
     * through the list, shows under its name in the downloads tab's finished group.
     */
    @Test
    public void aFinishedDownloadShowsItsFileName() throws Exception {
        // First an upload, so that the server holds a file to download.
        File picture = new File(app.getFilesDir(), "IMG_0078.jpg");
        FileOutputStream out = new FileOutputStream(picture);
        out.write(new byte[20000]);
        out.close();
        TransferTaskManager manager = TransferTaskManager.getInstance(app);
        manager.addTasks(TaskFactory.createRecords(
                Collections.singletonList(new FileBase(picture.getPath())), "00019700101000000071", null, 1, -1), 2);
        long end = System.currentTimeMillis() + 20000;
        // Finished records of type "2" are uploads; the wait ends once one exists.
        while (DbTransFinishedUtil.queryFinishedByUserAndType(app, ACCOUNT, "2", 0, 10).isEmpty()) {
            assertTrue("the upload did not run", System.currentTimeMillis() < end);
            idleFor(100);
        }
        // Removes the device's cached record of the uploaded file, so the download below works
        // from the server's content id alone.
        ContentDao.deleteById(app, server.filesOf(ACCOUNT).get(0).id);
        FileBase cloudFile = new FileBase();
        cloudFile.setContentID(server.filesOf(ACCOUNT).get(0).id);
        cloudFile.setName("IMG_0078.jpg");
        cloudFile.setSize(20000);
        // Direction 1 is download, requested by content id, name and size.
        manager.addTasks(TaskFactory.createRecords(Collections.singletonList(cloudFile), "00019700101000000071", null, 1, -1), 1);

        ModuleDispatcher.requestTransferContact().startTransferActivity(app);
        TransferListActivity activity = open(TransferListActivity.class, shadowOf(app).getNextStartedActivity());
        // Opens the downloads tab; if no DownloadFragment is found among the fragments, list stays
        // null and rowOf throws.
        activity.findViewById(R.id.tv_tab_download).performClick();
        RecyclerView list = null;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof DownloadFragment) list = f.getView().findViewById(R.id.recyclerview);
        }
        end = System.currentTimeMillis() + 20000;
        // The row can only be found after layout, so each pass idles and then forces layout.
        while (rowOf(list, "IMG_0078.jpg") == null) {
            assertTrue("no finished download named IMG_0078.jpg", System.currentTimeMillis() < end);
            idleFor(200);
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 1920);
        }
    }
}
