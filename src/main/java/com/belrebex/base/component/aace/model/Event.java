package com.belrebex.base.component.aace.model;

import java.util.concurrent.TimeUnit;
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

    /**
     * Call with the lock held.
     *
     * @return whether signal() was called within timeoutMs
     */
    public boolean await(long timeoutMs) {
        long nanos = TimeUnit.MILLISECONDS.toNanos(timeoutMs);
        while (!signaled) {
            if (nanos <= 0) return false;
            try {
                nanos = condition.awaitNanos(nanos);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return signaled;
            }
        }
        return true;
    }

    public boolean isSignaled() {
        return signaled;
    }
}
