package com.huawei.mcs.cloud.file.data.getdisk;

import com.huawei.mcs.cloud.file.data.CatalogInfo;

import java.util.List;

/**
 * The sub-folders of a folder listing.
 */
public class CatalogList {
    public int length;

    public List<CatalogInfo> list;
}
