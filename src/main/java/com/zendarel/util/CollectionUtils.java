package com.zendarel.util;

import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Null-safe emptiness checks for collections, maps and arrays.
 */
public class CollectionUtils {

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static boolean isNotEmpty(Collection<?> collection) {
        return !isEmpty(collection);
    }

    public static boolean isEmpty(Map<?, ?> map) {
        return map == null || map.isEmpty();
    }

    public static boolean isNotEmpty(Map<?, ?> map) {
        return !isEmpty(map);
    }

    public static boolean isMapEmpty(Map<?, ?> map) {
        return isEmpty(map);
    }

    public static boolean isEmpty(Object[] array) {
        return array == null || array.length == 0;
    }

    public static boolean isArrayNotEmpty(Object[] array) {
        return !isEmpty(array);
    }

    /**
     * True when both lists hold equal items in the same order (two nulls are the same; a null and
     * an empty list are not).
     */
    public static boolean isSame(List<?> a, List<?> b) {
        if (a == b) {
            return true;
        }
        if (a == null || b == null || a.size() != b.size()) {
            return false;
        }
        for (int i = 0; i < a.size(); i++) {
            Object x = a.get(i);
            Object y = b.get(i);
            if (x == null ? y != null : !x.equals(y)) {
                return false;
            }
        }
        return true;
    }

    /** A voice note's wave (its amplitudes) as a message carries it: the values joined by commas, "" for none. */
    public static String convertVoiceWave(List<Integer> wave) {
        StringBuilder text = new StringBuilder();
        if (wave != null) {
            for (Integer amplitude : wave) {
                if (text.length() > 0) {
                    text.append(',');
                }
                text.append(amplitude);
            }
        }
        return text.toString();
    }

    /** Exchanges the items at the two positions (a drag that swaps two rows). */
    public static <T> void swap(List<T> list, int from, int to) {
        Collections.swap(list, from, to);
    }

    /** Takes the item at from out and puts it in at to, shifting those between (a drag that moves a row). */
    public static <T> void move(List<T> list, int from, int to) {
        list.add(to, list.remove(from));
    }
}
