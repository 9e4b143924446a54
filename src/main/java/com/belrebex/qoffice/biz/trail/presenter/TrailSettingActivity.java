package com.belrebex.qoffice.biz.trail.presenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.belrebex.base.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.haxc.R;

import java.util.ArrayList;

/**
 * The settings before a track starts. Written from its caller (the first commit calls it but does
 * not hold it): its button answers RESULT_OK with the uids the track is shared with
 * ("shareUids", which TrailActivity reads); no member picker is written, so the list is empty.
 */
public class TrailSettingActivity extends SwipeBackActivity {

    public static void startForResult(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(activity, TrailSettingActivity.class), requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_workbench_item);
        initBackButton();
        ((TextView) findViewById(R.id.title)).setText(R.string.workbench_trail_setting);
        TextView contentTv = findViewById(R.id.content_tv);
        contentTv.setText(R.string.workbench_trail_start);
        contentTv.setOnClickListener(v -> {
            Intent data = new Intent();
            data.putStringArrayListExtra("shareUids", new ArrayList<>());
            setResult(Activity.RESULT_OK, data);
            finish();
        });
    }
}
