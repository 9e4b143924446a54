package com.zendarel.legacy;

/**
 * The session tracker kept for devices older than API 14, which have no activity lifecycle
 * callbacks. One instance serves the whole process.
 */
public class LegacyTracker {
    private static LegacyTracker instance = null;

    public static synchronized LegacyTracker getInstance() {
        if (instance == null) {
            instance = new LegacyTracker();
        }
        return instance;
    }

    private LegacyTracker() {
    }
}
