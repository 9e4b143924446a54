package com.huawei.mcs.cloud.file.data.getdisk;

/**
 * A folder listing: the folder, how many nodes it holds, its sub-folders and files.
 */
public class GetDiskResult {
    public String parentCatalogID;

    public int nodeCount;

    public CatalogList catalogList;

    public ContentList contentList;
}
