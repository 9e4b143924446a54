package com.huawei.mcs.cloud.msg.base.mms;

import android.util.Base64;

/**
 * A multimedia message's attachment as the cloud sends it (Base64 text) back to its bytes, with the
 * given android.util.Base64 flags.
 */
public class MmsDataDecoder {
    public static byte[] decode(byte[] data, int flags) {
        return Base64.decode(data, flags);
    }
}
