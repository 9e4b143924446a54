/*
 * Coordinates file transfers between callers and the FileTask engine. Records become upload or
 * download nodes and are handed to the engine. Engine nodes are mirrored into a TransferTask cache
 * keyed by local path for uploads and by file id otherwise, and status codes fan out to registered
 * Handlers. Most public operations queue work on a five-thread pool and return at once, while the
 * internal add methods are synchronized on the instance. Before any of this, getInstance must run,
 * since it builds the manager and store and passes both to FileTask.init; canTransfer then decides
 * whether queued nodes execute or are paused.
 */
package com.chinamobile.mcloud.transfer;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.chinamobile.mcloud.base.api.common.MessageCenter;
import com.chinamobile.mcloud.common.db.downloadMark.DownloadPathDao;
import com.chinamobile.mcloud.common.module.taskscheduler.TaskScheduler;
import com.chinamobile.mcloud.common.sdk.MCloudSDK;
import com.chinamobile.mcloud.common.util.NetworkUtil;
import com.chinamobile.mcloud.common.util.log.LogUtil;
import com.chinamobile.mcloud.transfer.model.TransferRecord;
import com.chinamobile.mcloud.transfer.model.TransferTask;
import com.chinamobile.mcloud.transfer.util.TransferNodeFactory;
import com.huawei.mcs.base.constant.McsStatus;
import com.huawei.mcs.cloud.file.node.FileNode;
import com.huawei.mcs.cloud.trans.node.TransNode;
import com.huawei.mcs.custom.trans.FileTask;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class TransferTaskManager {
	private static final String TAG = "TransferTaskManager";
	/**
	 * Shared pool of five threads: public operations post Runnables here, so separate calls can
	 * overlap and finish in any order relative to each other.
	 */
	private static ExecutorService executor = Executors.newFixedThreadPool(5);
	
	private static TransferTaskManager sInstance;
	
	/**
	 * Static store created alongside sInstance in getInstance; pauseTask, deleteTask and deleteAll
	 * remove or mark entries in it.
	 */
	private static TransferStore sStore;
	private Context context;
	/**
	 * Copy-on-write lets sendMessage iterate while other threads add or remove handlers without a
	 * ConcurrentModificationException.
	 */
	private List<Handler> listeners = new CopyOnWriteArrayList<Handler>();//用来监听
	
	/**
	 * Key is the node's localPath for uploads and file id for every other type; an upload with a
	 * non-empty save path is also stored under that path, so one TransferTask can sit under two
	 * keys.
	 */
	private Map<String, TransferTask> itemsByPath = Collections.synchronizedMap(new HashMap<String, TransferTask>());
	/**
	 * Unsynchronized map of path to modification time, filled by putTimestamp and read by
	 * isCached.
	 */
	private Map<String, Long> fileTimestamps = new HashMap<String, Long>();

	//存放重新拉起SDK  返回的add的 上传 和下载的list
	private Map<String, Integer> downloadItems = Collections.synchronizedMap(new HashMap<String, Integer>());
	/**
	 * Values follow countResults: 1 counts as done, 2 as failed, and the 0 written on add counts
	 * as neither.
	 */
	private Map<String, Integer> uploadItems = Collections.synchronizedMap(new HashMap<String, Integer>());

	/**
	 * 上传或下载 > transferType > TransferTask
	 */
	@SuppressLint("UseSparseArrays")
	private Map<Integer, List<TransferTask>> itemsByType = new HashMap<Integer, List<TransferTask>>();
	private boolean phoneNumberMissing = false;
	/**
	 * Set to true by reload before its work is queued; within this class only setReloading sets it
	 * back.
	 */
	public boolean reloading = false;
	
	
	/**
	 * Lazily creates the singleton under the class lock; an Activity context is swapped for the
	 * application context so the Activity is not held, and on later calls the argument is ignored.
	 */
	public static synchronized TransferTaskManager getInstance(Context context) {
		if(null == sInstance){
			if(context instanceof Activity)
				context = context.getApplicationContext();
			sInstance = new TransferTaskManager(context);
			sStore = new TransferStore(context);
			// Both the manager and the store must exist before this line, since the engine
			// receives references to them.
			FileTask.getInstance().init(sInstance, sStore);
		}
		return sInstance;
	}

	/**
	 * Returns immediately; a null or empty list is dropped on the pool thread, and the null tag is
	 * forwarded to the engine.
	 */
	public void addTasks(final List<TransferRecord> records, final int taskType) {
		executor.execute(new Runnable() {
			public void run() {
				if(null == records || records.size() <= 0)
					return;

				LogUtil.d("TransferTaskManager", "transfer task add");

				addTasksInternal(records, taskType, null);
			}
		});
	}
	
	/**
	 * Same as addTasks, but the "IGNORE_EVENT" tag is forwarded to putFiles or getFiles.
	 */
	public void addTasksIgnoringEvent(final List<TransferRecord> records, final int taskType) {
		executor.execute(new Runnable() {
			public void run() {
				if(null == records || records.size() <= 0)
					return;

				LogUtil.d("TransferTaskManager", "transfer task add");

				addTasksInternal(records, taskType, "IGNORE_EVENT");
			}
		});
	}

	public void addTask(final TransferRecord record, final int taskType) {
		executor.execute(new Runnable() {
			public void run() {
				addTaskInternal(record, taskType, false);
			}
		});

	}
	
	/**
	 * Passing true here makes the final notifyTaskAdded call also send the prepare-action notice,
	 * since its flag becomes false.
	 */
	public void addTaskSilently(final TransferRecord record, final int taskType) {
		executor.execute(new Runnable() {
			public void run() {
				addTaskInternal(record, taskType, true);
			}
		});
	}

	/**
	 * Builds nodes for a batch (taskType 2 means upload, any other value download) and queues them
	 * on a TaskScheduler thread, so the lock is released and notifyTaskAdded runs before the
	 * engine has received the nodes.
	 */
	private synchronized void addTasksInternal(final List<TransferRecord> items, final int taskType, final String tag) {
		boolean changed = false;
		FileNode[] tasks = null;
		try {
			// Only the first record's remote and parent paths are read, so the whole batch shares
			// one destination.
			final String remotePath = items.get(0).getRemotePath();
			final String parentPath = items.get(0).getParentPath();

			if(2 == taskType)
				tasks = TransferNodeFactory.toUploadNodes(context, items);
			else
				tasks = TransferNodeFactory.toDownloadNodes(context, items);

			// A null or empty node array leaves changed false and sends the empty 1073741863 code
			// instead.
			if(null != tasks && tasks.length > 0){
				changed = true;
				MessageCenter.getInstance().sendMessage(1073741870, Integer.valueOf(1));
				MessageCenter.getInstance().sendMessage(1073741853, Integer.valueOf(taskType));
				final FileNode[] nodes = tasks;

				TaskScheduler.executeTask(new Thread(){
					@Override
					public void run(){
						// Listeners get 1073741861 before queueing and 1073741862 after it, both
						// carrying taskType, so they can bracket the batch.
						TransferTaskManager.getInstance(context).sendMessage(1073741861, Integer.valueOf(taskType));

						String cachePath = TransferNodeFactory.getParentPath(context, remotePath, parentPath);
						// The built target path is passed only for uploads; the download branch
						// passes null.
						String targetPath = TransferNodeFactory.buildParentJson(context, remotePath, cachePath, parentPath);

						if(2 == taskType){
							FileTask.getInstance().putFiles(nodes, cachePath, targetPath, tag);
							sendEmptyMessage(1073741864);
						}
						else {//下载
							FileTask.getInstance().getFiles(nodes, cachePath, null, tag);
							sendEmptyMessage(1073741864);
						}
						sendBatchAddBroadcast(taskType);
						// Runs after queueing so every new engine node gets a cached TransferTask
						// before exec or pause acts on it.
						syncCachedTasks();
						// With Wi-Fi-only transfer on and no Wi-Fi, the freshly queued nodes are
						// paused instead of executed.
						if (canTransfer()) {
							FileTask.getInstance().exec();
						}
						else {
							pauseRunningTasks();
						}

						TransferTaskManager.getInstance(context).sendMessage(1073741862, Integer.valueOf(taskType));
					}
				});
			}
			else {
				MessageCenter.getInstance().sendEmptyMessage(1073741863);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// True only when nodes were built and at least one matches a record by path or id;
		// otherwise notifyTaskAdded also sends the prepare-action notice.
		notifyTaskAdded(taskType, changed && containsAnyNode(items, taskType, tasks));
	}




	/**
	 * Local broadcast, delivered only inside this process, carrying the task type under the
	 * "action_transfer_taskatype" extra.
	 */
	private void sendBatchAddBroadcast(int taskType) {
		Intent intent = new Intent("action_transfer_task_batch_add");
		intent.putExtra("action_transfer_taskatype", Integer.valueOf(taskType));
		LocalBroadcastManager.getInstance(context.getApplicationContext()).sendBroadcast(intent);
	}


	/**
	 * Single-record variant: unlike the batch path, queueing, cache sync and exec all happen
	 * synchronously on the pool thread while holding the instance lock.
	 */
	private synchronized void addTaskInternal(final TransferRecord record, final int taskType, boolean silent) {
		FileNode task = null;

		try {
			final String parentPath = record.getParentPath();
			if(2 == taskType) //上传
				task = TransferNodeFactory.toUploadNode(context, record);
			else
				//下载
				task = TransferNodeFactory.toDownloadNode(context, record);
			if(null != task){
				MessageCenter.getInstance().sendMessage(1073741870, Integer.valueOf(1));
				MessageCenter.getInstance().sendMessage(1073741853, Integer.valueOf(taskType));

				// notifyTaskAdded is called once after queueing. A call made with false also
				// sends a prepare-action notice.

				if(2 == taskType){//上传
					// Uploads are queued with a null target path and null tag, so no parent JSON
					// is built here.
					FileTask.getInstance().putFiles(new FileNode[]{task}, TransferNodeFactory.getParentPath(context,
							record.getRemotePath(), parentPath), null, null);

					//记录上传过程中发起上传的条数（当前批量）
					addDownloadItem(record.getLocalPath(), 0);
				}else{
					FileTask.getInstance().getFiles(new FileNode[]{task}, TransferNodeFactory.getParentPath(context,  //下载
							record.getRemotePath(), parentPath), null, null);

					//记录下载过程中发起下载的条数（当前批量）
					addUploadItem(record.getId(), 0);
				}
				syncCachedTasks();
				if (canTransfer()) {
					FileTask.getInstance().exec();
				}
				else {
					pauseRunningTasks();
				}
				sendBatchAddBroadcast(taskType);
			}
			else {
				MessageCenter.getInstance().sendEmptyMessage(1073741863);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Example: a non-silent download whose node id equals record.getId() yields true, so only
		// the MessageCenter code is sent; a silent call or a failed build also sends the
		// prepare-action notice.
		notifyTaskAdded(taskType, !silent && null != task && containsNode(record, taskType, new FileNode[]{task}));
	}

	/**
	 * The argument selects what is paused: 2 pauses upload nodes, 1 pauses download nodes, any
	 * other value pauses all.
	 */
	public void pauseAll(int excludeTaskType) {
		
		executor.execute(new Runnable() {
			
			@Override
			public void run() {
				// Clearing every mode to all first means these pauses count as manual, so
				// resumeTasks will not restart them on a network change.
				resetTaskModes();
				if(excludeTaskType == 2)
					FileTask.getInstance().pauseAll(TransNode.Type.upload);
				else if (excludeTaskType == 1)//excludeTaskType=1时
					FileTask.getInstance().pauseAll(TransNode.Type.download);
				else
					FileTask.getInstance().pauseAll();
				
				sendMessage(1073741855, Integer.valueOf(excludeTaskType));
			}
		});
		
	}

	/**
	 * With transfer allowed, the same 2/1/other selection starts nodes and reseeds the item maps;
	 * otherwise every node is paused with the network marker.
	 */
	public void startAll(final int excludeTaskType) {
		executor.execute(new Runnable() {
			@Override
			public void run() {
				if (canTransfer()) {
					resetTaskModes();

					if(excludeTaskType == 2)
						FileTask.getInstance().startAll(true, TransNode.Type.upload);
					else if (excludeTaskType == 1)//excludeTaskType=1时
						FileTask.getInstance().startAll(true, TransNode.Type.download);
					else
						FileTask.getInstance().startAll(true);

					//恢复下载上传计数
					restoreItemCounts();
				} else {
					// 不满足传输条件时,将所有任务置为暂停
					try {
						TransNode[] tasks = FileTask.getInstance().list();
						if(null != tasks){
							for (TransNode task : tasks) {
								// searchByExt marks a node as paused for network reasons;
								// resumeTasks restarts only paused nodes carrying this mode.
								task.mode = FileNode.Type.searchByExt;
								FileTask.getInstance().pauseTask(task.id);
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				
				// Sent in both branches, so listeners refresh whether nodes were started or
				// paused.
				sendMessage(1073741825, Integer.valueOf(excludeTaskType));
			}
		});
		
	}

	/**
	 * Pauses only running, waiting and pending nodes with the network marker; paused or failed
	 * nodes keep their state, and the finally block sends the prepare-action notice even after an
	 * exception.
	 */
	public void pauseRunningTasks() {
		executor.execute(new Runnable() {

			@Override
			public void run() {
				try {
					TransNode[] tasks = FileTask.getInstance().list();
					if(null != tasks){
						for (TransNode task : tasks) {
							McsStatus status = task.status;
							if((status == McsStatus.running || status == McsStatus.waitting || status == McsStatus.pendding)) {
								task.mode = FileNode.Type.searchByExt;
								FileTask.getInstance().pauseTask(task.id);
							}
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				finally{
					notifyPrepareAction();
				}
			}
		});
	}

	public void resumeTasks() {
		resumeTasks(2);
	}

	/**
	 * Restarts nodes that are network-paused or in any status besides paused and failed, counting
	 * uploads and downloads separately. For each direction the first transferNumber nodes get true
	 * as startTask's second argument: with 2 and three eligible downloads the flags are true,
	 * true, false; with 0 every flag is false.
	 */
	protected void resumeTasks(final int transferNumber) {

		executor.execute(new Runnable() {
			@Override
			public void run() {
				try {
					TransNode[] tasks = FileTask.getInstance().list();
					if(null != tasks){
						int downloadCount = 0;
						int uploadCount = 0;
						for(TransNode task: tasks){
							McsStatus status = task.status;

							if((status == McsStatus.paused && task.mode == FileNode.Type.searchByExt) || status != McsStatus.paused && status != McsStatus.failed){
								// Resetting the mode means a later manual pause will not be
								// mistaken for a network pause.
								task.mode = FileNode.Type.all;

								if(task.type == TransNode.Type.download){
									FileTask.getInstance().startTask(task.id, downloadCount < transferNumber);
									downloadCount++;
								}else{
									FileTask.getInstance().startTask(task.id, uploadCount < transferNumber);
									uploadCount++;
								}
							}
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				finally{
					notifyPrepareAction();
				}
			}
		});

	}

	/**
	 * Manual pause: the mode is set to all so resumeTasks leaves the node alone. A cached pending
	 * task is recorded as paused in the store; otherwise listeners get a change notice.
	 */
	public void pauseTask(final TransNode task) {
		executor.execute(new Runnable() {
			@Override
			public void run() {
				if(null != task){
					// Same key rule as itemsByPath: localPath for uploads, file id for every other
					// type.
					String key = task.type == TransNode.Type.upload ? task.localPath : task.file.id;
					TransferTask tt = itemsByPath.get(key);
					task.mode = FileNode.Type.all;
					if(null != tt && tt.getStatus() == McsStatus.pendding){
						FileTask.getInstance().pauseTask(task.id);
						sStore.markPaused(tt);
					}
					else {
						FileTask.getInstance().pauseTask(task.id);
						notifyTaskChanged();
					}
				}
			}
		});
	}

	/**
	 * When transfer is not allowed the node is paused with the network marker, so a later network
	 * change can resume it; the change notice is sent even for a null task.
	 */
	public void startTask(final TransNode task) {
		executor.execute(new Runnable() {
			@Override
			public void run() {
				if(null != task){
					if (canTransfer())
						FileTask.getInstance().startTask(task.id, true);
					else {
						task.mode = FileNode.Type.searchByExt;
						FileTask.getInstance().pauseTask(task.id);
					}
				}
				notifyTaskChanged();
			}
		});
	}

	/**
	 * Removes the node from the engine, then its cached item from the store (which may be null
	 * when uncached), and reports 2 for uploads or 1 otherwise; itemsByPath itself is left
	 * unchanged.
	 */
	public void deleteTask(final TransNode task) {
		executor.execute(new Runnable() {
			@Override
			public void run() {
				if(null != task){
					String key = task.type == TransNode.Type.upload ? task.localPath : task.file.id;
					FileTask.getInstance().deleteTask(new String[]{task.id});
					sStore.remove(itemsByPath.get(key), true, false);
					int excludeTransferType = task.type == TransNode.Type.upload ? 2 : 1;
					sendMessage(1073741831, Integer.valueOf(excludeTransferType));
				}
			}
		});
	}

	/**
	 * Direction is taken from the first node only. Item-map entries are removed per node, the
	 * engine deletes all ids in one call, and every DownloadPathDao record for the current phone
	 * number is deleted, not just those of the passed nodes; listeners get 1073741859 and
	 * 1073741860 around the work.
	 */
	public void deleteTasks(final ArrayList<TransNode> tasks) {
		executor.execute(new Runnable() {
			@Override
			public void run() {
				if(null == tasks || tasks.isEmpty())
					return;
				//根据第一个任务判断上传或下载
				int excludeTransferType = tasks.get(0).type == TransNode.Type.upload ? 2 : 1;
				sendMessage(1073741859, Integer.valueOf(excludeTransferType));

				ArrayList<String> ids = new ArrayList<String>();

				for (TransNode task : tasks) {
					String key = task.type == TransNode.Type.upload ? task.localPath : task.file.id;

					// Nodes without an id are not sent to the engine, but their cached bookkeeping
					// is still removed.
					if (!TextUtils.isEmpty(task.id)) {
						ids.add(task.id);
					}

					//获取task
					TransferTask item = itemsByPath.get(key);

					if (null != item) {
						// Type 1 items drop their file-id entry from uploadItems; others drop
						// their record's local path from downloadItems when a record exists.
						if (item.getTaskType() == 1){
							TransferTaskManager.getInstance(context).removeUploadItem(item.getFileId());
							LogUtil.d("downloadItems", "onTaskDelete remove from downItes contentid: "+item.getFileId());
						}else{
							if (item.getRecord() != null){
								TransferTaskManager.getInstance(context).removeDownloadItem(item.getRecord().getLocalPath());
							}
						}
						// Runs for every cached item whatever its type, so the file-id entry
						// leaves uploadItems in both branches.
						TransferTaskManager.getInstance(context).removeUploadItem(item.getFileId());
					}
				}
				LogUtil.e("TransferTaskManager", "transfer delete  removecache end");

				if (!ids.isEmpty()) {
					String[] array = new String[ids.size()];
					ids.toArray(array);
					FileTask.getInstance().deleteTask(array);
				}
				DownloadPathDao.getInstance(context, MCloudSDK.getPhoneNumber()).deleteAllTask();
				sendMessage(1073741860, Integer.valueOf(excludeTransferType));

				Intent intent = new Intent("action_trans_task_deleteall");
				LocalBroadcastManager.getInstance(context.getApplicationContext()).sendBroadcast(intent);
			}
		});
	}

	/**
	 * Null nodes are skipped; each node's cached item is removed from the store and the ids go to
	 * the engine's deleteAll with concurrentOption. Unlike deleteTasks, the bracketing messages
	 * carry no type and the item maps are untouched.
	 */
	public void deleteAll(int concurrentOption, final ArrayList<TransNode> tasks) {
		executor.execute(new Runnable() {
			@Override
			public void run() {
				if(null == tasks || tasks.isEmpty())
					return;

				sendEmptyMessage(1073741859);

				ArrayList<String> ids = new ArrayList<String>();

				for(TransNode task : tasks){
					if(null == task)
						continue;

					String key = task.type == TransNode.Type.upload ? task.localPath : task.file.id;
					sStore.remove(itemsByPath.get(key), true, false);

					if(!TextUtils.isEmpty(task.id)){
						ids.add(task.id);
					}
				}

				if(!ids.isEmpty()){
					String[] array = new String[ids.size()];
					ids.toArray(array);
					FileTask.getInstance().deleteAll(array, concurrentOption);
				}

				sendEmptyMessage(1073741860);
			}
		});
	}

	protected void notifyTaskChanged() {
		sendEmptyMessage(1073741847);
	}

	protected void notifyTaskChanged(int transferType) {
		sendMessage(1073741847, Integer.valueOf(transferType));
	}

	/**
	 * The TransferTask itself travels as the message object.
	 */
	protected void notifyProgress(TransferTask next) {
		sendMessage(1073741896, next);
	}

	protected void notifyPrepareAction() {
		sendEmptyMessage(1073741894);
	}
	
	/**
	 * One entry per engine node, in engine order; an entry is null when the node has no cached
	 * TransferTask, and an exception returns whatever was collected so far.
	 */
	public List<TransferTask> getAllTasks() {
		List<TransferTask> list = new ArrayList<TransferTask>();
		try {
			TransNode[] tasks = FileTask.getInstance().list();
			if(null != tasks){
				for (TransNode task : tasks) {
					list.add(toTransferTask(task));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return list;
	}
	
	/**
	 * True collects upload and backup nodes, false download and restore nodes; the result also
	 * replaces itemsByType under 2 or 1, but only when the engine returned a list.
	 */
	public List<TransferTask> getTasks(boolean uploadOrDownload) {
		List<TransferTask> list = new ArrayList<TransferTask>();
		try {
			TransNode[] tasks = FileTask.getInstance().list();
			if(null != tasks){
				for (TransNode task: tasks) {
					if(uploadOrDownload) {
						if (task.type == TransNode.Type.upload || task.type == TransNode.Type.backup)
							list.add(toTransferTask(task));
					}
					else if(task.type == TransNode.Type.download || task.type == TransNode.Type.restore)
						list.add(toTransferTask(task));
				}
				if(uploadOrDownload)
					itemsByType.put(2, list);
				else
					itemsByType.put(1, list);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return list;
	}

	
	public int getTaskCount() {
		return FileTask.getInstance().list().length;
	}
	
	/**
	 * True for a null or empty node list as well as when every node is paused or failed.
	 */
	public boolean isAllPausedOrFailed() {
		TransNode[] tasks = FileTask.getInstance().list();
		if(null != tasks && tasks.length > 0){
			for (TransNode task : tasks) {
				if(task.status != McsStatus.paused && task.status != McsStatus.failed)
					return false;
			}
		}

		return true;
	}

	/**
	 * 3 matches any node, 2 upload or backup, 1 download or restore, and any other value never
	 * matches; the loop stops at the first match.
	 */
	public boolean hasTasks(int transferType) {
		boolean found = false;

		try {
			TransNode[] nodes = FileTask.getInstance().list();
			if(null != nodes && nodes.length > 0){
				if(transferType == 3)
					found = true;
				else {
					for (TransNode task : nodes) {
						found = transferType == 2 ? (task.type == TransNode.Type.upload || task.type == TransNode.Type.backup) : (transferType == 1 && (task.type == TransNode.Type.download || task.type == TransNode.Type.restore));
						if (found)
							break;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return found;
	}
	
	public void clear() {
		FileTask.getInstance().clear();
		clearCache();
	}

	/**
	 * Refreshes the cached item with the current node so callers see live status; returns null
	 * when nothing is cached or key derivation throws, such as a non-upload node with a null file.
	 */
	protected TransferTask toTransferTask(TransNode task) {
		TransferTask takeItem = null;

		try {
			String key = task.type == TransNode.Type.upload ? task.localPath : task.file.id;

			takeItem = itemsByPath.get(key);
			if(null != takeItem){
				takeItem.setNode(task);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return takeItem;
	}
	
	/**
	 * The contains check keeps a handler from being registered twice, so each handler gets one
	 * copy of every message.
	 */
	public void addListener(Handler listener) {
		if(!listeners.contains(listener))
			listeners.add(listener);
	}
	
	public void removeListener(Handler listener) {
		listeners.remove(listener);
	}
	
	/**
	 * Only the primary key is removed; an upload's save-path alias stays in the map.
	 */
	protected void removeCachedTask(TransNode task) {
		try {
			String key = task.type == TransNode.Type.upload ? task.localPath : task.file.id;
			itemsByPath.keySet().remove(key);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void removeCachedTask(String cachePath) {
		itemsByPath.keySet().remove(cachePath);
	}
	
	public void sendMessage(int what, Object data) {
		sendMessage(data, what);
	}
	
	/**
	 * Builds a template Message; sendMessage(Message) hands each handler its own copy via
	 * Message.obtain, since one Message instance cannot be queued twice.
	 */
	public void sendMessage(Object data, int what) {
		Message m = new Message();
		m.obj = data;
		m.what = what;
		
		sendMessage(m);
	}
	
	public void sendMessage(Message message) {
		for(Handler handler : listeners){
			handler.sendMessage(Message.obtain(message));
		}
	}
	
	public void sendEmptyMessage(int what) {
		for(Handler handler : listeners) 
			handler.sendEmptyMessage(what);
	}

	/**
	 * Sends 822083585 for uploads (type 2) and 822083586 otherwise; a false flag additionally
	 * sends the prepare-action notice.
	 */
	protected void notifyTaskAdded(int taskType, boolean callDownNotice) {
		MessageCenter.getInstance().sendEmptyMessage(taskType == 2 ? 822083585 
				: 822083586);
		
		if(!callDownNotice)
			notifyPrepareAction();
	}
	
	/**
	 * The flag is checked and set on the caller's thread without the lock. On the pool, the engine
	 * loads its tasks, the cache is rebuilt from scratch, the item maps are reseeded with 0, and
	 * all nodes start before the network check decides between exec and pausing.
	 */
	public void reload() {
		if(reloading)
			return;

		reloading = true;

		executor.execute(new Runnable() {
			@Override
			public void run() {
				LogUtil.d("TransferTaskManager", "excute start method to reload the transfer tasks");
				FileTask.getInstance().load();

				rebuildCachedTasks();
				restoreItemCounts();

				// Runs before the network check; when transfer is not allowed, pauseRunningTasks
				// later pauses the started nodes on another pool thread.
				FileTask.getInstance().startAll(true);

				MessageCenter.getInstance().sendMessage(1073741869, Integer.valueOf(1));

				if (canTransfer()) {
					FileTask.getInstance().exec();

				} else {
					pauseRunningTasks();
				}
				notifyPrepareAction();
			}
		});
	}
	
	/**
	 * Reloads only when a phone number is present, so phoneNumberMissing is always assigned false
	 * here.
	 */
	public void reloadIfLoggedIn() {
		if(!TextUtils.isEmpty(MCloudSDK.getPhoneNumber())){
			phoneNumberMissing = TextUtils.isEmpty(MCloudSDK.getPhoneNumber());

			reload();
		}
	}
	
	/**
	 * Uploads match on local path and type 1 on node id versus record id; other types never match,
	 * and a null path or id throws inside the try and yields false.
	 */
	protected boolean containsNode(TransferRecord record, int transferType, FileNode[] tasks) {
		try {
			for (FileNode task : tasks) {
				if(transferType == 2){//上传
					if(task.localPath.equals(record.getLocalPath()))
						return true;
				}
				else if (transferType == 1) {//下载
					if(task.id.equals(record.getId()))
						return true;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return false;
	}
	
	protected boolean containsAnyNode(List<TransferRecord> tasks, int transferType, FileNode[] taskNodes) {
		for (TransferRecord record : tasks) {
			if(containsNode(record, transferType, taskNodes))
				return true;
		}
		
		return false;
	}
	
	/**
	 * Adds cache entries only for engine nodes not yet cached and never removes stale ones, so
	 * existing TransferTask objects keep their state; the inner try keeps one bad node from
	 * stopping the rest.
	 */
	protected void syncCachedTasks() {
		try {
			TransNode[] tasks = FileTask.getInstance().list();
			if(null != tasks){
				String key;
				for (TransNode task : tasks) {
					try {
						key = task.type == TransNode.Type.upload ? task.localPath : task.file.id;
						
						TransferTask item = itemsByPath.get(key);
						if(null == item) {
							item = new TransferTask(task, context);
							itemsByPath.put(key, item);
							
							if(task.type == TransNode.Type.upload && !TextUtils.isEmpty(item.getSavePath())){
								itemsByPath.put(item.getSavePath(), item);
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Clears the cache, then recreates every entry from the engine list; if list() returns null
	 * the loop throws, the exception is caught, and the map stays empty.
	 */
	protected void rebuildCachedTasks() {
		try {
			itemsByPath.clear();
			
			for (TransNode task : FileTask.getInstance().list()) {
				String key = task.type == TransNode.Type.upload ? task.localPath : task.file.id;
				TransferTask item = new TransferTask(task, context);
				itemsByPath.put(key, item);
				
				if(task.type == TransNode.Type.upload && !TextUtils.isEmpty(item.getSavePath())){
					itemsByPath.put(item.getSavePath(), item);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Looks up by any stored key, so a download's file id or an upload's save path also works.
	 */
	public TransferTask getTask(String localPath) {
		return itemsByPath.get(localPath);
	}
	
	
	public boolean isUploadCached(String localPath) {
		return isCached(localPath, 2);
	}
	
	/**
	 * A path with a stored timestamp counts as cached for non-upload types at once; uploads also
	 * need the file to exist with an unchanged modification time. Example: stored 1000 and
	 * lastModified now 2000 gives false.
	 */
	public boolean isCached(String cachePath, int transferType) {
		try {
			Long modifyTime = fileTimestamps.get(cachePath);
			
			if(null != modifyTime){
				if(transferType != 2)
					return true;
				
				File file = new File(cachePath);
				return file.exists() && modifyTime.longValue() == file.lastModified();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return false;
	}
	
	public void putTimestamp(String remotePath, long remoteTimestamp) {
		fileTimestamps.put(remotePath, remoteTimestamp);
	}

	public Map<String, Integer> getDownloadItems() {
		return downloadItems;
	}

	public Map<String, Integer> getUploadItems() {
		return uploadItems;
	}

	public void addDownloadItem(String localPath, int value){
		downloadItems.put(localPath, value);
	}

	public void addUploadItem(String contentId, int value){
		uploadItems.put(contentId, value);
	}

	public void removeDownloadItem(String localPath){
		downloadItems.keySet().remove(localPath);
	}

	public void clearDownloadItems() {
		downloadItems.clear();
	}

	public void removeUploadItem(String contentId){
		uploadItems.keySet().remove(contentId);
	}

	public void clearUploadItems() {
		uploadItems.clear();
	}

	/**
	 * Index 0 is always 0, index 1 counts values of 1 and index 2 values of 2; a null map gives
	 * {0,0,0}. Example: values 0,1,1,2 give {0,2,1}.
	 */
	public int[] countResults(Map<String, Integer> items){
		int[] result = new int[3];
		if (items != null){
			int doneNum = 0;
			int failNum = 0;
			LogUtil.d("TransferTaskManager", "Items Map size: " + items.size());
			for (Map.Entry<String, Integer> temp : items.entrySet()){
				if (temp.getValue().intValue() == 1){
					doneNum++;
				}else if (temp.getValue().intValue() == 2){
					failNum++;
				}
			}
			result[1] = doneNum;
			result[2] = failNum;
			LogUtil.d("TransferTaskManager", "result failNum : " + failNum);
		}
		return result;
	}

	/**
	 * Seeds the item maps with 0 for each engine node: non-upload, non-backup nodes go into
	 * uploadItems by file id, upload and backup nodes into downloadItems by local path.
	 */
	private void restoreItemCounts(){
		TransNode[] tasks = FileTask.getInstance().list();
		if(null != tasks){
			for (TransNode task : tasks) {
				if (task.type != TransNode.Type.upload && task.type != TransNode.Type.backup){
					addUploadItem(task.file.id, 0);
					LogUtil.d("downloadItems", "重新拉起SDK返回add to addDownloadItems contentid: "+task.id);
				}else{
					addDownloadItem(task.localPath, 0);
					LogUtil.d("uploadItems", "重新拉起SDK返回add to addUploadItems localPath: "+task.localPath);
				}
			}
		}
	}
	/**
	 * Does nothing without tasks. With Wi-Fi-only on and no Wi-Fi it pauses active nodes;
	 * otherwise it resumes with a limit of 2 when a network is available, or 0, which starts every
	 * eligible node with a false flag.
	 */
	public  void  onNetworkChanged(){
		try {
			if(getAllTasks().size()==0){//先判断有无任务
				return;
			}
			if(NetworkUtil.getTransWifi()&& !NetworkUtil.isWifi(this.context)){
				pauseRunningTasks();//非wifi环境,暂停所有正在进行中的任务;
				return;

			}else {
				resumeTasks(NetworkUtil.checkNetwork(context)?2:0);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Clears the network-pause marker on every node; a null list throws and is caught, leaving
	 * modes as they were.
	 */
	protected void resetTaskModes(){
		try {
			TransNode[] tasks = FileTask.getInstance().list();
			int length = tasks.length;
			for(int i = 0; i < length; i++){
				tasks[i].mode = FileNode.Type.all;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Empties the timestamp, item-count, per-type and path caches; listeners stay registered.
	 */
	public void clearCache(){
		if(null != fileTimestamps)
			fileTimestamps.clear();
		if (null != downloadItems)
			downloadItems.clear();
		if (null != uploadItems)
			uploadItems.clear();
		if (null != itemsByType)
			itemsByType.clear();
		if(null != itemsByPath)
			itemsByPath.clear();
	}
	
	private TransferTaskManager(Context context) {
		this.context = context;
	}
	
	/**
	 * 未开启仅WIFI传输或当前处于WIFI环境时允许传输
	 */
	protected boolean canTransfer() {
		return !NetworkUtil.getTransWifi() || NetworkUtil.isWifi(context);
	}
	
	
	/**
	 * Returns the live map, so callers see and can change the manager's own state.
	 */
	public Map<Integer, List<TransferTask>> getItemsByType() {
		return itemsByType;
	}

	public void putItemsByType(Integer type, List<TransferTask> downloads) {
		itemsByType.put(type, downloads);
	}   

	public void setReloading(boolean reloading){
		this.reloading = reloading;
	}

}
