/*
 * Shows short toasts from any thread. A call made off the main thread is handed to ThreadUtils and
 * runs again on the main thread, so the checks repeat there. A null context or empty text shows
 * nothing, and a resource id is turned into its text before showing.
 */
package com.zendarel.utils;

import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * Short toasts from anywhere: a call off the main thread is posted to it.
 */
public class ToastUtils {

    public static void show(final Context context, final String message) {
        if (context == null || TextUtils.isEmpty(message)) {
            return;
        }
        // Toasts are made on the main thread only; other threads re-enter show through
        // ThreadUtils.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            ThreadUtils.runOnUiThread(() -> show(context, message));
            return;
        }
        // The application context is used, so the toast does not hold on to the calling activity.
        Toast.makeText(context.getApplicationContext(), message, Toast.LENGTH_SHORT).show();
    }

    public static void show(Context context, int resId) {
        if (context == null) {
            return;
        }
        show(context, context.getString(resId));
    }

    public static void showToast(Context context, String message) {
        show(context, message);
    }

    public static void showToast(Context context, int resId) {
        show(context, resId);
    }

    public static void showRes(Context context, int resId) {
        show(context, resId);
    }
}
