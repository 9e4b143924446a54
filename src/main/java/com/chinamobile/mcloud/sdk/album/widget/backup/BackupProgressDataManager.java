/*
 * Bridges the shared BackupState events to a ProgressCallback and starts or stops backups on
 * request. The constructor builds one BackupListener and registers it with BackupState. Each
 * listener method logs and forwards to the matching callback, with onFinish split into waiting or
 * paused by a network check. Callers call unregisterListener when done.
 */
package com.chinamobile.mcloud.sdk.album.widget.backup;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.UiThread;
import android.util.Log;

import com.huawei.mcs.base.constant.McsError;
import com.huawei.tep.utils.Logger;

import com.chinamobile.mcloud.sdk.album.backup2.BackupListener;
import com.chinamobile.mcloud.sdk.album.backup2.PhotoBackupManager;
import com.chinamobile.mcloud.sdk.album.progress.BackupProgress;
import com.chinamobile.mcloud.sdk.album.progress.BackupState;

public class BackupProgressDataManager {
    private final String logTag = "BAKProgressDataManager";

    /**
     * Public so the presenter can invoke it directly to replay the current state; it is created
     * and registered in the constructor.
     */
    public BackupListener<BackupProgress> listener;
    private Context context;

    private ProgressCallback dataCallback;

    public BackupProgressDataManager(Context context, ProgressCallback dataCallback) {
        this.context = context;
        // A null callback throws before any listener is created or registered, so a failed
        // construction leaves nothing attached to BackupState.
        if (dataCallback == null) {
            Logger.e(logTag, "dataCallback null");
            throw new IllegalArgumentException("dataCallback is not set");
        }
        this.dataCallback = dataCallback;
        createListener();
        // Must follow createListener, since listener is still null before it.
        registerListener();
    }

    private void registerListener() {
        BackupState.getInstance().addBackupListener(listener);
    }

    public void unregisterListener() {
        BackupState.getInstance().removeBackupListener(listener);
    }

    private void createListener() {
        // Stop events become onCancel and errors become onBackupError; the remaining events map by
        // name.
        listener = new BackupListener<BackupProgress>() {
            @Override
            public void onStart() {
                Log.d("AlbumDebug", "Album BackUp--> onStart");
                dataCallback.onStart();
            }

            @Override
            public void onProgress(@NonNull BackupProgress data) {
                Log.d("AlbumDebug", "Album BackUp--> onProgress: " + data.getSummary() + " Path: " + data.getCurrentPath() + " Sub Progress: " + data.getCurrentFileProgress() + " Progress: " + data.getTotalProgress() + " Speed: " + data.getSpeedText());
                dataCallback.onProgress(data);
            }

            @Override
            public void onFinish() {
                Log.d("AlbumDebug", "Album BackUp--> onPendding");
                // Both waiting and paused come from onFinish, depending on checkNetwork. It is
                // queried once for both branches, and any other return value sends no callback at
                // all.
                int networkState = ConnectivityMonitor.checkNetwork(context);
                if (networkState == 0) {
                    dataCallback.onWaiting();
                } else if (networkState == 1) {
                    dataCallback.onPaused();
                }
            }

            @Override
            public void onStop() {
                Log.d("AlbumDebug", "Album BackUp--> onCancle");
                dataCallback.onCancel();
            }

            @Override
            public void onSuccess(@NonNull BackupProgress data) {
                Log.d("AlbumDebug", "Album BackUp--> onSuccess: " + data.getSummary());
                dataCallback.onBackupSuccess(data);
            }

            @Override
            public void onError(McsError error) {
                Log.d("AlbumDebug", "Album BackUp--> onError");
                dataCallback.onBackupError(error);
            }
        };
    }

    /**
     * 用户切换备份状况
     *
     * @return 返回true表示正在备份
     */
    @UiThread
    public boolean switchBackup(boolean switchOn) {
        // The return value is just the requested switch, not a check that the backup manager
        // actually started or stopped.
        if (switchOn) {
            PhotoBackupManager.getInstance(context).startBackup();
            return true;
        } else {
            PhotoBackupManager.getInstance(context).stopBackup();
            return false;
        }
    }

    // 数据接收者
    interface ProgressCallback {
        void onStart();

        void onProgress(@NonNull BackupProgress data);

        void onPaused();

        void onWaiting();

        void onCancel();

        void onBackupSuccess(@NonNull BackupProgress data);

        void onBackupError(McsError error);

    }

}
