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

    /** The app that was the default SMS app before the SDK took the role. */
    public String getDefaultSms() {
        return prefs.getString("sms_default_app", null);
    }

    public void putDefaultSms(String packageName) {
        prefs.edit().putString("sms_default_app", packageName).apply();
    }

    /** When the SMS screen last showed its tip, and the tip. */
    public long getLastTipTime() {
        return prefs.getLong("sms_last_tip_time", 0);
    }

    public void putLastTipsTime(long time) {
        prefs.edit().putLong("sms_last_tip_time", time).apply();
    }

    public void putLastTips(String tips) {
        prefs.edit().putString("sms_last_tips", tips).apply();
    }
}
