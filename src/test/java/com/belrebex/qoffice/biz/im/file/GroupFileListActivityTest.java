package com.belrebex.qoffice.biz.im.file;

import static com.belrebex.qoffice.biz.clouddisk.filelist.FileListActivityTest.row;
import static com.belrebex.qoffice.biz.clouddisk.index.DiskIndexActivityTest.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.belrebex.haxc.R;
import com.belrebex.qoffice.biz.clouddisk.download.DownloadFileActivity;
import com.belrebex.qoffice.biz.clouddisk.download.ReaderFragment;
import com.belrebex.qoffice.biz.clouddisk.index.DiskIndexActivityTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import stubs.backend.BackendServer;
import stubs.backend.FileServer;
import stubs.backend.services.GroupSpaceService;

/**
 * A chat group's space as the chat's details open it (GroupFileListActivity.start): the group's folders and files
 * from the backend stand-in, a folder opened, and a file downloaded from the file stand-in and opened in the reader.
 */
@RunWith(RobolectricTestRunner.class)
public class GroupFileListActivityTest {
    private static final long GROUP = 7001L;
    private BackendServer server;
    private FileServer files;
    private final List<ActivityController<?>> controllers = new ArrayList<>();

    @Before
    public void start() throws Exception {
        files = DiskIndexActivityTest.startFiles();
        server = DiskIndexActivityTest.signIn();
    }

    @After
    public void end() {
        for (ActivityController<?> c : controllers) c.pause().stop().destroy();
        DiskIndexActivityTest.stop(server, files);
    }

    private <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        controllers.add(c);
        return c.get();
    }

    private void add(long id, long parentId, String name, boolean isDir, long size) {
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("id", id);
        row.put("groupId", GROUP);
        row.put("parentId", parentId);
        row.put("name", name);
        row.put("isDir", isDir);
        row.put("size", size);
        row.put("uid", "502");
        row.put("time", 1000L + id);
        row.put("done", true);
        server.data().table(GroupSpaceService.FILES).add(row);
    }

    private static String name(RecyclerView list, int position) {
        return ((TextView) row(list, position).itemView.findViewById(R.id.title_tv)).getText().toString();
    }

    @Test
    public void listsTheGroupsFilesOpensAFolderAndDownloadsAFile() throws Exception {
        byte[] content = "Minutes of the Monday meeting".getBytes(StandardCharsets.UTF_8);
        add(5001L, 0L, "Minutes", true, 0L);
        add(5002L, 5001L, "monday.txt", false, content.length);
        FileServer.STORE.put("5002", content);

        Activity chat = open(Activity.class, new Intent());
        GroupFileListActivity.start(chat, 1001L, "token-7001", GROUP);
        GroupFileListActivity root = open(GroupFileListActivity.class, shadowOf(chat).getNextStartedActivity());
        RecyclerView list = root.findViewById(R.id.chat3_group_file_list);
        waitFor(() -> list.getAdapter().getItemCount() >= 1 && "Minutes".equals(name(list, 0)));

        row(list, 0).itemView.performClick();
        GroupFileListActivity folder = open(GroupFileListActivity.class, shadowOf(root).getNextStartedActivity());
        assertEquals("Minutes", ((TextView) folder.findViewById(R.id.title)).getText().toString());
        RecyclerView inFolder = folder.findViewById(R.id.chat3_group_file_list);
        waitFor(() -> inFolder.getAdapter().getItemCount() >= 1 && "monday.txt".equals(name(inFolder, 0)));

        row(inFolder, 0).itemView.performClick();
        Intent download = shadowOf(folder).getNextStartedActivity();
        assertEquals(DownloadFileActivity.class.getName(), download.getComponent().getClassName());
        DownloadFileActivity downloading = open(DownloadFileActivity.class, download);
        waitFor(() -> downloading.getSupportFragmentManager().findFragmentById(R.id.download_container) instanceof ReaderFragment);
        Fragment reader = downloading.getSupportFragmentManager().findFragmentById(R.id.download_container);
        String path = reader.getArguments().getString("filePath");
        assertTrue(path, new File(path).exists());
        assertArrayEquals(content, Files.readAllBytes(new File(path).toPath()));
    }
}
