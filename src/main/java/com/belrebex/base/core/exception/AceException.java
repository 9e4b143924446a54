package com.belrebex.base.core.exception;

/**
 * A failed request: the server's (or the client's) error code, with an optional message.
 */
public class AceException extends RuntimeException {
    private int code;

    public AceException(int code) {
        super();
        this.code = code;
    }

    public AceException(int code, String message) {
        super(message);
        this.code = code;
    }

    public AceException(String message) {
        super(message);
        this.code = -1;
    }

    public int getCode() {
        return code;
    }
}
