package com.belrebex.qoffice.biz.clouddisk.model;

import java.io.Serializable;

/** The used and the total size of one space (a total below 0: no limit). */
public class DiskStatInfo implements Serializable {
    public long useSize;
    public long totalSize;

    public DiskStatInfo(long useSize, long totalSize) {
        this.useSize = useSize;
        this.totalSize = totalSize;
    }
}
