package com.chinamobile.mcloud.contact.module.api.task;

import com.chinamobile.mcloud.common.util.Util;
import com.chinamobile.mcloud.contact.model.ContactEvent;
import com.chinamobile.mcloud.contact.module.api.event.ContactEventDispatcher;
import com.huawei.mcs.base.constant.McsError;

/**
 * The one contact sync task that may run at a time: its kind (2 backup, 3 restore, 4 waiting for
 * the network, 5 sync by mode) and progress. Once started it follows the sync's events until the
 * sync ends well or fails.
 */
public class SyncTaskState implements ContactEventDispatcher.Listener {
    private static final SyncTaskState INSTANCE = new SyncTaskState();

    private volatile int state;

    private volatile boolean running;

    private volatile float progress;

    public static SyncTaskState getInstance() {
        return INSTANCE;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getState() {
        return state;
    }

    public float getProgress() {
        return progress;
    }

    public boolean isRunning() {
        return running;
    }

    /** Whether a backup or restore is under way (the screens show its progress). */
    public boolean isSyncing() {
        return running;
    }

    public void start() {
        progress = 0;
        running = true;
        ContactEventDispatcher.getInstance().register(this);
    }

    private void end() {
        running = false;
        ContactEventDispatcher.getInstance().unregister(this);
    }

    @Override
    public void onProgress(ContactEvent event) {
        progress = event.getProgress();
    }

    @Override
    public void onSyncResult(ContactEvent event) {
        progress = 100;
        end();
    }

    @Override
    public void onError(McsError error) {
        end();
    }

    @Override
    public void onErrorMessage(String message) {
    }

    /** Tells the user about the contact sync. */
    public void showToast(String text) {
        Util.toast(null, text);
    }
}
