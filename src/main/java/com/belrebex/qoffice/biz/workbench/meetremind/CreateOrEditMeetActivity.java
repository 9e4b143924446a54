package com.belrebex.qoffice.biz.workbench.meetremind;

import android.app.Activity;
import android.content.Intent;
import com.belrebex.qoffice.biz.workbench.model.meetinvite.MeetInviteVo;

import android.os.Bundle;
import android.widget.TextView;

import com.belrebex.base.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.haxc.R;

/**
 * Creates a meeting invitation (optionally in a room), or copies or edits the one passed.
 * Written from its callers (the first commit calls it but does not hold it): it opens under the
 * extras they pass and shows the passed meeting's content on the workbench's plain item layout.
 */
public class CreateOrEditMeetActivity extends SwipeBackActivity {
    public static void start(Activity activity, long resId, int requestCode) {
        Intent intent = new Intent(activity, CreateOrEditMeetActivity.class);
        intent.putExtra("resId", resId);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void startForCopy(Activity activity, MeetInviteVo meetInviteVo, int requestCode) {
        Intent intent = new Intent(activity, CreateOrEditMeetActivity.class);
        intent.putExtra("meetInviteVo", meetInviteVo);
        intent.putExtra("copy", true);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void startForEdit(Activity activity, MeetInviteVo meetInviteVo, int requestCode) {
        Intent intent = new Intent(activity, CreateOrEditMeetActivity.class);
        intent.putExtra("meetInviteVo", meetInviteVo);
        activity.startActivityForResult(intent, requestCode);
    }

    private String meetContent() {
        MeetInviteVo meetInviteVo = (MeetInviteVo) getIntent().getSerializableExtra("meetInviteVo");
        return meetInviteVo == null ? "" : meetInviteVo.getContent();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_workbench_item);
        initBackButton();
        ((TextView) findViewById(R.id.title)).setText(R.string.workbench_meet_edit);
        ((TextView) findViewById(R.id.content_tv)).setText(meetContent());
    }
}
