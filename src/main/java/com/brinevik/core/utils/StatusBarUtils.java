/*
 * Reads the status bar height from the platform's dimension resource and colours the status bar of
 * an activity's window.
 */
package com.brinevik.core.utils;

import android.app.Activity;
import android.content.Context;
import android.view.WindowManager;

public class StatusBarUtils {

    /**
     * The height of the system status bar, 0 where the system defines none.
     */
    public static int getStatusBarHeight(Context context) {
        // getIdentifier returns 0 when the platform defines no such dimension, which is why the
        // result is then 0.
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    public static void setStatusBarColor(Activity activity, int color) {
        // The window must draw the system bar backgrounds for setStatusBarColor to take effect.
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        activity.getWindow().setStatusBarColor(color);
    }
}
