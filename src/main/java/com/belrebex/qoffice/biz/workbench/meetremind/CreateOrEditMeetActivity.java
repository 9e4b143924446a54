/*
 * Fills an invitation form and hands it to MeetInviteEditPresenter. onCreate picks the mode from
 * the extras: a passed invitation without the copy flag is edited on a JSON copy, leaving the
 * passed object as original. Otherwise the passed object (a copy) or a new one (given the room id)
 * gets a fresh span. The span picker, the person picker's result and the text fields all write
 * into meet. save checks original to choose create or edit, and the presenter answers through
 * finishCreate or finishEdit, which return meet to the caller.
 */
package com.belrebex.qoffice.biz.workbench.meetremind;

import android.app.Activity;
import android.content.Intent;
import com.belrebex.qoffice.biz.workbench.model.meetinvite.MeetInviteVo;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import com.belrebex.base.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.base.qoffice.biz.orderroom.model.MeetInviteMemberVo;
import com.belrebex.haxc.R;
import com.belrebex.qoffice.IntentWrapper;
import com.belrebex.qoffice.biz.contacts.SelectPersonActivity;
import com.belrebex.qoffice.biz.contacts.model.UserVo;
import com.belrebex.qoffice.widget.StartAndEndTimeLayout;
import com.zendarel.meetinvite.MeetInviteEditContract;
import com.zendarel.meetinvite.MeetInviteEditPresenter;
import com.zendarel.utils.JsonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Creates a meeting invitation (in the room with the given id when one is passed), or copies or edits the one
 * passed. The form: subject, place, the span (a new meeting: the next full hour, one hour long; each end picked on
 * StartAndEndTimeLayout) and the invited
 * (the person picker, request 1, opened with them picked); save goes through MeetInviteEditPresenter (create, or
 * edit with the edited meeting first and the one passed second, as the change notices take them) and answers
 * RESULT_OK with the meeting ("meetInviteVo"). Written from its callers (the first commit calls it but does not hold it).
 */
public class CreateOrEditMeetActivity extends SwipeBackActivity implements MeetInviteEditContract.EditView {
    /**
     * One hour in milliseconds.
     */
    private static final long HOUR = 3600_000L;
    private MeetInviteEditPresenter presenter;
    private MeetInviteVo meet;
    private MeetInviteVo original;
    private EditText contentEt;
    private EditText addressEt;

