/*
 * Builds the form from a reminder that is either passed in the intent or loaded from the event
 * repository by id, and keeps it in remind while the user edits content and members. In edit mode
 * an untouched copy, original, is kept alongside; its presence is what makes save call submitEdit
 * instead of submitCreate. The presenter answers through finishEdit or finishCreate, and both
 * return the reminder id with RESULT_OK. pickMembers and pickedMembers are public and static, so
 * other screens can run the same member-picker round trip.
 */
package com.belrebex.qoffice.biz.workbench.teamremind;

import android.app.Activity;
import android.content.Intent;
import com.belrebex.qoffice.biz.workbench.model.teamremind.TeamRemindVo;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import com.belrebex.base.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.base.qoffice.biz.orderroom.model.TeamRemindMemberVo;
import com.belrebex.haxc.R;
import com.belrebex.qoffice.IntentWrapper;
import com.belrebex.qoffice.biz.contacts.SelectPersonActivity;
import com.belrebex.qoffice.biz.contacts.model.UserVo;
import com.zendarel.repo.RepoProvider;
import com.zendarel.utils.JsonUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * Creates a team reminder from the one passed (the web agenda passes its content, members, send time and source),
 * or edits the one with the given id (loaded through the team reminder repository). The form: the content and
 * the members (the person picker, request 1, opened with them picked); save sends it through TeamRemindPresenter
 * (submitCreate / submitEdit) and answers RESULT_OK with the reminder's id ("remindId").
 * Written from its callers (the first commit calls it but does not hold it).
 */
public class CreateOrEditTeamRemindActivity extends SwipeBackActivity implements TeamRemindEditContract.View2 {
    /**
     * Created in onCreate and released in onDestroy.
     */
    private TeamRemindPresenter presenter;
    /**
     * The reminder being edited. It is null until the intent's or the repository's reminder is
     * shown, and the form's actions check for that first.
     */
    private TeamRemindVo remind;
    /**
     * The reminder as loaded, set only on the id path. It stays null for new reminders, even when
     * a remindVo is passed.
     */
    private TeamRemindVo original;
    private EditText contentEt;

    public static void start(Activity activity, TeamRemindVo remindVo, int requestCode) {
        Intent intent = new Intent(activity, CreateOrEditTeamRemindActivity.class);
        intent.putExtra("remindVo", remindVo);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void start(Activity activity, long teamRemindId, int requestCode) {
        Intent intent = new Intent(activity, CreateOrEditTeamRemindActivity.class);
        intent.putExtra("id", teamRemindId);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_team_remind);
        initBackButton();
        contentEt = (EditText) findViewById(R.id.content_et);
        presenter = new TeamRemindPresenter(this);
        findViewById(R.id.members_tv).setOnClickListener(v -> pickMembers());
        findViewById(R.id.right_tv).setOnClickListener(v -> save());
        // An id of 0, which is the default when the extra is absent, selects create mode.
        long id = getIntent().getLongExtra("id", 0);
        if (id != 0) {
            ((TextView) findViewById(R.id.title)).setText(R.string.workbench4_team_remind_edit);
            // The subscription is kept in the base activity's disposables, and results come back
            // on the main thread because show touches views.
            disposables.add(RepoProvider.getInstance().getEventRepo().getTeamRemind(id)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(vo -> {
                        original = vo;
                        // The JSON round trip makes a separate object, so edits made to remind
                        // leave original unchanged for the later submitEdit call.
                        show(JsonUtils.parseJson(JsonUtils.toJson(vo), TeamRemindVo.class));
                    }, e -> showError(e.getMessage())));
        } else {
            ((TextView) findViewById(R.id.title)).setText(R.string.workbench_team_remind_edit);
            TeamRemindVo vo = (TeamRemindVo) getIntent().getSerializableExtra("remindVo");
            // With no remindVo extra, an empty reminder is used so that the form still opens.
            show(vo == null ? new TeamRemindVo() : vo);
        }
    }

    private void show(TeamRemindVo vo) {
        remind = vo;
        // Every reminder shown here is marked as a team reminder, whichever path it came from.
        remind.setTeamRemind(true);
        // An empty list replaces null, so the loops in showMembers and pickMembers never meet a
        // null member list.
        if (remind.getMembers() == null) {
            remind.setMembers(new ArrayList<>());
        }
        contentEt.setText(remind.getContent());
        showMembers();
    }

    private void showMembers() {
        StringBuilder names = new StringBuilder();
        for (TeamRemindMemberVo member : remind.getMembers()) {
            // Names are joined with ", ": members Ann and Bo show as "Ann, Bo", and no members
            // leave the row empty.
            names.append(names.length() > 0 ? ", " : "").append(member.getName());
        }
        ((TextView) findViewById(R.id.members_tv)).setText(names);
    }

    /** The person picker, with the reminder's members picked. */
    private void pickMembers() {
        if (remind == null) {
            return;
        }
        pickMembers(this, remind.getMembers());
    }

    /** The person picker (request 1), with the members picked; pickedMembers reads its answer. */
    public static void pickMembers(Activity from, List<TeamRemindMemberVo> members) {
        ArrayList<UserVo> picked = new ArrayList<>();
        if (members != null) {
            for (TeamRemindMemberVo member : members) {
                // Each uid must parse as a long; a non-numeric uid throws NumberFormatException
                // before the picker opens.
                picked.add(new UserVo(Long.parseLong(member.getUid()), member.getName()));
            }
        }
        SelectPersonActivity.startWithDefault(from, 0, 1, 500, 0, 49, picked, 1, 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The remind check covers a picker answer that arrives before the reminder has been shown.
        if (requestCode == 1 && resultCode == RESULT_OK && remind != null) {
            // The picked list replaces the members outright, so anyone left unpicked in the picker
            // is dropped.
            remind.setMembers(pickedMembers(data));
            showMembers();
        }
    }

    /** The person picker's answer (its userList) as members, each reminded. */
    public static List<TeamRemindMemberVo> pickedMembers(Intent data) {
        // A null userList yields an empty list rather than null.
        List<UserVo> users = IntentWrapper.getExtra(data, "userList");
        List<TeamRemindMemberVo> members = new ArrayList<>();
        if (users != null) {
            for (UserVo user : users) {
                TeamRemindMemberVo member = new TeamRemindMemberVo();
                member.setUid(String.valueOf(user.uid));
                member.setName(user.name);
                // Every picked member is set to be reminded, whatever their earlier setting was.
                member.setRemind(true);
                members.add(member);
            }
        }
        return members;
    }

    private void save() {
        if (remind == null) {
            return;
        }
        // Content is trimmed before the check, so whitespace-only text counts as empty and only
        // the toast is shown.
        String content = contentEt.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            showToastRes(R.string.workbench4_team_remind_empty);
            return;
        }
        remind.setContent(content);
        if (original == null) {
            presenter.submitCreate(remind);
        } else {
            presenter.submitEdit(remind, original);
        }
    }

    @Override
    protected void onDestroy() {
        // The presenter is released before the base teardown runs.
        presenter.release();
        super.onDestroy();
    }

    @Override
    public void finishEdit() {
        // Uses the id of the edited reminder, because finishEdit carries no id of its own.
        setResult(RESULT_OK, new Intent().putExtra("remindId", remind.getRemindId()));
        finish();
    }

    @Override
    public void finishCreate(long remindId) {
        setResult(RESULT_OK, new Intent().putExtra("remindId", remindId));
        finish();
    }
}
