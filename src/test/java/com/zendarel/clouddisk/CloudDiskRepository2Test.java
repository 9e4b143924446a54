package com.zendarel.clouddisk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Handler;
import android.os.Looper;

import com.belrebex.base.core.db.entity.CloudDiskFileEntity;
import com.belrebex.base.core.utils.SessionManager;
import com.belrebex.component.AppContext;
import com.belrebex.protocol.clouddiskstruct.CloudDiskDirInfo;
import com.belrebex.protocol.clouddiskstruct.CloudDiskFileInfo;
import com.belrebex.qoffice.biz.clouddisk.model.DiskFileInfoVo;
import com.belrebex.qoffice.biz.clouddisk.model.DiskFileState;
import com.belrebex.qoffice.biz.clouddisk.model.mapper.CloudDiskMapper;
import com.zendarel.dp.DbManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The stored listing of a cloud disk folder, as the folder screen reads it: the server's listing
 * replaces the folder's rows (keyed by the server's ids, under their parent folder), uploads still on
 * their way come first, and the transfer states of unfinished uploads are reset when the app finds them.
 */
@RunWith(RobolectricTestRunner.class)
public class CloudDiskRepository2Test {
    private CloudDiskRepository2 store;

    @Before
    public void open() {
        AppContext.init(RuntimeEnvironment.getApplication());
        DbManager.getInstance().open("501");
        store = new CloudDiskRepository2(new Handler(Looper.getMainLooper()));
    }

    @After
    public void close() {
        SessionManager.getInstance().clear();
        DbManager.getInstance().close();
    }

    private static CloudDiskDirInfo dir(long id, long parent, String name) {
        CloudDiskDirInfo d = new CloudDiskDirInfo();
        d.setId(id);
        d.setParentId(parent);
        d.setName(name);
        return d;
    }

    private static CloudDiskFileInfo file(long id, long parent, String name, long time) {
        CloudDiskFileInfo f = new CloudDiskFileInfo();
        f.setId(id);
        f.setParentId(parent);
        f.setName(name);
        f.setSize(10);
        f.setTime(time);
        return f;
    }

    /** What the listing call stores for folder 7 of org 1001's public space. */
    private void listed(List<CloudDiskDirInfo> dirs, List<CloudDiskFileInfo> files) {
        List<CloudDiskFileEntity> entities = new ArrayList<>();
        entities.addAll(CloudDiskMapper.INSTANCE.dirAce2CloudDiskFileEntitys(1001L, 2, 0L, 3, dirs));
        entities.addAll(CloudDiskMapper.INSTANCE.fileAce2CloudDiskFileEntitys(1001L, 2, 0L, files));
        store.replaceFiles(1001L, 2, 0L, 7L, entities);
    }

    private static List<String> names(List<DiskFileInfoVo> vos) {
        List<String> names = new ArrayList<>();
        for (DiskFileInfoVo vo : vos) names.add(vo.name);
        return names;
    }

    @Test
    public void aFolderListedAgainReplacesItsRows() {
        listed(Arrays.asList(dir(20L, 7L, "Plans")), Arrays.asList(file(21L, 7L, "a.txt", 100L), file(22L, 7L, "b.txt", 200L)));
        List<DiskFileInfoVo> first = store.queryFiles(1001L, 2, 0L, 7L, 0);
        assertEquals(Arrays.asList("Plans", "b.txt", "a.txt"), names(first));
        assertEquals(3, first.get(0).optType);
        assertEquals(7L, first.get(1).dirId);
        assertEquals(22L, first.get(1).id);

        // b.txt was deleted elsewhere, c.txt added: no row twice, none left behind
        listed(Arrays.asList(dir(20L, 7L, "Plans")), Arrays.asList(file(21L, 7L, "a.txt", 100L), file(23L, 7L, "c.txt", 300L)));
        assertEquals(Arrays.asList("Plans", "c.txt", "a.txt"), names(store.queryFiles(1001L, 2, 0L, 7L, 0)));
        assertEquals(Arrays.asList("Plans", "a.txt", "c.txt"), names(store.queryFiles(1001L, 2, 0L, 7L, 1)));
        // the root holds none of them
        assertTrue(store.queryFiles(1001L, 2, 0L, 0L, 0).isEmpty());
    }

    @Test
    public void unfinishedUploadsComeFirstAndAreStoppedWhenFound() {
        listed(new ArrayList<>(), Arrays.asList(file(21L, 7L, "a.txt", 100L)));
        CloudDiskFileEntity upload = new CloudDiskFileEntity();
        upload.orgId = 1001L;
        upload.shareType = 2;
        upload.parentId = 7L;
        upload.fileId = 30L;
        upload.name = "upload.bin";
        upload.status = DiskFileState.START.value();
        store.saveFile(upload);

        List<DiskFileInfoVo> listed = store.queryFiles(1001L, 2, 0L, 7L, 0);
        assertEquals(Arrays.asList("upload.bin", "a.txt"), names(listed));
        assertEquals(DiskFileState.START.value(), listed.get(0).status);

        store.stopTasks().blockingAwait();
        assertEquals(DiskFileState.STOPPED.value(), store.findFile(1001L, 2, 0L, 30L).status);
        assertEquals(DiskFileState.FINISHED.value(), store.findFile(1001L, 2, 0L, 21L).status);

        // once finished it takes its place among the finished files (here by name)
        store.updateStatus(1001L, 2, 0L, 30L, DiskFileState.FINISHED.value());
        assertEquals(Arrays.asList("a.txt", "upload.bin"), names(store.queryFiles(1001L, 2, 0L, 7L, 1)));
    }
}
