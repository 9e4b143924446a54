/*
 * Turns auto-backup settings into calls on the PhotoBackupManager and BackupTaskManager
 * singletons, fetched each time with the stored context, and passes backup events on to the
 * attached view. The settings screen's backup listener calls the package-private notify methods,
 * each of which forwards to one AutoBackupView method.
 */
package com.chinamobile.mcloud.sdk.album.autosetting;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.UiThread;

import com.chinamobile.mcloud.common.base.mvp.MvpBasePresenter;
import com.chinamobile.mcloud.common.util.preference.Preferences;
import com.chinamobile.mcloud.sdk.album.backup2.PhotoBackupManager;
import com.chinamobile.mcloud.sdk.album.progress.BackupProgress;
import com.chinamobile.mcloud.sdk.album.backup.BackupTaskManager;
import com.huawei.mcs.base.constant.McsError;

import java.util.Arrays;
import java.util.List;

public class AutoBackupPresenter extends MvpBasePresenter<AutoBackupView> {

    public AutoBackupPresenter(Context context) {
        super(context);
    }

    /**
     * 切换自动备份状态
     *
     * @param on 是否开启自动备份
     * @return 开启状态，true->开启，false->关闭
     */
    @UiThread
    public boolean switchAutoBackup(boolean on) {
        // Only starts or stops backup; saving the flag to preferences is left to the caller, and
        // the settings screen stores the returned value.
        if (on) {
            PhotoBackupManager.getInstance(mContext).startBackup();
            return  true;
        } else {
            PhotoBackupManager.getInstance(mContext).stopBackup();
            return  false;
        }
    }

    public void startBackup() {
        PhotoBackupManager.getInstance(mContext).startBackup();
    }

    public void saveBackupPaths(String paths) {
        // paths must be non-null; String.split drops trailing empty entries, so "a;b;" gives [a,
        // b], while "a;;b" keeps an empty middle entry.
        List<String> pathList = Arrays.asList(paths.split(";"));
        // Backup is stopped before the directory list changes and restarted only when the stored
        // auto-backup flag is on, so a path change never turns backup on by itself.
        PhotoBackupManager.getInstance(mContext).stopBackup();
        BackupTaskManager.getInstance(mContext).setBackupDirs(pathList);
        if (Preferences.getInstance(mContext).optAlbum().getIsAutoBackup()) {
            PhotoBackupManager.getInstance(mContext).startBackup();
        }
    }

    /**
     * 两个时间（毫秒）之间相差的整天数，nowTime 早于 agoTime 时返回 -1
     */
    public static long daysBetween(long nowTime, long agoTime) {
        if (nowTime < agoTime) return -1;
        // 86,400,000 ms per day; integer division truncates, so times 36 hours apart give 1 and
        // equal times give 0.
        long nd = 1000 * 24 * 60 * 60;
        return (nowTime - agoTime) / nd;
    }

    void notifyBackupStarted() {
        // Each notify method returns quietly when no view is attached, so events that arrive after
        // the view detaches are dropped.
        if (getView() == null) return;
        getView().showBackupStarted();
    }

    void notifyProgress(@NonNull BackupProgress progress) {
        if (getView() == null) return;
        getView().showProgress(progress);
    }

    void notifyNoNetwork() {
        if (getView() == null) return;
        getView().showNoNetwork();
    }

    void notifyWaitingForWifi() {
        if (getView() == null) return;
        getView().showWaitingForWifi();
    }

    void notifyBackupCancelled() {
        if (getView() == null) return;
        getView().showBackupCancelled();
    }

    void notifyBackupSuccess(@NonNull BackupProgress progress) {
        if (getView() == null) return;
        getView().showBackupSuccess(progress);
    }

    void notifyBackupError(McsError error) {
        if (getView() == null) return;
        getView().showBackupError(error);
    }
}
