package com.huawei.mcs.net.probe;

/**
 * Whether the SDK's transfers are hung up waiting for the network (set when a transfer finds the
 * network gone, cleared when it is back).
 */
public final class HangupControl {
    private static volatile boolean hangup;

    private HangupControl() {
    }

    public static void setHangup(boolean value) {
        hangup = value;
    }

    public static boolean isHangup() {
        return hangup;
    }
}
