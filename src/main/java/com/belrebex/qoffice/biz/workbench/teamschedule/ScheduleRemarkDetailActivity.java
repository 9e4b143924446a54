/*
 * Shows one team schedule remark, passed in as a serializable extra: its content (a long press
 * copies it), its leaders or an all-leaders label, and a "more" menu with edit and delete.
 * `bindData` fills the views and decides whether "more" is visible by checking the logged-in user
 * against the remark's creator and the team's secretaries and members. Edit opens the remark
 * editor for result. An OK result carries the updated remark, which is rebound and flagged so that
 * going back returns `RESULT_OK`. Delete asks for confirmation, calls the repository off the main
 * thread and, on success, finishes with `RESULT_OK`.
 */
package com.belrebex.qoffice.biz.workbench.teamschedule;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zendarel.account.AccountManager2;
import com.zendarel.chat.ErrorHandler;
import com.zendarel.util.ClipboardUtil;
import com.zendarel.utils.ToastUtils;
import com.zendarel.repo.RepoProvider;
import com.belrebex.base.core.utils.RxSchedulers;
import com.belrebex.base.core.widget.MenuPopup;
import com.belrebex.base.core.widget.dialog.ConfirmDialog;
import com.belrebex.base.core.widget.fonticon.FontIcon;
import com.belrebex.base.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.component.widget.scrollview.NoScrollGridView;
import com.belrebex.haxc.R;
import com.belrebex.qoffice.biz.friends.data.SourceEnum;
import com.belrebex.qoffice.biz.persondetail.activity.PersonDetailActivity;
import com.belrebex.qoffice.biz.workbench.WorkbenchHelper;
import com.belrebex.qoffice.biz.workbench.model.MemberVo;
import com.belrebex.qoffice.biz.workbench.model.teamschedule.TeamMemberDetailVo;
import com.belrebex.qoffice.biz.workbench.model.teamschedule.TeamRemarkVo;
import com.belrebex.qoffice.biz.workbench.teamschedule.adapter.MemberGridAdapter;

import io.reactivex.observers.DisposableCompletableObserver;

import java.util.ArrayList;
import java.util.List;

public class ScheduleRemarkDetailActivity extends SwipeBackActivity {

    @BindView(com.belrebex.haxc.R.id.back)
    FontIcon back;
    @BindView(com.belrebex.haxc.R.id.more)
    FontIcon more;
    @BindView(com.belrebex.haxc.R.id.content_tv)
    TextView contentTv;
    @BindView(com.belrebex.haxc.R.id.leader_members_tv)
    TextView leaderMembersTv;
    @BindView(com.belrebex.haxc.R.id.leader_members_gridview)
    NoScrollGridView leaderMembersGridview;

    private TeamRemarkVo remarkVo;
    /**
     * Set to 1 for the creator, 2 for a secretary and 3 for a member; it stays 0 for anyone else.
     */
    private int userRole;

    private MenuPopup popupMenu;
    /**
     * The popup is built once around this same list, so `showMenu` refills it in place, and
     * `onMenuItemClick` reads it by the clicked view's index tag.
     */
    private List<MenuPopup.Item> menuItems = new ArrayList<>();
    private MemberGridAdapter leaderAdapter;

    /**
     * Set after a successful edit, so that the back button reports `RESULT_OK` to the caller.
     */
    private boolean remarkChanged = false;

    /**
     * The caller receives `RESULT_OK` after a delete, or after an edit followed by back.
     */
    public static void start(Activity activity, TeamRemarkVo remarkVo, int requestCode) {
        Intent intent = new Intent(activity, ScheduleRemarkDetailActivity.class);
        intent.putExtra("TeamRemarkVo", remarkVo);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_schedule_remind_detail);
        ButterKnife.bind(this);

