/*
 * Resolves the app's folders under the context's cache and files directories, creating each on
 * demand through dir, and builds image file names inside them. The name helpers derive a
 * lower-case extension, map it to a MIME type and format byte counts. The file operations report
 * failure as false, null or 0 rather than throwing. delete removes folders depth first, and move
 * replaces its target. Reads and writes create missing folders and close their streams with
 * try-with-resources.
 */
package com.zendarel.utils;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Locale;

/**
 * The app's folders (in its private storage: cache for what can be fetched again, files for the
 * rest) and plain file work: copy, move, delete, read, write, names and types.
 */
public class FileHelper {

    /**
     * Creates the folder and any missing parents when absent, then returns it; each folder getter
     * that goes through here therefore creates its folder on the first call.
     */
    private static File dir(File parent, String name) {
        File dir = new File(parent, name);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    /**
     * These base-directory getters return the context's folders as they are, without creating any
     * subfolder.
     */
    public static String getCacheDir(Context context) {
        return context.getCacheDir().getAbsolutePath();
    }

    public static String getDataDir(Context context) {
        return context.getFilesDir().getAbsolutePath();
    }

    /**
     * Same folder as getDataDir.
     */
    public static String getStorageDir(Context context) {
        return context.getFilesDir().getAbsolutePath();
    }

    public static String getImageCacheDir(Context context) {
        return dir(context.getCacheDir(), "images").getAbsolutePath();
    }

    public static File getVoiceCacheDir(Context context) {
        return dir(context.getCacheDir(), "voice");
    }

    public static String getImageDir(Context context) {
        return dir(context.getFilesDir(), "images").getAbsolutePath();
    }

    public static String getAudioDir(Context context) {
        return dir(context.getFilesDir(), "audio").getAbsolutePath();
    }

    public static File getVoiceDir(Context context) {
        return dir(context.getFilesDir(), "voice");
    }

    public static String getDownloadDir(Context context) {
        return dir(context.getFilesDir(), "download").getAbsolutePath();
    }

    /** Where a search index of this name lives. */
    public static String getIndexDir(Context context, String name) {
        // Two levels, files/index/name, each created when missing.
        return dir(dir(context.getFilesDir(), "index"), name).getAbsolutePath();
    }

    /** Where older versions kept the index of this name (moved from there on first use). */
    public static String getOldIndexDir(Context context, String name) {
        // Only builds a path under the cache directory; nothing is created here.
        return new File(context.getCacheDir(), name).getAbsolutePath();
    }

    private static File newImageFile(File parent, String prefix) {
        // The name is the prefix, the current millisecond count and ".jpg"; only the images folder
        // is created here, not the file itself.
        return new File(dir(parent, "images"), prefix + System.currentTimeMillis() + ".jpg");
    }

    public static File createImageFile(Context context) {
        return newImageFile(context.getCacheDir(), "IMG_");
    }

    public static File createTempFile(Context context) {
        return newImageFile(context.getCacheDir(), "TMP_");
    }

    public static File createCacheImageFile(Context context) {
        return newImageFile(context.getCacheDir(), "CACHE_");
    }

    public static File createCropFile(Context context) {
        return newImageFile(context.getCacheDir(), "CROP_");
    }

    public static File getCropFile(Context context) {
        // A fixed name, so every call returns the same file and each new crop overwrites the last
        // one.
        return new File(dir(context.getCacheDir(), "images"), "crop.jpg");
    }

    public static File getCropImageFile(Context context) {
        return getCropFile(context);
    }

    public static File getAdImageFile(Context context) {
        // Lives under files rather than cache, so Android's cache clearing does not remove it.
        return new File(dir(context.getFilesDir(), "images"), "ad.jpg");
    }

    // ---------------------------------------------------------------- names and types

    /** The extension after the last dot of the name, lower case, without the dot; "" if none. */
    public static String getExtension(String name) {
        if (TextUtils.isEmpty(name)) {
            return "";
        }
        // Only the last path segment is examined, so a dot in a folder name is ignored: "a.b/c"
        // gives "".
        String fileName = new File(name).getName();
        int dot = fileName.lastIndexOf('.');
        // A name with no dot or with a trailing dot gives "": "archive." gives "", while
        // "photo.JPG" gives "jpg".
        if (dot < 0 || dot == fileName.length() - 1) {
            return "";
        }
        return fileName.substring(dot + 1).toLowerCase(Locale.ROOT);
    }

    public static String getFileExtension(String name) {
        return getExtension(name);
    }

    public static String getFileSuffix(String name) {
        return getExtension(name);
    }

    public static String getFileType(String name) {
        return getExtension(name);
    }

    public static String getMimeType(String path) {
        // An unknown or empty extension falls back to the generic binary type.
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(getExtension(path));
        return type != null ? type : "application/octet-stream";
    }

    public static long getFileSize(File file) {
        // A null or missing file counts as 0 bytes.
        return file != null && file.exists() ? file.length() : 0;
    }

    /** "512 B", "1.5 KB", "2.3 MB", "1.1 GB". */
    public static String formatFileSize(long size) {
        // Sizes below 1024 stay in bytes, without decimals.
        if (size < 1024) {
            return size + " B";
        }
        String[] units = {"KB", "MB", "GB", "TB"};
        double value = size;
        int unit = -1;
        // Divides by 1024 until the value is below 1024 or TB is reached. 1536 gives 1.5 with unit
        // 0, "1.5 KB"; 3,000,000 gives about 2.86 after two divisions, "2.9 MB".
        while (value >= 1024 && unit < units.length - 1) {
            value /= 1024;
            unit++;
        }
        return String.format(Locale.ROOT, "%.1f %s", value, units[unit]);
    }

    // ---------------------------------------------------------------- file work

    /** Deletes a file or a whole folder; true when nothing is left at the path. */
    public static boolean delete(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        return delete(new File(path));
    }

    private static boolean delete(File file) {
        // Children are deleted first because File.delete fails on a folder that is not empty; a
        // child that stays behind makes the folder's own delete return false.
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    delete(child);
                }
            }
        }
        // A path that is already absent counts as success.
        return !file.exists() || file.delete();
    }

    public static boolean deleteFile(String path) {
        return delete(path);
    }

    /** Moves a file or folder; an existing target is replaced. */
    public static boolean move(String from, String to) {
        File source = new File(from);
        File target = new File(to);
        if (!source.exists()) {
            return false;
        }
        // The existing target is removed first, recursively when it is a folder, before renaming
        // onto its path.
        delete(target);
        File parent = target.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        // File.renameTo returns false instead of throwing, and it may fail across filesystems.
        return source.renameTo(target);
    }

    public static boolean copyFile(File from, File to) {
        // Only regular files are copied; a folder or a missing source gives false.
        if (from == null || to == null || !from.isFile()) {
            return false;
        }
        File parent = to.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        // An existing target is overwritten, and both streams close even on an error.
        try (InputStream in = new FileInputStream(from); OutputStream out = new FileOutputStream(to)) {
            byte[] buffer = new byte[8192];
            int n;
            // read returns -1 at the end of the stream, which ends the loop.
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /** The whole file, or null when it cannot be read. */
    public static byte[] readBytes(String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        File file = new File(path);
        if (!file.isFile()) {
            return null;
        }
        // The buffer is sized from the file's length at this moment.
        byte[] data = new byte[(int) file.length()];
        try (InputStream in = new FileInputStream(file)) {
            int off = 0;
            while (off < data.length) {
                // read may return fewer bytes than asked for, so the loop runs until the buffer is
                // full or the stream ends early with -1.
                int n = in.read(data, off, data.length - off);
                if (n < 0) {
                    break;
                }
                off += n;
            }
            return data;
        } catch (IOException e) {
            return null;
        }
    }

    public static byte[] readFileBytes(String path) {
        return readBytes(path);
    }

    /** Writes the bytes to dir/name, creating the folder; true on success. */
    public static boolean writeBytes(byte[] data, String dir, String name) {
        File folder = new File(dir);
        if (!folder.exists()) {
            folder.mkdirs();
        }
        // An existing file of that name is overwritten.
        try (OutputStream out = new FileOutputStream(new File(folder, name))) {
            out.write(data);
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
