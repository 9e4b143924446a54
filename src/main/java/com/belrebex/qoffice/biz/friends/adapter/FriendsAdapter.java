package com.belrebex.qoffice.biz.friends.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belrebex.component.AppContext;
import com.belrebex.haxc.R;
import com.belrebex.qoffice.biz.contacts.model.FriendsIndex;
import com.belrebex.qoffice.biz.friends.model.FriendVo;

import java.util.List;

/**
 * My friends, in the order of their letter index: each row shows the friend's name (the remark
 * when set, as the remarks' store keeps it under organization 0) and, on the first row of a letter, the letter. The list is the screen's own, read as
 * it changes.
 */
public class FriendsAdapter extends BaseAdapter {
    private final Context context;
    private final List<FriendVo> friends;
    private final FriendsIndex index;

    public FriendsAdapter(Context context, List<FriendVo> friends, FriendsIndex index) {
        this.context = context;
        this.friends = friends;
        this.index = index;
    }

    @Override
    public int getCount() {
        return friends.size();
    }

    @Override
    public FriendVo getItem(int position) {
        return friends.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_friend, parent, false);
        }
        FriendVo friend = friends.get(position);
        TextView letterTv = convertView.findViewById(R.id.letter_tv);
        TextView nameTv = convertView.findViewById(R.id.name_tv);
        int section = index.getAlphaSession(position);
        letterTv.setVisibility(section >= 0 ? View.VISIBLE : View.GONE);
        letterTv.setText(index.getSessionAlpha(section));
        String remark = AppContext.getInstance().getRemarkDao().getRemark(0L, friend.getUid());
        nameTv.setText(remark != null && !remark.isEmpty() ? remark : friend.getName());
        return convertView;
    }
}
