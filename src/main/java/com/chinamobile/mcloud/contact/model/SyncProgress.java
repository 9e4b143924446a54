package com.chinamobile.mcloud.contact.model;

/**
 * How far a contact backup or restore came, 0–100.
 */
public class SyncProgress {
    private final float progress;

    public SyncProgress(float progress) {
        this.progress = progress;
    }

    public float getProgress() {
        return progress;
    }
}
