/*
 * Supplies the two executors for PermissionCompat's subscribeOn and observeOn. io hands work to
 * TaskScheduler's background pool, and mainThread posts it to the main looper. mainThread posts
 * even when called on the main thread, so the work runs on a later turn of the message loop;
 * Schedulers.mainThread instead runs at once there.
 */
package com.chinamobile.mcloud.common.module.permissioncompat;

import android.os.Handler;
import android.os.Looper;

import com.chinamobile.mcloud.common.module.taskscheduler.TaskScheduler;

import java.util.concurrent.Executor;

/**
 * Where a permission request is checked and where its answer is delivered.
 */
public class PermissionSchedulers {
    private static final Executor IO = new Executor() {
        @Override
        public void execute(Runnable command) {
            TaskScheduler.executeTask(command);
        }
    };

    private static final Executor MAIN = new Executor() {
        private final Handler handler = new Handler(Looper.getMainLooper());

        @Override
        public void execute(Runnable command) {
            handler.post(command);
        }
    };

    public static Executor io() {
        return IO;
    }

    public static Executor mainThread() {
        return MAIN;
    }
}
