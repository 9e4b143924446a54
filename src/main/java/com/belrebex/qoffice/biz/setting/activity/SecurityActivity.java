/*
 * Security settings screen built around a gesture-lock switch plus links to password, device,
 * logout and phone-change flows. The switch state comes from the `HasGesture` preference in
 * `refreshData`, and toggling it either starts gesture setup or asks for the gesture before
 * turning it off. Forgetting the gesture clears the stored lock, logs out and returns to the main
 * screen. Results that come back with request code 111 log the user out, drop the old phone from
 * the saved account map and open login. The screen subscribes to EventBus between `onCreate` and
 * `onDestroy` so any posted `EventLogout` closes it.
 */
package com.belrebex.qoffice.biz.setting.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zendarel.account.AccountManager2;
import com.zendarel.link.LinkHandler;
import com.zendarel.message.TrackEvents;
import com.belrebex.base.core.utils.DensityUtils;
import com.belrebex.base.core.utils.PreferenceUtils;
import com.belrebex.base.core.widget.dialog.ConfirmDialog;
import com.belrebex.component.widget.switchbutton.SwitchButton;
import com.belrebex.core.eventbus.EventLogout;
import com.belrebex.haxc.R;
import com.belrebex.qoffice.biz.login.CheckPasswordActivity;
import com.belrebex.qoffice.biz.login.LoginActivity;
import com.belrebex.qoffice.biz.main.MainActivity;
import com.belrebex.qoffice.biz.setting.BasicSettingActivity;
import com.belrebex.qoffice.biz.setting.handlock.LockActivity;
import com.belrebex.qoffice.biz.setting.handlock.LockSetupActivity;

import de.greenrobot.event.EventBus;

import java.util.HashMap;

public class SecurityActivity extends BasicSettingActivity {

    @BindView(R.id.setting_security_gesture_reset)
    RelativeLayout rlReset;

    @BindView(R.id.setting_security_gesture_forget)
    RelativeLayout rlForget;

    @BindView(R.id.setting_commonly_device)
    RelativeLayout rlCommonlyDevice;

    @BindView(R.id.switch_btn_gesture)
    SwitchButton btnGesture;

    /**
     * Kept as a field only for the forgot-gesture confirmation, and replaced each time that dialog
     * opens.
     */
    private ConfirmDialog dialog;

