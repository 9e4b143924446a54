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

    /** Automatic contact sync: 0 on, else off. */
    public int getContactsIsAuto() {
        return prefs.getInt("contacts_is_auto", -1);
    }

    public void putContactsIsAuto(int value) {
        prefs.edit().putInt("contacts_is_auto", value).apply();
    }

    /** The way the automatic sync was chosen to merge (the choice of the switch dialog). */
    public int getContactsSyncType() {
        return prefs.getInt("contacts_sync_type", -1);
    }

    public void putContactsSyncType(int value) {
        prefs.edit().putInt("contacts_sync_type", value).apply();
    }

    /** The cloud's contact count at the last look. */
    public int getContactsLastCloudNum() {
        return prefs.getInt("contacts_last_cloud_num", 0);
    }

    public void putContactsLastCloudNum(int value) {
        prefs.edit().putInt("contacts_last_cloud_num", value).apply();
    }

    /** The device's contact count at the last look. */
    public int getContactsLocalNumber() {
        return prefs.getInt("contacts_local_number", 0);
    }

    public void putContactsLocalNumber(int value) {
        prefs.edit().putInt("contacts_local_number", value).apply();
    }

    /** When the contacts were last backed up (ms); -1: never. */
    public long getContactsBackupTime() {
        return prefs.getLong("contacts_backup_time", -1L);
    }

    public void putContactsBackupTime(long value) {
        prefs.edit().putLong("contacts_backup_time", value).apply();
    }

    /** The contact cloud's token. */
    public String getContactsToken() {
        return prefs.getString("contacts_token", null);
    }

    public void putContactsToken(String value) {
        prefs.edit().putString("contacts_token", value).apply();
    }

    /** How long the contact cloud's token lasts, in seconds. */
    public String getContactsExpiresSecond() {
        return prefs.getString("contacts_expires_second", null);
    }

    public void putContactsExpiresSecond(String value) {
        prefs.edit().putString("contacts_expires_second", value).apply();
    }

    /** When the contact cloud's token was had (ms). */
    public long getLastLoginContactsTime() {
        return prefs.getLong("last_login_contacts_time", 0L);
    }

    public void putLastLoginContactsTime(long value) {
        prefs.edit().putLong("last_login_contacts_time", value).apply();
    }

    /** The contact cloud's user id. */
    public String getContactsId() {
        return prefs.getString("contacts_id", null);
    }

    public void putContactsId(String value) {
        prefs.edit().putString("contacts_id", value).apply();
    }

    /** Whether the automatic sync state was read once after sign-in. */
    public boolean getContactsGetStatus() {
        return prefs.getBoolean("contacts_get_status", false);
    }

    public void putContactsGetStatus(boolean value) {
        prefs.edit().putBoolean("contacts_get_status", value).apply();
    }

    /** Whether the kept sign-in token is stored encrypted. */
    public boolean getSecurityFixLoginRcsToken() {
        return prefs.getBoolean("security_fix_login_rcs_token", false);
    }

    public void putSecurityFixLoginRcsToken(boolean value) {
        prefs.edit().putBoolean("security_fix_login_rcs_token", value).apply();
    }

    /** Whether the device's contacts changed since the last sync. */
    public boolean getContactsLocalChanged() {
        return prefs.getBoolean("contacts_local_changed", false);
    }

    public void putContactsLocalChanged(boolean value) {
        prefs.edit().putBoolean("contacts_local_changed", value).apply();
    }

    /** Automatic calendar sync. */
    public boolean getCalendarAutoSync() {
        return prefs.getBoolean("calendar_auto_sync", false);
    }

    /** Whether the user agreement is still to be shown. */
    public boolean getIsFirstShowUserProtocol() {
        return prefs.getBoolean("is_first_show_user_protocol", true);
    }

    public void putContactCloudChangeCount(int value) {
        prefs.edit().putInt("contact_cloud_change_count", value).apply();
    }

    public void putContactLocalChangeCount(int value) {
        prefs.edit().putInt("contact_local_change_count", value).apply();
    }

    public void putContactsTheLastestIntervalTime(long value) {
        prefs.edit().putLong("contacts_lastest_interval_time", value).apply();
    }

    public void setContactsDifferencesCloseAutoSync(boolean value) {
        prefs.edit().putBoolean("contacts_differences_close_auto_sync", value).apply();
    }

    public void setContactsDifferencesCloseAutoSyncBy(boolean value) {
        prefs.edit().putBoolean("contacts_differences_close_auto_sync_by", value).apply();
    }
}
