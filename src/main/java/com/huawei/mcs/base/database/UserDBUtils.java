/*
 * Static helpers that run inserts, updates, queries and deletes against the current user's
 * database. Each data method reads the account from McsConfig under "user_account", asks
 * UserDbManager for that user's UserDBOpenHelper, and opens it. A missing helper or an open
 * failure is logged and reported as -1 for counts and row IDs, or null for cursors. closeDB2 logs
 * a missing helper and does not catch open failures. insertAll, deleteEach and upsert run their
 * statements in one transaction, so an exception rolls back the whole batch.
 */
package com.huawei.mcs.base.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.huawei.mcs.base.config.McsConfig;
import com.huawei.tep.utils.Logger;
import com.huawei.tep.utils.StringUtil;

import java.util.ArrayList;

public class UserDBUtils {
    /**
     * Decides which user's helper every other method here asks UserDbManager for. When the stored
     * account changes, later calls pass a different account.
     */
    public static String getUserAccount(Context ctx) {
        return McsConfig.get("user_account");
    }

    /**
     * Returns the new row ID from SQLiteDatabase.insert, which itself returns -1 on a constraint
     * or other SQL error, so -1 covers both a setup failure and a failed insert.
     */
    public static long insert4(Context context, String table, ContentValues values) {
        UserDBOpenHelper openHelper = UserDbManager.getUserDb(context, getUserAccount(context));
        if (openHelper == null) {
            Logger.e(UserDBUtils.class.getSimpleName(), "insert(), mOpenHelper is null");
            return -1;
        }
        SQLiteDatabase db;
        try {
            db = openHelper.getWritableDatabase();
        } catch (SQLiteException e) {
            Logger.e(UserDBUtils.class.getSimpleName(), "insert:" + e.toString());
            return -1;
        }
        return db.insert(table, null, values);
    }

