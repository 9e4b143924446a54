/*
 * Runs the basic settings screen: switches for earphone, dual SIM and browser, labels for message
 * sign and IP dialing, and rows leading to further setting screens. onCreate seeds a default
 * message sign once. While no dual-SIM choice is stored, it also asks for the phone-state
 * permission and probes both SIM slots. The base class calls refreshData on resume to fill the
 * views from preferences and saveData on pause to store the earphone and browser switches. The
 * dual-SIM switch stores itself as it changes.
 */
package com.belrebex.qoffice.biz.setting.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zendarel.account.AccountManager2;
import com.zendarel.sim.StatusChecker;
import com.zendarel.link.LinkHandler;
import com.zendarel.message.TrackEvents;
import com.belrebex.base.core.utils.DensityUtils;
import com.belrebex.base.core.utils.PreferenceUtils;
import com.belrebex.component.widget.switchbutton.SwitchButton;
import com.belrebex.haxc.R;
import com.belrebex.qoffice.biz.setting.BasicSettingActivity;
import com.tbruyelle.rxpermissions2.RxPermissions;

public class BaseSettingActivity extends BasicSettingActivity {

    public static void start(Activity activity) {
        Intent intent = new Intent(activity, BaseSettingActivity.class);
        activity.startActivity(intent);
    }

    @BindView(R.id.switch_btn_earphone)
    SwitchButton btnEarphone;
    @BindView(R.id.switch_btn_double_card)
    SwitchButton btnDoubleCard;
    @BindView(R.id.switch_btn_browser)
    SwitchButton btnBrowser;
    @BindView(R.id.tvMsgSign)
    TextView tvMsgSign;
    @BindView(R.id.tv_ip_setting)
    TextView tvIpSetting;


    @BindView(R.id.font_size_red_dot)
    View fontSizeRedDot;
    private boolean hasDoubleCard = false;

    @Override
    protected void onCreate(Bundle icicle) {
        // Called ahead of super.onCreate, so it is in effect before any base class setup runs.
        DensityUtils.setDensity(this);
        super.onCreate(icicle);
        // Seeds the sign once. With an empty custom sign and no MsgSignFirst flag, it stores a
        // sign formatted with the user name and sets the flag, so clearing the sign later does not
        // bring it back.
        if (prefs.getString("MsgSignCustom").length() == 0
                && prefs.getBooleanOrDefault("MsgSignFirst", false) == false) {
            prefs.putString2("MsgSignCustom",
                    getString(com.belrebex.base.R.string.msgsetting_design, AccountManager2
                            .getInstance().getUserName()));
            prefs.putBoolean2("MsgSignFirst", true);
        }

        initBackButton();

        // Runs only while no choice is stored; once the switch has written doublecard, the
        // permission request and probe are skipped. If the permission is denied nothing is stored,
        // so the next visit asks again. btnDoubleCard is used below without a bind call here, so
        // super.onCreate must have bound the views.
        if (!PreferenceUtils.getInstance().contains("doublecard")) {
            new RxPermissions(this).request(Manifest.permission.READ_PHONE_STATE)
                    .subscribe(aBoolean -> onPhonePermissionResult(aBoolean));
        }
        // A stored value wins. hasDoubleCard is only the default; the SIM probe's callback sets the
        // switch again.
        btnDoubleCard.setChecked(PreferenceUtils.getInstance().getBooleanOrDefault("doublecard",
                hasDoubleCard));
        // Stores every change, whether from the user or from the probe's setChecked. The
        // setChecked just above runs before this listener exists, so it stores nothing.
        btnDoubleCard.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                PreferenceUtils.getInstance().putBoolean2("doublecard", true);
            } else {
                PreferenceUtils.getInstance().putBoolean2("doublecard", false);
            }
        });
    }

    /**
     * Only a granted permission starts the probe. A refusal leaves the switch at its stored value,
     * or false.
     */
    private void onPhonePermissionResult(Boolean aBoolean) throws Exception {
        if (aBoolean) {
            StatusChecker.check(this, new StatusChecker.StatusCallback() {
                @Override
                public void onGetStatus(boolean sim1, boolean sim2) {
                    // Both slots must report true; one SIM, or none, counts as single.
                    if (sim1 && sim2) {
                        hasDoubleCard = true;
                    } else {
                        hasDoubleCard = false;
                    }
                    // The probe answers after the switch was set, so its result is applied here;
                    // the switch's listener stores it.
                    btnDoubleCard.setChecked(hasDoubleCard);
                }
            });
        }
    }

    @OnClick(R.id.msg_sign_layout)
    void goMsgSignSetting() {
        LinkHandler.sendMessage(TrackEvents.MSG_SIGN_CLICK);
        MsgSignSettingActivity.start(this);
    }

    @OnClick(R.id.clear_layout)
    void goClearCache() {
        ClearCacheActivity.start(this);
    }

    @OnClick(R.id.font_size_layout)
    void goFontSize() {
        FontSizeActivity.start(this);
    }

    @OnClick(R.id.ip_call_container)
    void goIpCall() {
        IPSettingActivity.start(this);
        LinkHandler.sendMessage(TrackEvents.IP_CALL_CLICK);
    }

    @OnClick(R.id.def_tab_layout)
    public void onViewClicked() {
        TabSettingActivity.launch(this);
    }

    @Override
    protected void refreshData() {
        // msg_sign false shows the close label; otherwise the label shows the stored custom sign,
        // which may be empty.
        tvMsgSign
                .setText(prefs.getBoolean("msg_sign") == false ? getString(com.belrebex.base.R
                        .string.close) : prefs.getString("MsgSignCustom"));
        tvIpSetting.setText(PreferenceUtils.getInstance().getBoolean("IpState") == false
                ? getResources().getString(com.belrebex.base.R.string.close) : getResources()
                .getString(com.belrebex.base.R.string.open));
        btnEarphone.setChecked(prefs.getBoolean("EarPhone"));
        // The browser setting lives in the cache store, not prefs, and defaults to on.
        final boolean browserChecked = PreferenceUtils.getCache().getBooleanOrDefault
                ("set_browser", true);
        btnBrowser.setChecked(browserChecked);
        // Example: msg_sign true with an empty MsgSignCustom leaves the label empty. This branch
        // then resets the group, turns msg_sign and IpState off, unchecks the earphone and sets
        // both labels to close.
        if (isMsgSignEmpty()) {
            prefs.putString2("MsgGroup", getString(com.belrebex.base.R.string
                    .setting_msg_group_phone_advance));
            prefs.putBoolean2("msg_sign", false);
            prefs.putBoolean2("IpState", false);
            btnEarphone.setChecked(false);
            tvIpSetting.setText(getString(com.belrebex.base.R.string.close));
            setTextIfEmpty(tvMsgSign, getString(com.belrebex.base.R.string.close));
        }
    }

    @Override
    protected void saveData() {
        // The dual-SIM choice is not saved here, since its listener already stored it.
        prefs.putBoolean2("EarPhone", btnEarphone.isChecked());
        PreferenceUtils.getCache().putBoolean2("set_browser", btnBrowser.isChecked());
    }

    @Override
    protected boolean isMsgSignEmpty() {
        if (TextUtils.isEmpty(tvMsgSign.getText())) {
            return true;
        }
        return false;
    }

    /**
     * Supplies the layout id; this class sets no content view itself.
     */
    @Override
    public int getLayoutId() {
        return R.layout.base_setting;
    }
}
