/*
 * Fits one shared click listener to each RecyclerView row as the row is attached to the window,
 * and turns a click into that row's adapter position for the single OnItemClick.
 */
package cn.talbefen.arscan.utils;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import me.drakeet.multitype.MultiTypeAdapter;

/**
 * Item clicks for a RecyclerView whose adapter is a MultiTypeAdapter: every row that is attached
 * reports its taps, with its adapter position, to the listener.
 */
public class ItemClickSupport {

    public interface OnItemClick {
        void onItemClick(MultiTypeAdapter adapter, View view, int position);
    }

    private final RecyclerView mRecyclerView;
    private OnItemClick mOnItemClick;

    /**
     * One listener serves all rows, and it reads mOnItemClick at click time, so a listener set
     * after rows are attached still gets their clicks.
     */
    private final View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int position = mRecyclerView.getChildAdapterPosition(v);
            // A row that is being removed or is not yet laid out reports NO_POSITION, and its
            // click is dropped; every click is dropped while no listener is set.
            if (mOnItemClick != null && position != RecyclerView.NO_POSITION
                    && mRecyclerView.getAdapter() instanceof MultiTypeAdapter) {
                mOnItemClick.onItemClick((MultiTypeAdapter) mRecyclerView.getAdapter(), v, position);
            }
        }
    };

    private ItemClickSupport(RecyclerView recyclerView) {
        mRecyclerView = recyclerView;
        // Only rows attached after this call get the listener, but each row gets it again every
        // time it is reattached, so recycled views keep it.
        recyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(@NonNull View view) {
                view.setOnClickListener(mOnClickListener);
            }

            @Override
            public void onChildViewDetachedFromWindow(@NonNull View view) {
            }
        });
    }

    public static ItemClickSupport addTo(RecyclerView recyclerView) {
        return new ItemClickSupport(recyclerView);
    }

    public ItemClickSupport setOnItemClickListener(OnItemClick onItemClick) {
        mOnItemClick = onItemClick;
        return this;
    }
}
