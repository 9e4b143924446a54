/*
 * Runs the cloud album end to end under Robolectric against a local McloudServer. One picture is
 * uploaded through the transfer module. The intent that MCloudSDK.enterAlbum starts is then used
 * to build AlbumBackupActivity, whose grid must list the picture under its day and open it by its
 * download URL. setUp sets the qoffice.mcloud system properties before prepareSdk, points
 * McsConfig at the server and signs in over SSO. tearDown destroys the screen, cancels file tasks,
 * stops the server and clears the properties. waitFor polls a condition while idling the paused
 * main looper.
 */
package com.chinamobile.mcloud.sdk.album.main.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.belrebex.base.core.utils.ResultCallback;
import com.chinamobile.mcloud.common.dispatch.ModuleDispatcher;
import com.chinamobile.mcloud.common.entity.FileBase;
import com.chinamobile.mcloud.common.sdk.MCloudSDK;
import com.chinamobile.mcloud.sdk.album.R;
import com.chinamobile.mcloud.stub.McloudServer;
import com.huawei.mcs.base.config.McsConfig;
import com.huawei.mcs.custom.trans.FileTask;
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

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.function.BooleanSupplier;

/** The cloud album as MCloudSDK.enterAlbum opens it, signed in to the cloud stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AlbumBackupActivityTest {
    private static final String ACCOUNT = "13900000012";

    private McloudServer server;

    private Application app;

    private ActivityController<AlbumBackupActivity> screen;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        // Registering block counts for external storage makes Robolectric's StatFs report room on
        // that path instead of the zeros it gives an unregistered one.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
        server = McloudServer.start("key");
        // Five key/value pairs under the "qoffice.mcloud." prefix; tearDown clears the same five
        // keys, so both lists must stay in step.
        for (String[] s : new String[][]{{"ssoKey", "key"}, {"cpid", "58"}, {"channel", "1"}, {"clientType", "4"}, {"sourceId", "1"}}) {
            System.setProperty("qoffice.mcloud." + s[0], s[1]);
        }
        CloudDiskManager.getInstance().prepareSdk();
        // The server address is written after prepareSdk, so it is the last value set before
        // login.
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
        // peek waits without taking the result; poll then removes it, so a failed login shows up
        // as "failed" rather than as a timeout.
        waitFor("no login", () -> login.peek() != null);
        assertEquals("ok", login.poll());
    }

    @After
    public void tearDown() {
        // screen is only assigned partway through the test, so it stays null if setUp or the test
        // stops earlier.
        if (screen != null) {
            screen.destroy();
        }
        // Cancels any upload still held by FileTask so it does not run on after the server has
        // stopped.
        FileTask.getInstance().forceCancel();
        server.stop();
        for (String key : new String[]{"ssoKey", "cpid", "channel", "clientType", "sourceId"}) {
            System.clearProperty("qoffice.mcloud." + key);
        }
    }

    /**
     * Checks the condition first, then fails once 20 s of real time have passed; otherwise it
     * idles the main looper and sleeps 50 ms before checking again.
     */
    private static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            assertTrue(what, System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }

    @Test
    public void theAlbumShowsTheBackedUpPicturesByDayAndOpensOne() throws Exception {
        File picture = new File(app.getFilesDir(), "IMG_0200.jpg");
        FileOutputStream out = new FileOutputStream(picture);
        // The picture's content is 20000 zero bytes.
        out.write(new byte[20000]);
        out.close();
        // Queues the upload through the transfer module; the wait below ends once the server lists
        // at least one file for the account.
        ModuleDispatcher.requestTransferContact().addUploadTasks(app,
                Collections.singletonList(new FileBase(picture.getPath())), 257);
        waitFor("the picture was not uploaded", () -> !server.filesOf(ACCOUNT).isEmpty());
        // The id of the uploaded file is kept to check the viewer URL at the end.
        String id = server.filesOf(ACCOUNT).get(0).id;

        MCloudSDK.getInstance().enterAlbum(app);
        // enterAlbum starts the screen from the application; that recorded intent is passed to
        // buildActivity so the screen receives the same extras.
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(AlbumBackupActivity.class.getName(), open.getComponent().getClassName());
        screen = Robolectric.buildActivity(AlbumBackupActivity.class, open).setup();
        AlbumBackupActivity album = screen.get();
        // the album backup's progress on top: automatic backup is off, its switch offers to turn it on
        assertEquals("开启", ((TextView) album.findViewById(R.id.tv_btn_setting)).getText().toString());
        RecyclerView grid = album.findViewById(R.id.rv_album);
        // the header, the day's title, the picture, the footer
        waitFor("the pictures were not shown", () -> grid.getAdapter().getItemCount() == 4);
        // Robolectric does not lay views out by itself; measuring and laying out the grid in a
        // 1080 x 1920 frame creates the view holders, so the lookups at positions 1 and 2 return
        // non-null.
        grid.measure(0, 0);
        grid.layout(0, 0, 1080, 1920);
        TextView day = grid.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_time);
        // The expected day title formats the server's stored file time as yyyy-MM-dd in the
        // default time zone.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date(server.filesOf(ACCOUNT).get(0).time)),
                day.getText().toString());

        // Position 2 is the picture; clicking its image starts an ACTION_VIEW intent whose data is
        // the server address + "/download/" + the file id.
        grid.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.iv_img).performClick();
        Intent view = shadowOf(album).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(server.address() + "/download/" + id, view.getData().toString());
    }
}
