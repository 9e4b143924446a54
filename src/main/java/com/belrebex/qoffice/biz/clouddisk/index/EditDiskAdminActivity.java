/*
 * Shows and edits the administrator list of a cloud-disk directory. The caller passes a list of
 * ShareGroupUserVo, and the screen keeps two lists: users, which the RecyclerView displays, and
 * originalUsers, the committed state that finish hands back. In browse mode an optional add row
 * opens a person picker, and each picked person becomes a type-1 admin through addUsers. In edit
 * mode type-0 entries are hidden and rows get checkboxes that fill selectedUids; confirming
 * deletion goes through removeUsers. When dirId is -1, addUsers and removeUsers change only the
 * local lists; otherwise they call CloudDiskApi first and update both lists on success.
 */
package com.belrebex.qoffice.biz.clouddisk.index;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zendarel.account.AccountManager2;
import com.zendarel.chat.ErrorHandler;
import com.zendarel.clouddisk.CloudDiskApi;
import com.zendarel.clouddisk.CloudDiskManagerImpl;
import com.zendarel.util.CollectionUtils;
import com.belrebex.base.R;
import com.belrebex.base.core.utils.RxSchedulers;
import com.belrebex.base.core.widget.TitleTopBar;
import com.belrebex.base.core.widget.avatar.AvatarImageView;
import com.belrebex.base.core.widget.dialog.ConfirmDialog;
import com.belrebex.base.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.qoffice.IntentWrapper;
import com.belrebex.qoffice.biz.clouddisk.model.ShareGroupUserVo;
import com.belrebex.qoffice.biz.contacts.SelectPersonActivity;
import com.belrebex.qoffice.biz.contacts.model.UserVo;

import io.reactivex.observers.DisposableCompletableObserver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 云盘编辑管理员列表
 *
 */
public class EditDiskAdminActivity extends SwipeBackActivity {
    @BindView(R.id.add_btn)
    TextView addBtn;
    @BindView(com.belrebex.haxc.R.id.del_btn)
    TextView delBtn;
    @BindView(R.id.list_view)
    RecyclerView listView;
    @BindView(com.belrebex.haxc.R.id.top_bar_layout)
    TitleTopBar titleTopBar;

    private UserAdapter userAdapter;

    private CloudDiskApi userService;

    private long currentUid;

    private long orgId;
    /**
     * Passed to the person picker that the add row starts.
     */
    private int maxSelectCount = 10;
    /**
     * A value of -1 means no server directory, so adding and removing only touch the local lists.
     */
    private long dirId;
    private ConfirmDialog confirmDialog;
    private boolean canEdit = false;

    /**
     * users is the displayed working list and drops type-0 entries while editing. originalUsers is
     * copied back into it when editing ends, and it is what finish returns.
     */
    private ArrayList<ShareGroupUserVo> users = new ArrayList<>();
    private ArrayList<ShareGroupUserVo> originalUsers = new ArrayList<>();// 出入参

    /**
     * Uses request code 997. The list travels as a Serializable extra, and the updated list comes
     * back under the same "users" key from finish.
     */
    public static void start(Activity activity, long orgId, long dirId, boolean canEdit, ArrayList<ShareGroupUserVo> users) {
        Intent intent = new Intent(activity, EditDiskAdminActivity.class);
        intent.putExtra("orgId", orgId);
        intent.putExtra("dirId", dirId);
        intent.putExtra("users", users);
        intent.putExtra("canEdit", canEdit);

        activity.startActivityForResult(intent, 997);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.belrebex.haxc.R.layout.activity_member_list);
        ButterKnife.bind(this);
        // AccountManager2 gives the user id as a string, and Long.valueOf requires it to be
        // numeric.
        currentUid = Long.valueOf(AccountManager2.getInstance().getUserId());
        userService = new CloudDiskManagerImpl();
        // Without an orgId extra the account's current organization is used. Without dirId the
        // screen works in local-only mode.
        orgId = getIntent().getLongExtra("orgId", AccountManager2.getInstance().getCurrentOrgId());
        canEdit = getIntent().getBooleanExtra("canEdit", false);
        dirId = getIntent().getLongExtra("dirId", -1);
        // A missing users extra becomes an empty list, so later loops need no null checks.
        users = (ArrayList<ShareGroupUserVo>) getIntent().getSerializableExtra("users");
        if (users == null) {
            users = new ArrayList<>();
        }
        // This snapshot is taken before the adapter exists. The adapter holds the same users list
        // object, so changes to users appear after notifyDataSetChanged.
        originalUsers.addAll(users);
        listView.setLayoutManager(new LinearLayoutManager(this));

