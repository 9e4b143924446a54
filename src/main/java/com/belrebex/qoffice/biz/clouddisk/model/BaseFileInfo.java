package com.belrebex.qoffice.biz.clouddisk.model;

import java.io.Serializable;

/**
 * What every file or folder of a space has (cloud disk, group space): where it is (org, space type and
 * id, parent folder), its name, size, digest and transfer state.
 */
public class BaseFileInfo implements Serializable {
    public long id;
    public long orgId;
    public int shareType;
    public long shareId;
    public long dirId;
    public String name;
    public boolean isDir;
    public long fileSize;
    public String hashval;
    public int status;
    public long time;
    public String thumbUrl;
    public String uid;
    public String localPath;

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public long getFileSize() {
        return fileSize;
    }

    public String getLocalPath() {
        return localPath;
    }

    public String getFilePath() {
        return localPath;
    }
}
