package com.zendarel.video.components.constants;

/**
 * The kind of network a request goes out on.
 */
public enum NetworkType {
    WIFI,
    CARRIER_NETWORK,
    UNKNOWN
}
