/*
 * Orders FileBase objects by creation time, earliest first, for sorting raw, untyped collections;
 * compare casts both arguments to FileBase and delegates to compareCreateTime.
 */
package com.chinamobile.mcloud.sdk.album.backup;

import com.chinamobile.mcloud.common.entity.FileBase;

import java.util.Comparator;

public class FileBaseComparator implements Comparator {


    /**
     * 比较器,根据创建时间正序排序
     */
    @Override
    public int compare(Object o1, Object o2) {
        FileBase m1 = (FileBase) o1;
        FileBase m2 = (FileBase) o2;

        return compareCreateTime(m1, m2);
    }

    /**
     * 比较器,根据创建时间排序
     */
    public int compareCreateTime(FileBase m1, FileBase m2) {
        // Example: creation times 100 and 250 give -1, 250 and 100 give 1, and equal times give 0,
        // so equal items keep their relative order under a stable sort.
        if (Long.valueOf(m1.getCreateTime()) < Long.valueOf(m2.getCreateTime())) {
            return -1;
        } else if (Long.valueOf(m1.getCreateTime()) > Long.valueOf(m2.getCreateTime())) {
            return 1;
        } else {
            return 0;
        }
    }
}
