package com.belrebex.qoffice.biz.workbench.meetremind;

import android.content.Context;
import android.content.Intent;

import android.os.Bundle;
import android.widget.TextView;

import com.belrebex.base.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.haxc.R;

/**
 * The meetings between two times, of one creator type.
 * Written from its callers (the first commit calls it but does not hold it): it opens under the
 * extras they pass and shows the span on the workbench's plain item layout.
 */
public class MeetingListActivity extends SwipeBackActivity {
    public static void start(Context context, long startTime, long endTime, int createByType) {
        Intent intent = new Intent(context, MeetingListActivity.class);
        intent.putExtra("startTime", startTime);
        intent.putExtra("endTime", endTime);
        intent.putExtra("createByType", createByType);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_workbench_item);
        initBackButton();
        ((TextView) findViewById(R.id.title)).setText(R.string.workbench_meeting_list);
        ((TextView) findViewById(R.id.content_tv)).setText(getIntent().getLongExtra("startTime", 0) + " - " + getIntent().getLongExtra("endTime", 0));
    }
}
