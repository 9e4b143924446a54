/*
 * Shows an adapter's items side by side in one row that scrolls sideways. On every layout pass it
 * recreates all item views, measures them and places them from left to right, shifted left by
 * offset. While doing so it records the total content width. A gesture detector turns drags into
 * new offsets, clamped to that width, and taps into item clicks. Any change in the adapter's data
 * requests a new layout.
 */
package com.belrebex.qoffice.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;

/**
 * A list laid out from left to right (a row of photo thumbnails): the adapter's views side by side
 * with a gap between them, scrolled sideways by a drag; a tap on a view is an item click.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {
    private ListAdapter adapter;
    private int dividerWidth;
    /**
     * Pixels scrolled from the left edge, kept between 0 and contentWidth minus the view's width.
     */
    private int offset;
    /**
     * The width of all items plus the gaps between them, as measured in the last layout.
     */
    private int contentWidth;
    private final GestureDetector gestures;
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            requestLayout();
        }

        @Override
        public void onInvalidated() {
            requestLayout();
        }
    };

    public HorizontalListView(Context context) {
        this(context, null);
    }

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Claiming the down event makes the view receive the rest of the gesture.
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // distanceX is positive when the finger moves left, so the offset grows and the
                // items slide left.
                scrollToOffset(offset + (int) distanceX);
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // Children are added in adapter order on each layout, so child index i is adapter
                // position i.
                for (int i = 0; i < getChildCount(); i++) {
                    View child = getChildAt(i);
                    if (e.getX() >= child.getLeft() && e.getX() < child.getRight()) {
                        performItemClick(child, i, adapter.getItemId(i));
                        return true;
                    }
                }
                return false;
            }
        });
    }

    @Override
    public ListAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // Unregisters from the old adapter so that its changes no longer trigger layouts here.
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        // A new adapter always starts scrolled to the first item.
        offset = 0;
        requestLayout();
    }

    public void setDividerWidth(int width) {
        dividerWidth = width;
        requestLayout();
    }

    @Override
    public View getSelectedView() {
        return null;
    }

    /** Scrolls so that the item at this position is the first one shown. */
    @Override
    public void setSelection(int position) {
        // Only positions that have a laid-out child can be reached.
        if (position >= 0 && position < getChildCount()) {
            // getLeft already has the offset subtracted; adding it back gives the item's position
            // in the content. For example, with offset 120, an item at 300 has a left of 180, and
            // 180 + 120 = 300.
            scrollToOffset(getChildAt(position).getLeft() + offset);
        }
    }

    private void scrollToOffset(int wanted) {
        // Example: with content 900 wide and a view 400 wide, the largest offset is 500, so asking
        // for 600 gives 500 and asking for -20 gives 0. Content narrower than the view cannot
        // scroll.
        int most = Math.max(0, contentWidth - getWidth());
        int next = Math.max(0, Math.min(most, wanted));
        // A layout is requested only when the clamped offset actually changes.
        if (next != offset) {
            offset = next;
            requestLayout();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return gestures.onTouchEvent(event) || super.onTouchEvent(event);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Every item view is thrown away and rebuilt with getView(i, null, ...), so nothing is
        // recycled.
        removeAllViewsInLayout();
        if (adapter == null) {
            return;
        }
        int height = bottom - top;
        int x = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            View child = adapter.getView(i, null, this);
            LayoutParams params = child.getLayoutParams();
            if (params == null) {
                // Items without layout params default to their own width and the full height of
                // the row.
                params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            }
            addViewInLayout(child, -1, params, true);
            // The width is left unspecified so each item chooses its own, while the height is
            // forced to the row's height.
            child.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
            child.layout(x - offset, 0, x - offset + child.getMeasuredWidth(), child.getMeasuredHeight());
            x += child.getMeasuredWidth() + dividerWidth;
        }
        // The gap after the last item is removed; an empty adapter leaves x at 0 and gives 0.
        contentWidth = Math.max(0, x - dividerWidth);
    }
}
