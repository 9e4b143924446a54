package com.belrebex.qoffice.biz.workbench.newcalendar;

import android.app.Activity;
import android.content.Intent;
import com.belrebex.qoffice.biz.workbench.model.newcalendar.CalendarVo;

import android.os.Bundle;
import android.widget.TextView;

import com.belrebex.base.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.haxc.R;

/**
 * Creates a calendar event from the one passed (the web page's prefilled event).
 * Written from its callers (the first commit calls it but does not hold it): it opens under the
 * extras they pass and shows the passed event's title on the workbench's plain item layout.
 */
public class CreateOrEditCalendarActivity extends SwipeBackActivity {
    public static void start(Activity activity, CalendarVo calendarVo, int requestCode) {
        Intent intent = new Intent(activity, CreateOrEditCalendarActivity.class);
        intent.putExtra("calendarVo", calendarVo);
        activity.startActivityForResult(intent, requestCode);
    }

    private String calendarTitle() {
        CalendarVo calendarVo = (CalendarVo) getIntent().getSerializableExtra("calendarVo");
        return calendarVo == null ? "" : calendarVo.getContent();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_workbench_item);
        initBackButton();
        ((TextView) findViewById(R.id.title)).setText(R.string.workbench_calendar_edit);
        ((TextView) findViewById(R.id.content_tv)).setText(calendarTitle());
    }
}
