package com.zendarel.video.mgsv_palyer_sdk.widgets.station.bean;

/**
 * The pictures of a program or channel, by resolution and orientation.
 */
public class MGSVDisplayCompDataPicBean {
    private String lowResolutionH;
    private String lowResolutionV;
    private String highResolutionH;
    private String highResolutionV;
    private String gkResolution1;

    public String getLowResolutionH() {
        return lowResolutionH;
    }

    public void setLowResolutionH(String lowResolutionH) {
        this.lowResolutionH = lowResolutionH;
    }

    public String getLowResolutionV() {
        return lowResolutionV;
    }

    public void setLowResolutionV(String lowResolutionV) {
        this.lowResolutionV = lowResolutionV;
    }

    public String getHighResolutionH() {
        return highResolutionH;
    }

    public void setHighResolutionH(String highResolutionH) {
        this.highResolutionH = highResolutionH;
    }

    public String getHighResolutionV() {
        return highResolutionV;
    }

    public void setHighResolutionV(String highResolutionV) {
        this.highResolutionV = highResolutionV;
    }

    public String getGkResolution1() {
        return gkResolution1;
    }

    public void setGkResolution1(String gkResolution1) {
        this.gkResolution1 = gkResolution1;
    }

    /**
     * The picture to show: upright (portrait) or wide, at high or low resolution; where that one
     * is missing, the other resolution of the same orientation.
     */
    public String getImage(boolean portrait, boolean high) {
        String wanted = portrait ? (high ? highResolutionV : lowResolutionV) : (high ? highResolutionH : lowResolutionH);
        if (wanted != null && !wanted.isEmpty()) {
            return wanted;
        }
        return portrait ? (high ? lowResolutionV : highResolutionV) : (high ? lowResolutionH : highResolutionH);
    }
}
