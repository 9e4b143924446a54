package com.zendarel;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Map;

/**
 * Stand-in for the ad SDK's video ad request. The ad service can't be had: every request is
 * answered, on the main thread, with "no ad", so the player goes straight to the video.
 */
public class MIGUVideoAd {
    public static final int ERROR_NO_AD = 204;

    public static void request(Context context, Map<String, String> params, final MIGUVideoAdListener listener) {
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onAdFailed(new MIGUAdError(ERROR_NO_AD, "no ad"));
            }
        });
    }
}
