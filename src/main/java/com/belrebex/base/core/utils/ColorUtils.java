package com.belrebex.base.core.utils;

import android.view.View;
import android.widget.TextView;

/**
 * Colours a label or icon (its text colour; other views get it as background).
 */
public class ColorUtils {

    public static void applyColor(View view, int color) {
        if (view instanceof TextView) {
            ((TextView) view).setTextColor(color);
        } else if (view != null) {
            view.setBackgroundColor(color);
        }
    }
}
