/*
 * Holds one network action: the Wi-Fi identifiers and signal strength, the location as text, and
 * the action's name, code, account and way. This class never assigns its fields, so a
 * default-constructed instance has null strings and zero numbers.
 */
package com.valrerex.analitics.domain;

/**
 * 网络动作：所连 Wi-Fi、位置和所做的动作
 */
public class NetworkActionInfo implements AnalyticsBean {

    private String ssid;
    private String bssid;
    private String mac;
    /**
     * Kept as a plain int.
     */
    private int rssi;
    private String longitude;
    private String latitude;
    private String actionName;
    private int code;
    private String account;
    private int actionWay;

    public String getSsid() {
        return ssid;
    }

    public String getBssid() {
        return bssid;
    }

    public String getMac() {
        return mac;
    }

    public int getRssi() {
        return rssi;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getActionName() {
        return actionName;
    }

    public int getCode() {
        return code;
    }

    public String getAccount() {
        return account;
    }

    public int getActionWay() {
        return actionWay;
    }

    /**
     * Prints every field; strings are quoted, numbers are not.
     */
    @Override public String toString() {
        return "NetworkActionInfo{" + "ssid='" + ssid + '\'' + ", bssid='" + bssid + '\'' + ", mac='"
            + mac + '\'' + ", rssi=" + rssi + ", longitude='" + longitude + '\'' + ", latitude='"
            + latitude + '\'' + ", actionName='" + actionName + '\'' + ", code=" + code
            + ", account='" + account + '\'' + ", actionWay=" + actionWay + '}';
    }
}
