package com.zendarel;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Map;

/**
 * Stand-in for the ad SDK's native ad request. The ad service can't be had: every request is
 * answered, on the main thread, with "no ad", so a feed goes on without ads.
 */
public class MIGUNativeAd {

    public static void request(Context context, Map<String, String> params, final MIGUNativeAdListener listener) {
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onAdFailed(new MIGUAdError(MIGUVideoAd.ERROR_NO_AD, "no ad"));
            }
        });
    }
}
