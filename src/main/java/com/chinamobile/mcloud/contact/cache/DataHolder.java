package com.chinamobile.mcloud.contact.cache;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Hands large data from one contact screen to the next it opens, by name.
 */
public class DataHolder {
    private static final ConcurrentHashMap<String, Object> DATA = new ConcurrentHashMap<String, Object>();

    public static void put(String key, Object value) {
        DATA.put(key, value);
    }

    @SuppressWarnings("unchecked")
    public static <T> T get(String key) {
        return (T) DATA.get(key);
    }
}
