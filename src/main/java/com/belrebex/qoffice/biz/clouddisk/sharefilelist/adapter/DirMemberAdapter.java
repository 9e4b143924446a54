/*
 * Feeds a RecyclerView with departments and members, grouped under section title rows, with an
 * optional header row at the top. setData flattens the two input lists into items and pulls the
 * owner out of the member list. getItemCount, getItemViewType and onBindViewHolder then share one
 * rule: when not selecting, and either the mode is not 1 or an owner exists, position 0 is the
 * header and every other position maps to items[position - 1]. In select mode the rows show
 * checkboxes whose state lives in selectedItems and is reported through the listener.
 */
package com.belrebex.qoffice.biz.clouddisk.sharefilelist.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zendarel.account.AccountManager2;
import com.zendarel.util.CollectionUtils;
import com.belrebex.base.core.widget.avatar.AvatarImageView;
import com.belrebex.haxc.R;
import com.belrebex.qoffice.biz.clouddisk.model.VisibleRangeItemVo;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class DirMemberAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private OnMemberActionListener listener;
    /**
     * Passed to the listener as this same set object. Membership relies on VisibleRangeItemVo's
     * equals and hashCode, which decide whether a row shows as checked.
     */
    public Set<VisibleRangeItemVo> selectedItems = new HashSet<>();
    /**
     * Flattened rows: an optional section title followed by departments, then an optional section
     * title followed by non-owner members. The owner is never stored here.
     */
    private List<VisibleRangeItemVo> items = new ArrayList<>();

    // 0 编辑 1 查看
    private int viewMode = 1;
    private boolean selectMode = false;
    private String currentUid;

    /**
     * The member with userType 1, taken out of the member list by setData. When set, it also turns
     * on the header row in view mode 1.
     */
    private VisibleRangeItemVo ownerItem;

    /**
     * Count of department and non-owner member entries from the last setData, excluding title rows
     * and the owner.
     */
    private int listSize = 0;

    public DirMemberAdapter(Context context, int viewMode, OnMemberActionListener listener) {
        this.context = context;
        items.clear();
        this.viewMode = viewMode;
        // Read once at construction; the header uses it to decide whether the owner row shows the
        // change-role controls.
        this.currentUid = AccountManager2.getInstance().getUserId();
        this.listener = listener;
    }

    public int getListSize() {
        return listSize;
    }

    /**
     * Rebuilds items from scratch and does not notify the RecyclerView, so the caller has to
     * refresh it. Example: 2 departments and 3 members, one of them with userType 1, give items
     * [title, d1, d2, title, m1, m2] and listSize 4. If several members have userType 1, the last
     * one becomes the owner. If the only member is the owner, no member title row is added.
     */
    public void setData(ArrayList<VisibleRangeItemVo> deptList, ArrayList<VisibleRangeItemVo> memberList) {
        items.clear();
        ownerItem = null;
        int sizeOfList = 0;
        if (CollectionUtils.isNotEmpty(deptList)) {
            items.add(new VisibleRangeItemVo("部门"));
            items.addAll(deptList);
            sizeOfList += deptList.size();
        }
        List<VisibleRangeItemVo> memberTmpList = new ArrayList<>();
        if (CollectionUtils.isNotEmpty(memberList)) {
             for (VisibleRangeItemVo itemVo : memberList) {
                if (itemVo.userType == 1) {
                    ownerItem = itemVo;
                } else {
                    memberTmpList.add(itemVo);
                }
             }

            if (CollectionUtils.isNotEmpty(memberTmpList)) {
                sizeOfList += memberTmpList.size();
                // The title is inserted after counting, so it is not included in listSize.
                memberTmpList.add(0,new VisibleRangeItemVo("人员"));
                items.addAll(memberTmpList);
            }
           
        }

        listSize = sizeOfList;
    }

    public boolean getSelectMode() {
        return selectMode;
    }

    /**
     * Every call drops the earlier selection, even when the mode does not change. No notify is
     * done, so rows redraw only when the caller refreshes the list.
     */
    public void setSelectMode(boolean mode) {
        this.selectMode = mode;
        selectedItems.clear();
    }

    @Override
    public int getItemViewType(int position) {
        // This condition and the one in getItemCount are exact negations, so positions and the
        // count always agree. Example: viewMode 0, not selecting, and items of size 6 give a count
        // of 7; position 0 returns -1 and position 3 returns items[2].type.
        if ((viewMode != 1 || ownerItem != null) && !selectMode) {
            if (position == 0) {
                return -1;
            } else {
                return items.get(position - 1).type;
            }
        } else {
            return items.get(position).type;
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Type 0 gets a title row and types 1 and 2 get a user row; any other value, including -1
        // from the header slot, falls through to the header layout.
        if (viewType == 0) {
            return new TitleViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_visible_range_title, parent, false));
        } else if(viewType == 1 || viewType == 2){
            return new UserViewHolder(LayoutInflater.from(context).inflate(R.layout.attributes_user_item, parent, false));
        }
        return new AddViewHolder(LayoutInflater.from(context).inflate(R.layout.list_add_header, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The header binds from ownerItem rather than from items, so it ignores position.
        if (holder instanceof AddViewHolder) {
            ((AddViewHolder)holder).bind(ownerItem);
        } else if (holder instanceof TitleViewHolder){
            VisibleRangeItemVo item;
            // Same offset rule as getItemViewType; the two must change together, or every row
            // shifts by one.
            if ((viewMode != 1 || ownerItem != null) && !selectMode) {
                item = items.get(position-1);
            } else {
                item = items.get(position);
            }
            ((TitleViewHolder)holder).titleTv.setText(item.name);
        } else {
            VisibleRangeItemVo item;
            if ((viewMode != 1 || ownerItem != null) && !selectMode) {
                item = items.get(position-1);
            } else {
                item = items.get(position);
            }
            UserViewHolder holder1 = (UserViewHolder) holder;
            // Type 1 rows show the department icon. The avatar is made INVISIBLE rather than GONE,
            // so it still takes up its space.
            if (item.type == 1) {
                holder1.deptIcon.setVisibility(View.VISIBLE);
                holder1.avatar.setVisibility(View.INVISIBLE);
            } else {
                holder1.deptIcon.setVisibility(View.GONE);
                holder1.avatar.setVisibility(View.VISIBLE);
                holder1.avatar.setAvatar(item.name, String.valueOf(item.uid));
            }
            holder1.nametv.setText(item.name);
            if (!selectMode) {
                holder1.checkBox.setVisibility(View.GONE);
                holder.itemView.setOnClickListener(null);
            } else {
                holder1.changeRoleBtn.setVisibility(View.GONE);
                holder1.checkBox.setVisibility(View.VISIBLE);
                // The old listener is removed before setChecked so that a recycled holder does not
                // write this row's state into its previous item's selection.
                holder1.checkBox.setOnCheckedChangeListener(null);
                holder1.checkBox.setChecked(selectedItems.contains(item));
                holder1.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (isChecked) {
                            selectedItems.add(item);
                        } else {
                            selectedItems.remove(item);
                        }
                        if (listener != null) {
                            listener.onCheckedChanged(selectedItems);
                        }
                    }
                });
                holder1.checkBox.setEnabled(true);
                // A row tap flips the checkbox, which then runs the checked listener above, so the
                // selection logic lives in one place.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        holder1.checkBox.setChecked(!selectedItems.contains(item));
                    }
                });
            }

        }

    }

    @Override
    public int getItemCount() {
        // When the header condition holds, empty items still yield the header alone, so view mode
        // 0 with no rows still offers the add control.
        if (CollectionUtils.isEmpty(items)) {
            if (viewMode == 1 && ownerItem == null || selectMode) {
                return 0;
            } else {
                return 1;
            }
        } else {
            if (viewMode == 1 && ownerItem == null || selectMode) {
                return items.size();
            } else {
                return items.size()+1;
            }
        }
    }

    /**
     * Header row at position 0; bind decides which of its parts show, based on viewMode, the owner
     * and selectMode.
     */
    class AddViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.title_tv)
        TextView titleTv;
        @BindView(R.id.add_icon)
        View addIcon;
        @BindView(com.belrebex.base.R.id.add_layout)
        View addLayout;
        @BindView(com.belrebex.base.R.id.img_avatar)
        AvatarImageView avatar;
        @BindView(R.id.name_tv)
        TextView nametv;
        @BindView(R.id.role_tv)
        View roleTv;
        @BindView(R.id.change_role)
        View changeRoleBtn;
        @BindView(R.id.tv_system)
        View sysAdminTv;
        @BindView(R.id.dept_icon)
        View deptIcon;
        @BindView(com.belrebex.base.R.id.check_box)
        CheckBox checkBox;
        @BindView(R.id.create_user_item)
        View createUserItem;

        AddViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        public void bind(VisibleRangeItemVo creator) {
            // Mirrors the count rule and hides the row in the cases where the count leaves it out.
            if ((viewMode == 1 && creator == null) || selectMode) {
                itemView.setVisibility(View.GONE);
                return;
            }
            itemView.setVisibility(View.VISIBLE);
            // Only viewMode 0 shows the add control, whose tap goes to onAddDeptOrUser.
            if (viewMode == 0) {
                addLayout.setVisibility(View.VISIBLE);
                addLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onAddDeptOrUser();
                        }
                    }
                });
            } else {
                addLayout.setVisibility(View.GONE);
            }
            if (creator != null) {
                createUserItem.setVisibility(View.VISIBLE);
                avatar.setAvatar(creator.name, creator.uid);
                nametv.setText(creator.name);
                // The role label and change-role button show only when the owner is the signed-in
                // user. Otherwise both are hidden, so a recycled header does not keep them.
                if (creator.uid.equals(currentUid)) {
                    roleTv.setVisibility(View.VISIBLE);
                    changeRoleBtn.setVisibility(View.VISIBLE);
                    changeRoleBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (listener != null) {
                                listener.onChangeRole();
                            }
                        }
                    });
                } else {
                    roleTv.setVisibility(View.GONE);
                    changeRoleBtn.setVisibility(View.GONE);
                }
            } else {
                createUserItem.setVisibility(View.GONE);
            }
        }
    }

    class TitleViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.title_tv)
        TextView titleTv;
        public TitleViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

    }
    class UserViewHolder extends RecyclerView.ViewHolder {

        @BindView(com.belrebex.base.R.id.img_avatar)
        AvatarImageView avatar;
        @BindView(R.id.name_tv)
        TextView nametv;
        @BindView(R.id.role_tv)
        View roleTv;
        @BindView(R.id.change_role)
        View changeRoleBtn;
        @BindView(R.id.tv_system)
        View sysAdminTv;
        @BindView(R.id.dept_icon)
        View deptIcon;
        @BindView(com.belrebex.base.R.id.check_box)
        CheckBox checkBox;

        public UserViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Callbacks from the rows: the header's add and change-role taps, and each checkbox change
     * along with the whole current selection.
     */
    public interface OnMemberActionListener {
        void onAddDeptOrUser();
        void onChangeRole();
        void onCheckedChanged(Set<VisibleRangeItemVo> newSet);
    }
}
