/*
 * Encodes the text as UTF-8, hashes it with MD5 into 16 bytes, and writes each byte as two hex
 * digits, giving 32 characters.
 */
package com.zendarel.video.components.shareDish.tools;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 of a text, as 32 lower-case hex digits.
 */
public class MGSVMD5Util {

    public static String getStringMD5(String text) {
        try {
            // A null text throws NullPointerException.
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder(32);
            for (byte b : digest) {
                // Masking with 0xff turns a signed byte into 0 to 255, so -1 becomes 255 and
                // prints "ff". %02x pads small values: 10 prints "0a".
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide MD5, so this branch is not expected to run.
            throw new IllegalStateException(e);
        }
    }
}
