package com.zendarel.utils;

import android.net.Uri;
import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * File names from paths and URLs, and the MD5 digests the app uses for cache names, preference
 * keys and the password sent to the server.
 */
public class FileNameUtils {

    private static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }

    private static MessageDigest md5Digest() {
        try {
            return MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Lower-case hex MD5 of the text's UTF-8 bytes; null for null. */
    public static String md5(String text) {
        if (text == null) {
            return null;
        }
        return hex(md5Digest().digest(text.getBytes(StandardCharsets.UTF_8)));
    }

    public static String getMd5(String text) {
        return md5(text);
    }

    public static String digest(String text) {
        return md5(text);
    }

    public static String getSafeName(String text) {
        return md5(text);
    }

    /** The password as the server takes it: its MD5. */
    public static String encode(String password) {
        return md5(password);
    }

    public static String encodePassword(String password) {
        return md5(password);
    }

    /** MD5 of the bytes, or null for none. */
    public static String fromBytes(byte[] data) {
        if (data == null) {
            return null;
        }
        return hex(md5Digest().digest(data));
    }

    /** MD5 of a file's content, or null when it cannot be read. */
    public static String getFileDigest(String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        MessageDigest digest = md5Digest();
        try (InputStream in = new FileInputStream(path)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                digest.update(buffer, 0, n);
            }
            return hex(digest.digest());
        } catch (IOException e) {
            return null;
        }
    }

    /** A cache file name for a URL or key: its MD5. */
    public static String toFileName(String key) {
        return md5(key);
    }

    /** The last part of a path. */
    public static String getFileName(String path) {
        if (path == null) {
            return "";
        }
        return new File(path).getName();
    }

    public static String getName(String path) {
        return getFileName(path);
    }

    /** The last path segment of a URL, without its query. */
    public static String getFileNameFromUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        String segment = Uri.parse(url).getLastPathSegment();
        return segment != null ? segment : "";
    }

    public static String getNameFromUrl(String url) {
        return getFileNameFromUrl(url);
    }

    /** The name with characters that file systems refuse replaced by "_". */
    public static String sanitizeFileName(String name) {
        if (name == null) {
            return "";
        }
        return name.replaceAll("[\\\\/:*?\"<>|\\s]", "_");
    }
}
