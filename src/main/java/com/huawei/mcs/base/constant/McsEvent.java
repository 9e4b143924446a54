package com.huawei.mcs.base.constant;

/**
 * What a request or operation reports to its callback.
 */
public enum McsEvent {
    pendding,
    progress,
    paused,
    canceled,
    success,
    error
}
