package com.belrebex.qoffice.biz.workbench.newcalendar;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import android.os.Bundle;
import android.widget.TextView;

import com.belrebex.base.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.haxc.R;

/**
 * A calendar event by id (agenda type 10).
 * Written from its callers (the first commit calls it but does not hold it): it opens under the
 * extras they pass and shows its id on the workbench's plain item layout.
 */
public class CalendarDetailActivity extends SwipeBackActivity {
    public static void start(Context context, long id) {
        Intent intent = new Intent(context, CalendarDetailActivity.class);
        intent.putExtra("id", id);
        context.startActivity(intent);
    }

    public static void startForResult(Activity activity, long id, int requestCode) {
        Intent intent = new Intent(activity, CalendarDetailActivity.class);
        intent.putExtra("id", id);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_workbench_item);
        initBackButton();
        ((TextView) findViewById(R.id.title)).setText(R.string.workbench_calendar_detail);
        ((TextView) findViewById(R.id.content_tv)).setText(String.valueOf(getIntent().getLongExtra("id", 0)));
    }
}
