/*
 * The constructor takes a snapshot of the paths the media store knows for its type, from both the
 * internal and external tables. Each onChange queries again and treats every path missing from the
 * previous snapshot as new. It skips paths under external storage Android/data, records the rest
 * in LocalFileTable and hands them to BackupTaskManager. Then it replaces the snapshot with the
 * current list, so deletions only drop out of the snapshot. Both query helpers keep only files
 * that exist and are not empty.
 */
package com.chinamobile.mcloud.sdk.album.watch;

import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.chinamobile.mcloud.common.common.GlobalConstants;
import com.chinamobile.mcloud.common.db.autosync.db.LocalFileTable;
import com.chinamobile.mcloud.common.util.FileUtils;
import com.chinamobile.mcloud.sdk.album.backup.BackupTaskManager;
import com.huawei.tep.utils.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/*
 * 监听媒体库图片（类型 1）或视频（类型 3）的变化，新增文件写入本地文件表并加入备份
 * */
public class MediaContentObserver extends ContentObserver {
    private static final String tag = "MediaContentObserver";

    private Context context;
    private int mediaType;
    /**
     * Paths seen at the last query; checked with contains, so each comparison is linear in the
     * list size.
     */
    private List<String> knownPaths = new ArrayList<>();

    public MediaContentObserver(Context context, int type) {
        // With a null Handler, onChange runs directly on the thread that delivers the notification
        // instead of being posted to a looper, which is why onChange is synchronized.
        super(null);



        this.context = context;
        this.mediaType = type;

        // A type other than 1 or 3 leaves the snapshot empty and makes each onChange find no
        // paths.
        if (1 == this.mediaType) {
            knownPaths.addAll(queryMediaPaths(MediaStore.Images.Media.INTERNAL_CONTENT_URI));
            knownPaths.addAll(queryMediaPaths(MediaStore.Images.Media.EXTERNAL_CONTENT_URI));
        } else if (3 == this.mediaType) {
            knownPaths.addAll(queryMediaPathsAlt(MediaStore.Video.Media.INTERNAL_CONTENT_URI));
            knownPaths.addAll(queryMediaPathsAlt(MediaStore.Video.Media.EXTERNAL_CONTENT_URI));
        }
    }



    @Override
    public boolean deliverSelfNotifications() {
        return super.deliverSelfNotifications();
    }

    @Override
    public synchronized void onChange(boolean selfChange) {
        super.onChange(selfChange);

        try {
            List<String> currentPaths = new ArrayList<>();
            if (1 == this.mediaType) {
                currentPaths.addAll(queryMediaPaths(MediaStore.Images.Media.INTERNAL_CONTENT_URI));
                currentPaths.addAll(queryMediaPaths(MediaStore.Images.Media.EXTERNAL_CONTENT_URI));
            } else if (3 == this.mediaType) {
                currentPaths.addAll(queryMediaPathsAlt(MediaStore.Video.Media.INTERNAL_CONTENT_URI));
                currentPaths.addAll(queryMediaPathsAlt(MediaStore.Video.Media.EXTERNAL_CONTENT_URI));
            }

            for (String path : currentPaths) {
                // Example: snapshot {a.jpg, b.jpg} and current {a.jpg, b.jpg, c.jpg} means only
                // c.jpg is inserted and queued; a path that leaves the media store and returns
                // counts as new again.
                if (!knownPaths.contains(path)) {
                    File file = new File(path);
                    if (path.startsWith(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "Android" + File.separator + "data" + File.separator)) {
                        Logger.d(tag, "skip path:" + path);
                        continue;
                    }

                    // Uses the same two catalog IDs that SyncDirManager pairs with images and
                    // videos.
                    String catalogId = 1 == mediaType ? "00019700101000000043" : "00019700101000000044";

                    // Stored with state 0 and the file's lastModified, which File reports as 0 if
                    // the file has vanished since the query.
                    LocalFileTable.insertLocalFile(context, catalogId, path, 0, file.lastModified());
                    if (1 == mediaType) {
                        // Images and videos are handed to BackupTaskManager through different
                        // entry points.
                        BackupTaskManager.getInstance(context).addBackupPath(path);
                    } else if (3 == mediaType) {
                        BackupTaskManager.getInstance(context).addBackupPathNow(path);
                    }
                }
            }

            // If an exception leaves the loop early, this step is skipped and the old snapshot
            // stays, so the next onChange compares against it again.
            knownPaths.clear();
            knownPaths.addAll(currentPaths);
        } catch (Exception e) {
            Logger.d(tag, "error:" + e.getMessage());
        }

    }

