package com.zendarel;

/**
 * Stand-in for the ad SDK's listener to the play events of a video ad.
 */
public interface MIGUVideoAdItemEventListener {
    void onStart();

    void onPoint(int point);

    void onPause();

    void onMiddle();

    void onThirdQuartile();

    void onFirstQuartile();

    void onOver();

    void onFullScreen();

    void onExitFullScreen();

    void onMute();

    void onUnMute();

    void onRewind();

    void onResume();

    void onAdClick(String data, MIGUClickReturnDataRef clickDataRef);

    void onAdDownloadPrecent(int downloadPrecent);

    void onDeeplinkStart(MIGUAdError error);

    void onDeeplinkSucc(MIGUAdError error);

    void onSkip();
}
