/*
 * Drives the auto-backup card. It reads the auto-backup preference and the shared BackupState,
 * pushes text, state and progress into a BackupProgressViewController, and reacts to that
 * controller's switch and retry clicks. Backup events arrive through a BackupProgressDataManager,
 * whose listener forwards them to the ProgressCallback methods here. syncViewState replays the
 * current BackupState through that same listener, so the card is redrawn without waiting for a new
 * event. Counts of files still to back up are computed off the main thread and delivered back on
 * it, and release() must be called to unregister the listener and stop the network monitor.
 */
package com.chinamobile.mcloud.sdk.album.widget.backup;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.View;

import com.chinamobile.mcloud.common.module.api.SimpleCallback;
import com.chinamobile.mcloud.common.module.taskscheduler.TaskScheduler;
import com.chinamobile.mcloud.common.module.taskscheduler.callback.Observer;
import com.chinamobile.mcloud.common.module.taskscheduler.callback.Task;
import com.chinamobile.mcloud.common.module.taskscheduler.schedule.Schedulers;
import com.chinamobile.mcloud.common.util.preference.Preferences;
import com.chinamobile.mcloud.common.util.preference.operation.OpAlbum;
import com.chinamobile.mcloud.common.view.dialog.AlertDialogFactory;
import com.huawei.mcs.base.constant.McsError;

import com.chinamobile.mcloud.sdk.album.backup.BackupTaskManager;
import com.chinamobile.mcloud.sdk.album.progress.BackupProgress;
import com.chinamobile.mcloud.sdk.album.progress.BackupState;

/**
 * 自动备份模块，用于管理整个备份模块的流程
 *
 */
