/*
 * Reads and writes rows of the sync_dir table through the database that AutoSyncDb.get returns,
 * with one row for each watched folder, found by its catalog_id column. getSyncDirList turns every
 * row into a SyncDirInfo, and insertSyncDir writes a whole row. The update and delete methods
 * change or remove the rows that match one catalog id. Flags are stored as 1 or 0, and a stored
 * flag reads as true only when it is exactly 1.
 */
package com.chinamobile.mcloud.common.db.autosync.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.chinamobile.mcloud.common.db.autosync.bean.SyncDirInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The device folders the album backup watches, by the cloud folder they back up to.
 */
public final class SyncDirTable {
    private static final String T = "sync_dir";

    private SyncDirTable() {
    }

    public static List<SyncDirInfo> getSyncDirList(Context context) {
        List<SyncDirInfo> list = new ArrayList<SyncDirInfo>();
        // Reads every column of every row, in no set order; an empty table gives an empty list,
        // never null.
        Cursor c = AutoSyncDb.get(context).query(T, null, null, null, null, null, null);
        try {
            while (c.moveToNext()) {
                SyncDirInfo dir = new SyncDirInfo();
                // Columns are found by name, so the order of the table's columns does not matter
                // here.
                dir.setCatalogID(c.getString(c.getColumnIndex("catalog_id")));
                dir.setCatalogName(c.getString(c.getColumnIndex("catalog_name")));
                dir.setLocalPath(c.getString(c.getColumnIndex("local_path")));
                dir.setEnabled(c.getInt(c.getColumnIndex("enabled")) == 1);
                dir.setSyncToken(c.getLong(c.getColumnIndex("sync_token")));
                dir.setIncrement(c.getInt(c.getColumnIndex("increment")) == 1);
                dir.setStartTime(c.getLong(c.getColumnIndex("start_time")));
                list.add(dir);
            }
        } finally {
            // Closed in finally, so the cursor is released even when reading a row throws.
            c.close();
        }
        return list;
    }

    public static long insertSyncDir(Context context, SyncDirInfo dir) {
        ContentValues v = new ContentValues();
        v.put("catalog_id", dir.getCatalogID());
        v.put("catalog_name", dir.getCatalogName());
        v.put("local_path", dir.getLocalPath());
        v.put("enabled", dir.isEnabled() ? 1 : 0);
        v.put("sync_token", dir.getSyncToken());
        v.put("increment", dir.isIncrement() ? 1 : 0);
        v.put("start_time", dir.getStartTime());
        // With CONFLICT_REPLACE, a row that clashes with this one on a unique constraint of the
        // table is deleted and this one is written in its place; the result is the new row id, or
        // -1 on failure.
        return AutoSyncDb.get(context).insertWithOnConflict(T, null, v, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /**
     * Sets only the enabled flag of the matching rows and returns how many changed, 0 when the
     * catalog id matches none.
     */
    public static int updateSyncDir(Context context, String catalogId, boolean enabled) {
        ContentValues v = new ContentValues();
        v.put("enabled", enabled ? 1 : 0);
        return AutoSyncDb.get(context).update(T, v, "catalog_id=?", new String[]{catalogId});
    }

    /**
     * Stores the token alone and leaves every other column as it was; returns the count of changed
     * rows.
     */
    public static int updateSyncDirToken(Context context, String catalogId, long syncToken) {
        ContentValues v = new ContentValues();
        v.put("sync_token", syncToken);
        return AutoSyncDb.get(context).update(T, v, "catalog_id=?", new String[]{catalogId});
    }

    /**
     * Returns the number of deleted rows, 0 for an unknown catalog id.
     */
    public static int deleteSyncDir(Context context, String catalogId) {
        return AutoSyncDb.get(context).delete(T, "catalog_id=?", new String[]{catalogId});
    }
}
