/*
 * Shows a list of related users, one row each with avatar and name, and a divider under every row
 * but the last. All rows are the same type. onCreateViewHolder and onBindViewHolder forward to the
 * public createItemHolder and bindHolder, which inflate the row layout and bind the member at that
 * position.
 */
package com.belrebex.qoffice.biz.circle.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belrebex.base.core.widget.avatar.AvatarImageView;
import com.belrebex.haxc.R;
import com.belrebex.qoffice.biz.circle.model.RelationUserVo;

import java.util.List;

public class RelationMembersAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;

    /**
     * May be null, in which case the list has no rows.
     */
    private List<RelationUserVo> members;

    public RelationMembersAdapter(List<RelationUserVo> members, Context context) {
        this.members = members;
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createItemHolder is the only source of holders and builds only
        // ItemHolder.
        bindHolder((ItemHolder) holder, position);
    }

    public ItemHolder createItemHolder(ViewGroup parent, int viewType) {
        // viewType is ignored; every row uses the same layout.
        return new ItemHolder(LayoutInflater.from(context).inflate(R.layout.item_relation_layout, parent, false));
    }


    public void bindHolder(ItemHolder holder, int position) {
        holder.bind(members.get(position));
    }

    class ItemHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.aiv_header)
        AvatarImageView mAivHeader;
        @BindView(com.belrebex.base.R.id.tv_name)
        TextView mTvName;
        @BindView(com.belrebex.base.R.id.view_divider)
        View mDivider;

        public ItemHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        public void bind(RelationUserVo vo) {
            mAivHeader.setAvatar(vo.getName(), vo.getUid());
            mTvName.setText(vo.getName());

            // Compares the position during bind with the item count. With 3 members, the row at
            // position 2 hides its divider and positions 0 and 1 show it. Both branches are set
            // because rows are recycled.
            if (getAdapterPosition() == getItemCount() - 1) {
                mDivider.setVisibility(View.GONE);
            } else {
                mDivider.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so bindHolder is never asked for a member.
        return members == null ? 0 : members.size();
    }
}
