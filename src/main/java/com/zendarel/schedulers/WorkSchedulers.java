package com.zendarel.schedulers;

import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;

import com.zendarel.executor.ExecutorManager;

/**
 * Schedulers by role: io for blocking calls, the worker pool for background work, the main thread for the UI.
 */
public class WorkSchedulers {

    public static Scheduler io() {
        return Schedulers.io();
    }

    public static Scheduler background() {
        return Schedulers.from(ExecutorManager.INSTANCE.getExecutor());
    }
}
