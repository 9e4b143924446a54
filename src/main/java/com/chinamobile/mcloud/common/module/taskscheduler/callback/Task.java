package com.chinamobile.mcloud.common.module.taskscheduler.callback;

/**
 * A piece of work that gives a result.
 */
public interface Task<T> {
    T run();
}
