/*
 * Lets the user choose between group type 0 and group type 5, either for a group being created or
 * for an existing group, and then reports or applies that choice. When launched with a list of
 * selected users (launchForResult), onCreate narrows the candidate organizations to those of the
 * other selected users that the account also belongs to. A choice in that flow ends in
 * finishWithResult, which hands the type and org id back to the caller. When launched with only a
 * group id (launch), the choice is applied on the server through the IM repo's inviteMembers.
 * Choosing type 5 with a single candidate organization first works out which members fall outside
 * it and asks for confirmation in showUpgradeConfirm. With several candidate organizations it
 * delegates to SelectCreateGroupOrgActivity under request code 1, whose result arrives in
 * onActivityResult.
 */
package com.belrebex.qoffice.biz.im;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zendarel.account.AccountManager2;
import com.belrebex.component.AppContext;
import com.zendarel.chat.ErrorHandler;
import com.zendarel.repo.RepoProvider;
import com.zendarel.utils.ThreadUtils;
import com.belrebex.base.core.utils.RxSchedulers;
import com.belrebex.base.core.widget.avatar.AvatarImageView;
import com.belrebex.base.core.widget.dialog.ConfirmDialog;
import com.belrebex.base.core.widget.fonticon.FontIcon;
import com.belrebex.base.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.haxc.R;
import com.belrebex.protocol.groupstruct.GroupUser;
import com.belrebex.qoffice.IntentWrapper;
import com.belrebex.qoffice.biz.contacts.model.OrganizationVo;
import com.belrebex.qoffice.biz.contacts.model.UserVo;

import io.reactivex.observers.DisposableCompletableObserver;
import io.reactivex.observers.DisposableObserver;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

public class CreateGroupTypeActivity extends SwipeBackActivity {

    @BindView(R.id.normal_group_duigou)
    FontIcon normalGroupDuigou;
    @BindView(R.id.native_group_duigou)
    FontIcon nativeGroupDuigou;
    @BindView(R.id.org_name)
    TextView orgName;
    /**
     * These fields are filled from the launch intent in onCreate and then read and overwritten by
     * the click handlers; groupType and orgId are what finishWithResult sends back.
     */
    private ArrayList<UserVo> selectedUsers;
    private int groupType;
    /**
     * Candidate organizations; whether it holds exactly one entry decides between handling the org
     * here and opening the org picker.
     */
    List<OrganizationVo> orgs = new ArrayList<>();
    private long orgId;
    private long groupId;

