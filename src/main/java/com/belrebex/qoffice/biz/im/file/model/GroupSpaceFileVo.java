package com.belrebex.qoffice.biz.im.file.model;

import java.io.Serializable;

/**
 * A file or folder in a group's file space, with the state of its upload (size sent so far, status, upload url).
 */
public class GroupSpaceFileVo implements Serializable {
    public long id;
    public long groupId;
    public long dirId;
    public String name;
    public boolean isDir;
    public long fileSize;
    public long currentSize;
    public String hashval;
    public String localPath;
    public String mimeType;
    public String uploadUrl;
    public String groupToken;
    public int status;
    public long time;
    public boolean sendMsg;

    public GroupSpaceFileVo() {
    }

    public long getGroupId() {
        return groupId;
    }

    public boolean isDir() {
        return isDir;
    }

    public String getUploadUrl() {
        return uploadUrl;
    }

}
