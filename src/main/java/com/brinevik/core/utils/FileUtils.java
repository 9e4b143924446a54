/*
 * Builds and prepares paths under the app's storage folder and copies files. getDownloadDir and
 * prepareFilePath both create folders through makeDirs, and copyFile streams one file into
 * another.
 */
package com.brinevik.core.utils;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtils {

    /**
     * The app's own storage folder.
     */
    public static String getAppDirPath(Context context) {
        return StorageUtils.getStorageDir(context);
    }

    public static String getDownloadDir(Context context) {
        // The download folder is created on every call, so callers can write into it at once.
        String dir = getAppDirPath(context) + File.separator + "download";
        makeDirs(dir);
        return dir;
    }

    public static boolean makeDirs(String dirPath) {
        File dir = new File(dirPath);
        // True if the folder already existed or was created; false when creation fails or a file
        // stands at that path.
        return dir.isDirectory() || dir.mkdirs();
    }

    /**
     * Makes the parent folders of the file path.
     */
    public static void prepareFilePath(String filePath) {
        // A bare file name has no parent, and then nothing is created.
        File parent = new File(filePath).getParentFile();
        if (parent != null) {
            makeDirs(parent.getAbsolutePath());
        }
    }

    /**
     * Copies src over dest; false when either is missing or the copy fails.
     */
    public static boolean copyFile(File src, File dest) {
        // Returns before opening anything when the source is not an existing regular file.
        if (src == null || dest == null || !src.isFile()) {
            return false;
        }
        InputStream in = null;
        OutputStream out = null;
        try {
            in = new FileInputStream(src);
            // An existing destination is truncated and overwritten.
            out = new FileOutputStream(dest);
            // Copies in 8 KiB chunks, so large files are never held in memory.
            byte[] buffer = new byte[8 * 1024];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            return true;
        } catch (IOException e) {
            // An I/O failure part way through can leave a partial destination file behind.
            e.printStackTrace();
            return false;
        } finally {
            // Both streams are closed on success and on failure, and errors while closing are
            // ignored.
            close(in);
            close(out);
        }
    }

    private static void close(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }
}
