/*
 * Shows an editable group of shortcuts as a four-column grid inside an outer list row. The outer
 * holder owns the shortcut list. A nested adapter reads that list directly, so updateShortcuts
 * must run before the grid is laid out, and later changes go through the adapter's notify calls.
 * The grid shows one cell per shortcut plus one trailing add cell. Dragging a cell reorders the
 * shared list in place, tapping a cell's status icon removes that shortcut from it, and clicks on
 * the add cell go to the ItemEditListener.
 */
package com.belrebex.qoffice.biz.work.workmanager.adapter.editcustomholder;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zendarel.util.CollectionUtils;
import com.belrebex.base.core.utils.DensityUtils;
import com.belrebex.base.core.widget.fonticon.FontIconWidget;
import com.belrebex.component.widget.recyclerview.draghelper.ItemTouchHelperAdapter;
import com.belrebex.component.widget.recyclerview.draghelper.ItemTouchHelperViewHolder;
import com.belrebex.component.widget.recyclerview.draghelper.SimpleItemTouchHelperCallback;
import com.belrebex.haxc.R;
import com.belrebex.qoffice.biz.work.model.Shortcut;
import com.belrebex.qoffice.biz.work.workmanager.ItemEditListener;

import java.util.List;

public class AddedCustomHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.rv_list)
    RecyclerView mRvList;
    private Context context;
    private CustomAdapter adapter;
    private ItemTouchHelper itemTouchHelper;
    /**
     * This is shared with the inner adapter and holders. It is the very list passed to
     * updateShortcuts, not a copy, so drags and removals change the caller's list.
     */
    private List<Shortcut> shortcuts;
    private ItemEditListener listener;

    public AddedCustomHolder(Context context, @NonNull final View itemView, ItemEditListener listener) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        this.context = context;
        this.listener = listener;

        // There are four cells per row, and the add cell takes the next free slot after the last
        // shortcut.
        mRvList.setLayoutManager(new GridLayoutManager(context, 4));
        adapter = new CustomAdapter();
        mRvList.setAdapter(adapter);

        // The callback is given the adapter, which implements ItemTouchHelperAdapter through
        // onItemMove and onItemDismiss. That is why the adapter is created before the helper is
        // attached.
        ItemTouchHelper.Callback callback = new SimpleItemTouchHelperCallback(adapter);
        itemTouchHelper = new ItemTouchHelper(callback);
        itemTouchHelper.attachToRecyclerView(mRvList);
    }

    public void updateShortcuts(List<Shortcut> shortcuts) {
        this.shortcuts = shortcuts;
        // This is a full refresh, because the new list may differ in size and order from the old
        // one.
        adapter.notifyDataSetChanged();
    }

    class CustomAdapter extends RecyclerView.Adapter implements ItemTouchHelperAdapter {


        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // 1: shortcut item, 2: trailing "add" item
            if (viewType == 1) {
                return new ShortcutHolder(LayoutInflater.from(context).inflate(R.layout.item_common_tool, parent, false));
            }
            return new AddCustomHolder(LayoutInflater.from(context).inflate(R.layout.item_work_manager_add_custom_add, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // Only shortcut cells need data. The check also keeps shortcuts.get from being called
            // with the last position, which equals the list size.
            if(holder instanceof ShortcutHolder){
                ((ShortcutHolder) holder).bindShortcut(shortcuts.get(position));
            }

        }


        @Override
        public int getItemCount() {
            // This adds one extra cell for the add item. With three shortcuts the count is 4, and
            // position 3 is the add cell.
            return shortcuts.size() + 1;
        }


        @Override
        public int getItemViewType(int position) {
            // For three shortcuts, positions 0 to 2 return type 1 and position 3 returns type 2.
            if(position == shortcuts.size()){
                return 2;
            }
            return 1;
        }


        @Override
        public boolean onItemMove(int fromPosition, int toPosition) {
            // The shared list is reordered before notifying, so later binds read the same order
            // the grid shows. Returning true reports the move as accepted.
            CollectionUtils.move(shortcuts, fromPosition, toPosition);
            notifyItemMoved(fromPosition, toPosition);
            return true;
        }

        @Override
        public void onItemDismiss(int position) {

        }

        //添加一个分组
        class AddCustomHolder extends RecyclerView.ViewHolder{
            @BindView(com.belrebex.base.R.id.rl_root)
            View mRlRoot;

            public AddCustomHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
                // The listener is debounced, so a fast double tap reaches it only once. A null
                // listener makes the tap do nothing.
                mRlRoot.setOnClickListener(new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View v) {
                        if(listener != null){
                            listener.onRemoveClick();
                        }
                    }
                });
            }
        }

        //已添加分组中的每个行
        class ShortcutHolder extends RecyclerView.ViewHolder implements ItemTouchHelperViewHolder {

            @BindView(R.id.status_fi)
            FontIconWidget mStatusFi;
            @BindView(R.id.icon_view)
            SimpleDraweeView mIconView;
            @BindView(R.id.name_tv)
            TextView mNameTv;

            public ShortcutHolder(@NonNull View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
                // Every shortcut cell shows the same glyph on a caution-coloured background, and
                // its click removes the shortcut.
                mStatusFi.setText(com.belrebex.base.R.string.icon_font_suoxiao);
                mStatusFi.setBackColor(context.getResources().getColor(R.color.c_caution));
            }


            @Override
            public void onItemSelected() {

            }

            @Override
            public void onItemClear() {

            }

            void bindShortcut(Shortcut shortcut){
                DensityUtils.loadImage(mIconView, shortcut.getIcon());
                mNameTv.setText(shortcut.getName());

                // A new listener is set on each bind, replacing the one for the cell's previous
                // shortcut, so the removal always targets the shortcut bound last.
                mStatusFi.setOnClickListener(new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View v) {
                        // This removes the first element equal to the shortcut, not an index. It
                        // then reports the holder's current adapter position, so the grid animates
                        // the right cell and the add cell moves back one slot.
                        shortcuts.remove(shortcut);
                        adapter.notifyItemRemoved(getAdapterPosition());
                    }
                });
            }
        }
    }

}
