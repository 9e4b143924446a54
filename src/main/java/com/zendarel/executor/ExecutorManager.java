/*
 * One enum constant holds a single pool built on first use, and getExecutor hands that same
 * instance to every caller.
 */
package com.zendarel.executor;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The app's one worker pool for background jobs.
 */
public enum ExecutorManager {
    INSTANCE;

    private final ExecutorService executor;

    ExecutorManager() {
        // Core and maximum sizes are equal, so the pool has at least two threads.
        int cores = Math.max(2, Runtime.getRuntime().availableProcessors());
        final AtomicInteger count = new AtomicInteger();
        ThreadFactory factory = r -> {
            Thread t = new Thread(r, "worker-" + count.incrementAndGet());
            // Daemon threads do not keep the process alive.
            t.setDaemon(true);
            return t;
        };
        // The unbounded queue holds jobs while all threads are busy, so it never fills.
        ThreadPoolExecutor pool = new ThreadPoolExecutor(cores, cores, 30, TimeUnit.SECONDS,
                new LinkedBlockingQueue<>(), factory);
        // Idle threads end after 30 seconds, so an idle pool may hold none.
        pool.allowCoreThreadTimeOut(true);
        executor = pool;
    }

    public ExecutorService getExecutor() {
        return executor;
    }
}
