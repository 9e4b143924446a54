package com.zendarel.format;

import java.text.NumberFormat;
import java.util.Locale;

/**
 * Counts shown with thousands separators ("1,234"); none reads as "0".
 */
public class NumberFormatter {

    public static String format(Integer value) {
        return NumberFormat.getIntegerInstance(Locale.ROOT).format(value == null ? 0 : value);
    }
}
