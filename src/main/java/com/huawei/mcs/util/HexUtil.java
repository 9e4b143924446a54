/*
 * Converts bytes to lower-case hex, two characters per byte, high nibble first.
 */
package com.huawei.mcs.util;

/**
 * Bytes as lower-case hexadecimal text.
 */
public final class HexUtil {
    private static final char[] DIGITS = "0123456789abcdef".toCharArray();

    private HexUtil() {
    }

    public static String toHexString(byte[] bytes) {
        if (bytes == null) {
            return null;
        }
        char[] out = new char[bytes.length * 2];
        for (int i = 0; i < bytes.length; i++) {
            // The mask drops sign extension: byte 0xff shifts to -1, and & 0xf turns that into 15,
            // which is 'f'.
            out[2 * i] = DIGITS[(bytes[i] >> 4) & 0xf];
            out[2 * i + 1] = DIGITS[bytes[i] & 0xf];
        }
        return new String(out);
    }
}
