/*
 * Presenter for the SMS backup screen. It loads conversation threads from the phone through
 * SmsThreadLoader or from the cloud through DrmInfoProvider, and runs backup, delete-backup and
 * restore tasks on the cloud side. Every anonymous callback checks getView() for null before
 * touching the view, since results arrive asynchronously and the view may already be detached. The
 * static backupRunning flag is set when a backup starts and cleared on finish, error or success.
 * Pages hold 20 threads each and are numbered from 1.
 */
package com.chinamobile.mcloud.sms.sms.presenter;

import android.content.Context;
import android.support.annotation.NonNull;

import com.chinamobile.mcloud.common.base.mvp.MvpBasePresenter;
import com.chinamobile.mcloud.common.module.api.SimpleCallback;
import com.chinamobile.mcloud.common.util.Util;
import com.chinamobile.mcloud.sms.R;
import com.chinamobile.mcloud.sms.module.cloud.DrmInfoProvider;
import com.chinamobile.mcloud.sms.module.cloud.TaskCallback;
import com.chinamobile.mcloud.sms.module.thread.SmsThreadLoader;
import com.chinamobile.mcloud.sms.sms.model.BackupModel;
import com.chinamobile.mcloud.sms.sms.model.RestoreModel;
import com.chinamobile.mcloud.sms.sms.model.SMSModel;
import com.chinamobile.mcloud.sms.sms.model.SMSThreads;
import com.chinamobile.mcloud.sms.sms.view.BackupView;
import com.huawei.mcs.base.constant.McsError;
import com.huawei.mcs.cloud.msg.node.MsgNode;
import com.huawei.tep.utils.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * 备份流程P：处理短信备份、删除备份与还原的逻辑
 */
public class BackupPresenter extends MvpBasePresenter<BackupView> {
    /**
     * Static, so it is shared by all presenter instances; only the backup callbacks write it.
     */
    public static boolean backupRunning = false;

    public BackupPresenter(Context context) {
        super(context);
    }

    /**
     * 加载指定IDS的短信线程.
     */
    public void loadThreadsByIds(final long boxType, final ArrayList<Integer> threadIds) {
        // A new loader on each call; its success results arrive on the main thread.
        SmsThreadLoader loader = new SmsThreadLoader(mContext);
        // A raw SimpleCallback, so the result arrives as Object and is cast to List<SMSThreads>.
        loader.loadThreadsByIds(boxType, threadIds, new SimpleCallback() {
            @Override
            public void onSuccess(@NonNull Object o) {
                showThreads((List<SMSThreads>) o);
            }

            @Override
            public void onError(McsError error) {
            }

            public void showThreads(@NonNull List<SMSThreads> threads) {
                if (getView() == null) {
                    return;
                }
                getView().setData(threads);
            }
        });
    }

    /**
     * 分页加载数据.
     */
    public void loadPage(int page) {
        SmsThreadLoader loader = new SmsThreadLoader(mContext);
        // Page 1 gives 0 and 20, page 2 gives 20 and 40. Neighbouring pages share a boundary
        // value, and queryThreadsInRange decides whether the end is inclusive.
        int startIndex = (page - 1) * 20;
        int endIndex = page * 20;
        loader.loadThreadsInRange(startIndex, endIndex, new SimpleCallback() {
            @Override
            public void onSuccess(@NonNull Object o) {
                showThreads((List<SMSThreads>) o);
            }

            @Override
            public void onError(McsError error) {
            }

            public void showThreads(@NonNull List<SMSThreads> threads) {
                if (getView() == null) {
                    return;
                }
                getView().setData(threads);
            }
        });
    }

    /**
     * 从云端加载短信
     */
    public void loadPageFromCloud(int page) {
        // Cloud indices start at 1: page 1 asks for 1 to 20 and page 2 for 21 to 40, unlike the
        // 0-based local range in loadPage.
        int startIndex = (page - 1) * 20 + 1;
        int endIndex = page * 20;
        DrmInfoProvider.getInstance(mContext).loadThreads(startIndex, endIndex, new SimpleCallback() {
            @Override
            public void onSuccess(@NonNull Object o) {
                showThreads((List<SMSThreads>) o);
            }

            @Override
            public void onError(McsError error) {
                if (getView() == null) {
                    return;
                }
                // Cloud failures reach the view through loadError, unlike local load failures.
                getView().loadError();
            }

            public void showThreads(@NonNull List<SMSThreads> threads) {
                if (getView() == null) {
                    return;
                }
                getView().setData(threads);
            }
        });
    }

