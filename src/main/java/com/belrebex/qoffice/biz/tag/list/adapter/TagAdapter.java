/*
 * Feeds a RecyclerView with an add-tag header row followed by one row for each tag group. Adapter
 * positions are shifted by one against the list, and the header is always present. Clicking the
 * header opens the tag add/edit screen. A click or long click on a group row passes that group to
 * the listener, if one was given. The list is kept as the caller's reference, not a copy.
 */
package com.belrebex.qoffice.biz.tag.list.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zendarel.util.CollectionUtils;
import com.belrebex.haxc.R;
import com.belrebex.qoffice.biz.contacts.model.TagGroupVO;
import com.belrebex.qoffice.biz.tag.AddOrEditTagActivity;

import java.util.List;

public class TagAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;

    /**
     * This may be empty. In that case only the header row is counted, so get is never reached.
     */
    private List<TagGroupVO> tagGroups;

    private ItemListener listener;

    public TagAdapter(Context context, List<TagGroupVO> tagGroups, ItemListener listener) {
        this.context = context;
        this.tagGroups = tagGroups;
        this.listener = listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        // Only position 0 yields type 0, so exactly one header holder is shown at a time.
        if (viewType == 0) {
            return new AddViewHolder(LayoutInflater.from(context).inflate(R.layout.list_add_tag_header, viewGroup, false));
        }
        return new NormalViewHolder(LayoutInflater.from(context).inflate(R.layout.select_tag_item, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        // The header takes position 0, so a row at position 3 binds tagGroups.get(2).
        if (viewHolder instanceof NormalViewHolder) {
            ((NormalViewHolder) viewHolder).bind(tagGroups.get(i - 1));
        } else {
            ((AddViewHolder)viewHolder).itemView.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    // The header starts the screen with null as its second argument, since it
                    // carries no tag group. The debouncing listener drops rapid repeat taps.
                    AddOrEditTagActivity.start(context, null);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // Three groups give 4 items, and an empty list still gives 1 so the header shows.
        if (CollectionUtils.isEmpty(tagGroups)) {
            return 1;
        }
        return tagGroups.size() + 1;
    }

    // Position 0 is the "add tag" header, the rest are tag groups.
    @Override
    public int getItemViewType(int position) {
        return position==0?0:1;
    }

    class NormalViewHolder extends RecyclerView.ViewHolder {

        @BindView(com.belrebex.base.R.id.check_box)
        CheckBox checkBox;

        @BindView(R.id.name_tv)
        TextView nameTv;

        @BindView(R.id.count_tv)
        TextView countTv;

        @BindView(R.id.show_detail_layout)
        LinearLayout showDetailLayout;

        NormalViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // These background changes are made once per holder, not on each bind.
            showDetailLayout.setBackground(null);
            itemView.setBackgroundResource(R.drawable.white_item_click);
        }

        private void bind(final TagGroupVO tagGroupVO) {
            checkBox.setVisibility(View.GONE);
            // The group is stored on the row view as its tag.
            itemView.setTag(tagGroupVO);
            nameTv.setText(tagGroupVO.getTagName());
            // A group whose user list is empty shows a count of 0.
            int size = 0;
            if (CollectionUtils.isNotEmpty(tagGroupVO.getTagUsers())) {
                size = tagGroupVO.getTagUsers().size();
            }
            countTv.setText(String.valueOf(size));
            checkBox.setVisibility(View.GONE);
            // The listeners are set again on every bind, so a recycled row reports the group it
            // now shows.
            itemView.setOnClickListener(view -> {
                onItemClick(tagGroupVO,view);
            });
            itemView.setOnLongClickListener(view -> {
                onItemLongClick(tagGroupVO,view);
                // Returning true consumes the long press, so no normal click follows it.
                return true;
            });
        }

        private void onItemClick(TagGroupVO tagGroupVO,View v) {
            // With no listener, clicks on group rows do nothing.
            if (listener != null) {
                listener.onItemClickListener(tagGroupVO);
            }
        }

        private boolean onItemLongClick(TagGroupVO tagGroupVO,View v) {
            if (listener != null) {
                listener.onItemLongClickListener(tagGroupVO);
            }
            return true;
        }
    }

    /**
     * This holder is static and cannot reach the adapter's context, so its click handler is
     * attached in onBindViewHolder instead.
     */
    static class AddViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.title_tv)
        TextView titleTv;

        @BindView(com.belrebex.base.R.id.add_layout)
        LinearLayout addLayout;

        AddViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Receives the tapped or long-pressed group row's TagGroupVO. The header row never calls it.
     */
    public interface ItemListener{
        void onItemClickListener(TagGroupVO groupVO);
        void onItemLongClickListener(TagGroupVO groupVO);
    }
}
