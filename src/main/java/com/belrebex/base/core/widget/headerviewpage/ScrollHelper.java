package com.belrebex.base.core.widget.headerviewpage;

import android.view.View;

/**
 * Whether a page's scrolling view can scroll further in a direction (negative up, positive down).
 */
public final class ScrollHelper {

    private ScrollHelper() {
    }

    public static boolean canScroll(View view, int direction) {
        return view != null && view.canScrollVertically(direction);
    }
}
