/*
 * Queues two picture backups on the singleton backup task, runs it, and waits until each file has
 * reported success. It then checks that progress was seen and that the server holds both files.
 * The callback records each event with the first node passed to it, so successes are told apart by
 * local path and collected in a set. tearDown force-cancels the singleton before stopping the
 * server, so nothing queued in one test is left for the next.
 */
package com.huawei.mcs.custom.trans;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.chinamobile.mcloud.stub.McloudServer;
import com.huawei.mcs.auth.callback.AuthCallback;
import com.huawei.mcs.auth.node.AuthNode;
import com.huawei.mcs.base.config.McsConfig;
import com.huawei.mcs.base.constant.McsEvent;
import com.huawei.mcs.base.constant.McsParam;
import com.huawei.mcs.base.operation.McsOperation;
import com.huawei.mcs.cloud.trans.TransCallback;
import com.huawei.mcs.cloud.trans.base.constant.TransConstant;
import com.huawei.mcs.cloud.trans.node.TransNode;
import com.huawei.mcs.custom.auth.refresh.McloudSsoLogin;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashSet;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class BakTaskTest {
    private static final String ACCOUNT = "13600000000";

    /**
     * Both backups target this catalog id.
     */
    private static final String ALBUM = "00019700101000000043";

    private McloudServer server;

    /**
     * Holds pairs of an event and the first node passed with it, as recorded by the task's
     * callback.
     */
    private final BlockingQueue<Object[]> events = new LinkedBlockingQueue<Object[]>();

    @Before
    public void setUp() throws Exception {
        server = McloudServer.start("key");
        McsConfig.init(RuntimeEnvironment.getApplication());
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
    }

    @After
    public void tearDown() {
        // Cancelled before the server stops, so no task from this test stays queued on the shared
        // singleton.
        BakTask.getInstance().forceCancel();
        server.stop();
    }

    /**
     * Writes seeded random bytes to a file and returns its path; the two pictures use different
     * seeds and sizes, so their content differs.
     */
    private String picture(String name, int size, int seed) throws Exception {
        byte[] content = new byte[size];
        new Random(seed).nextBytes(content);
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
        FileOutputStream out = new FileOutputStream(file);
        out.write(content);
        out.close();
        return file.getPath();
    }

    @Test
    public void theDevicesPicturesAreBackedUpWithTheirProgress() throws Exception {
        String first = picture("IMG_1.jpg", 30000, 1);
        String second = picture("IMG_2.jpg", 20000, 2);
        // init comes before backupPhotos and exec, so the callback set here receives every event
        // of this run.
        BakTask.getInstance().init(this, new TransCallback() {
            @Override
            public int transCallback(Object invoker, McsOperation op, McsEvent event, McsParam param, TransNode[] nodes) {
                events.add(new Object[]{event, nodes[0]});
                return 0;
            }
        });
        // The catalog and path arrays are passed in the same order, and two tasks come back for
        // the two paths.
        TransNode[] tasks = BakTask.getInstance().backupPhotos(new String[]{ALBUM, ALBUM}, new String[]{first, second},
                "batch", TransConstant.Quality.original, false);
        assertEquals(2, tasks.length);
        // getSize counts the queued tasks: 2 before exec and, as checked at the end, 0 once both
        // have succeeded.
        assertEquals(2, BakTask.getInstance().getSize());
        BakTask.getInstance().exec();

        Set<String> done = new HashSet<String>();
        boolean progress = false;
        // Loops until both paths have reported success. Any event other than progress or success
        // fails the test, and so does a gap of 30 seconds. The set means a repeated success for
        // one file is not counted twice.
        while (done.size() < 2) {
            Object[] e = events.poll(30, TimeUnit.SECONDS);
            assertNotNull("no event", e);
            assertTrue(e[0] == McsEvent.progress || e[0] == McsEvent.success);
            progress |= e[0] == McsEvent.progress;
            if (e[0] == McsEvent.success) {
                // The local path of the first node passed with the event tells which of the two
                // files finished.
                done.add(((TransNode) e[1]).localPath);
            }
        }
        assertTrue(progress);
        assertEquals(2, server.filesOf(ACCOUNT).size());
        assertEquals(0, BakTask.getInstance().getSize());
    }
}
