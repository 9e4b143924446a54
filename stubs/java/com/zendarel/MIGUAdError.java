package com.zendarel;

/**
 * Stand-in for the ad SDK's error: why no ad came (or an ad event failed).
 */
public class MIGUAdError {
    private final int code;
    private final String message;

    public MIGUAdError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return "MIGUAdError{code=" + code + ", message=" + message + "}";
    }
}
