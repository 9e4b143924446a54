/*
 * Gives each smooth scroll a scroller whose time per pixel is three times the default, so the same
 * distance takes three times as long. The layout stays vertical, as the one-argument support
 * constructor sets it.
 */
package com.belrebex.component.widget.recyclerview.layoutmanager;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;

/**
 * A vertical list whose smooth scrolls to a row run at a third of the default speed.
 */
public class SlowScrollLinearLayoutManager extends LinearLayoutManager {

    public SlowScrollLinearLayoutManager(Context context) {
        super(context);
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        LinearSmoothScroller scroller = new LinearSmoothScroller(recyclerView.getContext()) {
            @Override
            protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                // Example: a default of 0.4 ms per pixel becomes 1.2, so 1000 px take 1200 ms
                // instead of 400.
                return super.calculateSpeedPerPixel(displayMetrics) * 3;
            }
        };
        scroller.setTargetPosition(position);
        startSmoothScroll(scroller);
    }
}
