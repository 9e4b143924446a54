/*
 * Slides a header (the first child) out of view by scrolling the whole layout, up to the header's
 * measured height, before a drag reaches the paged content (the second child).
 * onInterceptTouchEvent decides per drag whether to take the gesture, asking the helper whether
 * the current page's list is at its top. onTouchEvent then moves the scroll by the finger's
 * travel. The page owner must keep the helper's current container up to date through getHelper.
 */
package com.belrebex.component.widget.viewpagerheader;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

/**
 * A header above paged lists. Dragging up first slides the header away, then the list scrolls;
 * dragging down scrolls the list back to its top first, then brings the header back.
 */
public class ScrollableLayout extends LinearLayout {

    private final ScrollableHelper helper = new ScrollableHelper();
    private final int touchSlop;
    private float lastY;
    private float downY;
    private boolean dragging;

    public ScrollableLayout(Context context) {
        this(context, null);
    }

    public ScrollableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public ScrollableHelper getHelper() {
        return helper;
    }

    /**
     * The scroll range is 0 without children, otherwise the header's measured height, so it is
     * meaningful only after measuring.
     */
    private int maxScroll() {
        View header = getChildCount() > 0 ? getChildAt(0) : null;
        return header == null ? 0 : header.getMeasuredHeight();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The pages get the whole height, so the header can slide out without leaving a gap.
        if (getChildCount() > 1) {
            View content = getChildAt(1);
            content.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(
                    MeasureSpec.getSize(heightMeasureSpec), MeasureSpec.EXACTLY));
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = lastY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Measured from the down point rather than the last move, so slow drags still pass
                // the slop. Upward drags are taken while the header is not fully hidden. Downward
                // drags are taken only when the header is partly hidden and the list is already at
                // its top, so the list scrolls back first. Once taken, the rest of the gesture
                // goes to onTouchEvent.
                float dy = ev.getY() - downY;
                if (Math.abs(dy) > touchSlop) {
                    boolean up = dy < 0;
                    dragging = up ? getScrollY() < maxScroll() : getScrollY() > 0 && helper.isTop();
                }
                lastY = ev.getY();
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            // Returning true on down keeps the rest of the gesture coming here when no child took
            // it.
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                // A finger moving up gives a positive delta and hides more of the header. The sum
                // is clamped to 0..maxScroll: with a header of 200, scroll 190 and delta 30, the
                // result is 200.
                int delta = (int) (lastY - ev.getY());
                lastY = ev.getY();
                scrollTo(0, Math.max(0, Math.min(maxScroll(), getScrollY() + delta)));
                return true;
            default:
                // Up or cancel ends the drag, so the next gesture is decided afresh.
                dragging = false;
                return true;
        }
    }
}
