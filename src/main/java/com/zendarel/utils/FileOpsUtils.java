package com.zendarel.utils;

import android.content.Context;

import java.io.File;

/**
 * Picture file helpers of the picture picker.
 */
public class FileOpsUtils {

    /** A key that changes when the file changes: its path, modification time and length. */
    public static String getFileKey(String path) {
        File file = new File(path);
        return path + "_" + file.lastModified() + "_" + file.length();
    }

    public static boolean copyFile(Context context, String from, String to) {
        return FileHelper.copyFile(new File(from), new File(to));
    }
}
