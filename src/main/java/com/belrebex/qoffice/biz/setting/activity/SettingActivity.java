/*
 * Top-level settings menu that routes each row to its own settings screen, shows red dots for new
 * contact settings and app updates, and handles logout. A feature flag can hide the contacts,
 * message, mail and FAQ rows when the screen is created. Red dots are only switched on in
 * `refreshData`, while an `EventRedDotRemove` event hides the base-setting dot. Logout goes
 * through a confirmation dialog, then an async call whose success opens login and posts
 * `EventLogout`. That event closes this and other registered screens. EventBus registration spans
 * `onCreate` to `onDestroy`.
 */
package com.belrebex.qoffice.biz.setting.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zendarel.account.AccountManager2;
import com.zendarel.config.FeatureConfig;
import com.zendarel.link.LinkHandler;
import com.zendarel.message.TrackEvents;
import com.zendarel.update.UpgradeState;
import com.belrebex.base.core.utils.DataCallback;
import com.belrebex.base.core.utils.DensityUtils;
import com.belrebex.base.core.utils.PreferenceUtils;
import com.belrebex.base.core.widget.dialog.ConfirmDialog;
import com.belrebex.core.common.CommonWebViewActivity;
import com.belrebex.core.eventbus.EventLogout;
import com.belrebex.core.eventbus.EventRedDotRemove;
import com.belrebex.haxc.R;
import com.belrebex.qoffice.biz.contacts.model.ContactsSettingVO;
import com.belrebex.qoffice.biz.login.LoginActivity;
import com.belrebex.qoffice.biz.setting.BasicSettingActivity;
import com.belrebex.qoffice.biz.workbench.WorkbenchSettingActivity;

import de.greenrobot.event.EventBus;

public class SettingActivity extends BasicSettingActivity {

    @BindView(R.id.base_setting_red_dot)
    View baseSettingRedDot;

    @BindView(R.id.contacts_red_dot)
    View redDotView;

    @BindView(R.id.app_red_dot)
    View appDotView;

    @BindView(R.id.setting_faq)
    RelativeLayout settingFaq;

    @BindView(R.id.feedback_layout)
    RelativeLayout feedbackLayout;

    /**
     * Rebuilt from the "contactsSetting" preference on every refresh and used only to decide the
     * contacts red dot.
     */
    private ContactsSettingVO contactsSetting;
    /**
     * Recreated on each logout tap and kept only as the current dialog.
     */
    private ConfirmDialog logoutDialog;

