/*
 * Keeps the SDK's settings in two kinds of SharedPreferences files through one process-wide
 * instance: a shared file with the signed-in account and phone number, and one file per account,
 * named after the account. Each per-account read or write looks up the file from the account
 * stored at that moment, so putAccount switches the file that later calls reach. The Op wrappers
 * are bound to the file of the account stored when they are made. clearUserData compares against
 * the stored account, so it has to run before putAccount stores a new one.
 */
package com.chinamobile.mcloud.common.util.preference;

import android.content.Context;
import android.content.SharedPreferences;

import com.chinamobile.mcloud.common.util.preference.operation.OpAlbum;
import com.chinamobile.mcloud.common.util.preference.operation.OpContact;
import com.chinamobile.mcloud.common.util.preference.operation.OpSms;

/**
 * The SDK's saved settings: the signed-in account, and per account the album, contact and SMS
 * backup settings (each in its own preferences file named after the account).
 */
public final class Preferences {
    private static final String FILE = "mcloud_sdk_prefs";

    private static final String KEY_ACCOUNT = "account";

    private static final String KEY_PHONE_NUMBER = "phone_number";

    private static final String KEY_REMOTE_IMAGE_FOLDER = "remote_image_folder";

    private static final String KEY_REMOTE_VIDEO_FOLDER = "remote_video_folder";

    private static Preferences instance;

    private final Context context;

    private final SharedPreferences prefs;

    private Preferences(Context context) {
        // The instance lives as long as the process, so it keeps the application context rather
        // than whichever context was passed in first.
        this.context = context.getApplicationContext();
        this.prefs = this.context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    /**
     * Synchronized so that two threads can't each create an instance; only the first call's
     * context is used, and later ones are ignored.
     */
    public static synchronized Preferences getInstance(Context context) {
        if (instance == null) {
            instance = new Preferences(context);
        }
        return instance;
    }

    public Context getApplicationContext() {
        return context;
    }

    public String getAccount() {
        // Null until an account is stored; the per-account file is then the base name followed by
        // "_" alone.
        return prefs.getString(KEY_ACCOUNT, null);
    }

    public void putAccount(String account) {
        prefs.edit().putString(KEY_ACCOUNT, account).apply();
    }

    public String getPhoneNumber() {
        return prefs.getString(KEY_PHONE_NUMBER, null);
    }

    public void putPhoneNumber(String phoneNumber) {
        prefs.edit().putString(KEY_PHONE_NUMBER, phoneNumber).apply();
    }

    public String getRemoteImageFolderPath() {
        return userPrefs().getString(KEY_REMOTE_IMAGE_FOLDER, null);
    }

    public void putRemoteImageFolderPath(String path) {
        userPrefs().edit().putString(KEY_REMOTE_IMAGE_FOLDER, path).apply();
    }

    public String getRemoteVideoFolderPath() {
        return userPrefs().getString(KEY_REMOTE_VIDEO_FOLDER, null);
    }

    public void putRemoteVideoFolderPath(String path) {
        userPrefs().edit().putString(KEY_REMOTE_VIDEO_FOLDER, path).apply();
    }

    /** Forgets the settings kept for any account other than the given one. */
    public void clearUserData(String account) {
        // Only the file of the stored account is cleared, and only when it differs from the given
        // one; calling this after putAccount(account) clears nothing.
        String last = getAccount();
        if (last != null && !last.equals(account)) {
            context.getSharedPreferences(userFile(last), Context.MODE_PRIVATE).edit().clear().apply();
        }
    }

    /**
     * Each call wraps the current account's file; a wrapper kept across putAccount still writes to
     * the old account's file.
     */
    public OpAlbum optAlbum() {
        return new OpAlbum(userPrefs());
    }

    public OpContact optContact() {
        return new OpContact(userPrefs());
    }

    public OpSms optSms() {
        return new OpSms(userPrefs());
    }

    private SharedPreferences userPrefs() {
        return context.getSharedPreferences(userFile(getAccount()), Context.MODE_PRIVATE);
    }

    /**
     * For example, account "u1" gives "mcloud_sdk_prefs_u1".
     */
    private static String userFile(String account) {
        return FILE + "_" + (account == null ? "" : account);
    }
}
