package com.chinamobile.mcloud.contact.policy;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

/**
 * What the host app allows of the contact backup: syncing is supported, contacts take part while
 * the app may read them, and the host app shows no user agreement of its own (it counts as
 * accepted).
 */
public class ContactPolicy {
    public static boolean isSyncSupported() {
        return true;
    }

    public static boolean isContactsEnabled(Context context) {
        return context.checkCallingOrSelfPermission(Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean isProtocolAccepted() {
        return true;
    }
}
