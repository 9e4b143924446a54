package com.zendarel;

/**
 * Stand-in for the ad SDK's native (in-feed) ad. The ad service can't be had and the stand-in
 * serves no ad (MIGUNativeAd), so no such ad is ever made; its kinds are the types in
 * com.zendarel.bussiness.nativead, told apart by the material style (0 image, 5 big image, 7 video).
 */
public interface MIGUNativeAdDataRef {
    int getMaterialStyle();
}
