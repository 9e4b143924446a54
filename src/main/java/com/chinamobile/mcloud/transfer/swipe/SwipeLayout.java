/*
 * The row slides by setting the translationX of its last child, the surface, between 0 and minus
 * the first child's width; open() and close() jump straight there without animation and fire the
 * start and end callbacks around the move. For touch, onInterceptTouchEvent records where the
 * finger went down and claims the gesture once it travels sideways past the touch slop.
 * onTouchEvent then drags the surface with the finger and, on release, snaps it open or shut. The
 * open flag is shared by the calls and the touch path.
 */
package com.chinamobile.mcloud.transfer.swipe;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A list row that slides left to show the actions under it: its first child is the actions (at the right
 * end), its last child the row itself. Listeners hear it start to open, open, start to close, close, the
 * finger let go and each move.
 */
public class SwipeLayout extends FrameLayout {
    public interface SwipeListener {
        void onStartOpen(SwipeLayout layout);

        void onOpen(SwipeLayout layout);

        void onStartClose(SwipeLayout layout);

        void onClose(SwipeLayout layout);

        void onHandRelease(SwipeLayout layout, float xvel, float yvel);

        void onUpdate(SwipeLayout layout, int leftOffset, int topOffset);
    }

    /**
     * Each notification loops over a copy of this list, so a listener may add another listener
     * from inside a callback.
     */
    private final List<SwipeListener> listeners = new ArrayList<SwipeListener>();

    private final int touchSlop;

    private boolean swipeEnabled = true;

    private boolean clickToClose;

    private boolean open;

    private float downX;

    private boolean dragging;

    public SwipeLayout(Context context) {
        this(context, null);
    }

    public SwipeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void addSwipeListener(SwipeListener listener) {
        listeners.add(listener);
    }

    public void setSwipeEnabled(boolean enabled) {
        this.swipeEnabled = enabled;
    }

    public void setClickToClose(boolean clickToClose) {
        this.clickToClose = clickToClose;
    }

    private View surface() {
        return getChildCount() == 0 ? null : getChildAt(getChildCount() - 1);
    }

    /**
     * Zero with fewer than two children, so a row with only a surface never slides; it is also
     * zero before the first layout.
     */
    private int actionsWidth() {
        return getChildCount() < 2 ? 0 : getChildAt(0).getWidth();
    }

    public void open() {
        View surface = surface();
        // Already open is a no-op, so the callbacks fire only when the state changes.
        if (surface == null || open) {
            return;
        }
        for (SwipeListener l : new ArrayList<SwipeListener>(listeners)) {
            l.onStartOpen(this);
        }
        surface.setTranslationX(-actionsWidth());
        open = true;
        for (SwipeListener l : new ArrayList<SwipeListener>(listeners)) {
            l.onOpen(this);
        }
    }

    public void close() {
        View surface = surface();
        if (surface == null || !open) {
            return;
        }
        for (SwipeListener l : new ArrayList<SwipeListener>(listeners)) {
            l.onStartClose(this);
        }
        surface.setTranslationX(0);
        open = false;
        for (SwipeListener l : new ArrayList<SwipeListener>(listeners)) {
            l.onClose(this);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!swipeEnabled) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                dragging = false;
                // A touch on an open row with click-to-close shuts it and claims the down event,
                // so the child under the finger does not get the tap.
                if (open && clickToClose) {
                    close();
                    return true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Measured from the down point on each move; returning true takes the rest of the
                // gesture from the children and sends it to onTouchEvent.
                dragging = Math.abs(ev.getX() - downX) > touchSlop;
                return dragging;
            default:
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!swipeEnabled) {
            return super.onTouchEvent(ev);
        }
        // Distance from the down point recorded in onInterceptTouchEvent.
        float dx = ev.getX() - downX;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                View surface = surface();
                if (surface != null) {
                    // Clamped between minus the actions width and 0, starting from the current
                    // end; with actions 200 wide, an open row dragged +50 sits at -150, a closed
                    // row dragged -300 stops at -200, and a closed row dragged +40 stays at 0.
                    int offset = (int) Math.max(-actionsWidth(), Math.min(0, (open ? -actionsWidth() : 0) + dx));
                    surface.setTranslationX(offset);
                    for (SwipeListener l : new ArrayList<SwipeListener>(listeners)) {
                        l.onUpdate(this, offset, 0);
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                for (SwipeListener l : new ArrayList<SwipeListener>(listeners)) {
                    // The horizontal distance from the down point goes in the xvel slot, and 0 in
                    // yvel.
                    l.onHandRelease(this, dx, 0);
                }
                // Setting the flag to the opposite value first lets open() or close() pass its
                // guard, so the surface always snaps to its end and the callbacks fire even
                // without a state change; with a slop of 16, a release at dx -10 closes the row.
                if (dx < -touchSlop) {
                    open = false;
                    open();
                } else {
                    open = true;
                    close();
                }
                return true;
            default:
                return true;
        }
    }
}
