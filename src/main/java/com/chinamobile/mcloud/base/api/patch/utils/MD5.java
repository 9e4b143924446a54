package com.chinamobile.mcloud.base.api.patch.utils;

import com.huawei.mcs.util.DecodeUtil;

/**
 * The MD5 digest of a text, as lower-case hex (the transfer list keys a device file by its path's digest).
 */
public final class MD5 {
    private MD5() {
    }

    public static String getMD5String(String text) {
        try {
            return DecodeUtil.toMD5(text);
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
