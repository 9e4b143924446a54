package com.chinamobile.mcloud.transfer.image.config;

import com.chinamobile.mcloud.common.common.GlobalConstants;

/**
 * The transfer list's settings.
 */
public final class TransferConfig {
    /** Where downloads go. */
    public static final String DEFAULT_PATH = GlobalConstants.DisplayConstants.CLOUD_FILE_DOWNLOAD_PATH;

    /** Where the thumbnails of uploaded pictures are kept (ends with a separator). */
    public static final String thumbnailCacheDir = GlobalConstants.DisplayConstants.MCLOUD_PATH + "/thumbnail/";

    private TransferConfig() {
    }
}
