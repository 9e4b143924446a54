/*
 * Carries one file, of the cloud or of the device, as a serializable set of fields that screens
 * pass around and that the transfer module's addUploadTasks and addDownloadTasks take. Apart from
 * the path constructors, every private field is set and read through plain accessors with no
 * checks, so any of them may be null or 0. The path constructors fill path, localPath and name
 * from one path, and the other fields keep their defaults. viewType and date are public fields
 * outside the accessor pattern.
 */
package com.chinamobile.mcloud.common.entity;

import java.io.Serializable;

/**
 * A file of the cloud or of the device as the SDK's screens and transfer lists hold it.
 */
public class FileBase implements Serializable {
    /**
     * A fixed serial version keeps earlier serialized forms readable while the fields stay
     * compatible; changing the number makes them unreadable.
     */
    private static final long serialVersionUID = 1L;

    public FileBase() {
    }

    /** A device file by its path. */
    public FileBase(String path) {
        // A device file's path doubles as its local path, so getPath and getLocalPath return the
        // same string until one of them is set again.
        this.path = path;
        this.localPath = path;
        // The name is the last path segment: for "/sdcard/DCIM/a.jpg" it is "a.jpg". A null path
        // leaves the name null instead of throwing.
        this.name = path == null ? null : new java.io.File(path).getName();
    }

    /** A device file by its path, kind (e.g. local_picture) and creation time. */
    public FileBase(String path, String fileType, String createTime) {
        // Runs the one-path constructor first, so path, localPath and name are set before fileType
        // and createTime.
        this(path);
        this.fileType = fileType;
        this.createTime = createTime;
    }

    private String name;

    private String path;

    private String localPath;

    private String contentID;

    private String parentCatalogID;

    private String catalogID;

    private String catalogName;

    private String fileType;

    private long size;

    private String thumbnailUrl;

    private String bigThumbnailUrl;

    private String presentURL;

    private String presentLURL;

    private String presentHURL;

    private String uploadPath;

    private String downloadPath;

    private String digest;

    private String createTime;

    /**
     * A number, unlike createTime, which stays the caller's text without parsing.
     */
    private long updateTime;

    private int selectMode;

    private int state;

    private int stage;

    /** How an album list shows the entry: 1 a day's title row, 2 a picture or video. */
    public int viewType;

    /** The day the entry belongs to, as the album list shows it. */
    public String date;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPath() {
        return path;
    }

    /**
     * Changes only path; name and localPath keep the values taken from the earlier path.
     */
    public void setPath(String path) {
        this.path = path;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public String getContentID() {
        return contentID;
    }

    public void setContentID(String contentID) {
        this.contentID = contentID;
    }

    public String getParentCatalogID() {
        return parentCatalogID;
    }

    public void setParentCatalogID(String parentCatalogID) {
        this.parentCatalogID = parentCatalogID;
    }

    public String getCatalogID() {
        return catalogID;
    }

    public void setCatalogID(String catalogID) {
        this.catalogID = catalogID;
    }

    public String getCatalogName() {
        return catalogName;
    }

    public void setCatalogName(String catalogName) {
        this.catalogName = catalogName;
    }

    public String getFileType() {
        return fileType;
    }

    public void setFileType(String fileType) {
        this.fileType = fileType;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    public String getBigThumbnailUrl() {
        return bigThumbnailUrl;
    }

    public void setBigThumbnailUrl(String bigThumbnailUrl) {
        this.bigThumbnailUrl = bigThumbnailUrl;
    }

    public String getPresentURL() {
        return presentURL;
    }

    public void setPresentURL(String presentURL) {
        this.presentURL = presentURL;
    }

    public String getPresentLURL() {
        return presentLURL;
    }

    public void setPresentLURL(String presentLURL) {
        this.presentLURL = presentLURL;
    }

    public String getPresentHURL() {
        return presentHURL;
    }

    public void setPresentHURL(String presentHURL) {
        this.presentHURL = presentHURL;
    }

    public String getUploadPath() {
        return uploadPath;
    }

    public void setUploadPath(String uploadPath) {
        this.uploadPath = uploadPath;
    }

    public String getDownloadPath() {
        return downloadPath;
    }

    public void setDownloadPath(String downloadPath) {
        this.downloadPath = downloadPath;
    }

    public String getDigest() {
        return digest;
    }

    public void setDigest(String digest) {
        this.digest = digest;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public int getSelectMode() {
        return selectMode;
    }

    public void setSelectMode(int selectMode) {
        this.selectMode = selectMode;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getStage() {
        return stage;
    }

    public void setStage(int stage) {
        this.stage = stage;
    }

}
