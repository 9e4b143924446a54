package com.chinamobile.mcloud.contact.model;

/**
 * What the contact backup screen shows at its top: the device's and the cloud's contact counts,
 * the last backup's time (-1: never) and whether contacts sync automatically.
 */
public class ContactCountInfo {
    private final int localCount;

    private final int cloudCount;

    private final long lastBackupTime;

    private final boolean autoBackupOpen;

    public ContactCountInfo(int localCount, int cloudCount, long lastBackupTime, boolean autoBackupOpen) {
        this.localCount = localCount;
        this.cloudCount = cloudCount;
        this.lastBackupTime = lastBackupTime;
        this.autoBackupOpen = autoBackupOpen;
    }

    public int getLocalCount() {
        return localCount;
    }

    public int getCloudCount() {
        return cloudCount;
    }

    public long getLastBackupTime() {
        return lastBackupTime;
    }

    public boolean isAutoBackupOpen() {
        return autoBackupOpen;
    }
}
