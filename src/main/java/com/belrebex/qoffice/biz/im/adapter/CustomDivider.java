package com.belrebex.qoffice.biz.im.adapter;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * The gap around each cell of the smiley grid (4dp on every side).
 */
public class CustomDivider extends RecyclerView.ItemDecoration {

    private final int gap;

    public CustomDivider(Context context) {
        gap = Math.round(4 * context.getResources().getDisplayMetrics().density);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(gap, gap, gap, gap);
    }
}
