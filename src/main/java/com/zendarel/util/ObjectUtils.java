package com.zendarel.util;

import java.util.Arrays;

/**
 * Hash codes of several values together.
 */
public class ObjectUtils {

    public static int hash(Object[] values) {
        return Arrays.hashCode(values);
    }
}
