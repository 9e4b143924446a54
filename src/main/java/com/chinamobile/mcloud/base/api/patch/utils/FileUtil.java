package com.chinamobile.mcloud.base.api.patch.utils;

import android.webkit.MimeTypeMap;

import java.io.File;
import java.util.Locale;

/**
 * Local files: existence, length, kind (picture, video) and MIME type by extension.
 */
public final class FileUtil {
    private static final String IMAGE = "jpg|jpeg|png|gif|bmp|webp|heic";

    private static final String VIDEO = "mp4|3gp|avi|mkv|mov|wmv|rmvb|flv|m4v";

    private FileUtil() {
    }

    /** The lower-case extension of a file name or path, "" when it has none. */
    public static String getFileTypeString(String name) {
        if (name == null) {
            return "";
        }
        int dot = name.lastIndexOf('.');
        int slash = name.lastIndexOf('/');
        return dot < 0 || dot < slash || dot == name.length() - 1 ? ""
                : name.substring(dot + 1).toLowerCase(Locale.US);
    }

    public static boolean isFileExist(String path) {
        return path != null && new File(path).isFile();
    }

    public static long getFileLength(String path) {
        return path == null ? 0 : new File(path).length();
    }

    public static boolean isImageType(String path) {
        return getFileTypeString(path).matches(IMAGE);
    }

    public static boolean isVideoType(String path) {
        return getFileTypeString(path).matches(VIDEO);
    }

    /** The MIME type by extension; application/octet-stream when unknown. */
    public static String getFileMIME(String path) {
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(getFileTypeString(path));
        return type == null ? "application/octet-stream" : type;
    }
}
