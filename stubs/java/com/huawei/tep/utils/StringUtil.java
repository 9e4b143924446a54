/*
 * Stand-in for the outside string utility com.huawei.tep.utils.StringUtil, which no registry serves:
 * the one member the app calls.
 */
package com.huawei.tep.utils;

public final class StringUtil {
    private StringUtil() {
    }

    public static boolean isNullOrEmpty(String s) {
        return s == null || s.length() == 0;
    }
}
