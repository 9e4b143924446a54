package com.chinamobile.mcloud.contact.module.api;

/**
 * The outcome of a contact cloud request: onSuccess or onFail, each with the result.
 */
public interface ResultCallback<T> {
    void onSuccess(T result);

    void onFail(T result);
}
