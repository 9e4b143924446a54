package com.huawei.mcs.base.constant;

/**
 * The outcome of a request: the server's code and description, the HTTP code and the error kind.
 */
public class McsResult {
    public McsError mcsError;

    public String mcsCode;

    public String mcsDesc;

    public String httpCode;

    @Override
    public String toString() {
        return "McsResult [mcsError=" + mcsError + ", mcsCode=" + mcsCode + ", mcsDesc=" + mcsDesc + ", httpCode="
                + httpCode + "]";
    }
}
