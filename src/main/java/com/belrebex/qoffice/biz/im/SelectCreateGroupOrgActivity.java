/*
 * Lets the user pick an organization for a group chat and returns its id to the caller. The two
 * launch paths set up two modes. start passes a user list; a pick then keeps the current account
 * and users who belong to the chosen organization, and asks for confirmation before dropping the
 * rest. startForGroup passes a group id; a pick loads the users loadUsers returns for that
 * organization, lists them in a removal confirm, and passes their ids to inviteMembers. Both modes
 * end in returnResult, which sets RESULT_OK with the org id and finishes.
 */
package com.belrebex.qoffice.biz.im;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.zendarel.account.AccountManager2;
import com.belrebex.component.AppContext;
import com.zendarel.chat.ErrorHandler;
import com.zendarel.repo.RepoProvider;
import com.zendarel.utils.ThreadUtils;
import com.belrebex.base.R;
import com.belrebex.base.core.utils.RxSchedulers;
import com.belrebex.base.core.widget.avatar.AvatarImageView;
import com.belrebex.base.core.widget.dialog.ConfirmDialog;
import com.belrebex.base.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.protocol.groupstruct.GroupUser;
import com.belrebex.qoffice.IntentWrapper;
import com.belrebex.qoffice.biz.contacts.model.OrganizationVo;
import com.belrebex.qoffice.biz.contacts.model.UserVo;
import com.zendarel.adapter.OrgListAdapter;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class SelectCreateGroupOrgActivity extends SwipeBackActivity implements AdapterView.OnItemClickListener {

    @BindView(R.id.select_list)
    ListView selectList;

    private List<OrganizationVo> orgs;
    /**
     * Non-null only when launched through start, and its presence selects the local filtering mode
     * in onItemClick. On a pick it is cleared and refilled with the kept users.
     */
    private List<UserVo> selectedUsers;
    /**
     * Read with a default of 0, so it is 0 when the screen is launched through start.
     */
    private long groupId;

    /**
     * Working copy of the passed users, filled in onCreate, so the partition loop reads the
     * originals while selectedUsers is rewritten.
     */
    private List<UserVo> users = new ArrayList<>();
    private OrgListAdapter orgAdapter;

    public static void start(Activity activity, List<OrganizationVo> orgs, List<UserVo> users, int rquestCode){
        Intent intent = new Intent(activity, SelectCreateGroupOrgActivity.class);
        IntentWrapper.putExtra(intent, "data", orgs);
        IntentWrapper.putExtra(intent, "user", users);
        activity.startActivityForResult(intent, rquestCode);
    }

    public static void startForGroup(Activity activity, List<OrganizationVo> orgs, long groupId, int rquestCode){
        Intent intent = new Intent(activity, SelectCreateGroupOrgActivity.class);
        IntentWrapper.putExtra(intent, "data", orgs);
        intent.putExtra("groupId", groupId);
        activity.startActivityForResult(intent, rquestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initBackButton();
        // onItemClick calls orgs.size(), so a missing "data" extra would throw there.
        orgs = (List) IntentWrapper.getExtra(getIntent(), "data");
        selectedUsers = (List) IntentWrapper.getExtra(getIntent(), "user");
        groupId = getIntent().getLongExtra("groupId", 0);
        if(selectedUsers != null){
            users.addAll(selectedUsers);
        }
        orgAdapter = new OrgListAdapter(this, orgs);

        selectList.setAdapter(orgAdapter);
        selectList.setOnItemClickListener(this);
    }

    @Override
    public int getLayoutId() {
        return com.belrebex.haxc.R.layout.activity_select_create_org;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Guards against positions that fall outside orgs.
        if(position < 0 || position >= orgs.size()) return;
        OrganizationVo vo = orgs.get(position);
        final long orgId = vo.id;
        if(selectedUsers != null){
            List<Long> uids = new ArrayList<>();
            Set<Long> selectedIds = new HashSet<>();
            // Partition rule: the current account is always kept, and users already tagged with
            // the chosen org are kept. Everyone else is sent for a database check.
            for(UserVo user : users){
                if(user.getUserId() == Long.valueOf(AccountManager2.getInstance().getUserId())){
                    selectedIds.add(user.uid);
                    continue;
                }

                if(user.orgId != orgId){
                    uids.add(user.uid);
                }else {
                    selectedIds.add(user.uid);
                }
            }
            showProgressDialog();
            AsyncTask.execute(new Runnable() {
                @Override
                public void run() {
                    // Runs off the UI thread. Users whose database record is returned for the
                    // chosen org are added to selectedIds even though their own orgId differed.
                    List<UserVo> users = AppContext.getInstance().getContactsDbManager().getUserVosInOrg(uids, orgId);
                    if(users != null && users.size() > 0){
                        for(UserVo user : users){
                            if(user.orgId == orgId){
                                selectedIds.add(user.uid);
                            }
                        }
                    }
                    // For example, with users A (the current account), B (orgId matches) and C
                    // (not returned for the org), keepUsers is A and B and removeUsers is C.
                    final List<UserVo> removeUsers = new ArrayList<>();
                    final List<UserVo> keepUsers = new ArrayList<>();
                    for(UserVo user : SelectCreateGroupOrgActivity.this.users){
                        if(!selectedIds.contains(user.uid)){
                            removeUsers.add(user);
                        }else {
                            keepUsers.add(user);
                        }
                    }

                    // Dialogs and results must be handled on the UI thread, so the outcome is
                    // posted back there.
                    ThreadUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            hideProgressDialog();
                            // Asks only when someone would be dropped; otherwise the kept list is
                            // written and the result returned at once.
                            if(removeUsers.size() > 0){
                                showRemoveConfirm(removeUsers, new ConfirmDialog.ConfirmListener() {
                                    @Override
                                    public void onConfirm() {
                                        selectedUsers.clear();
                                        selectedUsers.addAll(keepUsers);
                                        returnResult(orgId);
                                    }
                                });
                            }else {
                                selectedUsers.clear();
                                selectedUsers.addAll(keepUsers);
                                returnResult(orgId);
                            }
                        }
                    });
                }
            });
            return;
        }

        showProgressDialog();

        // Group mode: the observer runs on the main thread because of ioToMainTransformer, and
        // each subscription is added to disposables.
        disposables.add(RepoProvider.getInstance().getImRepo().loadUsers(groupId, orgId)
                    .compose(RxSchedulers.ioToMainTransformer())
                    .subscribeWith(new io.reactivex.observers.DisposableObserver<List<GroupUser>>() {
                        @Override
                        public void onNext(final List<GroupUser> list) {
                            hideProgressDialog();
                            // A non-empty list is shown for confirmation before addMembers, while
                            // an empty or null list goes straight to addMembers with no ids.
                            if(list != null && list.size() > 0){
                                final List<UserVo> removeUsers = new ArrayList<>();
                                for(GroupUser user : list){
                                    // Only uid and name are copied, which is what the confirm
                                    // dialog shows.
                                    UserVo vo = new UserVo();
                                    vo.uid = Long.valueOf(user.getUserId());
                                    vo.name = user.getUserName();
                                    removeUsers.add(vo);
                                }

                                showRemoveConfirm(removeUsers, new ConfirmDialog.ConfirmListener() {
                                    @Override
                                    public void onConfirm() {
                                        addMembers(orgId, list);
                                    }
                                });

                            }else {
                                addMembers(orgId, list);
                            }
                        }

                        @Override
                        public void onError(final Throwable e) {
                            hideProgressDialog();
                            // ErrorHandler turns the error into a message that is shown as a
                            // toast, and the screen stays open.
                            ErrorHandler.handle(e, (integer, s) -> showToast(s));
                        }

                        @Override
                        public void onComplete() {

                        }
                    }));
    }


    /**
     * Builds a confirm dialog whose text includes the count of affected users. Tapping the
     * inflated view opens SelectAllMemberActivity with the full list, and listener runs only when
     * the user confirms.
     */
    private void showRemoveConfirm(final List<UserVo> list, ConfirmDialog.ConfirmListener listener){
        int size = list.size();
        ConfirmDialog dialog = new ConfirmDialog(this);
        dialog.setTitleAndContent("升级为内部群", "升级为内部群，将移除群内不属于所选乡村的" + size + "人");
        View view = View.inflate(this, com.belrebex.haxc.R.layout.remove_person, null);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SelectAllMemberActivity.start(SelectCreateGroupOrgActivity.this, list);
            }
        });
        LinearLayout layout = (LinearLayout) view.findViewById(com.belrebex.haxc.R.id.layout);
        // The break comes after the row is added, so at most seven avatars are shown. For 10
        // users, rows 0 through 6 are added and the loop stops at i = 6.
        for (int i = 0; i < size; i++) {
            UserVo user = list.get(i);
            View view1 = View.inflate(this, com.belrebex.haxc.R.layout.remove_avatar_item, null);
            AvatarImageView avatar = (AvatarImageView) view1.findViewById(R.id.user_avatar);
            TextView name = (TextView) view1.findViewById(R.id.user_name);
            avatar.setAvatar(user.getName(), user.getUid());
            name.setText(user.getName());
            layout.addView(view1);

            if (i >= 6) {
                break;
            }
        }
        dialog.setView(view, 0);
        // Not cancelable, so the dialog closes only through its own buttons.
        dialog.setCancelable(false);
        dialog.setConfirmText("确定移除");
        dialog.setConfirmListener(listener);
        dialog.show();
    }

    /**
     * The caller reads the chosen id from the "orgId" extra of its activity result.
     */
    private void returnResult(long orgId){
        Intent intent = new Intent();
        intent.putExtra("orgId", orgId);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Collects the user ids from list, or none when list is null or empty. It then calls
     * inviteMembers with the group id, the literal 5, the org id and these ids. On completion it
     * returns the org id; on error it shows a toast and keeps the screen open.
     */
    private void addMembers(final long orgId, List<GroupUser> list){
        ArrayList<String> ids = new ArrayList<>();
        if(list != null && list.size() > 0){
            for(GroupUser user : list){
                ids.add(user.getUserId());
            }
        }
        showProgressDialog();
        disposables.add(RepoProvider.getInstance().getImRepo().inviteMembers(groupId, 5, orgId, ids)
                    .compose(RxSchedulers.completableIoToMain())
                    .subscribeWith(new io.reactivex.observers.DisposableCompletableObserver() {
                        @Override
                        public void onComplete() {
                            hideProgressDialog();
                            returnResult(orgId);
                        }

                        @Override
                        public void onError(final Throwable e) {
                            hideProgressDialog();
                            ErrorHandler.handle(e, (integer, s) -> showToast(s));
                        }
                    }));
    }

}
