/*
 * Lists shortcuts as selectable rows and tracks the selection in a list the caller passes in.
 * replaceShortcuts copies new items into the adapter's own list and redraws everything. Rows whose
 * parent id is 0 use the first layout and others use the second, yet FirstViewHolder holds both. A
 * tap on a row's root toggles its Shortcut's membership in the selection list, rebinds the row to
 * show the new check state, then notifies the listener.
 */
package com.belrebex.qoffice.biz.work.adapter;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zendarel.util.CollectionUtils;
import com.belrebex.haxc.R;
import com.belrebex.qoffice.biz.work.model.Shortcut;

import java.util.ArrayList;
import java.util.List;

public class AddWorkShortCutAdapter extends RecyclerView.Adapter {

    private Activity activity;
    /**
     * Shared with the caller and edited in place on each tap, so the caller sees the selection
     * without it being passed through the callback.
     */
    private List<Shortcut> selectedShortcuts;
    /**
     * Never null. It starts empty and only replaceShortcuts refills it.
     */
    private List<Shortcut> shortcuts = new ArrayList<>();
    private OnSelectAppListener listener;

    public AddWorkShortCutAdapter(Activity activity, List<Shortcut> selectedShortcuts, OnSelectAppListener listener) {
        this.activity = activity;
        this.selectedShortcuts = selectedShortcuts;
        this.listener = listener;
    }

    public void replaceShortcuts(List<Shortcut> shortcuts) {
        // Clearing first means a null or empty argument leaves the list empty instead of keeping
        // the old rows.
        this.shortcuts.clear();
        if (!CollectionUtils.isEmpty(shortcuts)) {
            this.shortcuts.addAll(shortcuts);
        }
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    @NonNull
    public FirstViewHolder inflateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // getItemViewType returns 0 for items whose parent id is 0. Every other value gets the
        // second layout.
        if (viewType == 0) {
            return new FirstViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_add_work_first, parent, false));
        } else {
            return new FirstViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_add_work_second, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((FirstViewHolder) holder, position);
    }

    public void bindViewHolder(@NonNull FirstViewHolder holder, int position) {
        holder.bindShortcut(shortcuts.get(position));
    }

    @Override
    public int getItemViewType(int position) {
        // For example, parent id 0 gives type 0 and parent id 7 gives type 1.
        if (shortcuts.get(position).getParentId() == 0) {
            return 0;
        } else {
            return 1;
        }
    }


    @Override
    public int getItemCount() {
        return CollectionUtils.isEmpty(this.shortcuts) ? 0 : this.shortcuts.size();
    }

    class FirstViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.icon_view)
        SimpleDraweeView iconView;
        @BindView(R.id.name_tv)
        TextView nameTv;
        @BindView(R.id.iv_selected)
        ImageView mIvSelected;
        @BindView(R.id.divider_view)
        View dividerView;
        @BindView(R.id.ll_root)
        View mLlRoot;

        private FirstViewHolder(View rootView) {
            super(rootView);
            ButterKnife.bind(this, rootView);
            mLlRoot.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    // The Shortcut comes from the item view's tag, which bindShortcut sets. The
                    // current state comes from the check image's tag string.
                    Shortcut shortcut = (Shortcut) rootView.getTag();
                    if (mIvSelected.getTag().equals("selected")) {
                        //unselected
                        selectedShortcuts.remove(shortcut);
                    } else {
                        //selected
                        selectedShortcuts.add(shortcut);
                    }
                    // Rebinding just this row refreshes its check image and tag without notifying
                    // the adapter.
                    bindShortcut(shortcut);
                    if (listener != null) {
                        listener.selectApp();
                    }
                }
            });
        }

        private void bindShortcut(Shortcut shortcut) {
            itemView.setTag(shortcut);
            try {
                iconView.setImageURI(shortcut.getIcon());
            } catch (Exception e) {
            }
            nameTv.setText(shortcut.getName());
            // Membership uses the list's contains, so it depends on how Shortcut defines equals.
            if (!CollectionUtils.isEmpty(selectedShortcuts) && selectedShortcuts.contains(shortcut)) {
                mIvSelected.setImageResource(com.belrebex.base.R.drawable.contacts_select);
                // The click handler reads this tag string back to decide between add and remove.
                mIvSelected.setTag("selected");
            } else {
                mIvSelected.setImageResource(com.belrebex.base.R.drawable.contacts_unselect);
                mIvSelected.setTag("unselected");
            }
        }
    }

    public interface OnSelectAppListener {
        /**
         * 选中app
         */
        void selectApp();
    }
}
