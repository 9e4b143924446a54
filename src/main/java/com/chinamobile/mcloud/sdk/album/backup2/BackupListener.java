/*
 * Declares the callback contract for backup and restore events: subclasses implement the start,
 * progress, finish and stop hooks here, plus the success and error methods inherited from
 * SimpleCallback. BackupDispatcher and RestoreDispatcher call these hooks on each registered
 * listener. Two helpers are also offered: a network check against the album preferences, and a
 * read of the progress held by BackupTaskManager.
 */
package com.chinamobile.mcloud.sdk.album.backup2;

import android.content.Context;
import android.support.annotation.NonNull;

import com.chinamobile.mcloud.common.module.api.SimpleCallback;
import com.chinamobile.mcloud.common.module.netstate.NetCompat;
import com.chinamobile.mcloud.common.util.preference.Preferences;
import com.chinamobile.mcloud.sdk.album.backup.BackupTaskManager;
import com.chinamobile.mcloud.sdk.album.progress.BackupProgress;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

public abstract class BackupListener<T> implements SimpleCallback<T>
{
    /**
     * 网络不可用
     */
    public static final int NETWORK_UNAVAILABLE = 0;

    /**
     * 网络可用
     */
    public static final int NETWORK_AVAILABLE = 1;

    /**
     * 作用目标：方法或方法参数
     */
    @Target({ ElementType.PARAMETER, ElementType.METHOD }) @Retention(RetentionPolicy.SOURCE) public @interface BindTarget
    {
    }

    public int checkNetwork(Context context)
    {
        // The result is available only when the network status is at least 2 and, if the album
        // getIsWifiOnly preference is set, also at least 3. For example, status 2 with that
        // preference set yields NETWORK_UNAVAILABLE.
        boolean available = NetCompat.getStatus() >= 2 && (!Preferences.getInstance(context)
            .optAlbum()
            .getIsWifiOnly() || NetCompat.getStatus() >= 3);
        return available ? NETWORK_AVAILABLE : NETWORK_UNAVAILABLE;
    }

    public BackupProgress getProgress(Context context)
    {
        // The listener holds no progress of its own; this reads it from the BackupTaskManager
        // singleton for the given context.
        return BackupTaskManager.getInstance(context).getProgress();
    }

    public abstract void onStart();

    public abstract void onProgress(@NonNull T result);

    public abstract void onFinish();

    public abstract void onStop();
}
