/*
 * Turns a request string into a signature that can go in a URL. signAndEncode rejects null or
 * blank input, hashes the text to 32 lowercase hex characters with md5Hex, and signs that hex
 * string with signWithRsa. It then Base64-encodes and URL-encodes the signature. The private key
 * is decoded again on each signing call, and no state is kept between calls.
 */
package com.valrerex.analitics.common;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.Signature;
import java.security.interfaces.RSAKey;
import java.security.interfaces.RSAPrivateKey;
import java.security.spec.PKCS8EncodedKeySpec;

/**
 * RequestSigner 处理请求签名。
 */
public class RequestSigner {

    /**
     * 用提供的私钥对提供的信息用签名。
     *
     * @param content 需要签名的信息。
     * @return 签名后的字节数组。
     */
    public static byte[] signWithRsa(String content) {
        // The signing key (PKCS#8, BASE64) comes from the setting "analytics.sign.key".
        RSAPrivateKey key =  (RSAPrivateKey) loadPrivateKey(System.getProperty("analytics.sign.key", "YOUR_RSA_PRIVATE_KEY_BASE64"));
        // Every failure inside this block, including a null content, is rethrown as
        // IllegalStateException.
        try {
        	Signature signer = Signature.getInstance("MD5withRSA");
            signer.initSign(key);
            // getBytes() uses the platform default charset, so for non-ASCII text the signed bytes
            // depend on that charset.
            signer.update(content.getBytes());
            return signer.sign();
        }
        catch (Exception e) {
           throw new IllegalStateException("RSA signing failed", e);
        }
    }

    /**
     * 对提供的信息用MD5处理。
     *
     * @param input 需要MD5的信息。
     * @return MD5摘要。
     */
    public static String md5Hex(String input) {
        char[] HEX_CHARACTERS = new char[] {
            '0', '1', '2', '3', '4', '5', '6', '7',
            '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'
        };
        try {
            byte[] bytes = input.getBytes();
            MessageDigest m = MessageDigest.getInstance("MD5");
            m.update(bytes);
            byte[] messageSum = m.digest();
            char[] str = new char[messageSum.length * 2];
            int k = 0;
            for (int i = 0; i < messageSum.length; i++) {
                byte byte0 = messageSum[i];
                // In Java, >>> binds tighter than &, so the byte is widened to int and shifted
                // before masking. For example, byte 0xA3 gives a high nibble of 0xA ('a') and a
                // low nibble of 0x3 ('3'), and the 16 digest bytes give 32 characters.
                str[k++] = HEX_CHARACTERS[byte0 >>> 4 & 0xf];
                str[k++] = HEX_CHARACTERS[byte0 & 0xf];
            }
            return new String(str);
        }
        catch (Exception e) {
            // Any failure, including null input, returns null instead of throwing.
            return null;
        }
    }

    /**
     * 签名并转换的处理
     *
     * @param content 需要处理的数据
     * @return 处理好的字符串
     * @throws UnsupportedEncodingException UTF-8 is not supported.
     */
    public static String signAndEncode(String content) throws UnsupportedEncodingException {
        // null 或只含空白字符时不处理
        boolean blank = true;
        if (content != null) {
            for (int i = 0; i < content.length(); i++) {
                if (!Character.isWhitespace(content.charAt(i))) {
                    blank = false;
                    break;
                }
            }
        }
        // Base64.DEFAULT can insert line breaks, and URLEncoder then escapes newline, '+', '/' and
        // '=' as percent codes.
        return blank ? null :
                URLEncoder.encode(Base64.encodeToString(
                signWithRsa(md5Hex(content)), Base64.DEFAULT), "UTF-8");

    }

    /**
     * 从BASE64字符串转换为私钥
     *
     * @param flavor BASE64编码的私钥
     * @return 转换好的私钥
     */
    private static RSAKey loadPrivateKey(String flavor) {
        // A failure in decoding, in the PKCS#8 spec or in the RSA key factory is reported as
        // IllegalStateException.
        try {
            byte[] bytes = Base64.decode(flavor, Base64.DEFAULT);
            PKCS8EncodedKeySpec spec = new PKCS8EncodedKeySpec(bytes);
            KeyFactory kf = KeyFactory.getInstance("RSA");
            return (RSAPrivateKey) kf.generatePrivate(spec);
        }
        catch (Exception e) {
            throw new IllegalStateException("Invalid signing key", e);
        }
    }
}
