/*
 * Edits the message signature's on/off flag and its text through the inherited prefs helper.
 * refreshData loads "msg_sign" and "MsgSignCustom" into the switch and the field, and saveData
 * stores them back.
 */
package com.belrebex.qoffice.biz.setting.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import com.belrebex.component.widget.switchbutton.SwitchButton;
import com.belrebex.haxc.R;
import com.belrebex.qoffice.biz.setting.BasicSettingActivity;

/**
 * The signature added to text messages sent from the app: on or off ("msg_sign") and its text
 * ("MsgSignCustom").
 */
public class MsgSignSettingActivity extends BasicSettingActivity {
    private SwitchButton signSwitch;
    private EditText signText;

    public static void start(Context context) {
        context.startActivity(new Intent(context, MsgSignSettingActivity.class));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_msg_sign_setting;
    }

    @Override
    protected void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        initBackButton();
        signSwitch = (SwitchButton) findViewById(R.id.switch_btn_msg_sign);
        // Both views are looked up here, so refreshData and saveData rely on onCreate having run.
        signText = (EditText) findViewById(R.id.et_msg_sign);
    }

    @Override
    protected void refreshData() {
        signSwitch.setChecked(prefs.getBoolean("msg_sign"));
        signText.setText(prefs.getString("MsgSignCustom"));
    }

    @Override
    protected void saveData() {
        prefs.putBoolean2("msg_sign", signSwitch.isChecked());
        // The text is trimmed before storing, so spaces typed at either end of the signature are
        // dropped.
        prefs.putString2("MsgSignCustom", signText.getText().toString().trim());
    }
}
