package com.belrebex.qoffice.biz.clouddisk.model;

import java.io.Serializable;

/**
 * A space of the cloud disk (an organisation's public space or a shared space): its org, type and id,
 * name, creator, the caller's rights on it (optType), its safe flag and storage size.
 */
public class CloudDiskSpaceVo implements Serializable {
    public long orgId;
    public int shareType;
    public long shareId;
    public String name;
    public String pinyin;
    public String creatorId;
    public String creatorName;
    public int optType;
    public boolean openSafe;
    public long storageSize;
    public long time;

    public long getShareId() {
        return shareId;
    }

    public String getName() {
        return name;
    }

    public String getCreatorName() {
        return creatorName;
    }

    public int getOptType() {
        return optType;
    }

    public long getStorageSize() {
        return storageSize;
    }
}
