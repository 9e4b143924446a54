/*
 * Shows chat groups in a RecyclerView as one flat list of GroupItem rows: a create row, the org
 * section title and its group rows, then the other section title and its group rows. setGroups
 * rebuilds that list from two group lists and the two expanded flags. A title row's click flips
 * its flag; updateSection then inserts or removes only that section's rows and sends range
 * notifications, and animateExpandIcon turns the arrow. getItemViewType maps both group row types
 * to view type 1 so they share NormalViewHolder. While the list is empty, getItemCount reports one
 * row of view type 0, shown as EmptyViewHolder.
 */
package com.belrebex.qoffice.biz.main.contacts.adapter;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zendarel.util.CollectionUtils;
import com.zendarel.link.LinkHandler;
import com.zendarel.message.TrackEvents;
import com.belrebex.base.core.widget.fonticon.FontIcon;
import com.belrebex.core.widget.avatar.GroupAvatarItemView;
import com.belrebex.haxc.R;
import com.belrebex.qoffice.biz.contacts.SelectPersonActivity;
import com.belrebex.qoffice.biz.im.ChatDetailActivity;
import com.belrebex.qoffice.biz.im.model.GroupVo;
import com.belrebex.qoffice.biz.main.contacts.model.GroupItem;

import java.util.ArrayList;
import java.util.List;

