package com.belrebex.component.widget.recyclerview;

import android.content.Context;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;

/**
 * The support LinearLayoutManager with two knobs: how much faster smooth scrolling runs (speed
 * ratio) and how many screens of rows are laid out beyond the visible ones (extra layout space).
 */
public class LinearLayoutManager extends android.support.v7.widget.LinearLayoutManager {

    private float speedRatio = 1f;
    private int extraLayoutSpace;
    private final Context context;

    public LinearLayoutManager(Context context) {
        super(context);
        this.context = context;
    }

    public LinearLayoutManager(RecyclerView recyclerView, int orientation, boolean reverseLayout) {
        super(recyclerView.getContext(), orientation, reverseLayout);
        this.context = recyclerView.getContext();
    }

    public void setSpeedRatio(float speedRatio) {
        this.speedRatio = speedRatio > 0 ? speedRatio : 1f;
    }

    /** In screens: 2 lays out two screens' worth of rows beyond the visible ones. */
    public void setExtraLayoutSpace(int screens) {
        this.extraLayoutSpace = screens;
    }

    @Override
    protected int getExtraLayoutSpace(RecyclerView.State state) {
        if (extraLayoutSpace > 0) {
            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            return extraLayoutSpace * (getOrientation() == HORIZONTAL ? metrics.widthPixels : metrics.heightPixels);
        }
        return super.getExtraLayoutSpace(state);
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        LinearSmoothScroller scroller = new LinearSmoothScroller(recyclerView.getContext()) {
            @Override
            protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                return super.calculateSpeedPerPixel(displayMetrics) / speedRatio;
            }
        };
        scroller.setTargetPosition(position);
        startSmoothScroll(scroller);
    }
}