        remarkVo = (TeamRemarkVo) getIntent().getSerializableExtra("TeamRemarkVo");
        bindData();
    }

    /**
     * Also run again after an edit, so each call creates a fresh grid adapter and fresh listeners.
     */
    private void bindData() {
        leaderAdapter = new MemberGridAdapter(this);
        leaderMembersGridview.setAdapter(leaderAdapter);
        leaderMembersGridview.setOnItemClickListener((parent, view, position, id) -> {
            // A null member from the adapter makes the click do nothing.
            MemberVo member = leaderAdapter.getMember(position);
            if (member != null) {
                PersonDetailActivity.startWithMobile(ScheduleRemarkDetailActivity.this,
                        member.getName(), member.getUid(), "",
                        SourceEnum.SOURCE_NULL);
            }
        });

        // When every leader is in the team, a single label replaces the leader grid; otherwise the
        // label shows the leader count and the grid lists them.
        if (WorkbenchHelper.isAllLeadersInTeam(remarkVo)) {
            leaderMembersTv.setText(getString(R.string.team_schedule_leaders_all));
            leaderMembersGridview.setVisibility(View.GONE);
        } else {
            List<MemberVo> leaders = remarkVo.getLeaders();
            leaderMembersTv.setText(
                    getString(R.string.team_schedule_leaders_num, leaders.size()));
            leaderAdapter.setMembers(leaders);
            leaderMembersGridview.setVisibility(View.VISIBLE);
        }

        contentTv.setText(remarkVo.getContent());
        contentTv.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                String content = contentTv.getText().toString();
                if (!TextUtils.isEmpty(content)) {
                    ClipboardUtil.copy(content);
                    ToastUtils.show((Context) ScheduleRemarkDetailActivity.this, R.string.copy_remark_content);
                }
                // Returning false leaves the long press unconsumed.
                return false;
            }
        });

        TeamMemberDetailVo groupDetail = WorkbenchHelper.getTeamDetail(remarkVo.getTeamId());
        // A `MemberVo` holding only the logged-in user id is the probe for the `equals` and
        // `contains` checks below.
        MemberVo loginMember = new MemberVo();
        loginMember.setUid(AccountManager2.getInstance().getUserId());
        // The creator is checked first, so a creator who is also a secretary or member gets role
        // 1.
        if (remarkVo.getCreator().equals(loginMember)) {
            more.setVisibility(View.VISIBLE);
            this.userRole = 1;
        } else if (groupDetail.getSecretarys().contains(loginMember)) {
            more.setVisibility(View.VISIBLE);
            this.userRole = 2;
        } else {
            // Anyone outside the creator, secretaries and members does not see the "more" button.
            if (groupDetail.getMembers().contains(loginMember)) {
                more.setVisibility(View.VISIBLE);
                this.userRole = 3;
            } else {
                more.setVisibility(View.GONE);
            }
        }
    }


    /**
     * Created on the first use only; later calls reuse the popup and its shared item list.
     */
    public void initPopupMenu() {
        if (popupMenu == null) {
            popupMenu = new MenuPopup(this, menuItems, ScheduleRemarkDetailActivity.this::onMenuItemClick);
        }
    }

    private void onMenuItemClick(View view) {
        // The tag holds the item's index; the action is chosen by matching its display text
        // against the string resources.
        int pos = (int) view.getTag();
        String text = menuItems.get(pos).text;
        if (text.equals(getString(R.string.edit_meetinvite))) {
            // Request code 1001; `onActivityResult` does not check the code, so it handles any OK
            // result.
            CreateScheduleRemarkActivity.launchWithRemark(this, remarkVo, 1001);
        } else if (text.equals(getString(com.belrebex.base.R.string.delete))) {
            showDeleteDialog();
        }
        dismissMenu();
    }

    private void showDeleteDialog() {
        TextView view = (TextView) View.inflate(this, R.layout.dialog_text_view, null);
        view.setText(getText(R.string.dialog_delete_team_remark));
        ConfirmDialog confirmDialog = new ConfirmDialog(this,
                () -> onDeleteConfirmed());
        confirmDialog.setCustomView(view);
        confirmDialog.show();
    }

    private void onDeleteConfirmed() {
        deleteRemark();
    }


    private void dismissMenu() {
        if (popupMenu != null && popupMenu.isShowing()) {
            popupMenu.dismiss();
        }
    }

    private void showMenu(View v) {
        // The list is cleared first, so opening the menu again does not duplicate its two items.
        menuItems.clear();
        menuItems.add(new MenuPopup.Item("",
                getString(R.string.edit_meetinvite)));
        menuItems.add(
                new MenuPopup.Item("", getString(com.belrebex.base.R.string.delete),
                        getResources().getColor(com.belrebex.base.R.color.c_a_red)));
        initPopupMenu();
        popupMenu.show(v, this);
    }

    private void toggleMenu() {
        if (popupMenu != null && popupMenu.isShowing()) {
            dismissMenu();
        } else {
            showMenu(more);
        }
    }

    /**
     * 删除团队日程备忘
     */
    private void deleteRemark() {
        // The remark is deleted by remark id and team id, with `completableIoToMain` running the
        // call in the background and delivering callbacks on the main thread.
        RepoProvider.getInstance().getMeetingRepo().deleteTeamRemark(remarkVo.getRemarkId(),
                remarkVo.getTeamId()).compose(
                RxSchedulers.completableIoToMain())
                .subscribeWith(new DisposableCompletableObserver() {
                    @Override
                    public void onComplete() {
                        hideProgressDialog();
                        setResult(Activity.RESULT_OK);
                        finish();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // `ErrorHandler` turns the throwable into an error code and message, and
                        // these reach `showDeleteError`.
                        ErrorHandler.handle(e, this::showDeleteError);
                    }

                    private void showDeleteError(Integer errorCode, String errorMessage) {
                        hideProgressDialog();
                        showToast(errorMessage);
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            // An OK result is expected to carry the edited remark under the same extra key; the
            // views are rebound from it.
            remarkVo = (TeamRemarkVo) data.getSerializableExtra("TeamRemarkVo");
            bindData();
            remarkChanged = true;
        }
    }

    @Override
    @OnClick({com.belrebex.haxc.R.id.back, com.belrebex.haxc.R.id.more})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                // Unchanged remarks close without setting a result.
                if (remarkChanged) {
                    setResult(Activity.RESULT_OK);
                }
                finish();
                break;
            case R.id.more:
                toggleMenu();
                break;
        }
    }
}
