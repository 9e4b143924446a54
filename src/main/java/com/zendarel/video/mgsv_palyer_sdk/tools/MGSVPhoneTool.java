/*
 * Caches the device phone number and IMEI in an app-private preferences file, so the telephony
 * service is queried only while no non-empty value is stored. Each getter first returns the cached
 * value. When that value is empty and READ_PHONE_STATE is granted, the getter asks
 * TelephonyManager instead. A non-empty answer is written back through the matching setter, so
 * later calls are served from the file.
 */
package com.zendarel.video.mgsv_palyer_sdk.tools;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import cn.valrerex.xlncz.javadish.permission.AndPermission;

/********************************************************************************************
 *                                                                                          *
 * @功能描述 存储手机号                                                                       *
 ********************************************************************************************/
public class MGSVPhoneTool {

    private static final String TAG = "UserInfo";
    private static final String PREFS_FILE = "userinfo4mgsdk.xml";
    private static final String PREFS_ACCOUNT = "account";
    private static final String PREFS_IMEI = "imei";
    private static final String PREFS_UDID = "udid";
    private static final String PREFS_PHONE_NUMBER = "phone_number";

    @SuppressLint("MissingPermission")
    public static String getPhoneNumber(Context context) {
        String phone_number = null;
        try {
            Context c = context.getApplicationContext();
            // Mode 0 is Context.MODE_PRIVATE, so only this app can read the file.
            SharedPreferences prefs = c.getSharedPreferences(PREFS_FILE, 0);

            if (prefs != null) {
                phone_number = prefs.getString(PREFS_PHONE_NUMBER, null);
            }

            // Null and empty are treated alike, so a stored empty string triggers another
            // telephony lookup.
            if (TextUtils.isEmpty(phone_number)) {
                // Without the permission no lookup happens, and the method returns whatever the
                // cache held, which may be null or empty.
                if(AndPermission.hasPermissions(context,Manifest.permission.READ_PHONE_STATE)){
                    TelephonyManager tm = (TelephonyManager) c.getSystemService(Context.TELEPHONY_SERVICE);
                    if (tm != null) {
                        phone_number = tm.getLine1Number();
                    }
                }
                // Only non-empty results are cached, so a device with no line number is queried
                // again on every call.
                if (!TextUtils.isEmpty(phone_number)) {
                    setPhoneNumber(c,phone_number);
                }
            }
        } catch (Exception e) {
            // Any exception from the preferences or telephony calls becomes an empty string.
            // Callers can therefore receive "", null or a number.
            return "";
        }
        return phone_number;
    }

    public static void setPhoneNumber(Context context, String phone_number) {
        Context c = context.getApplicationContext();
        SharedPreferences prefs = c.getSharedPreferences(PREFS_FILE, 0);
        if (prefs != null) {
            // commit() writes synchronously and blocks until the file is saved. Passing null
            // removes the key, so the next get queries telephony again.
            prefs.edit().putString(PREFS_PHONE_NUMBER,phone_number).commit();
        }

    }


    @SuppressLint("MissingPermission")
    public static String getIMEI(Context context) {
        String imei = null;
        try {
            Context c = context.getApplicationContext();
            SharedPreferences prefs = c.getSharedPreferences(PREFS_FILE, 0);

            if (prefs != null) {
                imei = prefs.getString(PREFS_IMEI, null);
            }

            // Same cache-then-telephony order as getPhoneNumber, stored under the IMEI key.
            if (TextUtils.isEmpty(imei)) {
                if(AndPermission.hasPermissions(context,Manifest.permission.READ_PHONE_STATE)){
                    TelephonyManager tm = (TelephonyManager) c.getSystemService(Context.TELEPHONY_SERVICE);
                    if (tm != null) {
                        imei = tm.getDeviceId();
                    }
                }
                if (!TextUtils.isEmpty(imei)) {
                     setIMEI(c,imei);
                }
            }
        } catch (Exception e) {
            // As in getPhoneNumber, a failure yields "" rather than null.
            return "";
        }
        return imei;
    }

    public static void setIMEI(Context context, String imei) {
            Context c = context.getApplicationContext();
            SharedPreferences prefs = c.getSharedPreferences(PREFS_FILE, 0);
            if (prefs != null) {
                prefs.edit().putString(PREFS_IMEI, imei).commit();
            }
    }

}
