package com.zendarel.video.components.constants;

/**
 * The mobile carrier of the device's SIM.
 */
public enum Carrier {
    CHINA_MOBILE,
    CHINA_UNICOM,
    CHINA_TELECOM,
    UNKNOWN
}
