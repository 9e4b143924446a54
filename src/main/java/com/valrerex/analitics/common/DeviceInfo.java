package com.valrerex.analitics.common;

import android.annotation.TargetApi;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.support.annotation.RequiresApi;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.zendarel.analytics.LogUtil2;
import com.zendarel.analytics2.ContextHolder;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 产品部分参数
 */
public class DeviceInfo {
    public static boolean isDebug = false;
    public static boolean isInited = false;
    public static Context appContext = null;


    public static String sessionId = "";
    public static String preloadedSerial = "";
    /** 产品渠道ID */
    private static String preloadedChannelId = "";

    public static String userId = "";
    public static String accountName = "";
    public static String accountType = "";
    public static String loginType = "";
    public static String imei = "";
    public static boolean isForeground = false;
    public static long lastBackgroundTs = 0L;
    public static long lastSessionTs = 0L;
    public static long lastPauseTime = 0L;//最新一次的pause 事件
    public static String lastSessionId = null;

    public static boolean encryptEnabled = false; //是否加密服务器参数
    public static String fieldSeparator = "&&&&";
    public static String emptyMarker = "";
    public static String unusedText = null;

    public static List<Object> pendingObjects = new ArrayList<Object>();

    public static String getEncodedSerial() {
        String serial = getSerialNumber();
        if (!TextUtils.isEmpty(serial)) {
            if (encryptEnabled) {
                serial = UrlCodec.encrypt(serial,"");
            }
        }
        return serial;
    }

    public static String getSerialNumber() {
        String serialNumber = Build.SERIAL;
        return serialNumber;
    }

    public static boolean hasPermission(Context context, String permissionName) {
        PackageManager pm = context.getPackageManager();
        int result = pm.checkPermission(permissionName, context.getPackageName());
        return result == PackageManager.PERMISSION_GRANTED;
    }


    public static String getImei(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("deviceConfigure", Context.MODE_PRIVATE);
        imei = prefs.getString("imei", "");
        if (imei == null || imei.length() == 0) {
            if (Build.VERSION.SDK_INT < 23) {
                imei = getWholeImei(context);
                prefs.edit().putString("imei", imei).commit();
                LogUtil2.logChunksAltTag("get device info and save: imei=" + imei);
            }
        }
        return imei;
    }

    public static String urlEncode(String value) {
        String encoded;
        try {
            encoded = URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            encoded = "";
        }
        return encoded;
    }

