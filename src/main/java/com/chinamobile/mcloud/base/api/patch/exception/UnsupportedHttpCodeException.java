package com.chinamobile.mcloud.base.api.patch.exception;

import java.io.IOException;

/**
 * The server answered with an HTTP code the request does not accept.
 */
public class UnsupportedHttpCodeException extends IOException {
    private static final long serialVersionUID = 1L;

    private final int httpCode;

    public UnsupportedHttpCodeException(int httpCode) {
        super("unsupported http code " + httpCode);
        this.httpCode = httpCode;
    }

    public int getHttpCode() {
        return httpCode;
    }
}
