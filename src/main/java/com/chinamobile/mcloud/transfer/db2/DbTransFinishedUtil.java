/*
 * Keeps a per-user record of completed transfers in the db_transfer_finished table and rebuilds
 * TransferTask objects from it. saveFinishedTask inserts one row, then announces the task through
 * MessageCenter and a local broadcast. The delete methods match rows on file name, user and task
 * type. The query methods turn rows back into finished tasks, newest first by finish_time.
 * Download-oriented queries and counts treat type codes 1 and 4 together, while the plain queries
 * filter on one caller-given type.
 */
package com.chinamobile.mcloud.transfer.db2;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.support.v4.content.LocalBroadcastManager;

import com.chinamobile.mcloud.base.api.common.MessageCenter;
import com.chinamobile.mcloud.common.util.StringUtils;
import com.chinamobile.mcloud.common.util.log.LogUtil;
import com.chinamobile.mcloud.transfer.db.CcloudDb;
import com.chinamobile.mcloud.transfer.model.TransferTask;
import com.huawei.mcs.cloud.file.node.FileNode;
import com.huawei.mcs.cloud.trans.node.TransNode;

import java.util.ArrayList;
import java.util.List;

/**
 * Stateless holder of static methods; the only field is the log tag, and no database handle or
 * cache is kept between calls.
 */
public final class DbTransFinishedUtil {
	private static final String TAG = "DBTransFinishedUtil";

	//-----------------------------------------------------------------------------------	
	public static boolean saveFinishedTask(Context context, TransferTask task, String userAccount) {
		// A null task returns false before anything is written or broadcast.
		if(task == null) {
			return false;
		}
		ContentValues values  = new ContentValues();
		values.put("finish_task_id", task.getId());
		values.put("finish_contentId", task.getFileId());
		values.put("finish_name", task.getFileName());
		values.put("finish_type", task.getTaskType());
		values.put("finish_user", userAccount);
		values.put("finish_thumb_url", task.getThumbnailUrl());
		
		// The download URL and thumbnail path are read from the task's record object rather than
		// from the task itself, mirroring where the query methods put them back.
		values.put("finish_down_url", task.getRecord().getFileUrl());
		values.put("finish_thumb_path", task.getRecord().getThumbPath());
		values.put("finish_loc_path", task.getLocalPath());
		values.put("finish_size", task.getFileSize());
		// Wall-clock milliseconds at save time; every listing query sorts on this descending, so
		// the latest saved task comes first.
		values.put("finish_time", System.currentTimeMillis());
		values.put("finish_file_type", task.getFileType());
		values.put("finish_parentid", task.getParentId());
		CcloudDb.insert3(context, "db_transfer_finished", values);
		// The saved task object itself is the message payload.
		MessageCenter.getInstance().sendMessage(1073741865, task);
		//如果是上传，单独发送广播
		if(task.getTaskType() == 2){
			Intent intent1 = new Intent("action_trans_success_send");
			intent1.putExtra("trans_success_url",
					task.getLocalPath());
			// The application context is passed so the broadcast manager is obtained from the
			// application-wide context rather than the caller's.
			LocalBroadcastManager.getInstance(context.getApplicationContext()).sendBroadcast(intent1);
		}else{
			Intent intent1 = new Intent("action_download_success_send");
			intent1.putExtra("action_download_success_filetype", task.getFileType());
			LocalBroadcastManager.getInstance(context.getApplicationContext()).sendBroadcast(intent1);
		}
		
		return true;
	}

	//-----------------------------------------------------------------------------------		
	public static void deleteFinishedByName(Context context, String name, String userAccount, String type) {
		// An empty name or account makes the call a no-op; type is not checked and is bound as
		// given.
		if(StringUtils.isEmpty(name) || StringUtils.isEmpty(userAccount)) {
			// invalid
		} else {
			// Every row matching all three values is removed, so duplicate saves of the same name
			// and type go together.
			CcloudDb.delete3(context, "db_transfer_finished", "finish_name =?  and finish_user = ?  and finish_type = ? ", new String[]{name, userAccount, type});
		}
	}

	//-----------------------------------------------------------------------------------		
	public static void deleteFinishedTasks(Context context, String userAccount, List<TransferTask> taskList) {
		if(taskList == null || taskList.isEmpty()) {
			return;
		}
		if(StringUtils.isEmpty(userAccount)) {
			return;
		}

		// Goes to the shared database directly so the whole batch runs in one transaction; the
		// context argument is not used here.
		SQLiteDatabase db = CcloudDb.getDatabase();
		db.beginTransaction();
		try {
			for(TransferTask task : taskList) {
				// The int task type is turned into a string to bind it. Each task removes all rows
				// with its name and type for this user.
				db.delete("db_transfer_finished", "finish_name =?  and finish_user = ?  and finish_type = ? ", new String[]{task.getFileName(), userAccount, task.getTaskType() + ""});
			}
			// Reached only when every delete succeeded; an exception skips it, so endTransaction
			// rolls back the whole batch and the exception is swallowed.
			db.setTransactionSuccessful();
		} catch (Exception e) {
			
		} finally {
			db.endTransaction();
		}
	}
	
