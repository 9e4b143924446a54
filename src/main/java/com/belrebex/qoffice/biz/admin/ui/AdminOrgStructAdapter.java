/*
 * Draws a flat mixed list as three kinds of row: department, member and an 8dp spacer, chosen by
 * the runtime class of each element. It does not own the list; it keeps the caller's reference, so
 * the caller refills it and calls notifyDataSetChanged. Department and member rows pass taps to
 * OrgActionListener. A divider is shown only when the next row is of the same kind, which
 * isNextSameType decides.
 */
package com.belrebex.qoffice.biz.admin.ui;

import android.content.Context;
import android.support.v4.widget.Space;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zendarel.util.CollectionUtils;
import com.belrebex.base.core.utils.DensityUtils;
import com.belrebex.base.core.widget.avatar.AvatarImageView;
import com.belrebex.haxc.R;
import com.belrebex.qoffice.biz.contacts.model.BranchVo;
import com.belrebex.qoffice.biz.contacts.model.OrgViewItem;
import com.belrebex.qoffice.biz.contacts.model.UserVo;

import java.util.List;

public class AdminOrgStructAdapter extends RecyclerView.Adapter {
    private List<OrgViewItem> items;
    private OrgActionListener listener;
    private Context context;
    private LayoutInflater inflater;
    /**
     * View type codes returned by getItemViewType and switched on in onCreateViewHolder.
     */
    final int TYPE_DEPARTMENT = 0;
    final int TYPE_USER = 1;
    final int TYPE_OTHER = 2;

    public interface OrgActionListener {
        void onDeptClick(BranchVo departmentVo);

        void onEditClick(long uid);

        void onUserClick(UserVo user);
    }

    /**
     * The listener must also be a Context, or the cast throws ClassCastException. That context is
     * used for inflation and for the spacer's pixel size.
     */
    public AdminOrgStructAdapter(OrgActionListener listener, List items) {
        this.items = items;
        this.listener = listener;
        this.context = (Context) listener;
        this.inflater = LayoutInflater.from(this.context);
    }

    /**
     * Any element that is neither BranchVo nor UserVo, such as the plain Object spacers, becomes
     * TYPE_OTHER.
     */
    @Override
    public int getItemViewType(int position) {
        Object item = items.get(position);
        if (item instanceof BranchVo) {
            return TYPE_DEPARTMENT;
        } else if (item instanceof UserVo) {
            return TYPE_USER;
        } else {
            return TYPE_OTHER;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View convertView;
        switch (viewType) {
            case TYPE_DEPARTMENT:
                convertView = inflater.inflate(R.layout.admin_department_item, parent, false);
                return new DepartmentViewHolder(convertView);
            case TYPE_USER:
                convertView = inflater.inflate(R.layout.admin_user_item, parent, false);
                return new UserViewHolder(convertView);
            case TYPE_OTHER:
            default:
                Space space = new Space(context);
                // The spacer is built in code: full width and 8dp high, converted to pixels for
                // the device.
                space.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dipToPx(context, 8.0F)));
                return new SpaceViewHolder(space);
        }
    }

    /**
     * Spacer rows match neither branch and bind nothing. Listeners are set again on every bind, so
     * a recycled holder always reports the item now at its position.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        final Object item = items.get(position);
        if (item instanceof UserVo) {
            final UserVo user = (UserVo) item;
            UserViewHolder userViewHolder = (UserViewHolder) holder;
            userViewHolder.name.setText(user.name);
            userViewHolder.avatar.setAvatar(user.orgId, user.name, String.valueOf(user.uid));
            // Hides the divider under the last row of a group, so the spacer or the list end
            // follows without a line.
            if (isNextSameType(position)) {
                userViewHolder.line.setVisibility(View.VISIBLE);
            } else {
                userViewHolder.line.setVisibility(View.GONE);
            }
            userViewHolder.itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onUserClick(user);
                    }
                }
            });
            userViewHolder.editTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onEditClick(user.uid);
                    }
                }
            });

        } else if (holder instanceof DepartmentViewHolder) {
            final BranchVo dept = (BranchVo) item;
            DepartmentViewHolder departmentViewHolder = (DepartmentViewHolder) holder;
            departmentViewHolder.name.setText(dept.name);
            departmentViewHolder.count.setText(String.valueOf(dept.userCounts));
            if (isNextSameType(position)) {
                departmentViewHolder.line.setVisibility(View.VISIBLE);
            } else {
                departmentViewHolder.line.setVisibility(View.GONE);
            }

            departmentViewHolder.rootItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onDeptClick(dept);
                    }
                }
            });

        }

    }

    @Override
    public int getItemCount() {
        if (CollectionUtils.isNotEmpty(items)) {
            return items.size();
        } else {
            return 0;
        }
    }


    /**
     * Example with rows [spacer, deptA, deptB, spacer, user1]: deptA is true because deptB
     * follows; deptB is false because a spacer follows; user1 is false because it is the last row.
     */
    private boolean isNextSameType(int currentPosition) {
        // The last row has no next row. This also returns false before any lookup past the end.
        if (currentPosition == getItemCount() - 1) {
            return false;
        }
        int nextPosition = currentPosition + 1;
        if (nextPosition >= getItemCount()) {
            return false;
        }
        return getItemViewType(currentPosition) == getItemViewType(nextPosition);
    }

    class DepartmentViewHolder extends RecyclerView.ViewHolder {
        @BindView(com.belrebex.base.R.id.tv_name)
        TextView name;
        @BindView(com.belrebex.base.R.id.tv_user_count)
        TextView count;
        @BindView(R.id.line)
        View line;
        @BindView(R.id.root_item)
        View rootItem;

        DepartmentViewHolder(View convertView) {
            super(convertView);
            ButterKnife.bind(this, convertView);
        }
    }

    static class UserViewHolder extends RecyclerView.ViewHolder {
        @BindView(com.belrebex.base.R.id.img_avatar)
        AvatarImageView avatar;
        @BindView(R.id.edit_tv)
        TextView editTv;
        @BindView(com.belrebex.base.R.id.tv_title)
        TextView name;
        @BindView(com.belrebex.base.R.id.tv_sub_title)
        TextView tvSubTitle;
        @BindView(R.id.line)
        View line;
        @BindView(R.id.item_layout)
        LinearLayout itemLayout;

        UserViewHolder(View convertView) {
            super(convertView);
            ButterKnife.bind(this, convertView);
        }
    }

    /**
     * Holds the spacer created in onCreateViewHolder. It has no data to bind.
     */
    class SpaceViewHolder extends RecyclerView.ViewHolder {
        Space space;

        SpaceViewHolder(Space space) {
            super(space);
            this.space = space;
        }
    }
}
