/*
 * Shows tag groups in a RecyclerView and turns taps on a row into calls on the listener. The list,
 * the id set and the listener are kept as the references the caller passed, and each bind reads
 * them afresh. After changing the list or the set, the caller must notify the adapter for rows to
 * show the change.
 */
package com.belrebex.qoffice.biz.contacts.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;

import com.belrebex.haxc.R;
import com.belrebex.qoffice.biz.contacts.model.TagGroupVO;

import java.util.List;
import java.util.Set;

/**
 * The tag groups of SelectTagFragment: a check box (checked when the tag's id is in selectedTagIds,
 * hidden in single mode) with the tag's name and member count, and an entry to its members. The
 * check box reports onClickCheckBox, the rest of the row onClickTag.
 */
public class TagReceiverAdapter extends RecyclerView.Adapter<TagReceiverAdapter.TagHolder> {

    /**
     * The check box reports onClickCheckBox; the tag_layout and next_layout views both report
     * onClickTag.
     */
    public interface OnTagClickListener {
        void onClickCheckBox(TagGroupVO tagGroupVO);

        void onClickTag(TagGroupVO tagGroupVO);
    }

    private Context context;
    private List<TagGroupVO> tagGroups;
    /**
     * May be null, and then no box is checked; a tag counts as picked when its getBId() is in the
     * set.
     */
    private Set<Long> selectedTagIds;
    /**
     * A value of 1 hides every check box; any other value shows them.
     */
    private int selectMode;
    /**
     * May be null; taps are then ignored.
     */
    private OnTagClickListener listener;

    public TagReceiverAdapter(Context context, List<TagGroupVO> tagGroups, Set<Long> selectedTagIds, int selectMode,
                              OnTagClickListener listener) {
        this.context = context;
        this.tagGroups = tagGroups;
        this.selectedTagIds = selectedTagIds;
        this.selectMode = selectMode;
        this.listener = listener;
    }

    @Override
    public TagHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TagHolder(LayoutInflater.from(context).inflate(R.layout.item_select_tag, parent, false));
    }

    @Override
    public void onBindViewHolder(TagHolder holder, int position) {
        final TagGroupVO tag = tagGroups.get(position);
        // A null member list counts as zero, so a tag "Sales" with three users reads "Sales(3)"
        // and one with no list reads "Sales(0)".
        int count = tag.getTagUsers() == null ? 0 : tag.getTagUsers().size();
        holder.name.setText(tag.getTagName() + "(" + count + ")");
        // Both visibility and checked state are written on every bind, because a recycled holder
        // still carries the previous tag's state.
        holder.check.setVisibility(selectMode == 1 ? View.GONE : View.VISIBLE);
        holder.check.setChecked(selectedTagIds != null && selectedTagIds.contains(tag.getBId()));
        // A new listener is set on each bind so it captures this row's tag and replaces the one
        // left from the holder's earlier row.
        holder.check.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                if (listener != null) {
                    listener.onClickCheckBox(tag);
                }
            }
        });
        // One listener serves both views, so tapping the label or the arrow area opens the same
        // tag.
        DebouncingOnClickListener open = new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                if (listener != null) {
                    listener.onClickTag(tag);
                }
            }
        };
        holder.tagLayout.setOnClickListener(open);
        holder.next.setOnClickListener(open);
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows instead of failing.
        return tagGroups == null ? 0 : tagGroups.size();
    }

    /**
     * Looks up the four views once per inflated row, so binding does no further findViewById
     * calls.
     */
    static class TagHolder extends RecyclerView.ViewHolder {
        CheckBox check;
        TextView name;
        View tagLayout;
        View next;

        TagHolder(View itemView) {
            super(itemView);
            check = (CheckBox) itemView.findViewById(R.id.select_cb);
            name = (TextView) itemView.findViewById(R.id.tag_tv);
            tagLayout = itemView.findViewById(R.id.tag_layout);
            next = itemView.findViewById(R.id.next_layout);
        }
    }
}