    public static long insertAll(Context context, String table, ArrayList<ContentValues> values) {
        UserDBOpenHelper openHelper = UserDbManager.getUserDb(context, getUserAccount(context));
        if (openHelper == null) {
            Logger.e(UserDBUtils.class.getSimpleName(), "insert(), mOpenHelper is null");
            return -1;
        }
        SQLiteDatabase db;
        try {
            db = openHelper.getWritableDatabase();
        } catch (SQLiteException e) {
            Logger.e(UserDBUtils.class.getSimpleName(), "insert:" + e.toString());
            return -1;
        }
        if (db == null) {
            return -1;
        }
        try {
            db.beginTransaction();
            // A row that breaks a constraint makes insert return -1 without throwing, so that row
            // is skipped and the rest still commit. A null list throws here and is caught below.
            for (ContentValues value : values) {
                db.insert(table, null, value);
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            Logger.e(UserDBUtils.class.getSimpleName(), e);
        } finally {
            db.endTransaction();
        }
        // Returns 0 whether the batch committed or was rolled back by a caught exception, so
        // callers cannot tell the two apart from the result.
        return 0;
    }

    /**
     * Returns the number of rows changed. A null selection updates every row in the table.
     */
    public static int update4(Context context, String table, ContentValues values, String selection, String[] selectionArgs) {
        UserDBOpenHelper openHelper = UserDbManager.getUserDb(context, getUserAccount(context));
        if (openHelper == null) {
            Logger.e(UserDBUtils.class.getSimpleName(), "update(), mOpenHelper is null");
            return -1;
        }
        SQLiteDatabase db;
        try {
            db = openHelper.getWritableDatabase();
        } catch (SQLiteException e) {
            Logger.e(UserDBUtils.class.getSimpleName(), "update:" + e.toString());
            return -1;
        }
        return db.update(table, values, selection, selectionArgs);
    }

    /**
     * The only query here that opens the database through getReadableDatabase. Callers must check
     * for null and close the returned Cursor.
     */
    public static Cursor query4(Context context, String table, String[] columns, String selection, String[] selectionArgs, String groupBy, String having, String orderBy) {
        UserDBOpenHelper openHelper = UserDbManager.getUserDb(context, getUserAccount(context));
        if (openHelper == null) {
            Logger.e(UserDBUtils.class.getSimpleName(), "query(), mOpenHelper is null");
            return null;
        }
        SQLiteDatabase db;
        try {
            db = openHelper.getReadableDatabase();
        } catch (SQLiteException e) {
            Logger.e(UserDBUtils.class.getSimpleName(), "query:" + e.toString());
            return null;
        }
        return db.query(table, columns, selection, selectionArgs, groupBy, having, orderBy);
    }

    /**
     * The SQL runs as given, with each ? bound in order to selectionArgs. The caller owns and must
     * close the Cursor.
     */
    public static Cursor rawQuery(Context context, String sql, String[] selectionArgs) {
        UserDBOpenHelper openHelper = UserDbManager.getUserDb(context, getUserAccount(context));
        if (openHelper == null) {
            Logger.e(UserDBUtils.class.getSimpleName(), "query(), mOpenHelper is null");
            return null;
        }
        SQLiteDatabase db;
        try {
            db = openHelper.getWritableDatabase();
        } catch (SQLiteException e) {
            Logger.e(UserDBUtils.class.getSimpleName(), "query:" + e.toString());
            return null;
        }
        return db.rawQuery(sql, selectionArgs);
    }

    /**
     * limit is a SQLite LIMIT clause without the keyword: "10" returns at most 10 rows, and
     * "20,10" skips 20 rows and returns the next 10.
     */
    public static Cursor queryWithLimit(Context context, String table, String[] columns, String selection, String[] selectionArgs, String groupBy, String having, String orderBy, String limit) {
        UserDBOpenHelper openHelper = UserDbManager.getUserDb(context, getUserAccount(context));
        if (openHelper == null) {
            Logger.e(UserDBUtils.class.getSimpleName(), "query(), mOpenHelper is null");
            return null;
        }
        SQLiteDatabase db;
        try {
            db = openHelper.getWritableDatabase();
        } catch (SQLiteException e) {
            Logger.e(UserDBUtils.class.getSimpleName(), "query:" + e.toString());
            return null;
        }
        return db.query(table, columns, selection, selectionArgs, groupBy, having, orderBy, limit);
    }

    /**
     * Returns the number of rows removed. A null whereClause deletes every row in the table.
     */
    public static int delete4(Context context, String table, String whereClause, String[] whereArgs) {
        UserDBOpenHelper openHelper = UserDbManager.getUserDb(context, getUserAccount(context));
        if (openHelper == null) {
            Logger.e(UserDBUtils.class.getSimpleName(), "delete(), mOpenHelper is null");
            return -1;
        }
        SQLiteDatabase db;
        try {
            db = openHelper.getWritableDatabase();
        } catch (SQLiteException e) {
            Logger.e(UserDBUtils.class.getSimpleName(), "delete:" + e.toString());
            return -1;
        }
        return db.delete(table, whereClause, whereArgs);
    }

    /**
     * Deletes once per argument inside one transaction; returns the number of deletes run, or 0 on failure.
     */
    public static int deleteEach(Context context, String table, String whereClause, String[] whereArgs) {
        UserDBOpenHelper openHelper = UserDbManager.getUserDb(context, getUserAccount(context));
        if (openHelper == null) {
            Logger.e(UserDBUtils.class.getSimpleName(), "delete(), mOpenHelper is null");
            return -1;
        }
        SQLiteDatabase db;
        try {
            db = openHelper.getWritableDatabase();
        } catch (SQLiteException e) {
            Logger.e(UserDBUtils.class.getSimpleName(), "delete:" + e.toString());
            return -1;
        }
        if (db == null) {
            return -1;
        }
        int num = 0;
        try {
            db.beginTransaction();
            String[] args = whereArgs;
            // A null whereArgs throws here and returns 0 from the catch. An empty array runs no
            // delete, commits, and returns 0.
            int length = args.length;
            // whereClause must hold exactly one ? because each call binds a single argument. With
            // {"a","b","c"}, three deletes run and 3 is returned even if none matched a row.
            for (int index = 0; index < length; index++) {
                db.delete(table, whereClause, new String[]{args[index]});
                num++;
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            Logger.e(UserDBUtils.class.getSimpleName(), e);
            // Returning from the catch still runs finally, which ends the transaction without the
            // success mark and so rolls back deletes already done.
            return 0;
        } finally {
            db.endTransaction();
        }
        return num;
    }

    /**
     * Opens the database only to close it. SQLiteOpenHelper reopens a closed database on the next
     * getWritableDatabase call, so the other methods keep working afterwards.
     */
    public static void closeDB2(Context context) {
        UserDBOpenHelper openHelper = UserDbManager.getUserDb(context, getUserAccount(context));
        if (openHelper == null) {
            Logger.e(UserDBUtils.class.getSimpleName(), "closeDB(), mOpenHelper is null");
        } else {
            openHelper.getWritableDatabase().close();
        }
    }

    /**
     * Rows carrying a transID update the matching row; rows without one are inserted.
     */
    public static long upsert(Context context, String table, ArrayList<ContentValues> list) {
        // A null or empty list returns -1 before any helper is looked up or database opened.
        if (list == null || list.isEmpty()) {
            return -1;
        }
        UserDBOpenHelper openHelper = UserDbManager.getUserDb(context, getUserAccount(context));
        if (openHelper == null) {
            Logger.e(UserDBUtils.class.getSimpleName(), "delete(), mOpenHelper is null");
            return -1;
        }
        SQLiteDatabase db;
        try {
            db = openHelper.getWritableDatabase();
        } catch (SQLiteException e) {
            Logger.e(UserDBUtils.class.getSimpleName(), "delete:" + e.toString());
            return -1;
        }
        if (db == null) {
            return -1;
        }
        try {
            db.beginTransaction();
            for (ContentValues value : list) {
                String transId = value.getAsString("transID");
                // A null or empty transID inserts the row; otherwise the row updates the one with
                // that transID. A transID that matches no row changes nothing, and that entry is
                // not added.
                if (StringUtil.isNullOrEmpty(transId)) {
                    db.insert(table, null, value);
                } else {
                    db.update(table, value, "transID=?", new String[]{transId});
                }
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            Logger.e(UserDBUtils.class.getSimpleName(), e);
        } finally {
            db.endTransaction();
        }
        // Returns 0 whether the batch committed or was rolled back, as insertAll does.
        return 0;
    }
}
