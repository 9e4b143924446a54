package com.chinamobile.mcloud.common.util.preference.operation;

import android.content.SharedPreferences;

/**
 * The account's album backup settings: automatic backup on or off, Wi-Fi only, the folders chosen
 * besides the camera's, and the last backup (when, how many files, from where).
 */
public class OpAlbum {
    private static final String AUTO_BACKUP = "album_auto_backup";

    private static final String WIFI_ONLY = "album_wifi_only";

    private static final String CUSTOM_DIRS = "album_custom_dirs";

    private static final String LAST_BACKUP_TIME = "album_last_backup_time";

    private static final String LAST_BACKUP_COUNT = "album_last_backup_count";

    private static final String LAST_BACKUP_PATH = "album_last_backup_path";

    private final SharedPreferences prefs;

    public OpAlbum(SharedPreferences prefs) {
        this.prefs = prefs;
    }

    public boolean getIsAutoBackup() {
        return prefs.getBoolean(AUTO_BACKUP, false);
    }

    public void putIsAutoBackup(boolean on) {
        prefs.edit().putBoolean(AUTO_BACKUP, on).apply();
    }

    /** Backs up on Wi-Fi only unless the user allowed mobile data. */
    public boolean getIsWifiOnly() {
        return prefs.getBoolean(WIFI_ONLY, true);
    }

    public void putIsWifiOnly(boolean wifiOnly) {
        prefs.edit().putBoolean(WIFI_ONLY, wifiOnly).apply();
    }

    /** The chosen folders, as the settings keep them (paths separated by commas); null for none. */
    public String getCustomDirs() {
        return prefs.getString(CUSTOM_DIRS, null);
    }

    public long getLastBackpuTime() {
        return prefs.getLong(LAST_BACKUP_TIME, 0);
    }

    /** How many files the last backup sent. */
    public long getLastBackupInfo() {
        return prefs.getInt(LAST_BACKUP_COUNT, 0);
    }

    public void putLastBackupInfo(long time, int count) {
        prefs.edit().putLong(LAST_BACKUP_TIME, time).putInt(LAST_BACKUP_COUNT, count).apply();
    }

    public void putLastBackupLocalPath(String path) {
        prefs.edit().putString(LAST_BACKUP_PATH, path).apply();
    }
}
