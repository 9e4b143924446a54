/*
 * Draws the users list it holds by reference, one chip per entry in list order. The activity
 * changes that list and then notifies the adapter. The chip layout is shared with the department
 * strip, which hides the avatar, so binding here turns it on each time.
 */
package com.belrebex.qoffice.biz.contacts.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belrebex.base.core.widget.avatar.AvatarImageView;
import com.belrebex.haxc.R;
import com.belrebex.qoffice.biz.contacts.model.UserVo;

import java.util.List;

/**
 * The strip of picked persons at the bottom of SelectPersonActivity: one chip (avatar and name) a
 * user, in pick order. The activity removes a user on a chip's tap (its item touch listener).
 */
public class SelectedPersonAdapter extends RecyclerView.Adapter<SelectedPersonAdapter.ChipHolder> {

    private Context context;
    private List<UserVo> users;

    public SelectedPersonAdapter(Context context, List<UserVo> users) {
        this.context = context;
        this.users = users;
    }

    @Override
    public ChipHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ChipHolder(LayoutInflater.from(context).inflate(R.layout.select_selected_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ChipHolder holder, int position) {
        UserVo user = users.get(position);
        // The avatar is made visible on every bind instead of relying on the layout's default,
        // since the department chips hide it in the same layout.
        holder.avatar.setVisibility(View.VISIBLE);
        // The avatar is drawn from the user's orgId and name, with the uid passed as a string.
        holder.avatar.setAvatar(user.orgId, user.name, String.valueOf(user.uid));
        holder.name.setText(user.name);
    }

    @Override
    public int getItemCount() {
        // A null list gives no chips instead of failing.
        return users == null ? 0 : users.size();
    }

    static class ChipHolder extends RecyclerView.ViewHolder {
        AvatarImageView avatar;
        TextView name;

        ChipHolder(View itemView) {
            super(itemView);
            avatar = (AvatarImageView) itemView.findViewById(R.id.avatar_view);
            name = (TextView) itemView.findViewById(R.id.name_tv);
        }
    }
}
