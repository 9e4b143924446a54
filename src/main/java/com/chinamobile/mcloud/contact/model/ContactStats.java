package com.chinamobile.mcloud.contact.model;

/**
 * The cloud's and the device's contact counts, the last backup's time and whether contacts sync
 * automatically.
 */
public class ContactStats {
    public final int cloudCount;

    public final int localCount;

    public final long lastBackupTime;

    public final boolean autoSync;

    public ContactStats(int cloudCount, int localCount, long lastBackupTime, boolean autoSync) {
        this.cloudCount = cloudCount;
        this.localCount = localCount;
        this.lastBackupTime = lastBackupTime;
        this.autoSync = autoSync;
    }
}
