package com.chinamobile.mcloud.common.module.taskscheduler.callback;

/**
 * Hears the result of a {@link Task}, or what it threw.
 */
public abstract class Observer<T> {
    public abstract void onNext(T t);

    public void onError(Throwable e) {
    }
}
