/*
 * Opens one shared SQLite database for the album backup and makes its two tables the first time
 * the file is created.
 */
package com.chinamobile.mcloud.common.db.autosync.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The album backup's database: the device files it knows (local_file) and the folders it watches
 * (sync_dir).
 */
final class AutoSyncDb extends SQLiteOpenHelper {
    private static AutoSyncDb instance;

    private AutoSyncDb(Context context) {
        super(context, "mcloud_autosync.db", null, 1);
    }

    /**
     * Builds the single helper lazily from the application context, so no activity is held.
     * Synchronized keeps two threads from making two helpers.
     */
    static synchronized SQLiteDatabase get(Context context) {
        if (instance == null) {
            instance = new AutoSyncDb(context.getApplicationContext());
        }
        return instance.getWritableDatabase();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Because path is the primary key, LocalFileTable's ignore-on-conflict insert skips paths
        // already stored.
        db.execSQL("CREATE TABLE local_file (path TEXT PRIMARY KEY, root_catalog_id TEXT, modify_time INTEGER,"
                + " file_state INTEGER, backup_state INTEGER)");
        db.execSQL("CREATE TABLE sync_dir (catalog_id TEXT PRIMARY KEY, catalog_name TEXT, local_path TEXT,"
                + " enabled INTEGER, sync_token INTEGER, increment INTEGER, start_time INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
