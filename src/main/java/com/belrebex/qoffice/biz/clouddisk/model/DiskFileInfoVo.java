package com.belrebex.qoffice.biz.clouddisk.model;

/**
 * A file or folder of a cloud disk space as the screens show it: the common file info with its rights
 * (optType), safe flag, readable location (paths), upload state and local copy.
 */
public class DiskFileInfoVo extends BaseFileInfo {
    public int optType;
    public int safeOptType;
    public boolean isSafe;
    public boolean isAdmin;
    public long fileId;
    public long currentSize;
    public String uploadUrl;
    public int mimeType;
    public String paths;

    public DiskFileInfoVo() {
    }

    public DiskFileInfoVo(long orgId, int shareType, long shareId, long id) {
        this.orgId = orgId;
        this.shareType = shareType;
        this.shareId = shareId;
        this.id = id;
    }

    public long getOrgId() {
        return orgId;
    }

    public int getShareType() {
        return shareType;
    }

    public long getShareId() {
        return shareId;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setOrgId(long orgId) {
        this.orgId = orgId;
    }

    public void setShareType(int shareType) {
        this.shareType = shareType;
    }

    public void setShareId(long shareId) {
        this.shareId = shareId;
    }

    public void setIsDir(boolean isDir) {
        this.isDir = isDir;
    }

    public void setCurrentSize(long currentSize) {
        this.currentSize = currentSize;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setPaths(String paths) {
        this.paths = paths;
    }

    public void setThumbUrl(String thumbUrl) {
        this.thumbUrl = thumbUrl;
    }
}
