package com.zendarel.schedulers;

import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;

/**
 * Schedulers by role: io for blocking calls, the worker pool for background work, the main thread for the UI.
 */
public class RxSchedulers {

    public static Scheduler io() {
        return Schedulers.io();
    }

    public static Scheduler timer() {
        return Schedulers.computation();
    }

    public static Scheduler background() {
        return AppSchedulers.background();
    }

    public static Scheduler defaultScheduler() {
        return Schedulers.io();
    }
}
