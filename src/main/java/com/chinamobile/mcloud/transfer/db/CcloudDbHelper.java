/*
 * Opens and defines the ccloud.db SQLite file that CcloudDb wraps. Construction opens the database
 * right away, so onCreate or onUpgrade runs inside the constructor, which then turns on
 * write-ahead logging on API 11 and later. Creating a fresh file builds only the finished-transfer
 * table, whose column names come from FinishedTaskColumns. An upgrade drops that table and
 * rebuilds it empty.
 */
package com.chinamobile.mcloud.transfer.db;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Build;

import com.chinamobile.mcloud.common.util.log.LogUtil;
import com.chinamobile.mcloud.transfer.db2.FinishedTaskColumns;

public class CcloudDbHelper  extends SQLiteOpenHelper {

    private static final String TAG = "DBOpenHelper";
    private Context context;

    @SuppressLint("NewApi")
    public CcloudDbHelper(Context context) {
        // Version 11 is the schema version passed to SQLiteOpenHelper, so onUpgrade only sees an
        // oldVersion below 11; its oldVersion < 12 branch therefore always runs, and earlier
        // finished-task rows are discarded.
        this(context, "ccloud.db", null, 11);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
            getWritableDatabase().enableWriteAheadLogging();
    }

    @SuppressLint("NewApi")
    public CcloudDbHelper(Context ctx, String name,
                        SQLiteDatabase.CursorFactory factory, int version) {
        super(ctx, name, factory, version);
        this.context = ctx;
        // getWritableDatabase here opens or creates the file, so the schema callbacks fire before
        // the constructor returns; write-ahead logging lets readers proceed while a writer is
        // active.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
            getWritableDatabase().enableWriteAheadLogging();
    }

    @Override
    public final void onCreate(SQLiteDatabase db) {
        createFinishedTable(db);
    }

    private void createSyncLogTable(SQLiteDatabase db){
        StringBuffer sb = new StringBuffer();
        sb.append("create table ").append("syncLog").append("(");
        sb.append("_id").append(" INTEGER primary key autoincrement,");
        sb.append("operate").append(" text,");
        sb.append("traffic").append(" text,");
        sb.append("date").append(" text,");
        sb.append("log_type").append(" integer,");
        sb.append("status").append(" integer)");
        db.execSQL(sb.toString());
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if (oldVersion < 12) {
            // Dropping first, with IF EXISTS, lets the plain CREATE TABLE in createFinishedTable
            // succeed whether or not the table was already there.
            db.execSQL("DROP TABLE IF EXISTS db_transfer_finished");
            createFinishedTable(db);
            LogUtil.d(TAG, "create db transfer finish in ccloud.db");
        }
    }

    private void createFinishedTable(SQLiteDatabase db) {
        StringBuffer sb = new StringBuffer();
        // Builds "create table db_transfer_finished (finish_id integer primary key autoincrement,
        // finish_task_id text, ... finish_parentid text)"; every column other than the key is
        // text, including size and time.
        sb.append("create table ").append(FinishedTaskColumns.TABLE_NAME).append(" (");
        sb.append(FinishedTaskColumns.COLUMN_ID).append(" integer primary key autoincrement, ");
        sb.append(FinishedTaskColumns.COLUMN_TASK_ID).append(" text,");
        sb.append(FinishedTaskColumns.COLUMN_CONTENT_ID).append(" text,");
        sb.append(FinishedTaskColumns.COLUMN_NAME).append(" text,");
        sb.append(FinishedTaskColumns.COLUMN_TYPE).append(" text,");
        sb.append(FinishedTaskColumns.COLUMN_USER).append(" text,");
        sb.append(FinishedTaskColumns.COLUMN_THUMB_URL).append(" text,");
        sb.append(FinishedTaskColumns.COLUMN_DOWN_URL).append(" text,");
        sb.append(FinishedTaskColumns.COLUMN_THUMB_PATH).append(" text,");
        sb.append(FinishedTaskColumns.COLUMN_LOC_PATH).append(" text,");
        sb.append(FinishedTaskColumns.COLUMN_SIZE).append(" text,");
        sb.append(FinishedTaskColumns.COLUMN_TIME).append(" text,");
        sb.append(FinishedTaskColumns.COLUMN_FILE_TYPE).append(" text,");
        sb.append(FinishedTaskColumns.COLUMN_PARENT_ID).append(" text)");
        if (LogUtil.isDebugEnabled())
            LogUtil.d(TAG, "create transfer finished table sql ："+sb.toString());
        db.execSQL(sb.toString());
    }
}
