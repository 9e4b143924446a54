/*
 * Manages a member list in one of two modes chosen by the type extra: the meeting-room admins of
 * an organization, or the creator and members of a team. onCreate fills a MeetingRoomAdminAdapter,
 * whose callbacks lead to deletion through a confirm dialog and to addition through
 * SelectPersonActivity with request code 10001; removeMember and onActivityResult then call
 * AdminPresenter. Team edits go to a clone in modifiedTeam and reach team only when
 * onModifySuccess runs, while organization changes are applied to the adapter by onAddAdmin and
 * onDelAdmin. Only an owner or super admin of the organization stays on the admin screen.
 */
package com.belrebex.qoffice.biz.meetingroom;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zendarel.account.AccountManager2;
import com.zendarel.util.CollectionUtils;
import com.zendarel.link.LinkHandler;
import com.zendarel.message.TrackEvents;
import com.zendarel.meetingroom.AdminContract;
import com.zendarel.meetingroom.AdminPresenter;
import com.zendarel.repo.RepoProvider;
import com.belrebex.base.core.widget.TitleTopBar;
import com.belrebex.base.core.widget.dialog.ConfirmDialog;
import com.belrebex.base.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.core.eventbus.EventModifyTeam;
import com.belrebex.haxc.R;
import com.belrebex.qoffice.IntentWrapper;
import com.belrebex.qoffice.biz.contacts.SelectPersonActivity;
import com.belrebex.qoffice.biz.contacts.manager.contactadmin.ContactAdminActivity;
import com.belrebex.qoffice.biz.contacts.model.AdminInfo;
import com.belrebex.qoffice.biz.contacts.model.ListUserMapper;
import com.belrebex.qoffice.biz.contacts.model.ListUserVo;
import com.belrebex.qoffice.biz.contacts.model.UserVo;
import com.belrebex.qoffice.biz.friends.data.SourceEnum;
import com.belrebex.qoffice.biz.meetingroom.adapter.MeetingRoomAdminAdapter;
import com.belrebex.qoffice.biz.persondetail.activity.PersonDetailActivity;
import com.belrebex.qoffice.biz.workbench.model.MemberVo;
import com.belrebex.qoffice.biz.workbench.model.teamschedule.TeamMemberDetailVo;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class RoomAdminManagerActivity extends SwipeBackActivity implements AdminContract, AdminContract.View2 ,MeetingRoomAdminAdapter.OnItemActionListener {
    @BindView(R.id.admin_list)
    RecyclerView adminList;

    private MeetingRoomAdminAdapter memberAdapter;
    @BindView(R.id.ttb_title)
    TitleTopBar mTitleTopBar;

    private long orgId;
    // 1: meeting room admins of an organization, 2: members of a team
    private int type;
    private AdminPresenter presenter;
    /**
     * team is the copy shown on screen. modifiedTeam holds the clone sent to the presenter and is
     * read back in onModifySuccess, so a second edit started before the first reports back
     * replaces it.
     */
    private TeamMemberDetailVo team;
    private TeamMemberDetailVo modifiedTeam;
    private ConfirmDialog confirmDialog;


    /**
     * Both starters put type in the intent. onCreate reads orgId only for type 1 and teamId only
     * for type 2.
     */
    public static void startForOrg(Context context, long orgId) {
        Intent intent = new Intent(context,RoomAdminManagerActivity.class);
        intent.putExtra("orgId",orgId);
        intent.putExtra("type",1);
        context.startActivity(intent);
    }


    public static void startForTeam(Context context, long tid) {
        Intent intent = new Intent(context,RoomAdminManagerActivity.class);
        intent.putExtra("type",2);
        intent.putExtra("teamId",tid);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_room_admin_manager);
        ButterKnife.bind(this);
        // A missing type extra selects the organization mode.
        type = getIntent().getIntExtra("type",1);
        presenter = new AdminPresenter(this);
        if (type == 1) {
            orgId = getIntent().getLongExtra("orgId",-1);
            // Users who are neither owner nor super admin of orgId are sent to
            // ContactAdminActivity and this screen closes. The return stops the rest of onCreate
            // from running after finish.
            if (!AccountManager2.getInstance().isOwnerOrSuperAdmin(orgId, AccountManager2.getInstance().getUserId())) {
                ContactAdminActivity.startForDeptIds(this,orgId,null, 2);
                finish();
                return;
            }
            // Admins arrive later through onGetAdminList, so the adapter starts with no data and
            // is filled when that callback runs.
            presenter.loadAdmins(orgId);
            memberAdapter = new MeetingRoomAdminAdapter(null,this,type);
        } else {
            long tid = getIntent().getLongExtra("teamId",-1);
            team = RepoProvider.getInstance().getMeetingRepo().getTeamById(tid);
            if (team == null) {
                return;
            }
            // The creator is placed first, ahead of the members, and onModifySuccess rebuilds the
            // list in the same order.
            List<MemberVo> mList = new ArrayList<>();
            mList.add(team.getCreator());
            mList.addAll(team.getMembers());
            memberAdapter = new MeetingRoomAdminAdapter(ListUserMapper.memberVoToListUserVos(mList),this,type);
            mTitleTopBar.setTitle(com.belrebex.base.R.string.wb_edit_members);
        }
        adminList.setAdapter(memberAdapter);
    }


    @OnClick(R.id.back)
    public void onViewClicked() {
        finish();
    }

    @Override
    public void onDel(ListUserVo userVo) {
        confirmDelete(userVo);
    }

    public void confirmDelete(final ListUserVo userVo) {
        // A new dialog is built for each delete request and captures the user, so its confirm
        // action removes that one entry.
        confirmDialog = new ConfirmDialog(this, () -> removeMember(userVo));
        confirmDialog.setTitleText(getString(R.string.meeting_room_del_admin_title));
        if (!confirmDialog.isShowing()) {
            confirmDialog.show();
        }
    }

    private void removeMember(ListUserVo userVo) {
        if (type == 1) {
            LinkHandler.sendMessage(TrackEvents.DEL_ROOM_ADMIN);
            ArrayList<String> mMembers = new ArrayList<>();
            mMembers.add(userVo.getUid());
            // The admin removal sends a one-element uid list. The presenter answers through
            // onDelAdmin, which removes the entries from the adapter by uid.
            presenter.deleteAdmins(orgId, mMembers, 9);
        } else {
            // Working on a clone leaves team untouched if the request fails. The remove call
            // relies on MemberVo.equals against an instance built from uid and name; if no entry
            // is equal, the list is sent unchanged.
            modifiedTeam = team.clone();
            modifiedTeam.getMembers().remove(new MemberVo(userVo.getUid(),userVo.getName()));
            presenter.addTeamMember(modifiedTeam);
        }
    }

    @Override
    public void onItemClick(ListUserVo userVo) {
        PersonDetailActivity.startWithMobile(this,userVo.getName(), userVo.getUid() + "", "",SourceEnum.SOURCE_NULL);
    }

    @Override
    public void onAddBtnClick() {
        LinkHandler.sendMessage(TrackEvents.ADD_ROOM_ADMIN);
        // The current list entries become UserVo objects that are handed to the picker.
        // Long.valueOf throws NumberFormatException for any uid that is not a decimal number.
        ArrayList<UserVo> userList = new ArrayList<>();
        if (memberAdapter != null && CollectionUtils.isNotEmpty(memberAdapter.getData())) {
            for (ListUserVo userVo : memberAdapter.getData()) {
                UserVo vo = new UserVo();
                vo.uid = Long.valueOf(userVo.getUid());
                vo.name = userVo.getName();
                userList.add(vo);
            }
        }
        if (type == 1) {
            // The two modes differ only in the second argument. Both use request code 10001, which
            // onActivityResult matches.
            SelectPersonActivity.startForOrgWithUnable(this,256,1,2,orgId,"",49,null,userList,10001);
        } else if(type == 2){
            SelectPersonActivity.startForOrgWithUnable(this,1,1,2,orgId,"",49,null,userList,10001);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == 10001) {
            ArrayList<UserVo> mDatas = (ArrayList<UserVo>) IntentWrapper.getExtra(data, "userList");
            // A null result becomes an empty list. Type 1 then sends addAdmins with no users, and
            // type 2 submits an unchanged clone.
            if (mDatas == null) {
                mDatas = new ArrayList<>();
            }
            if (type == 1) {
                presenter.addAdmins(orgId, 9, mDatas);
            } else {
                modifiedTeam = team.clone();
                List<MemberVo> members = modifiedTeam.getMembers();
                for(UserVo v : mDatas) {
                    MemberVo vo = new MemberVo(v.getUserId() + "",v.getName());
                    // The contains check uses MemberVo.equals, so a picked user who is already in
                    // the team is not added twice.
                    if (!members.contains(vo)) {
                        members.add(vo);
                    }
                }
                presenter.addTeamMember(modifiedTeam);
            }
        }
    }

    @Override
    public void onGetAdminList(List<AdminInfo> adminInfoList) {
        // Replaces the whole adapter list with the loaded admins.
        memberAdapter.setData(ListUserMapper.adminInfoToListUserVos(adminInfoList));
    }

    @Override
    public void onAddAdmin(List<AdminInfo> adminInfoList) {
        // A null or empty result leaves the list unchanged; otherwise the new admins are appended.
        if (!CollectionUtils.isEmpty(adminInfoList)) {
            memberAdapter.addData(ListUserMapper.adminInfoToListUserVos(adminInfoList));
        }
    }

    @Override
    public void onDelAdmin(ArrayList<String> members) {
        memberAdapter.removeByUids(members);
    }

    @Override
    public void showMsg(String msg) {
        showToast(msg);
    }

    /**
     * Copies the accepted member list into team, rebuilds the adapter with the creator first, and
     * posts EventModifyTeam on the default EventBus.
     */
    @Override
    public void onModifySuccess() {
       team.setMembers(modifiedTeam.getMembers());
       if (team == null) {
           return;
       }
        List<MemberVo> mList = new ArrayList<>();
        mList.add(team.getCreator());
        mList.addAll(team.getMembers());
        memberAdapter.setData(ListUserMapper.memberVoToListUserVos(mList));
        EventBus.getDefault().post(new EventModifyTeam());
    }

    @Override
    public void showError(String msg) {
        showToast(msg);
    }

    @Override
    public void showLoading() {
        showProgressDialog();
    }

    @Override
    public void hideLoading() {
        hideProgressDialog();
    }
}
