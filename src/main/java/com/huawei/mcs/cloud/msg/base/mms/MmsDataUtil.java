package com.huawei.mcs.cloud.msg.base.mms;

import android.util.Base64;

/**
 * The attachment part of a multimedia message's answer is text: its bytes come back through
 * Base64 with the given android.util.Base64 flags.
 */
public class MmsDataUtil {
    public static byte[] decode(String data, int flags) {
        return Base64.decode(data, flags);
    }
}
