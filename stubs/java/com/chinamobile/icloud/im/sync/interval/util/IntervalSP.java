/*
 * Stand-in for the outside contact-sync library (com.chinamobile.icloud.im.sync, no registry serves
 * it): the preferences of its interval sync, which the app also writes to.
 */
package com.chinamobile.icloud.im.sync.interval.util;

import android.content.Context;
import android.content.SharedPreferences;

public class IntervalSP {
    public static SharedPreferences getSP(Context context) {
        return context.getSharedPreferences("icloud_interval_sync", Context.MODE_PRIVATE);
    }

    /** The interval sync's mode; -1: none. */
    public static void saveSyncMode(Context context, int mode) {
        getSP(context).edit().putInt("sync_mode", mode).apply();
    }
}
