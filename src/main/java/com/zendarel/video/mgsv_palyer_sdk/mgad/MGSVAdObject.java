package com.zendarel.video.mgsv_palyer_sdk.mgad;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.zendarel.MIGUNativeAd;
import com.zendarel.MIGUNativeAdListener;
import com.zendarel.MIGUVideoAd;
import com.zendarel.MIGUVideoAdListener;
import com.zendarel.video.mgsv_palyer_sdk.constant.MGSVPlayerResource;

import java.util.HashMap;
import java.util.List;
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

    /**
     * The native (in-feed) ads of an ad id in the given material styles; the answer comes to the
     * listener.
     */
    public void nativeADInit(Activity activity, String adId, List<String> materialStyle, String contentId,
                             MIGUNativeAdListener listener) {
        Map<String, String> params = new HashMap<>();
        params.put("adId", adId);
        params.put("materialStyle", materialStyle == null ? "" : TextUtils.join(",", materialStyle));
        params.put("contentId", contentId);
        params.put("channelId", MGSVPlayerResource.getAdChannelId());
        MIGUNativeAd.request(activity != null ? activity : mContext, params, listener);
    }
}
