/*
 * Puts a cached thread pool, a single-thread executor and a main-thread Handler made on first use
 * behind static methods. executeTask and executeFuture use the pool, executeSingle queues work in
 * order on one thread, and executeMain runs work at once on the main thread and posts it from any
 * other. create wraps a Task in a Flow. Its subscribe runs the task on the runOn Scheduler and
 * passes the result or the thrown Throwable to the observer through observeOn, or on the task's
 * own thread when observeOn is unset.
 */
package com.chinamobile.mcloud.common.module.taskscheduler;

import android.os.Handler;
import android.os.Looper;

import com.chinamobile.mcloud.common.module.taskscheduler.callback.Observer;
import com.chinamobile.mcloud.common.module.taskscheduler.callback.Task;
import com.chinamobile.mcloud.common.module.taskscheduler.schedule.Scheduler;
import com.chinamobile.mcloud.common.module.taskscheduler.schedule.Schedulers;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * Runs the SDK's work: on a background pool, on one ordered background thread, or on the main
 * thread; and a task whose result an observer hears on the thread it chooses.
 */
public final class TaskScheduler {
    /**
     * A cached pool reuses idle threads and makes new ones with no limit, so many long tasks at
     * once mean many threads.
     */
    private static final ExecutorService POOL = Executors.newCachedThreadPool();

    /**
     * The single thread runs the work given here one at a time, in the order it was submitted.
     */
    private static final ExecutorService SINGLE = Executors.newSingleThreadExecutor();

    private static Handler mainHandler;

    private TaskScheduler() {
    }

    public static void executeTask(Runnable runnable) {
        POOL.execute(runnable);
    }

    /** Runs the work after any earlier work given here, one at a time. */
    public static void executeSingle(Runnable runnable) {
        SINGLE.execute(runnable);
    }

    public static <T> Future<T> executeFuture(Callable<T> callable) {
        // A failure of the callable comes back from the Future's get wrapped in an
        // ExecutionException.
        return POOL.submit(callable);
    }

    public static void executeMain(Runnable runnable) {
        // On the main thread the runnable finishes before executeMain returns; from any other
        // thread it is queued and runs later.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            main().post(runnable);
        }
    }

    public static void postMainDelayed(Runnable runnable, long delayMillis) {
        main().postDelayed(runnable, delayMillis);
    }

    public static <T> Flow<T> create(Task<T> task) {
        return new Flow<T>(task);
    }

    /**
     * Synchronized so that threads racing on first use share one Handler.
     */
    private static synchronized Handler main() {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        return mainHandler;
    }

    /**
     * A task with the place it runs (subscribeOn, the background pool unless set) and the place its
     * observer hears the result (observeOn, the same place unless set).
     */
    public static final class Flow<T> {
        private final Task<T> task;

        private Scheduler runOn = Schedulers.io();

        /**
         * Null means the observer hears the result on the thread that ran the task.
         */
        private Scheduler observeOn;

        Flow(Task<T> task) {
            this.task = task;
        }

        public Flow<T> subscribeOn(Scheduler scheduler) {
            this.runOn = scheduler;
            return this;
        }

        public Flow<T> observeOn(Scheduler scheduler) {
            this.observeOn = scheduler;
            return this;
        }

        /**
         * Returns at once when runOn hands work to another thread. With the main scheduler, called
         * on the main thread, the task and its delivery run before subscribe returns.
         */
        public void subscribe(final Observer<T> observer) {
            runOn.schedule(new Runnable() {
                @Override
                public void run() {
                    final T result;
                    try {
                        result = task.run();
                    } catch (final Throwable t) {
                        deliver(new Runnable() {
                            @Override
                            public void run() {
                                if (observer != null) {
                                    observer.onError(t);
                                }
                            }
                        });
                        // Returns so that a failure never also reaches onNext.
                        return;
                    }
                    deliver(new Runnable() {
                        @Override
                        public void run() {
                            if (observer != null) {
                                observer.onNext(result);
                            }
                        }
                    });
                }
            });
        }

        private void deliver(Runnable runnable) {
            if (observeOn == null) {
                runnable.run();
            } else {
                observeOn.schedule(runnable);
            }
        }
    }
}
