/*
 * Shows message search hits, each with a name, the message text with the keyword highlighted, a
 * formatted send time and one of two avatars. Items of type 2 get the group avatar built from
 * their cid, and all others get a single avatar from name and cid.
 */
package com.belrebex.qoffice.biz.contacts.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zendarel.chat.CommonHelper;
import com.belrebex.base.core.utils.TimeFormatUtils;
import com.belrebex.base.core.widget.avatar.AvatarImageView;
import com.belrebex.component.widget.adapter.CommonAdapter;
import com.belrebex.component.widget.adapter.ViewHolderHelper;
import com.belrebex.core.widget.avatar.GroupAvatarItemView;
import com.belrebex.haxc.R;
import com.belrebex.qoffice.biz.contacts.search.SimpleMessage;

import java.util.List;

public class SearchResultAdapter extends CommonAdapter<SimpleMessage> {
    /**
     * Set only in the constructor, so a new keyword needs a new adapter.
     */
    private String keyword;

    public SearchResultAdapter(Context context, List<SimpleMessage> dataList, String keyword) {
        super(context, dataList);
        this.keyword = keyword;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {

        // Inflates only when no recycled row is offered; every view below is set again for the
        // current item.
        if (view == null) {
            view = View.inflate(context, R.layout.group_search_item, null);
        }

        TextView nameTv = (TextView) ViewHolderHelper.get(view, com.belrebex.base.R.id.tv_title);
        TextView msgTv = (TextView) ViewHolderHelper.get(view, com.belrebex.base.R.id.tv_sub_title);

        TextView timeTv = (TextView) ViewHolderHelper.get(view, R.id.send_time);
        // Made visible on every bind, so the time always shows.
        timeTv.setVisibility(View.VISIBLE);

        GroupAvatarItemView groupAvatar = (GroupAvatarItemView) ViewHolderHelper.get(view, R.id.img_group_avatar);
        AvatarImageView avatarImageView = (AvatarImageView) ViewHolderHelper.get(view, R.id.img_single_avatar);

        SimpleMessage data = items.get(position);
        // The whole message is set, with the part matching the keyword coloured by CommonHelper.
        CommonHelper.setColoredText(msgTv, data.message, keyword);

        nameTv.setText(data.name);
        timeTv.setText(TimeFormatUtils.formatSmartDate(data.sendTime));

        // Type 2 parses cid as a long, which throws NumberFormatException if cid is not numeric.
        // Both avatars' visibility is set in each branch because rows are recycled.
        if (data.type == 2) {
            groupAvatar.setVisibility(View.VISIBLE);
            avatarImageView.setVisibility(View.GONE);
            groupAvatar.setAvatar(Long.valueOf(data.cid));
        } else {
            groupAvatar.setVisibility(View.GONE);
            avatarImageView.setVisibility(View.VISIBLE);
            avatarImageView.setAvatar(data.name, data.cid);
        }
        return view;
    }
}
