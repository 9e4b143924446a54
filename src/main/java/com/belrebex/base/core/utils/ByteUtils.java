package com.belrebex.base.core.utils;

import java.nio.charset.StandardCharsets;

/**
 * Bytes read as UTF-8 text.
 */
public class ByteUtils {

    public static String toText(byte[] data) {
        return data == null ? "" : new String(data, StandardCharsets.UTF_8);
    }
}