    /**
     * 查询指定 Uri 对应的媒体数据库所有图片的路径数据
     *
     * @param uri 媒体库的路径 Uri
     */
    private List<String> queryMediaPaths(Uri uri) {
        // Returns DATA paths ordered by DATE_ADDED, newest first, keeping only files that exist
        // with a size above 0. A failing row is skipped on its own, and a failing query returns
        // whatever was gathered before the failure, possibly an empty list.
        Cursor mCursor = null;
        List<String> paths = new ArrayList<>();

        try {
            String[] projImage = {MediaStore.Images.Media.DATA, MediaStore.Images.Media.DISPLAY_NAME, MediaStore.Images.Media.MIME_TYPE, MediaStore.Images.Media._ID, MediaStore.Images.Media.DATE_ADDED, MediaStore.Images.Media.SIZE};

            // 忽略 MCLOUD_PATH 目录下的文件
            mCursor = context.getApplicationContext().getContentResolver().query(uri, projImage, "lower(" + MediaStore.Images.Media.DATA + ") not like ?", new String[]{GlobalConstants.DisplayConstants.MCLOUD_PATH.toLowerCase() + "%"}, MediaStore.Images.ImageColumns.DATE_ADDED + " desc");

            if (mCursor != null) {
                // 重新查询以刷新游标数据
                mCursor.deactivate();
                mCursor.requery();
            }

            if (mCursor != null && mCursor.moveToFirst()) {
                String path;
                do {
                    try {
                        int idx = mCursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                        path = mCursor.getString(idx);
                        // A row whose DATA is null makes new File throw NullPointerException,
                        // which the inner catch turns into a skipped row.
                        File f = new File(path);

                        if (FileUtils.isFileExist(path)) {
                            if (FileUtils.getFileSize(f) > 0) {
                                paths.add(path);
                            }
                        }
                    } catch (Exception e) {
                        Logger.d("MediaContentObserver", "skip row:" + e.getMessage());
                    }
                } while (mCursor.moveToNext());
            }
        } catch (Exception e) {
            Logger.d("MediaContentObserver", "error:" + e.getMessage());
        } finally {
            if (mCursor != null) {
                // Closed in finally so the cursor is released on both the normal and the exception
                // paths.
                mCursor.close();
            }
            mCursor = null;
        }

        return paths;
    }

    /**
     * 查询指定 Uri 对应的媒体数据库所有视频的路径数据
     *
     * @param uri 媒体库的路径 Uri
     */
    private List<String> queryMediaPathsAlt(Uri uri) {
        // Works like queryMediaPaths but reads the video columns and is called with the video
        // content URIs.
        Cursor mCursor = null;
        List<String> paths = new ArrayList<>();

        try {
            String[] projImage = {MediaStore.Video.Media.DATA, MediaStore.Video.Media.DISPLAY_NAME, MediaStore.Video.Media.MIME_TYPE, MediaStore.Video.Media._ID, MediaStore.Video.Media.DATE_ADDED, MediaStore.Video.Media.SIZE};

            // 忽略 MCLOUD_PATH 目录下的文件
            mCursor = context.getApplicationContext().getContentResolver().query(uri, projImage, "lower(" + MediaStore.Video.Media.DATA + ") not like ?", new String[]{GlobalConstants.DisplayConstants.MCLOUD_PATH.toLowerCase() + "%"}, MediaStore.Video.VideoColumns.DATE_ADDED + " desc");

            if (mCursor != null) {
                // 重新查询以刷新游标数据
                mCursor.deactivate();
                mCursor.requery();
            }

            if (mCursor != null && mCursor.moveToFirst()) {
                String path;
                do {
                    try {
                        int idx = mCursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA);
                        path = mCursor.getString(idx);
                        File f = new File(path);

                        if (FileUtils.isFileExist(path)) {
                            if (FileUtils.getFileSize(f) > 0) {
                                paths.add(path);
                            }
                        }
                    } catch (Exception e) {
                        Logger.d("MediaContentObserver", "skip row:" + e.getMessage());
                    }
                } while (mCursor.moveToNext());
            }
        } catch (Exception e) {
            Logger.d("MediaContentObserver", "error:" + e.getMessage());
        } finally {
            if (mCursor != null) {
                mCursor.close();
            }
            mCursor = null;
        }

        return paths;
    }
}
