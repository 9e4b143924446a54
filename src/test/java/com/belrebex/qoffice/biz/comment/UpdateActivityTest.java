/*
 * Robolectric tests of the update notice screen. Each test starts a file server, publishes its URL
 * in a system property, and starts a signed-in backend. It then builds a VersionUpgradeInfo and
 * opens UpdateActivity with the intent that UpdateActivity.start fires from a host activity. One
 * test checks that a status-3 notice shows its version and description and cannot be closed or
 * backed out of. The other serves package bytes from the file server's store, taps update and
 * checks the file saved under Downloads.
 */
package com.belrebex.qoffice.biz.comment;

import static com.belrebex.qoffice.biz.circle.WorkCircleActivityTest.tap;
import static com.belrebex.qoffice.biz.contacts.orgstruct.OrgStructActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import com.belrebex.haxc.R;
import com.belrebex.qoffice.biz.circle.WorkCircleActivityTest;
import com.belrebex.qoffice.upgrade.model.VersionUpgradeInfo;
import com.belrebex.qoffice.biz.work.OpenScreens;
import com.zendarel.remote.CollectionServiceImplTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import stubs.backend.BackendServer;
import stubs.backend.FileServer;

/**
 * The update notice as the main screen opens it (UpdateActivity.start with the version's info): what is new, a
 * forced update without close, and updating: the package is downloaded from the file stand-in and the notice
 * closes.
 */
@RunWith(RobolectricTestRunner.class)
public class UpdateActivityTest {
    private BackendServer server;
    private FileServer files;

    @Before
    public void start() throws Exception {
        // Tracking is started here and destroyed in end, so it brackets every screen these tests
        // open.
        OpenScreens.track();
        // Port 0 lets the server take a free port; its url is then published through the
        // FileServer.SETTING system property.
        files = new FileServer().start(0);
        System.setProperty(FileServer.SETTING, files.url());
        server = WorkCircleActivityTest.startSignedIn();
    }

    @After
    public void end() {
        OpenScreens.destroy();
        CollectionServiceImplTest.stop(server);
        files.stop();
        System.clearProperty(FileServer.SETTING);
    }

    /**
     * Goes through UpdateActivity.start rather than building the intent by hand, so the screen
     * gets exactly the extras that start puts on it. The started intent is read back from the
     * host's shadow.
     */
    private UpdateActivity open(VersionUpgradeInfo info) {
        android.app.Activity host = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        UpdateActivity.start(host, info);
        Intent intent = shadowOf(host).getNextStartedActivity();
        return Robolectric.buildActivity(UpdateActivity.class, intent).setup().get();
    }

    /**
     * Version 2.1.0 with a fixed description; only the status and the download url vary between
     * tests.
     */
    private static VersionUpgradeInfo info(int status, String url) {
        VersionUpgradeInfo info = new VersionUpgradeInfo();
        info.setVersion("2.1.0");
        info.setDescription("Faster feed");
        info.setStatus(status);
        info.setUrl(url);
        return info;
    }

    @Test
    public void aForcedUpdateHasNoClose() {
        // The url names a file that is never put in the store, which is harmless because this test
        // never taps update.
        UpdateActivity activity = open(info(3, files.url() + "sfs/files/none"));
        // The title shows the version with a V prefix: 2.1.0 becomes V2.1.0.
        assertEquals("V2.1.0", ((TextView) activity.findViewById(R.id.dialog_desc)).getText().toString());
        assertEquals("Faster feed", ((TextView) activity.findViewById(com.belrebex.base.R.id.version_content)).getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.close).getVisibility());
        assertEquals(View.GONE, activity.findViewById(com.belrebex.base.R.id.update_backgroud).getVisibility());
        // Back is swallowed here: the activity is still not finishing afterwards.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
    }

    @Test
    public void updatingDownloadsThePackageAndCloses() throws Exception {
        byte[] apk = "the new package".getBytes(StandardCharsets.UTF_8);
        // Stores the bytes under the same name the url ends with, so the download returns exactly
        // these bytes.
        FileServer.STORE.put("app-2.1.0", apk);
        UpdateActivity activity = open(info(1, files.url() + "sfs/files/app-2.1.0"));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.close).getVisibility());

        tap(activity.findViewById(com.belrebex.base.R.id.update));
        // Right after the tap, the progress layout shows and the dialog body hides. The download
        // then continues, and the test polls until the activity finishes.
        assertEquals(View.VISIBLE, activity.findViewById(com.belrebex.base.R.id.update_layout).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.dialogContainer).getVisibility());
        waitFor(activity::isFinishing);
        // The saved name joins a fixed prefix with the version, so 2.1.0 gives
        // com.example.workapp2.1.0.apk in the public Downloads directory.
        File saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),
                "com.example.workapp2.1.0.apk");
        assertTrue(saved.exists());
        assertEquals("the new package", new String(Files.readAllBytes(saved.toPath()), StandardCharsets.UTF_8));
    }
}
