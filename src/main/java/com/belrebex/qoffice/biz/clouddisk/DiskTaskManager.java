/*
 * Keeps process-wide bookkeeping for cloud disk transfers. It holds the in-flight download Calls
 * keyed by URL, so that a download can be cancelled from elsewhere. It also holds two task queues:
 * one for disk file upload tasks keyed by upload URL, and one for group file upload tasks keyed by
 * preSign. Adding a task puts it into its map and its queue together, and removal takes it out of
 * both only while that queue reports it is not active. The refresh methods ask the repositories to
 * stop work while a queue is active and ignore the outcome.
 */
package com.belrebex.qoffice.biz.clouddisk;

import android.text.TextUtils;

import com.zendarel.clouddisk.CloudDiskManagerImpl;
import com.belrebex.component.AppContext;
import com.zendarel.upload.DiskFileUploadTask;
import com.zendarel.upload.GroupFileUploadTask;
import com.zendarel.upload.SerialTaskManager;
import com.zendarel.upload.TaskManager;
import com.belrebex.base.core.utils.RxSchedulers;
import com.belrebex.qoffice.biz.clouddisk.model.DiskFileInfoVo;

import io.reactivex.observers.DisposableCompletableObserver;
import io.reactivex.observers.DisposableObserver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import okhttp3.Call;

public class DiskTaskManager {

    /**
     * A lazy singleton without locks. If two threads race, both build an instance, compareAndSet
     * lets exactly one of them win, and the loser loops round and returns the winner's.
     */
    private static final AtomicReference<DiskTaskManager> instance = new AtomicReference<>();

    public static DiskTaskManager getInstance() {
        for (; ; ) {
            DiskTaskManager instance = DiskTaskManager.instance.get();
            if (instance != null) {
                return instance;
            }

            instance = new DiskTaskManager();
            if (DiskTaskManager.instance.compareAndSet(null, instance)) {
                return instance;
            }
        }
    }

    private DiskTaskManager() {
    }

    /**
     * Read and changed only inside synchronized (downloadCalls), because FileDownloader registers
     * and removes calls from within its subscribe method while cancelDownload can be called from
     * elsewhere.
     */
    private HashMap<String, Call> downloadCalls = new HashMap<>();

    /**
     * Keyed by uploadUrl. A key that is already present blocks a second task for the same URL.
     */
    private HashMap<String, DiskFileUploadTask> uploadTasks = new HashMap<>();
    private HashMap<String, GroupFileUploadTask> callbacks = new HashMap<>();

    private TaskManager uploadQueue = new SerialTaskManager();

    private TaskManager callbackQueue = new SerialTaskManager();

    public void refreshUploadQueue() {
        // A stop is requested only while the queue is active; an idle queue is left as it is.
        // Completion and errors are both ignored.
        if (uploadQueue == null || uploadQueue.isActive()) {
            AppContext.getInstance().getCloudDiskRepository().stopTasks()
                    .compose(RxSchedulers.completableIoToMain())
                    .subscribe(new DisposableCompletableObserver() {
                        @Override
                        public void onComplete() {
                        }

                        @Override
                        public void onError(Throwable e) {
                        }
                    });
        }
    }

    public void refreshCallbackQueue() {
        if (callbackQueue == null || callbackQueue.isActive()) {
            AppContext.getInstance().getGroupSpaceFileRepository().stopAllUploads()
                    .compose(RxSchedulers.completableIoToMain())
                    .subscribe(new DisposableCompletableObserver() {
                        @Override
                        public void onComplete() {
                        }

                        @Override
                        public void onError(Throwable e) {
                        }
                    });
        }
    }


    /**
     * 注册回调函数
     */
    public void registerCallback(String preSign, GroupFileUploadTask groupFileUploadTask) {
        // put replaces any earlier task stored under the same preSign in the map, while addTask
        // appends the new task to the queue.
        callbacks.put(preSign, groupFileUploadTask);
        callbackQueue.addTask(groupFileUploadTask);
    }

    /**
     * 取消下载
     *
     * @param fileUrl 下载地址
     */
    public void cancelDownload(String fileUrl) {
        // Cancels the call if one is registered and then forgets the URL, in one locked step. The
        // downloader then stops reporting progress because getDownloadCall returns null, and its
        // read loop aborts because call.isCanceled is true.
        synchronized (downloadCalls) {
            Call call = downloadCalls.get(fileUrl);
            if (call != null) {
                call.cancel();
            }
            downloadCalls.remove(fileUrl);
        }
    }

