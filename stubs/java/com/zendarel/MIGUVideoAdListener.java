package com.zendarel;

import java.util.ArrayList;

/**
 * Stand-in for the ad SDK's answer to a video ad request.
 */
public interface MIGUVideoAdListener {
    void onAdLoaded(ArrayList<MIGUVideoAdDataRef> ads);

    void onAdFailed(MIGUAdError error);
}
