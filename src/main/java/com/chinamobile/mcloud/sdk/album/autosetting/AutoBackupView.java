package com.chinamobile.mcloud.sdk.album.autosetting;

import android.support.annotation.NonNull;

import com.chinamobile.mcloud.common.base.mvp.MvpView;
import com.chinamobile.mcloud.sdk.album.progress.BackupProgress;
import com.huawei.mcs.base.constant.McsError;

/**
 * The album backup settings screen as its presenter sees it: the backup's states.
 */
public interface AutoBackupView extends MvpView {
    void showBackupStarted();

    void showProgress(@NonNull BackupProgress progress);

    void showWaitingForWifi();

    void showBackupSuccess(@NonNull BackupProgress progress);

    void showBackupError(McsError error);

    void showNoNetwork();

    void showBackupCancelled();
}
