package com.belrebex.qoffice.biz.trail.presenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;
import com.belrebex.base.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.haxc.R;
import com.belrebex.qoffice.IntentWrapper;
import com.belrebex.qoffice.biz.contacts.SelectPersonActivity;
import com.belrebex.qoffice.biz.contacts.model.UserVo;
import java.util.ArrayList;
import java.util.List;

/**
 * The settings before a track starts: whom the track is shared with (the person picker, as the team reminder
 * picks its members). Start answers RESULT_OK with their uids ("shareUids", which TrailActivity hands the track
 * service). Written from its caller (the first commit calls it but does not hold it).
 */
public class TrailSettingActivity extends SwipeBackActivity {
    private static final int REQUEST_SHARE = 1;

    private final ArrayList<String> shareUids = new ArrayList<>();

    public static void startForResult(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(activity, TrailSettingActivity.class), requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trail_setting);
        initBackButton();
        findViewById(R.id.members_tv).setOnClickListener(v -> SelectPersonActivity.startWithUnable(this, 1, 500, 0, 49,
                new ArrayList<>(), REQUEST_SHARE));
        findViewById(R.id.right_tv).setOnClickListener(v -> {
            Intent data = new Intent();
            data.putStringArrayListExtra("shareUids", shareUids);
            setResult(Activity.RESULT_OK, data);
            finish();
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_SHARE && resultCode == RESULT_OK) {
            List<UserVo> users = IntentWrapper.getExtra(data, "userList");
            shareUids.clear();
            StringBuilder names = new StringBuilder();
            if (users != null) {
                for (UserVo user : users) {
                    shareUids.add(String.valueOf(user.uid));
                    names.append(names.length() > 0 ? ", " : "").append(user.name);
                }
            }
            ((TextView) findViewById(R.id.members_tv)).setText(names);
        }
    }
}
