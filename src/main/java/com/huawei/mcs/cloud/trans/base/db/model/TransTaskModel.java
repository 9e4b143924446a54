package com.huawei.mcs.cloud.trans.base.db.model;

/**
 * An upload task the server knows (kept to resume it): where the file goes and comes from, the
 * server's task and file ids, size, tag, version, digest, when it was made and when it expires,
 * its state (10000: to be deleted on the server).
 */
public class TransTaskModel {
    public int type;

    public String remoteFullPath;

    public String url;

    public String localPath;

    public String contentID;

    public String parentCatalogID;

    public String taskID;

    public String contentName;

    public String reserved;

    public long fileSize;

    public String eTag;

    public String version;

    public String digest;

    public String createTime;

    public String expireTime;

    public int state;

    @Override
    public String toString() {
        return "TransTaskModel [taskID=" + taskID + ", contentID=" + contentID + ", localPath=" + localPath
                + ", state=" + state + "]";
    }
}
