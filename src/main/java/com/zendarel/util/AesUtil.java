/*
 * Encrypts text with AES in CBC mode with PKCS5 padding and returns the ciphertext as Base64. The
 * one-argument overload wraps the three-argument one and turns any failure into a log entry.
 */
package com.zendarel.util;

import android.util.Log;

import org.apache.commons.codec.binary.Base64;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES加密工具类
 */
public class AesUtil {

    /**
     * Key and IV are the string bytes in the platform default charset. The key must come to 16, 24
     * or 32 bytes and the IV to exactly 16, or init throws. Padding fills whole 16-byte blocks: a
     * 5-byte input gives 16 bytes, which is 24 Base64 characters.
     */
    public static String encrypt(String input, String key, String iv) throws NoSuchAlgorithmException, NoSuchPaddingException, InvalidKeyException, InvalidAlgorithmParameterException, IllegalBlockSizeException, BadPaddingException {
        byte[] byKey = key.getBytes();
        SecretKeySpec skey = new SecretKeySpec(byKey, "AES");
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");// 创建密码器
        IvParameterSpec ivParameterSpec = new IvParameterSpec(iv.getBytes());
        /**
         * 初始化加密
         * opmode :加密
         * key ： 秘钥
         * param ： 偏移量
         */
        cipher.init(Cipher.ENCRYPT_MODE, skey, ivParameterSpec);
        byte[] result = cipher.doFinal(input.getBytes());
        //BASE 64 编码
        return Base64.encodeBase64String(result).replaceAll("", "");
    }


    /**
     * Catches every exception, logs its message and returns an empty string instead of throwing.
     */
    public static String encrypt(String str) {
        try {
            return encrypt(str, "", "");
        } catch (Exception e) {
            Log.e("AESSecretUtil2", "encryption" + e.getMessage());
            return "";
        }
    }

}
