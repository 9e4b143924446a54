package com.chinamobile.mcloud.transfer.image;

import android.app.ActivityManager;
import android.content.Context;

import com.chinamobile.mcloud.base.api.patch.utils.MD5;
import com.chinamobile.mcloud.transfer.R;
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

    /** The name of the icon for a file's kind: picture, audio, video or file. */
    public static String getIconName(String name) {
        switch (getFileType(name)) {
            case 1:
                return "picture";
            case 2:
                return "audio";
            case 3:
                return "video";
            default:
                return "file";
        }
    }

    /** The name a device file's thumbnail is kept under: the digest of its path. */
    public static String getThumbnailName(String path) {
        return MD5.getMD5String(String.valueOf(path));
    }

    /** The image shown when a file's picture cannot be loaded. */
    public static int getErrorIcon(String name) {
        return R.drawable.mcloud_sdk_transfer_default_album_image;
    }

    /** The image shown until a file's picture is loaded (type: the cloud's content type). */
    public static int getDefaultIcon(String name, int type) {
        return R.drawable.mcloud_sdk_transfer_default_album_image;
    }

    /** A size as the list shows it, e.g. "512B", "12.3K", "4.5M", "1.2G". */
    public static String formatSize(long bytes) {
        if (bytes < 1024) {
            return bytes + "B";
        }
        String[] units = {"K", "M", "G", "T"};
        double size = bytes;
        int unit = -1;
        while (size >= 1024 && unit < units.length - 1) {
            size /= 1024;
            unit++;
        }
        return String.format(Locale.US, "%.1f%s", size, units[unit]);
    }
}