    /**
     * Creation flow: the selected users travel through IntentWrapper under "data", and the outcome
     * reaches the caller's onActivityResult under requestCode.
     */
    public final static void launchForResult(Activity activity, ArrayList<UserVo> data, int groupType, long orgId, int requestCode) {
        Intent intent = new Intent(activity, CreateGroupTypeActivity.class);
        IntentWrapper.putExtra(intent, "data", data);
        intent.putExtra("type", groupType);
        intent.putExtra("orgId", orgId);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Existing-group flow: no user list is passed, so selectedUsers stays null in onCreate, which
     * is what routes clicks down the server-side branches; no result is expected.
     */
    public final static void launch(Activity activity, long groupId, int groupType, long orgId) {
        Intent intent = new Intent(activity, CreateGroupTypeActivity.class);
        intent.putExtra("groupId", groupId);
        intent.putExtra("type", groupType);
        intent.putExtra("orgId", orgId);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initBackButton();
        selectedUsers = (ArrayList<UserVo>) IntentWrapper.getExtra(getIntent(), "data");
        // A missing extra gives 0 for type, orgId and groupId; a type of 0 ticks the normal row,
        // and an orgId of 0 counts as "no organization fixed by the caller".
        groupType = getIntent().getIntExtra("type", 0);
        orgId = getIntent().getLongExtra("orgId", 0);
        groupId = getIntent().getLongExtra("groupId", 0);

        if (selectedUsers != null) {
            // Collects the distinct org ids of the selected users, skipping the current account
            // and any org the account is not in; the TreeSet removes duplicates. Example: me (org
            // 3), B (org 7), C (org 7), D (org 9, account not a member) gives {7}, a single
            // candidate.
            Set<Long> set = new TreeSet<>();
            for (UserVo vo : selectedUsers) {
                if (AccountManager2.getInstance().getUserId().equals(String.valueOf(vo.uid))) {
                    continue;
                }
                if (AccountManager2.getInstance().containsOrg(vo.orgId)) {
                    set.add(vo.orgId);
                }
            }

            // No other selected user shares an organization with the account, so there is nothing
            // to offer and the activity closes without a result.
            if (set.size() == 0) {
                finish();
                return;
            }

            for (long orgId : set) {
                OrganizationVo org = AccountManager2.getInstance().getOrganization(orgId);
                // Ids with no known organization are dropped, so orgs can end up smaller than the
                // set; the empty check below covers that case.
                if (org != null) {
                    orgs.add(org);
                }
            }
        } else {
            // Existing group: every organization of the account is a candidate.
            orgs.addAll(AccountManager2.getInstance().getOrganizations());
        }

        if (orgs.size() == 0) {
            finish();
            return;
        }

        updateCheckMarks(groupType);
        // An org fixed by the caller is named directly; otherwise a name is shown only when there
        // is exactly one candidate, and with several the label keeps its layout text.
        if (orgId > 0) {
            String orgName = AccountManager2.getInstance().getOrgName(orgId);
            this.orgName.setText(orgName);
        } else {
            if (orgs.size() == 1) {
                this.orgName.setText(orgs.get(0).name);
            }
        }
    }

    /**
     * Type 5 ticks the native row; every other value, including the default 0, ticks the normal
     * row.
     */
    private void updateCheckMarks(int groupType) {
        if (groupType == 5) {
            normalGroupDuigou.setVisibility(View.INVISIBLE);
            nativeGroupDuigou.setVisibility(View.VISIBLE);
        } else {
            normalGroupDuigou.setVisibility(View.VISIBLE);
            nativeGroupDuigou.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.create_group_type;
    }


    @OnClick({R.id.native_group, R.id.normal_group})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.normal_group:
                // Already type 0, so this is a plain finish with no setResult, which the caller of
                // launchForResult receives as RESULT_CANCELED.
                if (groupType == 0) {
                    finish();
                } else {
                    // Existing group: switches back by calling inviteMembers with type 0, org 0
                    // and an empty id list. On error the activity stays open and shows the message
                    // as a toast.
                    if (selectedUsers == null) {
                        showProgressDialog();
                        disposables.add(RepoProvider.getInstance().getImRepo().inviteMembers(groupId, 0, 0, new ArrayList<>())
                                .compose(RxSchedulers.completableIoToMain())
                                .subscribeWith(new DisposableCompletableObserver() {
                                    @Override
                                    public void onComplete() {
                                        hideProgressDialog();
                                        finish();
                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                        hideProgressDialog();
                                        ErrorHandler.handle(e, this::showError);
                                    }

                                    private void showError(Integer code, String message) {
                                        showToast(message);
                                    }
                                }));
                    } else {
                        // Creation flow: only reports type 0, with orgId returned unchanged.
                        groupType = 0;
                        finishWithResult();
                    }
                }
                break;
            case R.id.native_group:
                if (groupType == 5) {
                    finish();
                } else {
                    // The caller already fixed the organization, so type 5 is reported at once
                    // with that org and no member filtering happens here.
                    if (orgId > 0) {
                        groupType = 5;
                        finishWithResult();
                    } else {
                        if (selectedUsers != null) {
                            if (orgs.size() == 1) {
                                // This local copy is what the background task and its callbacks
                                // capture; the field is written only once the choice is committed.
                                final long orgId = orgs.get(0).id;
                                final List<Long> list = new ArrayList<>();
                                // 保留当前用户和所选组织内的成员
                                final Set<Long> keptUids = new HashSet<>();
                                // The current user and members whose orgId equals the chosen org
                                // are kept directly; the uids of everyone else go to list for a
                                // second lookup. Example: me, B (org 7) and C (org 9) with chosen
                                // org 7 gives keptUids {me, B} and list [C].
                                for (UserVo userVo : selectedUsers) {
                                    if (userVo.getUserId() == Long.valueOf(AccountManager2.getInstance().getUserId())) {
                                        keptUids.add(userVo.uid);
                                    } else {
                                        if (userVo.orgId != orgId) {
                                            list.add(userVo.uid);
                                        } else {
                                            keptUids.add(userVo.uid);
                                        }
                                    }
                                }
                                // The contact lookup runs on the AsyncTask pool, off the main
                                // thread; the dialog and the result are handled after hopping back
                                // through ThreadUtils.runOnMainThread.
                                showProgressDialog();
                                AsyncTask.execute(new Runnable() {
                                    @Override
                                    public void run() {
                                        // A user from list whom the contact manager reports with
                                        // the chosen orgId is kept too, so a user who was selected
                                        // under another org but also belongs to this one survives.
                                        List<UserVo> orgUsers = AppContext.getInstance().getContactManager().getUserVosInOrg(list, orgId);
                                        if (orgUsers != null && orgUsers.size() > 0) {
                                            for (UserVo u : orgUsers) {
                                                if (u.orgId == orgId) {
                                                    keptUids.add(u.uid);
                                                }
                                            }
                                        }

                                        final List<UserVo> removedUsers = new ArrayList<>();
                                        final List<UserVo> keptUsers = new ArrayList<>();
                                        // Splits selectedUsers by uid against keptUids. Continuing
                                        // the example, if C is not found in org 7, then keptUsers
                                        // is [me, B] and removedUsers is [C], so the dialog
                                        // reports 1 person.
                                        for (UserVo u : selectedUsers) {
                                            if (!keptUids.contains(u.uid)) {
                                                removedUsers.add(u);
                                            } else {
                                                keptUsers.add(u);
                                            }
                                        }
                                        ThreadUtils.runOnMainThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                hideProgressDialog();
                                                // Confirmation is needed only when someone would be
                                                // dropped. Both paths replace selectedUsers in place
                                                // with the kept users and set groupType and the
                                                // orgId field before finishWithResult; dismissing
                                                // through cancel leaves everything unchanged.
                                                if (removedUsers.size() > 0) {
                                                    showUpgradeConfirm(removedUsers, new ConfirmDialog.ConfirmListener() {
                                                        @Override
                                                        public void onConfirm() {
                                                            selectedUsers.clear();
                                                            selectedUsers.addAll(keptUsers);
                                                            groupType = 5;
                                                            CreateGroupTypeActivity.this.orgId = orgId;
                                                            finishWithResult();
                                                        }
                                                    });
                                                } else {
                                                    selectedUsers.clear();
                                                    selectedUsers.addAll(keptUsers);
                                                    groupType = 5;
                                                    CreateGroupTypeActivity.this.orgId = orgId;
                                                    finishWithResult();
                                                }
                                            }
                                        });
                                    }
                                });

                            } else {
                                // With several candidate orgs the user picks one in
                                // SelectCreateGroupOrgActivity under request code 1, which is
                                // handled in onActivityResult.
                                SelectCreateGroupOrgActivity.start(this, orgs, selectedUsers, 1);
                            }
                        } else {
                            if (orgs.size() == 1) {
                                final long orgId = orgs.get(0).id;
                                showProgressDialog();
                                // loadUsers returns GroupUser entries for this group and org. A
                                // non-empty list is shown in the confirmation dialog, and the same
                                // list's ids go to applyNativeGroup.
                                disposables.add(RepoProvider.getInstance().getImRepo().loadUsers(groupId, orgId)
                                        .compose(RxSchedulers.ioToMainTransformer())
                                        .subscribeWith(new DisposableObserver<List<GroupUser>>() {
                                            @Override
                                            public void onNext(List<GroupUser> list) {
                                                hideProgressDialog();
                                                if (list != null && list.size() > 0) {
                                                    List<UserVo> removedUsers = new ArrayList<>();
                                                    for (GroupUser groupUser : list) {
                                                        // Only uid and name are filled in, which is all that
                                                        // showUpgradeConfirm and its avatar row read.
                                                        UserVo u = new UserVo();
                                                        u.uid = Long.valueOf(groupUser.getUserId());
                                                        u.name = groupUser.getUserName();
                                                        removedUsers.add(u);
                                                    }
                                                    showUpgradeConfirm(removedUsers, new ConfirmDialog.ConfirmListener() {
                                                        @Override
                                                        public void onConfirm() {
                                                            applyNativeGroup(orgId, list);
                                                        }
                                                    });
                                                } else {
                                                    applyNativeGroup(orgId, list);
                                                }
                                            }

                                            @Override
                                            public void onError(Throwable e) {
                                                hideProgressDialog();
                                                ErrorHandler.handle(e, this::showError);
                                            }

                                            private void showError(Integer code, String message) {
                                                showToast(message);
                                            }

                                            // Nothing to do here: the progress dialog is already
                                            // hidden and any follow-up is started from onNext.
                                            @Override
                                            public void onComplete() {

                                            }
                                        }));
                            } else {
                                // Several orgs for an existing group: the picker runs under
                                // request code 1 as well.
                                SelectCreateGroupOrgActivity.startForGroup(this, orgs, groupId, 1);
                            }
                        }
                    }
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result from the org picker is accepted; the chosen org id is read from its
        // data and returned with type 5.
        if (resultCode == RESULT_OK && requestCode == 1) {
            groupType = 5;
            orgId = data.getLongExtra("orgId", 0);
            finishWithResult();
        }
    }

    /**
     * The result carries only the type and the org id; the caller reads them back under the same
     * "type" and "orgId" keys it launched with.
     */
    private void finishWithResult() {
        Intent intent = new Intent();
        intent.putExtra("type", groupType);
        intent.putExtra("orgId", orgId);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Applies type 5 to an existing group with the given org and the ids of the listed users; a
     * null or empty list sends an empty id list. On success it finishes without setResult,
     * matching launch, which expects no result.
     */
    private void applyNativeGroup(long orgId, final List<GroupUser> list) {
        ArrayList<String> ids = new ArrayList<>();
        if (list != null && list.size() > 0) {
            for (GroupUser g : list) {
                ids.add(g.getUserId());
            }
        }
        showProgressDialog();
        disposables.add(RepoProvider.getInstance().getImRepo().inviteMembers(groupId, 5, orgId, ids)
                .compose(RxSchedulers.completableIoToMain())
                .subscribeWith(new DisposableCompletableObserver() {
                    @Override
                    public void onComplete() {
                        hideProgressDialog();
                        finish();
                    }

                    @Override
                    public void onError(Throwable e) {
                        hideProgressDialog();
                        ErrorHandler.handle(e, this::showError);
                    }

                    private void showError(Integer code, String message) {
                        showToast(message);
                    }
                }));
    }

    /**
     * Builds the confirmation that names how many users will be removed and shows their avatars;
     * confirmListener runs only when the user confirms.
     */
    private void showUpgradeConfirm(final List<UserVo> userVos, ConfirmDialog.ConfirmListener confirmListener) {
        int count = userVos.size();
        ConfirmDialog confirmDialog = new ConfirmDialog(this);
        confirmDialog.setTitleAndContent("升级为内部群", "升级为内部群，将移除群内不属于所选乡村的" + count + "人");
        View removePersonView = View.inflate(this, R.layout.remove_person, null);
        // Tapping the avatar strip opens SelectAllMemberActivity with the full list, because the
        // strip shows at most seven of them.
        removePersonView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SelectAllMemberActivity.start(CreateGroupTypeActivity.this, userVos);
            }
        });
        LinearLayout linearLayout = (LinearLayout) removePersonView.findViewById(R.id.layout);
        // 最多展示7个头像
        for (int i = 0; i < count; i++) {
            UserVo u = userVos.get(i);
            View remove = View.inflate(this, R.layout.remove_avatar_item, null);
            AvatarImageView avatarImageView = (AvatarImageView) remove.findViewById(com.belrebex.base.R.id.user_avatar);
            TextView textView = (TextView) remove.findViewById(com.belrebex.base.R.id.user_name);
            avatarImageView.setAvatar(u.getName(), u.getUid());
            textView.setText(u.getName());
            linearLayout.addView(remove);
            // The break comes after the view is added, so indices 0 to 6 are shown: with 10 users,
            // 7 avatars appear while the text still says 10.
            if (i >= 6) {
                break;
            }
        }
        confirmDialog.setView(removePersonView, 0);
        // Back presses and outside touches do not dismiss the dialog; the user has to choose one
        // of its buttons.
        confirmDialog.setCancelable(false);
        confirmDialog.setConfirmText("确定移除");
        confirmDialog.setConfirmListener(confirmListener);
        confirmDialog.show();
    }
}
