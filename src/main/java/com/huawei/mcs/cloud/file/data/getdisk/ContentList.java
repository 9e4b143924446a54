package com.huawei.mcs.cloud.file.data.getdisk;

import com.huawei.mcs.cloud.file.data.ContentInfo;

import java.util.List;

/**
 * The files of a folder listing.
 */
public class ContentList {
    public int length;

    public List<ContentInfo> list;
}
