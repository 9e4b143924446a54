package com.zendarel.video.mgsv_palyer_sdk.mgad;

import android.app.Activity;
import android.content.Context;

import com.zendarel.MIGUVideoAd;
import com.zendarel.MIGUVideoAdListener;
import com.zendarel.video.mgsv_palyer_sdk.constant.MGSVPlayerResource;

import java.util.HashMap;
import java.util.Map;

/**
 * Asks the ad SDK for the ads of a program.
 */
public class MGSVAdObject {
    private final Context mContext;

    public MGSVAdObject(Context context) {
        mContext = context;
    }

    /**
     * The video ads before (preRoll) or after the program; the answer comes to the listener.
     */
    public void videoADInit(Activity activity, String contentId, String contentLevel, long duration,
                            String dataVideoType, boolean preRoll, MIGUVideoAdListener listener) {
        Map<String, String> params = new HashMap<>();
        params.put("contentId", contentId);
        params.put("contentLevel", contentLevel);
        params.put("duration", String.valueOf(duration));
        params.put("videoType", dataVideoType);
        params.put("position", preRoll ? "pre" : "post");
        params.put("channelId", MGSVPlayerResource.getAdChannelId());
        MIGUVideoAd.request(activity != null ? activity : mContext, params, listener);
    }
}
