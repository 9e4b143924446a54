package com.belrebex.qoffice.biz.work.fragment;

import com.belrebex.component.widget.recyclerview.draghelper.ItemTouchHelperAdapter;
import com.belrebex.component.widget.recyclerview.draghelper.SimpleItemTouchHelperCallback;

/**
 * Dragging the edited area's tools into another order with a long press (EditToolActivity). No swipe: a tool
 * leaves the area by its remove mark.
 */
public class TouchHelperCallback extends SimpleItemTouchHelperCallback {

    public TouchHelperCallback(ItemTouchHelperAdapter adapter) {
        super(adapter);
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return false;
    }
}
