package com.belrebex.base.component.aace.model;

import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

/**
 * What a blocking call waits on. signal() is remembered, so a reply that comes before the caller waits
 * is not lost.
 */
public class Event {
    private final ReentrantLock lock = new ReentrantLock();
    private final Condition condition = lock.newCondition();
    private boolean signaled;

    public void lock() {
        lock.lock();
    }

    public void unlock() {
        lock.unlock();
    }

    /**
     * Call with the lock held.
     */
    public void signal() {
        signaled = true;
        condition.signalAll();
    }

    /**
     * Call with the lock held; waits until signal() has been called.
     */
    public void await() {
        while (!signaled) {
            try {
                condition.await();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
    }
}
