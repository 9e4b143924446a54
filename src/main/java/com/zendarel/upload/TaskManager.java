/*
 * Keeps a set of upload tasks that can be added and removed, reports whether it is active, and
 * defines a listener for task completion or failure.
 */
package com.zendarel.upload;

public interface TaskManager {

    boolean isActive();

    void addTask(UploadTask task);

    void removeTask(UploadTask task);

    public interface TaskListener {
        void onTaskComplete(UploadTask task);

        void onTaskFailed(UploadTask task, Throwable ex);
    }
}
