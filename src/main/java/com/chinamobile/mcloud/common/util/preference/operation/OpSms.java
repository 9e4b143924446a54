package com.chinamobile.mcloud.common.util.preference.operation;

import android.content.SharedPreferences;

/**
 * The account's SMS backup settings.
 */
public class OpSms {
    private final SharedPreferences prefs;

    public OpSms(SharedPreferences prefs) {
        this.prefs = prefs;
    }
}
