/*
 * Sets up the SQLite database "ccloud.db" at schema version 11 with WAL enabled on API 11 and
 * above. A fresh install gets the fail and upload tables from onCreate. The syncLog table is built
 * only by onUpgrade, when upgrading from a version below 6. Upgrades drop and rebuild tables, so
 * their rows are lost.
 */
package com.chinamobile.mcloud.sms.utils.database;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Build;

public class DBOpenHelper extends SQLiteOpenHelper {
	
	private static final String	TAG			= "DBOpenHelper";
	
    private Context context;
    
    @SuppressLint("NewApi")
    public DBOpenHelper(Context context){
        // Uses the default cursor factory.
        this(context, "ccloud.db", null, 11);
        if (android.os.Build.VERSION.SDK_INT >= 11) {
			getWritableDatabase().enableWriteAheadLogging();
		}
    }
    
    @SuppressLint("NewApi")
    public DBOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
		// The constructor calls getWritableDatabase, which opens the file at once. So onCreate or
		// onUpgrade runs during construction, not on the first query.
		super(context, name, factory, version);
		this.context = context;
		if (android.os.Build.VERSION.SDK_INT >= 11) {
			getWritableDatabase().enableWriteAheadLogging();
		}
	}
    
	@Override
	public final void onCreate(SQLiteDatabase db) {
		createFailTable(db);
		createUploadTable(db);
	}
	/**
	 * Called only from onUpgrade.
	 */
	private void createSyncLogTable(SQLiteDatabase db) {
        String sql = "create table syncLog(_id INTEGER primary key autoincrement,operate text,traffic text,date text,log_type integer,status integer)";
        db.execSQL(sql);
	}

    @Override
	public void onUpgrade(SQLiteDatabase db, int _oldVersion, int _newVersion) {
		if (_oldVersion < 5) {
			db.execSQL("DROP TABLE IF EXISTS db_sms_fail");
			createFailTable(db);
		}
		if(_oldVersion < 6){
			db.execSQL("DROP TABLE IF EXISTS db_sms_upload");
			createUploadTable(db);
		}
        if (_oldVersion < 6) {
            db.execSQL("DROP TABLE IF EXISTS syncLog");
            createSyncLogTable(db);
        }
	}
	/**
	 * The table holds an autoincrement id, the message id as text, integer type and operation
	 * codes, a description and a phone.
	 */
	private void createFailTable(SQLiteDatabase db) {
		String sqlCreateLogTable = new StringBuffer()
		.append("create table ")
		.append("db_sms_fail")
		.append(" (")
		.append("id")
		.append(" integer primary key autoincrement, ")
		.append("sms_id")
		.append(" text, ")
		.append("sms_type")
		.append(" integer, ")
		.append("sms_op_type")
		.append(" integer, ")
		.append("sms_description")
		.append(" text, ")
		.append("sms_phone")
		.append(" text)")
		.toString()
		;
		db.execSQL(sqlCreateLogTable);
	}
	
	/**
	 * The column is spelled "adress", and UploadedSmsUtil reads and writes it by that exact name.
	 * A rename must change both files and migrate existing tables.
	 */
	private void createUploadTable(SQLiteDatabase db) {
		String sqlCreateLogTable = new StringBuffer()
		.append("create table ")
		.append("db_sms_upload")
		.append(" (")
		.append("_id")
		.append(" integer primary key autoincrement, ")
		.append("sms_id")
		.append(" integer, ")
		.append("adress")
		.append(" text,")
		.append("body")
		.append(" text,")
		.append("date")
		.append(" integer,")
		.append("person")
		.append(" integer,")
		.append("protocol")
		.append(" integer,")
		.append("thread_id")
		.append(" integr,")
		.append("type")
		.append(" integer,")
		.append("phone")
		.append(" text")
		.append(")")
		.toString()
		;
		db.execSQL(sqlCreateLogTable);
	}
}
