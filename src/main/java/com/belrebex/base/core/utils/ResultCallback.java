package com.belrebex.base.core.utils;

/**
 * Receives the outcome of an asynchronous request: the data, or an error code with its message,
 * and optionally progress on the way.
 */
public interface ResultCallback<T> {

    void onDataReceived(T data);

    void onException(int errorCode, String message);

    default void onProgress(Object data, int progress) {
    }
}
