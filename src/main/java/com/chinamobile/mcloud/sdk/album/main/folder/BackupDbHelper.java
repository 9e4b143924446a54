/*
 * Keeps backup file records in a SQLite database chosen by phone number, with one table per
 * content type, and reports outcomes through DbCallback. Saves, reads and the delete step of
 * deleteEarlierFileBases run as tasks given to TaskScheduler.executeSingle. Their results are
 * posted to the main looper by postResult. clearTable and the row lookup in deleteEarlierFileBases
 * run on the calling thread instead. getTableName maps a type to its table, and save, read and
 * clearTable give up when it returns null. deleteFileBases and clearTable post no result.
 */
package com.chinamobile.mcloud.sdk.album.main.folder;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;

import com.chinamobile.mcloud.common.entity.FileBase;
import com.chinamobile.mcloud.common.module.taskscheduler.TaskScheduler;
import com.chinamobile.mcloud.common.util.preference.Preferences;
import com.huawei.tep.utils.Logger;

import java.util.ArrayList;

/**
 * 数据库操作类，完成增删查改等操作
 *
 */

public class BackupDbHelper {

    private static final String TAG = "AlbumBackupDBHelper";
    /**
     * Obtained through getInstance with the application context and the phone number from
     * Preferences, so records are kept apart per number.
     */
    public final com.chinamobile.mcloud.sdk.album.main.folder.db.BackupDbHelper database;
    private Context context;
    /**
     * Bound to the main looper, so every DbCallback runs on the main thread whichever thread
     * produced the result.
     */
    private Handler handler;
    private DbCallback callback;

    public BackupDbHelper(Context context, DbCallback callback) {
        this.context = context.getApplicationContext();
        this.callback = callback;
        handler = new Handler(context.getMainLooper());
        database = com.chinamobile.mcloud.sdk.album.main.folder.db.BackupDbHelper.getInstance(this.context, Preferences.getInstance(this.context).getPhoneNumber());
    }

