package com.huawei.mcs.auth.data;

/**
 * Names of the login answer's values that are read by constant.
 */
public final class DrmInfoProvider {
    public static final String KEY_SERVER_INFO = "serverinfo";

    public static final String KEY_EXPIRY_DATE = "expiryDate";

    private DrmInfoProvider() {
    }
}
