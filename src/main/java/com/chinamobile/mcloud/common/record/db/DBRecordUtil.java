/*
 * Opens the record database on first use and hands out its writable handle. DBRecord, update and
 * delete all go through that one static helper.
 */
package com.chinamobile.mcloud.common.record.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The usage record database: one table "record" (record_id, record_content, record_status 0 unsent
 * / 1 sent).
 */
public final class DBRecordUtil {
    private static final String DB_NAME = "mcloud_record.db";

    private static Helper helper;

    private DBRecordUtil() {
    }

    /**
     * synchronized so two threads cannot each create a helper. The application context is kept so
     * that no Activity stays reachable through the static field.
     */
    static synchronized SQLiteDatabase db(Context context) {
        if (helper == null) {
            helper = new Helper(context.getApplicationContext());
        }
        return helper.getWritableDatabase();
    }

    public static int update(Context context, String table, ContentValues values, String where, String[] args) {
        // Returns the number of rows changed.
        return db(context).update(table, values, where, args);
    }

    public static int delete(Context context, String table, String where, String[] args) {
        return db(context).delete(table, where, args);
    }

    private static final class Helper extends SQLiteOpenHelper {
        Helper(Context context) {
            super(context, DB_NAME, null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // record_status defaults to 0, the value DBRecord uses for unsent.
            db.execSQL("CREATE TABLE record (record_id INTEGER PRIMARY KEY AUTOINCREMENT, record_content TEXT,"
                    + " record_status INTEGER DEFAULT 0)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
