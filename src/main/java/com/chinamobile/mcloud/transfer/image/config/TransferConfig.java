package com.chinamobile.mcloud.transfer.image.config;

import com.chinamobile.mcloud.common.common.GlobalConstants;

/**
 * The transfer list's settings.
 */
public final class TransferConfig {
    /** Where downloads go. */
    public static final String DEFAULT_PATH = GlobalConstants.DisplayConstants.CLOUD_FILE_DOWNLOAD_PATH;

    private TransferConfig() {
    }
}
