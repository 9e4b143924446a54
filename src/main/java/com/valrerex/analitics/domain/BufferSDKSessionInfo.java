/*
 * Serializable AnalyticsBean that carries six session strings: network type, package, session id,
 * app version, client id and IMEI. It is a plain holder with getters, setters and a toString for
 * logging, and it validates nothing.
 */
package com.valrerex.analitics.domain;

import java.io.Serializable;

public class BufferSDKSessionInfo implements AnalyticsBean, Serializable {

    private String networkType;//联网状态
    private String apppkg;
    private String sessionId;
    private String appVersion;
    private String clientId;
    private String imei;
    /**
     * Leaves every field null until its setter is called.
     */
    public BufferSDKSessionInfo(){
        super();
    }

    /**
     * Arguments follow the field order networkType, apppkg, sessionId, appVersion, clientId, imei.
     * All are Strings, so swapping two of them still compiles.
     */
    public BufferSDKSessionInfo(String networkType, String apppkg, String sessionId, String appVersion,
        String clientId, String imei) {
        this.networkType = networkType;
        this.apppkg = apppkg;
        this.sessionId = sessionId;
        this.appVersion = appVersion;
        this.clientId = clientId;
        this.imei = imei;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public String getApppkg() {
        return apppkg;
    }

    public String getClientId() {
        return clientId;
    }

    public String getImei() {
        return imei;
    }

    public String getNetworkType() {
        return networkType;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public void setApppkg(String apppkg) {
        this.apppkg = apppkg;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public void setNetworkType(String networkType) {
        this.networkType = networkType;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    /**
     * Prints the fields in declaration order, each in single quotes, with a null field printed as
     * 'null'.
     */
    @Override public String toString() {
        return "BufferSDKSessionInfo{" + "networkType='" + networkType + '\'' + ", apppkg='" + apppkg
            + '\'' + ", sessionId='" + sessionId + '\'' + ", appVersion='" + appVersion + '\''
            + ", clientId='" + clientId + '\'' + ", imei='" + imei + '\'' + '}';
    }
}
