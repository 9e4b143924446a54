/*
 * Binds each organisation contact to a ListView row, with an optional letter section header, an
 * avatar, online status, an admin badge and either a virtual number or a masked mobile line. The
 * adapter reads the same list instance its creator passes in, so the owner can refill that list
 * and call notifyDataSetChanged to redraw. The LetterIndexer it receives decides which rows open a
 * section. A tap on a row is passed back through OnItemClickListener2 with that row's UserVo.
 */
package com.belrebex.qoffice.biz.main.contacts.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;

import com.zendarel.chat.CommonHelper;
import com.zendarel.util.ClipboardUtil;
import com.belrebex.base.core.widget.avatar.AvatarImageView;
import com.belrebex.component.widget.adapter.BaseListAdapter;
import com.belrebex.core.widget.letter.LetterIndexer;
import com.belrebex.haxc.R;
import com.belrebex.qoffice.biz.contacts.model.UserVo;

import java.util.List;

public class ContactsAdapter extends BaseListAdapter<UserVo> {

    /**
     * Kept alongside the list given to the superclass; getCount, getUser and getView all read this
     * reference, so in-place edits by the owner show up on the next redraw.
     */
    private List<UserVo> users;
    private OnItemClickListener2 clickListener;
    /**
     * Maps row positions to letter sections, so it has to be updated for the current users list
     * before rows are drawn, or headers land on the wrong rows.
     */
    private LetterIndexer indexer;

    public interface OnItemClickListener2 {

        void onItemClick(UserVo vo);

    }

    public ContactsAdapter(Context context, List<UserVo> users, LetterIndexer indexer, OnItemClickListener2 onItemClickListener) {
        super(context, users);
        this.users = users;
        this.context = context;
        this.indexer = indexer;
        this.clickListener = onItemClickListener;
    }

    @Override
    public int getCount() {
        // A null list yields zero rows, so the ListView asks for no views.
        return users == null ? 0 : users.size();
    }

    @Override
    public Object getItem(int position) {
        return getUser(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an item's id changes whenever rows are inserted or
        // removed above it.
        return position;
    }

    /**
     * Throws for a position outside the list, as List.get does.
     */
    public UserVo getUser(int position) {
        return users.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled rows carry their ItemHolder in the view tag, so the child lookups in ItemHolder
        // run only when a row is first inflated.
        ItemHolder holder = null;
        if (convertView == null) {
            convertView = View.inflate(this.context, R.layout.item_org_user, null);
            holder = new ItemHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ItemHolder) convertView.getTag();
        }

        final UserVo user = users.get(position);
        String  uid =String.valueOf(user.uid) ;
        CommonHelper.setAdminTag(holder.badgeView, user.orgId, uid);
        // Offline users get an inactive avatar and no status line; the status view is hidden
        // rather than cleared.
        if (!user.isLogin) {
            holder.avatarView.setIsActivity(false);
            holder.statusView.setVisibility(View.GONE);
        } else {
            holder.avatarView.setIsActivity(true);
            CommonHelper.setUserStatusText(holder.statusView, user, false);
        }

        String title = user.name;
        // With a virtual number, the full name and that number are shown; otherwise the mobile
        // goes through maskMobile and the name is cut to its first character plus two stars, so a
        // name starting with Z shows as Z**.
        if(!TextUtils.isEmpty(user.virtualCellPhone)){
            holder.subtitleView.setVisibility(View.VISIBLE);
            holder.subtitleView.setText(user.virtualCellPhone);
            holder.titleView.setText(user.name);
        }
        else {
            holder.subtitleView.setText(ClipboardUtil.maskMobile(user.mobile));
            holder.subtitleView.setVisibility(View.VISIBLE);
            // An empty or null name is shown as it is and keeps title as the name.
            if (!TextUtils.isEmpty(user.name) && user.name.length() > 0) {
                title = user.name.substring(0, 1);
                holder.titleView.setText(title + "**");
            } else {
                holder.titleView.setText(user.name);
            }
        }

        // The avatar gets the same value as title: the full name on the virtual-number branch and
        // only the first character on the masked branch.
        holder.avatarView.setAvatar(user.orgId,title,uid);
        // The divider appears only when this row and the next report the same view type; the last
        // row never gets one.
        holder.lineView.setVisibility(isSameTypeAsNext(position) ? View.VISIBLE : View.GONE);
        holder.rzIconView.setVisibility(View.VISIBLE);
        holder.shortNumberTag.setVisibility(View.VISIBLE);
        // Both branches set the tag's visibility, so a tag shown for one user does not linger when
        // the view is reused for another.
        if (!TextUtils.isEmpty(user.getVirtualCellPhone())) {
            holder.shortNumberTag.setVisibility(View.VISIBLE);
            holder.shortNumberTag.setImageResource(R.drawable.tag_dh);
        } else {
            holder.shortNumberTag.setVisibility(View.GONE);
        }

        // A non-negative result marks a row that opens a section, and that index is turned into
        // the header letter; any other value hides the header.
        int alphaIndex = indexer.getAlphaSession(position);
        if (alphaIndex >= 0) {
            holder.sectionLayout.setVisibility(View.VISIBLE);
            holder.sectionTextView.setText(indexer.getSessionAlpha(alphaIndex));
        } else {
            holder.sectionLayout.setVisibility(View.GONE);
        }

        // A new listener is attached on every bind so it captures this row's user rather than the
        // user the recycled view showed before. The debouncing listener drops rapid repeat taps.
        convertView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                if (clickListener != null) {
                    clickListener.onItemClick(user);
                }
            }
        });
        return convertView;
    }

    private boolean isSameTypeAsNext(int position) {
        // The second bounds check also returns false for positions past the end, such as any
        // position in an empty list.
        if (position == this.getCount() - 1) {
            return false;
        }
        int nextIndex = position + 1;
        if (nextIndex >= this.getCount()) {
            return false;
        }
        return getItemViewType(position) == getItemViewType(nextIndex);
    }

    /**
     * Caches the child views of one item_org_user row; the ids come from two resource packages,
     * and findViewById leaves a field null if the layout lacks that id.
     */
    class ItemHolder {
        View lineView;
        TextView titleView;
        TextView subtitleView;
        TextView statusView;
        ImageView badgeView;
        AvatarImageView avatarView;
        View bidaLayout;
        ImageView shortNumberTag;
        ImageView rzIconView;
        View sectionLayout;
        TextView sectionTextView;

        ItemHolder(View convertView) {
            lineView = convertView.findViewById(R.id.line);
            titleView = (TextView) convertView.findViewById(com.belrebex.base.R.id.tv_title);
            subtitleView = (TextView) convertView.findViewById(com.belrebex.base.R.id.tv_sub_title);
            statusView = (TextView) convertView.findViewById(R.id.tv_status);
            badgeView = (ImageView) convertView.findViewById(com.belrebex.base.R.id.img_badge);
            avatarView = (AvatarImageView) convertView.findViewById(com.belrebex.base.R.id.img_avatar);
            bidaLayout = convertView.findViewById(com.belrebex.base.R.id.bida_layout);
            shortNumberTag = (ImageView) convertView.findViewById(R.id.short_number_tag);
            rzIconView = (ImageView) convertView.findViewById(R.id.icon_rz);
            sectionLayout = convertView.findViewById(com.belrebex.base.R.id.section_layout);
            sectionTextView = (TextView) convertView.findViewById(com.belrebex.base.R.id.contacts_list_item_section_tv);
        }
    }

}
