/*
 * Reduces the device's current connection to a small integer code using Android's
 * ConnectivityManager and TelephonyManager. getNetworkStatus inspects the active network. It
 * answers Wi-Fi directly and hands mobile connections to getMobileNetworkType, which groups radio
 * technologies by generation. Both methods are static and keep no state between calls.
 */
package com.huawei.mcs.cloud.trans.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.huawei.tep.utils.Logger;

public class NetworkUtil2 {

    private static String TAG = "NetworkUtil";

    /**
     * 0: no connection, 1: 2G, 2: 3G, 3: WIFI, 4: other mobile network
     */
    public static int getNetworkStatus(Context context) {
        // Stays 0 for a null context, a missing service, no active network, or a network that is
        // not connected.
        int state = 0;
        if (context == null) {
            return state;
        }
        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (null == connectivityManager
                || connectivityManager.getActiveNetworkInfo() == null) {
            Logger.d(TAG, "checkNetStatus -0 ConnectivityManager = null or getActiveNetworkInfo() = null");
            return state;
        }

        NetworkInfo info = connectivityManager.getActiveNetworkInfo();
        // A connected network that is neither Wi-Fi nor mobile, such as Ethernet, leaves state at
        // 0 and reports the same as no connection.
        if (info != null && info.isConnected()) {
            if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                state = 3;
            } else if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
                state = getMobileNetworkType(context);
            }
        } else {
            return state;
        }
        // Reached only for a connected network, so the logged value is the code actually returned.
        Logger.d(TAG, "checkNetStatus -0 ConnectivityManager = null or getActiveNetworkInfo() " + state);
        return state;
    }

    private static int getMobileNetworkType(Context context) {
        // Starts at 1, so a null context or a missing telephony service reports 2G.
        int state = 1;
        if (context == null) {
            return state;
        }
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (manager == null) {
            return state;
        }
        // The first group of technologies breaks out with 1 kept. The UMTS, HSPA, EVDO and eHRPD
        // group gives 2. Anything unlisted, including LTE and NETWORK_TYPE_UNKNOWN, falls to
        // default and gives 4.
        switch (manager.getNetworkType()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_IDEN:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
                break;
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
                state = 2;
                break;
            default:
                state = 4;
                break;
        }
        return state;
    }

}
