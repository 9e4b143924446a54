package com.chinamobile.mcloud.common.module.api;

import com.huawei.mcs.base.constant.McsError;

/**
 * The result of one call into a module: a value, or the kind of failure.
 */
public interface SimpleCallback<T> {
    void onSuccess(T t);

    /** A failure; nothing to do unless the caller needs to hear it. */
    default void onError(McsError error) {
    }
}
