/*
 * Reconciles the local file table with the files actually on disk under one synced catalog.
 * checkRoot loads the table rows for the catalog and hands them to checkFiles. The first pass
 * deletes rows whose file no longer exists and logs changed modification times. The second pass
 * walks the local directory that SyncDirManager maps to the catalog, and inserts a row with state
 * 0 for each file the table does not yet know. checkRoot is synchronized on the singleton, so only
 * one reconciliation runs at a time.
 */
package com.chinamobile.mcloud.sdk.album.watch;

import android.content.Context;
import android.os.Handler;

import com.chinamobile.mcloud.common.db.autosync.bean.LocalFileInfo;
import com.chinamobile.mcloud.common.db.autosync.bean.SyncDirInfo;
import com.chinamobile.mcloud.common.db.autosync.db.LocalFileTable;
import com.chinamobile.mcloud.common.util.FileUtils;
import com.chinamobile.mcloud.common.util.log.LogUtil;
import com.chinamobile.mcloud.sdk.album.sync.backup.syncdir.SyncDirManager;
import com.huawei.tep.utils.FileInfoUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class WatchedDirManager
{
    private static final String TAG = "WatchedDirManager";
    
    private static WatchedDirManager instance = new WatchedDirManager();
    
    private WatchedDirManager()
    {
    }
    
    public static WatchedDirManager getInstance()
    {
        return instance;
    }
    
    // check root and update file
    public synchronized void checkRoot(Context context, String rootPath, Handler h)
    {
        List<LocalFileInfo> list = LocalFileTable.getListByRoot(context, rootPath);
        checkFiles(context, rootPath, h, list);
    }
    
    // check file and update DB
    private void checkFiles(Context context, String rootPath, Handler h, List<LocalFileInfo> list)
    {
        LogUtil.d(TAG, "checkFiles start");
        long t = System.currentTimeMillis();
        // Rows in state 1 or 2 are not checked at all in this pass, so they are neither deleted
        // nor logged even when their file is missing.
        for (LocalFileInfo dir : list)
        {
            // 跳过状态为 2 或 1 的文件
            if (dir.getFileState() == 2)
            {
                continue;
            }
            if (dir.getFileState() == 1)
            {
                continue;
            }
            FileInfoUtil.FileInfo fileInfo = FileInfoUtil.getFileInfo(dir.getPath());
            if (fileInfo == null)
            {
                // 文件已经被删除
                LogUtil.i(TAG, "Delete file: " + dir.getPath());
                LocalFileTable.deleteLocalDir(context, dir.getPath());
                continue;
            }
            // A changed modification time is only logged here; the stored row keeps its old time.
            if (fileInfo.getMtime() != dir.getModifyTime())
            {
                LogUtil.d(TAG,
                    "Update file: " + dir.getPath() + ", " + dir.getModifyTime() + "]," + " new [" + fileInfo.getiNode()
                        + ", " + dir.getModifyTime() + ":" + fileInfo.getMtime() + "]");
            }
        }

        // The rootPath argument is treated as a catalog id. It is mapped to a local directory for
        // the walk and to a SyncDirInfo for the increment check below.
        String localPath = SyncDirManager.getInstance().getLocalPathByCatalog(rootPath);
        File root = new File(localPath);
        List<String> allFiles = new ArrayList<>(1000);
        collectFiles(root, allFiles);
        SyncDirInfo dir = SyncDirManager.getInstance().getDirByCatalogId(rootPath);
        for (String file : allFiles)
        {
            if (LocalFileTable.getLocalFile(context, file) == null)
            {
                FileInfoUtil.FileInfo fileInfo = FileInfoUtil.getFileInfo(file);
                if (fileInfo == null)
                {
                    continue;
                }
                // New rows are inserted with state 0 and the file's current modification time. The
                // increment and start-time test that follows only affects logging.
                if (LocalFileTable.insertLocalFile(context, rootPath, file, 0, fileInfo.getMtime()))
                {
                    if (dir.isIncrement())
                    {
                        if (fileInfo.getMtime() > dir.getStartTime())
                        {
                            LogUtil.i(TAG, "Add file: " + file + (true));
                        }
                    }
                }
                else
                {
                    LogUtil.i(TAG, "Add file: " + file + (false));
                }
            }
        }
        LogUtil.d(TAG, "checkFiles speed time :" + (System.currentTimeMillis() - t) + "ms");
        LogUtil.d(TAG, "checkFiles end");
    }

    /**
     * A path that is itself a file is added regardless of its size. Hidden paths stop the walk,
     * and a hidden directory's contents are never visited. Because the hidden check runs after the
     * add, a hidden file passed in directly is still added.
     */
    private void collectFiles(File current, List<String> allFiles)
    {
        if (current.isFile())
        {
            allFiles.add(current.getAbsolutePath());
        }
        if(FileUtils.isHideFile(current))
        {
            LogUtil.d(TAG, "Skip hide file :" + current.getAbsolutePath());
            return;
        }
        File[] list = current.listFiles();
        if (list == null)
        {
            // listFiles returns null for a path that is not a directory or cannot be read, so such
            // a path contributes nothing further.
            return;
        }
        for (File f : list)
        {
            if (f.isDirectory())
            {
                collectFiles(f, allFiles);
            }
            else
            {
                // Child files are added only when their length is above zero, and they are not
                // checked for being hidden. Only child directories go through the recursive call,
                // where the hidden check applies.
                if (f.length() > 0)
                {
                    allFiles.add(f.getAbsolutePath());
                }
            }
        }
    }
}
