package com.belrebex.qoffice.biz.workbench.teamschedule;

import android.app.Activity;
import android.content.Intent;
import com.belrebex.qoffice.biz.workbench.model.teamschedule.TeamScheduleVo;

import android.os.Bundle;
import android.widget.TextView;

import com.belrebex.base.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.haxc.R;

/**
 * Edits the team schedule passed.
 * Written from its callers (the first commit calls it but does not hold it): it opens under the
 * extras they pass and shows the schedule's content on the workbench's plain item layout.
 */
public class CreateTeamScheduleActivity extends SwipeBackActivity {
    public static void start(Activity activity, TeamScheduleVo schedule, int requestCode) {
        Intent intent = new Intent(activity, CreateTeamScheduleActivity.class);
        intent.putExtra("schedule", schedule);
        activity.startActivityForResult(intent, requestCode);
    }

    private String scheduleContent() {
        TeamScheduleVo schedule = (TeamScheduleVo) getIntent().getSerializableExtra("schedule");
        return schedule == null ? "" : schedule.getContent();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_workbench_item);
        initBackButton();
        ((TextView) findViewById(R.id.title)).setText(R.string.workbench_team_schedule_edit);
        ((TextView) findViewById(R.id.content_tv)).setText(scheduleContent());
    }
}