    /**
     * 备份短信.
     */
    public void backup(MsgNode[] msgs, String[] msgIds) {
        DrmInfoProvider.getInstance(mContext).backup(msgs, msgIds, new TaskCallback() {
            @Override
            public void onStart() {
                // Set only when the provider reports that the task started, not when backup() is
                // called.
                backupRunning = true;
            }

            @Override
            public void onPending() {

            }

            @Override
            public void onProgress(@NonNull Object o) {
                // Progress is only logged; the view isn't updated until success.
                logProgress((BackupModel) o);
            }

            @Override
            public void onFinish() {
                backupRunning = false;
            }

            @Override
            public void onError(McsError error) {
                backupRunning = false;
                Logger.d("sampledev: backup_onProgress");
            }

            @Override
            public void onSuccess(@NonNull Object result) {
                // Cleared before the view check, so the flag resets even when no view is attached.
                backupRunning = false;
                logSuccess((BackupModel) result);
                if (getView() == null) {
                    return;
                }
                getView().onBackupSuccess();
            }

            public void logProgress(@NonNull BackupModel model) {
                Logger.d("sampledev: backup_onProgress: " + model.getProgress());
            }

            public void logSuccess(@NonNull BackupModel model) {
                Logger.d("sampledev: backup_onSuccess: " + model.getResult());
            }
        });
    }

    /**
     * 删除短信备份
     */
    public void deleteBackup(List<SMSModel> threads, String[] msgIds) {
        DrmInfoProvider.getInstance(mContext).deleteBackup(threads, msgIds, new SimpleCallback() {
            @Override
            public void onSuccess(@NonNull Object o) {
                // The result is an int array from the provider; the handler does not inspect it
                // and reports success to the view.
                handleDeleteResult((int[]) o);
            }

            @Override
            public void onError(McsError error) {
                Logger.d("sampledev: deleteBackup_onError");
                if (getView() == null) {
                    return;
                }
                // Socket and HTTP errors get one message and all other errors another. No toast
                // appears when the view is detached, because of the check above.
                if (error != null && (error == McsError.SocketError || error == McsError.HttpError)) {
                    Util.toast(mContext, mContext.getResources().getString(R.string.mcloud_sdk_sms_backup_cloud_del_error_sms));
                } else {
                    Util.toast(mContext, mContext.getResources().getString(R.string.mcloud_sdk_sms_backup_cloud_del_error_sms_b));
                }
                getView().onDeleteError();
            }

            public void handleDeleteResult(@NonNull int[] errors) {
                Logger.d("sampledev: deleteBackup_onSuccess");
                if (getView() == null) {
                    return;
                }
                getView().onDeleteSuccess();
            }
        });
    }

    /**
     * 还原短信备份
     */
    public void restore(MsgNode[] threads, String[] msgIds) {
        DrmInfoProvider.getInstance(mContext).restore(threads, msgIds, new TaskCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onPending() {

            }

            @Override
            public void onProgress(@NonNull Object o) {
                // Restore progress and errors are only logged; the view hears only of success.
                logProgress((RestoreModel) o);
            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onError(McsError error) {
                Logger.d("sampledev: restore_onError");
            }

            @Override
            public void onSuccess(@NonNull Object result) {
                logSuccess((RestoreModel) result);
                if (getView() == null) {
                    return;
                }
                getView().onRestoreSuccess();
            }

            public void logProgress(@NonNull RestoreModel model) {
                Logger.d("sampledev: restore_onProgress: " + model.getProgress());
            }

            public void logSuccess(@NonNull RestoreModel model) {
                Logger.d("sampledev: restore_onSuccess: " + model.getResult());
            }
        });
    }
}
