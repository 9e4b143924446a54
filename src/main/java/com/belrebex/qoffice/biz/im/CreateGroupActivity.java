/*
 * Builds a new group from the users passed in the intent, finishing at once if there are none. It
 * moves the current user to the front and picks the group type from the members' orgs, using type
 * 5 with a single org or type 0 otherwise. It then draws as many avatars as fit the screen width.
 * Adding members, removing members and choosing the type are handed to other screens, and their
 * results return through onActivityResult, which updates users, groupType and orgId.
 * updateGroupType must run before refreshMembers because refreshMembers reads both fields. Submit
 * sends the name, the members, the type and orgId to createGroup, then opens the new chat and
 * finishes.
 */
package com.belrebex.qoffice.biz.im;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zendarel.account.AccountManager2;
import com.zendarel.repo.RepoProvider;
import com.belrebex.base.core.model.MailShareVO;
import com.belrebex.base.core.utils.DataCallback;
import com.belrebex.base.core.widget.avatar.AvatarImageView;
import com.belrebex.base.core.widget.fonticon.FontIcon;
import com.belrebex.base.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.base.qoffice.biz.orderroom.model.PinyinMemberAble;
import com.belrebex.component.widget.textview.NoneEmojiEditText;
import com.belrebex.haxc.R;
import com.belrebex.qoffice.IntentWrapper;
import com.belrebex.qoffice.biz.contacts.SelectPersonActivity;
import com.belrebex.qoffice.biz.contacts.model.UserVo;
import com.belrebex.qoffice.biz.workbench.meetremind.CommonSearchActivity;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class CreateGroupActivity extends SwipeBackActivity {
    @BindView(R.id.group_name)
    NoneEmojiEditText groupName;
    @BindView(R.id.group_all_layout)
    TextView groupAllLayout;
    @BindView(R.id.avatar_layout)
    LinearLayout avatarLayout;
    @BindView(R.id.add_new_member)
    FontIcon addNewMember;
    @BindView(R.id.delete_member)
    FontIcon deleteMember;
    @BindView(R.id.group_type_name)
    TextView groupTypeName;
    @BindView(R.id.group_desc)
    TextView groupDesc;
    /**
     * Edited in place by the reordering, add and remove results, and is also passed to the other
     * screens.
     */
    private ArrayList<UserVo> users;
    /**
     * Shown as the hint and used as the name when the field is left blank.
     */
    private String defaultGroupName;

    /**
     * Reset to 0 by updateGroupType and set to the single org only when the type becomes 5, or set
     * from the type screen's result.
     */
    private long orgId;
    private int groupType;

    public static final void start(Context context, ArrayList<UserVo> users, String name, MailShareVO mail) {
        Intent intent = new Intent(context, CreateGroupActivity.class);
        IntentWrapper.putExtra(intent, "data", users);
        intent.putExtra("name", name);
        intent.putExtra("mail", mail);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The extra is read back with IntentWrapper under the same "data" key that start used.
        users = (ArrayList<UserVo>) IntentWrapper.getExtra(getIntent(), "data");

        // Without users nothing else is set up; the return stops onCreate before any view is
        // touched.
        if (users == null || users.size() == 0) {
            finish();
            return;
        }
        defaultGroupName = getIntent().getStringExtra("name");
        if (TextUtils.isEmpty(defaultGroupName)) {
            // Fills the current user's name into the default_group string.
            defaultGroupName = getString(com.belrebex.base.R.string.default_group, AccountManager2.getInstance().getUserName());
        }

        groupName.setHint(defaultGroupName);
        // move the current user to the front of the list
        UserVo mine = null;
        for (UserVo u : users) {
            if (u.getUserId() == Long.valueOf(AccountManager2.getInstance().getUserId())) {
                mine = u;
                // Breaking right after remove keeps the for-each from stepping on after the list
                // has changed.
                users.remove(u);
                break;
            }
        }
        if (mine != null) {
            // Putting the current user first makes them the first avatar drawn.
            users.add(0, mine);
        }
        try {
            // Caps the typed name at 20 characters. Any failure in setting the filter is swallowed
            // and leaves the field unlimited.
            groupName.setFilters(new InputFilter[]{
                    new InputFilter.LengthFilter(20)
            });
        } catch (Throwable ignored) {

        }
        updateGroupType();
        refreshMembers();
    }

    private void refreshMembers() {
        int num = users.size();
        avatarLayout.removeAllViews();

        groupAllLayout.setText(getString(com.belrebex.base.R.string.group_members, String.valueOf(num)));

        LinearLayout.LayoutParams layoutParams;

        int paddingLeft = getResources().getDimensionPixelSize(com.belrebex.base.R.dimen.activity_horizontal_margin);
        int paddingRight = getResources().getDimensionPixelSize(com.belrebex.base.R.dimen.activity_horizontal_margin);
        int width = getResources().getDimensionPixelSize(com.belrebex.base.R.dimen.member_avatar_size);
        int margin = getResources().getDimensionPixelSize(com.belrebex.base.R.dimen.group_avatar_margin);
        // The usable row width is the screen width minus the horizontal margin on both sides.
        int disWidth = getResources().getDisplayMetrics().widthPixels - paddingLeft - paddingRight;

        // room for two icons is kept beside the avatars
        int countWidth = width + margin;
        // Room for two slots is held back for the icons. For example, with disWidth 1000, width
        // 100 and margin 20, countWidth is 120 and (1000 − 240) / 120 gives 6 slots, and three
        // users would lower showNum to 3.
        int showNum = (disWidth - countWidth * 2) / countWidth;
        showNum = num < showNum ? num : showNum;

        layoutParams = (LinearLayout.LayoutParams) addNewMember.getLayoutParams();
        layoutParams.rightMargin = getResources().getDimensionPixelSize(com.belrebex.base.R.dimen.group_avatar_margin);

        // The margin is widened only when the row is full. In the example, 6 slots give (1000 −
        // 100 × 8 − 20) / 6 = 30 per avatar.
        if (showNum == (disWidth - countWidth * 2) / countWidth) {
            margin = (disWidth - (width * (showNum + 2)) - margin) / showNum;
        }

        // Only the first showNum users get an avatar; the rest appear only in the member count
        // above.
        for (int i = 0; i < showNum; i++) {
            View view = createAvatarView(String.valueOf(users.get(i)
                    .uid), users.get(i).name,
                    margin);
            avatarLayout.addView(view);
        }

        if (groupType == 0) {
            groupTypeName.setText(getString(com.belrebex.base.R.string.group_type_normal));

            Set<Long> orgIds = new HashSet<Long>();
            for (UserVo u : users) {
                if (u.getUserId() == Long.valueOf(AccountManager2.getInstance()
                        .getUserId())) {
                    continue;
                }
                // The current user is skipped, so the notice appears only when the other members
                // come from more than one of the user's orgs.
                if (AccountManager2.getInstance().isMyOrg(u.orgId)) {
                    orgIds.add(u.orgId);
                }
            }
            if (orgIds.size() > 1) {
                groupDesc.setText("群成员均来自不同乡村，已为你选择普通群");
            } else {
                groupDesc.setText("");
            }
        } else {
            String orgName = AccountManager2.getInstance().getOrgName(orgId);
            // The org name is looked up from orgId, so orgId must already be set for type 5.
            groupTypeName.setText(getString(com.belrebex.base.R.string.group_type_native) + "(" + orgName + ")");

            groupDesc.setText("群成员均来自\"" + orgName + "\"，已为你选择更安全的内部群。内部群仅内部人员可入群，离职人员自动退群");
        }
    }

    // an internal group (type 5) only when all other members belong to exactly one org
    private void updateGroupType() {
        // orgId is cleared first so that a stale org does not stay behind when the result is type
        // 0.
        orgId = 0;
        boolean needNormalGroup = false;
        Set<Long> orgIds = new HashSet<Long>();
        Iterator<UserVo> iterator = users.iterator();
        while (iterator.hasNext()) {
            UserVo u = iterator.next();
            if (u.getUserId() == Long.valueOf(AccountManager2.getInstance()
                    .getUserId())) {
                continue;
            }
            // A member with no org, or with an org that is not one of the user's, forces type 0.
            if (u.orgId <= 0) {
                needNormalGroup = true;
                break;
            }
            if (AccountManager2.getInstance().isMyOrg(u.orgId)) {
                orgIds.add(u.orgId);
            } else {
                needNormalGroup = true;
                break;
            }
        }

        // A member of an org that is not the user's ends the scan as well and gives type 0.
        if (needNormalGroup || users.size() == 0 || orgIds.size() > 1 || orgIds.size() == 0) {
            // For example, if the user is with A and B who are both in org 7, the set is {7} and
            // the type is 5 with orgId 7. If B is in org 8 the set has two entries and the type is
            // 0, and if only the user is listed the set is empty and the type is also 0.
            groupType = 0;
        } else {
            groupType = 5;
            // At this point the set holds exactly one id, so the loop leaves orgId equal to it.
            Iterator<Long> iterator1 = orgIds.iterator();
            while (iterator1.hasNext()) {
                orgId = iterator1.next();
            }
        }
    }

    protected View createAvatarView(String uid, String name, int margin) {
        View view = View.inflate(this, com.belrebex.base.R.layout.avatar_item, null);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        // The right margin sets the spacing between avatars that refreshMembers computed.
        layoutParams.rightMargin = margin;
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        view.setLayoutParams(layoutParams);

        AvatarImageView avatar = view.findViewById(com.belrebex.base.R.id.user_avatar);
        avatar.setAvatar(name, uid);

        TextView textView = view.findViewById(com.belrebex.base.R.id.user_name);
        textView.setText(name);
        return view;
    }

    @Override
    public int getLayoutId() {
        return R.layout.create_group;
    }

    @OnClick({R.id.group_all_layout, R.id.avatar_layout, R.id.add_new_member, R.id.delete_member, R.id.group_type_layout,
            R.id.submit, R.id.back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.group_all_layout:
            case R.id.avatar_layout:
            case R.id.delete_member:
                // All three views open the same removal picker with request code 2. The current
                // user is left out by comparing ids as strings, so they cannot remove themselves.
                List<PinyinMemberAble> memberAbles = new ArrayList<>();
                for (UserVo userVo : users) {
                    if (!AccountManager2.getInstance().getUserId().equals(userVo.getUid())) {
                        memberAbles.add(userVo);
                    }
                }
                CommonSearchActivity.startForResult(this, memberAbles, null, 2);
                break;
            case R.id.add_new_member:
                // The chosen users come back under request code 1.
                SelectPersonActivity.startSelectRequest(this, 19, 2, 369, users, 1);
                break;
            case R.id.group_type_layout:
                // The type screen gets the current type and orgId and answers with request code 3.
                CreateGroupTypeActivity.launchForResult(this, users, groupType, orgId, 3);
                break;
            case R.id.back:
                onBackPressed();
                break;
            case R.id.submit:
                String name = groupName.getText().toString().trim();
                // A blank or whitespace-only entry falls back to defaultGroupName.
                name = TextUtils.isEmpty(name) ? defaultGroupName : name;
                showProgressDialog();
                List<UserVo> userArray = new ArrayList<>();
                for (UserVo userVo : users) {
                    userArray.add(userVo);
                }

                RepoProvider.getInstance()
                        .getImRepo()
                        .createGroup(userArray, name, groupType, orgId, new DataCallback(this) {
                            @Override
                            protected void onDataSuccess(Object data) {
                                onGroupCreated((String) data);
                            }

                            protected void onGroupCreated(String gid) {
                                hideProgressDialog();
                                // The mail extra from start is forwarded here, and it is null when
                                // none was given.
                                ChatDetailActivity.openMailChatNoName(CreateGroupActivity
                                                .this, gid, 2,
                                        (MailShareVO) getIntent().getParcelableExtra("mail"));
                                finish();
                            }

                            @Override
                            public void onException(int errCode, String msg) {
                                // On failure only the dialog is dismissed, so the screen stays
                                // open for another try.
                                super.onException(errCode, msg);
                                hideProgressDialog();
                            }
                        });

                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1:
                    // Added users are appended with no duplicate check, then the type and avatars
                    // are recomputed.
                    List<UserVo> userList = (List<UserVo>) IntentWrapper.getExtra
                            (data, "userList");
                    if (userList != null) {
                        users.addAll(userList);
                        updateGroupType();
                        refreshMembers();
                    }
                    break;

                case 2:
                    List<PinyinMemberAble> selectList = (List<PinyinMemberAble>) IntentWrapper.getExtra(data, "selectList");
                    if (selectList != null) {
                        // If removing the selection would leave one user or fewer, the whole
                        // result is ignored. For example, with three users and two selected, 3 − 2
                        // = 1 and nothing is removed.
                        if (users.size() - selectList.size() <= 1) {
                            return;
                        }
                        for (PinyinMemberAble m : selectList) {
                            // Removal depends on UserVo's equals matching the objects the picker
                            // returns.
                            users.remove(m);
                        }
                        updateGroupType();
                        refreshMembers();
                    }


                    break;

                case 3:
                    // The returned type and org are kept as they are; updateGroupType is not
                    // called, so the choice is not overwritten. Missing extras give 0.
                    groupType = data.getIntExtra("type", 0);
                    orgId = data.getLongExtra("orgId", 0);
                    refreshMembers();
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Leaves at once, without asking, and drops any unsaved edits.
        finish();
    }
}
