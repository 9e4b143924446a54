package com.belrebex.qoffice.biz.trail.presenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;
import com.belrebex.base.core.utils.PreferenceUtils;
import com.belrebex.base.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.core.widget.dialog.ActionSheetDialog;
import com.belrebex.haxc.R;
import com.belrebex.qoffice.IntentWrapper;
import com.belrebex.qoffice.biz.contacts.SelectPersonActivity;
import com.belrebex.qoffice.biz.contacts.model.UserVo;
import java.util.ArrayList;
import java.util.List;

/**
 * The settings before a track starts: whom the track is shared with (the person picker, as the team reminder
 * picks its members) and after how many hours it stops by itself (kept as "trailclosetype", which the track
 * service reads). Start answers RESULT_OK with their uids ("shareUids", which TrailActivity hands the track
 * service). Written from its caller (the first commit calls it but does not hold it).
 */
public class TrailSettingActivity extends SwipeBackActivity {
    private static final int REQUEST_SHARE = 1;

    private final ArrayList<String> shareUids = new ArrayList<>();

    /** Hours after which the track stops by itself (0: it does not). */
    private int closeType;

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
        closeType = PreferenceUtils.getInstance().getIntOrDefault("trailclosetype", 0);
        String[] closeTypes = new String[9];
        closeTypes[0] = getString(R.string.trail_close_never);
        for (int hours = 1; hours <= 8; hours++) {
            closeTypes[hours] = getString(R.string.trail_close_hours, hours);
        }
        TextView closeView = findViewById(R.id.close_tv);
        closeView.setText(closeTypes[closeType]);
        closeView.setOnClickListener(v -> {
            ActionSheetDialog sheet = new ActionSheetDialog(this, closeTypes, (parent, view, position, id) -> {
                closeType = position;
                closeView.setText(closeTypes[position]);
            });
            sheet.setSelected(closeTypes[closeType]);
            sheet.show();
        });
        findViewById(R.id.right_tv).setOnClickListener(v -> {
            // the track service reads it at the track's first point (TrailService.setupCloseTimer)
            PreferenceUtils.getInstance().putInt2("trailclosetype", closeType);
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
