package com.huawei.mcs.util;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Array;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Date;
import java.util.Enumeration;
import java.util.Locale;
import java.util.Map;

/**
 * Small helpers of the SDK's requests: XML escaping, encodings, emptiness checks, times.
 */
public final class CommonUtil {
    private static final String TIME_FORMAT = "yyyyMMddHHmmss";

    private static final String ILLEGAL_CHARS = "\\/:*?\"<>|";

    private CommonUtil() {
    }

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    public static boolean isEmpty(Object[] array) {
        return array == null || array.length == 0;
    }

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    /** The XML text form of a value: the five special characters escaped; null becomes "". */
    public static String escapeXml(String s) {
        if (s == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder(s.length());
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
                case '&':
                    sb.append("&amp;");
                    break;
                case '<':
                    sb.append("&lt;");
                    break;
                case '>':
                    sb.append("&gt;");
                    break;
                case '"':
                    sb.append("&quot;");
                    break;
                case '\'':
                    sb.append("&apos;");
                    break;
                default:
                    sb.append(c);
            }
        }
        return sb.toString();
    }

    public static String xmlEscape(String s) {
        return escapeXml(s);
    }

    /** A value put into an XML request body. */
    public static String encodeValue(String s) {
        return escapeXml(s);
    }

    /** URL-encodes a value (UTF-8); null becomes "". */
    public static String encode(String s) {
        if (s == null) {
            return "";
        }
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return s;
        }
    }

    /** Encodes the characters of an address that may not stand in a URL (spaces, non-ASCII). */
    public static String encodeUrl(String url) {
        if (url == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < url.length(); i++) {
            char c = url.charAt(i);
            if (c == ' ') {
                sb.append("%20");
            } else if (c > 0x7f) {
                sb.append(encode(String.valueOf(c)));
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    /** Trims an address and turns its backslashes into slashes. */
    public static String formatUrl(String url) {
        if (url == null) {
            return null;
        }
        return encodeUrl(url.trim().replace('\\', '/'));
    }

    /** key=value pairs joined by "&amp;" (the login's extra information); null for no map. */
    public static String mapToString(Map<String, String> map) {
        if (map == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : map.entrySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(e.getKey()).append('=').append(e.getValue() == null ? "" : e.getValue());
        }
        return sb.toString();
    }

    public static String bytesToHexString(byte[] bytes) {
        return HexUtil.toHexString(bytes);
    }

    public static boolean containsIllegalChars(String name) {
        if (name == null) {
            return false;
        }
        for (int i = 0; i < name.length(); i++) {
            if (ILLEGAL_CHARS.indexOf(name.charAt(i)) >= 0) {
                return true;
            }
        }
        return false;
    }

    /** A file or folder name that is blank or holds a character no file name may hold. */
    public static boolean isInvalidName(String name) {
        return name == null || name.trim().length() == 0 || containsIllegalChars(name);
    }

    /** The lower-case extension of a file name, "" when it has none. */
    private static String extension(String fileName) {
        if (fileName == null) {
            return "";
        }
        int dot = fileName.lastIndexOf('.');
        return dot < 0 || dot == fileName.length() - 1 ? "" : fileName.substring(dot + 1).toLowerCase(Locale.US);
    }

    /** The content type of a file by its name: 1 picture, 2 audio, 3 video, 0 other. */
    public static int getFileType(String fileName) {
        String type = extension(fileName);
        if (type.matches("jpg|jpeg|png|gif|bmp|webp|heic")) {
            return 1;
        }
        if (type.matches("mp3|aac|amr|wav|m4a|ogg|flac")) {
            return 2;
        }
        if (type.matches("mp4|3gp|avi|mkv|mov|wmv|rmvb|flv")) {
            return 3;
        }
        return 0;
    }

    public static int getContentType(String fileName) {
        return getFileType(fileName);
    }

    public static String getCurrentTime() {
        return new SimpleDateFormat(TIME_FORMAT, Locale.US).format(new Date());
    }

    /** The time the given number of minutes from now, in the same form as getCurrentTime. */
    public static String getExpireTime(int minutes) {
        return new SimpleDateFormat(TIME_FORMAT, Locale.US).format(
                new Date(System.currentTimeMillis() + minutes * 60000L));
    }

    /** The device's first IPv4 address that is not loopback; "" when there is none. */
    public static String getLocalIp() {
        try {
            Enumeration<NetworkInterface> nis = NetworkInterface.getNetworkInterfaces();
            while (nis != null && nis.hasMoreElements()) {
                Enumeration<InetAddress> addrs = nis.nextElement().getInetAddresses();
                while (addrs.hasMoreElements()) {
                    InetAddress addr = addrs.nextElement();
                    if (!addr.isLoopbackAddress() && addr instanceof Inet4Address) {
                        return addr.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            // no address
        }
        return "";
    }

    @SuppressWarnings("unchecked")
    public static <T> T[] subArray(T[] array, int start, int length) {
        int len = Math.max(0, Math.min(length, array.length - start));
        T[] out = (T[]) Array.newInstance(array.getClass().getComponentType(), len);
        System.arraycopy(array, start, out, 0, len);
        return out;
    }
}
