/*
 * Shows one switch for the call display. Flipping it writes "setting_call" at once and starts or
 * stops SettingCallService to match, so saveData has nothing to do. refreshData sets the switch
 * from the stored value, whose default depends on the build.
 */
package com.belrebex.qoffice.biz.setting.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;

import com.belrebex.base.core.utils.DensityUtils;
import com.belrebex.base.core.utils.PreferenceUtils;
import com.belrebex.component.widget.switchbutton.SwitchButton;
import com.belrebex.haxc.R;
import com.belrebex.qoffice.biz.setting.BasicSettingActivity;
import com.belrebex.qoffice.biz.setting.SettingCallService;

/**
 * The call settings: the call display ("setting_call"). On, the call service holds its
 * notification in the foreground (as the main screen starts it at launch); off, it stops.
 */
public class SettingCallActivity extends BasicSettingActivity {
    private SwitchButton callSwitch;

    public static void start(Context context) {
        context.startActivity(new Intent(context, SettingCallActivity.class));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_setting_call;
    }

    @Override
    protected void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        initBackButton();
        callSwitch = (SwitchButton) findViewById(R.id.switch_btn_call);
        // The listener both saves and acts, so the stored flag and the service change together on
        // every flip.
        callSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            PreferenceUtils.getInstance().putBoolean2("setting_call", isChecked);
            Intent service = new Intent(this, SettingCallService.class);
            if (isChecked) {
                // The service is started only when it is not found running, which avoids a second
                // start of a foreground service that is already up.
                if (!DensityUtils.isServiceRunning(this, SettingCallService.class.getName())) {
                    ContextCompat.startForegroundService(this, service);
                }
            } else {
                stopService(service);
            }
        });
    }

    @Override
    protected void refreshData() {
        // In the call edition a missing value counts as on; other builds use getBoolean with no
        // default given here.
        boolean on = DensityUtils.isCallEdition()
                ? prefs.getBooleanOrDefault("setting_call", true) : prefs.getBoolean("setting_call");
        callSwitch.setChecked(on);
    }

    /**
     * Left empty because the switch listener has already saved the value.
     */
    @Override
    protected void saveData() {
    }
}
