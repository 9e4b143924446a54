/*
 * Adds a fixed pixel gap after each RecyclerView item but the last: on the right when the layout
 * manager scrolls horizontally, and at the bottom otherwise, including when there is no layout
 * manager.
 */
package com.zendarel.video.components.widgets;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * A gap (in pixels) after every item of a list but the last.
 */
public class MGSVSpacesItemDecoration extends RecyclerView.ItemDecoration {
    private final int space;

    public MGSVSpacesItemDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Example with 5 items and a space of 8: positions 0 to 3 get an offset of 8 and position
        // 4 gets 0. Only one side of outRect is set.
        int position = parent.getChildAdapterPosition(view);
        RecyclerView.Adapter adapter = parent.getAdapter();
        boolean last = adapter != null && position == adapter.getItemCount() - 1;
        if (parent.getLayoutManager() != null && parent.getLayoutManager().canScrollHorizontally()) {
            outRect.right = last ? 0 : space;
        } else {
            outRect.bottom = last ? 0 : space;
        }
    }
}
