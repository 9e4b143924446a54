/*
 * Gives callers one entry point to start, stop and run photo backups, and keeps the shared
 * BackupState in step with them. startBackup and stopBackup first check and change the BackupState
 * value and notify its BackupDispatcher inside a scheduled task. Only when that task reports true
 * does the observer start or stop BackupTaskManager. backupPhotos2 registers a listener with
 * BackupState and then drives BakTask on a background task. fetchBackupList runs one content query
 * and only logs its outcome.
 */
package com.chinamobile.mcloud.sdk.album.backup2;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.UiThread;

import com.chinamobile.mcloud.common.module.api.SimpleCallback;
import com.chinamobile.mcloud.common.module.taskscheduler.TaskScheduler;
import com.chinamobile.mcloud.common.module.taskscheduler.callback.Observer;
import com.chinamobile.mcloud.common.module.taskscheduler.callback.Task;
import com.chinamobile.mcloud.common.module.taskscheduler.schedule.Schedulers;
import com.chinamobile.mcloud.sdk.album.backup.BackupTaskCallBack;
import com.chinamobile.mcloud.sdk.album.backup.BackupTaskManager;
import com.chinamobile.mcloud.sdk.album.progress.BackupProgress;
import com.chinamobile.mcloud.sdk.album.progress.BackupState;
import com.chinamobile.mcloud.sdk.album.query.BackupContentQuery;
import com.huawei.mcs.base.constant.McsError;
import com.huawei.mcs.cloud.file.data.getallcontentinfosbysuffix.GetAllContentInfosBySuffixOutput;
import com.huawei.mcs.cloud.trans.base.constant.TransConstant;
import com.huawei.mcs.custom.trans.BakTask;
import com.huawei.tep.utils.Logger;

public class PhotoBackupManager
{
    /**
     * Only the application context is stored, so the process-wide singleton does not keep a
     * shorter-lived context such as an activity alive.
     */
    @SuppressLint("StaticFieldLeak")
    private static volatile PhotoBackupManager instance;

    private Context context;

    private PhotoBackupManager(Context context)
    {
        this.context = context.getApplicationContext();
    }

    /**
     * This uses double-checked locking on a volatile field. The context argument is used only by
     * the first call that creates the instance; later calls ignore it.
     */
    public static PhotoBackupManager getInstance(Context context)
    {
        if (instance == null)
        {
            synchronized (PhotoBackupManager.class)
            {
                if (instance == null)
                {
                    instance = new PhotoBackupManager(context);
                }
            }
        }
        return instance;
    }

    /**
     * 启动自动备份
     */
    @UiThread
    public boolean startBackup()
    {
        // A one-element array lets the anonymous task write a value that the enclosing method can
        // read.
        final boolean[] started = { false };
        TaskScheduler.create(new Task<Boolean>()
        {
            @Override
            public Boolean run()
            {
                // If a backup, restore or network wait is already in progress, run returns false
                // and leaves the state and listeners untouched, so the observer does nothing.
                if (BackupState.getInstance().isActive())
                {
                    return (started[0] = false);
                }
                boolean canBackup = BackupTaskManager.getInstance(context).canAutoBackup();
                // When auto backup is not possible, the state becomes waiting-for-network and
                // listeners get a finish event instead of a start event. The task still returns
                // true in that case.
                int state = canBackup ? BackupState.STATE_BACKING_UP : BackupState.STATE_WAITING_NETWORK;
                BackupState.getInstance().setState(state);
                if (canBackup)
                {
                    BackupState.getInstance().getBackupDispatcher().notifyStart();
                }
                else
                {
                    BackupState.getInstance().getBackupDispatcher().notifyFinish();
                }
                return (started[0] = true);
            }
        })
            .subscribeOn(Schedulers.mainThread())
            .observeOn(Schedulers.io())
            .subscribe(new Observer<Boolean>()
            {
                @Override
                public void onNext(@NonNull Boolean result)
                {
                    // This is reached in both the backing-up and the waiting-network branches,
                    // because run returns true in each of them.
                    if (result)
                    {
                        BackupTaskManager.getInstance(context).startBackup();
                    }
                }

                @Override
                public void onError(Throwable e)
                {
                }
            });
        return started[0];
    }

    /**
     * The listener is added to BackupState before the task is queued, so it is registered before
     * BakTask can report any event. The runnable must call init, then backupPhotos, then exec, in
     * that order. It always requests original quality and passes stopOnSpaceNotEnough through
     * unchanged.
     */
    public void backupPhotos2(String[] backupPaths, String[] skipPaths, final String taskId, boolean stopOnSpaceNotEnough,
            BackupListener<BackupProgress> listener)
    {
        BackupState.getInstance().addBackupListener(listener);
        Runnable runnable = new Runnable()
        {
            @Override
            public void run()
            {
                BakTask.getInstance()
                    .init(this, new BackupTaskCallBack(context));
                BakTask.getInstance()
                    .backupPhotos(backupPaths, skipPaths, taskId, TransConstant.Quality.original, stopOnSpaceNotEnough);
                BakTask.getInstance().exec();
            }
        };
        TaskScheduler.executeTask(runnable);
    }

    /**
     * This queries one page of backed-up content and only logs the success or error, so callers
     * get no data back from this method.
     */
    public void fetchBackupList()
    {
        Runnable runnable = new Runnable()
        {
            @Override
            public void run()
            {
                BackupContentQuery backupQuery = new BackupContentQuery(context);
                int path = 1;
                int offset = 1;
                int pageSize = 30;
                backupQuery.query(path, offset, pageSize, new SimpleCallback<GetAllContentInfosBySuffixOutput>()
                {
                    @Override
                    public void onSuccess(@NonNull GetAllContentInfosBySuffixOutput output)
                    {
                        Logger.d("devuser getBackup --> onSuccess");
                    }

                    @Override
                    public void onError(McsError error)
                    {
                        Logger.d("devuser getBackup --> onError: " + error.toString());
                    }
                });
            }
        };
        TaskScheduler.executeTask(runnable);
    }

    /**
     * 取消自动备份
     */
    public void stopBackup()
    {
        // Stopping is a no-op unless the state is active. Otherwise the state is reset to idle and
        // listeners get onStop before BackupTaskManager.stopBackup runs.
        TaskScheduler.create(new Task<Boolean>()
        {
            @Override
            public Boolean run()
            {
                if (!BackupState.getInstance().isActive())
                {
                    return false;
                }
                BackupState.getInstance().setState(BackupState.STATE_IDLE);
                BackupState.getInstance().getBackupDispatcher().notifyStop();
                return true;
            }
        })
            .subscribeOn(Schedulers.mainThread())
            .observeOn(Schedulers.io())
            .subscribe(new Observer<Boolean>()
            {
                @Override
                public void onNext(@NonNull Boolean result)
                {
                    if (result)
                    {
                        BackupTaskManager.getInstance(context).stopBackup();
                    }
                }

                @Override
                public void onError(Throwable e)
                {
                }
            });
    }
}
