package com.belrebex.qoffice.biz.workbench.newremind;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import android.os.Bundle;
import android.widget.TextView;

import com.belrebex.base.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.haxc.R;

/**
 * A new reminder (agenda type 5) by its biz id and agenda row id.
 * Written from its callers (the first commit calls it but does not hold it): it opens under the
 * extras they pass and shows its id on the workbench's plain item layout.
 */
public class NewRemindDetailActivity extends SwipeBackActivity {
    public static void start(Context context, long bid) {
        Intent intent = new Intent(context, NewRemindDetailActivity.class);
        intent.putExtra("bid", bid);
        context.startActivity(intent);
    }

    public static void startActivity(Activity activity, long bid, long id, int requestCode) {
        Intent intent = new Intent(activity, NewRemindDetailActivity.class);
        intent.putExtra("bid", bid);
        intent.putExtra("id", id);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_workbench_item);
        initBackButton();
        ((TextView) findViewById(R.id.title)).setText(R.string.workbench_new_remind_detail);
        ((TextView) findViewById(R.id.content_tv)).setText(String.valueOf(getIntent().getLongExtra("bid", 0)));
    }
}
