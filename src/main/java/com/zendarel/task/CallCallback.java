package com.zendarel.task;

/**
 * Told when a background call (a sync or refresh) has finished.
 */
public interface CallCallback {
    void onAfterCall();
}
