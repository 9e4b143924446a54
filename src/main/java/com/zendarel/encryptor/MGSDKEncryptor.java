package com.zendarel.encryptor;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

/**
 * Salts and signs the text of a video service request with the app's key (manifest meta-data
 * MGSV_APP_KEY). The result is {salt, sign}: salt is a fresh random number, sign the lower-case
 * hex MD5 of text + salt + key, which the service recomputes with its copy of the key.
 */
public class MGSDKEncryptor {
    private static final SecureRandom RANDOM = new SecureRandom();

    /** Signs a request of the TV (programme) interfaces. */
    public String[] getMiGuTVSign(Context context, String text) {
        return sign(context, text);
    }

    /** Signs a request of the member and authentication interfaces. */
    public String[] getMiGuSign(Context context, String text) {
        return sign(context, text);
    }

    private String[] sign(Context context, String text) {
        String salt = String.valueOf(10000000 + RANDOM.nextInt(90000000));
        String sign = md5(text + salt + getAppKey(context));
        return new String[] {salt, sign};
    }

    private static String getAppKey(Context context) {
        try {
            ApplicationInfo appInfo = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            String key = appInfo.metaData != null ? appInfo.metaData.getString("MGSV_APP_KEY") : null;
            return key != null ? key : "";
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder(32);
            for (byte b : digest) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
