package com.chinamobile.mcloud.common.util.preference.operation;

import android.content.SharedPreferences;

/**
 * The account's album backup settings.
 */
public class OpAlbum {
    private final SharedPreferences prefs;

    public OpAlbum(SharedPreferences prefs) {
        this.prefs = prefs;
    }
}
