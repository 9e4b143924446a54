/*
 * Shows a list of ManagerTypeVo entries whose type picks the row: a header, a shortcut group, one
 * of two dividers, or the add-group row. The adapter changes the caller's list in place when a
 * group is deleted or a custom group is added. After such a change, updateHeaderGroup keeps a type
 * 1 header at position 0 exactly while a type 6 group exists, then refreshes every row. New names
 * go through checkName, which the adapter also exposes as its Predicate test. Opening a group
 * opens AddWorkActivity with request code 1001 and reports a row index through IndexCallback.
 */
package com.belrebex.qoffice.biz.work.adapter;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.annimon.stream.function.Predicate;
import com.zendarel.util.CollectionUtils;
import com.zendarel.utils.ToastUtils;
import com.zendarel.link.LinkHandler;
import com.zendarel.message.TrackEvents;
import com.belrebex.base.core.utils.DensityUtils;
import com.belrebex.base.core.utils.DialogUtils;
import com.belrebex.base.core.utils.PreferenceUtils;
import com.belrebex.component.AppContext;
import com.belrebex.haxc.R;
import com.belrebex.qoffice.biz.work.AddWorkActivity;
import com.belrebex.qoffice.biz.work.SelectDepAndUserActivity;
import com.belrebex.qoffice.biz.work.model.HomeCardVo;
import com.belrebex.qoffice.biz.work.model.ManagerTypeVo;
import com.belrebex.qoffice.biz.work.model.Shortcut;
import com.belrebex.qoffice.biz.work.ui.WorkShortcutGroupView;

import java.util.ArrayList;
import java.util.List;

public class ManagerWorkAdapter extends RecyclerView.Adapter implements Predicate<String> {

    private Activity mActivity;
    /**
     * This is the caller's own list, stored by reference, so every add and remove below changes it
     * directly.
     */
    private List<ManagerTypeVo> mManagerTypes;
    private ModifyCallback mModifyCallback;
    private IndexCallback mIndexCallback;

    public ManagerWorkAdapter(Activity activity, List<ManagerTypeVo> managerTypes, ModifyCallback modifyCallback, IndexCallback indexCallback) {
        this.mActivity = activity;
        this.mManagerTypes = managerTypes;
        this.mModifyCallback = modifyCallback;
        this.mIndexCallback = indexCallback;
    }

    //1 标题，2/6 应用分组，3/4 分隔线，其余为添加分组
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        View view;
        if (viewType == 1) {
            view = LayoutInflater.from(mActivity).inflate(R.layout.item_work_admin_header, parent, false);
            holder = new HeaderHolder(view);
        } else if (viewType == 2 || viewType == 6) {
            view = LayoutInflater.from(mActivity).inflate(R.layout.item_work_shortcut_groupt, parent, false);
            holder = new ShortcutViewHolder(view);
        } else if (viewType == 3) {
            view = LayoutInflater.from(mActivity).inflate(R.layout.item_work_admin_divider_1, parent, false);
            holder = new RecyclerView.ViewHolder(view) {
            };
        } else if (viewType == 4) {
            view = LayoutInflater.from(mActivity).inflate(R.layout.item_work_admin_divider_2, parent, false);
            holder = new RecyclerView.ViewHolder(view) {
            };
        } else {
            view = LayoutInflater.from(mActivity).inflate(R.layout.item_work_admin_add, parent, false);
            holder = new AddCustomHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Only header and shortcut group rows take data, while divider and add-group rows stay
        // static. A header entry's data must be its title String.
        if (holder instanceof HeaderHolder) {
            ((HeaderHolder) holder).bind((String) mManagerTypes.get(position).getData());
        } else if (holder instanceof ShortcutViewHolder) {
            ((ShortcutViewHolder) holder).bind(mManagerTypes.get(position));
        }
    }

    @Override
    public int getItemCount() {
        return CollectionUtils.isEmpty(mManagerTypes) ? 0 : mManagerTypes.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The stored type is returned unchanged, so the list alone decides which layout
        // onCreateViewHolder inflates.
        return mManagerTypes.get(position).getType();
    }

    class HeaderHolder extends RecyclerView.ViewHolder {

        @BindView(com.belrebex.base.R.id.tv_name)
        TextView mTvName;

