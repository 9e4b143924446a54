/*
 * Lists departments and users in a RecyclerView, each non-empty group under its own heading row.
 * It can add a leading "add" row and has a checkbox selection mode. setItems flattens both lists
 * into items, with a heading item before each group. mode and editable together decide whether
 * position 0 is the add row, and getItemViewType, onBindViewHolder and getItemCount all apply the
 * same one-row shift. In edit mode, checkbox changes update selectedItems and are reported to the
 * listener, while a tap on the add row calls onAddDeptOrUser.
 */
package com.belrebex.qoffice.biz.clouddisk.index.adapter;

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

public class VisibleRangeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final static int TITLE_TYPE = 0;
    private final static int USER_TYPE = 1;
    /**
     * onCreateViewHolder builds an AddViewHolder for any view type other than 0, 1 and 2, and this
     * value is one of those.
     */
    public final static int ADD_TYPE = -1;
    private List<VisibleRangeItemVo> items = new ArrayList<>();
    /**
     * Emptied whenever setEditable is called, and passed as the same set object to the listener on
     * every change.
     */
    public Set<VisibleRangeItemVo> selectedItems = new HashSet<>();
    private Context context;
    private String currentUid;
    /**
     * With 0 and not editing, position 0 is the add row and every item moves down one position;
     * with 1 there is no add row.
     */
    private int mode = 1;
    private boolean editable = false;
    /**
     * Counts departments plus users, not the heading rows. For example, 2 departments and 3 users
     * give 7 items but a userCount of 5.
     */
    private int userCount =0;

    private SelectionListener listener;

    public VisibleRangeAdapter(Context context, ArrayList<VisibleRangeItemVo> depts, ArrayList<VisibleRangeItemVo> users,
                               int mode, SelectionListener listener) {
        this.context = context;
        items.clear();
        setItems(depts, users);
        this.mode = mode;
        // Reads the signed-in user's id once, when the adapter is built.
        this.currentUid = AccountManager2.getInstance().getUserId();
        this.listener = listener;
    }

    public int getUserCount() {
        return userCount;
    }

    public void setItems(ArrayList<VisibleRangeItemVo> depts, ArrayList<VisibleRangeItemVo> users) {
        // Neither this method nor setEditable calls a notify method, so the visible rows change
        // only after the caller notifies the adapter.
        items.clear();

        int count = 0;

        if (CollectionUtils.isNotEmpty(depts)) {
            items.add(new VisibleRangeItemVo("部门"));
            items.addAll(depts);
            // A plain assignment works here because departments are counted first; the users are
            // then added on top.
            count = depts.size();
        }
        if (CollectionUtils.isNotEmpty(users)) {
            items.add(new VisibleRangeItemVo("人员"));
            items.addAll(users);
            count += users.size();
        }

        userCount =  count;
    }



    public boolean isEditable() {
        return editable;
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
        // Turning edit mode on or off always starts from an empty selection.
        selectedItems.clear();
    }

    @Override
    public int getItemViewType(int position) {
        // In mode 0 (not editing) the first row is the "add" row, shifting items by one
        if (!editable && mode == 0 && position == 0) {
            return ADD_TYPE;
        }
        // Example: mode 0, not editing, items are [heading, d1, heading, u1], so there are 5 rows;
        // position 0 is the add row and position 3 maps to items[2], the second heading.
        if (mode == 1 || editable) {
            return items.get(position).type;
        } else {
            return items.get(position - 1).type;
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The heading row is inflated with the parent's context; the user and add rows use the
        // adapter's context.
        if(viewType==TITLE_TYPE) {
            return new TitleViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_visible_range_title, parent, false));
        } else if (viewType == USER_TYPE || viewType==2) {
            return new UserViewHolder(LayoutInflater.from(context).inflate(R.layout.attributes_user_item, parent, false));
        } else {
            return new AddViewHolder(LayoutInflater.from(context).inflate(R.layout.list_add_tag_header, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Dispatches on the holder's class rather than its position; the item index then gets the
        // same one-row shift that getItemViewType uses.
        if (holder instanceof AddViewHolder) {
            ((AddViewHolder) holder).bind();
        } else if (holder instanceof TitleViewHolder){
            VisibleRangeItemVo item = null;
            if (mode == 1 || editable) {
                item = items.get(position);
            } else {
                item = items.get(position - 1);
            }
            ((TitleViewHolder) holder).titleTv.setText(item.name);
        } else {
            final VisibleRangeItemVo item;
            if (mode == 1 || editable) {
                item = items.get(position);
            } else {
                item = items.get(position - 1);
            }
            final UserViewHolder userHolder = (UserViewHolder) holder;
            // A type 1 item shows the dept icon and makes the avatar INVISIBLE, so it keeps its
            // space. Any other type shows the avatar, keyed by name and uid.
            if (item.type == 1) {
                userHolder.deptIcon.setVisibility(View.VISIBLE);
                userHolder.avatar.setVisibility(View.INVISIBLE);
            } else {
                userHolder.deptIcon.setVisibility(View.GONE);
                userHolder.avatar.setVisibility(View.VISIBLE);
                userHolder.avatar.setAvatar(item.name, String.valueOf(item.uid));
            }
            userHolder.nametv.setText(item.name);

            if (!editable) {
                userHolder.checkBox.setVisibility(View.GONE);
                // Clears a click listener that a recycled row may still hold from edit mode.
                holder.itemView.setOnClickListener(null);
            } else {
                userHolder.changeRoleBtn.setVisibility(View.GONE);
                userHolder.checkBox.setVisibility(View.VISIBLE);
                // The old listener is removed before setChecked. Otherwise, restoring the state of
                // a recycled row would fire the previous item's listener and change selectedItems
                // for the wrong item.
                userHolder.checkBox.setOnCheckedChangeListener(null);
                userHolder.checkBox.setChecked(selectedItems.contains(item));

                userHolder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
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
                userHolder.checkBox.setEnabled(true);
                // A tap on the row only flips the checkbox, so the selection still changes in one
                // place, the checkbox listener, which also notifies the listener.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        userHolder.checkBox.setChecked(!selectedItems.contains(item));
                    }
                });

            }
        }
    }

    @Override
    public int getItemCount() {
        // Edit mode never shows the add row, whatever the mode.
        if (editable) {
            if (CollectionUtils.isEmpty(items)) {
                return 0;
            } else {
                return items.size();
            }

        } else {
            if (CollectionUtils.isEmpty(items)) {
                // In mode 0 with no items, the list still shows the single add row, so the count
                // is 1 rather than 0.
                if (mode == 0) {
                    return 1;
                } else {
                    return 0;
                }
            } else {
                if (mode == 0) {
                    return items.size() + 1;
                } else {
                    return items.size();
                }
            }
        }
    }

    /**
     * Callbacks from the adapter to its host. onCheckedChanged receives the adapter's own live
     * selectedItems set after each change.
     */
    public interface SelectionListener {

        void onCheckedChanged(Set<VisibleRangeItemVo> selectedItems);

        void onAddDeptOrUser();
    }

    class AddViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.title_tv)
        TextView titleTv;
        @BindView(com.belrebex.base.R.id.check_box)
        CheckBox checkBox;
        @BindView(R.id.add_icon)
        View addIcon;

        AddViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        /**
         * The add row shares a layout that has a checkbox, so the checkbox is hidden and
         * unchecked, with its listener removed first so no stale callback fires.
         */
        public void bind() {
            addIcon.setVisibility(View.VISIBLE);
            checkBox.setVisibility(View.GONE);
            checkBox.setOnCheckedChangeListener(null);
            checkBox.setChecked(false);
            titleTv.setText(com.belrebex.base.R.string.add);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onAddDeptOrUser();
                    }
                }
            });

        }
    }

    /**
     * Row holder for both department and user items; onBindViewHolder decides which of its views
     * are visible.
     */
    class UserViewHolder extends RecyclerView.ViewHolder {

        @BindView(com.belrebex.base.R.id.img_avatar)
        AvatarImageView avatar;
        @BindView(R.id.name_tv)
        TextView nametv;
        @BindView(R.id.role_tv)
        View roleTv;
        @BindView(R.id.tv_system)
        View sysAdminTv;
        @BindView(R.id.change_role)
        View changeRoleBtn;
        @BindView(R.id.dept_icon)
        View deptIcon;
        @BindView(com.belrebex.base.R.id.check_box)
        CheckBox checkBox;

        public UserViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

    }

    /**
     * Holder for a group heading row; only its title text is set.
     */
    class TitleViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.title_tv)
        TextView titleTv;

        public TitleViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

    }
}
