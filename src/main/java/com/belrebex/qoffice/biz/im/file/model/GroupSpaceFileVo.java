package com.belrebex.qoffice.biz.im.file.model;

import com.belrebex.qoffice.biz.clouddisk.model.BaseFileInfo;

/**
 * A file or folder in a group's file space, with the state of its upload (size sent so far, status, upload url).
 */
public class GroupSpaceFileVo extends BaseFileInfo {
    public long groupId;
    public long currentSize;
    public int mimeType;
    public String uploadUrl;
    public String groupToken;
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
