package com.chinamobile.mcloud.common.util.preference.operation;

import android.content.SharedPreferences;

/**
 * The account's contact backup settings and sign-in values.
 */
public class OpContact {
    private final SharedPreferences prefs;

    public OpContact(SharedPreferences prefs) {
        this.prefs = prefs;
    }

    public String getLoginRcsToken() {
        return prefs.getString("login_rcs_token", null);
    }

    public void putLoginRcsToken(String token) {
        prefs.edit().putString("login_rcs_token", token).apply();
    }
}
