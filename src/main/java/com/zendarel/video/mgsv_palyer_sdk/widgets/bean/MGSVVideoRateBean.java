/*
 * Describes one quality a program can be played at, as a plain bean with no logic. Its codeRate
 * identifies the quality, rateDesc is the label, and url is where that quality is played from.
 */
package com.zendarel.video.mgsv_palyer_sdk.widgets.bean;

/**
 * One quality (rate) a program can be played at, and its play URL.
 */
public class MGSVVideoRateBean {
    /**
     * MGSVRatePopView compares this value, not the object, to decide which row is current.
     */
    private int codeRate;
    private int mediaType;
    private boolean needAuth;
    private int usageCode;
    /**
     * Shown as the row's text in MGSVRatePopView.
     */
    private String rateDesc;
    /**
     * A separate flag; MGSVRatePopView does not read it and marks the current row by codeRate
     * instead.
     */
    private boolean videoCurrentRate;
    private int rateType;
    /**
     * Null until set.
     */
    private String url;

    public int getCodeRate() {
        return codeRate;
    }

    public void setCodeRate(int codeRate) {
        this.codeRate = codeRate;
    }

    public int getMediaType() {
        return mediaType;
    }

    public void setMediaType(int mediaType) {
        this.mediaType = mediaType;
    }

    public boolean isNeedAuth() {
        return needAuth;
    }

    public void setNeedAuth(boolean needAuth) {
        this.needAuth = needAuth;
    }

    public int getUsageCode() {
        return usageCode;
    }

    public void setUsageCode(int usageCode) {
        this.usageCode = usageCode;
    }

    public String getRateDesc() {
        return rateDesc;
    }

    public void setRateDesc(String rateDesc) {
        this.rateDesc = rateDesc;
    }

    public boolean isVideoCurrentRate() {
        return videoCurrentRate;
    }

    public void setVideoCurrentRate(boolean videoCurrentRate) {
        this.videoCurrentRate = videoCurrentRate;
    }

    public int getRateType() {
        return rateType;
    }

    public void setRateType(int rateType) {
        this.rateType = rateType;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
