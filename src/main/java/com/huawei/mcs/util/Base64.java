package com.huawei.mcs.util;

/**
 * Base64 for the SDK: the flags are android.util.Base64's (2: no line wrap).
 */
public final class Base64 {
    private Base64() {
    }

    public static byte[] decode(String text, int flags) {
        return android.util.Base64.decode(text, flags);
    }
}
