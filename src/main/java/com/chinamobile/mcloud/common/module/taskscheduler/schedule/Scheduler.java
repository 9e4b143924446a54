package com.chinamobile.mcloud.common.module.taskscheduler.schedule;

/**
 * A place where work runs: the main thread or a background pool.
 */
public interface Scheduler {
    void schedule(Runnable runnable);
}
