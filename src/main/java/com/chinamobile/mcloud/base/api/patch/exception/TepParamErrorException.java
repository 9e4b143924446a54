package com.chinamobile.mcloud.base.api.patch.exception;

/**
 * The request cannot be sent as given (no address, a bad address).
 */
public class TepParamErrorException extends Exception {
    private static final long serialVersionUID = 1L;

    public TepParamErrorException(String message) {
        super(message);
    }
}
