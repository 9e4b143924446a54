package com.belrebex.qoffice.biz.setting.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.belrebex.component.widget.switchbutton.SwitchButton;
import com.belrebex.haxc.R;
import com.belrebex.qoffice.biz.setting.BasicSettingActivity;

/**
 * New message notices: whether a message is notified at all ("NewMsgAlert") and whether the
 * notice shows its text ("NewMsgDetail"); both on until the user turns them off, as the
 * notification helper reads them.
 */
public class NewMsgSettingActivity extends BasicSettingActivity {
    private SwitchButton alertSwitch;
    private SwitchButton detailSwitch;

    public static void start(Context context) {
        context.startActivity(new Intent(context, NewMsgSettingActivity.class));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_new_msg_setting;
    }

    @Override
    protected void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        initBackButton();
        alertSwitch = (SwitchButton) findViewById(R.id.switch_btn_new_msg_alert);
        detailSwitch = (SwitchButton) findViewById(R.id.switch_btn_new_msg_detail);
    }

    @Override
    protected void refreshData() {
        alertSwitch.setChecked(prefs.getBooleanOrDefault("NewMsgAlert", true));
        detailSwitch.setChecked(prefs.getBooleanOrDefault("NewMsgDetail", true));
    }

    @Override
    protected void saveData() {
        prefs.putBoolean2("NewMsgAlert", alertSwitch.isChecked());
        prefs.putBoolean2("NewMsgDetail", detailSwitch.isChecked());
    }
}
