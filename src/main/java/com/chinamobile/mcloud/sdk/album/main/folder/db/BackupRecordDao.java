package com.chinamobile.mcloud.sdk.album.main.folder.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.chinamobile.mcloud.common.entity.FileBase;
import com.chinamobile.mcloud.common.util.preference.Preferences;

public class BackupRecordDao {
	public static boolean updateRecord(Context context, int fileType,FileBase record){
		String phoneNumber = Preferences.getInstance(context).getPhoneNumber();
		SQLiteDatabase db = BackupDbHelper.getInstance(context, phoneNumber).getWritableDatabase();
		String table = tableForType(fileType);
		ContentValues cvs = buildValues(record);
		int ret = db.update(table, cvs, BackupTables.BackupColumns.CONTENT_ID+" =? and "+BackupTables.BackupColumns.DIGEST+" =?",
				new String[]{record.getContentID(),record.getDigest()});
		cvs.clear();
		return ret!= -1 ? true : false;
	}
	private static ContentValues buildValues(FileBase record){
		ContentValues cv = new ContentValues();
		cv.put(BackupTables.BackupColumns.BIG_THUMBNAIL_URL, record.getBigThumbnailUrl());
		cv.put(BackupTables.BackupColumns.CONTENT_ID, record.getContentID());
		cv.put(BackupTables.BackupColumns.DIGEST, record.getDigest());
		cv.put(BackupTables.BackupColumns.LOCAL_PATH, record.getPath());
		cv.put(BackupTables.BackupColumns.NAME, record.getName());
		cv.put(BackupTables.BackupColumns.PARENT_CATALOG_ID, record.getParentCatalogID());
		cv.put(BackupTables.BackupColumns.PRESENT_HURL, record.getPresentHURL());
		cv.put(BackupTables.BackupColumns.PRESENT_LURL, record.getPresentLURL());
		cv.put(BackupTables.BackupColumns.PRESENT_URL, record.getPresentURL());
		cv.put(BackupTables.BackupColumns.SIZE, record.getSize());
		cv.put(BackupTables.BackupColumns.THUMBNAIL_URL, record.getThumbnailUrl());
		cv.put(BackupTables.BackupColumns.UPDATE_TIME, record.getUpdateTime());
		cv.put(BackupTables.BackupColumns.TRANSFER_STATE, record.getState());
		cv.put(BackupTables.BackupColumns.FILE_TYPE, record.getFileType());
		return cv;
	}
	// 1：图片表，3：视频表
	private static String tableForType(int fileType){
		String table = null;
		switch (fileType) {
		case 1:
			table = BackupTables.PICTURE_TABLE;
			break;
		case 3:
			table = BackupTables.VIDEO_TABLE;
			break;
		default:
			break;
		}
		return table;
	}
}
