package com.chinamobile.mcloud.common.common;

import android.os.Environment;

/**
 * Constants shared by the SDK's modules.
 */
public final class GlobalConstants {
    private GlobalConstants() {
    }

    /** Where the cloud's own files are on the device. */
    public static final class DisplayConstants {
        /** The cloud's folder: its files are the cloud's copies, never backed up again. */
        public static final String MCLOUD_PATH = Environment.getExternalStorageDirectory().getAbsolutePath()
                + "/M_Cloud";

        /** Where downloaded cloud files go. */
        public static final String CLOUD_FILE_DOWNLOAD_PATH = MCLOUD_PATH + "/download/";

        private DisplayConstants() {
        }
    }
}
