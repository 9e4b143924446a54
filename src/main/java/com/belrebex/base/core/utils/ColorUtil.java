package com.belrebex.base.core.utils;

import android.graphics.Color;

/**
 * Colour shades.
 */
public class ColorUtil {

    /** The colour with its red, green and blue scaled by ratio (below 1 darker, above lighter), alpha kept. */
    public static int adjustColor(int color, float ratio) {
        int r = Math.min(255, Math.round(Color.red(color) * ratio));
        int g = Math.min(255, Math.round(Color.green(color) * ratio));
        int b = Math.min(255, Math.round(Color.blue(color) * ratio));
        return Color.argb(Color.alpha(color), r, g, b);
    }
}
