/*
 * Keeps the application context given at init as a fallback, and posts each message to the main
 * looper so that any thread may call.
 */
package com.chinamobile.mcloud.common.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * Shows the SDK's short messages, on the main thread whatever thread asks.
 */
public final class ToastUtil {
    private static Context appContext;

    private ToastUtil() {
    }

    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    public static void showDefaultToast(Context context, String text) {
        show(context, text);
    }

    public static void showDefaultToast(Context context, int resId) {
        // The text is looked up on the calling thread; with no context and no prior init, nothing
        // is shown.
        Context ctx = context != null ? context : appContext;
        if (ctx != null) {
            show(ctx, ctx.getString(resId));
        }
    }

    /** A message of the transfer list. */
    public static void showTransferToast(Context context, int resId) {
        showDefaultToast(context, resId);
    }

    private static void show(Context context, final String text) {
        // Only the application context is kept in the posted task, so no Activity is held until
        // the task runs.
        final Context ctx = context != null ? context.getApplicationContext() : appContext;
        if (ctx == null || text == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(ctx, text, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
