package com.chinamobile.mcloud.contact.module.api.task;

/**
 * The duplicate contacts search: 0 while it looks, 1 when it found some, 2 when none.
 */
public class MergeTaskState {
    private static final MergeTaskState INSTANCE = new MergeTaskState();

    private volatile int state = -1;

    public static MergeTaskState getInstance() {
        return INSTANCE;
    }

    public void setState(int state) {
        this.state = state;
    }

    public boolean isRunning() {
        return state == 0;
    }

    public boolean isAnalyzing() {
        return state == 0;
    }
}
