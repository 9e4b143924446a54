package com.huawei.mcs.cloud.file.data;

/**
 * The account's cloud space: its size and what is free, as the server counts them.
 */
public class DiskInfo {
    public long diskSize;

    public long freeDiskSize;

    @Override
    public String toString() {
        return "DiskInfo [diskSize=" + diskSize + ", freeDiskSize=" + freeDiskSize + "]";
    }
}
