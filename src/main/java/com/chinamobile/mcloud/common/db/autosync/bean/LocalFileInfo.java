package com.chinamobile.mcloud.common.db.autosync.bean;

/**
 * A device file the album backup knows: its path, the cloud folder it backs up to, its
 * modification time when seen, and its state (0 found, 1 backed up, 2 gone).
 */
public class LocalFileInfo {
    private String path;

    private String rootCatalogId;

    private long modifyTime;

    private int fileState;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getRootCatalogId() {
        return rootCatalogId;
    }

    public void setRootCatalogId(String rootCatalogId) {
        this.rootCatalogId = rootCatalogId;
    }

    public long getModifyTime() {
        return modifyTime;
    }

    public void setModifyTime(long modifyTime) {
        this.modifyTime = modifyTime;
    }

    public int getFileState() {
        return fileState;
    }

    public void setFileState(int fileState) {
        this.fileState = fileState;
    }
}
