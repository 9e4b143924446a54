/*
 * Converts dp to whole pixels.
 */
package com.chinamobile.mcloud.common.util;

import android.content.Context;

/**
 * Screen sizes: dp to pixels.
 */
public final class DensityUtil {
    private DensityUtil() {
    }

    public static int dip2px(Context context, float dp) {
        // Adding 0.5 rounds the result: 10.3dp at density 2.0 is 20.6, plus 0.5 is 21.1, which the
        // cast cuts to 21.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
