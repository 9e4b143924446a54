package com.chinamobile.mcloud.sdk.album.main.folder.db;

import android.provider.BaseColumns;

/**
 * 
 * @ClassName: BackupTables
 * @Description: 常量类，主要记录本地表的字段信息
 * 
 */
public interface BackupTables {

	public static interface BackupColumns extends BaseColumns {
		String PATH = "path";
		String SIZE = "size";
		String NAME = "name";
		String FILE_TYPE = "fileType";
		String UPLOAD_PATH = "uploadPath";
		String TRANSFER_STATE = "transferstate";
		/**
		 * 作用：保存每张图片记录id
		 */
		String CONTENT_ID = "contentID";
		/**
		 * 作用：保存每张图片缩略图URL
		 */
		String THUMBNAIL_URL = "thumbnailURL";

		String BIG_THUMBNAIL_URL = "bigThumbnailUrl";
		/**
		 * 作用：保存每张图片文件指纹信息
		 * 
		 */
		String DIGEST = "digest";
		/**
		 * 作用：保存每张图片上云后在设备上文件的位置
		 */
		String LOCAL_PATH = "localPath";
		/**
		 * 作用：保存每张图片上云目录
		 */
		String PARENT_CATALOG_ID = "parentCatalogID";
		/**
		 * 作用：保存每张图片在存储在彩云上的高清预览图路径
		 */
		String PRESENT_HURL = "presentHURL";
		/**
		 * 作用：保存每张图片在存储在彩云上的高清缩略图路径
		 */
		String PRESENT_LURL = "presentLURL";
		/**
		 * 作用：保存每张图片在存储在彩云上的标清缩略图路径
		 */
		String PRESENT_URL = "presentURL";
		/**
		 * 作用：保存每张图片最近一次上传的时间
		 */
		String UPDATE_TIME = "updateTime";

	}

	public static final String PICTURE_TABLE = "album_backup_picture_table";
	public static final String VIDEO_TABLE = "album_backup_video_table";

	public static final String CREATE_PICTURE_TABLE = "create table "
			+ PICTURE_TABLE + "(" + BackupColumns._ID
			+ " INTEGER primary key autoincrement,"
			+ BackupColumns.PARENT_CATALOG_ID + " text,"
			+ BackupColumns.CONTENT_ID + " text," 
			+ BackupColumns.PATH + " text,"
			+ BackupColumns.NAME + " text," 
			+ BackupColumns.UPDATE_TIME + " long,"
			+ BackupColumns.SIZE + " long," 
			+ BackupColumns.BIG_THUMBNAIL_URL + " text,"
			+ BackupColumns.THUMBNAIL_URL + " text," 
			+ BackupColumns.DIGEST + " text,"
			+ BackupColumns.LOCAL_PATH + " text," 
			+ BackupColumns.PRESENT_HURL + " text,"
			+ BackupColumns.PRESENT_LURL + " text," 
			+ BackupColumns.PRESENT_URL + " text,"
			+ BackupColumns.FILE_TYPE + " text," 
			+ BackupColumns.UPLOAD_PATH + " text,"
			+ BackupColumns.TRANSFER_STATE + " integer" + ")";
	public static final String CREATE_VIDEO_TABLE = "create table "
			+ VIDEO_TABLE + "(" + BackupColumns._ID
			+ " INTEGER primary key autoincrement,"
			+ BackupColumns.PARENT_CATALOG_ID + " text,"
			+ BackupColumns.CONTENT_ID + " text," 
			+ BackupColumns.PATH + " text,"
			+ BackupColumns.NAME + " text," 
			+ BackupColumns.UPDATE_TIME + " long,"
			+ BackupColumns.SIZE + " long," 
			+ BackupColumns.BIG_THUMBNAIL_URL + " text,"
			+ BackupColumns.THUMBNAIL_URL + " text," 
			+ BackupColumns.DIGEST + " text,"
			+ BackupColumns.LOCAL_PATH + " text," 
			+ BackupColumns.PRESENT_HURL + " text,"
			+ BackupColumns.PRESENT_LURL + " text," 
			+ BackupColumns.PRESENT_URL + " text,"
			+ BackupColumns.FILE_TYPE + " text," 
			+ BackupColumns.UPLOAD_PATH + " text,"
			+ BackupColumns.TRANSFER_STATE + " integer" + ")";
}