    /**
     * Upserts each record keyed by contentID and fileType, then posts SAVE_SUCCESS with the same
     * list. A null or empty list skips the database and posts SAVE_SUCCESS at once, which still
     * lets the manager go on to a read. synchronized covers only the scheduling; the writes happen
     * later in the task.
     */
    public synchronized void saveFileBases(final int fileType, final ArrayList<FileBase> list) {
        Logger.i(TAG, "saveFilebases: start to save");
        if (list == null || list.size() == 0) {
            Logger.i(TAG, "saveFilebases: save end list is null or no data");
            postResult(true, DbResult.SAVE_SUCCESS, list);
            return;
        }
        TaskScheduler.executeSingle(new Runnable() {
            @Override
            public void run() {
                String tableName = getTableName(fileType);
                // An unknown type posts SAVE_FAIL with no list.
                if (TextUtils.isEmpty(tableName)) {
                    postResult(true, DbResult.SAVE_FAIL, null);
                    return;
                }
                SQLiteDatabase db = database.getWritableDatabase();
                // Rows are written one by one without a transaction, so a failure part-way keeps
                // the rows already written and posts SAVE_FAIL.
                try {
                    for (int i = 0; i < list.size(); i++) {
                        FileBase fileBase = list.get(i);
                        ContentValues values = toContentValues(fileBase);
                        //数据库内容如果已经存在，更新数据
                        if (isFileExists(db, tableName, fileBase)) {
                            int update = db.update(tableName,
                                    values,
                                    "contentID=? AND fileType=?",
                                    new String[]{
                                            fileBase.getContentID(),
                                            fileBase.getFileType()
                                    });
                            Logger.i(TAG, "update: " + update);
                        } else {
                            long insert = db.insert(tableName, null, values);
                            Logger.i(TAG, "insert: " + insert);
                        }
                    }
                    //保存成功后回调
                    if (callback != null) {
                        Logger.i(TAG, "saveFilebases: save end");
                        postResult(true, DbResult.SAVE_SUCCESS, list);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    postResult(true, DbResult.SAVE_FAIL, null);
                }
            }
        });
    }

    /**
     * Deletes one record by contentID and fileType in a background task; the type is passed as
     * text for the fileType column. Errors are printed, and no result is posted either way.
     */
    public void deleteFileBases(final int type, final String contentId) {
        TaskScheduler.executeSingle(new Runnable() {
            @Override
            public void run() {
                SQLiteDatabase db = database.getWritableDatabase();
                String whereargs[] = new String[]{
                        contentId,
                        "" + type
                };
                try {
                    int delete = db.delete(getTableName(type),
                            "contentID=? AND fileType=?",
                            whereargs);
                    Logger.i(TAG, "delete:" + delete);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * True when the query returns at least one row. Any exception gives false, which makes the
     * caller insert. The cursor is closed in every case.
     */
    private boolean isFileExists(SQLiteDatabase db, String tableName, FileBase fileBase) {
        Cursor cursor = null;
        try {
            cursor = db.query(tableName, null,
                    "contentID=? AND fileType=?",
                    new String[]{fileBase.getContentID(), fileBase.getFileType()}, null, null, null);
            if (cursor != null) {
                cursor.moveToFirst();
                if (!cursor.isAfterLast()) {
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return false;
    }

    /**
     * isLoadMetaData is passed through unchanged, so the receiver can tell a read after a save
     * from a plain read.
     */
    private void postResult(final boolean isLoadMetaData, final DbResult state, final ArrayList<FileBase> list) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.onDbResult(isLoadMetaData, state, list);
            }
        });
    }

    /**
     * Column names here must match the table. localPath falls back to a fixed download folder
     * under external storage when the record has no path.
     */
    private ContentValues toContentValues(FileBase fileBase) {
        ContentValues values = new ContentValues();
        values.put("bigThumbnailUrl", fileBase.getBigThumbnailUrl());
        values.put("contentID", fileBase.getContentID());
        values.put("digest", fileBase.getDigest());
        values.put("name", fileBase.getName());
        values.put("parentCatalogID", fileBase.getParentCatalogID());
        values.put("presentHURL", fileBase.getPresentHURL());
        values.put("presentLURL", fileBase.getPresentLURL());
        values.put("presentURL", fileBase.getPresentURL());
        values.put("size", fileBase.getSize());
        values.put("thumbnailURL", fileBase.getThumbnailUrl());
        values.put("updateTime", fileBase.getUpdateTime());
        values.put("transferstate", fileBase.getState());
        values.put("fileType", fileBase.getFileType());
        if (!TextUtils.isEmpty(fileBase.getPath())) {
            values.put("localPath", fileBase.getPath());
        } else {
            values.put("localPath", Environment.getExternalStorageDirectory() + "/M_Cloud/download/");
        }
        values.put("uploadPath", fileBase.getUploadPath());
        return values;
    }

    public void onFileBase(FileBase fileBase) {
    }

    /**
     * Reads one page with SQL LIMIT offset,count and no ordering clause. Example: offset 200 and
     * numPerPage 200 return at most rows 201 to 400. An empty page still posts READ_SUCCESS with
     * an empty list, and an unknown type posts READ_FAIL.
     */
    public synchronized void readFileBases(final boolean isLoadMetaData, final int type, final int offset, final int numPerPage) {
        TaskScheduler.executeSingle(new Runnable() {
            @Override
            public void run() {
                String tableName = getTableName(type);
                if (TextUtils.isEmpty(tableName)) {
                    postResult(isLoadMetaData, DbResult.READ_FAIL, null);
                    return;
                }
                Logger.i(TAG, "readFilebases: start to read");
                ArrayList<FileBase> list = new ArrayList<>();

                //LIMIT后面的参数：第一个表示起始点，第二个表示有多少条数据
                String selections = offset + "," + numPerPage;
                SQLiteDatabase db = database.getWritableDatabase();
                Cursor cursor = db.query(tableName, null, null, null, null, null, null, selections);
                try {
                    if (cursor != null) {
                        if (cursor.moveToFirst()) {
                            do {
                                // A row that fails to convert is left out of the list.
                                try {
                                    FileBase fileBase = cursorToFileBase(cursor);
                                    list.add(fileBase);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    if (callback != null) {
                                        postResult(isLoadMetaData, DbResult.READ_FAIL, null);
                                    }
                                }
                            } while (cursor.moveToNext());
                            Logger.i(TAG, " end read data from DB: start: " + offset
                                    + "  count:" + list.size());
                        }
                    }
                    if (callback != null) {
                        postResult(isLoadMetaData, DbResult.READ_SUCCESS, list);
                    }
                } catch (Exception e) {
                    postResult(isLoadMetaData, DbResult.READ_FAIL, null);
                    e.printStackTrace();
                } finally {
                    closeCursor(cursor);
                }
            }
        });
    }

    /**
     * Rebuilds a record from one row by column name; viewType gets the same value that the network
     * mapping in the data manager assigns.
     */
    private FileBase cursorToFileBase(Cursor cursor) {
        FileBase fileBase = new FileBase();
        fileBase.setParentCatalogID(cursor.getString(cursor.getColumnIndex("parentCatalogID")));
        fileBase.setContentID(cursor.getString(cursor.getColumnIndex("contentID")));
        fileBase.setPath(cursor.getString(cursor.getColumnIndex("path")));
        fileBase.setName(cursor.getString(cursor.getColumnIndex("name")));
        fileBase.setUpdateTime(cursor.getLong(cursor.getColumnIndex("updateTime")));
        fileBase.setSize(cursor.getLong(cursor.getColumnIndex("size")));
        fileBase.setBigThumbnailUrl(cursor.getString(cursor.getColumnIndex("bigThumbnailUrl")));
        fileBase.setThumbnailUrl(cursor.getString(cursor.getColumnIndex("thumbnailURL")));
        fileBase.setDigest(cursor.getString(cursor.getColumnIndex("digest")));
        fileBase.setPresentHURL(cursor.getString(cursor.getColumnIndex("presentHURL")));
        fileBase.setPresentLURL(cursor.getString(cursor.getColumnIndex("presentLURL")));
        fileBase.setPresentURL(cursor.getString(cursor.getColumnIndex("presentURL")));
        fileBase.setFileType(cursor.getString(cursor.getColumnIndex("fileType")));
        fileBase.viewType = 2;
        fileBase.setLocalPath(cursor.getString(cursor.getColumnIndex("localPath")));
        fileBase.setUploadPath(cursor.getString(cursor.getColumnIndex("uploadPath")));
        return fileBase;
    }

    private void closeCursor(Cursor cursor) {
        if (cursor != null) {
            cursor.close();
        }
    }

    /**
     * Outcome codes passed to DbCallback; only deleteEarlierFileBases posts DELETE_DONE.
     */
    public enum DbResult {
        SAVE_SUCCESS, SAVE_FAIL, READ_SUCCESS, READ_FAIL, DELETE_DONE
    }

    /**
     * Implemented by BackupDataManager and always invoked through postResult on the main thread.
     */
    public interface DbCallback {
        void onDbResult(boolean isLoadMetaData, DbResult state, ArrayList<FileBase> list);
    }

    /**
     * 清空对应类型的数据库
     */
    public void clearTable(int contentType) {
        // Runs synchronously on the caller's thread and posts no result, so a save queued right
        // after sees an empty table.
        String tableName = getTableName(contentType);
        if (TextUtils.isEmpty(tableName)) return;
        SQLiteDatabase db = database.getWritableDatabase();
        db.delete(tableName, null, null);
        Logger.i(TAG, tableName + "  clear done");
    }

    /**
     * Type 1 maps to the picture table and 3 to the video table; any other value is logged and
     * gives null.
     */
    public String getTableName(int fileType) {
        String tableName;
        switch (fileType) {
            case 1:
                tableName = "album_backup_picture_table";
                break;
            case 3:
                tableName = "album_backup_video_table";
                break;
            default:
                Logger.i(TAG, "wrong fileType");
                return null;
        }
        return tableName;
    }

    /**
     * 删除数据库中从该文件起的所有记录
     */
    public void deleteEarlierFileBases(final int fileType, FileBase earlier) {
        // Finds the first row whose contentID matches, then deletes that row and every row of the
        // same fileType with a larger _id. Example: a match with _id 42 removes rows 42, 43 and
        // up. The lookup scans the table on the calling thread, and the delete runs as a task.
        // DELETE_DONE is posted when nothing matched and after a successful delete.
        final String tableName = getTableName(fileType);
        SQLiteDatabase db = database.getWritableDatabase();
        Cursor cursor = db.query(
                tableName,
                null,
                null,
                null,
                null,
                null,
                null);
        // If no row has the given contentID, index stays -1 and nothing is deleted.
        int index = -1;
        String contentID = earlier.getContentID();
        if (cursor != null) {
            while (cursor.moveToNext()) {
                String mContentID = cursor.getString(cursor.getColumnIndex("contentID"));
                if (contentID.equals(mContentID)) {
                    // The cut point is the row's _id value, not the cursor position.
                    index = cursor.getInt(cursor.getColumnIndex("_id"));
                    break;
                }
            }
        }
        if (index < 0) {
            closeCursor(cursor);
            if (callback != null) {
                postResult(true, DbResult.DELETE_DONE, null);
            }
            return;
        }
        final String where = "_id>= ? AND fileType=?";
        final String[] whereArgs = new String[]{
                index + "",
                earlier.getFileType()
        };
        TaskScheduler.executeSingle(new Runnable() {
            @Override
            public void run() {
                try {
                    db.delete(getTableName(fileType), where, whereArgs);
                    if (callback != null) {
                        Logger.i(TAG, "deleteEarLyFileBase done");
                        postResult(true, DbResult.DELETE_DONE, null);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // The cursor stays open until the queued delete has run and is closed here.
                    cursor.close();
                }
            }
        });
    }
}
