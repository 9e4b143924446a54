/*
 * Reserves size pixels to the right of each column (horizontal LinearLayoutManager) or below each
 * row (any other layout) in getItemOffsets, then fills exactly that space with the paint in
 * onDraw, beneath the rows. Both steps ask hasLine, so with showLastLine off the last adapter item
 * gets neither a gap nor a stripe. The colour is fixed at construction; only showLastLine can
 * change afterwards, and a change shows on the next layout and draw.
 */
package com.belrebex.component.widget.recyclerview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * A solid gap of a given size and colour between the rows of a list (between the columns of a
 * horizontal one), optionally also after the last row. The lines follow the list's own
 * direction, whatever orientation the caller names.
 */
public class RecycleViewDivider extends RecyclerView.ItemDecoration {

    private final Paint paint = new Paint();
    private final int size;
    private boolean showLastLine = true;

    public RecycleViewDivider(Context context, int orientation, int size, int color) {
        this.size = size;
        paint.setColor(color);
        paint.setStyle(Paint.Style.FILL);
    }

    public void setShowLastLine(boolean showLastLine) {
        this.showLastLine = showLastLine;
    }

    private static boolean horizontal(RecyclerView parent) {
        RecyclerView.LayoutManager manager = parent.getLayoutManager();
        // Grids pass this test too, so a vertical grid gets gaps only below its cells, never
        // beside them.
        return manager instanceof LinearLayoutManager
                && ((LinearLayoutManager) manager).getOrientation() == LinearLayoutManager.HORIZONTAL;
    }

    private boolean hasLine(View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // Example: with 5 items and showLastLine false, positions 0 to 3 get a line and position 4
        // does not.
        return showLastLine || position < state.getItemCount() - 1;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (!hasLine(view, parent, state)) {
            outRect.set(0, 0, 0, 0);
        } else if (horizontal(parent)) {
            outRect.set(0, 0, size, 0);
        } else {
            outRect.set(0, 0, 0, size);
        }
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        boolean horizontal = horizontal(parent);
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (!hasLine(child, parent, state)) {
                continue;
            }
            if (horizontal) {
                // The stripe spans the parent's height inside its padding, starting at the child's
                // right edge where getItemOffsets left room.
                canvas.drawRect(child.getRight(), parent.getPaddingTop(), child.getRight() + size,
                        parent.getHeight() - parent.getPaddingBottom(), paint);
            } else {
                // The stripe spans the parent's width inside its padding, starting at the child's
                // bottom edge.
                canvas.drawRect(parent.getPaddingLeft(), child.getBottom(),
                        parent.getWidth() - parent.getPaddingRight(), child.getBottom() + size, paint);
            }
        }
    }
}
