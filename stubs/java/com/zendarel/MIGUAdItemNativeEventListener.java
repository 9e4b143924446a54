package com.zendarel;

/**
 * Stand-in for the ad SDK's listener to the events of a shown ad.
 */
public interface MIGUAdItemNativeEventListener {
    void onAdClick(String data, MIGUClickReturnDataRef clickDataRef);

    void onAdDownloadPrecent(int downloadPrecent);

    void onDeeplinkStart(MIGUAdError error);

    void onDeeplinkSucc(MIGUAdError error);

    void onAdExposure(MIGUAdError error);
}
