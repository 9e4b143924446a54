package com.zendarel.schedulers;

import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import com.zendarel.executor.ExecutorManager;

/**
 * Schedulers by role: io for blocking calls, the worker pool for background work, the main thread for the UI.
 * The first commit asks for them under many class names (IoSchedulers, UiSchedulers, WorkerSchedulers …); their
 * callers all come here.
 */
public class AppSchedulers {

    private static final Scheduler BACKGROUND = Schedulers.from(ExecutorManager.INSTANCE.getExecutor());

    public static Scheduler io() {
        return Schedulers.io();
    }

    public static Scheduler background() {
        return BACKGROUND;
    }

    public static Scheduler mainThread() {
        return AndroidSchedulers.mainThread();
    }
}
