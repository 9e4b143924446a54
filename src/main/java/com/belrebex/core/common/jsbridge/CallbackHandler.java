package com.belrebex.core.common.jsbridge;

/**
 * Returned by a bridge action that answers when an event comes in later (a location fix, a
 * created meeting …); the holder hands it that event.
 */
public interface CallbackHandler<T> {
    void onCallback(T t);
}
