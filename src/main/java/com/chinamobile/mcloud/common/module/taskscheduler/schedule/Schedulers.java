/*
 * Exposes the two shared Scheduler instances that Flow uses, each a thin call into TaskScheduler.
 * mainThread goes through executeMain, so it runs work at once when already on the main thread,
 * and io sends work to the cached background pool. Neither keeps any state of its own.
 */
package com.chinamobile.mcloud.common.module.taskscheduler.schedule;

import com.chinamobile.mcloud.common.module.taskscheduler.TaskScheduler;

/**
 * The two places work runs: the main thread and the background pool.
 */
public final class Schedulers {
    private static final Scheduler MAIN = new Scheduler() {
        @Override
        public void schedule(Runnable runnable) {
            TaskScheduler.executeMain(runnable);
        }
    };

    private static final Scheduler IO = new Scheduler() {
        @Override
        public void schedule(Runnable runnable) {
            TaskScheduler.executeTask(runnable);
        }
    };

    private Schedulers() {
    }

    public static Scheduler mainThread() {
        return MAIN;
    }

    public static Scheduler io() {
        return IO;
    }
}
