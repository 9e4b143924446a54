/*
 * Shows a mixed organisation list in which each OrgViewItem's type picks one of five row kinds.
 * Type 0 is a title, 1 a department with its user count, 2 a user, 3 an invite entry and 4 a
 * member-count row. getView inflates a layout and a holder by type when no row is recycled, then
 * binds the item. updateData replaces the list, first dropping the last invite row outside search
 * mode, and setMemberCount patches the count row. The adapter also answers SectionIndexer and
 * PinnedHeaderListView queries from two matching lists of section titles and start positions, and
 * passes scroll events on so the pinned header is updated.
 */
package com.belrebex.qoffice.biz.contacts.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.zendarel.chat.CommonHelper;
import com.zendarel.util.ClipboardUtil;
import com.zendarel.util.CollectionUtils;
import com.belrebex.base.R;
import com.belrebex.base.core.db.generator.RolodexInfo;
import com.belrebex.base.core.utils.DensityUtils;
import com.belrebex.base.core.widget.adapter.ViewHolder;
import com.belrebex.base.core.widget.avatar.AvatarImageView;
import com.belrebex.component.util.pinyin.PinyinMatcher;
import com.belrebex.qoffice.biz.contacts.model.BranchVo;
import com.belrebex.qoffice.biz.contacts.model.OrgViewItem;
import com.belrebex.qoffice.biz.contacts.model.UserVo;
import com.belrebex.qoffice.biz.rolodex.widget.PinnedHeaderListView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class OrgAdapter extends BaseAdapter implements AbsListView.OnScrollListener, SectionIndexer,
        PinnedHeaderListView.PinnedHeaderAdapter {
    /**
     * Holds the caller's list itself, so updateData and setMemberCount change that list.
     */
    private List<OrgViewItem> items;
    private LayoutInflater inflater;
    private Context context;
    private Activity activity;
    /**
     * When true, every row gets 10dp of right padding; set by updateData.
     */
    private boolean rightPadded = false;
    /**
     * While false, updateData strips the last invite row from incoming data.
     */
    private boolean searchMode = false;

    /**
     * Titles and start positions share an index; sectionPositions must be ascending for the binary
     * search in getSectionForPosition.
     */
    private List<String> sectionTitles = new ArrayList<String>();
    private List<Integer> sectionPositions = new ArrayList<Integer>();


    public OrgAdapter(Context context, Activity activity, List<OrgViewItem> items) {
        this.items = items;
        this.context = context;
        this.activity = activity;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Removes the last invite item unless in search mode.
     */
    private void removeInvitingItem(List<OrgViewItem> data) {
        // Scans from the end and stops after the first match, so only the last type 3 item is
        // removed, and it is removed from the caller's list.
        if (!searchMode && CollectionUtils.isNotEmpty(data)) {
            for (int i = data.size() - 1; i >= 0; i--) {
                OrgViewItem item = data.get(i);
                if (item.type == 3) {
                    data.remove(item);
                    break;
                }
            }
        }
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Must cover every type value, since getItemViewType returns the item's type directly and
        // ListView needs types from 0 to getViewTypeCount() - 1, here 0 to 4.
        return 5;
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).type;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);
        // A recycled row arrives only for the same view type, so its tag already holds the
        // matching holder and only a new row needs inflating.
        if (convertView == null) {
            switch (type) {
                case 0:
                    convertView = inflater.inflate(R.layout.title_item, null);
                    TitleHolder titleHolder = new TitleHolder(convertView);
                    convertView.setTag(titleHolder);
                    break;
                case 1:
                    convertView = inflater.inflate(R.layout.department_item, null);
                    DepartmentHolder departHolder = new DepartmentHolder(convertView);
                    convertView.setTag(departHolder);
                    break;
                case 2:
                    convertView = inflater.inflate(com.belrebex.haxc.R.layout.simple_list_item_4, null);
                    UserHolder userHolder = new UserHolder(convertView);
                    convertView.setTag(userHolder);
                    break;
                case 3:
                    convertView = inflater.inflate(com.belrebex.haxc.R.layout.simple_list_item_inviting_people, null);
                    ViewHolder inviteHolder = new ViewHolder(context, convertView);
                    convertView.setTag(inviteHolder);
                    break;
                case 4:
                    convertView = inflater.inflate(R.layout.org_member_size_item, null);
                    ViewHolder memberSizeHolder = new ViewHolder(context, convertView);
                    convertView.setTag(memberSizeHolder);
                    break;
                default:
                    break;
            }
        }

        //刷新widget
        switch (type) {
            case 0:
                TitleHolder titleHolder = (TitleHolder) convertView.getTag();
                // A null title hides the title view; the visible branch restores it for recycled
                // rows.
                if (items.get(position).title != null) {
                    titleHolder.titleView.setVisibility(View.VISIBLE);
                    titleHolder.titleView.setText(items.get(position).title);
                } else {
                    titleHolder.titleView.setVisibility(View.GONE);
                }
                break;
            case 1:
                DepartmentHolder departHolder = (DepartmentHolder) convertView.getTag();
                BranchVo branch = items.get(position).branchVo;
                departHolder.nameView.setText(branch.name);
                departHolder.userCountView.setText(branch.userCounts + "");
                // The divider shows only when the next row is also a department.
                departHolder.lineView.setVisibility(isSameTypeAsNext(position) ? View.VISIBLE
                        : View.GONE);
                break;
            case 2:
                UserHolder userHolder = (UserHolder) convertView.getTag();
                UserVo user = items.get(position).userVo;
                String uid = String.valueOf(user.uid);
                CommonHelper.setAdminTag(userHolder.badgeView, user.orgId, uid);
                // Users who are not logged in get an inactive avatar and no status text; logged-in
                // users get an active avatar and their status.
                if (!user.isLogin) {
                    userHolder.avatarView.setIsActivity(false);
                    userHolder.statusView.setVisibility(View.GONE);
                } else {
                    userHolder.avatarView.setIsActivity(true);
                    CommonHelper.setUserStatusText(userHolder.statusView, user, false);
                }

                String title = user.name;
                // With a virtual number the full name and that number are shown. Without one the
                // formatted mobile is shown and the name is cut to its first character plus two
                // asterisks, so Anna shows as A**, and the avatar gets only A.
                if (!TextUtils.isEmpty(user.virtualCellPhone)) {
                    userHolder.subTitleView.setVisibility(View.VISIBLE);
                    userHolder.subTitleView.setText(user.virtualCellPhone);
                    userHolder.titleView.setText(user.name);
                } else {
                    userHolder.subTitleView.setText(ClipboardUtil.formatMobile(user.mobile));
                    userHolder.subTitleView.setVisibility(View.VISIBLE);
                    if (!TextUtils.isEmpty(user.name) && user.name.length() > 0) {
                        title = user.name.substring(0, 1);
                        userHolder.titleView.setText(title + "**");
                    } else {
                        userHolder.titleView.setText(user.name);
                    }
                }
                userHolder.avatarView.setAvatar(user.orgId, title, uid);
                userHolder.lineView.setVisibility(isSameTypeAsNext(position) ? View.VISIBLE
                        : View.GONE);
                // Both icons are made visible on each bind; the short-number tag image depends on
                // whether a virtual number exists.
                userHolder.authIcon.setVisibility(View.VISIBLE);
                userHolder.shortNumberTag.setVisibility(View.VISIBLE);
                if (TextUtils.isEmpty(user.getVirtualCellPhone())) {
                    userHolder.shortNumberTag.setImageResource(com.belrebex.haxc.R.drawable.tag_not_dh);
                } else {
                    userHolder.shortNumberTag.setImageResource(com.belrebex.haxc.R.drawable.tag_dh);
                }
                break;
            case 3:
                // Invite rows bind nothing that depends on the item.
                ViewHolder viewHolder = (ViewHolder) convertView.getTag();
                break;
            case 4:
                ViewHolder sizeHolder = (ViewHolder) convertView.getTag();
                TextView memberCount = (TextView) sizeHolder.getView(R.id.member_count);
                int size = items.get(position).size;
                // -1 hides the count but keeps its space, since INVISIBLE is used rather than
                // GONE; any other value is formatted into the member_count string.
                if (size == -1) {
                    memberCount.setVisibility(View.INVISIBLE);
                } else {
                    memberCount.setVisibility(View.VISIBLE);
                    memberCount.setText(context.getResources().getString(R.string.member_count, size));
                }
                break;
            default:
                break;
        }

        // Padding is set in both branches because a recycled row may carry the other setting.
        if (rightPadded) {
            convertView.setPadding(0, 0, DensityUtils.dp2px(context, 10.0F), 0);
        } else {
            convertView.setPadding(0, 0, 0, 0);
        }

        return convertView;
    }

    private boolean isSameTypeAsNext(int position) {
        // Returns false for the last row and otherwise compares this row's type with the next;
        // types 1,1,2 give true at position 0 and false at positions 1 and 2.
        if (position == getCount() - 1) {
            return false;
        }
        position = position + 1;
        if (position >= getCount()) {
            return false;
        }
        return getItemViewType(position - 1) == getItemViewType(position);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                         int totalItemCount) {
        // Only a PinnedHeaderListView is updated, with the first visible position; any exception
        // from it is ignored so scrolling goes on.
        if (view instanceof PinnedHeaderListView) {
            try {
                ((PinnedHeaderListView) view).configureHeaderView(firstVisibleItem);
            } catch (Exception e) {
            }
        }
    }

    @Override
    public int getPinnedHeaderState(int position) {
        // Returns 0 out of range and 2 when the position is the last row before the next section
        // starts. Otherwise it returns 1, including in the last section, where
        // getPositionForSection gives -1. With sections starting at 0 and 5, position 4 gives 2.
        if (position < 0 || position >= getCount()) {
            return 0;
        }
        int section = getSectionForPosition(position);
        int nextSectionPosition = getPositionForSection(section + 1);
        if (nextSectionPosition != -1 && position == nextSectionPosition - 1) {
            return 2;
        }
        return 1;
    }

    @Override
    public void configurePinnedHeader(View header, int position, int alpha) {
        String buddy = ((RolodexInfo) getItem(position)).getName();

        try {
            PinyinMatcher.getInitial(buddy);
        } catch (Exception e) {
        }
    }


    @Override
    public Object[] getSections() {
        return sectionTitles.toArray();
    }

    @Override
    public int getPositionForSection(int sectionIndex) {
        // An index outside the known sections gives -1.
        if (sectionIndex < 0 || sectionIndex >= sectionPositions.size()) {
            return -1;
        }
        return sectionPositions.get(sectionIndex);
    }

    @Override
    public int getSectionForPosition(int position) {
        if (position < 0 || position >= getCount()) {
            return -1;
        }
        // A hit returns that section; a miss turns the insertion point p into p - 1, the section
        // that began before this position. With starts [0,5,9], position 7 has insertion point 2
        // and gives section 1; with no sections the result is -1.
        int index = Arrays.binarySearch(sectionPositions.toArray(), position);
        index = index < 0 ? -index - 2 : index;
        return index;
    }

    /**
     * Caches the title view of a type 0 row so rebinding skips findViewById.
     */
    class TitleHolder {
        TextView titleView;

        TitleHolder(View v) {
            titleView = (TextView) v.findViewById(R.id.tv_title);
        }
    }

    /**
     * Caches the divider, name and user count views of a type 1 row.
     */
    class DepartmentHolder {
        View lineView;
        TextView nameView;
        TextView userCountView;

        DepartmentHolder(View v) {
            lineView = v.findViewById(com.belrebex.haxc.R.id.line);
            nameView = (TextView) v.findViewById(R.id.tv_name);
            userCountView = (TextView) v.findViewById(R.id.tv_user_count);
        }
    }

    /**
     * Caches the views of a type 2 user row, found once when the row is inflated.
     */
    class UserHolder {
        View lineView;
        TextView titleView;
        ImageView badgeView;
        TextView subTitleView;
        TextView statusView;
        AvatarImageView avatarView;
        View bidaLayout;
        ImageView authIcon;
        ImageView shortNumberTag;// 虚拟小号标识

        UserHolder(View view) {
            lineView = view.findViewById(com.belrebex.haxc.R.id.line);
            titleView = (TextView) view.findViewById(R.id.tv_title);
            subTitleView = (TextView) view.findViewById(R.id.tv_sub_title);
            statusView = (TextView) view.findViewById(com.belrebex.haxc.R.id.tv_status);
            badgeView = (ImageView) view.findViewById(R.id.img_badge);
            avatarView = (AvatarImageView) view.findViewById(R.id.img_avatar);
            bidaLayout = view.findViewById(R.id.bida_layout);
            shortNumberTag = (ImageView) view.findViewById(com.belrebex.haxc.R.id.short_number_tag);
            authIcon = (ImageView) view.findViewById(com.belrebex.haxc.R.id.icon_rz);
        }
    }

    /**
     * 刷新数据
     */
    public void updateData(List<OrgViewItem> newData, boolean padded) {
        // Strips the invite row before storing, so the caller's list loses that item;
        // notifyDataSetChanged rebinds every row with the new padding flag.
        removeInvitingItem(newData);
        this.items = newData;
        this.rightPadded = padded;
        notifyDataSetChanged();
    }

    public void setMemberCount(int count) {
        // Sets the size only on the last type 4 row; an empty or null list is left alone and
        // nothing is refreshed. A count of -1 hides the number.
        if (CollectionUtils.isNotEmpty(items)) {
            for (int i = items.size() - 1; i >= 0; i--) {
                if (items.get(i).type == 4) {
                    items.get(i).size = count;
                    break;
                }
            }
            notifyDataSetChanged();
        }
    }
}
