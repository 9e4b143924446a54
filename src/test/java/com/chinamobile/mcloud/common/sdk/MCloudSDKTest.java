package com.chinamobile.mcloud.common.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.os.Environment;
import android.os.Looper;

import com.belrebex.base.core.utils.ResultCallback;
import com.chinamobile.mcloud.common.dispatch.ModuleDispatcher;
import com.chinamobile.mcloud.common.entity.FileBase;
import com.chinamobile.mcloud.stub.McloudServer;
import com.huawei.mcs.base.config.McsConfig;
import com.huawei.mcs.custom.trans.FileTask;
import com.zendarel.account.CloudDiskManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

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
        FileTask.getInstance().forceCancel();
        server.stop();
        for (String key : new String[]{"ssoKey", "cpid", "channel", "clientType", "sourceId"}) {
            System.clearProperty("qoffice.mcloud." + key);
        }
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

        File picture = new File(app.getFilesDir(), "IMG_0100.jpg");
        FileOutputStream out = new FileOutputStream(picture);
        out.write(new byte[25000]);
        out.close();
        ModuleDispatcher.requestTransferContact().addUploadTasks(app,
                Collections.singletonList(new FileBase(picture.getPath())), 257);
        long end = System.currentTimeMillis() + 20000;
        while (server.filesOf(ACCOUNT).isEmpty() || MCloudSDK.getInstance().fetchTransferTaskCount() != 0) {
            assertTrue("the upload did not finish", System.currentTimeMillis() < end);
            Thread.sleep(100);
        }
        assertEquals("IMG_0100.jpg", server.filesOf(ACCOUNT).get(0).name);

        MCloudSDK.getInstance().logout();
        assertFalse(MCloudSDK.getInstance().checkIsLogined());
        assertEquals(-1, MCloudSDK.getInstance().fetchTransferTaskCount());
        end = System.currentTimeMillis() + 20000;
        while (server.hasSession(token)) {
            assertTrue("the cloud session was not ended", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
    }
}
