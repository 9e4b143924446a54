package com.zendarel.video.components.shareDish.tools;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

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
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            String channelId = info.metaData != null ? info.metaData.getString("MGSV_CHANNEL_ID") : null;
            return channelId != null ? channelId.replaceAll("'", "") : "";
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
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
}
