package com.chinamobile.mcloud.contact.module.sync;

import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;

public final class HashUtils {

    private static final char[] HEX_DIGITS = {'0', '1', '2', '3', '4',
            '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};
    private static final char[] EMPTY_CHARS = {};

    private HashUtils() {
    }

    public static String getFileHash(String path) {
        InputStream is = null;
        try {
            byte[] buf = new byte[1024];
            int flen = 0;
            String hash = null;

            File file = new File(path);
            if (!file.exists()) {
                return null;
            }
            is = new FileInputStream(file);
            MessageDigest md = MessageDigest.getInstance("");
            while ((flen = is.read(buf)) > 0) {
                md.update(buf, 0, flen);
            }
            hash = toHexString(md.digest());
            return hash;
        } catch (Exception e) {
            Log.e("", "", e);
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    Log.e("", "", e);
                }
            }
        }

        return null;
    }

    public static String toHexString(byte[] b) {
        // byte array to hex string
        StringBuilder sb = new StringBuilder(b.length * 2);
        for (int i = 0; i < b.length; i++) {
            sb.append(HEX_DIGITS[(b[i] & 0xf0) >>> 4]);
            sb.append(HEX_DIGITS[b[i] & 0x0f]);
        }
        return sb.toString();
    }

    public static String getStringHash(String s) {
        try {
            byte[] btInput = s.getBytes();
            // 获得摘要算法的 MessageDigest 对象
            MessageDigest mdInst = MessageDigest.getInstance("");
            // 使用指定的字节更新摘要
            mdInst.update(btInput);
            // 获得摘要
            byte[] md = mdInst.digest();
            // 把摘要转换成十六进制的字符串形式
            int j = md.length;
            char str[] = new char[j * 2];
            int k = 0;
            for (int i = 0; i < j; i++) {
                byte byte0 = md[i];
                str[k++] = HEX_DIGITS[byte0 >>> 4 & 0xf];
                str[k++] = HEX_DIGITS[byte0 & 0xf];
            }
            return new String(str);
        } catch (Exception e) {
            Log.e("", "", e);
            return s;
        }

    }

    public static String getStringDigest(String in, boolean rebuild) {
        char[] datas = rebuild ? EMPTY_CHARS : HEX_DIGITS;
        try {
            byte[] btInput = in.getBytes();
            // 获得摘要算法的 MessageDigest 对象
            MessageDigest mdInst = MessageDigest.getInstance("");
            // 使用指定的字节更新摘要
            mdInst.update(btInput);
            // 获得摘要
            byte[] md = mdInst.digest();
            // 把摘要转换成十六进制的字符串形式
            int j = md.length;
            char str[] = new char[j * 2];
            int k = 0;
            for (int i = 0; i < j; i++) {
                byte byte0 = md[i];
                str[k++] = datas[byte0 >>> 4 & 0xf];
                str[k++] = datas[byte0 & 0xf];
            }

            return new String(str);
        } catch (Exception e) {
            Log.e("", "", e);
            return in;
        }
    }

}