        public HeaderHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void bind(String headerTitle) {
            mTvName.setText(headerTitle);
        }

    }

    class ShortcutViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.work_shortcut_group_view)
        WorkShortcutGroupView workShortcutGroupView;

        private ShortcutViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // Listeners are wired once per holder and read the entry from the item view's tag,
            // which bind sets. A recycled holder therefore acts on the entry it currently shows.
            workShortcutGroupView.setOnDeleteClickListener(view -> onDeleteClick(itemView, view));
            workShortcutGroupView.setOnAddClickListener(view -> onAddClick(itemView, view));
            // Name edits inside the group view are checked by this adapter's test, which is
            // checkName.
            workShortcutGroupView.setEditNameRule(ManagerWorkAdapter.this);
            workShortcutGroupView.setOnVisibleClickListener(view -> onVisibleClick(view));
            workShortcutGroupView.setOnItemDeleteListener(view -> onItemDeleteClick(view));
        }

        private void onDeleteClick(View itemView, View v) {
            ManagerTypeVo managerTypeVo = (ManagerTypeVo) itemView.getTag();
            // Removes by equality rather than by position. updateHeaderGroup then drops the header
            // if this was the last type 6 group, and refreshes the list.
            mManagerTypes.remove(managerTypeVo);
            updateHeaderGroup();
        }

        private void onAddClick(View itemView, View v) {
            ManagerTypeVo managerTypeVo = (ManagerTypeVo) itemView.getTag();
            AddWorkActivity.startForResult(mActivity, (HomeCardVo) managerTypeVo.getData(), 1001);
            if (mIndexCallback != null) {
                // Passes this row's current position to the caller along with the 1001 request.
                mIndexCallback.atIndex(getAdapterPosition());
            }
        }

        private void onVisibleClick(View v) {
            // The clicked child carries its Shortcut as its tag. That Shortcut goes to
            // SelectDepAndUserActivity under request code 1003, and the click is tracked.
            Shortcut shortcut = (Shortcut) v.getTag();
            SelectDepAndUserActivity.start(mActivity, shortcut, 1003);
            LinkHandler.sendMessage(TrackEvents.WORK_SHORTCUT_VISIBLE_CLICK);
        }

        /**
         * Deleting one shortcut inside a group only notifies ModifyCallback, and this list is left
         * unchanged.
         */
        private void onItemDeleteClick(View v) {
            if (mModifyCallback != null) {
                mModifyCallback.modify();
            }
        }

        private void bind(ManagerTypeVo<HomeCardVo> managerTypeVo) {
            itemView.setTag(managerTypeVo);
            HomeCardVo homeCardVo = managerTypeVo.getData();
            // Type 23 is the card type addGroup gives to new groups, so only those cards get touch
            // enabled.
            if (homeCardVo.getType() == 23) {
                //自定义分组才启用触摸
                workShortcutGroupView.setEnableTouch();
            } else {
                workShortcutGroupView.setUnableTouch();
            }

            workShortcutGroupView.setData(homeCardVo);
        }
    }

    class AddCustomHolder extends RecyclerView.ViewHolder {

        public AddCustomHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @OnClick(R.id.ll_add_custom_group)
        void addCustomGroup(View v) {
            //第一次添加，弹窗提示，之后直接弹出设置窗口
            boolean isFirstAdd = PreferenceUtils.getCache().getBooleanOrDefault("first_add_custom", true);
            // The flag is cleared as soon as the notice is shown, so later clicks go straight to
            // the name dialog. The notice's callback opens that dialog.
            if (isFirstAdd) {
                PreferenceUtils.getCache().putBoolean("first_add_custom", false);
                DialogUtils.showTitledTextDialog(mActivity
                        , "提示"
                        , "添加的应用分组将会在员工的\"常用工具\"下方展示"
                        , "我知道了"
                        , false
                        , this::addGroupAtCurrentPosition);
            } else {
                showAddGroupDialog(getAdapterPosition());
            }
        }

        private void addGroupAtCurrentPosition() {
            // The position is read when the callback runs, not when the row was clicked.
            showAddGroupDialog(getAdapterPosition());
        }
    }

    @Override
    public boolean test(String s) {
        return checkName(s);
    }

    private boolean isNameRepeated(String name) {
        // Only group rows of type 2 and 6 are compared, using an exact, case-sensitive match. For
        // example, an existing group named Sales makes Sales a repeat but not sales.
        for (ManagerTypeVo<?> managerTypeVo : mManagerTypes) {
            if (managerTypeVo.getType() == 6
                    || managerTypeVo.getType() == 2) {
                HomeCardVo vo = (HomeCardVo) managerTypeVo.getData();
                if (name.equals(vo.getName())) {
                    return true;
                }
            }
        }

        return false;
    }

    public boolean checkName(String name) {
        //规则检测
        if (!DensityUtils.isLegalName(name)) {
            ToastUtils.show(mActivity, AppContext.getInstance().getString(com.belrebex.base.R.string.name_legal_rule));
            return false;
        }

        //是否重复
        if (isNameRepeated(name)) {
            ToastUtils.show(mActivity, AppContext.getInstance().getString(R.string.work_manager_name_repeat));
            return false;
        }

        return true;
    }

    private void showAddGroupDialog(int index) {
        String title = mActivity.getString(R.string.work_manager_input_group_title);
        // The index is the add row's position when the dialog opens. It is passed on unchanged,
        // even though later inserts may shift rows. The adapter itself is passed as the filter.
        DialogUtils.showInputDialogWithFilter(mActivity
                , title
                , ""
                , mActivity.getString(R.string.work_manager_input_group_title_hint)
                , mActivity.getString(R.string.work_manager_input_group_title)
                , 10
                , this
                , name -> addGroup(index, name)
                , ""
                , "仅支持包含数字，字母，中文");
    }

    private void addGroup(int index, String name) {
        // Each new group is a type 23 card with an empty shortcut list, wrapped in a type 6 entry.
        HomeCardVo homeCardVo = new HomeCardVo();
        homeCardVo.setType(23);
        homeCardVo.setName(name);
        homeCardVo.setShortCuts(new ArrayList<>());
        ManagerTypeVo<HomeCardVo> typeVo = new ManagerTypeVo<>(6, homeCardVo);
        //是否已有自定义分组
        boolean isFound = false;
        // The new group is inserted just before the first type 4 divider, and a type 3 divider is
        // placed ahead of it if a type 6 group came earlier. For example, [1, 6 A, 4, add] becomes
        // [1, 6 A, 3, 6 new, 4, add]. If there is no type 4 entry, nothing is inserted.
        for (int i = 0; i < mManagerTypes.size(); i++) {
            if (mManagerTypes.get(i).getType() == 6) {
                isFound = true;
            }
            if (mManagerTypes.get(i).getType() == 4) {
                if (isFound) {
                    mManagerTypes.add(i, new ManagerTypeVo(3));
                    mManagerTypes.add(i + 1, typeVo);
                } else {
                    mManagerTypes.add(i, typeVo);
                }
                updateHeaderGroup();
                break;
            }
        }

        // AddWorkActivity opens for the new card whether or not it was inserted.
        AddWorkActivity.startForResult(mActivity, (HomeCardVo) typeVo.getData(), 1001);
        if (mIndexCallback != null) {
            mIndexCallback.atIndex(index);
        }
    }

    private void updateHeaderGroup() {
        boolean isFound = false;
        for (ManagerTypeVo<?> managerTypeVo : mManagerTypes) {
            if (managerTypeVo.getType() == 6) {
                isFound = true;
                break;
            }
        }

        // Requires a non-empty list, since entry 0 is read. The header is only ever checked and
        // placed at position 0.
        int position = 0;
        int type = mManagerTypes.get(position).getType();
        if (isFound) {
            if (type != 1) {
                mManagerTypes.add(position, new ManagerTypeVo(1, "自定义分组"));
            }
        } else {
            if (type == 1) {
                mManagerTypes.remove(position);
            }
        }

        // A full refresh is used because inserts and removals may have shifted every later row.
        notifyDataSetChanged();
    }

    /**
     * Called when a shortcut inside a group is deleted.
     */
    public interface ModifyCallback {
        void modify();
    }

    /**
     * Receives the adapter position tied to a pending AddWorkActivity request.
     */
    public interface IndexCallback {
        void atIndex(int index);
    }
}
