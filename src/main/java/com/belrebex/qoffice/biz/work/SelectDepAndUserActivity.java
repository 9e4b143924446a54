/*
 * Lets the user choose which departments and users may see a shortcut, then returns the shortcut
 * with that visibility attached. onCreate hides the summary views and, when a shortcut arrived,
 * asks the presenter to load its current visibility. showVisibleTargets and the picker results for
 * request codes 1000 and 1001 each replace selectedDeps or selectedUsers, then call onRemoveClick
 * to redraw the summary. Confirming turns the two selections into a VisibleVo whose type says
 * which of them is set, stores it on the shortcut and finishes with RESULT_OK.
 */
package com.belrebex.qoffice.biz.work;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.zendarel.account.AccountManager2;
import com.zendarel.work.presenter.ShortcutVisibilityPresenter;
import com.zendarel.work.presenter.ShortcutVisibilityView;
import com.zendarel.util.CollectionUtils;
import com.belrebex.base.core.AppBaseActivity;
import com.belrebex.base.core.BasePresenter;
import com.belrebex.base.core.widget.avatar.AvatarImageView;
import com.belrebex.base.core.widget.fonticon.FontIcon;
import com.belrebex.haxc.R;
import com.belrebex.qoffice.IntentWrapper;
import com.belrebex.qoffice.biz.contacts.SelectDepartActivity;
import com.belrebex.qoffice.biz.contacts.SelectPersonActivity;
import com.belrebex.qoffice.biz.contacts.SelectReceiverActivity;
import com.belrebex.qoffice.biz.contacts.model.BranchVo;
import com.belrebex.qoffice.biz.contacts.model.UserVo;
import com.belrebex.qoffice.biz.work.model.Shortcut;
import com.belrebex.qoffice.biz.work.model.VisibleVo;
import com.belrebex.router.model.IBranchVo;

import java.util.ArrayList;
import java.util.List;

public class SelectDepAndUserActivity extends AppBaseActivity implements View.OnClickListener, ShortcutVisibilityView {

