package com.zendarel.executor;

/**
 * Runs a job on the shared worker pool.
 */
public class TaskExecutor {

    public static void execute(Runnable runnable) {
        ExecutorManager.INSTANCE.getExecutor().execute(runnable);
    }
}
