/*
 * Encrypts and decrypts text with AES in ECB mode and PKCS5 padding, keyed by the MD5 digest of a
 * caller-given key, and carries the ciphertext as single-line Base64.
 */
package com.chinamobile.mcloud.contact.module.sync;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Keeps the sign-in token encrypted (AES, the key the MD5 digest of the account plus the secret).
 */
public class TokenCipher {
    public static String getSecret() {
        return "mcloud.contact.token";
    }

    public static String encrypt(String preKey, String text) throws Exception {
        // Null text passes through as null, in both directions.
        if (text == null) {
            return null;
        }
        return Base64.encodeToString(cipher(Cipher.ENCRYPT_MODE, preKey).doFinal(text.getBytes(StandardCharsets.UTF_8)),
                Base64.NO_WRAP);
    }

    public static String decrypt(String preKey, String text) throws Exception {
        if (text == null) {
            return null;
        }
        // Decryption needs the preKey used to encrypt, and NO_WRAP Base64 matching encrypt's
        // output.
        return new String(cipher(Cipher.DECRYPT_MODE, preKey).doFinal(Base64.decode(text, Base64.NO_WRAP)),
                StandardCharsets.UTF_8);
    }

    private static Cipher cipher(int mode, String preKey) throws Exception {
        // MD5 yields 16 bytes, so the key is AES-128; String.valueOf turns a null preKey into the
        // text "null" before hashing.
        byte[] key = MessageDigest.getInstance("MD5").digest(String.valueOf(preKey).getBytes(StandardCharsets.UTF_8));
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(key, "AES"));
        return cipher;
    }
}
