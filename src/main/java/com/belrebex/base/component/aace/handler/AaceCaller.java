package com.belrebex.base.component.aace.handler;

import com.zendarel.callback.ResponseProcessor;
import com.zendarel.aace.Connection;
import com.belrebex.base.component.aace.model.ResponseNode;

/**
 * Thin wrapper over the connection; the overloads without encrypt_ always pass true, so plain
 * calls are encrypted.
 */
public class AaceCaller {
    /**
     * In milliseconds: 10000 is ten seconds.
     */
    public static final int DEFAULT_TIMEOUT = 10000;

    protected Connection aaceMgr_;

    public AaceCaller() {
        // The connection is taken once, at construction, from Connection.getInstance().
        this.aaceMgr_ = Connection.getInstance();
    }

    /**
     * Invoke the method and get the result.
     *
     * @param interface_ the interface part of the URI
     * @param method_    the method part of the URI
     * @param data_      the serialized method parameters
     * @param timeout_   the timeout in millisecond
     * @param encrypt_   whether to encrypt the parameters
     * @return result returned by the server
     */
    public ResponseNode invoke(String interface_, String method_, byte[] data_, int timeout_, boolean encrypt_) {
        ResponseNode response = aaceMgr_.invoke(interface_, method_, data_, timeout_, encrypt_);

        // A nonzero retcode is returned unchanged, so callers must check getRetcode() themselves.
        if (response.getRetcode() == 0) {
            return response;
        }

        return response;
    }

    /**
     * Invoke the method asynchronously.
     *
     * @param interface_ the interface part of the URI
     * @param method_    the method part of the URI
     * @param data_      the serialized method parameters
     * @param callback_  the callback object to handle the result
     * @param timeout_   the timeout in millisecond
     * @param encrypt_   whether to encrypt the parameters
     * @return true on success, false on failure.
     */
    public boolean asyncCall(String interface_, String method_, byte[] data_, ResponseProcessor callback_, int timeout_, boolean encrypt_) {
        // Only a status of 0 from the connection counts as success; any other value gives false.
        // The result reaches callback_ later, not this return value.
        return aaceMgr_.asyncCall(interface_, method_, data_, callback_, timeout_, encrypt_) == 0;
    }

    /**
     * Invoke the method asynchronously without receive the result.
     *
     * @param interface_ the interface part of the URI
     * @param method_    the method part of the URI
     * @param data_      the serialized method parameters
     * @param encrypt_   whether to encrypt the parameters
     * @return true on success, false on failure.
     */
    public boolean notify(String interface_, String method_, byte[] data_, boolean encrypt_) {
        // No callback is registered, so no server reply is ever delivered to the caller.
        return aaceMgr_.notify(interface_, method_, data_, encrypt_) == 0;
    }


    /**
     * Invoke the method and get the result (encrypted).
     *
     * @param interface_ the interface part of the URI
     * @param method_    the method part of the URI
     * @param data_      the serialized method parameters
     * @param timeout_   the timeout in millisecond
     * @return result returned by the server
     */
    public ResponseNode invoke(String interface_, String method_, byte[] data_, int timeout_) {
        return invoke(interface_, method_, data_, timeout_, true);
    }

    /**
     * Invoke the method asynchronously (encrypted).
     *
     * @param interface_ the interface part of the URI
     * @param method_    the method part of the URI
     * @param data_      the serialized method parameters
     * @param callback_  the callback object to handle the result
     * @param timeout_   the timeout in millisecond
     * @return true on success, false on failure.
     */
    public boolean asyncCall(String interface_, String method_, byte[] data_, ResponseProcessor callback_, int timeout_) {
        return asyncCall(interface_, method_, data_, callback_, timeout_, true);
    }

    /**
     * Invoke the method asynchronously without receive the result (encrypted).
     *
     * @param interface_ the interface part of the URI
     * @param method_    the method part of the URI
     * @param data_      the serialized method parameters
     * @return true on success, false on failure.
     */
    public boolean notify(String interface_, String method_, byte[] data_) {
        return notify(interface_, method_, data_, true);
    }
}
