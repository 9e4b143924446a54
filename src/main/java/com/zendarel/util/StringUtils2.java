/*
 * Null-safe string check: null and zero length both count as empty.
 */
package com.zendarel.util;

/**
 * Null-safe string checks.
 */
public class StringUtils2 {

    public static boolean isEmpty(String text) {
        return text == null || text.length() == 0;
    }
}
