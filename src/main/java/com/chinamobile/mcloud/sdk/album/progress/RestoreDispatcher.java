/*
 * Fans out restore events to registered listeners of RestoreProgress, in the order they were
 * added, with no stop event. BackupState creates and exposes the instance and forwards add and
 * remove calls to it. On each progress event, the percent and statistics are first copied into
 * BackupState, and then each non-null listener receives the event.
 */
package com.chinamobile.mcloud.sdk.album.progress;

import com.chinamobile.mcloud.sdk.album.backup2.BackupListener;
import com.huawei.mcs.base.constant.McsError;

import java.util.ArrayList;

public class RestoreDispatcher
{

    private static volatile RestoreDispatcher instance;

    /**
     * This plain ArrayList has no locking and no duplicate check, so a listener added twice is
     * called twice.
     */
    private ArrayList<BackupListener<RestoreProgress>> listeners = new ArrayList<>();

    private RestoreDispatcher()
    {
    }

    /**
     * This is package-private; outside code reaches the instance through
     * BackupState.getRestoreDispatcher.
     */
    static RestoreDispatcher getInstance()
    {
        if (instance == null)
        {
            synchronized (RestoreDispatcher.class)
            {
                if (instance == null)
                {
                    instance = new RestoreDispatcher();
                }
            }
        }
        return instance;
    }

    /**
     * 添加恢复监听
     *
     * @param listener 监听器
     */
    void addListener(BackupListener<RestoreProgress> listener)
    {
        if (listener != null)
        {
            listeners.add(listener);
        }
    }

    /**
     * 移除恢复监听
     *
     * @param listener 监听器
     */
    void removeListener(BackupListener<RestoreProgress> listener)
    {
        if (listener != null)
        {
            listeners.remove(listener);
        }
    }

    public void notifyStart()
    {
        for (int i = 0; i < listeners.size(); i++)
        {
            BackupListener<RestoreProgress> listener = listeners.get(i);
            if (listener != null)
            {
                listener.onStart();
            }
        }
    }

    public void notifyProgress(RestoreProgress progress)
    {
        // The percent stored here is an integer from 0 to 100. The statistics map is newly built
        // on each call, so BackupState holds a snapshot rather than a live view.
        BackupState.getInstance().setPercent(progress.getPercent());
        BackupState.getInstance().setStatistics(progress.getStatisticsMap());
        for (int i = 0; i < listeners.size(); i++)
        {
            BackupListener<RestoreProgress> listener = listeners.get(i);
            if (listener != null)
            {
                listener.onProgress(progress);
            }
        }
    }

    public void notifySuccess(RestoreProgress result)
    {
        for (int i = 0; i < listeners.size(); i++)
        {
            BackupListener<RestoreProgress> listener = listeners.get(i);
            if (listener != null)
            {
                listener.onSuccess(result);
            }
        }
    }

    public void notifyFinish()
    {
        for (int i = 0; i < listeners.size(); i++)
        {
            BackupListener<RestoreProgress> listener = listeners.get(i);
            if (listener != null)
            {
                listener.onFinish();
            }
        }
    }

    public void notifyError(McsError error)
    {
        for (int i = 0; i < listeners.size(); i++)
        {
            BackupListener<RestoreProgress> listener = listeners.get(i);
            if (listener != null)
            {
                listener.onError(error);
            }
        }
    }

}
