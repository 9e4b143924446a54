package com.belrebex.base.core.utils;

import android.graphics.Bitmap;
import android.view.View;

/**
 * A view as it is shown, drawn into a bitmap.
 */
public class ViewShotUtils {

    public static Bitmap captureView(View view) {
        return DensityUtils.viewToBitmap(view, 1);
    }
}
