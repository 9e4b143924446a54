/*
 * Asks the package manager, through the app-wide context, for the package's info; an unknown name
 * throws NameNotFoundException, which means not installed.
 */
package com.zendarel.utils;

import android.content.pm.PackageManager;

import com.belrebex.component.AppContext;

/**
 * Whether an app is installed on the device.
 */
public class PackageUtils {
    public static boolean isInstalled(String packageName) {
        try {
            AppContext.getContext().getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
