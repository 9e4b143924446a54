package com.belrebex.core.common.jsbridge.model;

/**
 * A Wi-Fi network as a page sees it: its name and access point address.
 */
public class WifiInfoVo {
    private final String ssid;
    private final String bssid;

    public WifiInfoVo(String ssid, String bssid) {
        this.ssid = ssid;
        this.bssid = bssid;
    }
}
