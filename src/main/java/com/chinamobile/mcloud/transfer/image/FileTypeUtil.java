package com.chinamobile.mcloud.transfer.image;

import android.app.ActivityManager;
import android.content.Context;

import com.huawei.mcs.util.CommonUtil;

import java.util.List;
import java.util.Locale;

/**
 * File kinds and transfer figures for the transfer list.
 */
public final class FileTypeUtil {
    private FileTypeUtil() {
    }

    /** The kind of a file by its name, numbered as the cloud numbers content types (1 picture, 2 audio, 3 video, 0 other). */
    public static int getFileType(String name) {
        return CommonUtil.getFileType(name);
    }

    /** Bytes per second of size bytes moved in millis milliseconds. */
    public static float calculateSpeed(long size, long millis) {
        return millis <= 0 ? 0f : size * 1000f / millis;
    }

    /** A speed as the list shows it, e.g. "12K/S", "1.5M/S". */
    public static String formatSpeed(float bytesPerSecond) {
        float k = bytesPerSecond / 1024f;
        if (k < 1024f) {
            return String.format(Locale.US, "%.0fK/S", k);
        }
        return String.format(Locale.US, "%.1fM/S", k / 1024f);
    }

    /** Whether the app is the one the user sees. */
    public static boolean isForeground(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
        if (processes == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo process : processes) {
            if (process.processName.equals(context.getPackageName())) {
                return process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
            }
        }
        return false;
    }
}
