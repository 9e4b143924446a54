/*
 * A single key/value SQLite table with one row per key, shared process-wide through getInstance.
 * write inserts a row or replaces the existing one, read returns the stored value or null, and
 * clearPage deletes one key.
 */
package com.zendarel.video.components.sqlDatabase;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The cache of the video service's answers (pages, groups, components), by key: the last answer
 * stored under a key is the one read.
 */
public class MGSVDatabaseHelper extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "mgsv_cache.db";
    private static final int DATABASE_VERSION = 1;
    private static final String TABLE = "page_cache";
    private static final String COLUMN_KEY = "cache_key";
    private static final String COLUMN_VALUE = "cache_value";
    /**
     * Created lazily under the class lock, so all callers share one helper and one database
     * connection.
     */
    private static MGSVDatabaseHelper sInstance;

    public static synchronized MGSVDatabaseHelper getInstance(Context context) {
        if (sInstance == null) {
            // The application context is kept rather than the caller's, so the singleton does not
            // hold on to a short-lived context such as an activity.
            sInstance = new MGSVDatabaseHelper(context.getApplicationContext());
        }
        return sInstance;
    }

    private MGSVDatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The key is the primary key, so each key has at most one row and read can take the first
        // match.
        db.execSQL("CREATE TABLE " + TABLE + " (" + COLUMN_KEY + " TEXT PRIMARY KEY, " + COLUMN_VALUE + " TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // A version change drops all stored answers instead of migrating them, so raising
        // DATABASE_VERSION empties the cache.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE);
        onCreate(db);
    }

    public void write(String key, String value) {
        ContentValues values = new ContentValues();
        values.put(COLUMN_KEY, key);
        values.put(COLUMN_VALUE, value);
        // Writing a key that already exists replaces its row, so the last write wins. A null value
        // is stored as NULL, and read then returns null, the same as for a key that was never
        // written.
        getWritableDatabase().insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /**
     * The answer stored under the key, null when there is none.
     */
    public String read(String key) {
        Cursor cursor = getReadableDatabase().query(TABLE, new String[]{COLUMN_VALUE}, COLUMN_KEY + " = ?",
                new String[]{key}, null, null, null);
        try {
            // moveToFirst is false when no row matches, which gives null. The cursor is closed in
            // finally on both paths.
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            cursor.close();
        }
    }

    /**
     * Deletes only the row for this key. A key with no row is left alone without error.
     */
    public void clearPage(String key) {
        getWritableDatabase().delete(TABLE, COLUMN_KEY + " = ?", new String[]{key});
    }
}
