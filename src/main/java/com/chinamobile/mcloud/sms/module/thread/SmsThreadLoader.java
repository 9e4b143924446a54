/*
 * Loads SMS conversation threads off the main thread through TaskScheduler and hands the results
 * back on the main looper. Each load runs an AddressFormatter query, turns a null result into an
 * empty list and posts onSuccess through mainHandler. Any throwable from the query becomes
 * onError(McsError.IllegalOutputParam), which runs on the worker thread rather than the main one.
 * A null callback is allowed and drops the result.
 */
package com.chinamobile.mcloud.sms.module.thread;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.chinamobile.mcloud.common.module.api.SimpleCallback;
import com.chinamobile.mcloud.common.module.taskscheduler.TaskScheduler;
import com.chinamobile.mcloud.sms.sms.model.SMSThreads;
import com.huawei.mcs.base.constant.McsError;

import java.util.ArrayList;
import java.util.List;

/**
 * 短信线程加载器：用于加载短信线程数据
 */
public class SmsThreadLoader {
    /**
     * The application context, so a loader held by a background task keeps no activity alive.
     */
    private Context appContext;
    /**
     * Bound to the main looper, so success callbacks reach the UI thread whichever thread built
     * the loader.
     */
    private Handler mainHandler;

    public SmsThreadLoader(Context context) {
        appContext = context.getApplicationContext();
        mainHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * 加载指定ID集合的短信线程
     *
     * @param threadIds  线程IDS
     * @param callback   回调
     */
    public void loadThreadsByIds(final long boxType, final ArrayList<Integer> threadIds, final SimpleCallback<List<SMSThreads>> callback) {
        TaskScheduler.executeTask(new Runnable() {
            @Override
            public void run() {
                List<SMSThreads> smsThreads;
                try {
                    // Throwable is caught, not only Exception, so errors also end in onError
                    // instead of escaping the task.
                    smsThreads = AddressFormatter.queryThreads(appContext, boxType, threadIds);
                } catch (Throwable throwable) {
                    if (callback != null) {
                        callback.onError(McsError.IllegalOutputParam);
                    }
                    return;
                }
                // Callers always get a list, empty when the query returned null.
                if (smsThreads == null) {
                    smsThreads = new ArrayList<>();
                }
                // An effectively final copy, which the anonymous Runnable needs in order to
                // capture it.
                final List<SMSThreads> data = smsThreads;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onSuccess(data);
                        }
                    }
                });
            }
        });
    }

    /**
     * 加载指定范围的短信线程
     *
     * @param startIndex 开始索引
     * @param endIndex  结束索引
     * @param callback   回调
     */
    public void loadThreadsInRange(final int startIndex, final int endIndex, final SimpleCallback<List<SMSThreads>> callback) {
        TaskScheduler.executeTask(new Runnable() {
            @Override
            public void run() {
                List<SMSThreads> smsThreads;
                try {
                    // The meaning of the bounds is set by queryThreadsInRange.
                    // BackupPresenter.loadPage passes 0 and 20 for page 1.
                    smsThreads = AddressFormatter.queryThreadsInRange(appContext, startIndex, endIndex);
                } catch (Throwable throwable) {
                    if (callback != null) {
                        callback.onError(McsError.IllegalOutputParam);
                    }
                    return;
                }
                if (smsThreads == null) {
                    smsThreads = new ArrayList<>();
                }
                final List<SMSThreads> data = smsThreads;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onSuccess(data);
                        }
                    }
                });
            }
        });
    }

    public static final String BOX_TYPE_INBOX = "1";
    /**
     * The comma-joined inbox and sent values, covering both boxes.
     */
    public static final String BOX_TYPE_ALL = "1,2";
    public static final String BOX_TYPE_SENT = "2";
}
