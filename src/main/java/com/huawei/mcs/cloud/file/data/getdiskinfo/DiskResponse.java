package com.huawei.mcs.cloud.file.data.getdiskinfo;

import com.huawei.mcs.cloud.file.data.DiskInfo;

/**
 * The answer to a disk information request.
 */
public class DiskResponse {
    public int resultCode;

    public DiskInfo diskInfo;

    @Override
    public String toString() {
        return "DiskResponse [resultCode=" + resultCode + ", diskInfo=" + diskInfo + "]";
    }
}
