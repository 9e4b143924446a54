package com.zendarel.payload;

import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Transforms the payload of every packet on its way out (transform) and back on its way in (decode),
 * when the connection pool has one; a packet so treated carries flag 0x1. Either method returns null
 * when it cannot do its work.
 * <p>
 * encrypt and decrypt seal single values with a shared key (an AES key of 16, 24 or 32 bytes): the
 * result is a random 16-byte IV followed by the AES/CBC/PKCS5 cipher text. Both return null when the
 * key or the data do not fit.
 */
public interface PayloadTransformer {
    byte[] transform(byte[] payload);

    byte[] decode(byte[] payload);

    static byte[] encrypt(byte[] data, byte[] key) {
        if (data == null || key == null) return null;
        try {
            byte[] iv = new byte[16];
            new SecureRandom().nextBytes(iv);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
            byte[] sealed = cipher.doFinal(data);
            byte[] out = Arrays.copyOf(iv, iv.length + sealed.length);
            System.arraycopy(sealed, 0, out, iv.length, sealed.length);
            return out;
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            return null;
        }
    }

    static byte[] decrypt(byte[] data, byte[] key) {
        if (data == null || key == null || data.length < 32) return null;
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(data, 0, 16));
            return cipher.doFinal(data, 16, data.length - 16);
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            return null;
        }
    }
}
