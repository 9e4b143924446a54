/*
 * Holds process-wide album task state: the current mode as an integer constant, the last progress
 * percent and restore statistics, and the last BackupMsg. It owns one BackupDispatcher and one
 * RestoreDispatcher and forwards listener registration to them. The dispatchers write percent and
 * statistics here before notifying listeners, and PhotoBackupManager reads isActive to decide
 * whether starting or stopping is allowed.
 */
package com.chinamobile.mcloud.sdk.album.progress;

import com.chinamobile.mcloud.sdk.album.backup2.BackupListener;
import com.huawei.mcs.cloud.msg.operation.BackupMsg;

import java.util.Map;

public class BackupState
{
    public static final int STATE_IDLE = 0;
    public static final int STATE_READY = 1;
    public static final int STATE_BACKING_UP = 2;
    public static final int STATE_RESTORING = 3;
    public static final int STATE_WAITING_NETWORK = 4;

    private static volatile BackupState instance;
    private BackupMsg backupMsg;

    /**
     * This is volatile so that a state set inside a scheduled task is seen on other threads.
     * Writes are not checked against the constants.
     */
    private volatile int state = STATE_IDLE;

    /**
     * The backup dispatcher stores a fraction from 0 to 1 here, while the restore dispatcher
     * stores an integer from 0 to 100. A reader therefore has to know which operation wrote it.
     */
    private float percent;

    private Map<String, Integer> statistics;

    public BackupMsg getBackupMsg() {
        return backupMsg;
    }

    public void setBackupMsg(BackupMsg backupMsg) {
        this.backupMsg = backupMsg;
    }

    /**
     * Both dispatchers are fetched when the single BackupState is constructed, so they exist as
     * soon as getInstance first returns.
     */
    private BackupDispatcher backupDispatcher = BackupDispatcher.getInstance();

    private RestoreDispatcher restoreDispatcher = RestoreDispatcher.getInstance();

    private BackupState()
    {
    }

    public static BackupState getInstance()
    {
        if (instance == null)
        {
            synchronized (BackupState.class)
            {
                if (instance == null)
                {
                    instance = new BackupState();
                }
            }
        }
        return instance;
    }

    /**
     * 监听备份进度
     */
    public void addBackupListener(BackupListener<BackupProgress> listener)
    {
        backupDispatcher.addListener(listener);
    }

    public void removeBackupListener(BackupListener<BackupProgress> listener)
    {
        backupDispatcher.removeListener(listener);
    }

    public void addRestoreListener(BackupListener<RestoreProgress> listener)
    {
        restoreDispatcher.addListener(listener);
    }

    public void removeRestoreListener(BackupListener<RestoreProgress> listener)
    {
        restoreDispatcher.removeListener(listener);
    }

    public BackupDispatcher getBackupDispatcher()
    {
        return backupDispatcher;
    }

    public RestoreDispatcher getRestoreDispatcher()
    {
        return restoreDispatcher;
    }

    public void setState(int state)
    {
        this.state = state;
    }

    public int getState()
    {
        return state;
    }

    public boolean isBackingUp()
    {
        return state == STATE_BACKING_UP;
    }

    public boolean isActive()
    {
        // Backing up, restoring and waiting for network count as active; idle and ready do not.
        // This relies on the numeric order of the constants, so a new state above 2 would also be
        // active.
        return state >= STATE_BACKING_UP;
    }

    public float getPercent()
    {
        return percent;
    }

    public void setPercent(float percent)
    {
        this.percent = percent;
    }

    public Map<String, Integer> getStatistics()
    {
        return statistics;
    }

    public void setStatistics(Map<String, Integer> statistics)
    {
        this.statistics = statistics;
    }

    public String getStateText()
    {
        if(state == STATE_BACKING_UP)
        {
            return "正在备份";
        }
        else if(state == STATE_RESTORING)
        {
            return "正在恢复";
        }
        else if(state == STATE_WAITING_NETWORK)
        {
            return "等待网络";
        }
        // Idle, ready and any other value give an empty text.
        return "";
    }
}
