/*
 * Shows a reorderable list of Shortcut items, each with an icon, a name and a status button, and
 * lets a drag helper move or remove entries. The adapter keeps the caller's list itself, so moves
 * and removals edit that list in place and then tell RecyclerView what changed. Each holder
 * forwards clicks on the row, the status icon and its container to one shared listener.
 * bindShortcut tags all three views with the Shortcut so the listener can tell which item was hit.
 */
package com.belrebex.qoffice.biz.work.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zendarel.util.CollectionUtils;
import com.belrebex.base.core.widget.fonticon.FontIconWidget;
import com.belrebex.component.widget.recyclerview.draghelper.ItemTouchHelperAdapter;
import com.belrebex.component.widget.recyclerview.draghelper.ItemTouchHelperViewHolder;
import com.belrebex.haxc.R;
import com.belrebex.qoffice.biz.work.model.Shortcut;

import java.util.List;

public class AddToolAdapter extends RecyclerView.Adapter
        implements ItemTouchHelperAdapter {

    /**
     * Held by reference, not copied. It may be null, which getItemCount reports as zero rows.
     */
    private List<Shortcut> shortcuts;
    private Context context;
    private View.OnClickListener itemClickListener;

    public AddToolAdapter(Context context, List<Shortcut> shortcuts, View.OnClickListener itemClickListener){
        this.context = context;
        this.shortcuts = shortcuts;
        this.itemClickListener = itemClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
        LayoutInflater inflater = LayoutInflater.from(context);
        return new NormalViewHolder(inflater.inflate(R.layout.item_common_tool, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // The cast holds because onCreateViewHolder returns only NormalViewHolder instances,
        // whatever the view type.
        NormalViewHolder holder = (NormalViewHolder) viewHolder;
        holder.bindShortcut(shortcuts.get(position));
    }


    @Override
    public int getItemCount() {
        return shortcuts == null ? 0 : shortcuts.size();
    }

    @Override
    public boolean onItemMove(int fromPosition, int toPosition) {
        // The list is changed before notifyItemMoved so that RecyclerView reads the new order when
        // it rebinds. Returning true reports the move as accepted.
        CollectionUtils.swap(shortcuts, fromPosition, toPosition);
        this.notifyItemMoved(fromPosition, toPosition);
        return true;
    }

    @Override
    public void onItemDismiss(int position) {
        // Removal shifts later items down by one. For example, removing position 2 of 5 leaves
        // positions 2 and 3 holding the former 3 and 4, which notifyItemRemoved tells
        // RecyclerView.
        shortcuts.remove(position);
        this.notifyItemRemoved(position);
    }

    /**
     * An inner class, not static, so its listeners read the adapter's itemClickListener and
     * context at click time.
     */
    class NormalViewHolder extends RecyclerView.ViewHolder implements ItemTouchHelperViewHolder {

        @BindView(R.id.icon_view)
        SimpleDraweeView iconView;
        @BindView(R.id.name_tv)
        TextView nameTv;
        @BindView(R.id.bg_layout)
        RelativeLayout bgLayout;
        @BindView(R.id.status_fi)
        FontIconWidget statusFi;
        @BindView(R.id.rl_status)
        View mRlStatus;


        private NormalViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // The listener is checked for null on each click, so with a null listener the clicks
            // do nothing. The debouncing base drops rapid repeat taps.
            itemView.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.onClick(v);
                    }
                }
            });
            statusFi.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.onClick(v);
                    }
                }
            });
            mRlStatus.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.onClick(v);
                    }
                }
            });
        }

        private void bindShortcut(Shortcut shortcut) {
            // Tags are reset on every bind because recycled holders are reused for other
            // positions.
            itemView.setTag(shortcut);
            statusFi.setTag(shortcut);
            mRlStatus.setTag(shortcut);
            // An exception from loading the icon is swallowed so that the name and status still
            // get bound.
            try {
                iconView.setImageURI(shortcut.getIcon());
            } catch (Exception e) {
            }
            nameTv.setText(shortcut.getName());
            // Every row shows the status icon with the same glyph and caution colour. Nothing here
            // varies them by shortcut.
            statusFi.setVisibility(View.VISIBLE);
            statusFi.setText(com.belrebex.base.R.string.icon_font_suoxiao);
            statusFi.setBackColor(context.getResources().getColor(R.color.c_caution));
        }

        /**
         * Drag select and release cause no visual change.
         */
        @Override
        public void onItemSelected() {

        }

        @Override
        public void onItemClear() {

        }
    }
}
