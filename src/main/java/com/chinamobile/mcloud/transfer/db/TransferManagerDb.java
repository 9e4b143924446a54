/*
 * Keeps transfer tasks keyed by local file path in the t_transfer_task table of
 * transferManager.db. Inserts always write taskType 2 and isauto 0, and both the path lookup and
 * the delete match on local_path together with isauto 0, so they act only on rows written that
 * way. The task id is stored in the share_path column rather than in taskId. queryTaskByPath maps
 * a row back into a TransferRecord built from the local file. The schema is version 1 with no
 * upgrade steps.
 */
package com.chinamobile.mcloud.transfer.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.chinamobile.mcloud.transfer.model.TransferRecord;
import com.chinamobile.mcloud.transfer.util.TransferNodeFactory;

import java.io.File;

public class TransferManagerDb extends SQLiteOpenHelper {

    public static final int DB_VERSION = 1;
    public static final String DB_NAME = "transferManager.db";

    public static final String TABLE_TRANSFER_TASK = "t_transfer_task";
    public static final String COLUMN_TASK_ID = "taskId";
    public static final String COLUMN_TASK_TYPE = "taskType";
    public static final String COLUMN_IS_AUTO = "isauto";//默认填充0
    public static final String COLUMN_CONTENT_ID = "contentId";
    public static final String COLUMN_LOCAL_PATH = "local_path";
    public static final String COLUMN_DIGEST = "digest";
    public static final String COLUMN_FROMS = "FROMS";
    public static final String COLUMN_FILE_TYPE = "file_type";
    public static final String COLUMN_SOURCE_PATH = "source_path";
    public static final String COLUMN_SHARE_PATH = "share_path";
    public static final String COLUMN_FINISH = "finish";
    public static final String COLUMN_SUCESS = "sucess";
    public static final String COLUMN_PROGRESS = "progress";

    public TransferManagerDb(Context context) {
        this(context, DB_NAME, null, DB_VERSION);
    }

    public TransferManagerDb(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // All columns except the integer key are text; SQLite's text affinity stores the integers
        // put by the insert methods as text, so an isauto of 0 matches the "0" string argument
        // used in queries.
        StringBuffer sb = new StringBuffer();
        sb.append("create table ").append(TABLE_TRANSFER_TASK).append("(");
        sb.append("_id").append(" INTEGER primary key,");
        sb.append(COLUMN_TASK_ID).append(" text,");
        sb.append(COLUMN_TASK_TYPE).append(" text,");
        sb.append(COLUMN_IS_AUTO).append(" text,");
        sb.append(COLUMN_CONTENT_ID).append(" text,");
        sb.append(COLUMN_LOCAL_PATH).append(" text,");
        sb.append(COLUMN_DIGEST).append(" text,");
        sb.append(COLUMN_FILE_TYPE).append(" text,");
        sb.append(COLUMN_SOURCE_PATH).append(" text,");
        sb.append(COLUMN_SHARE_PATH).append(" text,");
        sb.append(COLUMN_FINISH).append(" text,");
        sb.append(COLUMN_SUCESS).append(" text,");
        sb.append(COLUMN_PROGRESS).append(" text)");
        db.execSQL(sb.toString());
    }

    /**
     * 插入传输任务
     * @param filePathFrom 源文件路径
     * @param filePathTo 目的文件路径
     * @param taskId 任务ID
     */
    public void insertFileTask(String filePathFrom, String filePathTo, String taskId){
        // Records a copy-style task: the destination path goes in local_path and the source path
        // in source_path, which later makes queryTaskByPath report errorCode 1 for this row;
        // file_type is fixed at 1.
        ContentValues values = new ContentValues();
        values.put(COLUMN_TASK_TYPE, 2);
        values.put(COLUMN_LOCAL_PATH, filePathTo);
        values.put(COLUMN_IS_AUTO, 0);
        values.put(COLUMN_SOURCE_PATH, filePathFrom);
        values.put(COLUMN_FILE_TYPE, 1);
        values.put(COLUMN_SHARE_PATH, taskId);
        getWritableDatabase().insert(TABLE_TRANSFER_TASK, null, values);
    }

    /**
     * 插入传输任务
     * @param filePathFrom 源文件路径
     * @param fileType 文件类型
     * @param taskId 任务ID
     */
    public void insertTask(String filePathFrom, int fileType, String taskId){
        // Unlike insertFileTask, this leaves source_path NULL, so queryTaskByPath reports
        // errorCode 0; here the source path itself is the local_path key, and nothing stops
        // duplicate rows for one path.
        ContentValues values = new ContentValues();
        values.put(COLUMN_TASK_TYPE, 2);
        values.put(COLUMN_LOCAL_PATH, filePathFrom);
        values.put(COLUMN_IS_AUTO, 0);
        values.put(COLUMN_FILE_TYPE, fileType);
        values.put(COLUMN_SHARE_PATH, taskId);
        getWritableDatabase().insert(TABLE_TRANSFER_TASK, null, values);
    }

    /**
     * 按本地路径查询非自动任务
     * @param filePathFrom 源文件路径
     * @return 任务记录，未找到或出错时为null
     */
    public TransferRecord queryTaskByPath(String filePathFrom){
        Cursor cursor = null;
        TransferRecord transferRecord = null;
        try {
            // Both values are bound as arguments, so paths containing quotes need no escaping.
            cursor = getReadableDatabase().rawQuery("SELECT * FROM " + TABLE_TRANSFER_TASK + " WHERE " + COLUMN_LOCAL_PATH + " = ? " + " and " + COLUMN_IS_AUTO + " = ? ", new String[]{filePathFrom, String.valueOf(0)});
            // Only the first matching row is read, even when several rows share the path.
            if (cursor.moveToNext() && cursor.getCount() > 0) {
                String filePath = cursor.getString(cursor.getColumnIndex(COLUMN_LOCAL_PATH));
                String sourcePath = cursor.getString(cursor.getColumnIndex(COLUMN_SOURCE_PATH));
                // If createTransferItem returns null, the next setter throws; the catch logs the
                // exception and the method returns null.
                transferRecord = TransferNodeFactory.createTransferItem(new File(filePath));
                int errorCode;
                // An empty or NULL source_path gives errorCode 0 (rows from insertTask); any other
                // value gives 1 (rows from insertFileTask).
                if (TextUtils.isEmpty(sourcePath)) {
                    errorCode = 0;
                } else {
                    errorCode = 1;
                }
                transferRecord.setErrorCode(errorCode);
                transferRecord.setLocalPath(filePath);
                transferRecord.setUrl(sourcePath);
                String taskId = cursor.getString(cursor.getColumnIndex(COLUMN_SHARE_PATH));
                // The task id read from share_path is carried in the record's speed text field.
                transferRecord.setSpeedText(taskId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return transferRecord;
    }

    /**
     * 删除本地路径对应的非自动任务
     * @param filePathFrom 源文件路径
     */
    public void deleteTask(String filePathFrom){
        // Removes every row with this local_path and isauto 0, so duplicate rows inserted for one
        // path are all deleted together.
        getWritableDatabase().delete(TABLE_TRANSFER_TASK, "local_path = ? " + " AND " +COLUMN_IS_AUTO + " = ?", new String[]{filePathFrom, String.valueOf(0)});
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

}
