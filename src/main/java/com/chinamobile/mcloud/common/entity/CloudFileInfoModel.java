/*
 * Holds one cloud file or folder with read-only accessors, except setParentCatalogID.
 * getParentCatalogID is the link that CloudFileDao.getAllParentInfo follows upward to build the
 * chain of folders above an entry, so changing it moves the entry within that chain.
 */
package com.chinamobile.mcloud.common.entity;

/**
 * A cloud file or folder as the account's cloud file cache holds it.
 */
public class CloudFileInfoModel {
    private String fileID;
    private String name;
    private String parentCatalogID;
    private String localPath;
    private String thumbnailURL;
    private String digest;
    private String idPath;
    private long size;
    private long updateTime;
    private int contentType;

    public String getFileID() {
        return fileID;
    }

    public String getName() {
        return name;
    }

    public String getParentCatalogID() {
        return parentCatalogID;
    }

    public void setParentCatalogID(String parentCatalogID) {
        this.parentCatalogID = parentCatalogID;
    }

    public String getLocalPath() {
        return localPath;
    }

    public String getThumbnailURL() {
        return thumbnailURL;
    }

    public String getDigest() {
        return digest;
    }

    public String getIdPath() {
        return idPath;
    }

    public long getSize() {
        return size;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public int getContentType() {
        return contentType;
    }
}
