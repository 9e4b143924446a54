package com.chinamobile.mcloud.sms.module.thread;

import java.util.HashMap;
import java.util.Map;

/**
 * Puts phone numbers into one form so that the same number matches however it was written:
 * without spaces, dashes and brackets, and without the country prefix +86 / 0086.
 */
public final class AddressFormatter {
    private static final Map<String, String> CACHE = new HashMap<String, String>();

    private AddressFormatter() {
    }

    public static synchronized String format(String address) {
        if (address == null) {
            return null;
        }
        String cached = CACHE.get(address);
        if (cached != null) {
            return cached;
        }
        String s = address.replaceAll("[\\s\\-()]", "");
        if (s.startsWith("+86")) {
            s = s.substring(3);
        } else if (s.startsWith("0086")) {
            s = s.substring(4);
        }
        CACHE.put(address, s);
        return s;
    }

    /** Forgets what was formatted. */
    public static synchronized void clear() {
        CACHE.clear();
    }
}
