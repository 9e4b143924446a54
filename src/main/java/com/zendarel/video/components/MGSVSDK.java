package com.zendarel.video.components;

import android.content.Context;

import com.zendarel.video.mgsv_palyer_sdk.constant.MGSVPlayerResource;
import com.zendarel.video.mgsv_palyer_sdk.mgsvSqm.MGSVSqm;
import com.zendarel.video.mgsv_palyer_sdk.tools.MGSVPlayerTools;

/**
 * The video SDK's settings from the app: its channel (manifest meta-data MGSV_CHANNEL_ID), the
 * quality reports started for the user, and whether the app opens the SDK's web links itself.
 */
public class MGSVSDK {
    /**
     * Set by an app whose pages open web links themselves (MGSVWebviewInterruptListener).
     */
    public static boolean isWebViewInterrunped = false;

    public static void setSDKInfo(Context context) {
        MGSVPlayerTools.setMGSVChannelIDXML(context);
        String channelId = MGSVPlayerTools.getMGSVChannelID();
        if (channelId != null) {
            MGSVPlayerResource.setAdChannelId(channelId);
        }
        MGSVSqm.initKeShengSDK(context, MGSVPlayerResource.getPhoneNumber(context));
    }
}
