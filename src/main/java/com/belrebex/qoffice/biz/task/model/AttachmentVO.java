package com.belrebex.qoffice.biz.task.model;

import java.io.Serializable;

/**
 * A file attached to a comment, a task, an activity or an announcement: where it comes from
 * (source 1 uploaded, 2 cloud disk), its name, address, thumbnail, size and type, and the local
 * file while it is still to be uploaded.
 */
public class AttachmentVO implements Serializable {
    private int source;
    private String name;
    private String originalUrl;
    private String smallUrl;
    private long fileSize;
    private String fileType;
    private String localPath;

    public int getSource() {
        return source;
    }

    public void setSource(int source) {
        this.source = source;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getOriginalUrl() {
        return originalUrl;
    }

    public void setOriginalUrl(String originalUrl) {
        this.originalUrl = originalUrl;
    }

    public String getSmallUrl() {
        return smallUrl;
    }

    public void setSmallUrl(String smallUrl) {
        this.smallUrl = smallUrl;
    }

    public long getFileSize() {
        return fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public String getFileType() {
        return fileType;
    }

    public void setFileType(String fileType) {
        this.fileType = fileType;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }
}
