package com.belrebex.qoffice.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

public class MaxHeightRecyclerView extends RecyclerView {

    private int maxHeight;

    public MaxHeightRecyclerView(Context context) {
        super(context);
    }

    public MaxHeightRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MaxHeightRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setMaxHeight(int maxHeight) {
        this.maxHeight = maxHeight;
        // A new layout pass is needed because the cap only takes effect in onMeasure.
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        int newHeightSpec = heightSpec;
        int mode = MeasureSpec.getMode(heightSpec);
        int size = MeasureSpec.getSize(heightSpec);

        // A maxHeight of zero or less disables the cap, so the view measures like a plain
        // RecyclerView.
        if (maxHeight > 0 && (size > maxHeight || mode == MeasureSpec.UNSPECIFIED)) {
            // The cap applies when the incoming size exceeds maxHeight, and the parent's mode
            // is kept; an unspecified spec becomes AT_MOST maxHeight. For example, AT_MOST 1200
            // with maxHeight 600 becomes AT_MOST 600, and EXACTLY 1200 becomes EXACTLY 600.
            newHeightSpec = MeasureSpec.makeMeasureSpec(maxHeight,
                    mode == MeasureSpec.UNSPECIFIED ? MeasureSpec.AT_MOST : mode);
            super.onMeasure(widthSpec, newHeightSpec);
        } else {
            super.onMeasure(widthSpec, heightSpec);
        }
    }

}
