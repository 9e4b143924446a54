package com.zendarel.mgsv.sdk.download.constants;

/**
 * Where the full video app stands on the device.
 */
public enum MGSVDownStatus {
    /** Installed: it can be opened. */
    INSTALLED,
    /** Its package is downloaded and waits to be installed. */
    DOWNLOADED,
    /** Neither installed nor downloaded. */
    NOT_DOWNLOADED
}