    public void putDownloadCall(String fileUrl, Call call) {
        synchronized (downloadCalls) {
            downloadCalls.put(fileUrl, call);
        }
    }

    public void removeDownloadCall(String fileUrl) {
        synchronized (downloadCalls) {
            downloadCalls.remove(fileUrl);
        }
    }

    public Call getDownloadCall(String fileUrl) {
        synchronized (downloadCalls) {
            return downloadCalls.get(fileUrl);
        }
    }

    /**
     * 移除上传任务
     */
    public void removeUploadTask(DiskFileInfoVo fileInfo, boolean saveToDB) {
        // The task leaves the queue and the map only while the queue is inactive. Otherwise it
        // stays registered, though the database record is still deleted when saveToDB is true.
        if (!uploadQueue.isActive() && uploadTasks.get(fileInfo.uploadUrl) != null) {
            uploadQueue.removeTask(uploadTasks.get(fileInfo.uploadUrl));
            uploadTasks.remove(fileInfo.uploadUrl);
        }
        if (saveToDB) {
            AppContext.getInstance().getCloudDiskRepository().deleteFile(fileInfo)
                    .compose(RxSchedulers.completableIoToMain())
                    .subscribe(new DisposableCompletableObserver() {
                        @Override
                        public void onComplete() {
                        }

                        @Override
                        public void onError(Throwable e) {
                        }
                    });
        }
    }

    public void enqueueUploads(List<DiskFileInfoVo> fileList) {
        for (DiskFileInfoVo file : fileList) {
            // Files with no upload URL, or whose URL already has a task, are skipped, so a
            // repeated call with the same list adds nothing.
            if (!TextUtils.isEmpty(file.uploadUrl) && uploadTasks.get(file.uploadUrl) == null) {
                DiskFileUploadTask task = new DiskFileUploadTask(file);
                uploadTasks.put(file.uploadUrl, task);
                uploadQueue.addTask(task);
            }
        }
    }

    /**
     * Enqueue a single file for upload.
     *
     * @return the created upload task, or null if it has no upload URL or is already queued
     */
    public DiskFileUploadTask enqueueUpload(DiskFileInfoVo diskFileInfoVo) {
        if (!TextUtils.isEmpty(diskFileInfoVo.uploadUrl)
                && uploadTasks.get(diskFileInfoVo.uploadUrl) == null) {
            DiskFileUploadTask task = new DiskFileUploadTask(diskFileInfoVo);
            uploadTasks.put(diskFileInfoVo.uploadUrl, task);
            uploadQueue.addTask(task);
            return task;
        }
        return null;
    }


    public void uploadNewFile(long orgId, int shareType, long shareId, long id, String key, String url, boolean isReUpload) {

        // localPath is taken from the url argument and name from key. The details fetched for this
        // draft are what gets enqueued, and a fetch error drops the upload silently.
        DiskFileInfoVo vo = new DiskFileInfoVo();
        vo.orgId = orgId;
        vo.shareType = shareType;
        vo.shareId = shareId;
        vo.localPath = url;
        vo.name = key;
        vo.dirId = id;

        CloudDiskManagerImpl cloudDiskManager = new CloudDiskManagerImpl();
        cloudDiskManager.getFileDetail(vo)
                .compose(RxSchedulers.ioToMainTransformer())
                .subscribeWith(new DisposableObserver<DiskFileInfoVo>() {
                    @Override
                    public void onNext(DiskFileInfoVo diskFileInfoVo) {
                        List<DiskFileInfoVo> uploads = new ArrayList<>();
                        uploads.add(diskFileInfoVo);
                        enqueueUploads(uploads);
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }


    public DiskFileUploadTask getUploadTask(String uploadUrl) {
        if (uploadTasks.get(uploadUrl) != null) {
            return uploadTasks.get(uploadUrl);
        }
        return null;
    }

    public void unregisterCallback(String preSign) {
        // The same rule as removeUploadTask applies: nothing is removed while the callback queue
        // is active.
        if (!callbackQueue.isActive() && callbacks.get(preSign) != null) {
            callbackQueue.removeTask(callbacks.get(preSign));
            callbacks.remove(preSign);
        }
    }

    public GroupFileUploadTask getCallback(String preSign) {
        return callbacks.get(preSign);
    }
}
