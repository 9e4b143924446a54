package com.belrebex.qoffice.biz.task.model;

/**
 * A file attached to a task, comment, meeting or reminder: local until uploaded (source 1), then its URL.
 */
public class AttachmentVO implements java.io.Serializable {
    private String name;
    private long fileSize;
    private String localPath;
    private String originalUrl;
    private int source;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getFileSize() {
        return fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public String getOriginalUrl() {
        return originalUrl;
    }

    public void setOriginalUrl(String originalUrl) {
        this.originalUrl = originalUrl;
    }

    public int getSource() {
        return source;
    }

    public void setSource(int source) {
        this.source = source;
    }

}
