package com.zendarel.upload;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs its upload tasks one at a time, in the order they were added: the next starts when the
 * running one completes or fails. isActive() is true while it holds no task, queued or running.
 */
public class SerialTaskManager implements TaskManager, UploadTask.UploadCallback {

    private final List<UploadTask> queue = new ArrayList<>();
    private UploadTask running;

    @Override
    public synchronized boolean isActive() {
        return running == null && queue.isEmpty();
    }

    @Override
    public synchronized void addTask(UploadTask task) {
        if (task == running || queue.contains(task)) {
            return;
        }
        queue.add(task);
        startNext();
    }

    @Override
    public synchronized void removeTask(UploadTask task) {
        queue.remove(task);
        if (task == running) {
            task.cancel();
        }
    }

    @Override
    public synchronized void taskComplete(UploadTask task) {
        finished(task);
    }

    @Override
    public synchronized void taskFailed(UploadTask task, Throwable ex) {
        finished(task);
    }

    private void finished(UploadTask task) {
        if (task == running) {
            running = null;
        }
        startNext();
    }

    private void startNext() {
        if (running == null && !queue.isEmpty()) {
            running = queue.remove(0);
            running.setCallback(this);
            running.start();
        }
    }
}
