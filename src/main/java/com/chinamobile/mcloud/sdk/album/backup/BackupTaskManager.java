package com.chinamobile.mcloud.sdk.album.backup;

import android.content.Context;
import android.media.ExifInterface;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.WorkerThread;
import android.text.TextUtils;

import com.chinamobile.mcloud.base.api.patch.utils.FileUtil;
import com.chinamobile.mcloud.common.db.autosync.bean.LocalFileInfo;
import com.chinamobile.mcloud.common.db.autosync.db.LocalFileTable;
import com.chinamobile.mcloud.common.entity.FileBase;
import com.chinamobile.mcloud.common.module.netstate.NetBus;
import com.chinamobile.mcloud.common.module.netstate.NetCompat;
import com.chinamobile.mcloud.common.module.taskscheduler.TaskScheduler;
import com.chinamobile.mcloud.common.module.taskscheduler.callback.Observer;
import com.chinamobile.mcloud.common.module.taskscheduler.callback.Task;
import com.chinamobile.mcloud.common.module.taskscheduler.schedule.Schedulers;
import com.chinamobile.mcloud.common.util.DateUtil;
import com.chinamobile.mcloud.common.util.FileUtils;
import com.chinamobile.mcloud.common.util.StringUtils;
import com.chinamobile.mcloud.common.util.log.LogUtil;
import com.chinamobile.mcloud.common.util.preference.Preferences;
import com.chinamobile.mcloud.sdk.album.sync.backup.syncdir.SyncDirManager;
import com.chinamobile.mcloud.sdk.album.watch.FileObserverManager;
import com.chinamobile.mcloud.sdk.album.backup2.BackupListener;
import com.chinamobile.mcloud.sdk.album.progress.BackupProgress;
import com.chinamobile.mcloud.sdk.album.progress.BackupState;
import com.huawei.mcs.base.constant.McsParam;
import com.huawei.mcs.cloud.trans.base.constant.TransConstant;
import com.huawei.mcs.cloud.trans.node.TransNode;
import com.huawei.mcs.custom.trans.BakTask;
import com.huawei.tep.utils.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class BackupTaskManager {

    private static final String LOG_TAG = "BackupTaskManager";
    private static volatile BackupTaskManager instance;

    private Context context;
    private BackupProgress progress;
    private long lastProgressTime = 0;
    private static final int PROGRESS_INTERVAL_MS = 700;

    private final int ACTION_START = 0;
    private final int ACTION_RESUME = 1;
    private final int ACTION_CANCEL = 2;
    private final int ACTION_STOP = 3;

    private boolean autoBackupActive;
    private Handler mainHandler;
    private Runnable checkTask;
    private Runnable backupTask;

    private Timer timer;
    private TimerTask timerTask;
    private List<String> pendingPaths;

    private List<String> backupDirs = new ArrayList<>();


    private BackupTaskManager(Context ctx) {
        this.context = ctx.getApplicationContext();
        initialize();
    }

    /**
     * 初始化
     */
    private void initialize() {
        SyncDirManager.getInstance().load(context);
        String customDirs = Preferences.getInstance(context).optAlbum().getCustomDirs();
        List<String> localPathList = null;
        if (!TextUtils.isEmpty(customDirs)) {
            localPathList = Arrays.asList(customDirs.split(";"));
        }
        if (localPathList == null || localPathList.size() <= 0) {
            localPathList = new ArrayList<>();
            localPathList.addAll(SyncDirManager.getInstance().getLocalPaths(""));
            localPathList.addAll(SyncDirManager.getInstance().getLocalPaths(""));
        }
        if (localPathList != null && localPathList.size() > 0) {
            backupDirs.addAll(localPathList);
        }
        mainHandler = new Handler(Looper.getMainLooper());

        pendingPaths = new ArrayList<>();
        progress = new BackupProgress();
        BakTask.getInstance().init(this, new BackupTaskCallBack(context));
        startTimers();
        registerNetListener();
    }

    private void registerNetListener() {
        NetBus.getInstance().addListener(new NetBus.OnNetListener() {
            @Override
            public void onNetChange(int netType) {
                if (netType >= 2) {
                    // 判断是否开启自动上传
                    if (Preferences.getInstance(context).optAlbum().getIsAutoBackup() && isNetworkAllowed()) {
                        if (BackupState.getInstance().getState() == 4) {
                            BackupTaskManager.getInstance(context).resumeBackup();
                        } else {
                            BackupTaskManager.getInstance(context).startBackup();
                        }
                        return;
                    }
                    if (BackupState.getInstance().getState() == 2 && !isNetworkAllowed()) {
                        BackupTaskManager.getInstance(context).cancelBackup();
                    }
                } else {
                    if (BackupState.getInstance().getState() == 2) {
                        BackupTaskManager.getInstance(context).cancelBackup();
                    }
                }
            }
        });
    }

    /**
     * 启动定时器
     */
    private void startTimers() {

        // 定时任务
        timerTask = new TimerTask() {
            public void run() {
                if (!autoBackupActive) return;
                mainHandler.removeCallbacks(checkTask);
                mainHandler.post(checkTask);
            }
        };

        checkTask = new Runnable() {
            @Override
            public void run() {
                // 在主线程中判断状态，在 io 线程中处理结果
                TaskScheduler.create(new Task<Boolean>() {
                    @Override
                    public Boolean run() {
                        if (BackupState.getInstance().isActive()) {
                            mainHandler.removeCallbacks(checkTask);
                            mainHandler.postDelayed(checkTask, 600 * 1000);
                            return false;
                        }
                        boolean needBackup = canAutoBackup();
                        if (canAutoBackup()) {
                            BackupState.getInstance().setState(2);
                        }
                        return needBackup;
                    }
                })
                .subscribeOn(Schedulers.mainThread())
                .observeOn(Schedulers.io())
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onNext(@NonNull Boolean needBackup) {
                        onResult(needBackup);
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    public void onResult(@NonNull Boolean needBackup) {
                        if (needBackup) {
                            startBackup();
                        }
                    }
                });
            }
        };

        backupTask = new Runnable() {
            @Override
            public void run() {
                // 在主线程中判断状态，在 io 线程中处理结果
                TaskScheduler.create(new Task<Boolean>() {
                    @Override
                    public Boolean run() {
                        if (BackupState.getInstance().isActive()) {
                            mainHandler.removeCallbacks(backupTask);
                            mainHandler.postDelayed(backupTask, 60*1000);
                            return false;
                        }
                        boolean needBackup = false;
                        if (canAutoBackup()) {
                            int count = BackupFileScanner.countFiles(context, true, backupDirs, getRootCatalogId());
                            needBackup = (count > 0);
                        }
                        if (needBackup) {
                            BackupState.getInstance().setState(2);
                        }
                        return needBackup;
                    }
                })
                .subscribeOn(Schedulers.mainThread())
                .observeOn(Schedulers.io())
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onNext(@NonNull Boolean needBackup) {
                        onResult(needBackup);
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    public void onResult(@NonNull Boolean needBackup) {
                        if (needBackup) {
                            BakTask.getInstance().init(this, new BackupTaskCallBack(context));
                            BackupFileScanner.addFiles(context, true, backupDirs, getRootCatalogId());
                        }
                    }
                });
            }
        };
        timer = new Timer();
        timer.schedule(timerTask, 600 * 1000, 6 * 3600 * 1000);
    }

    /**
     * 开启自动备份
     */
    private void enableAutoBackup() {
        if (!Preferences.getInstance(context).optAlbum().getIsAutoBackup()) return;
        autoBackupActive = true;
    }

    /**
     * 取消自动备份
     */
    private void disableAutoBackup() {
        autoBackupActive = false;
        mainHandler.removeCallbacks(checkTask);
        mainHandler.removeCallbacks(backupTask);
    }

    public boolean canAutoBackup() {
        return Preferences.getInstance(context).optAlbum().getIsAutoBackup()
                // 当前网络类型判断
                && isNetworkAllowed()
                // 正处于备份中，也不能
                && !BackupState.getInstance().isActive();
    }

    /**
     * 判断是否允许备份
     * 如果用户设置只在WiFi情况下上传，但是当前没有WiFi，也不执行备份
     *
     * @return
     */
    public boolean isNetworkAllowed() {
        return !Preferences.getInstance(context).optAlbum().getIsWifiOnly()
                // 判断是否为 WiFi 连接
                || NetCompat.getStatus() >= 3;
    }

    /**
     * 获取 TaskManager 实例
     *
     * @param ctx Context
     * @return BackupTaskManager
     */
    public static BackupTaskManager getInstance(Context ctx) {
        if (instance == null) {
            synchronized (BackupTaskManager.class) {
                if (instance == null) {
                    instance = new BackupTaskManager(ctx);
                }
            }
        }
        return instance;
    }

    public void setBackupDirs(List<String> backupDirs) {
        this.backupDirs.clear();
        if (backupDirs != null && backupDirs.size() > 0) {
            this.backupDirs.addAll(backupDirs);
        }
    }

    /**
     * 获取备份路径中的相片个数
     */
    @WorkerThread
    public int countPendingFiles() {
        return BackupFileScanner.collectFilePaths(backupDirs, getRootCatalogId()).size();
    }

    /**
     * 获取待备份相片个数
     */
    @WorkerThread
    public int countFilesToBackup() {
        return BackupFileScanner.countFiles(context, true, backupDirs, getRootCatalogId());
    }

    /**
     * 查找待备份路径中最新的文件路径
     * @return
     */
    @WorkerThread
    public String getOldestFilePath() {
        return BackupFileScanner.findLatestFilePath(backupDirs,getRootCatalogId());
    }

    /**
     * 开启备份
     */
    public void startBackup() {
        // 开始备份
        TaskScheduler.executeTask(new Runnable() {
            @Override
            public void run() {
                runAction(ACTION_START);
            }
        });
    }

    /**
     * 恢复备份
     */
    public void resumeBackup() {
        BackupState.getInstance().setState(2);
        TaskScheduler.executeMain(new Runnable() {
            @Override
            public void run() {
                BackupState.getInstance().getBackupDispatcher().notifyStart();
            }
        });
        // 开始备份
        TaskScheduler.executeTask(new Runnable() {
            @Override
            public void run() {
                runAction(ACTION_RESUME);
            }
        });
    }

    /**
     * 取消备份
     */
    public void cancelBackup() {
        TaskScheduler.create(new Task<Object>() {
            @Override
            public Object run() {
                runAction(ACTION_CANCEL);
                return true;
            }
        })
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.mainThread())
            .subscribe(new Observer<Object>() {
                @Override
                public void onNext(@NonNull Object res) {
                    TaskScheduler.postMainDelayed(new Runnable() {
                        @Override
                        public void run() {
                            BackupState.getInstance().setState(4);
                            BackupState.getInstance().getBackupDispatcher().notifyStop();
                        }
                    }, 1200);
                }

                @Override
                public void onError(Throwable e) {

                }
            });
    }

    /**
     * 停止备份
     */
    public void stopBackup() {
        TaskScheduler.executeTask(new Runnable() {
            @Override
            public void run() {
                runAction(ACTION_STOP);
            }
        });
    }

    /**
     * 重置备份（实例存在时）
     * @param clearDirInfo 是否删除本地文件记录
     */
    public static void resetBackupIfExists(boolean clearDirInfo) {
        if(instance == null) {
            return;
        }
        instance.resetBackup(clearDirInfo);
    }

    /**
     * 重置备份
     * @param clearDirInfo 是否删除本地文件记录
     */
    public void resetBackup(final boolean clearDirInfo) {
        BackupState.getInstance().setState(0);
        BackupState.getInstance().getBackupDispatcher().notifyStop();

        TaskScheduler.executeTask(new Runnable() {
            @Override
            public void run() {
                // 重置状态
                runAction(ACTION_STOP);
                progress = new BackupProgress();
                if (clearDirInfo) {
                    // 删除记录
                    LocalFileTable.deleteDirsByRootCatalogID(context, "");
                }
            }
        });
    }

    /**
     * 执行action
     * @param action
     */
    @WorkerThread
    private synchronized void runAction(int action) {
        switch (action) {
            case ACTION_START:
                SyncDirManager.getInstance().updateSyncState(context, true);
                FileObserverManager.getInstance().updatePathsWithContext(backupDirs, null, context);
                BakTask.getInstance().init(BackupTaskManager.this, new BackupTaskCallBack(context));
                BakTask.getInstance().forceCancel();
                BackupFileScanner.addNewFiles(context, backupDirs, getRootCatalogId());
                enableAutoBackup();
                break;
            case ACTION_RESUME:
                FileObserverManager.getInstance().updatePathsWithContext(backupDirs, null, context);
                BakTask.getInstance().init(BackupTaskManager.this, new BackupTaskCallBack(context));
                BakTask.getInstance().exec();
                enableAutoBackup();
                break;
            case ACTION_CANCEL:
                disableAutoBackup();
                FileObserverManager.getInstance().updatePaths(backupDirs);
                BakTask.getInstance().init(BackupTaskManager.this, new BackupTaskCallBack(context));
                BakTask.getInstance().cancel();
                break;
            case ACTION_STOP:
                SyncDirManager.getInstance().updateSyncState(context, false);
                disableAutoBackup();
                FileObserverManager.getInstance().updatePaths(backupDirs);
                BakTask.getInstance().init(BackupTaskManager.this, new BackupTaskCallBack(context));
                BakTask.getInstance().forceCancel();
                break;
        }
    }

    /**
     * 触发备份
     */
    public void triggerBackupCheck() {
        mainHandler.removeCallbacks(backupTask);
        mainHandler.post(backupTask);
    }

    /**
     * 判断路径是否支持备份，如果支持，则加入到任务队列
     *
     * @param path 文件路径
     */
    @Deprecated
    public void addPendingPath(String path) {
        if (TextUtils.isEmpty(path)) return;
        if (!BackupFileScanner.isMediaPath(path, getRootCatalogId())) return;
        if (pendingPaths.contains(path)) return;
        pendingPaths.add(path);

        // >>>>>>>>>>> delay 1min to collect all pendingPaths.
        mainHandler.removeCallbacks(backupTask);
        mainHandler.postDelayed(backupTask, 60 * 1000);
    }

    /**
     * 将路径加入备份
     *
     * @param path 文件路径
     */
    @Deprecated
    public void addBackupPath(String path) {
        if (TextUtils.isEmpty(path)) return;
        TaskScheduler.executeTask(new Runnable() {
            @Override
            public void run() {
                List<String> backupPaths = new ArrayList<>();
                backupPaths.add(path);
                BackupFileScanner.addNewFiles(context, backupPaths, "");
            }
        });
    }

    /**
     * 将路径加入备份
     *
     * @param path 文件路径
     */
    @Deprecated
    public void addBackupPathNow(String path) {
        if (TextUtils.isEmpty(path)) return;
        TaskScheduler.executeTask(new Runnable() {
            @Override
            public void run() {
                List<String> backupPaths = new ArrayList<>();
                backupPaths.add(path);
                BackupFileScanner.addNewFiles(context, backupPaths, "");
            }
        });
    }

    /**
     * 发送文件
     *
     * @param fileList 文件列表
     */
    private void submitBackupFiles(List<FileBase> fileList) {
        String[] paths = new String[fileList.size()];
        String[] createTimeList = new String[fileList.size()];
        String[] cloudTypeList = new String[fileList.size()];
        int index = 0;
        for (FileBase fileBase : fileList) {
            paths[index] = fileBase.getPath();
            createTimeList[index] = fileBase.getCreateTime();
            if (TextUtils.equals(fileBase.getFileType(), "local_picture")) {
                cloudTypeList[index] = "";
            } else {
                cloudTypeList[index] = "";
            }
            index++;
        }
        startBackupTask(cloudTypeList, paths, createTimeList, null, false, null);
    }

    /**
     * 提交到云端
     * @param paths 待备份文件
     */
    private void submitFileList(List<FileBase> paths) {
        submitBackupFiles(paths);
    }

    /**
     * 开始备份
     * @param cloudTypeList
     * @param pathList
     * @param createTimeList
     * @param rootCatalogId
     * @param resetTask
     * @param backupListener
     */
    private void startBackupTask(String[] cloudTypeList, String[] pathList, String[] createTimeList, String rootCatalogId,
                                 boolean resetTask, BackupListener<BackupProgress> backupListener) {
        progress = new BackupProgress();
        progress.setTotal(pathList.length);
        BakTask.getInstance().init(this, new BackupTaskCallBack(context));
        BakTask.getInstance().backupPhotosWithTime(cloudTypeList, pathList, createTimeList, rootCatalogId, TransConstant.Quality.original, resetTask);
        BakTask.getInstance().getSize();
        BakTask.getInstance().exec();
    }

    /**
     * 得到备份进度信息
     * @return
     */
    public BackupProgress getProgress() {
        return progress;
    }

    /**
     * 上传进度回调
     * @param node
     * @param mcsPamart
     */
    public void onTransProgress(TransNode node, McsParam mcsPamart) {
        if (BackupState.getInstance().getState() != 2) {
            return;
        }
        progress.setCurrentNode(node);
        // 合并进度
        progress.update(node, mcsPamart, false);
        // 主线程
        long now = System.currentTimeMillis();
        if (now - lastProgressTime >= PROGRESS_INTERVAL_MS || lastProgressTime == 0) {
            lastProgressTime = now;
            TaskScheduler.executeMain(new Runnable() {
                @Override
                public void run() {
                    BackupState.getInstance().getBackupDispatcher().notifyProgress(progress);
                }
            });
        }
    }

    /**
     * 广播暂停事件
     */
    /** Stops the uploads and waits for an allowed network. */
    public void waitForNetwork() {
        BakTask.getInstance().cancel();
        notifyBackupPaused();
    }

    public void notifyBackupPaused() {
        TaskScheduler.executeMain(new Runnable() {
            @Override
            public void run() {
                BackupState.getInstance().setState(4);
                BackupState.getInstance().getBackupDispatcher().notifyStop();
            }
        });
    }

    /**
     * 广播完成回调
     */
    public void notifyBackupFinished() {
        TaskScheduler.executeMain(new Runnable() {
            @Override
            public void run() {
                BackupState.getInstance().setState(0);
                BackupState.getInstance().getBackupDispatcher().notifyStop();
            }
        });
    }

    /**
     * 文件上传完成回调
     * @param node
     */
    public void onFileUploaded(TransNode node) {
        // 当状态发生变化，不做任何上报
        if (BackupState.getInstance().getState() != 2) {
            return;
        }
        progress.setCurrentNode(node);
        progress.addSuccess(node);
        // 当完成 100% 时，通知备份完成
        if (progress.getTotalProgress() >= 1) {
            TaskScheduler.executeMain(new Runnable() {
                @Override
                public void run() {
                    BackupState.getInstance().setState(0);
                    BackupState.getInstance().getBackupDispatcher().notifySuccess(progress);
                }
            });
        }
    }

    /**
     * 文件上传失败回调
     * @param node
     */
    public void onFileFailed(TransNode node) {
        // 当状态发生变化，不做任何上报
        if (BackupState.getInstance().getState() != 2) {
            return;
        }
        progress.setCurrentNode(node);
        progress.addFailure(node);
        // 当完成 100% 时，通知备份完成
        if (progress.getTotalProgress() >= 1) {
            TaskScheduler.executeMain(new Runnable() {
                @Override
                public void run() {
                    BackupState.getInstance().setState(0);
                    BackupState.getInstance().getBackupDispatcher().notifySuccess(progress);
                }
            });
        }
    }

    private String getRootCatalogId() {
        return "";
    }

    /**
     * 备份文件扫描
     */
    static class BackupFileScanner {
        /**
         * 添加新文件
         * @param context
         */
        @WorkerThread
        static void addNewFiles(Context context, List<String> dirInfo, String rootCatalogID) {
            addFiles(context, true, dirInfo, rootCatalogID);
        }

        /**
         * 添加文件
         * @param context
         * @param filter
         */
        @WorkerThread
        static void addFiles(Context context, boolean filter,  List<String> dirInfo, String rootCatalogID) {
            if (!BackupTaskManager.getInstance(context).isNetworkAllowed()) {
                return;
            }
            if(dirInfo == null) {
                LogUtil.d(LOG_TAG, "dirInfo == null");
                return;
            }

            if(StringUtils.isEmpty(rootCatalogID)) {
                LogUtil.e(LOG_TAG, "rootCatalogId is Empty "+dirInfo);
                return;
            }
            LogUtil.d(LOG_TAG, "addTaskAgain speend time ");
            long time1 = System.currentTimeMillis();
            HashSet<String> scannedFiles = collectFilePaths(dirInfo, rootCatalogID);
            Map<String, LocalFileInfo> localFileInfoMap = new HashMap<String, LocalFileInfo>();
            List<FileBase> pathsPicArray = new ArrayList<>(); // 图片
            List<FileBase> pathsVideoArray = new ArrayList<>(); // 视频
            ArrayList<LocalFileInfo> list = new ArrayList<>();
            try {
                localFileInfoMap = LocalFileTable.getAllToMap(context,rootCatalogID);
                for (String path :scannedFiles) {
                    if(!SyncDirManager.getInstance().isCatalogEnabled(rootCatalogID)) {
                        LogUtil.d(LOG_TAG, rootCatalogID + " is off");
                        break;
                    }
                    File file = new File(path);
                    if (!file.exists()){
                        continue;
                    }
                    if (filter) { // 判断文件是否已经加入数据库
                        LocalFileInfo fileInfo = localFileInfoMap.get(path);
                        if (fileInfo != null && fileInfo.getFileState() == 1) {// 已经备份过的文件就不再备份了
                            continue;
                        }
                        LocalFileInfo localFileInfo = new LocalFileInfo();
                        localFileInfo.setModifyTime(file.lastModified());
                        localFileInfo.setPath(path);
                        localFileInfo.setRootCatalogId("");
                        localFileInfo.setFileState(0);
                        list.add(localFileInfo);
                        addFileTask(context,rootCatalogID,pathsPicArray,pathsVideoArray,fileInfo,file,path);
                    }else {
                        addFileTask(context,rootCatalogID,pathsPicArray,pathsVideoArray,null,file,path);
                    }
                }
            } catch (Exception e) {
                LogUtil.e(LOG_TAG, "error:" + e.getMessage());
            }
            LogUtil.d(LOG_TAG, "add pathsPicArray size:" + pathsPicArray.size() + " pathsVideoArray size" + pathsVideoArray.size());
            List<FileBase> pathsArray = new ArrayList<>();
            if(pathsPicArray.size() + pathsVideoArray.size() > 0) {
                if(pathsPicArray.size()>0){
                    FileBase[] fileInfos = new FileBase[pathsPicArray.size()];
                    pathsPicArray.toArray(fileInfos);
                    Arrays.sort(fileInfos,new FileBaseComparator());
                    List<FileBase> picList = Arrays.asList(fileInfos);
                    pathsArray.addAll(picList);
                }
                if(pathsVideoArray.size()>0) {
                    FileBase[] fileInfos = new FileBase[pathsVideoArray.size()];
                    pathsVideoArray.toArray(fileInfos);
                    Arrays.sort(fileInfos,new FileBaseComparator());
                    List<FileBase> videoList = Arrays.asList(fileInfos);
                    pathsArray.addAll(videoList);
                }
                if(SyncDirManager.getInstance().isCatalogEnabled(rootCatalogID)) {
                    if("".equals(rootCatalogID)) {
                        BackupTaskManager.getInstance(context).submitBackupFiles(pathsArray);
                    }else {
                        BackupTaskManager.getInstance(context).submitFileList(pathsArray);
                    }
                }
            } else {
                // 备份完成的状态，此时无备份文件（可能已备份或其他原因）
                TaskScheduler.executeMain(new Runnable() {
                    @Override
                    public void run() {
                        BackupState.getInstance().setState(0);
                        BackupState.getInstance().getBackupDispatcher().notifySuccess(new BackupProgress());
                    }
                });
            }
            LogUtil.d(LOG_TAG, "addTaskAgain speend time " + (System.currentTimeMillis() - time1));
        }

        private static void addFileTask(Context context, String rootCatalogID, List<FileBase> pathsPicArray, List<FileBase> pathsVideoArray,
                                        LocalFileInfo fileInfo, File file, String path) {
            if (!isMediaPath(path, rootCatalogID)) return;
            if (fileInfo == null) {
                // 没有插入数据库的文件需要先插入数据库
                LocalFileTable.insertLocalFile(context, "", path, 0, file.lastModified());
                String createTime = null;
                try {
                    ExifInterface exif = new ExifInterface(file.getAbsolutePath());
                    createTime = exif.getAttribute(ExifInterface.TAG_DATETIME);
                    if (createTime == null || "".equals(createTime)) {
                        createTime = DateUtil.getDateToS(file.lastModified());
                    } else {
                        createTime = createTime.replace(":", "").replace(" ", "");
                        Long.valueOf(createTime);
                    }
                } catch (Exception e) {
                    createTime = DateUtil.getDateToS(file.lastModified());
                    LogUtil.e(LOG_TAG, e.getMessage());
                }
                createTime = createTime.replace(":", "").replace(" ", "");
                if (FileUtil.isVideoType(file.getAbsolutePath())) {
                    pathsVideoArray.add(new FileBase(path, "local_video", createTime));
                } else {
                    pathsPicArray.add(new FileBase(path, "local_picture", createTime));
                }
            } else if (fileInfo.getFileState() != 1) {
                // 插入数据库成功或是已经插入过的文件，但是没有备份的文件
                String createTime = null;
                try {
                    ExifInterface exif = new ExifInterface(file.getAbsolutePath());
                    createTime = exif.getAttribute(ExifInterface.TAG_DATETIME);
                    if (createTime == null || "".equals(createTime)) {
                        createTime = DateUtil.getDateToS(file.lastModified());
                    } else {
                        createTime = createTime.replace(":", "").replace(" ", "");
                        Long.valueOf(createTime);
                    }
                } catch (Exception e) {
                    createTime = DateUtil.getDateToS(file.lastModified());
                    e.printStackTrace();
                }
                createTime = createTime.replace(":", "").replace(" ", "");
                if (FileUtil.isVideoType(file.getAbsolutePath())) {
                    pathsVideoArray.add(new FileBase(path, "local_video", createTime));
                } else {
                    pathsPicArray.add(new FileBase(path, "local_picture", createTime));
                }
            }
        }

        static List<FileBase> collectFileBases(List<String> dirInfo, String rootCatalogID) {
            HashSet<String> filePaths = collectFilePaths(dirInfo, rootCatalogID);
            List<FileBase> fileBases = new ArrayList<>();
            for (String path : filePaths) {
                fileBases.add(new FileBase(path));
            }
            return fileBases;
        }


        @WorkerThread
        static int countFiles(Context context, boolean filter, List<String> dirInfo, String rootCatalogID) {
            if(dirInfo == null) {
                LogUtil.d(LOG_TAG, "dirInfo == null");
                return 0;
            }
            if(StringUtils.isEmpty(rootCatalogID)) {
                LogUtil.e(LOG_TAG, "rootCatalogId is Empty "+dirInfo);
                return 0;
            }
            HashSet<String> scannedFiles = collectFilePaths(dirInfo, rootCatalogID);
            Map<String, LocalFileInfo> localFileInfoMap = new HashMap<String, LocalFileInfo>();
            int count = 0;
            try {
                localFileInfoMap = LocalFileTable.getAllToMap(context,rootCatalogID);
                for (String path : scannedFiles) {
                    File file = new File(path);
                    if (!file.exists()){
                        continue;
                    }
                    if (filter) { // 判断文件是否已经加入数据库
                        LocalFileInfo fileInfo = localFileInfoMap.get(path);
                        if (fileInfo != null && fileInfo.getFileState() == 1) {// 已经备份过的文件就不再备份了
                            continue;
                        }
                        count++;
                    }else {
                        count++;
                    }
                }
            } catch (Exception e) {
                LogUtil.e(LOG_TAG, "error:" + e.getMessage());
            }
            return count;
        }

        // 获取各文件夹下媒体文件的absolutePath
        @NonNull
        static HashSet<String> collectFilePaths(@NonNull List<String> dirs, String rootCatalogID) {
            Logger.d(LOG_TAG, "load file paths start");
            HashSet<String> list = new HashSet<>(1000);
            long s = System.currentTimeMillis();
            for (String dir : dirs) {
                if (StringUtils.isNotEmpty(dir)) {
                    list.addAll(listMediaPaths(new File(dir), rootCatalogID));
                }
            }
            long e = System.currentTimeMillis();
            Logger.d(LOG_TAG, "load file paths end:" + (e - s));
            return list;
        }

        /**
         * 查找每个同步路径下，最新的文件
         * @param dirs
         * @param rootCatalogID
         * @return
         */
        @NonNull
        static String findLatestFilePath(@NonNull List<String> dirs, String rootCatalogID) {
            Logger.d(LOG_TAG, "load file paths start");
            ArrayList<File> fileList = new ArrayList<>();
            long s = System.currentTimeMillis();
            for (String filePath : dirs) {
                if (StringUtils.isEmpty(filePath)) continue;
                File file = new File(filePath);
                List<File> files = listMediaFiles(file, rootCatalogID);
                if (files != null && files.size() > 0)
                    fileList.add(files.get(0));
            }
            if (fileList.size() <= 0) {
                return "";
            }
            if (fileList.size() > 1) {
                // 同步文件夹下，根据修改日期，找出最新的一个文件
                Collections.sort(fileList, new Comparator() {
                    @Override
                    public int compare(Object o1, Object o2) {
                        return compareByModified((File)o1, (File)o2);
                    }

                    public int compareByModified(File o1, File o2) {
                        long c = 0;
                        c = o1.lastModified() - o2.lastModified();
                        if (c > 0) {
                            return -1;
                        } else if(c == 0) {
                            return 0;
                        } else {
                            return 1;
                        }
                    }
                });
            }
            long e = System.currentTimeMillis();
            Logger.d(LOG_TAG, "load file paths end:" + (e - s));
            //返回最新的值
            return fileList.get(0).getAbsolutePath();
        }

        @NonNull
        private static List<File> listMediaFiles(@NonNull File dir, String rootCatalogID) {
            List<File> list = new ArrayList<>();
            if (dir.isFile() && dir.length() > 0 && !dir.isHidden() && isMediaFile(dir, rootCatalogID)) { // 文件
                list.add(dir);
            }
            if (FileUtils.isHideFile(dir)) {
                LogUtil.d(LOG_TAG, "Skip hide file :" + dir.getAbsolutePath());
                return list;
            }
            File[] files = dir.listFiles();
            if (files == null) return list;
            for (File file : files) {
                if (file.length() > 0 && !file.isHidden() && isMediaFile(file, rootCatalogID)) {
                    list.add(file);
                }
            }
            //根据修改日期逆序排序
            Collections.sort(list, new Comparator() {
                @Override
                public int compare(Object o1, Object o2) {
                    return compareByModified((File)o1, (File)o2);
                }

                public int compareByModified(File o1, File o2) {
                    long c = 0;
                    c = o1.lastModified() - o2.lastModified();
                    if (c > 0) {
                        return -1;
                    } else if(c == 0) {
                        return 0;
                    } else {
                        return 1;
                    }
                }
            });
            return list;
        }

        @NonNull
        private static List<String> listMediaPaths(@NonNull File dir, String rootCatalogID) {
            List<String> list = new ArrayList<>();
            if (dir.isFile() && dir.length() > 0 && !dir.isHidden() && isMediaFile(dir, rootCatalogID)) { // 文件
                list.add(dir.getAbsolutePath());
            }
            if (FileUtils.isHideFile(dir)) {
                LogUtil.d(LOG_TAG, "Skip hide file :" + dir.getAbsolutePath());
                return list;
            }
            File[] files = dir.listFiles();
            if (files == null) return list;
            for (File file : files) {
                if (file.length() > 0 && !file.isHidden() && isMediaFile(file, rootCatalogID)) {
                    list.add(file.getAbsolutePath());
                }
            }
            return list;
        }

        static boolean isMediaFile(File file, String rootCatalogID) {

            // 从同步路径中扫描出的图片和视频
            boolean isValidImage = rootCatalogID.equals("") && FileUtil.isImageType(file.getAbsolutePath());
            boolean isValidVideo = rootCatalogID.equals("") && FileUtil.isVideoType(file.getAbsolutePath());
            return isValidImage || isValidVideo;
        }

        static boolean isMediaPath(String path, String rootCatalogID) {
            boolean isValidImage = rootCatalogID.equals("") && FileUtil.isImageType(path);
            boolean isValidVideo = rootCatalogID.equals("") && FileUtil.isVideoType(path);
            return isValidImage || isValidVideo;
        }
    }

}
