/*
 * Converts XML text to boolean, int and long values, returning false or 0 instead of throwing when
 * the text is empty or malformed.
 */
package com.huawei.mcs.cloud.parser;

import android.text.TextUtils;

public class ValueParser {
    /**
     * Accepts "1" and "0" before falling back to Boolean.parseBoolean, which is true only for
     * "true" in any letter case, so "yes" gives false.
     */
    public static boolean parseBoolean(String value) {
        if (TextUtils.isEmpty(value))
            return false;

        if (TextUtils.equals(value, "1"))
            return true;

        if (TextUtils.equals(value, "0"))
            return false;

        try {
            return Boolean.parseBoolean(value);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            return false;
        }
    }

    public static int parseInt(String value) {
        if (TextUtils.isEmpty(value))
            return 0;

        try {
            // Takes an optional sign and decimal digits; "42" gives 42, while " 42" or a value
            // beyond the int range gives 0.
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static long parseLong(String value) {
        if (TextUtils.isEmpty(value))
            return 0;

        try {
            // Same rules for long, so "9999999999" parses here even though parseInt would return 0
            // for it.
            return Long.parseLong(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
