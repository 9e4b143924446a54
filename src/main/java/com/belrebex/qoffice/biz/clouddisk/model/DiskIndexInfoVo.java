/*
 * Builds the screens' used-space view from the server's stat structs. The constructor sends the
 * personal stat and each organisation's stat through one helper, so a missing struct becomes zeros
 * and never a null field.
 */
package com.belrebex.qoffice.biz.clouddisk.model;

import com.belrebex.protocol.clouddiskstruct.CloudDiskStatInfo;

import java.util.Map;
import java.util.TreeMap;

/** The disk index's used space: the personal disk's, and each organisation's by org id. */
public class DiskIndexInfoVo {
    public DiskStatInfo mDiskStatInfo;
    public TreeMap<Long, DiskStatInfo> orgInfos = new TreeMap<>();

    public DiskIndexInfoVo(CloudDiskStatInfo stat, TreeMap<Long, CloudDiskStatInfo> infos) {
        mDiskStatInfo = toStat(stat);
        if (infos != null) {
            for (Map.Entry<Long, CloudDiskStatInfo> e : infos.entrySet()) {
                orgInfos.put(e.getKey(), toStat(e.getValue()));
            }
        }
    }

    private static DiskStatInfo toStat(CloudDiskStatInfo info) {
        // A null stat yields 0 used of 0 total, so readers never need a null check.
        return info == null ? new DiskStatInfo(0, 0) : new DiskStatInfo(info.getUseSize(), info.getTotalSize());
    }
}
