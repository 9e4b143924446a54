/*
 * LinearLayoutManager whose smoothScrollToPosition runs a LinearSmoothScroller at a fixed speed
 * per pixel, scaled by screen density.
 */
package com.belrebex.qoffice.widget.xrecyclerview;

import android.content.Context;
import android.graphics.PointF;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;

public class ScrollSpeedLinearLayoutManger extends LinearLayoutManager {


    /**
     * Milliseconds per density-independent pixel; at density 2 this gives 2.5 ms per pixel,
     * roughly 2.5 s for 1000 px.
     */
    private float speedFactor =5f;
    private Context context;
    public ScrollSpeedLinearLayoutManger(Context context) {
        super(context);
        this.context = context;
    }
    @Override

    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, final int position) {

        LinearSmoothScroller smoothScroller =

                new LinearSmoothScroller(recyclerView.getContext()) {

                    @Override

                    public PointF computeScrollVectorForPosition(int targetPosition) {

                        // Direction toward the target comes from the layout manager's own vector
                        // calculation.
                        return ScrollSpeedLinearLayoutManger.this.computeScrollVectorForPosition(targetPosition);

                    }


                    //This returns the milliseconds it takes to

                    //scroll one pixel.

                    @Override

                    protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {

                        return speedFactor / displayMetrics.density;  //返回滑动一个pixel需要多少毫秒

                    }

                };

        // The target must be set before startSmoothScroll hands the scroller to the RecyclerView.
        smoothScroller.setTargetPosition(position);

        startSmoothScroll(smoothScroller);

    }

}
