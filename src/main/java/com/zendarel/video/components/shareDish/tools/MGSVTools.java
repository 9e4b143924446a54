package com.zendarel.video.components.shareDish.tools;

import android.content.Context;
import android.net.Uri;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.zendarel.video.components.constants.Carrier;
import com.zendarel.video.components.constants.NetworkType;
import com.zendarel.video.mgsv_palyer_sdk.tools.MGSVPlayerTools;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Small helpers of the video components.
 */
public class MGSVTools {

    /**
     * The app's channel id (manifest meta-data MGSV_CHANNEL_ID), "" where it has none.
     */
    public static String getChannelId(Context context) {
        return MGSVPlayerTools.getMetaData(context, "MGSV_CHANNEL_ID");
    }

    /**
     * The stream URL served from the dispatch host: its host (and port) replaced by it. A URL
     * without a host, or a dispatch host that is no host name (empty, or without a dot or a
     * port), leaves the URL as it is.
     */
    public static String replaceUrlHost(String dispatchHost, String url) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(dispatchHost)
                || !(dispatchHost.contains(".") || dispatchHost.contains(":"))) {
            return url;
        }
        Uri uri = Uri.parse(url);
        if (TextUtils.isEmpty(uri.getAuthority())) {
            return url;
        }
        return uri.buildUpon().encodedAuthority(dispatchHost).build().toString();
    }

    /**
     * Each member of the object as text.
     */
    public static Map<String, String> toStringMap(JSONObject object) {
        Map<String, String> map = new HashMap<>();
        Iterator<String> keys = object.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            map.put(key, object.optString(key));
        }
        return map;
    }

    /**
     * The name of the network kind (a NetworkType name): WIFI, CARRIER_NETWORK or UNKNOWN.
     */
    public static String getNetType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm != null ? cm.getActiveNetworkInfo() : null;
        if (info == null || !info.isConnected()) {
            return NetworkType.UNKNOWN.name();
        }
        return info.getType() == ConnectivityManager.TYPE_WIFI ? NetworkType.WIFI.name() : NetworkType.CARRIER_NETWORK.name();
    }

    /**
     * The carrier of the SIM, by its operator code (mobile country and network code).
     */
    public static Carrier getCarrier(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String operator = tm != null ? tm.getSimOperator() : null;
        if (operator == null) {
            return Carrier.UNKNOWN;
        }
        switch (operator) {
            case "46000":
            case "46002":
            case "46004":
            case "46007":
            case "46008":
                return Carrier.CHINA_MOBILE;
            case "46001":
            case "46006":
            case "46009":
                return Carrier.CHINA_UNICOM;
            case "46003":
            case "46005":
            case "46011":
                return Carrier.CHINA_TELECOM;
            default:
                return Carrier.UNKNOWN;
        }
    }
}