    public static void start(Activity context) {
        Intent intent = new Intent(context, SecurityActivity.class);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.security_setting;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        DensityUtils.setStatusBarMode(this);
        super.onCreate(savedInstanceState);
        initBackButton();
        // Registration here pairs with `unregister` in `onDestroy`, so `onEventMainThread`
        // receives `EventLogout` while the screen exists.
        EventBus.getDefault().register(this);
        btnGesture.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Reset and forget rows track the switch on every change, before any branch below
                // returns.
                setGestureViewsVisible(isChecked);
                // Four cases on (checked, HasGesture). Turning on with no gesture saved starts
                // setup, but only while `lock_key` is blank. On with a gesture, or off without
                // one, needs no action. Off with a gesture opens `LockActivity` with source
                // "close" to confirm.
                if (isChecked && !PreferenceUtils.getInstance().getBoolean("HasGesture")) {
                    if (PreferenceUtils.getInstance().getString("lock_key").equals("")) {
                        LockSetupActivity.start(SecurityActivity.this);
                    }
                    return;
                } else if (isChecked && PreferenceUtils.getInstance().getBoolean("HasGesture")) {
                    return;
                } else if (!isChecked && !PreferenceUtils.getInstance().getBoolean("HasGesture")) {
                    return;
                } else if (!isChecked && PreferenceUtils.getInstance().getBoolean("HasGesture")) {
                    LockActivity.startWithSource(SecurityActivity.this,"close");
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Shows or hides only the reset and forget rows. The commonly-used-device row is not touched.
     */
    private void setGestureViewsVisible(boolean isVisible) {
        if (isVisible) {
            rlReset.setVisibility(View.VISIBLE);
            rlForget.setVisibility(View.VISIBLE);
        } else {
            rlReset.setVisibility(View.GONE);
            rlForget.setVisibility(View.GONE);
        }
    }

    @OnClick(R.id.setting_security_tips)
    void goSafetyTips() {
        SafetyTipsActivity.start(SecurityActivity.this);
    }

    @OnClick(R.id.setting_security_reset)
    void goResetPassword() {
        SettingPswActivity.start(SecurityActivity.this);
    }

    @OnClick(R.id.setting_security_gesture_reset)
    void resetGesturePassword() {
        LockActivity.startWithSource(SecurityActivity.this, "change");
    }

    @OnClick(R.id.setting_commonly_device)
    void goCommonlyDevices() {
        GuardDevicesActivity.start(SecurityActivity.this);
    }

    @OnClick(R.id.account_logout)
    void accountLogout() {
        // Hands over to password checking with argument 6. Phone change below uses 7 for the same
        // screen.
        CheckPasswordActivity.start(this, 6);
    }

    @OnClick(R.id.change_phone)
    void changePhone() {
        // Tracking event is sent before the password check opens, so it fires even if the user
        // backs out.
        LinkHandler.sendMessage(TrackEvents.CHANGE_PHONE);
        CheckPasswordActivity.start(this, 7);
    }

    @OnClick(R.id.setting_security_gesture_forget)
    void forgetGesturePassword() {
        showForgetPasswordDialog();
    }

    // 忘记手势密码
    private void showForgetPasswordDialog() {
        TextView textView = (TextView) LayoutInflater.from(this).inflate(R.layout.dialog_text_view, null);
        textView.setText(getText(com.belrebex.base.R.string.forget_handlock_tips));
        dialog = new ConfirmDialog(this, new ConfirmDialog.ConfirmListener() {
            @Override
            public void onConfirm() {
                // Phone is read before `logoutAndClearToken` and then passed in the "phone" extra.
                String mobile = AccountManager2.getInstance().getPhone();
                // Clears both `lock_key` and `HasGesture`, so the switch reads as off next time
                // `refreshData` runs.
                PreferenceUtils.getInstance().putString2("lock_key", "");
                PreferenceUtils.getInstance().putBoolean2("HasGesture", false);
                AccountManager2.getInstance().logoutAndClearToken(true);
                Intent intent = new Intent(SecurityActivity.this, MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("isLogout", true);
                intent.putExtra("fromWhere", "handLock");
                intent.putExtra("phone", mobile);
                startActivity(intent);
            }
        });
        dialog.setCustomView(textView);
        dialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only `RESULT_OK` is handled. Any other result, and any request code other than 0 or 111,
        // is ignored.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 0:
                    finish();
                    break;
                case 111:
                    // Old phone is captured before logout because it is the key removed from the
                    // saved account map below.
                    String oldPhone = AccountManager2.getInstance().getPhone();
                    AccountManager2.getInstance().logoutAndClearToken(true);
                    PreferenceUtils.getCache().putString2("lastestLoginAccount", "");
                    HashMap<String, String> accountMap = DensityUtils.getAccountMap();
                    // Removes the account only when the map exists and holds an entry for that
                    // phone, and saves the map only then.
                    if (accountMap != null && accountMap.get(oldPhone) != null) {
                        accountMap.remove(oldPhone);
                        DensityUtils.saveAccountMap(accountMap);
                    }
                    Intent intent = new Intent(SecurityActivity.this, LoginActivity.class);
                    startActivity(intent);
                    EventLogout eventLogout = new EventLogout();
                    eventLogout.isFinish = true;
                    // `EventLogout` with `isFinish` set reaches every registered screen, including
                    // this one, whose handler also calls `finish`.
                    EventBus.getDefault().post(eventLogout);
                    finish();
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected void refreshData() {
        // Switch and the `OpenGesture` flag are both taken from `HasGesture`, so they agree after
        // each refresh.
        if (PreferenceUtils.getInstance().getBoolean("HasGesture")) {
            btnGesture.setChecked(true);
            PreferenceUtils.getInstance().putBoolean2("OpenGesture", true);
        } else {
            btnGesture.setChecked(false);
            PreferenceUtils.getInstance().putBoolean2("OpenGesture", false);
        }
    }

    @Override
    protected void saveData() {
        // Persists whatever the switch shows, which can differ from `HasGesture` after a toggle
        // that did not complete setup.
        PreferenceUtils.getInstance().putBoolean2("OpenGesture", btnGesture.isChecked());
    }

    /**
     * EventBus calls this on the main thread for each posted `EventLogout` and closes the screen.
     */
    public void onEventMainThread(EventLogout eventLogout) {
        finish();
    }
}
