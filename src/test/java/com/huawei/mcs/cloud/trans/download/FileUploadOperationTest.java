/*
 * Uploads files of random content to one album catalog on the stub server, then downloads them
 * again by id and by URL, checking the events and the bytes. Every operation reports through one
 * callback that queues each event. upload() and the download loops skip progress events until the
 * first other event, which must be success. The first test also shows that a second upload of
 * identical content reports one progress event, while the server lists two files.
 */
package com.huawei.mcs.cloud.trans.download;

import static org.junit.Assert.assertArrayEquals;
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
import java.util.List;
import java.util.Random;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class FileUploadOperationTest {
    private static final String ACCOUNT = "13700000000";

    /**
     * The parent catalog every upload goes to; the stored file's parentCatalogId is checked
     * against it.
     */
    private static final String ALBUM = "00019700101000000043";

    private McloudServer server;

    /**
     * Shared by uploads and downloads; each test reads it up to an operation's final event before
     * it starts the next operation.
     */
    private final BlockingQueue<McsEvent> events = new LinkedBlockingQueue<McsEvent>();

    private final TransCallback listener = new TransCallback() {
        @Override
        public int transCallback(Object invoker, McsOperation op, McsEvent event, McsParam param, TransNode[] nodes) {
            events.add(event);
            return 0;
        }
    };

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
        server.stop();
    }

    /**
     * Writes the bytes to a file in the app's files directory and returns the file;
     * FileOutputStream overwrites a file that already has that name.
     */
    private File picture(String name, byte[] content) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
        FileOutputStream out = new FileOutputStream(file);
        out.write(content);
        out.close();
        return file;
    }

    /** Runs the upload and returns its events up to the last one. */
    private McsEvent upload(File file, List<McsEvent> seen) throws InterruptedException {
        new FileUploadOperation(this, listener, ALBUM, file.getPath(), TransNode.Oper.NEW).exec();
        while (true) {
            McsEvent e = events.poll(20, TimeUnit.SECONDS);
            assertNotNull("no event", e);
            if (e != McsEvent.progress) {
                return e;
            }
            seen.add(e);
        }
    }

    @Test
    public void aPictureIsSentToTheCloudAndTheSameContentAgainIsNotSent() throws Exception {
        // Seeded random bytes give the same content on every run, so the size and byte assertions
        // can be repeated.
        byte[] content = new byte[40000];
        new Random(7).nextBytes(content);
        List<McsEvent> progress = new java.util.ArrayList<McsEvent>();
        assertEquals(McsEvent.success, upload(picture("IMG_0001.jpg", content), progress));
        // A first upload of 40000 bytes reports more than one progress event.
        assertTrue(progress.size() > 1);
        List<McloudServer.StoredFile> kept = server.filesOf(ACCOUNT);
        assertEquals(1, kept.size());
        assertEquals("IMG_0001.jpg", kept.get(0).name);
        assertEquals(ALBUM, kept.get(0).parentCatalogId);
        // The server keeps exactly the bytes that were written to the local file.
        assertArrayEquals(content, kept.get(0).content);

        List<McsEvent> again = new java.util.ArrayList<McsEvent>();
        // The same bytes under a new name still give a second stored file.
        assertEquals(McsEvent.success, upload(picture("IMG_0002.jpg", content), again));
        assertEquals(2, server.filesOf(ACCOUNT).size());
        // the second file was made from the content the cloud already held: only the digest's
        // progress was reported, no bytes were sent
        assertEquals(1, again.size());
    }

    @Test
    public void anUploadedPictureComesBackByItsId() throws Exception {
        byte[] content = new byte[30000];
        new Random(11).nextBytes(content);
        assertEquals(McsEvent.success, upload(picture("IMG_0003.jpg", content), new java.util.ArrayList<McsEvent>()));
        // Taken from the server's record of the only file this account holds.
        String id = server.filesOf(ACCOUNT).get(0).id;

        // The test does not create the down subdirectory before the download.
        File target = new File(RuntimeEnvironment.getApplication().getCacheDir(), "down/IMG_0003.jpg");
        new GetFileOperation(this, listener, id, target.getPath(), TransNode.Oper.NEW).exec();
        McsEvent last;
        // Progress events are skipped until the first other event, which must be success.
        do {
            last = events.poll(20, TimeUnit.SECONDS);
            assertNotNull("no event", last);
        } while (last == McsEvent.progress);
        assertEquals(McsEvent.success, last);
        // downloads go to the local path given
        assertArrayEquals(content, java.nio.file.Files.readAllBytes(target.toPath()));
    }

    @Test
    public void aResumedDownloadFromAUrlGoesOnWhereThePartialFileEnds() throws Exception {
        byte[] content = new byte[30000];
        new Random(13).nextBytes(content);
        assertEquals(McsEvent.success, upload(picture("IMG_0004.jpg", content), new java.util.ArrayList<McsEvent>()));
        String id = server.filesOf(ACCOUNT).get(0).id;

        // The target starts as the first 1000 bytes of the content, so a RESUME download must add
        // the other 29000 for the file to match the whole.
        File target = picture("IMG_0004_part.jpg", java.util.Arrays.copyOf(content, 1000));
        // The URL is the server's address with /download/ and the uploaded file's id appended.
        new GetFileFromUrlOperation(this, listener, server.address() + "/download/" + id, target.getPath(),
                TransNode.Oper.RESUME).exec();
        McsEvent last;
        do {
            last = events.poll(20, TimeUnit.SECONDS);
            assertNotNull("no event", last);
        } while (last == McsEvent.progress);
        assertEquals(McsEvent.success, last);
        assertArrayEquals(content, java.nio.file.Files.readAllBytes(target.toPath()));
    }
}
