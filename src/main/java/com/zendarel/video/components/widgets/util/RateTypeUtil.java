package com.zendarel.video.components.widgets.util;

import android.content.Context;

import com.zendarel.video.mgsv_palyer_sdk.tools.MGSVPlayerNetworkUtil;

/**
 * The quality (rate type) a program is first asked for: HD on wifi, SD on mobile data.
 */
public class RateTypeUtil {
    private static final int RATE_TYPE_SD = 2;
    private static final int RATE_TYPE_HD = 3;

    public static int getRateType(Context context) {
        return MGSVPlayerNetworkUtil.isWifi(context) ? RATE_TYPE_HD : RATE_TYPE_SD;
    }
}