    @BindView(R.id.back)
    FontIcon back;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.right_tv)
    TextView rightTv;
    @BindView(R.id.deps_name_tv)
    TextView depsNameTv;
    @BindView(R.id.deps_num_tv)
    TextView depsNumTv;
    @BindView(R.id.dep_select_layout)
    LinearLayout depSelectLayout;
    @BindView(com.belrebex.base.R.id.member1_avatar_view)
    AvatarImageView member1AvatarView;
    @BindView(com.belrebex.base.R.id.member2_avatar_view)
    AvatarImageView member2AvatarView;
    @BindView(com.belrebex.base.R.id.member3_avatar_view)
    AvatarImageView member3AvatarView;
    @BindView(R.id.members_count_tv)
    TextView membersCountTv;
    @BindView(R.id.members_select_layout)
    LinearLayout membersSelectLayout;
    @BindView(R.id.confirm_tv)
    TextView confirmTv;

    /**
     * The cast needs Shortcut to be Parcelable, and the edited shortcut comes back in the result
     * under the same "shortcut" key.
     */
    public static void start(Activity activity, Shortcut shortcut, int requestCode) {
        Intent intent = new Intent(activity, SelectDepAndUserActivity.class);
        intent.putExtra("shortcut", (Parcelable) shortcut);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * onCreate casts presenter to ShortcutVisibilityPresenter, so this must keep returning that
     * type; onAddClick only builds a new instance.
     */
    @Override
    public BasePresenter createPresenter() {
        return onAddClick();
    }

    public ShortcutVisibilityPresenter onAddClick() {
        return new ShortcutVisibilityPresenter();
    }

    /**
     * Null when the extra is missing; then nothing is loaded and confirm returns an Intent without
     * a shortcut.
     */
    private Shortcut shortcut;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        back.setOnClickListener(this);
        confirmTv.setOnClickListener(this);
        depSelectLayout.setOnClickListener(this);
        membersSelectLayout.setOnClickListener(this);

        // INVISIBLE keeps the department name's space in the layout, while the count and avatar
        // views collapse with GONE until a selection fills them.
        depsNameTv.setVisibility(View.INVISIBLE);
        depsNumTv.setVisibility(View.GONE);
        membersCountTv.setVisibility(View.GONE);
        member1AvatarView.setVisibility(View.GONE);
        member2AvatarView.setVisibility(View.GONE);
        member3AvatarView.setVisibility(View.GONE);

        shortcut = getIntent().getParcelableExtra("shortcut");

        // Runs only when a shortcut was passed in; without one the screen starts with both
        // selections empty.
        if (shortcut != null) {
            ((ShortcutVisibilityPresenter) presenter).loadShortcutVisibility(shortcut);
        }

    }

    /**
     * These two selections drive both the summary and the confirm result, and both empty means
     * visible to everyone. Every write clears a list before filling it, so a selection is replaced
     * as a whole, never merged.
     */
    private ArrayList<IBranchVo> selectedDeps = new ArrayList<>();
    private ArrayList<UserVo> selectedUsers = new ArrayList<>();

    /**
     * Refreshes the department summary, then the member avatars. Nothing selected (all, as the
     * confirm sends it) shows the organisation name and skips the department list.
     */
    private void onRemoveClick() {
        // 全部
        if (CollectionUtils.isEmpty(selectedDeps) && CollectionUtils.isEmpty(selectedUsers)) {
            depsNameTv.setVisibility(View.VISIBLE);
            depsNameTv.setText(AccountManager2.getInstance().getCurrentOrgName());
            depsNumTv.setVisibility(View.GONE);
            // Called here too, so avatars and a member count left from an earlier selection are
            // hidden.
            clearFixedOrientation();
            return;
        }

        if (!CollectionUtils.isEmpty(selectedDeps)) {
            // Several departments are joined with commas and counted, e.g. Sales and HR give
            // "Sales,HR" plus work_manager_depart_num formatted with 2.
            if (selectedDeps.size() > 1) {
                StringBuilder builder = new StringBuilder();

                for (int i = 0; i < selectedDeps.size(); i++) {
                    builder.append(selectedDeps.get(i).getName());
                    // The comma goes only between names, never after the last one.
                    if (i < selectedDeps.size() - 1) {
                        builder.append(",");
                    }
                }

                depsNameTv.setVisibility(View.VISIBLE);
                depsNumTv.setVisibility(View.VISIBLE);

                depsNameTv.setText(builder.toString());
                depsNumTv.setText(getString(R.string.work_manager_depart_num, selectedDeps.size()));
            } else {
                // A single department shows just its name, and the count view is hidden again in
                // case an earlier selection had shown it.
                depsNameTv.setText(selectedDeps.get(0).getName());
                depsNameTv.setVisibility(View.VISIBLE);
                depsNumTv.setVisibility(View.GONE);
            }
        } else {
            // Users only: the department line is hidden but keeps its space.
            depsNameTv.setVisibility(View.INVISIBLE);
            depsNumTv.setVisibility(View.GONE);

        }

        // Each path ends by redrawing the member avatars.
        clearFixedOrientation();
    }


    /**
     * Redraws the member row from selectedUsers. Everything is hidden first, so a shorter
     * selection leaves no stale avatars; up to three users get one avatar each, and more than
     * three show the first three plus the count text.
     */
    private void clearFixedOrientation() {
        membersCountTv.setVisibility(View.GONE);
        member1AvatarView.setVisibility(View.GONE);
        member2AvatarView.setVisibility(View.GONE);
        member3AvatarView.setVisibility(View.GONE);

        List<UserVo> users = this.selectedUsers;

        if (!CollectionUtils.isEmpty(users)) {
            switch (users.size()) {
                case 1:
                    member1AvatarView.setAvatar(users.get(0).getName(), users.get(0).getUserId() + "");
                    member1AvatarView.setVisibility(View.VISIBLE);
                    break;
                case 2:
                    member1AvatarView.setAvatar(users.get(0).getName(), users.get(0).getUserId() + "");
                    member2AvatarView.setAvatar(users.get(1).getName(), users.get(1).getUserId() + "");
                    member1AvatarView.setVisibility(View.VISIBLE);
                    member2AvatarView.setVisibility(View.VISIBLE);
                    break;
                case 3:
                    member1AvatarView.setAvatar(users.get(0).getName(), users.get(0).getUserId() + "");
                    member2AvatarView.setAvatar(users.get(1).getName(), users.get(1).getUserId() + "");
                    member3AvatarView.setAvatar(users.get(2).getName(), users.get(2).getUserId() + "");
                    member1AvatarView.setVisibility(View.VISIBLE);
                    member2AvatarView.setVisibility(View.VISIBLE);
                    member3AvatarView.setVisibility(View.VISIBLE);
                    break;
                default:
                    member1AvatarView.setAvatar(users.get(0).getName(), users.get(0).getUserId() + "");
                    member2AvatarView.setAvatar(users.get(1).getName(), users.get(1).getUserId() + "");
                    member3AvatarView.setAvatar(users.get(2).getName(), users.get(2).getUserId() + "");

                    // For 5 users the first three avatars appear and task_member_more is formatted
                    // with 5, the full count, not the 2 users left out.
                    membersCountTv.setText(String.format(getString(R.string.task_member_more), users.size()));

                    member1AvatarView.setVisibility(View.VISIBLE);
                    member2AvatarView.setVisibility(View.VISIBLE);
                    member3AvatarView.setVisibility(View.VISIBLE);
                    membersCountTv.setVisibility(View.VISIBLE);
                    break;
            }
        }
    }


    @Override
    protected void onActivityResult(int req, int result, Intent data) {
        super.onActivityResult(req, result, data);

        // Cancelled pickers and results without data leave the selections untouched.
        if (result != RESULT_OK || data == null) return;

        switch (req) {
            // 1000 is the department picker's request code; its list is read under "userList" with
            // an unchecked cast, and a null or empty list clears the department selection.
            case 1000:
                List<BranchVo> deps = (List<BranchVo>) IntentWrapper.getExtra(data, "userList");
                selectedDeps.clear();
                if (!CollectionUtils.isEmpty(deps)) {
                    selectedDeps.addAll(deps);
                }
                onRemoveClick();
                break;
            // 1001 is the member picker's request code; a null or empty list clears the member
            // selection, which returns the screen to everyone when no departments are chosen
            // either.
            case 1001:
                List<UserVo> members = (List<UserVo>) IntentWrapper.getExtra(data, "userList");
                selectedUsers.clear();
                if (!CollectionUtils.isEmpty(members)) {
                    selectedUsers.addAll(members);
                }
                onRemoveClick();
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.confirm_tv:
                VisibleVo visibleVo = new VisibleVo();

                // Type 4 when nothing is chosen, 3 with both lists, 2 for departments only and 1
                // for users only; each type fills only the id lists it covers, and the other list
                // is not set here.
                if (CollectionUtils.isEmpty(selectedDeps) && CollectionUtils.isEmpty(selectedUsers)) {
                    // 全部
                    visibleVo.setType(4);
                } else {
                    if (!CollectionUtils.isEmpty(selectedDeps) && !CollectionUtils.isEmpty(selectedUsers)) {
                        // 部门+人
                        visibleVo.setType(3);
                        visibleVo.setDeptIds(getSelectedDeptIds());
                        visibleVo.setUids(isActivityTranslucent());
                    } else {
                        if (!CollectionUtils.isEmpty(selectedDeps)) {
                            // 部门
                            visibleVo.setType(2);
                            visibleVo.setDeptIds(getSelectedDeptIds());
                        } else {
                            // 人
                            visibleVo.setType(1);
                            visibleVo.setUids(isActivityTranslucent());
                        }
                    }
                }

                Intent intent = new Intent();

                // The passed shortcut is edited in place and flagged as modified with 1; without
                // one the caller still gets RESULT_OK, but with an empty Intent.
                if (shortcut != null) {
                    shortcut.setVisibleSetting(visibleVo);
                    shortcut.setIsVisibleModified(1);
                    intent.putExtra("shortcut", (Parcelable) shortcut);
                }

                setResult(RESULT_OK, intent);
                finish();

                break;
            case R.id.dep_select_layout:
                // The department picker opens with the current selection and answers on request
                // code 1000.
                SelectDepartActivity.startWithSelectedList(this,
                                AccountManager2.getInstance().findCurrentOrgId(),
                                selectedDeps, 0, 1000);
                break;
            case R.id.members_select_layout:
                // An empty member selection opens SelectPersonActivity with a null list, otherwise
                // SelectReceiverActivity gets the current users; both answer on request code 1001.
                if (CollectionUtils.isEmpty(selectedUsers)) {
                    SelectPersonActivity.startForOrg(this, 1, 1000,
                        0, AccountManager2.getInstance().findCurrentOrgId(),
                        AccountManager2.getInstance().getCurrentOrgName(), 1,
                                    null, 1001);
                } else {
                    SelectReceiverActivity.startWithOrg(this, 1, 1000,
                            0, AccountManager2.getInstance().findCurrentOrgId(),
                            AccountManager2.getInstance().getCurrentOrgName(), 1,
                            selectedUsers, 1001);
                }
                break;
        }
    }

    /**
     * Returns the selected users' ids as strings, in selection order, for VisibleVo.setUids.
     */
    private List<String> isActivityTranslucent() {
        List<String> uids = new ArrayList<>(selectedUsers.size());
        for (UserVo userVo : selectedUsers) {
            uids.add(userVo.getUserId() + "");
        }

        return uids;
    }

    /**
     * Collects each selected department's id as a Long, in selection order, for
     * VisibleVo.setDeptIds.
     */
    private List<Long> getSelectedDeptIds() {
        List<Long> deptIds = new ArrayList<>(selectedDeps.size());
        for (IBranchVo branch : selectedDeps) {
            deptIds.add(branch.getDepartmentId());
        }

        return deptIds;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_selectorgandperson;
    }

    @Override
    public void showVisibleTargets(List<BranchVo> depts, List<UserVo> users) {
        // Replaces both selections with the loaded targets, copying the elements into the
        // activity's own lists, then redraws the summary.
        selectedDeps.clear();
        selectedUsers.clear();

        if (!CollectionUtils.isEmpty(depts)) {
            selectedDeps.addAll(depts);
        }

        if (!CollectionUtils.isEmpty(users)) {
            selectedUsers.addAll(users);
        }

        onRemoveClick();
    }
}
