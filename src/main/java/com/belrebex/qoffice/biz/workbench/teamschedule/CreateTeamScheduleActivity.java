package com.belrebex.qoffice.biz.workbench.teamschedule;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import com.belrebex.base.core.widget.dialog.ConfirmDialog;
import com.belrebex.base.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.haxc.R;
import com.belrebex.qoffice.widget.StartAndEndTimeLayout;
import com.belrebex.protocol.remindstruct.ConflictInfo;
import com.belrebex.qoffice.biz.workbench.model.MemberVo;
import com.belrebex.qoffice.biz.workbench.model.teamschedule.TeamMemberDetailVo;
import com.belrebex.qoffice.biz.workbench.model.teamschedule.TeamScheduleVo;
import com.zendarel.account.AccountManager2;
import com.zendarel.repo.RepoProvider;

import java.util.ArrayList;

/**
 * Creates a team schedule for the current team, or edits the schedule passed: its content, place, remark, span
 * (each end picked on StartAndEndTimeLayout, as the calendar event's form) and members (picked among the team's,
 * SelectMemberActivity). Saved through TeamScheduleEditPresenter; a time
 * conflict the server reports is asked about and saved anyway on confirm. Answers RESULT_OK once saved, with the
 * schedule ("teamScheduleVo"), or with "isDelete" when the edited schedule is gone from the server.
 * Written from its callers (the first commit calls it but does not hold it).
 */
public class CreateTeamScheduleActivity extends SwipeBackActivity implements TeamScheduleContract.TeamScheduleContractView {
    private static final long HOUR = 3600_000L;

    private TeamScheduleEditPresenter presenter;
    private TeamScheduleVo schedule;
    private boolean editing;
    private EditText contentEt;
    private EditText addressEt;
    private EditText remarkEt;
    private TextView membersTv;

    /** schedule: the schedule to edit, or null for a new one. */
    public static void start(Activity activity, TeamScheduleVo schedule, int requestCode) {
        Intent intent = new Intent(activity, CreateTeamScheduleActivity.class);
        intent.putExtra("schedule", schedule);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_team_schedule);
        initBackButton();
        presenter = new TeamScheduleEditPresenter(this);
        schedule = (TeamScheduleVo) getIntent().getSerializableExtra("schedule");
        editing = schedule != null;
        if (!editing) {
            schedule = newSchedule();
        }
        ((TextView) findViewById(R.id.title)).setText(editing ? R.string.workbench_team_schedule_edit
                : R.string.workbench_team_schedule_create);
        contentEt = (EditText) findViewById(R.id.content_et);
        addressEt = (EditText) findViewById(R.id.address_et);
        remarkEt = (EditText) findViewById(R.id.remark_et);
        membersTv = (TextView) findViewById(R.id.members_tv);
        contentEt.setText(schedule.getContent());
        addressEt.setText(schedule.getAddress());
        remarkEt.setText(schedule.getRemark());
        showMembers();
        ((StartAndEndTimeLayout) findViewById(R.id.time_layout)).setData(this, schedule.getBeginTime(), schedule.getEndTime(),
                (begin, end) -> {
                    if (end < begin) {
                        showToastRes(R.string.end_time_smaller);
                        return false;
                    }
                    schedule.setBeginTime(begin);
                    schedule.setEndTime(end);
                    return true;
                });
        membersTv.setOnClickListener(v -> SelectMemberActivity.launch(this, schedule.getTeamId(),
                schedule.getMembers() == null ? new ArrayList<>() : new ArrayList<>(schedule.getMembers()),
                false));
        findViewById(R.id.right_tv).setOnClickListener(v -> save(false));
    }

    /** A new schedule of the current team, by the signed-in user, from the next hour for an hour. */
    private TeamScheduleVo newSchedule() {
        TeamScheduleVo vo = new TeamScheduleVo();
        TeamMemberDetailVo team = RepoProvider.getInstance().getMeetingRepo().getCurrentTeamScheduleId();
        if (team != null) {
            vo.setTeamId(team.getTeamId());
        }
        vo.setWorkbenchType(7);
        vo.setCreatorUid(AccountManager2.getInstance().getUserId());
        long begin = (System.currentTimeMillis() / HOUR + 1) * HOUR;
        vo.setBeginTime(begin);
        vo.setEndTime(begin + HOUR);
        vo.setMembers(new ArrayList<>());
        return vo;
    }

    private void showMembers() {
        StringBuilder names = new StringBuilder();
        if (schedule.getMembers() != null) {
            for (MemberVo member : schedule.getMembers()) {
                if (names.length() > 0) names.append(", ");
                names.append(member.getName());
            }
        }
        membersTv.setText(names.length() == 0 ? getString(R.string.workbench_team_schedule_members) : names);
    }

    private void save(boolean force) {
        String content = contentEt.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            showToast(getString(R.string.workbench_team_schedule_no_content));
            return;
        }
        schedule.setContent(content);
        schedule.setTitle(content);
        schedule.setAddress(addressEt.getText().toString().trim());
        schedule.setRemark(remarkEt.getText().toString().trim());
        if (editing) {
            presenter.modifyTeamSchedule(schedule, force);
        } else {
            presenter.createTeamSchedule(schedule, force);
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == SelectMemberActivity.REQUEST_CODE && resultCode == RESULT_OK && data != null) {
            ArrayList<MemberVo> members = (ArrayList<MemberVo>) data.getSerializableExtra("memberVos");
            schedule.setMembers(members == null ? new ArrayList<>() : members);
            showMembers();
        }
    }

    @Override
    public void onCreateTeam(ArrayList<MemberVo> list) {
    }

    /** null: saved; else the server found a conflict, and a confirm saves anyway. */
    @Override
    public void onCreateOrModTeamSchedule(ConflictInfo conflictInfo) {
        if (conflictInfo == null) {
            setResult(RESULT_OK, new Intent().putExtra("teamScheduleVo", schedule));
            finish();
            return;
        }
        TextView tv = new TextView(this);
        tv.setText(R.string.workbench_team_schedule_conflict);
        ConfirmDialog dialog = new ConfirmDialog(this, () -> save(true));
        dialog.setCustomView(tv);
        dialog.show();
    }

    /** The schedule edited is gone from the server: the detail closes too. */
    @Override
    public void finishActivity() {
        setResult(RESULT_OK, new Intent().putExtra("isDelete", true));
        finish();
    }

    @Override
    protected void onDestroy() {
        presenter.detachView();
        super.onDestroy();
    }
}
