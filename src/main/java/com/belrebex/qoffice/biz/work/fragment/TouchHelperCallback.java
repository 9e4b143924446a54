package com.belrebex.qoffice.biz.work.fragment;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

import com.belrebex.component.widget.recyclerview.draghelper.ItemTouchHelperAdapter;
import com.belrebex.component.widget.recyclerview.draghelper.SimpleItemTouchHelperCallback;
import com.belrebex.qoffice.biz.work.adapter.MoveListener;

/**
 * Dragging the edited area's tools into another order with a long press (EditToolActivity, and a work card's
 * apps, IndustryViewHolder, whose listener hears when a drag starts and ends). No swipe: a tool leaves the area by
 * its remove mark.
 */
public class TouchHelperCallback extends SimpleItemTouchHelperCallback {
    private MoveListener moveListener;

    public TouchHelperCallback(ItemTouchHelperAdapter adapter) {
        super(adapter);
    }

    public TouchHelperCallback(ItemTouchHelperAdapter adapter, MoveListener moveListener) {
        super(adapter);
        this.moveListener = moveListener;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return false;
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        super.onSelectedChanged(viewHolder, actionState);
        if (moveListener != null && actionState == ItemTouchHelper.ACTION_STATE_DRAG) {
            moveListener.moveStarted();
        }
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        if (moveListener != null) {
            moveListener.moveFinished();
        }
    }
}
