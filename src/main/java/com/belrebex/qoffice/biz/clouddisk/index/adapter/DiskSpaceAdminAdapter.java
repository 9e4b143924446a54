/*
 * Shows at most five users in a RecyclerView, each row with avatar and name, and adds a sixth row
 * that shows only a "more" icon when there are more than five users. getItemCount works out the
 * row count and sets the truncated flag. bindHolder then reads that flag to decide whether the
 * last position is the "more" row, so the count must be computed before binding, which
 * RecyclerView does. A click on any row opens DiskSpaceAdminList with the full user list.
 */
package com.belrebex.qoffice.biz.clouddisk.index.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zendarel.util.CollectionUtils;
import com.belrebex.base.core.widget.avatar.AvatarImageView;
import com.belrebex.base.core.widget.fonticon.FontIcon;
import com.belrebex.haxc.R;
import com.belrebex.qoffice.biz.clouddisk.index.DiskSpaceAdminList;
import com.belrebex.qoffice.biz.contacts.model.UserVo;

import java.util.ArrayList;

public class DiskSpaceAdminAdapter extends RecyclerView.Adapter {

    private Context context;
    private ArrayList<UserVo> users;
    /**
     * Written only by getItemCount, never when the data changes, so it reflects the last count
     * that was asked for.
     */
    private boolean truncated;

    public DiskSpaceAdminAdapter(Context context, ArrayList<UserVo> data) {
        this.context = context;
        this.users = data;
    }

    /**
     * Example: with 8 users the count is 6 and truncated is true, so positions 0 to 4 show users 0
     * to 4 and position 5 is the "more" row. With exactly 5 users the count is 5 and every row is
     * a user.
     */
    public void bindHolder(final MViewHolder holder, final int position) {
        // The last slot shows a "more" button when the list is truncated
        if (truncated && position == getItemCount() - 1) {
            holder.tvName.setVisibility(View.GONE);
            holder.imgAvatar.setVisibility(View.GONE);
            holder.moreBtn.setVisibility(View.VISIBLE);

        } else {
            UserVo vo = users.get(position);
            // Both branches set all three visibilities because a recycled holder may last have
            // been the "more" row, or a user row.
            holder.tvName.setVisibility(View.VISIBLE);
            holder.tvName.setText(vo.name);
            holder.imgAvatar.setVisibility(View.VISIBLE);
            holder.imgAvatar.setAvatar(vo.name, String.valueOf(vo.uid));
            holder.moreBtn.setVisibility(View.GONE);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the whole list, including users beyond the five shown, whichever row was
                // tapped.
                DiskSpaceAdminList.startActivity(context, users);
            }
        });
    }

    class MViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.more_btn)
        FontIcon moreBtn;
        @BindView(com.belrebex.base.R.id.img_avatar)
        AvatarImageView imgAvatar;
        @BindView(com.belrebex.base.R.id.tv_name)
        TextView tvName;
        @BindView(R.id.item_layout)
        LinearLayout itemLayout;

        MViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    @Override
    public int getItemCount() {
        // Reset on every call, so a list that shrinks to five users or fewer, or to none, stops
        // showing the "more" row.
        truncated = false;
        if (CollectionUtils.isNotEmpty(users)) {
            int count = 0;
            if (users.size() > 5) {
                // Six is five user rows plus the "more" row.
                count = 6;
                truncated = true;
            } else {
                count = users.size();
            }
            return count;
        }
        return 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int positon) {
        bindHolder((MViewHolder) holder, positon);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateHolder(parent, viewType);
    }

    public MViewHolder inflateHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself, and the parent is
        // still used for layout params.
        final View view = LayoutInflater.from(context).inflate(R.layout.item_admin, parent, false);
        MViewHolder holder = new MViewHolder(view);
        return holder;
    }

}
