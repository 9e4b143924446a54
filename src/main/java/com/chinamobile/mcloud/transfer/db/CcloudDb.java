/*
 * Gives static, class-synchronized access to the ccloud.db SQLite database through one shared
 * CcloudDbHelper. Each data method first builds that helper lazily from the passed Context. It
 * then forwards its arguments unchanged to the matching SQLiteDatabase call: writes go through the
 * writable database, and the two query forms go through the readable one. Because every such
 * method is synchronized on the class, the helper is created at most once and these calls never
 * overlap. getDatabase is not synchronized and needs one of the other methods to have run first.
 */
package com.chinamobile.mcloud.transfer.db;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public final class CcloudDb  {
    /**
     * Shared by all methods; it is null until the first data call and is never reset after that.
     */
    private static CcloudDbHelper dbHelper;

    private CcloudDb() {

    }

    public static synchronized long insert3(Context context, String tableName, ContentValues values) {
        if (dbHelper == null) {
            Context appContext = context;
            // An Activity is swapped for its application context so the long-lived static helper
            // does not keep the Activity alive; any other kind of Context is used as given.
            if ((context instanceof Activity)) {
                appContext = context.getApplicationContext();
            }
            dbHelper = new CcloudDbHelper(appContext);
        }
        // Returns the new row id, or -1 when SQLiteDatabase.insert fails.
        return dbHelper.getWritableDatabase().insert(tableName, null, values);
    }

    public static synchronized void execSQL2(Context context, String sql) {
        if (dbHelper == null) {
            Context appContext = context;
            if ((context instanceof Activity)) {
                appContext = context.getApplicationContext();
            }
            dbHelper = new CcloudDbHelper(appContext);
        }
        dbHelper.getWritableDatabase().execSQL(sql);
    }

    public static synchronized int update3(Context context, String table, ContentValues values, String whereClause, String[] whereArgs) {
        if (dbHelper == null) {
            Context appContext = context;
            if ((context instanceof Activity)) {
                appContext = context.getApplicationContext();
            }
            dbHelper = new CcloudDbHelper(appContext);
        }
        return dbHelper.getWritableDatabase().update(table, values, whereClause, whereArgs);
    }

    public static synchronized Cursor query3(Context context, String table, String[] columns, String selection, String[] selectionArgs, String groupBy, String having, String orderBy) {
        if (dbHelper == null) {
            Context appContext = context;
            if ((context instanceof Activity)) {
                appContext = context.getApplicationContext();
            }
            dbHelper = new CcloudDbHelper(appContext);
        }
        // The caller owns the returned Cursor and must close it.
        return dbHelper.getReadableDatabase().query(table, columns, selection, selectionArgs, groupBy, having, orderBy);
    }

    public static synchronized Cursor rawQuery3(Context context, String sql, String[] selectionArgs) {
        if (dbHelper == null) {
            Context appContext = context;
            if ((context instanceof Activity)) {
                appContext = context.getApplicationContext();
            }
            dbHelper = new CcloudDbHelper(appContext);
        }
        return dbHelper.getReadableDatabase().rawQuery(sql, selectionArgs);
    }

    public static synchronized int delete3(Context context, String table, String whereClause, String[] whereArgs) {
        if (dbHelper == null) {
            Context appContext = context;
            if ((context instanceof Activity)) {
                appContext = context.getApplicationContext();
            }
            dbHelper = new CcloudDbHelper(appContext);
        }
        return dbHelper.getWritableDatabase().delete(table, whereClause, whereArgs);
    }

    /**
     * Tries the writable database first and falls back to the readable one if opening it for
     * writing throws.
     */
    public static SQLiteDatabase getDatabase(){
        try{
            return dbHelper.getWritableDatabase();
        }catch(Exception e){
            return dbHelper.getReadableDatabase();
        }

    }
}
