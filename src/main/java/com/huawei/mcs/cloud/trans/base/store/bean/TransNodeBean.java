package com.huawei.mcs.cloud.trans.base.store.bean;

/**
 * A transfer task as it is stored: the task and its file, with states and kinds as codes.
 */
public class TransNodeBean {
    public String nodeId;

    public String batchId;

    public int type;

    public int mode;

    public int status;

    public String localPath;

    public String url;

    public String thumbnailUrl;

    public String uploadId;

    public String param;

    public long order;

    public long completeSize;

    public String exifCreateTime;

    public String fileId;

    public String fileName;

    public String suffix;

    public String digest;

    public String eTag;

    public String version;

    public String parentId;

    public String remotePath;

    public String localThumbPath;

    public String fullPathInId;

    public String shareParentId;

    public long size;
}
