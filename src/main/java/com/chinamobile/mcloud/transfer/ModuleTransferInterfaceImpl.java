/*
 * Carries out the transfer module's interface by delegating to the TransferTaskManager instance
 * for a context. It opens the transfer list screen, queues upload and download records built by
 * TaskFactory, and reads paths or ids of running tasks. It also pauses, starts and clears all
 * tasks. fetchAllDownloadFiles does its work on TaskScheduler and blocks the caller until done.
 */
package com.chinamobile.mcloud.transfer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.chinamobile.mcloud.common.dispatch.module.ModuleTransferInterface;
import com.chinamobile.mcloud.common.entity.FileBase;
import com.chinamobile.mcloud.common.module.taskscheduler.TaskScheduler;
import com.chinamobile.mcloud.common.util.preference.Preferences;
import com.chinamobile.mcloud.transfer.model.TransferRecord;
import com.chinamobile.mcloud.transfer.model.TransferTask;
import com.chinamobile.mcloud.transfer.db2.DbTransFinishedUtil;
import com.chinamobile.mcloud.transfer.image.TaskFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

public class ModuleTransferInterfaceImpl implements ModuleTransferInterface {
	
	@Override
	public void startTransferActivity(Context context) {
		Intent intent = new Intent(context,TransferListActivity.class);
        // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
        	intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
	}
	
	@Override
	public void addUploadTasks(Context context, List<FileBase> files,int type) {
	    String uploadPath = null;
		// 257: images, otherwise videos
		if (type == 257) {
			uploadPath = Preferences.getInstance(context.getApplicationContext()).getRemoteImageFolderPath();
		} else {
			uploadPath = Preferences.getInstance(context.getApplicationContext()).getRemoteVideoFolderPath();
		}
        // A null or empty folder path becomes the same constant path that addDownloadTasks uses.
        if(TextUtils.isEmpty(uploadPath)){
			uploadPath = "00019700101000000071";
		}
		// Records are built for the chosen folder, then queued with type 2, the upload type.
		List<TransferRecord> list = TaskFactory.createRecords(files, uploadPath, null, 1, -1);
		// 2: upload
		TransferTaskManager.getInstance(context)
	        .addTasks(list ,2);
	}

	@Override
	public void addDownloadTasks(Context context, List<FileBase> files) {
		// Every download record gets the same constant path and arguments as uploads, but is
		// queued with type 1.
		List<TransferRecord> list = TaskFactory.createRecords(files, "00019700101000000071",
				null, 1, -1);
		// 1: download
		TransferTaskManager.getInstance(context)
	        .addTasks(list ,1);
	}

	@Override
	public boolean isSucessTask(Context context, String path,int type) {
		// Delegates to TransferTaskManager.isCached for this path and type.
		return TransferTaskManager.getInstance(context).isCached(path, type);
	}

	@Override
	public List<String> fetchAllUploadingTasks(Context context) {
		List<String> list = new ArrayList<>();
		// Any exception is printed and leaves an empty or partial list.
		try {
			List<TransferTask> uploads = TransferTaskManager.getInstance(context)
					.getTasks(true);
			for (TransferTask transferTask : uploads) {
				list.add(transferTask.getLocalPath());
			}
		}catch (Exception e){
			e.printStackTrace();
		}
		return list;
	}

	@Override
	public List<String> fetchAllDownloadingTasks(Context context) {
		// Unlike the upload version, exceptions here reach the caller.
		List<TransferTask> dblist = TransferTaskManager.getInstance(context)
			.getTasks(false);
		List<String> filelist = new ArrayList<>();
	    for (TransferTask transferTask : dblist) {
	    	filelist.add(transferTask.getLocalPath());
		}
		return filelist;
	}

	@Override
	public int fetchUploadingTaskCount(Context context) {
		List<TransferTask> uploads = TransferTaskManager.getInstance(context)
				.getTasks(true);
		// Counts the same upload list that fetchAllUploadingTasks walks.
		return uploads.size();
	}
	
	@Override
	public int fetchAllTaskCount(Context context) {
		return TransferTaskManager.getInstance(context).getTaskCount();
	}

	@SuppressWarnings("unchecked")
	@Override
	public ArrayList<String> fetchAllDownloadFiles(final Context context, final String userId)
			throws InterruptedException, ExecutionException {
		// On the scheduler thread, merges the finished content ids for userId with the file ids of
		// running download tasks, skipping null tasks. Ids present in both lists appear twice. An
		// exception inside the callable reaches the caller as ExecutionException.
		Future<Object> f = TaskScheduler.executeFuture(new Callable<Object>() {
			public Object call() {
				@SuppressWarnings("deprecation")
				ArrayList<String> downloadFiles = DbTransFinishedUtil.queryFinishedContentIds(context.getApplicationContext(), userId);

				List<TransferTask> list = TransferTaskManager.getInstance(context.getApplicationContext())
						.getTasks(false);

				ArrayList<String> downloadFilesRun = new ArrayList<String>();
				for (TransferTask task : list) {
					if (task != null) {
						downloadFilesRun.add(task.getFileId());
					}
				}

				downloadFiles.addAll(downloadFilesRun);
				
				return downloadFiles;
			}
		});

		//阻塞求结果（调用future.get()方法时会阻塞当前线程，直至结果可用）
		return (ArrayList<String>) f.get();
	}
	
	@Override
	public void initTransList(Context context) {
		// TransferTaskManager reloads only if a user is logged in.
		TransferTaskManager.getInstance(context).reloadIfLoggedIn();
	}
	
	@Override
	public void pauseAllTasks(Context context) {
		// Passes the application context, while the other methods pass the context as given.
		TransferTaskManager.getInstance(context.getApplicationContext()).pauseAll(0);
	}

	@Override
	public void startAllTasks(Context context) {
		TransferTaskManager.getInstance(context).startAll(0);
	}

	@Override
	public void clearAllTasksInMemory(Context context) {
		TransferTaskManager.getInstance(context).clear();
	}

	@Override
	public void setTransListIsInit(Context context, boolean isInit) {
		// Sets the manager's reloading flag to isInit.
		TransferTaskManager.getInstance(context).setReloading(isInit);
	}
	
}
