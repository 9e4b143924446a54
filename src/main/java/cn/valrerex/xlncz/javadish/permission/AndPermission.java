/*
 * Reports whether the app holds every runtime permission it is asked about.
 */
package cn.valrerex.xlncz.javadish.permission;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

/**
 * 权限检查：所给权限是否都已授予。
 */
public class AndPermission {

    public static boolean hasPermissions(Context context, String... permissions) {
        // Before API 23 permissions are granted at install time, and checkSelfPermission only
        // exists from API 23.
        if (Build.VERSION.SDK_INT < 23) {
            return true;
        }
        // Stops at the first permission not granted; an empty permissions array falls through and
        // returns true.
        for (String permission : permissions) {
            if (context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
