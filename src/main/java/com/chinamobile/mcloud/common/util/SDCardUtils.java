package com.chinamobile.mcloud.common.util;

import android.os.Environment;

/**
 * The storage where the device's pictures are.
 */
public final class SDCardUtils {
    private SDCardUtils() {
    }

    /** The external storage's path; null when it is not mounted. */
    public static String getSdcardforStore() {
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return null;
        }
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }
}
