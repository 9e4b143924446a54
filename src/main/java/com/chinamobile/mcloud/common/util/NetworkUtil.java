/*
 * Reads the active network from ConnectivityManager and reports whether it is connected, whether
 * it is Wi-Fi or mobile, or one of five status codes. A missing service or a missing active
 * network counts as disconnected. A Wi-Fi-only transfer flag is also held here for other code to
 * set and read.
 */
package com.chinamobile.mcloud.common.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

/**
 * The device's network: connected or not, Wi-Fi or which mobile generation; and the setting that
 * transfers run on Wi-Fi only.
 */
public final class NetworkUtil {
    public static final int NET_STATUS_TYPE_DISCONNECTED = 0;

    public static final int NET_STATUS_TYPE_WIFI = 1;

    public static final int NET_STATUS_TYPE_2G = 2;

    public static final int NET_STATUS_TYPE_3G = 3;

    public static final int NET_STATUS_TYPE_4G = 4;

    /**
     * volatile so a change made on one thread is seen by all others without locking.
     */
    private static volatile boolean transWifi;

    private NetworkUtil() {
    }

    private static NetworkInfo activeInfo(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing service gives null, which every caller treats as no network.
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    public static boolean checkNetwork(Context context) {
        NetworkInfo info = activeInfo(context);
        return info != null && info.isConnected();
    }

    public static boolean isWifi(Context context) {
        NetworkInfo info = activeInfo(context);
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    public static boolean isMobileNet(Context context) {
        NetworkInfo info = activeInfo(context);
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_MOBILE;
    }

    public static int getNetworkType(Context context) {
        NetworkInfo info = activeInfo(context);
        if (info == null || !info.isConnected()) {
            return NET_STATUS_TYPE_DISCONNECTED;
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return NET_STATUS_TYPE_WIFI;
        }
        // Any connected network that is not Wi-Fi is classed by its subtype, even if it is not
        // mobile.
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return NET_STATUS_TYPE_2G;
            // NR is grouped with LTE, so a 5G connection reports as 4G.
            case TelephonyManager.NETWORK_TYPE_LTE:
            case TelephonyManager.NETWORK_TYPE_NR:
                return NET_STATUS_TYPE_4G;
            // Every subtype not listed, such as UMTS, HSPA or an unknown one, counts as 3G.
            default:
                return NET_STATUS_TYPE_3G;
        }
    }

    /** Whether transfers run on Wi-Fi only. */
    public static boolean getTransWifi() {
        return transWifi;
    }

    public static void setTransWifi(boolean wifiOnly) {
        transWifi = wifiOnly;
    }
}
