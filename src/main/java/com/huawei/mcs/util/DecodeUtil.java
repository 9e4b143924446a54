/*
 * Hashes text into lower-case hex. The text is encoded as UTF-8, digested by the named
 * MessageDigest algorithm and passed to HexUtil, so MD5 gives 32 characters and SHA-256 gives 64.
 */
package com.huawei.mcs.util;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Digests as hexadecimal text.
 */
public final class DecodeUtil {
    private DecodeUtil() {
    }

    public static String toMD5(String text) throws NoSuchAlgorithmException {
        return digest("MD5", text);
    }

    public static String toSHA256(String text) throws NoSuchAlgorithmException {
        return digest("SHA-256", text);
    }

    public static String bytesToHexString(byte[] data) {
        return HexUtil.toHexString(data);
    }

    private static String digest(String algorithm, String text) throws NoSuchAlgorithmException {
        try {
            return HexUtil.toHexString(MessageDigest.getInstance(algorithm).digest(text.getBytes("UTF-8")));
        } catch (UnsupportedEncodingException e) {
            // Every Java platform must support UTF-8, so this wrap is not expected to run.
            throw new IllegalStateException(e);
        }
    }
}