	//-----------------------------------------------------------------------------------
	public static ArrayList<TransferTask> queryFinishedByUserAndType(Context context, String userAccount, String type, int index, int max) {
		ArrayList<TransferTask> retList = new ArrayList<TransferTask>();
		Cursor cursor = null;
		try {
			StringBuffer sb = new StringBuffer();
			sb.append("select * ");
			sb.append(" from db_transfer_finished where finish_user = ?");
			sb.append(" and finish_type = ?");
			sb.append(" order by finish_time desc");
            // Returns every row for this user and type, newest first.
            cursor = CcloudDb.rawQuery3(context, sb.toString(), new String[] {userAccount,type});
            if(cursor != null && cursor.moveToFirst()) {
            	do {
            		TransNode node = new TransNode();
            		FileNode file = new FileNode();
					int rType = cursor.getInt(cursor.getColumnIndexOrThrow("finish_type"));
					// 2: upload, 1: download, otherwise download by URL
            		if(rType == 2) {
            			node.type = TransNode.Type.upload;
            		} else if(rType == 1){
            			node.type = TransNode.Type.download;
            		} else {
						// Any code other than 1 or 2, such as 4, ends up here.
						node.type = TransNode.Type.downloadURL;
					}
            		node.id = cursor.getString(cursor.getColumnIndexOrThrow("finish_task_id"));
            		
            		file.id = cursor.getString(cursor.getColumnIndexOrThrow("finish_contentId"));
            		file.name = cursor.getString(cursor.getColumnIndexOrThrow("finish_name"));
            		node.localPath = cursor.getString(cursor.getColumnIndexOrThrow("finish_loc_path"));
            		file.size = cursor.getLong(cursor.getColumnIndexOrThrow("finish_size"));
            		file.thumbnailURL = cursor.getString(cursor.getColumnIndexOrThrow("finish_thumb_url"));
            		file.parentID = cursor.getString(cursor.getColumnIndexOrThrow("finish_parentid"));
            		node.file = file;
            		
            		// The task is built from the node first; record fields are filled in
            		// afterwards because they are not part of the node.
            		TransferTask task = new TransferTask(node);
            		task.getRecord().setFileUrl(cursor.getString(cursor.getColumnIndexOrThrow("finish_down_url")));
            		task.getRecord().setThumbPath(cursor.getString(cursor.getColumnIndexOrThrow("finish_thumb_path")));
            		task.getRecord().setFinishTime(cursor.getLong(cursor.getColumnIndexOrThrow("finish_time")));
            		task.getRecord().setProgress(cursor.getInt(cursor.getColumnIndexOrThrow("finish_file_type")));
            		task.getRecord().setParentId(cursor.getString(cursor.getColumnIndexOrThrow("finish_parentid")));
            		
            		task.setFinished(true);
            		// Only type 4 rows get their transferred size set to the full stored size;
            		// others keep whatever the constructor set.
            		if(rType == 4) {
            			task.setTransferredSize(file.size);
            		}
            		
            		retList.add(task);
            	} while(cursor.moveToNext());
            }
		} catch(Exception e) {
			e.printStackTrace();
		} finally {
			// Runs on both success and failure, so the cursor is never left open.
			closeCursor(cursor);
		}
		
		return retList;
	}

	//-----------------------------------------------------------------------------------
	public static ArrayList<TransferTask> queryFinishedDownloads(Context context, String userAccount, int index, int max) {
		ArrayList<TransferTask> retList = new ArrayList<TransferTask>();
		Cursor cursor = null;
		try {
			StringBuffer sb = new StringBuffer();
			sb.append("select * ");
			sb.append(" from db_transfer_finished where finish_user = ?");
			sb.append(" and (finish_type = ?");
			sb.append(" or finish_type = ?)");
			sb.append(" order by finish_time desc");
			sb.append(" limit ? offset ?");
            // The limit and offset are bound as strings because the helper takes a String array.
            // Offset follows limit in the SQL, so max comes before index here.
            cursor = CcloudDb.rawQuery3(context, sb.toString(), new String[] {userAccount,String.valueOf(1),String.valueOf(4),String.valueOf(max),String.valueOf(index)});
            if(cursor != null && cursor.moveToFirst()) {
            	do {
            		TransNode node = new TransNode();
            		FileNode file = new FileNode();
					int rType = cursor.getInt(cursor.getColumnIndexOrThrow("finish_type"));
            		// Only types 1 and 4 are selected, so 1 maps to download and 4 to downloadURL.
            		if(rType == 1) {
            			node.type = TransNode.Type.download;
            		} else {
						node.type = TransNode.Type.downloadURL;
					}
					node.id    = cursor.getString(cursor.getColumnIndexOrThrow("finish_task_id"));
            		file.id    = cursor.getString(cursor.getColumnIndexOrThrow("finish_contentId"));
            		file.name  = cursor.getString(cursor.getColumnIndexOrThrow("finish_name"));
            		node.localPath = cursor.getString(cursor.getColumnIndexOrThrow("finish_loc_path"));
            		file.size = cursor.getLong(cursor.getColumnIndexOrThrow("finish_size"));
            		file.thumbnailURL = cursor.getString(cursor.getColumnIndexOrThrow("finish_thumb_url"));

            		node.file  = file;
            		TransferTask task = new TransferTask(node);
            		task.getRecord().setFileUrl(cursor.getString(cursor.getColumnIndexOrThrow("finish_down_url")));
            		task.getRecord().setThumbPath(cursor.getString(cursor.getColumnIndexOrThrow("finish_thumb_path")));
            		task.getRecord().setFinishTime(cursor.getLong(cursor.getColumnIndexOrThrow("finish_time")));
            		task.getRecord().setProgress(cursor.getInt(cursor.getColumnIndexOrThrow("finish_file_type")));
            		task.getRecord().setParentId(cursor.getString(cursor.getColumnIndexOrThrow("finish_parentid")));
            		task.setFinished(true);
            		if(rType == 4) {
            			task.setTransferredSize(file.size);
            		}
            		retList.add(task);
            	} while(cursor.moveToNext());
            }
		} catch(Exception e) {
			e.printStackTrace();
		} finally {
			closeCursor(cursor);
		}
		
		return retList;
	}	
	
