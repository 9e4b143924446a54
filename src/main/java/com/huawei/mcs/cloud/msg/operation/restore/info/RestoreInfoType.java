package com.huawei.mcs.cloud.msg.operation.restore.info;

/**
 * The counts a restore keeps.
 */
public enum RestoreInfoType {
    totalMsgNumType,
    finishMsgNumType,
    failMsgNumType,
    skipMsgNumType,
    repeatMsgNumType,
    successMsgNumType,
    calMsgNumType
}
