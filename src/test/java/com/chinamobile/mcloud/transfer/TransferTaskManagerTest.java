/*
 * Tests TransferTaskManager end to end against a local McloudServer, with the same login in setUp
 * as the list screen's tests. One test uploads a random file and checks the server's copy and the
 * finished record. It then downloads the file back by content id and compares the bytes in the
 * SDK's download folder. The other test turns Wi-Fi-only on and checks that both queued uploads
 * are held. A user pause then turns one into mode all with status code 2, and after a network
 * change only the held upload resumes. awaitDone needs the SDK's FileTask list and the manager's
 * own queue both empty.
 */
package com.chinamobile.mcloud.transfer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.os.Environment;

import com.chinamobile.mcloud.common.entity.FileBase;
import com.chinamobile.mcloud.common.util.NetworkUtil;
import com.chinamobile.mcloud.common.util.ToastUtil;
import com.chinamobile.mcloud.stub.McloudServer;
import com.chinamobile.mcloud.transfer.db2.DbTransFinishedUtil;
import com.chinamobile.mcloud.transfer.image.TaskFactory;
import com.chinamobile.mcloud.transfer.model.TransferTask;
import com.chinamobile.mcloud.transfer.util.TransferNodeFactory;
import com.huawei.mcs.auth.callback.AuthCallback;
import com.huawei.mcs.auth.node.AuthNode;
import com.huawei.mcs.base.config.McsConfig;
import com.huawei.mcs.base.constant.McsEvent;
import com.huawei.mcs.base.constant.McsParam;
import com.huawei.mcs.base.constant.McsStatus;
import com.huawei.mcs.base.operation.McsOperation;
import com.huawei.mcs.custom.auth.refresh.McloudSsoLogin;
import com.huawei.mcs.cloud.file.node.FileNode;
import com.huawei.mcs.cloud.trans.download.GetFileOperation;
import com.huawei.mcs.cloud.trans.node.TransNode;
import com.huawei.mcs.custom.trans.FileTask;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Collections;
import java.util.List;
import java.util.Random;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class TransferTaskManagerTest {
    private static final String ACCOUNT = "13900000001";

    /**
     * Target folder passed to every createRecords call.
     */
    private static final String FOLDER = "00019700101000000071";

    private McloudServer server;

    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
        ToastUtil.init(app);
        server = McloudServer.start("key");
        McsConfig.init(app);
        McsConfig.setString(McsConfig.KEY_SERVER_ADDRESS, server.address());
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
        NetworkUtil.setTransWifi(false);
        FileTask.getInstance().forceCancel();
        server.stop();
    }

    /**
     * Writes 20000 bytes from a Random with the given seed, so seeds 1 and 2 give two different
     * files; a file of the same name is overwritten.
     */
    private File file(String name, int seed) throws Exception {
        byte[] content = new byte[20000];
        new Random(seed).nextBytes(content);
        File file = new File(app.getFilesDir(), name);
        FileOutputStream out = new FileOutputStream(file);
        out.write(content);
        out.close();
        return file;
    }

    /**
     * Linear search of the SDK's task list by local path; null once the task has left the list,
     * which the second test reads as finished.
     */
    private TransNode task(String path) {
        for (TransNode node : FileTask.getInstance().list()) {
            if (node.localPath.equals(path)) {
                return node;
            }
        }
        return null;
    }

    /** Waits until done holds and the transfer list has no task of the direction left. */
    private void awaitDone(TransferTaskManager manager, boolean upload, java.util.concurrent.Callable<Boolean> done)
            throws Exception {
        long end = System.currentTimeMillis() + 30000;
        while (System.currentTimeMillis() < end) {
            Thread.sleep(100);
            if (done.call() && FileTask.getInstance().list().length == 0 && !manager.hasTasks(upload ? 2 : 1)) {
                return;
            }
        }
        throw new AssertionError("transfers still running: " + manager.getTasks(upload));
    }

    @Test
    public void aDeviceFileIsUploadedAndDownloadedAgainThroughTheTransferList() throws Exception {
        byte[] content = new byte[50000];
        new Random(3).nextBytes(content);
        File picture = new File(app.getFilesDir(), "IMG_0042.jpg");
        FileOutputStream out = new FileOutputStream(picture);
        out.write(content);
        out.close();

        TransferTaskManager manager = TransferTaskManager.getInstance(app);
        manager.addTasks(TaskFactory.createRecords(Collections.singletonList(new FileBase(picture.getPath())),
                FOLDER, null, 1, -1), 2);
        awaitDone(manager, true, () -> !DbTransFinishedUtil.queryFinishedByUserAndType(app, ACCOUNT, "2", 0, 10).isEmpty());

        List<McloudServer.StoredFile> files = server.filesOf(ACCOUNT);
        assertEquals(1, files.size());
        assertEquals("IMG_0042.jpg", files.get(0).name);
        // The server must hold exactly the bytes written.
        assertArrayEquals(content, files.get(0).content);
        List<TransferTask> finished = DbTransFinishedUtil.queryFinishedByUserAndType(app, ACCOUNT, "2", 0, 10);
        assertEquals(1, finished.size());
        assertEquals("IMG_0042.jpg", finished.get(0).getFileName());

        FileBase cloudFile = new FileBase();
        cloudFile.setContentID(files.get(0).id);
        cloudFile.setName("IMG_0042.jpg");
        cloudFile.setSize(content.length);
        // Direction 1 downloads the stored file by its content id.
        manager.addTasks(TaskFactory.createRecords(Collections.singletonList(cloudFile), FOLDER, null, 1, -1), 1);
        awaitDone(manager, false, () -> !DbTransFinishedUtil.queryFinishedContentIds(app, ACCOUNT).isEmpty());

        // the SDK's download folder (GetFileOperation.DOWNLOAD_DIR, the same as TransferConfig.DEFAULT_PATH; both
        // are read once, so under a test run they name the storage of the first test that loaded them)
        File downloaded = new File(GetFileOperation.DOWNLOAD_DIR, "IMG_0042.jpg");
        assertTrue(downloaded.isFile());
        assertArrayEquals(content, Files.readAllBytes(downloaded.toPath()));
        // Exactly one finished download, with the uploaded file's content id.
        assertEquals(Collections.singletonList(files.get(0).id), DbTransFinishedUtil.queryFinishedContentIds(app, ACCOUNT));
    }

    @Test
    public void onWiFiOnlyOffWiFiUploadsWaitAndResumeWhenAllowedButAUserPauseStays() throws Exception {
        NetworkUtil.setTransWifi(true);
        File first = file("IMG_1.jpg", 1);
        File second = file("IMG_2.jpg", 2);
        TransferTaskManager manager = TransferTaskManager.getInstance(app);
        manager.addTasks(TaskFactory.createRecords(java.util.Arrays.asList(new FileBase(first.getPath()),
                new FileBase(second.getPath())), FOLDER, null, 1, -1), 2);

        long end = System.currentTimeMillis() + 20000;
        // Waits until both uploads are listed and paused; end stays the deadline for the later
        // loops too.
        while (!(task(first.getPath()) != null && task(second.getPath()) != null
                && task(first.getPath()).status == McsStatus.paused && task(second.getPath()).status == McsStatus.paused)) {
            assertTrue("the uploads were not held", System.currentTimeMillis() < end);
            Thread.sleep(100);
        }
        TransNode held = task(first.getPath());
        // A hold for Wi-Fi shows as mode searchByExt and status code 0, against mode all and code
        // 2 for the user pause below.
        assertEquals(FileNode.Type.searchByExt, held.mode);
        assertTrue(TransferNodeFactory.isPausedOnMobileData(app, held));
        assertEquals(0, TransferNodeFactory.getTransStatusCode(held));
        assertEquals(0, server.filesOf(ACCOUNT).size());

        TransNode userPaused = task(second.getPath());
        manager.pauseTask(userPaused);
        // pauseTask takes effect asynchronously, so this waits for the mode to change.
        while (userPaused.mode != FileNode.Type.all) {
            assertTrue(System.currentTimeMillis() < end);
            Thread.sleep(50);
        }
        assertEquals(2, TransferNodeFactory.getTransStatusCode(userPaused));

        NetworkUtil.setTransWifi(false);
        manager.onNetworkChanged();
        // Waits until a file is on the server and the first task has left the list, with 20 s more
        // than the first deadline.
        while (server.filesOf(ACCOUNT).size() < 1 || task(first.getPath()) != null) {
            assertTrue("the held upload did not resume", System.currentTimeMillis() < end + 20000);
            Thread.sleep(100);
        }
        // Gives a wrongly resumed second upload time to reach the server before the count is
        // checked.
        Thread.sleep(500);
        assertEquals(1, server.filesOf(ACCOUNT).size());
        assertEquals("IMG_1.jpg", server.filesOf(ACCOUNT).get(0).name);
        // The user-paused upload is still listed and paused.
        assertEquals(McsStatus.paused, task(second.getPath()).status);
    }
}
