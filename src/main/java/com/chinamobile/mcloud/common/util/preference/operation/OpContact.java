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

    /** The contact cloud's session (the account's cloud token). */
    public String getContactLoginSession() {
        return prefs.getString("contact_login_session", null);
    }

    public void putContactLoginSession(String session) {
        prefs.edit().putString("contact_login_session", session).apply();
    }

    public String getContactLoginUserId() {
        return prefs.getString("contact_login_user_id", null);
    }
}
