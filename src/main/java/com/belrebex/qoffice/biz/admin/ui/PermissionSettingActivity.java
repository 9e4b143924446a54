package com.belrebex.qoffice.biz.admin.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.belrebex.base.core.AppBaseActivity;
import com.belrebex.component.widget.switchbutton.SwitchButton;
import com.belrebex.haxc.R;

/**
 * A member's permissions while being added or edited: whether the member may log in. The
 * privilege text comes back as it came (a department admin edits no more than the login). Back
 * answers "loginable" and "privilege".
 */
public class PermissionSettingActivity extends AppBaseActivity {
    private SwitchButton loginSwitch;

    public static void startForResult(Activity activity, int requestCode, String privilege, boolean loginable,
                                      boolean isDeptAdmin) {
        Intent intent = new Intent(activity, PermissionSettingActivity.class);
        intent.putExtra("privilege", privilege);
        intent.putExtra("loginable", loginable);
        intent.putExtra("isDeptAdmin", isDeptAdmin);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_permission_setting;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initBackButton();
        loginSwitch = (SwitchButton) findViewById(R.id.switch_btn_loginable);
        loginSwitch.setChecked(getIntent().getBooleanExtra("loginable", true));
    }

    @Override
    public void onBackPressed() {
        Intent data = new Intent();
        data.putExtra("loginable", loginSwitch.isChecked());
        data.putExtra("privilege", getIntent().getStringExtra("privilege"));
        setResult(RESULT_OK, data);
        super.onBackPressed();
    }
}
