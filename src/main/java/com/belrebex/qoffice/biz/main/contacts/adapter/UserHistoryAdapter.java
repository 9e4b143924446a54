/*
 * Shows recent contacts as avatar-and-name rows in a RecyclerView and reports a tapped row's uid
 * and name through OnHistoryClickListener. onCreateViewHolder and onBindViewHolder only forward to
 * createItemView and bindItem. Each holder's views are filled by ButterKnife when the holder is
 * built. The list passed in is read directly, so after changing it the caller has to notify the
 * adapter for rows to update.
 */
package com.belrebex.qoffice.biz.main.contacts.adapter;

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
import com.belrebex.haxc.R;
import com.belrebex.qoffice.biz.main.contacts.model.UserHistoryInfo;

import java.util.List;

public class UserHistoryAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<UserHistoryInfo> users;
    private OnHistoryClickListener clickListener;

    public UserHistoryAdapter(Context context, List<UserHistoryInfo> users, OnHistoryClickListener clickListener) {
        this.users = users;
        this.context = context;
        this.clickListener = clickListener;
    }

    /**
     * The second argument receives the view type from onCreateViewHolder, not a list position, and
     * is not used; inflating with parent and attachToRoot false keeps the row's layout params
     * without adding it to the parent.
     */
    public ViewHolder createItemView(ViewGroup parent, int position) {
        View view = LayoutInflater.from(context).inflate(R.layout.tab_item_user_history, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    public void bindItem(final ViewHolder holder, int position) {
        final UserHistoryInfo info = users.get(position);
        // Visibility is set on each bind because holders are reused across rows.
        holder.imgAvatar.setVisibility(View.VISIBLE);
        holder.tvName.setText(info.mName);
        holder.imgAvatar.setAvatar(info.mName,info.mUId);

        // The listener captures this row's info, so a recycled holder reports the item it
        // currently shows.
        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener !=null) {
                    clickListener.onClick(info.mUId,info.mName);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null or empty list gives zero items.
        if (CollectionUtils.isEmpty(users)) {
            return 0;
        } else {
            return users.size();
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((ViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemView(parent, viewType);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(com.belrebex.base.R.id.img_avatar)
        AvatarImageView imgAvatar;
        @BindView(com.belrebex.base.R.id.tv_name)
        TextView tvName;
        @BindView(R.id.item_layout)
        LinearLayout itemLayout;

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    public interface OnHistoryClickListener {
        void onClick(String uid, String name);
    }
}
