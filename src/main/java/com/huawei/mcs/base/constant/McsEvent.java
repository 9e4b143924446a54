package com.huawei.mcs.base.constant;

/**
 * What a request or operation reports to its callback.
 */
public enum McsEvent {
    pendding,
    progress,
    paused,
    resumed,
    canceled,
    success,
    error
}
