package com.chinamobile.mcloud.sms.module.task;

import com.huawei.mcs.base.constant.McsError;

/**
 * What a screen hears of the backup or restore that runs (SmsTaskManager), on the main thread,
 * whoever started it.
 */
public interface TaskCallback<T> {
    void onStart();

    void onProgress(T t);

    void onSuccess(T t);

    void onError(McsError error);

    /** The network went while the task ran. */
    void onNoNet();

    /** The task ended with its result (after onSuccess). */
    void onComplete();
}
