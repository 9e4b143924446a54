package com.belrebex.component.widget.viewpagerheader;

import android.view.View;

/**
 * Knows which page's list is on screen under a ScrollableLayout, and whether it is at its top.
 */
public class ScrollableHelper {

    /** A page that shows a scrolling view. */
    public interface ScrollableContainer {
        View getScrollableView();
    }

    private ScrollableContainer currentContainer;

    public void setCurrentScrollableContainer(ScrollableContainer container) {
        this.currentContainer = container;
    }

    /** True when the current page's list cannot scroll further up (or there is none). */
    public boolean isTop() {
        View view = currentContainer == null ? null : currentContainer.getScrollableView();
        return view == null || !view.canScrollVertically(-1);
    }
}