        // Only editable screens get the add row (showAddHeader 1). The add button is then shown
        // only if originalUsers is non-empty.
        if (canEdit) {
            showAddHeader = 1;
            updateAddVisibility();

        } else {
            showAddHeader = 0;
            addBtn.setVisibility(View.GONE);
        }
        userAdapter = new UserAdapter(this, users, showAddHeader);
        listView.setAdapter(userAdapter);
    }

    /**
     * The add button does not add anyone; it switches the list into delete-selection mode.
     */
    @OnClick(R.id.add_btn)
    public void onViewClicked() {
        setEditMode(true);
    }

    /**
     * Example: 2 rows checked out of 5 displayed gives "删除(2/5)", and a count of 0 disables the
     * button. users.size() counts only displayed rows, so type-0 entries hidden in edit mode are
     * not in the total.
     */
    public void updateSelectionCount(int count) {
        delBtn.setEnabled(count != 0);
        delBtn.setText("删除(" + count + "/" + users.size() + ")");
    }

    @OnClick(com.belrebex.haxc.R.id.del_btn)
    public void onDelClicked() {
        showDeleteConfirm();
    }

    /**
     * The uid-to-entry map lets each selected uid find its ShareGroupUserVo in one lookup. Uids no
     * longer in users are skipped, and if two entries share a uid the later one wins. Edit mode is
     * left as soon as removeUsers starts, so with a server directory the view shows originalUsers
     * again before the request completes.
     */
    private void removeSelectedUsers() {
        if (CollectionUtils.isNotEmpty(users) && CollectionUtils.isNotEmpty(selectedUids)) {

            Map<String, ShareGroupUserVo> maps = new HashMap<>();
            ArrayList<ShareGroupUserVo> usersTemp = new ArrayList<>();
            for (ShareGroupUserVo userVo : users) {
                maps.put(userVo.uid, userVo);
            }
            for (String uid : selectedUids) {
                if (maps.get(uid) != null) {
                    usersTemp.add(maps.get(uid));
                }
            }
            removeUsers(usersTemp);

        }
        setEditMode(false);
    }

    @OnClick(com.belrebex.haxc.R.id.back)
    public void onBackClicked() {
        onBackPressed();
    }

    /**
     * 是否可以编辑模式
     *
     * @param edit
     */
    private void setEditMode(boolean edit) {
        // Selection never carries over a mode switch.
        selectedUids.clear();
        if (edit) {
            // Type-0 entries are system admins that cannot be deleted. They leave only the
            // displayed list, and originalUsers keeps them.
            List<ShareGroupUserVo> sysAdmis = new ArrayList<>();
            for (ShareGroupUserVo vo : users) {
                if (vo.type == 0) {
                    sysAdmis.add(vo);// 不可操作
                }
            }
            users.removeAll(sysAdmis);// 不可删除系统管理员
            updateSelectionCount(0);
            addBtn.setVisibility(View.GONE);
            delBtn.setVisibility(View.VISIBLE);
        } else {
            // Rebuilding users from originalUsers brings back the type-0 entries hidden for
            // editing.
            users.clear();
            users.addAll(originalUsers);
            addBtn.setVisibility(View.VISIBLE);
            delBtn.setVisibility(View.GONE);
        }
        userAdapter.setEdit(edit);
        if (userAdapter != null) {
            // The adapter receives every entry that is not type 1. While editing, rows whose uid
            // is among them cannot be checked.
            userAdapter.update(buildUserVos());
        }

    }

    @Override
    public void onBackPressed() {
        // Back first leaves edit mode. Only in browse mode does it close the screen, which runs
        // finish and returns the list.
        if (userAdapter.isEdit()) {
            setEditMode(false);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }

        ArrayList<String> uids = new ArrayList<>();
        // 994 is the request code the add row uses for the picker. Every picked person becomes a
        // type-1 (custom) admin.
        if (requestCode == 994) {
            ArrayList<UserVo> userList = (ArrayList<UserVo>) IntentWrapper.getExtra(data, "userList");
            ArrayList<String> ids = new ArrayList<>();
            ArrayList<ShareGroupUserVo> admins = new ArrayList<>();// 添加的管理员

            if (CollectionUtils.isNotEmpty(userList)) {
                for (UserVo m : userList) {
                    ids.add(String.valueOf(m.uid));
                    ShareGroupUserVo u = new ShareGroupUserVo();
                    u.setType(1);
                    u.setUid(m.getUid());
                    u.setName(m.getName());
                    admins.add(u);
                }
            }
            // An empty pick still reaches addUsers, with an empty list.
            addUsers(admins);

        }
    }

    /**
     * Uid strings of the checked rows. The adapter and the delete flow share this set, and every
     * mode change clears it.
     */
    public Set<String> selectedUids = new HashSet<>();
    /**
     * 1 when the list starts with an add row. It is set in onCreate and copied into the adapter.
     */
    int showAddHeader = 0;

    /**
     * Renders users with an optional leading add row. Item view type 0 is that row and type 1 is a
     * person row.
     */
    public class UserAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private boolean editing = false;

        private Context context;
        private List<ShareGroupUserVo> users;

        private int showAddHeader;

        /**
         * Compared with each row's uid so the signed-in user can never be checked for deletion.
         */
        private String currentUid;


        /**
         * Keyed by numeric uid. Any row whose uid is present here gets a disabled checkbox in edit
         * mode.
         */
        private Map<Long, UserVo> userVoCache = new HashMap<>();

        public UserAdapter(Context context, List<ShareGroupUserVo> users, int showAddHeader) {
            this.context = context;
            this.users = users;
            this.showAddHeader = showAddHeader;
            currentUid = AccountManager2.getInstance().getUserId();
        }

        public boolean isEdit() {
            return editing;
        }

        public void setEdit(boolean edit) {
            this.editing = edit;
            selectedUids.clear();
            notifyDataSetChanged();
        }

        /**
         * Replaces the cache with the given list; a null or empty list leaves it empty.
         */
        public void update(ArrayList<UserVo> list) {
            userVoCache.clear();
            if (CollectionUtils.isNotEmpty(list)) {
                for (UserVo uid : list) {
                    userVoCache.put(uid.uid, uid);
                }
            }

            notifyDataSetChanged();

        }

        @Override
        public int getItemViewType(int position) {
            // The add row exists only at position 0, and only outside edit mode.
            if (!editing && showAddHeader == 1 && position == 0) {
                return 0; // add Header
            } else {
                return 1; // 普通项
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            if (viewType == 0) {
                return new AddViewHolder(LayoutInflater.from(context).inflate(com.belrebex.haxc.R.layout.list_add_tag_header, parent, false));
            } else {
                return new NormalViewHolder(LayoutInflater.from(context).inflate(com.belrebex.haxc.R.layout.attributes_user_item, parent, false));
            }
        }


        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

            if (holder instanceof AddViewHolder) {
                final AddViewHolder viewHolder = (AddViewHolder) holder;
                viewHolder.addIcon.setVisibility(View.VISIBLE);
                viewHolder.checkBox.setVisibility(View.GONE);
                viewHolder.checkBox.setOnCheckedChangeListener(null);
                viewHolder.checkBox.setChecked(false);
                viewHolder.titleTv.setText(R.string.add);

                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Opens the picker with two lists: the current type-1 admins, and the
                        // entries that are not type 1. The result returns to onActivityResult with
                        // code 994.
                        SelectPersonActivity.startForOrgWithUnable(EditDiskAdminActivity.this, 1, maxSelectCount,
                                1, orgId,
                                AccountManager2.getInstance().getOrgName(orgId),
                                1,
                                toUserVos(users), buildUserVos(), 994);
                    }
                });
                return;
            }

            // With the header shown, positions shift by one. Example: 3 users give a count of 4,
            // and position 2 shows users.get(1). In edit mode there is no header, so positions map
            // directly.
            int index = (showAddHeader == 0 || editing) ? position : position - 1;
            final ShareGroupUserVo user = users.get(index);

            final NormalViewHolder viewHolder = (NormalViewHolder) holder;
            viewHolder.avatar.setAvatar(user.name, String.valueOf(user.uid));
            viewHolder.nametv.setText(user.name);

            // The label is hidden again for other rows because holders are reused.
            if (user.type == 0) {// 系统管理员
                viewHolder.sysAdminTv.setText("系统管理员");
                viewHolder.sysAdminTv.setVisibility(View.VISIBLE);
            } else {
                viewHolder.sysAdminTv.setVisibility(View.GONE);
            }
            if (!editing) {//浏览模式
                viewHolder.checkBox.setVisibility(View.GONE);
                holder.itemView.setOnClickListener(null);
            } else {//编辑模式，点击进入选择模式
                viewHolder.changeRoleBtn.setVisibility(View.GONE);
                viewHolder.checkBox.setVisibility(View.VISIBLE);

                // The old listener is detached before the checked state is restored. Otherwise a
                // recycled holder's listener would add or remove another user's uid.
                viewHolder.checkBox.setOnCheckedChangeListener(null);
                viewHolder.checkBox.setChecked(selectedUids.contains(user.uid));
                viewHolder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (isChecked) {
                            selectedUids.add(user.uid);
                        } else {
                            selectedUids.remove(user.uid);
                        }
                        updateSelectionCount(selectedUids.size());
                    }
                });


                // Long.valueOf on the uid requires a numeric string. It runs only when the row is
                // not the current user and the cache is non-empty.
                if (currentUid.equals(user.uid) || (CollectionUtils.isNotEmpty(userVoCache) && userVoCache.get(Long.valueOf(user.uid)) != null)) { // 当前用户或不可选用户禁止勾选
                    viewHolder.checkBox.setEnabled(false);
                    holder.itemView.setOnClickListener(null);
                } else {
                    viewHolder.checkBox.setEnabled(true);
                    holder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Tapping the row toggles the checkbox, whose listener then updates
                            // selectedUids and the count.
                            viewHolder.checkBox.setChecked(!selectedUids.contains(user.uid));
                        }
                    });
                }
            }

        }


        @Override
        public int getItemCount() {
            // Example: an empty list with the header in browse mode gives 1, so only the add row
            // shows. Three users give 4.
            if (CollectionUtils.isEmpty(users)) {
                return (showAddHeader == 1 && !editing) ? 1 : 0;
            } else {
                return (showAddHeader == 1 && !editing) ? users.size() + 1 : users.size();
            }
        }


        class NormalViewHolder extends RecyclerView.ViewHolder {
            @BindView(R.id.img_avatar)
            AvatarImageView avatar;
            @BindView(com.belrebex.haxc.R.id.name_tv)
            TextView nametv;
            @BindView(com.belrebex.haxc.R.id.role_tv)
            View roleTv;

            @BindView(com.belrebex.haxc.R.id.change_role)
            View changeRoleBtn;

            @BindView(com.belrebex.haxc.R.id.tv_system)
            TextView sysAdminTv;

            @BindView(R.id.check_box)
            CheckBox checkBox;

            public NormalViewHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
            }

        }

        class AddViewHolder extends RecyclerView.ViewHolder {
            @BindView(com.belrebex.haxc.R.id.title_tv)
            TextView titleTv;

            @BindView(R.id.add_layout)
            LinearLayout addLayout;

            @BindView(R.id.check_box)
            CheckBox checkBox;

            @BindView(com.belrebex.haxc.R.id.add_icon)
            View addIcon;

            AddViewHolder(View view) {
                super(view);
                ButterKnife.bind(this, view);
            }
        }

    }


    /**
     * Collects every entry whose type is not 1, so system admins and any other non-custom types.
     * Each uid must parse as a long.
     */
    public ArrayList<UserVo> buildUserVos() {
        ArrayList<UserVo> resList = new ArrayList<>();
        for (ShareGroupUserVo vo : users) {
            if (vo.type != 1) {
                resList.add(new UserVo(Long.valueOf(vo.uid), vo.name));
            }
        }
        return resList;

    }


    /**
     * The inverse filter of buildUserVos: only type-1 entries, each with a uid parsed as a long.
     */
    public ArrayList<UserVo> toUserVos(final List<ShareGroupUserVo> list) {
        ArrayList<UserVo> datas = new ArrayList<>();

        for (ShareGroupUserVo vo : list) {
            if (vo.type == 1) {//自定义管理员
                UserVo userVo = new UserVo();
                userVo.uid = Long.valueOf(vo.uid);
                userVo.name = vo.name;
                datas.add(userVo);
            }
        }
        return datas;
    }

    /**
     * With a server directory, new entries are appended to both lists only after the call
     * succeeds. On failure nothing changes and the error text is shown as a toast. Type-0 entries
     * are left out of the id list sent to the server.
     */
    private void addUsers(final ArrayList<ShareGroupUserVo> newUsers) {
        if (dirId == -1) {
            users.addAll(newUsers);
            originalUsers.addAll(newUsers);
            userAdapter.notifyDataSetChanged();

            // The add button appears once originalUsers is non-empty.
            updateAddVisibility();
            return;
        }

        showProgressDialog();

        //移除根管理员
        ArrayList<String> userIds = new ArrayList<>();
        if (CollectionUtils.isNotEmpty(newUsers)) {
            for (ShareGroupUserVo vo : newUsers) {
                if (vo.type != 0) {
                    userIds.add(String.valueOf(vo.uid));
                }
            }
        }

        // The subscription is tracked in disposables, and its callbacks update the lists and the
        // adapter.
        disposables.add(userService.
                removeShareMembers(orgId, dirId, userIds).
                compose(RxSchedulers.completableIoToMain()).
                subscribeWith(new DisposableCompletableObserver() {
                    @Override
                    public void onComplete() {
                        hideProgressDialog();

                        users.addAll(newUsers);
                        originalUsers.addAll(newUsers);
                        userAdapter.notifyDataSetChanged();

                        updateAddVisibility();
                    }

                    @Override
                    public void onError(Throwable e) {
                        hideProgressDialog();
                        ErrorHandler.handleError(e, (integer, s) -> showErrorMessage(integer, s));
                    }

                    private void showErrorMessage(Integer integer, String s) {
                        showToast(s);
                    }
                }));
    }

    /**
     * Mirrors addUsers: local removal when dirId is -1, otherwise removal from both lists only
     * once cancelShare succeeds. removeAll matches by equals, and the objects passed in come from
     * users itself.
     */
    private void removeUsers(final ArrayList<ShareGroupUserVo> removed) {
        if (dirId == -1) {
            users.removeAll(removed);
            originalUsers.removeAll(removed);
            userAdapter.notifyDataSetChanged();

            return;
        }

        showProgressDialog();

        //移除根管理员
        ArrayList<String> userIds = new ArrayList<>();
        if (CollectionUtils.isNotEmpty(removed)) {
            for (ShareGroupUserVo vo : removed) {
                if (vo.type != 0) {
                    userIds.add(String.valueOf(vo.uid));
                }
            }
        }

        disposables.add(userService.
                cancelShare(orgId, dirId, userIds).
                compose(RxSchedulers.completableIoToMain()).
                subscribeWith(new DisposableCompletableObserver() {
                    @Override
                    public void onComplete() {
                        hideProgressDialog();
                        ArrayList<String> userIds = new ArrayList<>();
                        if (CollectionUtils.isNotEmpty(removed)) {
                            for (ShareGroupUserVo vo : removed) {
                                userIds.add(String.valueOf(vo.uid));
                            }
                        }

                        users.removeAll(removed);
                        originalUsers.removeAll(removed);
                        userAdapter.notifyDataSetChanged();

                    }

                    @Override
                    public void onError(Throwable e) {
                        hideProgressDialog();
                        ErrorHandler.handleError(e, (integer, s) -> showErrorMessage(integer, s));
                    }

                    private void showErrorMessage(Integer integer, String s) {
                        showToast(s);
                    }
                }));

    }

    private void updateAddVisibility() {
        addBtn.setVisibility(CollectionUtils.isNotEmpty(originalUsers) ? View.VISIBLE : View.GONE);
    }

    /**
     * Every exit, including a plain back, reports RESULT_OK with originalUsers. The caller
     * therefore gets the committed list even when nothing changed.
     */
    @Override
    public void finish() {
        Intent intent = new Intent();
        intent.putExtra("users", originalUsers);
        setResult(RESULT_OK, intent);
        super.finish();
    }

    /**
     * Deletion happens only after the user confirms. The dialog is kept in a field so onConfirm
     * can dismiss it.
     */
    public void showDeleteConfirm() {
        confirmDialog = new ConfirmDialog(this, new ConfirmDialog.ConfirmListener() {

            @Override
            public void onConfirm() {
                confirmDialog.dismiss();
                removeSelectedUsers();


            }
        });
        confirmDialog.setPositiveButton(getString(com.belrebex.base.R.string.confirm));
        confirmDialog.setNegativeButton(getString(com.belrebex.base.R.string.cancel_1));
        confirmDialog.setContent("", getString(com.belrebex.haxc.R.string.disk_rm_user));
        confirmDialog.show();
    }


}
