package com.zendarel.video.mgsv_palyer_sdk.widgets.network;

import android.content.Context;

import com.zendarel.video.mgsv_palyer_sdk.tools.MGSVPlayerInfo;
import com.zendarel.video.mgsv_palyer_sdk.tools.MGSVPlayerTools;

/**
 * Who the SDK is to the video service: the app and terminal ids, and the app's key and config
 * version (manifest meta-data MGSV_APP_KEY and MGSV_CONFIG_VERSION).
 */
public class MGSVConfig {
    public static final String APP_ID = "mgsv_sdk_android";
    public static final String TERMINAL_ID = "android";
    /** The app's key, once read. */
    public static String CONFIG_KEY = "";
    /** Where the full app is downloaded, as the service last said. */
    public static String DOWN_PAGE_URL = "";

    public static String getConfigKey(Context context) {
        CONFIG_KEY = MGSVPlayerTools.getMetaData(context, "MGSV_APP_KEY");
        return CONFIG_KEY;
    }

    public static String getVersion(Context context) {
        return MGSVPlayerTools.getMetaData(context, "MGSV_CONFIG_VERSION");
    }

    /**
     * The SDK's version, as the service's requests name it.
     */
    public static String getVersionId() {
        return MGSVPlayerInfo.getMGSVSDKVersion();
    }
}
