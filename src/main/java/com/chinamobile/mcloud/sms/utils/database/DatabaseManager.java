/*
 * Gives static insert, update, delete, query and raw-query calls over one shared DBOpenHelper.
 * Every method that takes a Context creates the helper on first use, so whichever runs first opens
 * the database. Later calls reuse it and ignore their own context.
 */
package com.chinamobile.mcloud.sms.utils.database;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public final class DatabaseManager
{
/**
 * Lives for the whole process once created.
 */
private static DBOpenHelper	helper;

private DatabaseManager()
{
}

/**
 * Falls back to a readable database if opening for write throws. It never creates the helper, so
 * another method must have run first.
 */
public static SQLiteDatabase getDatabase() {
	SQLiteDatabase db = null;
	try{
		db = helper.getWritableDatabase();
	}catch(Exception e){
		db = helper.getReadableDatabase();
	}
	return db;
}
/**
 * Returns the new row id, or -1 when SQLiteDatabase.insert fails.
 */
public static long insert2(Context context, String tableName, ContentValues values)
{
	if (helper == null) {
		// A static field holding an Activity would keep it alive after it finishes, so the
		// application context is stored instead.
		if (context instanceof Activity) {
			context = context.getApplicationContext();
		}
		helper = new DBOpenHelper(context);
	}
	SQLiteDatabase db = helper.getWritableDatabase();
	long rowId = db.insert(tableName, null, values);
	return rowId;
}

public static void execSql(Context context, String sql) {
	if (helper == null) {
		if (context instanceof Activity) {
			context = context.getApplicationContext();
		}
		helper = new DBOpenHelper(context);
	}
	SQLiteDatabase db = helper.getWritableDatabase();
	db.execSQL(sql);
}

/**
 * Returns the number of rows changed; a null condition updates every row.
 */
public static int update2(Context context, String tableName, ContentValues values, String condition, String[] condValue) {
	if (helper == null) {
		if (context instanceof Activity) {
			context = context.getApplicationContext();
		}
		helper = new DBOpenHelper(context);
	}
	SQLiteDatabase db = helper.getWritableDatabase();
	int count = db.update(tableName, values, condition, condValue);
	return count;
}

/**
 * The caller owns the returned cursor and must close it.
 */
public static Cursor query2(Context context, String tableName, String[] columns, String selection, String[] selectionArgs, String groupBy, String having, String orderby) {
	if (helper == null) {
		if (context instanceof Activity) {
			context = context.getApplicationContext();
		}
		helper = new DBOpenHelper(context);
	}
	SQLiteDatabase db = helper.getReadableDatabase();
	Cursor cursor = db.query(tableName, columns, selection, selectionArgs, groupBy, having, orderby);
	return cursor;
}

/**
 * The caller must close the cursor; arguments bind to the "?" marks in order.
 */
public static Cursor rawQuery2(Context context, String sql, String[] selectionArgs) {
	if (helper == null) {
		if (context instanceof Activity) {
			context = context.getApplicationContext();
		}
		helper = new DBOpenHelper(context);
	}
	SQLiteDatabase db = helper.getReadableDatabase();
	Cursor cursor = null;
	cursor = db.rawQuery(sql, selectionArgs);
	return cursor;
}

/**
 * Returns the number of rows deleted; a null whereClause removes every row.
 */
public static int delete2(Context context, String tableName, String whereClause, String[] whereArgs) {
	if (helper == null) {
		if (context instanceof Activity) {
			context = context.getApplicationContext();
		}
		helper = new DBOpenHelper(context);
	}
	SQLiteDatabase db = helper.getWritableDatabase();
	int count = db.delete(tableName, whereClause, whereArgs);
	return count;
}

}
