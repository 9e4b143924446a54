package com.huawei.mcs.base.constant;

/**
 * A request that cannot be built or sent: carries the error kind, a description and a code.
 */
public class McsException extends Exception {
    private static final long serialVersionUID = 1L;

    public final McsError mcsError;

    public final int code;

    public McsException(McsError error, String desc, int code) {
        super(desc);
        this.mcsError = error;
        this.code = code;
    }

    public McsException(Exception cause) {
        super(cause);
        this.mcsError = McsError.sdkInnerError;
        this.code = 0;
    }
}
