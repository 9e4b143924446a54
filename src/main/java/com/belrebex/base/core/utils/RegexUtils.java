package com.belrebex.base.core.utils;

import java.util.regex.Pattern;

/**
 * Whole-text pattern matches; null text never matches.
 */
public class RegexUtils {

    public static boolean matches(String regex, CharSequence input) {
        return input != null && Pattern.matches(regex, input);
    }
}
