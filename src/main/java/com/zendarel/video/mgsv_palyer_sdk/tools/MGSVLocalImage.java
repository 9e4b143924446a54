package com.zendarel.video.mgsv_palyer_sdk.tools;

import android.content.Context;

/**
 * Images the SDK keeps on the device (the banner logo), by name: the path stored for it.
 */
public class MGSVLocalImage {

    public static String getPath(Context context, String name) {
        return MGSVSharedPreferUtil.read(context, "LOCAL_IMAGE_" + name);
    }

}
