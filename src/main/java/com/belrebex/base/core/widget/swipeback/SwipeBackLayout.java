/*
 * Lets the user close an activity by dragging its content to the right. attachToActivity puts this
 * layout between the window's decor view and its content. onInterceptTouchEvent takes over a
 * gesture once a rightward drag from the edge strip passes the touch slop. onTouchEvent then
 * shifts the content with setTranslationX and, on release, either finishes the activity or puts
 * the content back. Both handlers share the down position, the down time and the tracking and
 * dragging flags, and both ignore touches until attachToActivity has run.
 */
package com.belrebex.base.core.widget.swipeback;

import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Wraps an activity's content. A drag that starts at the left edge moves the content with the
 * finger; released past a third of the width (or flung to the right) it closes the activity,
 * otherwise the content springs back.
 */
public class SwipeBackLayout extends FrameLayout {

    /**
     * Width in dp of the strip where a drag may start; the +0.5 in the constructor rounds it to
     * whole pixels.
     */
    private static final int EDGE_DP = 24;
    /**
     * Share of the width the content must be dragged to close: in a 1080 px wide layout, more than
     * 324 px.
     */
    private static final float CLOSE_FRACTION = 0.3f;
    /**
     * Flings are measured in dp per second; at density 3 the threshold is 3000 px per second.
     */
    private static final int FLING_DP_PER_SECOND = 1000;

    private final int edgeSize;
    private final int touchSlop;
    private final float flingVelocity;
    private Activity activity;
    private View content;
    private boolean tracking;
    private boolean dragging;
    private float downX;
    private float downY;
    private long downTime;

    public SwipeBackLayout(Context context) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        edgeSize = (int) (EDGE_DP * density + 0.5f);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        flingVelocity = FLING_DP_PER_SECOND * density;
    }

    /**
     * Moves the activity's decor content into this layout.
     */
    void attachToActivity(Activity activity) {
        this.activity = activity;
        // The decor's first child is taken as the content, so this must run once the activity's
        // view is set, as SwipeBackActivity does in onPostCreate. The child is removed before
        // addView because a view can have only one parent.
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        View decorChild = decor.getChildAt(0);
        decor.removeView(decorChild);
        addView(decorChild);
        content = decorChild;
        decor.addView(this);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (content == null) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                tracking = ev.getX() <= edgeSize;
                dragging = false;
                downX = ev.getX();
                downY = ev.getY();
                downTime = ev.getEventTime();
                break;
            case MotionEvent.ACTION_MOVE:
                // Once dragging is true, returning it sends the rest of the gesture to
                // onTouchEvent and a cancel to the child that had it. A gesture is taken only if
                // it began in the edge strip and moved rightward beyond the slop, more sideways
                // than vertical.
                if (tracking && startsDrag(ev)) {
                    dragging = true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                tracking = false;
                break;
        }
        return dragging;
    }

    private boolean startsDrag(MotionEvent ev) {
        float dx = ev.getX() - downX;
        float dy = ev.getY() - downY;
        // For example, a move of 40 px right and 30 px down starts a drag when the slop is under
        // 40, while 40 right and 50 down does not.
        return dx > touchSlop && dx > Math.abs(dy);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (content == null) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Reached when no child took the touch: start tracking here.
                tracking = ev.getX() <= edgeSize;
                dragging = false;
                downX = ev.getX();
                downY = ev.getY();
                downTime = ev.getEventTime();
                // Returning false for a touch outside the strip means no further events of that
                // gesture reach this view.
                return tracking;
            case MotionEvent.ACTION_MOVE:
                if (tracking && !dragging && startsDrag(ev)) {
                    dragging = true;
                }
                if (dragging) {
                    // Clamped at 0 so the content never moves left of its place.
                    content.setTranslationX(Math.max(0, ev.getX() - downX));
                }
                return tracking;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    float dx = ev.getX() - downX;
                    // Velocity is the average over the whole gesture in px per second: 600 px in
                    // 150 ms gives 4000. The elapsed time is at least 1 ms, so the division never
                    // divides by zero.
                    long elapsed = Math.max(1, ev.getEventTime() - downTime);
                    float velocity = dx * 1000f / elapsed;
                    if (dx > widthForSwipe() * CLOSE_FRACTION || velocity > flingVelocity) {
                        // The content is left pushed off to the right, and
                        // overridePendingTransition(0, 0) turns off the window animation for the
                        // finish.
                        content.setTranslationX(widthForSwipe());
                        activity.finish();
                        activity.overridePendingTransition(0, 0);
                    } else {
                        content.setTranslationX(0);
                    }
                }
                tracking = false;
                dragging = false;
                return true;
            case MotionEvent.ACTION_CANCEL:
                content.setTranslationX(0);
                tracking = false;
                dragging = false;
                return true;
        }
        return false;
    }

    private int widthForSwipe() {
        int width = getWidth();
        // Before layout the width is 0, so the screen width is used instead.
        return width > 0 ? width : getResources().getDisplayMetrics().widthPixels;
    }
}
