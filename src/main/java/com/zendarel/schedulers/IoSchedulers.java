package com.zendarel.schedulers;

import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;

/**
 * Schedulers by role: io for blocking calls, the worker pool for background work, the main thread for the UI.
 */
public class IoSchedulers {

    public static Scheduler io() {
        return Schedulers.io();
    }
}
