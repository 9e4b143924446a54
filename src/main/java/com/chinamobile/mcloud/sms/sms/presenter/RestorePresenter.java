/*
 * Presenter for restoring SMS from the cloud. checkRestorable fetches the first cloud page of 20
 * threads, then asks DrmInfoProvider to restore everything if any exist, or shows a toast that
 * nothing can be restored. Count queries and cancellation are forwarded to the same provider
 * singleton. Two static helpers give the whole-day gap between two timestamps and open this app's
 * system settings page.
 */
package com.chinamobile.mcloud.sms.sms.presenter;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.support.annotation.NonNull;

import com.chinamobile.mcloud.common.base.mvp.MvpBasePresenter;
import com.chinamobile.mcloud.common.module.api.SimpleCallback;
import com.chinamobile.mcloud.common.util.Util;
import com.chinamobile.mcloud.sms.module.cloud.DrmInfoProvider;
import com.chinamobile.mcloud.sms.module.cloud.TaskCallback;
import com.chinamobile.mcloud.sms.sms.view.SmsView;
import com.chinamobile.mcloud.sms.sms.model.RestoreModel;
import com.chinamobile.mcloud.sms.sms.model.SMSThreads;
import com.huawei.mcs.base.constant.McsError;
import com.huawei.tep.utils.Logger;

import java.util.List;

/**
 * 备份流程P：处理还原短信时的逻辑
 */
public class RestorePresenter extends MvpBasePresenter<SmsView> {
    public RestorePresenter(Context context) {
        super(context);
    }

    public void checkRestorable() {
        // Cloud indices are 1-based, so 1 to 20 is the first page, as in
        // BackupPresenter.loadPageFromCloud.
        DrmInfoProvider.getInstance(mContext).loadThreads(1, 20, new SimpleCallback() {
            @Override
            public void onSuccess(@NonNull Object o) {
                handleThreads((List<SMSThreads>) o);
            }

            @Override
            public void onError(McsError error) {
                Logger.d("sampledev: restoreAll_onError");
            }

            public void handleThreads(@NonNull List<SMSThreads> threads) {
                if (threads.size() > 0) {
                    // restoreAll gets a null callback here, so the restore's progress and result
                    // don't come back to this presenter.
                    DrmInfoProvider.getInstance(mContext).restoreAll(null);
                } else {
                    Util.toast(mContext, "暂无可恢复的数据");
                }
            }
        });
    }

    /**
     * 还原全部短信
     */
    private void restoreAll() {
        DrmInfoProvider.getInstance(mContext).restoreAll(new TaskCallback() {
            @Override
            public void onStart() {
                Logger.d("sampledev: restoreAll_onStart");
            }

            @Override
            public void onPending() {
                Logger.d("sampledev: restoreAll_onPendding");
            }

            @Override
            public void onProgress(@NonNull Object o) {
                logProgress((RestoreModel) o);
            }

            @Override
            public void onError(McsError error) {
                Logger.d("sampledev: restoreAll_onError");
            }

            @Override
            public void onSuccess(@NonNull Object result) {
                logSuccess((RestoreModel) result);
            }

            @Override
            public void onFinish() {

            }

            public void logProgress(@NonNull RestoreModel model) {
                // Logs the progress value, then the raw RestoreModel counters separated by
                // slashes.
                Logger.d("sampledev: restoreAll_onProgress: " + model.getProgress() + " , /" + model.restoreProgress + "/" + model.restoreFailed + "/" + model.restoreTotal + "/" + model.restoreDupli + "/" + model.restoreSucc + "/" + model.md5Total);
            }

            public void logSuccess(@NonNull RestoreModel model) {
                Logger.d("sampledev: restoreAll_onSuccess: " + model.getResult());
            }
        });
    }

    public void queryRestoreCount(SimpleCallback<Integer> callback) {
        // The callback is passed straight through; DrmInfoProvider decides which thread the count
        // arrives on.
        DrmInfoProvider.getInstance(mContext).queryCount(callback);
    }

    /**
     * @param timestamp 毫秒
     * @param compare   毫秒
     */
    public static long daysBetween(long timestamp, long compare) {
        if (timestamp < compare) {
            // -1 marks a timestamp earlier than compare, kept distinct from a same-day 0.
            return -1;
        }
        long interval = timestamp - compare;
        // Integer division rounds down to whole days. A 36-hour gap (129600000 ms) gives 1, and
        // any gap under 86400000 ms gives 0.
        return interval / (1000 * 60 * 60 * 24);
    }

    public static void openAppSettings(Activity activity, int requestCode) {
        try {
            // Opens this app's details page in system settings; the result returns to
            // onActivityResult with requestCode.
            Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            Uri uri = Uri.parse("package:" + activity.getPackageName());
            intent.setData(uri);
            activity.startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException ex) {
            ex.printStackTrace();
            // Used when no activity handles the details intent: the general application list opens
            // instead, with the same request code.
            Intent intent = new Intent(Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS);
            activity.startActivityForResult(intent, requestCode);
        }
    }

    public void cancelRestore() {
        DrmInfoProvider.getInstance(mContext).cancel();
    }
}
