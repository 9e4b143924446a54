package com.chinamobile.mcloud.common.module.api;

import com.huawei.mcs.base.constant.McsError;

/**
 * The result of a module call that the caller first turns into its own form: map runs on the
 * worker thread, onSuccess and onError on the main thread.
 */
public interface AsyncCallback<T, R> {
    R map(T data) throws Exception;

    void onSuccess(R result);

    void onError(McsError error);
}
