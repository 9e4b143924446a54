/*
 * Edits the IP-call switch and three prefix numbers held in preferences. refreshData fills the
 * switch and the fields from the stored values, and saveData writes them back with each field
 * trimmed. KEYS and numbers are parallel arrays: field i is stored under KEYS[i].
 */
package com.belrebex.qoffice.biz.setting.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import com.belrebex.base.core.utils.PreferenceUtils;
import com.belrebex.component.widget.switchbutton.SwitchButton;
import com.belrebex.haxc.R;
import com.belrebex.qoffice.biz.setting.BasicSettingActivity;

/**
 * IP calls: on ("IpState"), a call offers the number with up to three IP prefixes ("IpNumOne",
 * "IpNumTwo", "IpNumThree") in front of it.
 */
public class IPSettingActivity extends BasicSettingActivity {
    private static final String[] KEYS = {"IpNumOne", "IpNumTwo", "IpNumThree"};
    private SwitchButton ipSwitch;
    private EditText[] numbers;

    public static void start(Context context) {
        context.startActivity(new Intent(context, IPSettingActivity.class));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_ip_setting;
    }

    @Override
    protected void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        initBackButton();
        ipSwitch = (SwitchButton) findViewById(R.id.switch_btn_ip);
        // The order must match KEYS: first, second, then third field.
        numbers = new EditText[]{(EditText) findViewById(R.id.et_ip_one), (EditText) findViewById(R.id.et_ip_two),
                (EditText) findViewById(R.id.et_ip_three)};
    }

    @Override
    protected void refreshData() {
        PreferenceUtils p = PreferenceUtils.getInstance();
        // The switch is off when nothing is stored.
        ipSwitch.setChecked(p.getBooleanWithDefault("IpState", false));
        for (int i = 0; i < KEYS.length; i++) {
            numbers[i].setText(p.getString(KEYS[i]));
        }
    }

    @Override
    protected void saveData() {
        PreferenceUtils p = PreferenceUtils.getInstance();
        p.putBoolean2("IpState", ipSwitch.isChecked());
        for (int i = 0; i < KEYS.length; i++) {
            // Values are trimmed, so a prefix typed with spaces is saved without them and a blank
            // field stores an empty string.
            p.putString2(KEYS[i], numbers[i].getText().toString().trim());
        }
    }
}
