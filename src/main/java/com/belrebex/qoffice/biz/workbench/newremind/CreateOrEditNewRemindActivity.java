/*
 * Runs the form for a new reminder: it builds or takes a TeamRemindVo, lets the user edit the
 * content, members and remind time, and submits it through TeamRemindPresenter. onCreate fills in
 * missing parts so the rest of the screen never sees null members or a zero time. Edits go
 * straight onto the held remind object, and save only checks the content, sets the type and hands
 * the object to the presenter. The presenter answers through the View2 callbacks, which close the
 * screen with the reminder's id.
 */
package com.belrebex.qoffice.biz.workbench.newremind;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import com.belrebex.qoffice.biz.workbench.model.teamremind.TeamRemindVo;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.belrebex.base.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.base.core.widget.timepicker.TimePickerDialog;
import com.belrebex.base.qoffice.biz.orderroom.model.TeamRemindMemberVo;
import com.belrebex.haxc.R;
import com.belrebex.qoffice.biz.workbench.teamremind.CreateOrEditTeamRemindActivity;
import com.belrebex.qoffice.biz.workbench.teamremind.TeamRemindEditContract;
import com.belrebex.qoffice.biz.workbench.teamremind.TeamRemindPresenter;
import com.zendarel.time.TimeUtils;

import java.util.ArrayList;

/**
 * Creates a new (personal) reminder, empty or from the one passed (a mail's subject, a web page's note or
 * schedule: its content, remind time and type, members). The form: the content, with the passed members shown, and
 * the remind time (the passed one or else the next full hour; a tap picks another); save sends it as type 5 (the
 * repository sends that kind with createNewRemind) through TeamRemindPresenter at that time, and answers RESULT_OK with the reminder's id ("remindId"). Members
 * opens the person picker (request 1, with them picked).
 * Written from its callers (the first commit calls it but does not hold it).
 */
public class CreateOrEditNewRemindActivity extends SwipeBackActivity implements TeamRemindEditContract.View2 {
    /**
     * Built in onCreate with this screen as its view, and released in onDestroy.
     */
    private TeamRemindPresenter presenter;
    private TeamRemindVo remind;
    private EditText contentEt;

    public static void start(Context context) {
        context.startActivity(new Intent(context, CreateOrEditNewRemindActivity.class));
    }

    public static void start(Activity activity, TeamRemindVo remindVo) {
        Intent intent = new Intent(activity, CreateOrEditNewRemindActivity.class);
        intent.putExtra("remindVo", remindVo);
        activity.startActivity(intent);
    }

    public static void start(Activity activity, TeamRemindVo remindVo, int requestCode) {
        Intent intent = new Intent(activity, CreateOrEditNewRemindActivity.class);
        intent.putExtra("remindVo", remindVo);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Same as the request-code start, plus a boolean "schedule" extra.
     */
    public static void startSchedule(Activity activity, TeamRemindVo remindVo, int requestCode) {
        Intent intent = new Intent(activity, CreateOrEditNewRemindActivity.class);
        intent.putExtra("remindVo", remindVo);
        intent.putExtra("schedule", true);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_team_remind);
        initBackButton();
        ((TextView) findViewById(R.id.title)).setText(R.string.workbench_new_remind_edit);
        contentEt = (EditText) findViewById(R.id.content_et);
        presenter = new TeamRemindPresenter(this);
        findViewById(R.id.right_tv).setOnClickListener(v -> save());
        // The one object every later step edits and finally submits.
        remind = (TeamRemindVo) getIntent().getSerializableExtra("remindVo");
        if (remind == null) {
            remind = new TeamRemindVo();
        }
        // Defaulted to an empty list so showMembers and the picker never get null.
        if (remind.getMembers() == null) {
            remind.setMembers(new ArrayList<>());
        }
        // Zero means no time was given, so the default remind time is used.
        if (remind.getRemindTime() == 0) {
            remind.setRemindTime(TimeUtils.getDefaultRemindTime());
        }
        contentEt.setText(remind.getContent());
        showMembers();
        findViewById(R.id.remind_time_layout).setVisibility(View.VISIBLE);
        ((TextView) findViewById(R.id.remind_time_tv)).setText(TimeUtils.formatDateTime(remind.getRemindTime()));
        findViewById(R.id.remind_time_layout).setOnClickListener(v -> pickRemindTime());
        // The picker's answer comes back through onActivityResult.
        findViewById(R.id.members_tv).setOnClickListener(v -> CreateOrEditTeamRemindActivity.pickMembers(this, remind.getMembers()));
    }

    /**
     * Joins member names with ", ". For example, members named A and B show as "A, B", and an
     * empty list shows an empty text.
     */
    private void showMembers() {
        StringBuilder names = new StringBuilder();
        for (TeamRemindMemberVo member : remind.getMembers()) {
            names.append(names.length() > 0 ? ", " : "").append(member.getName());
        }
        ((TextView) findViewById(R.id.members_tv)).setText(names);
    }

    private void pickRemindTime() {
        // The dialog hands back a formatted time string: it is parsed to millis for the reminder
        // and shown as received.
        TimePickerDialog picker = new TimePickerDialog(this, time -> {
            remind.setRemindTime(TimeUtils.parseDateTime(time));
            ((TextView) findViewById(R.id.remind_time_tv)).setText(time);
        });
        picker.show();
        // Preselects the reminder's current time.
        picker.setSelectedTime(remind.getRemindTime());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && resultCode == RESULT_OK) {
            // Replaces the whole member list with the picker's result and does not merge it.
            remind.setMembers(CreateOrEditTeamRemindActivity.pickedMembers(data));
            showMembers();
        }
    }

    private void save() {
        // Trimmed, so a whitespace-only content counts as empty, shows a toast and sends nothing.
        String content = contentEt.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            showToastRes(R.string.workbench4_team_remind_empty);
            return;
        }
        remind.setContent(content);
        // Set on every save, whatever type the passed reminder carried.
        remind.setType(5);
        presenter.submitCreate(remind);
    }

    @Override
    protected void onDestroy() {
        // Released before the activity is torn down.
        presenter.release();
        super.onDestroy();
    }

    @Override
    public void finishEdit() {
        // Ends the same way as a create, reporting the held reminder's own remindId.
        finishCreate(remind.getRemindId());
    }

    @Override
    public void finishCreate(long remindId) {
        // A caller that used a request code reads the id under "remindId".
        setResult(RESULT_OK, new Intent().putExtra("remindId", remindId));
        finish();
    }
}