public class MGroupAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Row type codes. CREATE, ORG_TITLE and OTHER_TITLE also serve as view types in
     * onCreateViewHolder, so none of them may be 0 or 1, which mark the empty row and the group
     * rows.
     */
    private static final int CREATE = 11;
    private static final int ORG_GROUP = 22;
    private static final int ORG_TITLE = 33;
    private static final int OTHER_GROUP = 44;
    private static final int OTHER_TITLE = 55;

    private Context context;
    /**
     * Flat row list that adapter positions index into. It stays empty, and the empty row shows,
     * until setGroups is called.
     */
    private List<GroupItem> items = new ArrayList<>();
    private List<GroupVo> orgGroups = new ArrayList<>();
    private List<GroupVo> otherGroups = new ArrayList<>();
    /**
     * The org section starts collapsed and the other section starts expanded. setGroups and the
     * title rows read these flags.
     */
    private boolean orgExpanded = false;
    private boolean otherExpanded = true;
    private boolean showMemberCount;

    public MGroupAdapter(Context context) {
        this.context = context;
    }

    /**
     * Row order is fixed: index 0 is create, index 1 is the org title, then org rows if expanded,
     * then the other title, then other rows if expanded. Title rows are added even for empty
     * lists, with size 0. Example: 2 org and 3 other groups with org collapsed give [CREATE,
     * ORG_TITLE(2), OTHER_TITLE(3), OTHER_GROUP x3], six rows.
     */
    public void setGroups(List<GroupVo> orgGroups, List<GroupVo> otherGroups) {
        this.orgGroups = orgGroups;
        this.otherGroups = otherGroups;

        items.clear();
        items.add(new GroupItem(CREATE));

        GroupItem orgVo = new GroupItem(ORG_TITLE);
        if (!CollectionUtils.isEmpty(orgGroups)) {
            orgVo.size = orgGroups.size();
            items.add(orgVo);

            if (orgExpanded) {
                for (GroupVo groupVo : orgGroups) {
                    GroupItem item = new GroupItem(ORG_GROUP);
                    item.groupVo = groupVo;
                    items.add(item);
                }
            }
        } else {
            orgVo.size = 0;
            items.add(orgVo);
        }

        GroupItem otherVo = new GroupItem(OTHER_TITLE);
        if (!CollectionUtils.isEmpty(otherGroups)) {
            otherVo.size = otherGroups.size();
            items.add(otherVo);

            if (otherExpanded) {
                for (GroupVo groupVo : otherGroups) {
                    GroupItem item = new GroupItem(OTHER_GROUP);
                    item.groupVo = groupVo;
                    items.add(item);
                }
            }
        } else {
            otherVo.size = 0;
            items.add(otherVo);
        }

        notifyDataSetChanged();
    }

    /**
     * Called after the flag was flipped, so expanded is the new state. Collapsing removes every
     * row of itemType. Expanding assumes the section's rows are absent and adds one row per group
     * from the stored lists. Positions rely on the layout setGroups builds: org rows always start
     * at 2, below create and the org title, and other rows sit after the other title at the end.
     */
    private void updateSection(List<GroupVo> groups, boolean expanded, int titleType, int itemType) {
        if (!expanded) {

            // Holds the index of the other section's title, found by scanning. It is read before
            // removal, which leaves that index unchanged because the other rows follow the title.
            int orgTitlePosition = 0;
            for (int i = 0; i < items.size(); i++) {
                GroupItem item = items.get(i);
                if (item.type == OTHER_TITLE) {
                    orgTitlePosition = i;
                }
            }

            List<GroupItem> groupItems = new ArrayList<>();
            for (GroupItem item : items) {
                if (item.type == itemType) {
                    groupItems.add(item);
                }
            }

            if (CollectionUtils.isNotEmpty(groupItems)) {
                items.removeAll(groupItems);
                if (itemType == ORG_GROUP) {
                    // Example: collapsing 3 org rows at positions 2 to 4 reports
                    // notifyItemRangeRemoved(2, 3).
                    notifyItemRangeRemoved(2, groupItems.size());
                } else {
                    notifyItemRangeRemoved(orgTitlePosition + 1, groupItems.size());
                }
            }

        } else {//展开
            if (itemType == ORG_GROUP) {
                if (CollectionUtils.isNotEmpty(orgGroups)) {
                    int index = 2;
                    for (GroupVo groupVo : orgGroups) {
                        GroupItem item = new GroupItem(ORG_GROUP);
                        item.groupVo = groupVo;
                        // Rows are inserted in order starting at index 2, directly below the org title.
                        items.add(index++, item);
                    }

                    notifyItemRangeInserted(2, orgGroups.size());
                }
            } else {
                if (CollectionUtils.isNotEmpty(otherGroups)) {
                    int orgTitlePosition = 0;
                    for (int i = 0; i < items.size(); i++) {
                        GroupItem item = items.get(i);
                        if (item.type == OTHER_TITLE) {
                            orgTitlePosition = i;
                        }
                    }

                    // Other rows are the last section, so appending them to the end places them
                    // right after the title. For example, a title at 2 with 3 groups gives rows 3
                    // to 5 and notifyItemRangeInserted(3, 3).
                    for (int i = 0; i < otherGroups.size(); i++) {
                        GroupVo groupVo = otherGroups.get(i);
                        GroupItem item = new GroupItem(OTHER_GROUP);
                        item.groupVo = groupVo;
                        items.add(item);
                    }

                    notifyItemRangeInserted(orgTitlePosition + 1, otherGroups.size());
                }
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // With no rows, position 0 is the placeholder reported by getItemCount and maps to view
        // type 0.
        if (items == null || items.size() == 0) {
            return 0;
        }

        GroupItem item = items.get(position);

        return item.type == ORG_GROUP || item.type == OTHER_GROUP ? 1 : item.type;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Case labels repeat CREATE, ORG_TITLE and OTHER_TITLE. View type 1 falls to default and
        // gets NormalViewHolder.
        switch (viewType) {
            case 0:
                return new EmptyViewHolder(LayoutInflater.from(context).inflate(com.belrebex.base.R.layout.mygroup_empty, parent, false));

            case 11:
                return new AddViewHolder(LayoutInflater.from(context).inflate(R.layout.item_group_title_add, parent, false));

            case 33:
                return new OrgTitleViewHolder(LayoutInflater.from(context).inflate(R.layout.item_org_group_title, parent, false));

            case 55:
                return new OtherTitleViewHolder(LayoutInflater.from(context).inflate(R.layout.item_other_group_title, parent, false));

            default:
                return new NormalViewHolder(LayoutInflater.from(context).inflate(R.layout.my_group_item, parent, false));
        }

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The empty row has no backing item, so it must return before items.get, which would throw
        // on the empty list.
        if (holder instanceof EmptyViewHolder) {
            return;
        }
        GroupItem item = items.get(position);

        if (item.type == CREATE) {
            holder.itemView.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    LinkHandler.sendMessage(TrackEvents.iE);
                    SelectPersonActivity.startWithCount(context, 8, 1000, 369);
                }
            });
            return;
        }

        if (item.type == ORG_TITLE) {
            final OrgTitleViewHolder orgHolder = (OrgTitleViewHolder) holder;
            orgHolder.btn1.setRotation(orgExpanded ? 90 : 0);
            orgHolder.tvOrgSize.setText(String.valueOf(item.size));

            holder.itemView.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    // The flag must flip before updateSection, which treats the value it receives
                    // as the new state.
                    orgExpanded = !orgExpanded;

                    updateSection(orgGroups, orgExpanded, ORG_TITLE, ORG_GROUP);

                    animateExpandIcon(orgHolder.btn1, holder.itemView, orgExpanded);
                }
            });

        } else if (item.type == OTHER_TITLE) {
            final OtherTitleViewHolder otherHolder = (OtherTitleViewHolder) holder;

            if (otherExpanded) {
                // With a single value, ObjectAnimator starts from the icon's current rotation, so
                // a rebound holder turns to 90 or 0 rather than jumping.
                ObjectAnimator animator = ObjectAnimator.ofFloat(otherHolder.btn2, "rotation", 90);
                animator.start();
            } else {
                ObjectAnimator animator = ObjectAnimator.ofFloat(otherHolder.btn2, "rotation", 0);
                animator.start();
            }

            otherHolder.tvSize.setText(String.valueOf(item.size));

            holder.itemView.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    otherExpanded = !otherExpanded;

                    updateSection(otherGroups, otherExpanded, OTHER_TITLE, OTHER_GROUP);

                    animateExpandIcon(otherHolder.btn2, holder.itemView, otherExpanded);
                }
            });

        } else {

            final GroupVo groupVo = item.groupVo;
            if (holder instanceof NormalViewHolder) {
                NormalViewHolder avatatHolder = (NormalViewHolder) holder;
                // Reset to dark first because holders are reused. Only department groups that are
                // not type 1 or 3 switch to the vip color.
                avatatHolder.name.setTextColor(ContextCompat.getColor(context, R.color.c_dark));

                avatatHolder.groupAvatarItemView.setAvatar(groupVo);

                if (groupVo.type == 1 || groupVo.type == 3) {
                    avatatHolder.name.setTextColor(ContextCompat.getColor(context, R.color.c_dark));
                } else if (groupVo.isDepartmentGroup()) {
                    avatatHolder.name.setTextColor(ContextCompat.getColor(context, R.color.c_vip));
                }
            }

            // Group rows always get NormalViewHolder, a CommonViewHolder subclass, so this cast
            // holds.
            CommonViewHolder commonHolder = (CommonViewHolder) holder;

            String title = groupVo.name;
            // Secure groups get the security_pre string placed before the name.
            if (groupVo.isSecurit()) {
                title = context.getResources().getString(com.belrebex.base.R.string.security_pre) + groupVo.name;
            }
            commonHolder.name.setText(title);

            if (showMemberCount) {
                commonHolder.count.setText(String.valueOf(groupVo.memberCount));
            } else {
                commonHolder.count.setVisibility(View.GONE);
            }
            commonHolder.itemView.setTag(position);

            holder.itemView.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    // Both group row types send the same tracking event and open the chat screen
                    // with the group's cid as a string. Other row types never reach this listener.
                    if (item.type == ORG_GROUP) {
                        LinkHandler.sendMessage(TrackEvents.dS);
                        ChatDetailActivity.startWithType(context, String.valueOf(groupVo.cid), 2);
                    } else {
                        if (item.type == OTHER_GROUP) {
                            LinkHandler.sendMessage(TrackEvents.dS);
                            ChatDetailActivity.startWithType(context, String.valueOf(groupVo.cid), 2);
                        }
                    }
                }
            });
        }
    }

    /**
     * Turns the arrow from 0 to 90 degrees on expand and back on collapse over 200 ms. target
     * stays unclickable until the animation ends, so a second tap cannot toggle the section during
     * the rotation.
     */
    private void animateExpandIcon(View v, final View target, boolean groupExpanded) {
        target.setClickable(false);
        ObjectAnimator animator;
        if (groupExpanded) {
            animator = ObjectAnimator.ofFloat(v, "rotation", 0, 90);
        } else {
            animator = ObjectAnimator.ofFloat(v, "rotation", 90, 0);
        }

        animator.setDuration(200);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                target.setClickable(true);
                super.onAnimationEnd(animation);
            }
        });
        animator.start();
    }

    @Override
    public int getItemCount() {

        int size = items == null ? 0 : items.size();

        // An empty list still reports one row so the empty view appears. After setGroups there are
        // at least three rows: create and both titles.
        return (size <= 0 ? 1 : size);
    }

    /**
     * Holds the create row; ButterKnife.bind fills createItem through its matching binding class.
     */
    static class AddViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.create_item)
        LinearLayout createItem;

        AddViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }


    /**
     * Other section title; its btn2 arrow and tvSize count are set in onBindViewHolder.
     */
    class OtherTitleViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.btn_2)
        FontIcon btn2;
        @BindView(R.id.tv_size)
        TextView tvSize;
        @BindView(R.id.other_group_item)
        LinearLayout otherGroupItem;

        OtherTitleViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }


    /**
     * Org section title; btn1 is the arrow and tvOrgSize shows the org group count.
     */
    class OrgTitleViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.btn_1)
        FontIcon btn1;
        @BindView(R.id.tv_org_size)
        TextView tvOrgSize;
        @BindView(R.id.org_group_item)
        LinearLayout orgGroupItem;

        OrgTitleViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Shared fields of group rows: the name, member count and icon text views.
     */
    static class CommonViewHolder extends RecyclerView.ViewHolder {
        @BindView(com.belrebex.base.R.id.group_item_name)
        TextView name;
        @BindView(com.belrebex.base.R.id.group_item_count)
        TextView count;
        @BindView(R.id.group_item_icon)
        TextView departmentIcon;

        CommonViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * There is no bind call here: the parent constructor's ButterKnife.bind(this, itemView) runs
     * with a NormalViewHolder, so the NormalViewHolder binding is used. That binding fills both
     * the inherited fields and the avatar.
     */
    static class NormalViewHolder extends CommonViewHolder {

        @BindView(com.belrebex.base.R.id.group_avatar)
        GroupAvatarItemView groupAvatarItemView;

        NormalViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Wraps the mygroup_empty layout; nothing is bound, and onBindViewHolder skips it.
     */
    static class EmptyViewHolder extends RecyclerView.ViewHolder {

        EmptyViewHolder(View itemView) {
            super(itemView);
        }
    }
}
