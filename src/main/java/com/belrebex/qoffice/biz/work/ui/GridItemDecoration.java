/*
 * Draws coloured lines between grid cells by reserving space in each cell's offsets and then
 * filling that space. getItemOffsets decides per adapter position which sides get room. onDraw
 * asks getItemOffsets again for every visible child and paints exactly those offset areas, so
 * spacing and drawing cannot disagree. Line widths are converted from dp to pixels once, in the
 * Builder.
 */
package com.belrebex.qoffice.biz.work.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;

/**
 * Grid lines between the cells of a grid list: a line of the given colour and width (in dp) right of
 * and below each cell, and, when asked, above the first row and below the last one.
 */
public class GridItemDecoration extends RecyclerView.ItemDecoration {
    private final Paint paint = new Paint();
    /**
     * Thickness of the horizontal lines, used for the top and bottom offsets; verticalSpan is the
     * thickness of the vertical lines, used for the right offset.
     */
    private final int horizontalSpan;
    private final int verticalSpan;
    private final boolean showFirstLine;
    private final boolean showLastLine;

    private GridItemDecoration(Builder builder) {
        paint.setColor(builder.color);
        horizontalSpan = builder.horizontalSpan;
        verticalSpan = builder.verticalSpan;
        showFirstLine = builder.showFirstLine;
        showLastLine = builder.showLastLine;
    }

    private static int spanCount(RecyclerView parent) {
        RecyclerView.LayoutManager manager = parent.getLayoutManager();
        // Any layout manager other than GridLayoutManager counts as one column, so a plain list
        // gets only horizontal lines.
        return manager instanceof GridLayoutManager ? ((GridLayoutManager) manager).getSpanCount() : 1;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int spanCount = spanCount(parent);
        int count = state.getItemCount();
        boolean firstRow = position < spanCount;
        // The last row starts at the last position minus its column. For 10 items in 4 columns,
        // (10-1)%4=1 and 9-1=8, so positions 8 and 9 are last-row cells.
        boolean lastRow = position >= count - 1 - (count - 1) % spanCount;
        // The top line only appears above the first row, when asked for. The right line is left
        // out for the last column. The bottom line appears under every row except the last, unless
        // showLastLine is set.
        outRect.set(0, firstRow && showFirstLine ? horizontalSpan : 0,
                position % spanCount == spanCount - 1 ? 0 : verticalSpan,
                !lastRow || showLastLine ? horizontalSpan : 0);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            Rect offsets = new Rect();
            getItemOffsets(offsets, child, parent, state);
            int left = child.getLeft();
            // Top and bottom lines extend past the cell by its right offset, so they meet the
            // vertical line and leave no gap at the corners.
            int right = child.getRight() + offsets.right;
            if (offsets.top > 0) {
                c.drawRect(left, child.getTop() - offsets.top, right, child.getTop(), paint);
            }
            if (offsets.bottom > 0) {
                c.drawRect(left, child.getBottom(), right, child.getBottom() + offsets.bottom, paint);
            }
            if (offsets.right > 0) {
                c.drawRect(child.getRight(), child.getTop(), child.getRight() + offsets.right, child.getBottom(), paint);
            }
        }
    }

    /** Builds the decoration: colour, line widths in dp, first and last lines. */
    public static class Builder {
        private final Context context;
        private int color;
        private int horizontalSpan;
        private int verticalSpan;
        private boolean showFirstLine;
        private boolean showLastLine;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setColorResource(int colorRes) {
            // The colour stays 0, which is fully transparent, unless this is called.
            color = ContextCompat.getColor(context, colorRes);
            return this;
        }

        private int dp(float value) {
            // Rounds up, so a small width never vanishes: 0.5dp at density 1.5 is 0.75px, which
            // becomes 1px.
            return (int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                    context.getResources().getDisplayMetrics()));
        }

        public Builder setHorizontalSpan(float dp) {
            horizontalSpan = dp(dp);
            return this;
        }

        public Builder setVerticalSpan(float dp) {
            verticalSpan = dp(dp);
            return this;
        }

        public Builder setShowFirstLine(boolean show) {
            showFirstLine = show;
            return this;
        }

        public Builder setShowLastLine(boolean show) {
            showLastLine = show;
            return this;
        }

        public GridItemDecoration build() {
            return new GridItemDecoration(this);
        }
    }
}
