package com.zendarel.video.mgsv_palyer_sdk.tools;

import android.util.Log;

/**
 * The SDK's log, written only while switched on (the log tag "MGSV" loggable at DEBUG, as set
 * with `setprop log.tag.MGSV DEBUG`).
 */
public class MGSVLogUtil {
    private static final String SWITCH_TAG = "MGSV";
    private static boolean sEnabled;

    /**
     * Reads the switch again.
     */
    public static void logSwitcher() {
        sEnabled = Log.isLoggable(SWITCH_TAG, Log.DEBUG);
    }

    public static void d(String tag, String msg) {
        if (sEnabled) {
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void i(String tag, String msg) {
        if (sEnabled) {
            Log.i(tag, String.valueOf(msg));
        }
    }

    public static void w(String tag, String msg) {
        if (sEnabled) {
            Log.w(tag, String.valueOf(msg));
        }
    }

    public static void e(String tag, String msg) {
        if (sEnabled) {
            Log.e(tag, String.valueOf(msg));
        }
    }
}
