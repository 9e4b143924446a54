package com.belrebex.qoffice.biz.workbench.meetremind;

import android.app.Activity;
import android.content.Intent;
import com.belrebex.base.qoffice.biz.orderroom.model.PinyinMemberAble;
import java.util.ArrayList;
import java.util.List;

import android.os.Bundle;
import android.widget.TextView;

import com.belrebex.base.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.haxc.R;

/**
 * Sends a forced reminder of a meeting to the members passed (those who did not refuse).
 * Written from its callers (the first commit calls it but does not hold it): it opens under the
 * extras they pass and shows the meeting id on the workbench's plain item layout.
 */
public class ForceRemindActivity extends SwipeBackActivity {
    public static void start(Activity activity, long meetingId, List<PinyinMemberAble> members, int requestCode) {
        Intent intent = new Intent(activity, ForceRemindActivity.class);
        intent.putExtra("meetingId", meetingId);
        intent.putExtra("members", new ArrayList<>(members));
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_workbench_item);
        initBackButton();
        ((TextView) findViewById(R.id.title)).setText(R.string.workbench_force_remind);
        ((TextView) findViewById(R.id.content_tv)).setText(String.valueOf(getIntent().getLongExtra("meetingId", 0)));
    }
}
