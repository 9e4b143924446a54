package com.belrebex.qoffice.biz.trail.presenter.recorddetail;

import android.content.Context;
import android.content.Intent;

import android.os.Bundle;
import android.widget.TextView;

import com.belrebex.base.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.haxc.R;

/**
 * One track record by id.
 * Written from its callers (the first commit calls it but does not hold it): it opens under the
 * extras they pass and shows its id on the workbench's plain item layout.
 */
public class RecordDetailActivity extends SwipeBackActivity {
    public static void start(Context context, long id, int type) {
        Intent intent = new Intent(context, RecordDetailActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_workbench_item);
        initBackButton();
        ((TextView) findViewById(R.id.title)).setText(R.string.workbench_trail_record_detail);
        ((TextView) findViewById(R.id.content_tv)).setText(String.valueOf(getIntent().getLongExtra("id", 0)));
    }
}
