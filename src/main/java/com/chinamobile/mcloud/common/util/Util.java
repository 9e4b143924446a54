package com.chinamobile.mcloud.common.util;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Helpers of the SDK's screens.
 */
public final class Util {
    private Util() {
    }

    /** A size in MB (the cloud's disk sizes) as text in MB, GB or TB with up to two decimals. */
    public static String convertDiskSize(int sizeMb) {
        double size = sizeMb;
        String[] units = {"MB", "GB", "TB"};
        int unit = 0;
        while (Math.abs(size) >= 1024 && unit < units.length - 1) {
            size /= 1024;
            unit++;
        }
        String text = String.format(Locale.US, "%.2f", size);
        if (text.endsWith(".00")) {
            text = text.substring(0, text.length() - 3);
        }
        return text + units[unit];
    }

    public static void toast(Context context, int resId) {
        ToastUtil.showDefaultToast(context, resId);
    }

    public static void toast(Context context, String text) {
        ToastUtil.showDefaultToast(context, text);
    }

    /** The screen's width and height in pixels. */
    public static int[] getScreenSize(Activity activity) {
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        return new int[]{metrics.widthPixels, metrics.heightPixels};
    }

    public static int dip2px(Context context, float dp) {
        return DensityUtil.dip2px(context, dp);
    }

    /** The day of a time (ms), as yyyy-MM-dd. */
    public static String formatDateOnly(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date(millis));
    }

        /** Whole days from the earlier time to the later one (ms). */
    public static long checkDateDiff(long later, long earlier) {
        return (later - earlier) / (24L * 60 * 60 * 1000);
    }
}