public class AutoBackupPresenter
        implements BackupProgressDataManager.ProgressCallback,
        BackupProgressViewController.ViewListener {

    private final String logTag = "AutoBakPresenter";

    /**
     * 数据管理器
     */
    private BackupProgressDataManager dataManager;
    /**
     * 页面控制器
     */
    private BackupProgressViewController viewController;
    /**
     * 管理备份数据和管理状态
     */
    private OpAlbum albumPrefs;

    /**
     * 需要上下文，所以需要直接传进来
     */
    private Context context;

    /**
     * 网络监听器
     */
    private ConnectivityMonitor connectivityMonitor;

    /**
     * Bound to the main looper, so the delayed network-change runnable always executes on the UI
     * thread.
     */
    private Handler uiHandler;

    /**
     * Written only by onProgress; it holds the settled-item arithmetic of the latest event, and
     * currentPath is stored from the same event.
     */
    private int remainingCount;

    private String currentPath;

    /**
     * The init order matters: initPreferences creates albumPrefs and dataManager, and
     * initViewController immediately calls syncViewState, which reads both, so swapping them would
     * hit null fields.
     */
    public AutoBackupPresenter(Context context) {
        this.context = context;
        this.uiHandler = new Handler(Looper.getMainLooper());

        initPreferences();
        initViewController();
        initDataListener();
    }

    /**
     * 初始化网络切换监听
     */
    private void initDataListener() {
        connectivityMonitor = ConnectivityMonitor.create(context);
        connectivityMonitor.setListener(new ConnectivityMonitor.MonitorListener() {

            @Override
            public void onNetworkChanged(String network) {
                // Only a BackupState of 0 reacts to a network change; in every other state the
                // event is ignored.
                if (BackupState.getInstance().getState() == 0) {
                    // 稍微对UI显示延迟下
                    uiHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // The preference is read when the runnable fires, about one second
                            // later, so a switch flipped in between is respected: off shows the
                            // closed summary, on calls triggerBackupCheck.
                            if (!albumPrefs.getIsAutoBackup()) {
                                // 用户已经关闭了备份
                                showAutoBackupClosed();
                            } else {
                                BackupTaskManager.getInstance(context).triggerBackupCheck();
                            }
                        }
                    }, 999);
                }
            }
        });
        // Monitoring runs until release() stops it.
        connectivityMonitor.start();
    }

    /**
     * 初始化视图控制器，用于展示页面
     */
    private void initViewController() {
        // The controller gets this presenter as its ViewListener, then syncViewState fills it from
        // the current state before any backup event arrives.
        viewController = new BackupProgressViewController(context, this);
        syncViewState();
    }

    BackupProgressViewController getViewController() {
        return viewController;
    }

    public void refresh() {
        syncViewState();
    }

    /**
     * 显示可备份个数
     */
    public void promptUnbackedCount() {
        // No count prompt while a backup is active or auto-backup is on; in those cases the
        // progress callbacks drive the card instead.
        if (BackupState.getInstance().isActive() || albumPrefs.getIsAutoBackup()) {
            return;
        }
        queryUnbackedCount(context, new SimpleCallback<Integer>() {

            public void showUnbackedCount(@NonNull final Integer count) {
                // A positive count shows the oldest file's image at 0 percent with the count, e.g.
                // 12 gives "12项内容未备份"; zero shows the prompt to turn auto-backup on.
                if (count > 0) {
                    final String imgPath = BackupTaskManager.getInstance(context).getOldestFilePath();
                    viewController.setProgress(BackupProgressViewController.STATE_BACKUP, imgPath, 0);
                    viewController.setBottomTips(count + "项内容未备份");
                } else {
                    viewController.setBottomTips("让回忆永不丢失，开启自动备份！");
                }
            }

            @Override
            public void onSuccess(@NonNull Integer count) {
                showUnbackedCount(count);
            }

            @Override
            public void onError(McsError e) {
                Log.i(logTag, "onError: getAlbumNotCount 获取未备份数据出错");
            }
        });
    }

    /**
     * 同步视图状态
     */
    private void syncViewState() {
        // Maps BackupState to the listener callback that would have produced it, so the
        // presenter's own callbacks redraw the card; for example state 2 replays onProgress with
        // the task manager's current progress snapshot.
        BackupProgress backupProgress = BackupTaskManager.getInstance(context).getProgress();
        int backupState = BackupState.getInstance().getState();
        switch (backupState) {
            case 0:
                if (albumPrefs.getIsAutoBackup()) {
                    // With auto-backup on, state 0 is shown as a finished run with the current
                    // progress; with it off, as the closed summary.
                    dataManager.listener.onSuccess(backupProgress);
                } else {
                    showAutoBackupClosed();
                }
                break;

            case 2:
                dataManager.listener.onProgress(backupProgress);
                break;

            // onFinish goes through the data manager's network check, ending in onWaiting or
            // onPaused, or in no callback for any other check result.
            case 4:
                dataManager.listener.onFinish();
                break;

            // onError(null) reaches onBackupError, which shows the failed card; state 1 is also
            // what onBackupSuccess sets when every file failed.
            case 1:
                dataManager.listener.onError(null);
                break;

            default:
                break;
        }

        // Runs for every state, including those the switch skips; true makes the button read "开启",
        // so it offers the opposite of the current setting.
        boolean isOff = !albumPrefs.getIsAutoBackup();
        viewController.setSwitchText(isOff);
    }

    /**
     * 显示关闭自动备份的信息
     */
    private void showAutoBackupClosed() {
        viewController.setTopTips("自动备份已关闭", null);

        // The image path is read on the calling thread before the count query starts and is reused
        // when the count comes back.
        final String imgPath = BackupTaskManager.getInstance(context).getOldestFilePath();
        queryUnbackedCount(context, new SimpleCallback<Integer>() {
            public void showUnbackedCount(@NonNull final Integer count) {
                if (count > 0) {
                    viewController.setProgress(BackupProgressViewController.STATE_BACKUP, imgPath, 0);
                    viewController.setBottomTips(count + "项内容未备份");
                } else {
                    // With nothing left, the bar is set to the finished state instead of a
                    // zero-progress image.
                    viewController.setState(BackupProgressViewController.STATE_FINISH);
                    viewController.setBottomTips("让回忆永不丢失，开启自动备份！");
                }
            }

            @Override
            public void onSuccess(@NonNull Integer count) {
                showUnbackedCount(count);
            }

            @Override
            public void onError(McsError e) {
                Log.i(logTag, "onError: getAlbumNotCount 获取未备份数据出错");
            }
        });
    }

    /**
     * 初识化备份首选项数据
     */
    private void initPreferences() {
        albumPrefs = Preferences.getInstance(context).optAlbum();
        // The data manager registers its listener in its own constructor, so from here on backup
        // events reach this presenter.
        dataManager = new BackupProgressDataManager(context, this);
    }

    /**
     * Removes the BackupState listener and stops network monitoring; the view itself is left as
     * is.
     */
    public void release() {
        // 注销监听
        dataManager.unregisterListener();
        connectivityMonitor.stop();
    }

    public View getView() {
        return viewController.getView();
    }

    @Override
    public void onSwitchClick() {
        // Three cases: a running backup is stopped after confirmation and the setting cleared; an
        // idle backup with the setting on is turned off through toggleAutoBackup after
        // confirmation; with the setting off, toggleAutoBackup turns it on with no dialog.
        if (BackupState.getInstance().isActive()) {
            AlertDialogFactory.createFactory(context).getAlertDialog("提示", "将关闭自动备份任务进程", "关闭", "取消", new AlertDialogFactory.OnClickListener() {
                @Override
                public void onClick(Dialog dialog, View v) {
                    dataManager.switchBackup(false);
                    albumPrefs.putIsAutoBackup(false);
                    viewController.setSwitchText(true);
                    showAutoBackupClosed();
                }
            }, null);
        } else if (albumPrefs.getIsAutoBackup()) {
            AlertDialogFactory.createFactory(context).getAlertDialog("提示", "将关闭自动备份任务进程", "关闭", "取消", new AlertDialogFactory.OnClickListener() {
                @Override
                public void onClick(Dialog dialog, View v) {
                    toggleAutoBackup();
                }
            }, null);
        } else {
            toggleAutoBackup();
        }

    }

    @Override
    public void onResumeClick() {
        // Retries only when nothing is running and auto-backup is still on; the view calls this
        // only after a failed run.
        if (!BackupState.getInstance().isActive() && albumPrefs.getIsAutoBackup()) {
            dataManager.switchBackup(true);
        }
    }

    private void toggleAutoBackup() {
        // switchBackup returns the value it was asked for, so isOn is the flipped preference:
        // stored false gives true, starts the backup and stores true.
        boolean isOn = dataManager.switchBackup(!albumPrefs.getIsAutoBackup());
        albumPrefs.putIsAutoBackup(isOn);
        viewController.setSwitchText(!isOn);
        if (!isOn) {
            showAutoBackupClosed();
        }
    }

    @Override
    public void onStart() {
        viewController
                .setState(BackupProgressViewController.STATE_WAIT)
                .setTopTips("等待备份", null)
                .setBottomTips("正在扫描文件...");
    }

    @Override
    public void onProgress(@NonNull BackupProgress data) {
        // Events arriving when BackupState is not 2 are dropped, leaving whatever the card
        // currently shows.
        if (BackupState.getInstance().getState() == 2) {
            // Remaining excludes every settled file: total 10 with 2 failed, 5 succeeded and 1
            // duplicate gives 2, shown as "（剩余2项）".
            remainingCount = data.total - data.failCount - data.successCount - data.duplicateCount;
            currentPath = data.getCurrentPath();
            StringBuffer topTips = new StringBuffer();
            viewController
                    .setProgress(
                            BackupProgressViewController.STATE_BACKUP,
                            data.getCurrentPath(),
                            data.getCurrentFileProgress())
                    .setTopTips("正在备份", topTips.append("（剩余").append(remainingCount).append("项）").toString())
                    .setBottomTips(data.getSpeedText());
        }
    }

    @Override
    public void onWaiting() {
        showPausedState();
    }

    @Override
    public void onPaused() {
        showPausedState();
    }

    /**
     * 显示暂停状态
     */
    private void showPausedState() {
        // Waiting and paused share this display: the oldest file's image at 0 percent with the
        // count still to back up, e.g. 7 gives "7项内容等待备份".
        final String path = BackupTaskManager.getInstance(context).getOldestFilePath();
        queryUnbackedCount(context, new SimpleCallback<Integer>() {
            public void showPausedCount(@NonNull final Integer remaining) {
                StringBuffer bottomTips = new StringBuffer();
                // setProgress puts the bar in STATE_BACKUP to load the image, then setState
                // switches it to STATE_RESUME; swapping the two would leave the bar in the backup
                // state.
                viewController
                        .setProgress(
                                BackupProgressViewController.STATE_BACKUP,
                                path,
                                0)
                        .setState(BackupProgressViewController.STATE_RESUME)
                        .setTopTips("暂停备份，等待WiFi继续", null)
                        .setBottomTips(bottomTips.append(remaining).append("项内容等待备份").toString());
            }

            @Override
            public void onSuccess(@NonNull Integer count) {
                showPausedCount(count);
            }

            @Override
            public void onError(McsError e) {
                Log.i(logTag, "onNoNet - onError: getAlbumNotCount 获取未备份数据出错");
            }
        });
    }

    @Override
    public void onCancel() {
        showAutoBackupClosed();
    }

    @Override
    public void onBackupSuccess(@NonNull BackupProgress data) {
        StringBuilder bottomTips = new StringBuilder();
        if (data.successCount > 0) {
            bottomTips.append("备份成功").append(data.successCount).append("项");
            // A run with successes records the current time, the count and the current path as the
            // last backup; the empty-run branch below reads the stored value back.
            albumPrefs.putLastBackupInfo(System.currentTimeMillis(), data.successCount);
            albumPrefs.putLastBackupLocalPath(data.getCurrentPath());
        } else if (data.total == 0) {
            // An empty run shows a prompt when no previous backup is recorded, otherwise it
            // repeats getLastBackupInfo() as the count.
            if (albumPrefs.getLastBackupInfo() == 0) {
                bottomTips.append("赶紧拍照记录一下吧！");
            } else {
                bottomTips.append("备份成功").append(albumPrefs.getLastBackupInfo()).append("项");
            }
        } else if (data.total > 0 && data.failCount == data.total) {
            // 全部失败
            BackupState.getInstance().setState(1);
            // Every file failing is treated as an error: BackupState is set to 1 first, so a later
            // syncViewState redraws the failed card through case 1.
            viewController
                    .setState(BackupProgressViewController.STATE_FINISH_FAIL)
                    .setTopTips("备份失败", null)
                    .setBottomTips("点击重新备份");
            return;
        }

        // Runs that fit no branch, such as total 3 with 1 failed and 2 duplicates, still show the
        // finished card but with an empty bottom text.
        viewController
                .setState(BackupProgressViewController.STATE_FINISH)
                .setTopTips("完成备份", null)
                .setBottomTips(bottomTips.toString());
    }

    @Override
    public void onBackupError(McsError error) {
        // Unlike the all-failed path in onBackupSuccess, BackupState is left untouched; the view
        // state becomes STATE_FINISH_FAIL, so tapping the tip reaches onResumeClick.
        viewController
                .setState(BackupProgressViewController.STATE_FINISH_FAIL)
                .setTopTips("备份失败", null)
                .setBottomTips("点击重新备份");
    }

    private void queryUnbackedCount(Context context, final SimpleCallback<Integer> callback) {
        // Counting runs on the io scheduler and the result is observed on the main thread, so
        // callbacks may touch the view directly.
        TaskScheduler.create(new Task() {
            @Override
            public Object run() {
                return countFiles();
            }

            public Integer countFiles() {
                int count = BackupTaskManager.getInstance(context).countFilesToBackup();
                // A negative count is reported as 0, e.g. -1 becomes 0.
                return Math.max(0, count);
            }
        }).subscribeOn(Schedulers.io()).observeOn(Schedulers.mainThread()).subscribe(new Observer() {
            @Override
            public void onNext(@NonNull Object o) {
                handleResult((Integer) o);
            }

            public void handleResult(@NonNull Integer result) {
                if (callback != null)
                    callback.onSuccess(result);
            }

            @Override
            public void onError(Throwable error) {
                // A failure is reported as a successful count of 0, so callers show their
                // empty-count branch rather than their onError logging.
                if (callback != null) {
                    callback.onSuccess(0);
                }
            }
        });
    }
}
