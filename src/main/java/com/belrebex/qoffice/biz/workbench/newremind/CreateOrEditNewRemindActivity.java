package com.belrebex.qoffice.biz.workbench.newremind;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import com.belrebex.qoffice.biz.workbench.model.teamremind.TeamRemindVo;

import android.os.Bundle;
import android.widget.TextView;

import com.belrebex.base.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.haxc.R;

/**
 * Creates a reminder, empty or from the one passed (a mail's subject, a web page's note or schedule).
 * Written from its callers (the first commit calls it but does not hold it): it opens under the
 * extras they pass and shows the passed reminder's content on the workbench's plain item layout.
 */
public class CreateOrEditNewRemindActivity extends SwipeBackActivity {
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

    public static void startSchedule(Activity activity, TeamRemindVo remindVo, int requestCode) {
        Intent intent = new Intent(activity, CreateOrEditNewRemindActivity.class);
        intent.putExtra("remindVo", remindVo);
        intent.putExtra("schedule", true);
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
        ((TextView) findViewById(R.id.title)).setText(R.string.workbench_new_remind_edit);
        ((TextView) findViewById(R.id.content_tv)).setText(remindContent());
    }
}
