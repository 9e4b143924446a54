/*
 * Fans out backup events to registered BackupListener instances, which are kept in a list in the
 * order they were added. BackupState creates and exposes the single instance and forwards add and
 * remove calls to it. BackupProgress updates are written into BackupState before the listeners are
 * told, so a listener can read the new percent there. Each notify method walks the list and
 * invokes one hook on each non-null entry.
 */
package com.chinamobile.mcloud.sdk.album.progress;

import com.chinamobile.mcloud.sdk.album.backup2.BackupListener;
import com.huawei.mcs.base.constant.McsError;

import java.util.ArrayList;

public class BackupDispatcher
{

    private static volatile BackupDispatcher instance;

    /**
     * The list is a plain ArrayList with no locking. add does not check for duplicates, so a
     * listener registered twice receives each event twice.
     */
    private ArrayList<BackupListener<BackupProgress>> listeners = new ArrayList<>();

    private BackupDispatcher()
    {
    }

    /**
     * This is package-private; outside code reaches the instance through
     * BackupState.getBackupDispatcher.
     */
    static BackupDispatcher getInstance()
    {
        if (instance == null)
        {
            synchronized (BackupDispatcher.class)
            {
                if (instance == null)
                {
                    instance = new BackupDispatcher();
                }
            }
        }
        return instance;
    }

    /**
     * 添加备份监听
     *
     * @param listener 监听器
     */
    void addListener(BackupListener<BackupProgress> listener)
    {
        if (listener != null)
        {
            listeners.add(listener);
        }
    }

    /**
     * 移除备份监听
     *
     * @param listener 监听器
     */
    void removeListener(BackupListener<BackupProgress> listener)
    {
        if (listener != null)
        {
            // ArrayList.remove drops only the first entry equal to the listener, so one call
            // undoes one add.
            listeners.remove(listener);
        }
    }

    public void notifyStart()
    {
        // The size is re-read on each pass, so a listener removed or added during a callback
        // changes which later entries are visited.
        for (int i = 0; i < listeners.size(); i++)
        {
            BackupListener<BackupProgress> listener = listeners.get(i);
            if (listener != null)
            {
                listener.onStart();
            }
        }
    }

    public void notifyProgress(BackupProgress progress)
    {
        // The percent stored here is BackupProgress.getTotalProgress, a fraction from 0 to 1, not
        // a value out of 100.
        BackupState.getInstance().setPercent(progress.getTotalProgress());
        for (int i = 0; i < listeners.size(); i++)
        {
            BackupListener<BackupProgress> listener = listeners.get(i);
            if (listener != null)
            {
                listener.onProgress(progress);
            }
        }
    }

    public void notifyFinish()
    {
        for (int i = 0; i < listeners.size(); i++)
        {
            BackupListener<BackupProgress> listener = listeners.get(i);
            if (listener != null)
            {
                listener.onFinish();
            }
        }
    }

    public void notifySuccess(BackupProgress result)
    {
        for (int i = 0; i < listeners.size(); i++)
        {
            BackupListener<BackupProgress> listener = listeners.get(i);
            if (listener != null)
            {
                listener.onSuccess(result);
            }
        }
    }

    public void notifyError(McsError error)
    {
        for (int i = 0; i < listeners.size(); i++)
        {
            BackupListener<BackupProgress> listener = listeners.get(i);
            if (listener != null)
            {
                listener.onError(error);
            }
        }
    }

    public void notifyStop()
    {
        for (int i = 0; i < listeners.size(); i++)
        {
            BackupListener<BackupProgress> listener = listeners.get(i);
            if (listener != null)
            {
                listener.onStop();
            }
        }
    }

}
