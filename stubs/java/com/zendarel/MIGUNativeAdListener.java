package com.zendarel;

import java.util.List;

/**
 * Stand-in for the ad SDK's listener to a native ad request (see MIGUNativeAd).
 */
public interface MIGUNativeAdListener {
    void onAdLoaded(List<MIGUNativeAdDataRef> adDataRefList);

    void onAdFailed(MIGUAdError adError);
}
