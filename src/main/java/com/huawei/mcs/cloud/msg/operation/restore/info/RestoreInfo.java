package com.huawei.mcs.cloud.msg.operation.restore.info;

import java.util.Arrays;

/**
 * How far a restore came: all messages to restore, those finished (written, skipped, held already
 * or failed) and those taken from the cloud so far (calculated).
 */
public class RestoreInfo {
    private final int[] nums = new int[RestoreInfoType.values().length];

    public synchronized void setNum(RestoreInfoType type, int num) {
        nums[type.ordinal()] = num;
    }

    public synchronized void clear() {
        Arrays.fill(nums, 0);
    }

    public synchronized void addNum(RestoreInfoType type, int num) {
        nums[type.ordinal()] += num;
    }

    private synchronized int get(RestoreInfoType type) {
        return nums[type.ordinal()];
    }

    public int getTotalMsgNum() {
        return get(RestoreInfoType.totalMsgNumType);
    }

    public int getFinishMsgNum() {
        return get(RestoreInfoType.finishMsgNumType);
    }

    public int getFailMsgNum() {
        return get(RestoreInfoType.failMsgNumType);
    }

    public int getSkipMsgNum() {
        return get(RestoreInfoType.skipMsgNumType);
    }

    public int getRepeatMsgNum() {
        return get(RestoreInfoType.repeatMsgNumType);
    }

    public int getSuccessMsgNum() {
        return get(RestoreInfoType.successMsgNumType);
    }

    public int getCalMsgNum() {
        return get(RestoreInfoType.calMsgNumType);
    }
}
