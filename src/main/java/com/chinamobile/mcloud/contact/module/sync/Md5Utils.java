/*
 * Hashes a text's UTF-8 bytes with MD5 and writes each of the 16 digest bytes as two hex digits,
 * 32 characters in all.
 */
package com.chinamobile.mcloud.contact.module.sync;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * A text's MD5 digest in lower-case hex.
 */
public class Md5Utils {
    public static String getStringMd5(String text) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : d) {
                // A negative byte prints unsigned: -1 gives ff.
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
