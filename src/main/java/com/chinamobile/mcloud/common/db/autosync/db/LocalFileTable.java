/*
 * Reads and writes the local_file table of AutoSyncDb. Each row maps to a LocalFileInfo through
 * read, and every lookup goes through query. Rows are keyed by path. Folder lookups match a prefix
 * made of the folder plus the separator, so /a/bc is not taken as lying under /a/b. backup_state
 * is written on insert and update but is not copied into LocalFileInfo.
 */
package com.chinamobile.mcloud.common.db.autosync.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.chinamobile.mcloud.common.db.autosync.bean.LocalFileInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The device files the album backup knows, by path.
 */
public final class LocalFileTable {
    private static final String T = "local_file";

    private LocalFileTable() {
    }

    /**
     * Looks columns up by name, which works because query asks for every column.
     */
    private static LocalFileInfo read(Cursor c) {
        LocalFileInfo info = new LocalFileInfo();
        info.setPath(c.getString(c.getColumnIndex("path")));
        info.setRootCatalogId(c.getString(c.getColumnIndex("root_catalog_id")));
        info.setModifyTime(c.getLong(c.getColumnIndex("modify_time")));
        info.setFileState(c.getInt(c.getColumnIndex("file_state")));
        return info;
    }

    private static List<LocalFileInfo> query(Context context, String selection, String[] args) {
        List<LocalFileInfo> list = new ArrayList<LocalFileInfo>();
        // A null column list selects every column. The finally block closes the cursor even if
        // read throws.
        Cursor c = AutoSyncDb.get(context).query(T, null, selection, args, null, null, null);
        try {
            while (c.moveToNext()) {
                list.add(read(c));
            }
        } finally {
            c.close();
        }
        return list;
    }

    /** Notes a file (found, state 0) unless it is known; whether it was added. */
    public static boolean insertLocalFile(Context context, String rootCatalogId, String path, int fileState,
                                          long modifyTime) {
        ContentValues v = new ContentValues();
        v.put("path", path);
        v.put("root_catalog_id", rootCatalogId);
        v.put("modify_time", modifyTime);
        v.put("file_state", fileState);
        // New rows start with backup_state 0.
        v.put("backup_state", 0);
        // The insert returns -1 when the path already exists, so a known file keeps its old state
        // and time and the result is false.
        return AutoSyncDb.get(context).insertWithOnConflict(T, null, v, SQLiteDatabase.CONFLICT_IGNORE) != -1;
    }

    public static LocalFileInfo getLocalFile(Context context, String path) {
        List<LocalFileInfo> list = query(context, "path=?", new String[]{path});
        // Path is the primary key, so at most one row matches.
        return list.isEmpty() ? null : list.get(0);
    }

    /** The files under a folder path (or backing up to a cloud folder of that id). */
    public static List<LocalFileInfo> getListByRoot(Context context, String root) {
        // For root /sdcard/DCIM the prefix is /sdcard/DCIM/, 13 characters long. substr then
        // compares the first 13 characters of each path, so /sdcard/DCIM/a.jpg matches and
        // /sdcard/DCIM2/a.jpg does not. Rows whose root_catalog_id equals root also match.
        String prefix = root + File.separator;
        return query(context, "root_catalog_id=? OR substr(path, 1, length(?)) = ?",
                new String[]{root, prefix, prefix});
    }

    /** The files that back up to the cloud folder, by path. */
    public static Map<String, LocalFileInfo> getAllToMap(Context context, String rootCatalogId) {
        Map<String, LocalFileInfo> map = new HashMap<String, LocalFileInfo>();
        for (LocalFileInfo info : query(context, "root_catalog_id=?", new String[]{rootCatalogId})) {
            // Paths are unique, so no entry overwrites another.
            map.put(info.getPath(), info);
        }
        return map;
    }

    /** Sets a file's state (1: backed up) and backup state. */
    public static int updateFileState(Context context, String path, int fileState, int backupState) {
        ContentValues v = new ContentValues();
        v.put("file_state", fileState);
        v.put("backup_state", backupState);
        // Returns the number of rows changed; an unknown path gives 0 and nothing is inserted.
        return AutoSyncDb.get(context).update(T, v, "path=?", new String[]{path});
    }

    /** Forgets the file or folder at the path and everything under it. */
    public static int deleteLocalDir(Context context, String path) {
        // The exact path catches the row for the file or folder itself, and the prefix catches the
        // rows beneath it.
        String prefix = path + File.separator;
        return AutoSyncDb.get(context).delete(T, "path=? OR substr(path, 1, length(?)) = ?",
                new String[]{path, prefix, prefix});
    }

    public static int deleteDirsByRootCatalogID(Context context, String rootCatalogId) {
        // Returns how many rows were removed; 0 when none back up to that folder.
        return AutoSyncDb.get(context).delete(T, "root_catalog_id=?", new String[]{rootCatalogId});
    }
}
