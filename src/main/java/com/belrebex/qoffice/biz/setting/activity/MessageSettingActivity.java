/*
 * Shows one switch and keeps it in step with the "app_work_message" preference through the
 * inherited prefs helper. refreshData reads the flag into the switch, and saveData writes the
 * switch back.
 */
package com.belrebex.qoffice.biz.setting.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.belrebex.component.widget.switchbutton.SwitchButton;
import com.belrebex.haxc.R;
import com.belrebex.qoffice.biz.setting.BasicSettingActivity;

/**
 * The message settings: work notices gathered in one conversation ("app_work_message"), which
 * the conversation list reads.
 */
public class MessageSettingActivity extends BasicSettingActivity {
    private SwitchButton workMessageSwitch;

    public static void start(Context context) {
        context.startActivity(new Intent(context, MessageSettingActivity.class));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_message_setting;
    }

    @Override
    protected void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        initBackButton();
        // The switch is found in onCreate, so refreshData and saveData need onCreate to have run
        // first.
        workMessageSwitch = (SwitchButton) findViewById(R.id.switch_btn_work_message);
    }

    @Override
    protected void refreshData() {
        // getBoolean here takes no default, so whatever prefs returns for a missing key decides
        // the first state.
        workMessageSwitch.setChecked(prefs.getBoolean("app_work_message"));
    }

    @Override
    protected void saveData() {
        prefs.putBoolean2("app_work_message", workMessageSwitch.isChecked());
    }
}