	//-----------------------------------------------------------------------------------		
	public static ArrayList<String> queryFinishedContentIds(Context context,String userAccount) {
		ArrayList<String> contentIds = new ArrayList<String>();
		Cursor cursor = CcloudDb.query3(context, "db_transfer_finished", new String[]{"finish_contentId"},
			"finish_user = ? and finish_type = ? ",
			new String[]{userAccount, String.valueOf(1)}, null, null, null);
		
		if(cursor != null && cursor.moveToFirst()) {
			do {
				// Index 0 is finish_contentId, the only projected column.
				contentIds.add(cursor.getString(0));
			} while(cursor.moveToNext());
		}
		closeCursor(cursor);
		return contentIds;
	}
	
	//-----------------------------------------------------------------------------------
	public static boolean hasFinishedTask(Context context,String userAccount, String name, String type) {
		boolean has = false;
		Cursor cursor = null;
		try {
			StringBuffer sb = new StringBuffer();
			sb.append("select * ");
			sb.append(" from db_transfer_finished where finish_user = ?");
			sb.append(" and finish_name = ?");
			sb.append(" and finish_type = ?");
            cursor = CcloudDb.rawQuery3(context, sb.toString(), new String[] {userAccount,name,type});
            if(cursor != null && cursor.moveToFirst()) {
            	has = true;
            }
		} catch(Exception e) {
			e.printStackTrace();
		} finally {
			closeCursor(cursor);
		}
		return has;
	}

	//-----------------------------------------------------------------------------------
	public static synchronized int countFinished(Context context,String userAccount, String type) {
		int counts = 0;

		try {
			// count(1) is aliased to counts so the result is looked up by that name.
			String sb = "select count(1) as counts" + " from " + "db_transfer_finished" + " where "
					+ "finish_user" + " = ? and " + "finish_type" + " = ? ";
			String[] args = {userAccount, type};
			Cursor cursor = null;
			try {
				cursor = CcloudDb.rawQuery3(context, sb, args);
				if (cursor != null && cursor.moveToFirst()) {
					// Stays 0 when the query fails or returns no row.
					counts = cursor.getInt(cursor.getColumnIndexOrThrow("counts"));
				}
			} catch (Exception e) {
				LogUtil.e(TAG, "getFinishCount Exception.", e);
			} finally {
				closeCursor(cursor);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return counts;
	}

	//-----------------------------------------------------------------------------------
	public static synchronized int countFinishedDownloads(Context context, String userAccount) {
		int counts = 0;

		try {
			String sb = "select count(1) as counts" + " from " + "db_transfer_finished" + " where "
					+ "finish_user" + " = ? and (" + "finish_type" + " = ? or "+
                    "finish_type" + " = ?)";
			String[] args = {userAccount, String.valueOf(1),String.valueOf(4)};
			Cursor cursor = null;
			try {
				cursor = CcloudDb.rawQuery3(context, sb, args);
				if (cursor != null && cursor.moveToFirst()) {
					counts = cursor.getInt(cursor.getColumnIndexOrThrow("counts"));
				}
			} catch (Exception e) {
				LogUtil.e(TAG, "getFinishCount Exception.", e);
			} finally {
				closeCursor(cursor);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return counts;
	}
	
	/**
	 * Accepts null and already-closed cursors, letting finally blocks call it without checking
	 * first.
	 */
	private static void closeCursor(Cursor cursor) {
		if(cursor != null && !cursor.isClosed()) {
			cursor.close();
		}	
	}

}
