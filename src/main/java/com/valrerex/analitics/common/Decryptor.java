/*
 * Stores a 16-byte AES key, the MD5 digest of the UTF-8 key text, and decrypts AES/ECB/PKCS5 data.
 * decrypt is static and never reads the stored key, so the key has to be passed in.
 */
package com.valrerex.analitics.common;

import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 解密 appKey：AES（ECB，PKCS5 填充），密钥为所设密钥文本的 MD5 摘要（16 字节）。
 */
public class Decryptor {

    private byte[] key;

    public void setKey(String keyText) throws Exception {
        MessageDigest md5 = MessageDigest.getInstance("MD5");
        this.key = md5.digest(keyText.getBytes("UTF-8"));
    }

    public byte[] getKey() {
        return key;
    }

    public static byte[] decrypt(byte[] key, byte[] data) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"));
        return cipher.doFinal(data);
    }
}
