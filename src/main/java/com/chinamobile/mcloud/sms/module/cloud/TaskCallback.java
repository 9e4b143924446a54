package com.chinamobile.mcloud.sms.module.cloud;

import com.huawei.mcs.base.constant.McsError;

/**
 * What one backup or restore asked of {@link DrmInfoProvider} tells its caller, on the main thread: it
 * started, it waits for another task, its progress, its result or error, and that it ended.
 */
public interface TaskCallback<T> {
    void onStart();

    /** Another backup or restore is running: this one does not start. */
    void onPending();

    void onProgress(T t);

    void onFinish();

    void onError(McsError error);

    void onSuccess(T t);
}