    public static String getAndroidId(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), "android_id");
        return androidId;
    }

    public static String getEncodedAndroidId(Context context) {
        String androidId = getAndroidId(context);
        if (!TextUtils.isEmpty(androidId)) {
            if (encryptEnabled) {
                androidId = UrlCodec.encrypt(androidId, "");
            }
        }
        return androidId;
    }

    public static String getAppVersionName() throws PackageManager.NameNotFoundException {
        Context context = ContextHolder.getContext();
        return getVersionName(context);
    }

    public static String getVersionName(Context context) throws PackageManager.NameNotFoundException {
        PackageManager packageManager = context.getPackageManager();
        PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
        return packageInfo.versionName;

    }


    /**
     * 获取运营商类型
     */
    public static String getOperatorType(Context context) {
        String imsi = "";
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

        imsi = tm.getSubscriberId();
        LogUtil2.logChunks("getOperator: " + imsi);
        if (imsi != null) {
            if (imsi.startsWith("46000") || imsi.startsWith("46002") || imsi.startsWith("46007")) {
                imsi = "";
            } else if (imsi.startsWith("46001") || imsi.startsWith("46006")) {
                imsi = "";
            } else if (imsi.startsWith("46003")) {
                imsi = "";
            } else {
                imsi = "";

            }
        } else {
            imsi = "";
        }
        return imsi;
    }

    private static String promotionCode = null;

    public static String getPromotionCode() {
        try {
            if (promotionCode == null) {
                loadPromotionCode();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return promotionCode;
    }

    public static String getPreloadedChannelId() {
        try {
            if (preloadedChannelId == null || "".equals(preloadedChannelId)) {
                loadPreloadedChannelId();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        LogUtil2.logChunks("preloadedChannelId  is " + preloadedChannelId);
        return preloadedChannelId;
    }


    public static void loadPreloadedChannelId() {
        try {
            SharedPreferences sp = ContextHolder.getContext().getSharedPreferences("commonConfigure", Context.MODE_PRIVATE);
            preloadedChannelId = sp.getString("SP_NAME_PRELOADEDCHANNELID", "");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void loadPromotionCode() {
        try {
            SharedPreferences sp = ContextHolder.getContext().getSharedPreferences("commonConfigure", Context.MODE_PRIVATE);
            promotionCode = sp.getString("SP_NAME_PROMOTION", "");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void loadUserInfo() {
        try {
            Context context = ContextHolder.getContext();
            SharedPreferences prefs = context.getSharedPreferences("deviceConfigure", Context.MODE_PRIVATE);

            imei = prefs.getString("imei", "");
            prefs = context.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
            userId = prefs.getString("userId", "");
            accountName = prefs.getString("accountName", "");
            accountType = prefs.getString("accountType", "");
            loginType = prefs.getString("loginType", "");

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    public static String getWholeImei(Context context) {
        String imei2 = null;
        String imei3 = null;
        String imei4 = null;
        String imei5 = null;
        String imei1 = null;
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            imei1 = telephonyManager.getDeviceId();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {


                imei2 = telephonyManager.getDeviceId(0);
                imei3 = telephonyManager.getDeviceId(1);
                imei4 = telephonyManager.getDeviceId(2);
                imei5 = telephonyManager.getDeviceId(3);


            }


        } catch (Throwable throwable) {
            throwable.printStackTrace();
            LogUtil2.logChunks("getWholeImei exception " + throwable.getMessage());
        }
        LogUtil2.logChunks("getWholeImei before " + imei1 + "," + imei2 + "," + imei3 + "," + imei4 + "," + imei5);
        // 各卡槽的IMEI去重拼接，都为空时退回默认设备号
        String imei = appendUnique(appendUnique(appendUnique(appendUnique("", imei2), imei3), imei4), imei5);

        if (TextUtils.isEmpty(imei)) {
            imei = imei1;
        }
        LogUtil2.logChunks("getWholeImei result: " + imei);
        return imei;
    }

    /**
     * Returns a hex digest of the string provided.
     */
    public static String md5(String p_string) throws NoSuchAlgorithmException {
        MessageDigest md5 = MessageDigest.getInstance("MD5");
        byte[] md5bytes = md5.digest(p_string.getBytes());
        StringBuilder str = new StringBuilder();
        for (int i = 0; i < md5bytes.length; i++) {
            String temp = Integer.toHexString(0xff & md5bytes[i]);
            if (temp.length() < 2) {
                str.append(0);
            }
            str.append(temp);
        }
        return str.toString();
    }

    /**
     * 生成udid
     *
     * @param context
     * @return
     */
    public static String generateUdid(Context context) {
        try {
            SharedPreferences sp = context.getSharedPreferences("loadInfoConfigure", Context.MODE_PRIVATE);
            String udid = sp.getString("generateUdid", "");
            LogUtil2.logCustom("generateUdid get saved id is " + udid);
            if (TextUtils.isEmpty(udid)) {
                String tmDevice = null, androidId = null, serialNumber = null;
                tmDevice = DeviceInfo.getImei(context);
                androidId = getAndroidId(context);
                serialNumber = getSerialNumber();
                LogUtil2.logCustom("generateUdid reget id: tmDevice is " + tmDevice + " ; androidId is " + androidId + " ; serialNumber is " + serialNumber);
                String result = "";
                if (tmDevice != null) {
                    result += tmDevice;
                }
                if (androidId != null) {
                    result += androidId;
                }
                if (serialNumber != null) {
                    result += serialNumber;
                }
                if (result.length() == 0) {
                    result += new Date().getTime();
                    LogUtil2.logChunks("generateUdid no id so get time");
                }

                LogUtil2.logChunks("generateUdid reget id before md5 is " + result);

                udid = md5(result);
                LogUtil2.logChunks("generateUdid reget id after md5 is " + udid);

                sp.edit().putString("generateUdid", udid).commit();
                LogUtil2.logCustom("generateUdid reget id save in sp ");
            }

            return udid;
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil2.logCustom("generateUdid exception: " + e.getMessage());

        }
        return "";
    }


    /**
     * 判断是否已开启通知开关
     */
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    public static boolean isNotificationOpEnabled(Context context) {
        AppOpsManager appOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        ApplicationInfo property = context.getApplicationInfo();
        String pkg = context.getApplicationContext().getPackageName();
        int uid = property.uid;
        int ret = -1;
        try {
            Class appOpsClass = Class.forName(AppOpsManager.class.getName());
            Method checkOpNoThrowMethod = appOpsClass.getMethod("checkOpNoThrow", Integer.TYPE, Integer.TYPE, String.class);
            Field opPostNotificationValue = appOpsClass.getDeclaredField("OP_POST_NOTIFICATION");

            int value = (Integer) opPostNotificationValue.get(Integer.class);
            ret = (Integer) checkOpNoThrowMethod.invoke(appOps, value, uid, pkg);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return ret == AppOpsManager.MODE_ALLOWED;
    }

    private static String appendUnique(String ids, String imeis){
        if(!TextUtils.isEmpty(imeis)){
            if(!TextUtils.isEmpty(ids)){
                if(!ids.contains(imeis)){
                    ids = ids+","+imeis;
                }
            }else{
                ids = imeis;
            }
        }
        return ids;
    }
}
