/*
 * Holds one playable quality entry as six plain fields with getters and setters and no other
 * logic, so whatever fills it is solely responsible for the values; the ints start at 0, needAuth
 * at false and rateDesc at null until their setters run.
 */
package com.zendarel.video.components.widgets.bean;

/**
 * One quality a program can be played at.
 */
public class MGSVPlayUrlMediaFilesBean {
    private int codeRate;
    private int mediaType;
    /**
     * A primitive flag, so an entry whose setter was never called reads as false, and callers
     * cannot tell a missing value from an explicit false.
     */
    private boolean needAuth;
    /**
     * The only reference field here; it stays null unless setRateDesc is called, so code that
     * shows it must handle null.
     */
    private String rateDesc;
    private int rateType;
    private int usageCode;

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

    public String getRateDesc() {
        return rateDesc;
    }

    public void setRateDesc(String rateDesc) {
        this.rateDesc = rateDesc;
    }

    public int getRateType() {
        return rateType;
    }

    public void setRateType(int rateType) {
        this.rateType = rateType;
    }

    public int getUsageCode() {
        return usageCode;
    }

    public void setUsageCode(int usageCode) {
        this.usageCode = usageCode;
    }
}
