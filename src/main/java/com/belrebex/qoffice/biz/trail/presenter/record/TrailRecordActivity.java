package com.belrebex.qoffice.biz.trail.presenter.record;

import android.content.Context;
import android.content.Intent;

import android.os.Bundle;
import android.widget.TextView;

import com.belrebex.base.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.haxc.R;

/**
 * My track records.
 * Written from its callers (the first commit calls it but does not hold it): it opens under the
 * extras they pass and shows nothing more on the workbench's plain item layout.
 */
public class TrailRecordActivity extends SwipeBackActivity {
    public static void start(Context context) {
        context.startActivity(new Intent(context, TrailRecordActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_workbench_item);
        initBackButton();
        ((TextView) findViewById(R.id.title)).setText(R.string.workbench_trail_records);
        ((TextView) findViewById(R.id.content_tv)).setText("");
    }
}
