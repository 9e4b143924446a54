/*
 * Serializable AnalyticsBean that holds channel, OS version and user id strings with plain getters
 * and setters. Its toString prints all three for logging.
 */
package com.valrerex.analitics.domain;

import java.io.Serializable;

public class BufferDeviceInfo_Part implements AnalyticsBean, Serializable {

    private String appchannel;  // apk的渠道信息
    private String osversion;   // 操作系统的版本
    /**
     * Neither constructor sets userId, so it stays null until setUserId is called, and toString
     * prints it as userId='null'.
     */
    private String userId;

    public BufferDeviceInfo_Part(){
        super();
    }

    public BufferDeviceInfo_Part(String appchannel, String osversion) {
        super();
        this.appchannel = appchannel;
        this.osversion = osversion;
    }

    public String getAppchannel() {
        return appchannel;
    }

    public String getOsversion() {
        return osversion;
    }

    public String getUserId() {
        return userId;
    }

    public void setAppchannel(String appchannel) {
        this.appchannel = appchannel;
    }

    public void setOsversion(String osversion) {
        this.osversion = osversion;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    @Override public String toString() {
        return "BufferDeviceInfo_Part{" + "appchannel='" + appchannel + '\'' + ", osversion='"
            + osversion + '\'' + ", userId='" + userId + '\'' + '}';
    }
}
