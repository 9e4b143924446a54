package com.brinevik.core.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;

public class AppUtils {

    /**
     * True when the app is built debuggable.
     */
    public static boolean isDebug(Context context) {
        return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }
}
