package com.chinamobile.mcloud.common.module.api;

import com.huawei.mcs.base.constant.McsError;

/**
 * The device's contact count against the cloud's, and how many are not backed up.
 */
public interface ContactCountCallback {
    void onSuccess(int localCount, int cloudCount, int noBackupCount);

    void onError(McsError error);
}
