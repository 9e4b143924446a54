/*
 * Tests that the download manager fetches a file from the service that ArScanServiceStub starts
 * from a local JSON data file. Before each test the shared base URL is pointed at that service,
 * and after each test the service is stopped. Each test asks the manager for a path relative to
 * that base and records what the callback reports. waitForEnd alternates between idling the
 * Robolectric main looper and sleeping, so callbacks posted to the main looper or arriving from
 * other threads are recorded before the assertions run.
 */
package cn.talbefen.arscanbase.http.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import cn.talbefen.arscanbase.stub.ArScanServiceStub;
import cn.talbefen.sdk.core.config.UrlConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PatDownLoadManagerTest {

    /**
     * The path is relative to the test run's working directory. The first test reads its expected
     * bytes from the same data tree.
     */
    private static final File DATA = new File("stubs/data/arscan/arscan.json");

    private ArScanServiceStub stub;
    /**
     * JUnit creates a new instance for each test, so these recorded values start empty every time.
     */
    private final List<Long> progress = new ArrayList<>();
    private String savedPath;
    private Throwable error;
    private boolean completed;

    /**
     * Progress values are appended in order so the last one can be checked. The other callbacks
     * keep only their latest call.
     */
    private final PatDownloadCallBack callBack = new PatDownloadCallBack() {
        @Override
        public void onProgress(long percent) {
            progress.add(percent);
        }

        @Override
        public void onError(Throwable e) {
            error = e;
        }

        @Override
        public void onSucess(String sourcePath, String savePath, long fileSize, int type) {
            savedPath = savePath;
        }

        @Override
        public void onCompleted() {
            completed = true;
        }
    };

    @Before
    public void setUp() throws Exception {
        stub = ArScanServiceStub.start(DATA);
        // The relative source paths passed to download below only resolve if the base URL points
        // at this service.
        UrlConfig.currentBaseUrl = stub.baseUrl();
    }

    @After
    public void tearDown() {
        stub.stop();
    }

    /**
     * Waits at most 200 rounds of 25 ms, about 5 seconds. It stops early once a saved path or an
     * error is recorded, but completed is not a stop condition.
     */
    private void waitForEnd() throws InterruptedException {
        for (int i = 0; i < 200 && savedPath == null && error == null; i++) {
            // Robolectric holds work queued on the main looper until the looper is idled. The
            // sleep afterwards lets work on other threads progress.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
    }

    @Test
    public void fetchesAResourceFileToLocalStorageWithProgress() throws Exception {
        File target = new File(RuntimeEnvironment.getApplication().getFilesDir(), "res/configuration.plist");

        // The leading ../ is passed as given. The byte comparison below shows it must yield
        // material/gift3d/configuration.plist from the data folder.
        PatDownLoadManager.getInstance(callBack).download(RuntimeEnvironment.getApplication(),
                "../files/material/gift3d/configuration.plist", target.getAbsolutePath(), 0);
        waitForEnd();

        assertNull(error);
        assertEquals(target.getAbsolutePath(), savedPath);
        assertArrayEquals(Files.readAllBytes(new File("stubs/data/arscan/material/gift3d/configuration.plist").toPath()),
                Files.readAllBytes(target.toPath()));
        // Only the final progress value is checked, and it must be 100.
        assertEquals(Long.valueOf(100), progress.get(progress.size() - 1));
        assertEquals(true, completed);
    }

    @Test
    public void aFileTheServiceDoesNotHaveIsAnErrorAndWritesNothing() throws Exception {
        File target = new File(RuntimeEnvironment.getApplication().getFilesDir(), "res/missing.bin");

        PatDownLoadManager.getInstance(callBack).download(RuntimeEnvironment.getApplication(),
                "../files/material/missing.bin", target.getAbsolutePath(), 0);
        waitForEnd();

        assertNotNull(error);
        assertNull(savedPath);
        // A failed fetch must leave nothing at the target path, not even an empty file.
        assertEquals(false, target.exists());
    }
}