    public static void start(Activity context) {
        Intent intent = new Intent(context, SettingActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        DensityUtils.setStatusBarMode(this);
        super.onCreate(savedInstanceState);
        initBackButton();
        // Runs before EventBus registration, so the hiding done here cannot race an early
        // `EventRedDotRemove`.
        setupVisibility();
        EventBus.getDefault().register(this);
    }

    private void setupVisibility() {
        // Hides whole rows by id with `findViewById`, because these layouts are not bound fields.
        if (FeatureConfig.getInstance().isHideSettings()) {
            findViewById(R.id.contacts_setting_layout).setVisibility(View.GONE);
            findViewById(R.id.message_setting_layout).setVisibility(View.GONE);
            findViewById(R.id.mail_setting_layout).setVisibility(View.GONE);
            findViewById(R.id.setting_faq).setVisibility(View.GONE);
        }
        // Base-setting dot always starts hidden, whatever the feature flag says.
        hideBaseSettingRedDot();
    }

    private void hideBaseSettingRedDot() {
        baseSettingRedDot.setVisibility(View.GONE);
    }

    @Override
    protected void refreshData() {
        updateRedDots();
    }

    private void updateRedDots() {
        // A missing or unreadable preference falls back to a default `ContactsSettingVO`, so
        // `isHasNew` below never runs on null.
        contactsSetting = (ContactsSettingVO) PreferenceUtils.getInstance().getObject("contactsSetting", ContactsSettingVO.class);
        if (contactsSetting == null) {
            contactsSetting = new ContactsSettingVO();
        }
        // Dots are only turned on here. A dot shown earlier stays visible even when the flag is
        // false on a later refresh.
        if (contactsSetting.isHasNew()) {
            redDotView.setVisibility(View.VISIBLE);
        }
        if (UpgradeState.hasCachedNewVersion()) {
            appDotView.setVisibility(View.VISIBLE);
        }
    }

    @OnClick({R.id.setting_faq})
    void lookTutorial() {
        // Opens the FAQ page in the shared web view with the `setting_faq` string as title, then
        // sends the tracking event.
        CommonWebViewActivity.start(this, "https://statics.example/cdn/htmls/FAQ/index.html", getString(com.belrebex.base.R.string
                .setting_faq));
        LinkHandler.sendMessage(TrackEvents.FAQ_CLICK);
    }

    @OnClick(R.id.base_setting_layout)
    void goBaseSetting() {
        BaseSettingActivity.start(SettingActivity.this);
    }

    @OnClick(R.id.security_layout)
    void goSafeSetting() {
        SecurityActivity.start(SettingActivity.this);
    }

    @OnClick(R.id.privacy_setting_layout)
    void goPrivacySetting() {
        PrivacySettingActivity.start(SettingActivity.this);
    }

    @OnClick(R.id.new_msg_layout)
    void goNewMsgSetting() {
        NewMsgSettingActivity.start(SettingActivity.this);
    }

    @OnClick(R.id.contacts_setting_layout)
    void goContactsSetting() {
        ContactsSettingActivity.start(SettingActivity.this);
    }

    @OnClick(R.id.about_layout)
    void goAboutSetting() {
        AboutActivity.start(SettingActivity.this);
    }

    @OnClick(R.id.message_setting_layout)
    void goMessageSetting() {
        MessageSettingActivity.start(this);
    }

    @OnClick(R.id.call_setting_layout)
    void goCallSetting() {
        SettingCallActivity.start(this);
    }

    @OnClick(R.id.workbench_setting_layout)
    void goWorkbenchSetting() {
        WorkbenchSettingActivity.start(this);
    }

    @OnClick(R.id.invite_friend)
    void share() {
        ShareActivity.launch(this);
        LinkHandler.sendMessage(TrackEvents.SHARE_CLICK);
    }

    @OnClick(R.id.logout_layout)
    void goLogout() {
        logoutDialog = new ConfirmDialog(SettingActivity.this, new ConfirmDialog.ConfirmListener() {

            @Override
            public void onConfirm() {
                // Logout runs only on confirm, and cancelling leaves the dialog with no action.
                logout();
            }
        });
        logoutDialog.setTitle(getString(com.belrebex.base.R.string.logout_notice));

        TextView view = (TextView) View.inflate(SettingActivity.this, R.layout.dialog_text_view, null);
        view.setText(getString(com.belrebex.base.R.string.logout_content));
        logoutDialog.setCustomView(view);
        logoutDialog.show();
    }

    @OnClick(R.id.feedback_layout)
    void goFeedback() {
        FeedbackActivity.start(SettingActivity.this);
    }

    public void logout() {
        // Progress message stays up until one of the two callbacks below hides it.
        showProgressMessage(getString(com.belrebex.base.R.string.unlogin_loading));
        AccountManager2.getInstance().logout2(new DataCallback(this) {

            @Override
            protected void onDataSuccess(Object o) {
                hideProgressDialog();
                // Login opens before `EventLogout` is posted, so closing the registered screens
                // does not leave the app with nothing on screen.
                LoginActivity.launch(SettingActivity.this);
                EventLogout eventLogout = new EventLogout();
                eventLogout.isFinish = true;
                EventBus.getDefault().post(eventLogout);
            }

            @Override
            public void onException(int errno, String message) {
                // Base handling of the error runs first, then the progress dialog is hidden, and
                // the user stays logged in on this screen.
                super.onException(errno, message);
                hideProgressDialog();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Posted from elsewhere when the base-setting dot should go. Here it only hides that dot.
     */
    public void onEventMainThread(EventRedDotRemove event) {
        hideBaseSettingRedDot();
    }

    @Override
    protected void saveData() {
    }

    /**
     * Also receives the event this screen posts in `logout`, which is how the menu closes after a
     * successful logout.
     */
    public void onEventMainThread(EventLogout eventLogout) {
        finish();
    }

    @Override
    public int getLayoutId() {
        return R.layout.setting;
    }

}
