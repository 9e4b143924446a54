package com.huawei.mcs.base.constant;

/**
 * The state of a request or operation.
 */
public enum McsStatus {
    waitting,
    pendding,
    sending,
    running,
    paused,
    canceled,
    succeed,
    failed
}
