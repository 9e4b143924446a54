package com.chinamobile.mcloud.common.util;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

import java.io.File;
import java.io.IOException;

/**
 * Local files of the SDK: existence, size, hidden files, real paths, free space.
 */
public final class FileUtils {
    private FileUtils() {
    }

    public static boolean isFileExist(String path) {
        return path != null && new File(path).exists();
    }

    public static long getFileSize(File file) {
        return file == null ? 0 : file.length();
    }

    /** A file or folder that is hidden, or lies in a hidden folder. */
    public static boolean isHideFile(File file) {
        for (File f = file; f != null; f = f.getParentFile()) {
            if (f.getName().startsWith(".")) {
                return true;
            }
        }
        return false;
    }

    /** The path with links resolved; null when it cannot be resolved. */
    public static String getRealPath(String path) {
        if (path == null) {
            return null;
        }
        try {
            return new File(path).getCanonicalPath();
        } catch (IOException e) {
            return null;
        }
    }

    public static boolean deleteFile(Context context, String path) {
        return path != null && new File(path).delete();
    }

    /** The free bytes of the external storage. */
    public static long getAvailableExternalMemorySize() {
        File dir = Environment.getExternalStorageDirectory();
        if (dir == null || !dir.exists()) {
            return 0;
        }
        StatFs stat = new StatFs(dir.getPath());
        return stat.getAvailableBytes();
    }
}
