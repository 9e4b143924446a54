package com.zendarel.util;

import java.util.Arrays;
import java.util.Objects;

/**
 * Equality of two values that may be null, and hash codes of several values together.
 */
public class ObjectUtils {

    public static boolean equal(Object a, Object b) {
        return Objects.equals(a, b);
    }

    public static int hash(Object[] values) {
        return Arrays.hashCode(values);
    }
}
