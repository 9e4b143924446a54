package com.chinamobile.mcloud.common.db.autosync.bean;

/**
 * A device folder that the album backup watches: the cloud folder it backs up to, its local
 * paths, whether it is on, its listing token, and whether only files changed after startTime
 * count (increment).
 */
public class SyncDirInfo {
    private String catalogID;

    private String catalogName;

    private String localPath;

    private String localSecondPath;

    private boolean enabled;

    private long syncToken;

    private boolean increment;

    private long startTime;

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

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public String getlocalSecondPath() {
        return localSecondPath;
    }

    public void setlocalSecondPath(String localSecondPath) {
        this.localSecondPath = localSecondPath;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public long getSyncToken() {
        return syncToken;
    }

    public void setSyncToken(long syncToken) {
        this.syncToken = syncToken;
    }

    public boolean isIncrement() {
        return increment;
    }

    public void setIncrement(boolean increment) {
        this.increment = increment;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }
}
