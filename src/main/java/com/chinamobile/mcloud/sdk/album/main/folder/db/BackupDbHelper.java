package com.chinamobile.mcloud.sdk.album.main.folder.db;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Build;

public class BackupDbHelper extends SQLiteOpenHelper{
	private final static String TAG = "AlbumBackupSQLOpenHelper";
	private static final String DB_NAME = "ALBUM_BACKUP_DB";// + phoneNumber
	private static final int DB_VERSION = 1;

	private static final String UPGRADE_VERSION = "upgradeVersion";

	private static BackupDbHelper instance;

	private String phoneNumber;

	@SuppressLint("NewApi")
	private BackupDbHelper(Context context, String phoneNumber) {
		super(context, DB_NAME+phoneNumber, null, DB_VERSION);
		this.phoneNumber = phoneNumber;
		if (Build.VERSION.SDK_INT >= 11) {
			SQLiteDatabase db = getWritableDatabase();
			db.enableWriteAheadLogging();
		}
	}

	public BackupDbHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);
	}

	public static synchronized BackupDbHelper getInstance(Context context, String phoneNumber) {
		if (instance == null || !phoneNumber.equals(instance.phoneNumber)){
			if (instance != null)
				instance.close();
			if (context instanceof Activity)
				context = context.getApplicationContext();
			instance = new BackupDbHelper(context, phoneNumber);
		}
		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(BackupTables.CREATE_PICTURE_TABLE);
		db.execSQL(BackupTables.CREATE_VIDEO_TABLE);
	}
	
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

}
