package com.zendarel.video.mgsv_palyer_sdk.tools;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Process;
import android.provider.Settings;
import android.text.TextUtils;

import com.zendarel.video.components.widgets.MGSVVideoPositionSave;

import java.util.HashMap;
import java.util.Map;

/**
 * Facts about the app and device that the player reports, and the saved play position of a
 * program.
 */
public class MGSVPlayerTools {
    /** Id types of getDeviceId: the IMEI, else the Android id. */
    private static final String ID_TYPE_IMEI = "3";
    private static final String ID_TYPE_ANDROID_ID = "2";
    private static String sChannelId;

    /**
     * The name of this process; the package name where it is not found.
     */
    public static String getAppProcessName(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am != null && am.getRunningAppProcesses() != null) {
            int pid = Process.myPid();
            for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
                if (info.pid == pid && info.processName != null) {
                    return info.processName;
                }
            }
        }
        return context.getPackageName();
    }

    /**
     * One entry: id type to id.
     */
    public static Map<String, String> getDeviceId(Context context) {
        Map<String, String> ids = new HashMap<>();
        String imei = MGSVPhoneTool.getIMEI(context);
        if (!TextUtils.isEmpty(imei)) {
            ids.put(ID_TYPE_IMEI, imei);
        } else {
            String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            ids.put(ID_TYPE_ANDROID_ID, androidId == null ? "" : androidId);
        }
        return ids;
    }

    /**
     * Reads the app's channel id from its manifest meta-data MGSV_CHANNEL_ID.
     */
    public static void setMGSVChannelIDXML(Context context) {
        String channelId = getMetaData(context, "MGSV_CHANNEL_ID");
        sChannelId = channelId.isEmpty() ? null : channelId;
    }

    /**
     * A text meta-data of the app's manifest, without the quotes that keep it text; "" where it
     * has none.
     */
    public static String getMetaData(Context context, String name) {
        try {
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            String value = appInfo.metaData != null ? appInfo.metaData.getString(name) : null;
            return value != null ? value.replaceAll("'", "") : "";
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static String getMGSVChannelID() {
        return sChannelId;
    }

    /**
     * Where the program was left, in milliseconds, as MGSVVideoPositionSave keeps it; 0 when
     * nothing is saved.
     */
    public static long getPosition(Context context, String programId) {
        return MGSVVideoPositionSave.readPosition(context, programId).getPostion();
    }
}
