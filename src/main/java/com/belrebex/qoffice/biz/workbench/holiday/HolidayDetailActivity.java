package com.belrebex.qoffice.biz.workbench.holiday;

import android.content.Context;
import android.content.Intent;

import android.os.Bundle;
import android.widget.TextView;

import com.belrebex.base.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.haxc.R;

/**
 * A holiday reminder by id (push type 6).
 * Written from its callers (the first commit calls it but does not hold it): it opens under the
 * extras they pass and shows its id on the workbench's plain item layout.
 */
public class HolidayDetailActivity extends SwipeBackActivity {
    public static void start(Context context, long id) {
        Intent intent = new Intent(context, HolidayDetailActivity.class);
        intent.putExtra("id", id);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_workbench_item);
        initBackButton();
        ((TextView) findViewById(R.id.title)).setText(R.string.workbench_holiday_detail);
        ((TextView) findViewById(R.id.content_tv)).setText(String.valueOf(getIntent().getLongExtra("id", 0)));
    }
}
