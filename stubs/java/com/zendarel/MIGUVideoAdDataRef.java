package com.zendarel;

import android.view.View;

/**
 * Stand-in for the ad SDK's video ad: what the player shows and the events it reports back. The
 * stand-in SDK serves no ad, so none is ever made; the members are those the player calls.
 */
public class MIGUVideoAdDataRef {
    private String videoUrl;
    private String image;
    private String duration;
    private String adType;
    private String adOwner;
    private String adOwnerFlag = "0";
    private String adMark;
    private String skipSec;

    public String getVideoUrl() {
        return videoUrl;
    }

    public String getImage() {
        return image;
    }

    public String getDuration() {
        return duration;
    }

    public String getAdType() {
        return adType;
    }

    public String getAdOwner() {
        return adOwner;
    }

    public String getAdOwnerFlag() {
        return adOwnerFlag;
    }

    public String getAdMark() {
        return adMark;
    }

    public String getSkipSec() {
        return skipSec;
    }

    public void onEventListener(MIGUAdItemNativeEventListener listener) {
    }

    public void onEventListener(MIGUVideoAdItemEventListener listener) {
    }

    public void onExposured(View view) {
    }

    public void onClicked(int downX, int downY, int upX, int upY, View view) {
    }

    public void onStart() {
    }

    public void onMiddle() {
    }

    public void onOver() {
    }

    public void onSkip() {
    }
}
