package com.chinamobile.mcloud.sdk.album.main.base;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;

import com.chinamobile.mcloud.common.base.tabpresenter.ITabPresenter;
import com.chinamobile.mcloud.common.entity.FileBase;
import com.chinamobile.mcloud.common.util.DateUtil;
import com.chinamobile.mcloud.common.util.log.LogUtil;
import com.chinamobile.mcloud.common.view.McloudToast;
import com.chinamobile.mcloud.sdk.album.base.AlbumBackupBaseActivity;
import com.chinamobile.mcloud.sdk.album.main.observer.ObserverManager;
import com.chinamobile.mcloud.sdk.album.main.folder.BackupDataManager;
import com.chinamobile.mcloud.sdk.album.main.view.AlbumBackupDisplayWidgetController;
import com.chinamobile.mcloud.sdk.album.viewer.ImageAndVideoViewer;
import com.huawei.tep.utils.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

public abstract class AlbumBackupBaseTabPresenter implements
		ITabPresenter,BackupDataManager.DataCallback,AlbumBackupDisplayWidgetController.ControllerListener{
	private static final String TAG = "AlbumBackupBaseTabPresenter";
	private int deletePosition = 0;// 记录下界面位置
	private ArrayList<String> deletedContentIds;
	protected int fileType;
	
	public boolean isFetched;

	protected ArrayList<FileBase> displayList;
	public static ArrayList<FileBase> pictureList;
	public static ArrayList<FileBase> videoList;

	private int selectedCount;

	public final Context context;
	private RefreshListener refreshListener;

	private AlbumTransReceiver transReceiver;
	public BackupDataManager loader;
	public AlbumBackupDisplayWidgetController displayWidget;
	public IntentFilter intentFilter;
	public Handler handler;

	public AlbumBackupBaseTabPresenter(Context context) {
		this.context = context;
		
		transReceiver = new AlbumTransReceiver();
		handler = new Handler(Looper.getMainLooper());

		pictureList = new ArrayList<FileBase>();
		videoList = new ArrayList<FileBase>();
		displayList = new ArrayList<FileBase>();
		initComponents();
		initSubView();
		requestData2(fileType,false);

	}

	public void initComponents() {
		loader = new BackupDataManager(context, this);
		displayWidget = new AlbumBackupDisplayWidgetController(context, this);
	}


	public void requestData2(int fileType,boolean isLoadMore) {
		if (!isLoadMore) {isFetched = false;}
		Logger.i(TAG, "requestData() isLoadMore: " + isLoadMore);
		loader.loadFiles(fileType, isLoadMore);
		if(refreshListener!=null){
			refreshListener.onRefresh();
		}
				
	}

	@Override
	public void onShow() {
		if (intentFilter == null) {
			intentFilter = new IntentFilter();
			intentFilter.addAction("action_trans_success_send");
			intentFilter
					.addAction("action_delete_image_and_video_back");
			intentFilter
					.addAction("open_image_and_video_viewer_action");
		}
		LocalBroadcastManager.getInstance(context).registerReceiver(
				transReceiver, intentFilter);
		ObserverManager.getInstance().notifyProgress(selectedCount);
	}

	@Override
	public void onHide() {
		LocalBroadcastManager.getInstance(context).unregisterReceiver(
				transReceiver);
	}

	@Override
	public View getView() {
		return displayWidget.getView();
	}

	@Override
	public void onFilesLoaded(int fileType,boolean isFetched, ArrayList<FileBase> realList) {
		updateCachedList(fileType,realList);
		if (null != realList) {
			Logger.i(TAG, "requestData onSuccess: fileType:  " + fileType + "realList Size: "
					+ realList.size()+"  isFetched;"+isFetched);
			buildDisplayList(realList);
			displayWidget.setDatas(fileType, displayList);
		}
		displayWidget
				.setLoadingDone(1000);
		displayWidget.stopRefresh(6);
		displayWidget.stopLoadMore(isFetched ? 7 : 3);
		ObserverManager.getInstance().notifyStop();
		ObserverManager.getInstance().notifyStop();
	}

	// 1：图片，3：视频
	private void updateCachedList(int fileType, ArrayList<FileBase> list) {
		switch (fileType) {
		case 1:
			if (pictureList == null || list == null) {
				return;
			}
			pictureList.clear();
			pictureList.addAll(list);
			break;
		case 3:
			if (videoList == null || list == null) {
				return;
			}
			videoList.clear();
			videoList.addAll(list);
			break;
		}
	}
	
	@Override
	public void onFilesAppended(int fileType, boolean isFetched,
			ArrayList<FileBase> realList) {
		updateCachedList(fileType,realList);
		Logger.i(TAG, "requestData onError");
		if (null != realList) {
			Logger.i(TAG, "requestData onSuccess: fileType:  " + fileType +  "  isFetched;"+this.isFetched);
			buildDisplayList(realList);
			displayWidget.setDatas(fileType, displayList);
		}
		displayWidget
				.setLoadingDone(1002);
		displayWidget.stopRefresh(4);
		displayWidget.stopLoadMore(4);
	}

	@Override
	public void onDeleted(int deletePosition) {
		displayWidget.setLoadingDone(1001);
	}
	

	private void removeDeletedItems(ArrayList<FileBase> realList,
			ArrayList<String> deletedItems) {
		if (realList == null || deletedItems == null) {
			return;
		}
		for (String contentId : deletedItems) {
			Iterator<FileBase> it = realList.iterator();
			while (it.hasNext()) {
				FileBase record = it.next();
				if(record.getContentID().equals(contentId)){
					it.remove();
					break;
				}
			}
		}
	}


	@Override
	public void onRefresh() {
		requestData2(fileType,false);
	}

	@Override
	public void onLoadMore() {
		requestData2(fileType,true);
	}

	@Override
	public void onClickImage(int position) {
		if(AlbumBackupBaseActivity.selectMode !=0) {
			LogUtil.d(TAG, "onClickImage");
			return;
		}
		openImageViewer(position);
	}

	@Override
	public void onClickDate(int position) {
	}

	private void toggleSelect(FileBase fb) {
		switch (fb.getSelectMode()) {
			case 0:
			case 1:
				fb.setSelectMode(2);
				selectedCount++;
				break;
			case 2:
				fb.setSelectMode(1);
				selectedCount--;
				break;
			default:
				LogUtil.d(TAG,"selectFileBase");
		}
	}

	public void setSelectMode(int selectMode) {
		displayWidget.setSelectMode(selectMode);
	}

	private void openImageViewer(int position) {
		position = realPosition(position);
		boolean canOpen = true;
		if(fileType == 3
				&&videoList != null && videoList.size() > 0
				&& position>=0 && position< videoList.size()){
			FileBase fb = videoList.get(position);
			if(fb == null){
				return;
			}
			if(TextUtils.isEmpty(fb.getLocalPath())){
				canOpen = !isConverting(fb);
			}else{
				String localPath = fb.getLocalPath()+fb.getName();
				File video = new File(localPath);
				if(!video.exists()){
					canOpen = !isConverting(fb);
				}
			}
		}
		if(canOpen){
			Bundle extras = new Bundle();
			extras.putInt("fileType", fileType);
			extras.putInt("filebase_list_position", position);
			ImageAndVideoViewer.start((Activity)context, extras,"ALBUMBACKUPBASETABPRESENTER_ACTION");
			
		}
	}
	private boolean isConverting(FileBase fb){
		boolean isConverting = true;
		if(!TextUtils.isEmpty(fb.getPresentURL())
				||!TextUtils.isEmpty(fb.getPresentHURL())
				||!TextUtils.isEmpty(fb.getPresentLURL())){
			isConverting = false;
		}
		if(isConverting){
			McloudToast.showToast(context, "正在转码中,请稍后再试...");
		}
		return isConverting;
	}

	private int realPosition(int position) {
		int result = position;
		for (int i = 0; i < position; i++)
			if (displayList.get(i).viewType == 1)
				result--;
		return result;
	}

	public class AlbumTransReceiver extends BroadcastReceiver {
		boolean isOpeningFile = false;
		boolean needUpdateAll = false;

		@Override
		public void onReceive(Context context, Intent intent) {
			if ("open_image_and_video_viewer_action"
					.equals(intent.getAction())) {
				Logger.i(TAG,"receive a OPEN_IMAGE_AND_VIDEO_VIEWER_ACTION message");
				isOpeningFile = true;
			}

			if ("action_delete_image_and_video_back".equals(intent
					.getAction())) {
				Logger.i(TAG,
						"receive a ACTION_DELETE_IMAGE_AND_VIDEO_BACK message");
				boolean isDelete = intent.getBooleanExtra("is_delete", false);
				if (isDelete) {
					deletePosition = intent.getIntExtra("front_delete_position", 0);
					deletedContentIds = (ArrayList<String>) intent.getSerializableExtra("delete_contentid_list");

					ArrayList<FileBase> list = fileType == 1?pictureList:videoList;
					removeDeletedItems(list, deletedContentIds);
					buildDisplayList(list);
					handler.post(new Runnable() {
						@Override
						public void run() {
							displayWidget.setDatas(fileType, displayList);
						}
					});
				}
				isOpeningFile = false;
				if (needUpdateAll) {
					Logger.i(TAG,  "ACTION_DELETE_IMAGE_AND_VIDEO_BACK isNeedToUpdateAll: " + needUpdateAll);
					handler.post(delayedRefreshTask);
					needUpdateAll = false;
				}else{
					Logger.i(TAG, "ACTION_DELETE_IMAGE_AND_VIDEO_BACK isNeedToUpdateAll: " + needUpdateAll);
					if (isDelete){
						handler.post(delayedDeleteTask);
					}
				}
			}
			if ("action_trans_success_send".equals(intent.getAction())) {
				Logger.i(TAG,
						"receive a ACTION_TRANS_SUCCESS_SEND message isOpenningFile:"
								+ isOpeningFile);
				needUpdateAll = true;
				if (!isOpeningFile) {
					handler.post(delayedRefreshTask);
				}
			}
		}
	}

	public abstract void initSubView();
	
	private final long refreshDelay = 1000;

	private long lastRequestTime = 0;

	private boolean requestPending = false;
	
	// 限制请求频率，一秒内最多请求一次，其余延后执行
	private Runnable delayedRefreshTask = new Runnable() {

		@Override
		public void run() {
			if (System.currentTimeMillis() - lastRequestTime > refreshDelay) {
				Logger.i(TAG, "requestDataAfterUploadRunnable requestData  -> " + fileType);
				requestData2(fileType,false);
				lastRequestTime = System.currentTimeMillis();
				requestPending = false;
			} else {
				if (!requestPending) {
					handler.postDelayed(delayedRefreshTask,
							refreshDelay);
					requestPending = true;
				}
			}
		}
	};
	
	private Runnable delayedDeleteTask = new Runnable() {

		@Override
		public void run() {
			if (System.currentTimeMillis() - lastRequestTime > refreshDelay) {
				Logger.i(TAG, "requestDataAfterUploadRunnable requestData  -> " + fileType);
				loader.onItemDeleted(deletePosition);
				lastRequestTime = System.currentTimeMillis();
				requestPending = false;
			} else {
				if (!requestPending) {
					handler.postDelayed(delayedDeleteTask,
							refreshDelay);
					requestPending = true;
				}
			}
		}
	};
	
	protected void buildDisplayList(ArrayList<FileBase> realList) {
		String currentDate = "";
		displayList.clear();
		if (displayList.size() > 0)
			currentDate = DateUtil.displayDate(displayList
					.get(displayList.size() - 1).getUpdateTime());
		for (int i = 0; i < realList.size(); i++) {
			if (TextUtils.isEmpty(currentDate)
					|| !currentDate.equals(DateUtil.displayDate(realList.get(i)
							.getUpdateTime()))) {
				currentDate = DateUtil.displayDate(realList.get(i)
						.getUpdateTime());
				FileBase date = new FileBase();
				date.viewType = 1;
				date.date = currentDate;
				displayList.add(date);
			}
			realList.get(i).date = DateUtil.displayDate(realList.get(i)
					.getUpdateTime());
			displayList.add(realList.get(i));
		}
	}
	

	public static interface RefreshListener{
		void onRefresh();
	}

	public void resetSelectedCount() {
		selectedCount = 0;
	}

	public void reloadData() {
		loader.loadFiles(fileType, false);
	}
	public void setRefreshListener(RefreshListener listener){
		this.refreshListener = listener;
	}

}
