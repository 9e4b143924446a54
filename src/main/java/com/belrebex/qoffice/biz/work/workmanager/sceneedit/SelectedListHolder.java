/*
 * A list row that hosts a nested vertical list of selected cards. The user reorders cards with a
 * drag handle and removes them with a delete icon. setCards installs the card list by reference,
 * so drags swap elements inside the caller's list and then report onDataChanged. Deletes are only
 * reported to onRemove, which leaves it to the callback owner to change the data and rebind.
 * Swiping is turned off, and each drag is started by hand from the handle through the shared
 * ItemTouchHelper.
 */
package com.belrebex.qoffice.biz.work.workmanager.sceneedit;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.view.MotionEventCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.belrebex.base.core.widget.fonticon.FontIcon;
import com.belrebex.component.widget.recyclerview.draghelper.ItemTouchHelperAdapter;
import com.belrebex.component.widget.recyclerview.draghelper.SimpleItemTouchHelperCallback;
import com.belrebex.haxc.R;
import com.belrebex.qoffice.biz.work.model.HomeCardVo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SelectedListHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.rv_list)
    RecyclerView mRvList;

    /**
     * The list starts empty so that getItemCount works before setCards is first called. setCards
     * later replaces it by reference.
     */
    private List<HomeCardVo> cards = new ArrayList<>();
    private SelectedAdapter adapter;
    private Context context;
    private SceneEditCallback listener;
    private ItemTouchHelper touchHelper;

    public SelectedListHolder(Context context, View itemView, SceneEditCallback listener) {
        super(itemView);
        ButterKnife.bind(this, itemView);

        // context is assigned a few lines later. The adapter reads it only when creating rows
        // during layout, which happens after the constructor returns.
        mRvList.setLayoutManager(new LinearLayoutManager(context));
        adapter = new SelectedAdapter();
        mRvList.setAdapter(adapter);
        this.context = context;
        this.listener = listener;

        // Overriding isItemViewSwipeEnabled to return false stops swipe gestures. Rows move only
        // through drags started in onDragTouch.
        SimpleItemTouchHelperCallback callback = new SimpleItemTouchHelperCallback(adapter) {
            @Override
            public boolean isItemViewSwipeEnabled() {
                return false;
            }

        };
        // touchHelper is a field because each row's drag handle calls startDrag on it.
        touchHelper = new ItemTouchHelper(callback);
        touchHelper.attachToRecyclerView(mRvList);
    }

    /**
     * cards must be non-null, because getItemCount calls size on it. Later reorders write into
     * this same list object.
     */
    public void setCards(List<HomeCardVo> cards) {
        this.cards = cards;
        adapter.notifyDataSetChanged();
    }

    /**
     * An inner, non-static class, so it reads the outer holder's cards, context, listener and
     * touchHelper directly.
     */
    class SelectedAdapter extends RecyclerView.Adapter<SelectedAdapter.ViewHolder> implements ItemTouchHelperAdapter {

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_scene_edit_selected_item, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            // position is below cards.size(), because RecyclerView binds only positions under
            // getItemCount.
            holder.bind(cards.get(position));
        }

        @Override
        public int getItemCount() {
            return cards.size();
        }

        @Override
        public boolean onItemMove(int fromPosition, int toPosition) {
            // This swaps the two entries in the list the adapter shares with its caller. For
            // example, moving from 0 to 1 turns [A, B, C] into [B, A, C]. Returning true tells the
            // touch helper that the move was applied.
            Collections.swap(cards, fromPosition, toPosition);
            notifyItemMoved(fromPosition, toPosition);
            if (listener != null) {
                listener.onDataChanged();
            }
            return true;
        }

        /**
         * This is empty. Because swipe is disabled above, no swipe gesture ends in a dismiss.
         */
        @Override
        public void onItemDismiss(int position) {

        }

        class ViewHolder extends RecyclerView.ViewHolder {

            @BindView(R.id.fi_delete)
            FontIcon mFiDelete;
            @BindView(com.belrebex.base.R.id.tv_name)
            TextView mTvName;
            @BindView(R.id.fi_drag)
            FontIcon mFiDrag;
            @BindView(com.belrebex.base.R.id.view_divider)
            View mDivider;

            public ViewHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
            }

            /**
             * Listeners are set again on every bind because rows are recycled. The delete click
             * captures this bind's card, so it reports the card the row currently shows.
             */
            public void bind(HomeCardVo card) {
                mTvName.setText(card.getName());
                mFiDrag.setOnTouchListener(this::onDragTouch);
                mFiDelete.setOnClickListener(new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View v) {
                        if (listener != null) {
                            listener.onRemove(card);
                        }
                    }
                });

                // This hides the divider on the last row only. With three cards, position 2 hides
                // it and positions 0 and 1 show it.
                if (getAdapterPosition() ==SelectedAdapter.this.getItemCount()-1 ) {
                    mDivider.setVisibility(View.GONE);
                } else {
                    mDivider.setVisibility(View.VISIBLE);
                }
            }

            /**
             * On the first touch of the handle this starts a drag at once, with no long press.
             * Returning false leaves the touch event unconsumed.
             */
            private boolean onDragTouch(View v, MotionEvent event) {
                if (MotionEventCompat.getActionMasked(event) == MotionEvent.ACTION_DOWN) {
                    touchHelper.startDrag(this);
                }
                return false;
            }
        }
    }
}
