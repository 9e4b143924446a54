/*
 * Feeds a grid of team members, one cell per MemberVo, showing an avatar and a name. setMembers
 * replaces the held list and asks the grid to redraw, and the grid then calls getCount and getView
 * for each position. Cells are recycled: a new cell is inflated only when none is passed in, and
 * its views are cached in a GridViewHolder stored as the view's tag so later binds skip the
 * lookups.
 */
package com.belrebex.qoffice.biz.workbench.teamschedule.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zendarel.account.AccountManager2;
import com.zendarel.util.CollectionUtils;
import com.belrebex.base.R;
import com.belrebex.base.core.widget.avatar.AvatarImageView;
import com.belrebex.qoffice.biz.workbench.model.MemberVo;

import java.util.ArrayList;
import java.util.List;

public class MemberGridAdapter extends BaseAdapter {
    private Context context;

    /**
     * The adapter keeps its own list here instead of the caller's list, and setMembers refills it
     * in place, so this field is never null.
     */
    private ArrayList<MemberVo> members = new ArrayList<>();

    public MemberGridAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return members == null ? 0 : members.size();
    }

    @Override
    public Object getItem(int i) {
        return getMember(i);
    }

    /**
     * Returns null instead of throwing when pos is past the end; for example, pos 3 with 3 members
     * gives null.
     */
    public MemberVo getMember(int pos) {
        if (pos < members.size()) {
            return members.get(pos);
        }
        return null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        GridViewHolder holder;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_grid_view_member, null);
            holder = new GridViewHolder();
            holder.avatarView = (AvatarImageView) view.findViewById(R.id.member_avatar_view);
            holder.nameTv = (TextView) view.findViewById(R.id.member_name_tv);
            view.setTag(holder);
        } else {
            holder = (GridViewHolder) view.getTag();
        }
        MemberVo vo = members.get(i);
        // The signed-in user's own cell shows the localized "me" string, while the avatar below
        // still uses the real name and uid.
        if (AccountManager2.getInstance().getUserId().equals(vo.getUid())) {
            holder.nameTv.setText(R.string.me);
        } else {
            holder.nameTv.setText(vo.getName());
        }
        holder.avatarView.setAvatar(vo.getName(), vo.getUid());
        return view;
    }

    public void setMembers(List<MemberVo> members) {
        this.members.clear();
        if (!CollectionUtils.isEmpty(members)) {
            this.members.addAll(members);
        }
        notifyDataSetChanged();
    }

    class GridViewHolder {
        AvatarImageView avatarView;
        TextView nameTv;
    }
}