    public static void start(Activity activity, long resId, int requestCode) {
        Intent intent = new Intent(activity, CreateOrEditMeetActivity.class);
        intent.putExtra("resId", resId);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void startForCopy(Activity activity, MeetInviteVo meetInviteVo, int requestCode) {
        Intent intent = new Intent(activity, CreateOrEditMeetActivity.class);
        intent.putExtra("meetInviteVo", meetInviteVo);
        intent.putExtra("copy", true);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void startForEdit(Activity activity, MeetInviteVo meetInviteVo, int requestCode) {
        Intent intent = new Intent(activity, CreateOrEditMeetActivity.class);
        intent.putExtra("meetInviteVo", meetInviteVo);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_meet);
        initBackButton();
        contentEt = (EditText) findViewById(R.id.content_et);
        addressEt = (EditText) findViewById(R.id.address_et);
        presenter = new MeetInviteEditPresenter(this);
        findViewById(R.id.members_tv).setOnClickListener(v -> pickMembers());
        findViewById(R.id.right_tv).setOnClickListener(v -> save());
        MeetInviteVo passed = (MeetInviteVo) getIntent().getSerializableExtra("meetInviteVo");
        if (passed != null && !getIntent().getBooleanExtra("copy", false)) {
            original = passed;
            // The JSON round trip gives a separate object, so form changes touch only meet and
            // original keeps the passed values for presenter.edit.
            meet = JsonUtils.parseJson(JsonUtils.toJson(passed), MeetInviteVo.class);
        } else {
            // A copy reuses the passed object itself and sets no original, so saving it creates a
            // new meeting.
            meet = passed == null ? new MeetInviteVo() : passed;
            if (passed == null) {
                // The room id is 0 when the resId extra is missing.
                meet.setMeetingRoomId(getIntent().getLongExtra("resId", 0));
            }
            // Integer division drops the part of the current hour already gone, then one hour is
            // added. At 10:20 the meeting runs 11:00 to 12:00, and at exactly 10:00 it runs 11:00
            // to 12:00 too. Hours count from the epoch in UTC, so they match local hours only in
            // zones with whole-hour offsets.
            long begin = (System.currentTimeMillis() / HOUR + 1) * HOUR;
            meet.setBeginTime(begin);
            meet.setEndTime(begin + HOUR);
        }
        // showMembers and pickMembers iterate this list without a null check, so it must exist.
        if (meet.getMembers() == null) {
            meet.setMembers(new ArrayList<>());
        }
        ((TextView) findViewById(R.id.title)).setText(R.string.workbench_meet_edit);
        contentEt.setText(meet.getContent());
        addressEt.setText(meet.getAddress());
        ((StartAndEndTimeLayout) findViewById(R.id.time_tv)).setData(this, meet.getBeginTime(), meet.getEndTime(),
                (begin, end) -> {
                    // Returning false rejects the pick and leaves meet's times unchanged; equal
                    // begin and end are accepted.
                    if (end < begin) {
                        showToastRes(R.string.end_time_smaller);
                        return false;
                    }
                    meet.setBeginTime(begin);
                    meet.setEndTime(end);
                    return true;
                });
        showMembers();
    }

    private void showMembers() {
        StringBuilder names = new StringBuilder();
        for (MeetInviteMemberVo member : meet.getMembers()) {
            // Joins the names with ", ", with no separator before the first.
            names.append(names.length() > 0 ? ", " : "").append(member.getName());
        }
        ((TextView) findViewById(R.id.members_tv)).setText(names);
    }

    /** The person picker, with the meeting's members picked. */
    private void pickMembers() {
        ArrayList<UserVo> picked = new ArrayList<>();
        for (MeetInviteMemberVo member : meet.getMembers()) {
            // Member uids must be decimal strings; Long.parseLong throws on any other uid.
            picked.add(new UserVo(Long.parseLong(member.getUid()), member.getName()));
        }
        SelectPersonActivity.startWithDefault(this, 0, 1, 500, 0, 49, picked, 1, 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && resultCode == RESULT_OK) {
            // A missing list still sets an empty member list, so the invited are cleared.
            List<UserVo> users = IntentWrapper.getExtra(data, "userList");
            List<MeetInviteMemberVo> members = new ArrayList<>();
            if (users != null) {
                for (UserVo user : users) {
                    // The uid goes back to a decimal string, the form pickMembers parses.
                    members.add(new MeetInviteMemberVo(String.valueOf(user.uid), user.name));
                }
            }
            meet.setMembers(members);
            showMembers();
        }
    }

    private void save() {
        String content = contentEt.getText().toString().trim();
        // An empty subject stops the save with a toast; the place may be left empty.
        if (TextUtils.isEmpty(content)) {
            showToastRes(R.string.meet10_content_empty);
            return;
        }
        meet.setContent(content);
        meet.setAddress(addressEt.getText().toString().trim());
        // original is set only in edit mode, so new meetings and copies go to create.
        if (original == null) {
            presenter.create(meet, true);
        } else {
            presenter.edit(meet, original, true);
        }
    }

    @Override
    protected void onDestroy() {
        presenter.release();
        super.onDestroy();
    }

    /** The server kept the meeting on both outcomes (the flag is its answer's, passed on by the presenter). */
    @Override
    public void finishCreate(boolean isSuccess) {
        // isSuccess is not read; the result carries the local meet object with the form's values.
        setResult(RESULT_OK, new Intent().putExtra("meetInviteVo", meet));
        finish();
    }

    @Override
    public void finishEdit(boolean isSuccess) {
        setResult(RESULT_OK, new Intent().putExtra("meetInviteVo", meet));
        finish();
    }

    @Override
    public void onRoomApproveConflict() {
        // Only a toast is shown; the screen stays open so the span can be changed and saved again.
        showToastRes(R.string.rooms_time_clash);
    }
}
