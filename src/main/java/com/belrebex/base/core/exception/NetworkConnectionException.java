package com.belrebex.base.core.exception;

/**
 * Raised when a request is made without a network connection.
 */
public class NetworkConnectionException extends RuntimeException {

    public NetworkConnectionException() {
        super();
    }

    public NetworkConnectionException(String message) {
        super(message);
    }
}
