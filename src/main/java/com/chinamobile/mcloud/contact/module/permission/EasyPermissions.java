package com.chinamobile.mcloud.contact.module.permission;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;

/**
 * The contact module's permission checks (the callers name its two members "a"): whether the app
 * holds permissions, and asking for them (the reason is shown by the caller's own dialogs).
 */
public class EasyPermissions {
    /** Whether every one of the permissions is held. */
    public static boolean a(Context context, String... perms) {
        for (String p : perms) {
            if (context.checkCallingOrSelfPermission(p) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /** Asks the user for the permissions; the answer comes to the activity with requestCode. */
    public static void a(Activity activity, String reason, int requestCode, String[] perms) {
        ActivityCompat.requestPermissions(activity, perms, requestCode);
    }
}
