/*
 * Shows members as rows of avatar and name and forwards taps and long presses on a row to an
 * OnMemberItemListener. The member list may be null; getItemCount treats null or empty as no rows
 * and, as a side effect, switches the empty view between visible and gone. Callers replace the
 * whole list with setMembers or drop one entry with removeMember, each followed by a full redraw.
 */
package com.belrebex.qoffice.biz.main.especially.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zendarel.util.CollectionUtils;
import com.belrebex.base.core.widget.avatar.AvatarImageView;
import com.belrebex.haxc.R;
import com.belrebex.qoffice.biz.workbench.model.MemberVo;

import java.util.ArrayList;
import java.util.List;

public class EspeciallyMemberListAdapter extends RecyclerView.Adapter<EspeciallyMemberListAdapter.ViewHolder> {
    private Context context;
    private OnMemberItemListener listener;
    private List<MemberVo> members;
    /**
     * Must be non-null, because getItemCount sets its visibility on every call.
     */
    private View emptyView;

    public EspeciallyMemberListAdapter(Context context, List<MemberVo> members, View emptyView, OnMemberItemListener listener) {
        this.context = context;
        this.members = members;
        this.listener = listener;
        this.emptyView = emptyView;
    }

    public void setMembers(List<MemberVo> memberList) {
        // Stores the given list itself and redraws every row.
        this.members = memberList;
        notifyDataSetChanged();
    }

    public List<MemberVo> getMembers() {
        // For a null or empty list this returns a new ArrayList the adapter does not hold, so
        // changes to it show only after being passed back to setMembers.
        return CollectionUtils.isEmpty(members) ? new ArrayList<>() : members;
    }

    public void removeMember(MemberVo memberVo) {
        // Removes the first element equal to memberVo by equals, then redraws everything.
        members.remove(memberVo);
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder holder = new ViewHolder(LayoutInflater.from(context).inflate(R.layout.simple_list_item_4, parent, false));
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        MemberVo member = members.get(position);
        // A null entry returns early, so the row keeps whatever content and listeners it had
        // before.
        if (member == null) {
            return;
        }
        holder.avatar.setAvatar(member.getName(), member.getUid());
        holder.tvTitle.setText(member.getName());
        if (listener != null) {
            // Listeners are set again on each bind, so a recycled row reports the member it now
            // shows.
            holder.item.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    listener.onItemClick(member);
                }
            });
            holder.item.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    listener.onItemLongclick(member);
                    // Returning true consumes the long press, so no tap is delivered after it.
                    return true;
                }
            });
        }
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(com.belrebex.base.R.id.img_avatar)
        AvatarImageView avatar;
        @BindView(com.belrebex.base.R.id.tv_title)
        TextView tvTitle;
        @BindView(R.id.line)
        View line;
        @BindView(R.id.item_layout)
        View item;

        ViewHolder(View itemView) {
            super(itemView);
            // Fills the annotated fields through the generated ViewHolder binding class.
            ButterKnife.bind(this, itemView);
        }
    }

    @Override
    public int getItemCount() {
        // Hides or shows emptyView here, so the empty state follows every count query the
        // RecyclerView makes.
        if (CollectionUtils.isEmpty(members)) {
            emptyView.setVisibility(View.VISIBLE);
            return 0;
        }
        emptyView.setVisibility(View.GONE);
        return members.size();
    }

    public interface OnMemberItemListener {
        void onItemClick(MemberVo member);

        void onItemLongclick(MemberVo member);
    }
}
