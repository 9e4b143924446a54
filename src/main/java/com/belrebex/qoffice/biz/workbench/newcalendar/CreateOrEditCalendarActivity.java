package com.belrebex.qoffice.biz.workbench.newcalendar;

import android.app.Activity;
import android.content.Intent;
import com.belrebex.qoffice.biz.workbench.model.newcalendar.CalendarVo;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.belrebex.base.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.base.qoffice.biz.orderroom.model.TeamRemindMemberVo;
import com.belrebex.haxc.R;
import com.belrebex.qoffice.biz.workbench.teamremind.CreateOrEditTeamRemindActivity;
import com.belrebex.qoffice.widget.StartAndEndTimeLayout;
import com.zendarel.time.TimeUtils;

/**
 * Creates a calendar event from the one passed (the web page's prefilled event: content, span, members), or
 * edits the passed one when it has a calendar id. The span's start and end each open the date-time picker
 * (StartAndEndTimeLayout). Members opens the person picker (request 1, with them picked)
 * for the invited.
 * Save sends it through NewCalendarPresenter (its attachments uploaded first) and answers RESULT_OK when the
 * server has taken it.
 * Written from its callers (the first commit calls it but does not hold it), on the team reminder's form layout.
 */
public class CreateOrEditCalendarActivity extends SwipeBackActivity<NewCalendarPresenter> implements CalendarEditView {
    private CalendarVo calendar;
    private EditText contentEt;

    public static void start(Activity activity, CalendarVo calendarVo, int requestCode) {
        Intent intent = new Intent(activity, CreateOrEditCalendarActivity.class);
        intent.putExtra("calendarVo", calendarVo);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public NewCalendarPresenter createPresenter() {
        return new NewCalendarPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_team_remind);
        initBackButton();
        contentEt = (EditText) findViewById(R.id.content_et);
        findViewById(R.id.members_tv).setOnClickListener(v -> pickMembers());
        findViewById(R.id.right_tv).setOnClickListener(v -> save());
        calendar = (CalendarVo) getIntent().getSerializableExtra("calendarVo");
        if (calendar == null) {
            calendar = new CalendarVo();
        }
        if (calendar.getBeginTime() == 0) { // none given: from the next hour for an hour
            calendar.setBeginTime(TimeUtils.getDefaultRemindTime());
            calendar.setEndTime(calendar.getBeginTime() + 3600_000L);
        }
        ((TextView) findViewById(R.id.title)).setText(calendar.getCalendarId() > 0 ? R.string.workbench_calendar_modify
                : R.string.workbench_calendar_edit);
        contentEt.setText(calendar.getContent());
        StartAndEndTimeLayout span = (StartAndEndTimeLayout) findViewById(R.id.time_layout);
        span.setVisibility(View.VISIBLE);
        span.setData(this, calendar.getBeginTime(), calendar.getEndTime(), (begin, end) -> {
            if (end < begin) {
                showToastRes(R.string.end_time_smaller);
                return false;
            }
            calendar.setBeginTime(begin);
            calendar.setEndTime(end);
            return true;
        });
        showMembers();
    }

    private void showMembers() {
        StringBuilder names = new StringBuilder();
        if (calendar.getMembers() != null) {
            for (TeamRemindMemberVo member : calendar.getMembers()) {
                names.append(names.length() > 0 ? ", " : "").append(member.getName());
            }
        }
        ((TextView) findViewById(R.id.members_tv)).setText(names);
    }

    /** The person picker, with the event's members picked. */
    private void pickMembers() {
        CreateOrEditTeamRemindActivity.pickMembers(this, calendar.getMembers());
    }

    /** The person picker's answer (request 1): the invited members, each reminded. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && resultCode == RESULT_OK) {
            calendar.setMembers(CreateOrEditTeamRemindActivity.pickedMembers(data));
            showMembers();
        }
    }

    private void save() {
        String content = contentEt.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            showToastRes(R.string.wsched_calendar_content_empty);
            return;
        }
        calendar.setContent(content);
        if (calendar.getCalendarId() > 0) {
            presenter.saveEditedCalendar(calendar);
        } else {
            presenter.saveNewCalendar(calendar);
        }
    }

    private void saved() {
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onRemoveSuccess() {
        saved();
    }

    @Override
    public void onQuitSuccess() {
        saved();
    }
}
