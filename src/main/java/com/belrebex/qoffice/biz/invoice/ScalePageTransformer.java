package com.belrebex.qoffice.biz.invoice;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * The invoice titles' pager shows the current title at full size and the titles beside it smaller, the more so the
 * farther they are from the middle (down to MIN_SCALE one page away).
 */
public class ScalePageTransformer implements ViewPager.PageTransformer {
    private static final float MIN_SCALE = 0.9f;

    @Override
    public void transformPage(View page, float position) {
        float distance = Math.min(1f, Math.abs(position));
        float scale = 1f - (1f - MIN_SCALE) * distance;
        page.setScaleX(scale);
        page.setScaleY(scale);
    }
}
