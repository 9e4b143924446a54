/*
 * Fixed two-row adapter for editing the custom part. Position 0 shows the given shortcuts through
 * AddedCustomHolder, and position 1 is a DeleteCustomHolder that receives no data. Both holders
 * get the ItemEditListener, through which they report remove and add clicks.
 */
package com.belrebex.qoffice.biz.work.workmanager.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.belrebex.haxc.R;
import com.belrebex.qoffice.biz.work.model.Shortcut;
import com.belrebex.qoffice.biz.work.workmanager.ItemEditListener;
import com.belrebex.qoffice.biz.work.workmanager.adapter.editcustomholder.AddedCustomHolder;
import com.belrebex.qoffice.biz.work.workmanager.adapter.editcustomholder.DeleteCustomHolder;

import java.util.List;

public class EditCustomAdapter extends RecyclerView.Adapter {

    private static final int VIEWTYPE_ADDED_CUSTOM = 1;
    private static final int VIEWTYPE_DELETE_CUSTOM = 2;

    private List<Shortcut> items;
    private Context context;
    private ItemEditListener listener;

    public EditCustomAdapter(List<Shortcut> items, Context context, ItemEditListener listener) {
        this.items = items;
        this.context = context;
        this.listener = listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == VIEWTYPE_ADDED_CUSTOM) {
            return new AddedCustomHolder(context, LayoutInflater.from(context).inflate(R.layout.item_work_manager_added_custom, parent, false), listener);
        }
        return new DeleteCustomHolder(context, LayoutInflater.from(context).inflate(R.layout.item_work_manager_custom_delete, parent, false), listener);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Only the first row is bound, and it receives the whole list on every bind; the delete
        // row is left as created.
        if (holder instanceof AddedCustomHolder) {
            ((AddedCustomHolder) holder).updateShortcuts(this.items);
        }
    }

    /**
     * Replaces the list reference and redraws both rows; the row count does not depend on the
     * list.
     */
    public void setItems(List<Shortcut> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Always two rows whatever items holds, even for an empty or null list; the first row
        // passes that list to its holder unchanged.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return VIEWTYPE_ADDED_CUSTOM;
        }
        return VIEWTYPE_DELETE_CUSTOM;
    }
}
