/*
 * Pads every item equally on all four sides.
 */
package com.belrebex.qoffice.biz.setting.adapter;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * The gap around each picture of a feedback.
 */
public class FeedbackRecycleItem extends RecyclerView.ItemDecoration {
    /**
     * In pixels, so neighbouring pictures end up twice this, 6 pixels, apart.
     */
    private static final int GAP = 3;

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(GAP, GAP, GAP, GAP);
    }
}
