/*
 * Holds one app session as five strings, including the times and the duration, so their format is
 * set by whoever fills it.
 */
package com.valrerex.analitics.domain;

/**
 * 应用会话：一次前台使用的开始、结束时间和时长
 */
public class AppSessionInfo implements AnalyticsBean {

    private String apppkg;           //应用标识
    private String appVersion;       //应用版本号
    private String startTime;        //开始时间
    private String endTime;          //结束时间
    private String duration;         //时长

    public String getAppPkg() {
        return apppkg;
    }

    public void setApppkg(String apppkg) {
        this.apppkg = apppkg;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getDuration() {
        return duration;
    }

    /**
     * The duration is stored as given; nothing here derives it from the start and end times.
     */
    public void setDuration(String duration) {
        this.duration = duration;
    }

    /**
     * Prints all five fields; a field that was never set shows as null.
     */
    @Override public String toString() {
        return "AppSessionInfo{" + "apppkg='" + apppkg + '\'' + ", appVersion='" + appVersion + '\''
            + ", startTime='" + startTime + '\'' + ", endTime='" + endTime + '\'' + ", duration='"
            + duration + '\'' + '}';
    }
}
