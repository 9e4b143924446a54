package com.huawei.mcs.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Reads an answer that the server encrypted with a key both sides know: AES (ECB, PKCS5 padding)
 * with the key's UTF-8 bytes (16, 24 or 32), the cipher text in Base64.
 */
public final class CipherUtil {
    private CipherUtil() {
    }

    public static String decrypt(String base64Text, String key) throws Exception {
        if (base64Text == null || key == null) {
            throw new IllegalArgumentException("nothing to decrypt");
        }
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"));
        byte[] plain = cipher.doFinal(Base64.decode(base64Text.trim(), Base64.DEFAULT));
        return new String(plain, StandardCharsets.UTF_8);
    }
}
