package com.belrebex.base.core.widget.headerviewpage;

/**
 * A page under a collapsing header: tells whether its content can still scroll in a direction
 * (negative up, positive down), so the header knows when to move instead.
 */
public interface ScrollingViewChild {
    boolean canScroll(int direction);
}
