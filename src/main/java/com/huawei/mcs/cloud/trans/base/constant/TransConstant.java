package com.huawei.mcs.cloud.trans.base.constant;

/**
 * Constants of the transfers.
 */
public final class TransConstant {
    private TransConstant() {
    }

    /** The quality a picture is backed up in. */
    public enum Quality {
        original,
        compressed
    }
}
