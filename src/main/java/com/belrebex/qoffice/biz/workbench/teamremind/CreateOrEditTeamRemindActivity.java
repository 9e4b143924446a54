package com.belrebex.qoffice.biz.workbench.teamremind;

import android.app.Activity;
import android.content.Intent;
import com.belrebex.qoffice.biz.workbench.model.teamremind.TeamRemindVo;

import android.os.Bundle;
import android.widget.TextView;

import com.belrebex.base.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.haxc.R;

/**
 * Creates a team reminder from the one passed, or edits the one with the given id.
 * Written from its callers (the first commit calls it but does not hold it): it opens under the
 * extras they pass and shows the passed reminder's content on the workbench's plain item layout.
 */
public class CreateOrEditTeamRemindActivity extends SwipeBackActivity {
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

    private String remindContent() {
        TeamRemindVo remindVo = (TeamRemindVo) getIntent().getSerializableExtra("remindVo");
        return remindVo == null ? "" : remindVo.getContent();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_workbench_item);
        initBackButton();
        ((TextView) findViewById(R.id.title)).setText(R.string.workbench_team_remind_edit);
        ((TextView) findViewById(R.id.content_tv)).setText(remindContent());
    }
}
