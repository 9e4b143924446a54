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
}
