/*
 * Asks the package manager for the named package's info with no flags; finding it means installed,
 * and NameNotFoundException means it is absent.
 */
package com.chinamobile.mcloud.contact.module.sync;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Whether another app is on the device.
 */
public class PackageUtils {
    public static boolean isInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
