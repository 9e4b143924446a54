package com.chinamobile.mcloud.contact.module.sync;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import com.chinamobile.mcloud.common.util.preference.Preferences;

/**
 * When the contacts app's sync service is to be started: contacts sync automatically for this
 * account and no action waits for that app; and whether the app may read and write the contacts.
 */
public class ContactSyncChecker {
    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("mcloud_contact_sync_checker", Context.MODE_PRIVATE);
    }

    /** Whether the account's contacts sync automatically (so the contacts app is to sync them). */
    public static boolean checkNeedsSync(Context context) {
        return Preferences.getInstance(context).optContact().getContactsIsAuto() == 0;
    }

    /** Whether an action was left for the contacts app and it has not taken it yet. */
    public static boolean hasPendingSync(Context context) {
        return prefs(context).getString("pending_action", null) != null;
    }

    /** Leaves the action for the app (packageName) to take. */
    public static void recordPendingAction(Context context, String packageName, String action) {
        prefs(context).edit().putString("pending_package", packageName).putString("pending_action", action).apply();
    }

    public static boolean hasContactsPermission(Context context) {
        return context.checkCallingOrSelfPermission(Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED
                && context.checkCallingOrSelfPermission(Manifest.permission.WRITE_CONTACTS) == PackageManager.PERMISSION_GRANTED;
    }

    /** Whether the automatic sync is left to the contacts app, which syncs the contacts itself when it is on the device. */
    public static boolean isAutoSyncBlocked(Context context) {
        return PackageUtils.isInstalled(context, "com.chinamobile.contacts.im");
    }
}
