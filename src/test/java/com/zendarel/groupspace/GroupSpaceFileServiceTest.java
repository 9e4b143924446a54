package com.zendarel.groupspace;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.belrebex.base.core.db.entity.GroupSpaceFileEntity;
import com.belrebex.qoffice.biz.clouddisk.ProgressRequestBody;
import com.belrebex.qoffice.biz.clouddisk.model.DiskUploadVo;
import com.zendarel.upload.ChunkedUploadTask;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.Buffer;
import stubs.backend.BackendServer;
import stubs.backend.FileServer;

/**
 * A chat group's space against the backend stand-in and the file stand-in: a local file is readied
 * for upload (the server gives its address), its content goes there, the upload is ended, the folder
 * lists it with its size, and its download address gives the content back.
 */
@RunWith(RobolectricTestRunner.class)
public class GroupSpaceFileServiceTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private BackendServer server;
    private FileServer files;
    private final GroupSpaceFileService service = GroupSpaceFileService.getInstance();

    @Before
    public void start() throws Exception {
        files = new FileServer().start(0);
        System.setProperty(FileServer.SETTING, files.url());
        server = com.zendarel.remote.CollectionServiceImplTest.startAndSignIn();
    }

    @After
    public void end() {
        com.zendarel.remote.CollectionServiceImplTest.stop(server);
        files.stop();
        System.clearProperty(FileServer.SETTING);
    }

    @Test
    public void uploadListAndDownloadAGroupFile() throws Exception {
        File local = tmp.newFile("minutes.txt");
        byte[] content = "Minutes of the Monday meeting".getBytes(StandardCharsets.UTF_8);
        Files.write(local.toPath(), content);
        DiskUploadVo vo = new DiskUploadVo(local);
        assertEquals(content.length, vo.fileSize);

        List<DiskUploadVo> ready = service.prepareUploads(7001L, "501", 0L, Collections.singletonList(vo)).blockingFirst();
        assertTrue(ready.get(0).fileId > 0);
        assertTrue(ready.get(0).uploadUrl, ready.get(0).uploadUrl.startsWith(files.url() + "disk/upload/"));
        // not listed before its upload ends
        assertTrue(service.listFiles(7001L, "501", 0L).blockingFirst().isEmpty());

        // the content goes to the address the server gave, as one multipart chunk at offset 0
        RequestBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("file", local.getName(), RequestBody.create(MediaType.parse("text/plain"), content)).build();
        try (Response response = new OkHttpClient().newCall(new Request.Builder().url(ready.get(0).uploadUrl)
                .header("off", "0").post(body).build()).execute()) {
            assertTrue(response.isSuccessful());
        }
        service.uploadEnd2(7001L, ready.get(0).fileId, true).blockingAwait();

        List<GroupSpaceFileEntity> listed = service.listFiles(7001L, "501", 0L).blockingFirst();
        assertEquals(1, listed.size());
        assertEquals("minutes.txt", listed.get(0).name);
        assertEquals((long) ready.get(0).fileId, (long) listed.get(0).id);
        assertEquals(content.length, listed.get(0).currentSize);
        assertFalse(listed.get(0).isDir);

        String url = service.getDownUrl2(7001L, "501", ready.get(0).fileId).blockingFirst();
        try (Response response = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
            assertArrayEquals(content, response.body().bytes());
        }
    }

    /** An upload that is ended as failed leaves nothing in the folder; folders come before files. */
    @Test
    public void aFailedUploadIsDroppedAndFoldersComeFirst() throws Exception {
        File local = tmp.newFile("draft.doc");
        Files.write(local.toPath(), new byte[]{1, 2, 3});
        DiskUploadVo vo = service.readyUploadOne(7002L, "501", 0L, new DiskUploadVo(local)).blockingFirst();
        service.uploadEnd2(7002L, vo.fileId, false).blockingAwait();
        GroupSpaceFileEntity dir = service.addDir2(7002L, "501", 0L, "Plans").blockingFirst();

        List<GroupSpaceFileEntity> listed = service.listFiles(7002L, "501", 0L).blockingFirst();
        assertEquals(1, listed.size());
        assertEquals("Plans", listed.get(0).name);
        assertTrue(listed.get(0).isDir);
        assertEquals(dir.id, listed.get(0).id);
    }

    /** A chunk the file server refuses fails the upload; it is not taken as done. */
    @Test
    public void aRefusedChunkFailsTheUpload() throws Throwable {
        File local = tmp.newFile("notes.txt");
        Files.write(local.toPath(), new byte[]{1, 2, 3});
        try {
            new ChunkedUploadTask(files.url() + "disk/elsewhere/1?k=1", local.getPath(), 0L).upload();
            fail("the refused upload ended as done");
        } catch (IOException expected) {
        }
    }

    /** A chunk's body written a second time, as a retried request writes it, goes whole to the second sink. */
    @Test
    public void aChunkWrittenAgainGoesToTheNewSink() throws Exception {
        byte[] content = "Minutes".getBytes(StandardCharsets.UTF_8);
        RequestBody body = new ProgressRequestBody(RequestBody.create(MediaType.parse("text/plain"), content), (size, total) -> { });
        body.writeTo(new Buffer());
        Buffer again = new Buffer();
        body.writeTo(again);
        assertArrayEquals(content, again.readByteArray());
    }
}
