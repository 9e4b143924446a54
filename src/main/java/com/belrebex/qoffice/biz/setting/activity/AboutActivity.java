/*
 * Runs the About screen. It shows the app name with a fixed version label, links to the guide, the
 * update check and two agreement pages, and holds a hidden logging switch. Taps on the avatar
 * image feed toggleLogSwitch, which counts quick taps and uses a reset task posted on a Handler.
 * refreshData, called by the base class on resume, shows the update dot when a newer version is
 * cached. ButterKnife binds the views and click methods in onCreate, so the fields are null before
 * that call.
 */
package com.belrebex.qoffice.biz.setting.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zendarel.utils.ToastUtils;
import com.zendarel.config.FeatureConfig;
import com.zendarel.repo.RepoProvider;
import com.zendarel.update.UpgradeState;
import com.belrebex.base.core.utils.PreferenceUtils;
import com.belrebex.base.core.utils.RxSchedulers;
import com.belrebex.base.core.widget.avatar.AvatarImageView;
import com.belrebex.core.common.CommonWebViewActivity;
import com.belrebex.haxc.R;
import com.belrebex.qoffice.biz.guide.GuideActivity;
import com.belrebex.qoffice.biz.setting.BasicSettingActivity;

public class AboutActivity extends BasicSettingActivity {

    public static void start(Activity activity) {
        Intent intent = new Intent(activity, AboutActivity.class);
        activity.startActivity(intent);
    }

    @BindView(R.id.app_red_dot)
    View appDotView;

    @BindView(R.id.tvAppName)
    TextView tvAppName;

    @BindView(R.id.img_youban)
    AvatarImageView image;

    /**
     * Eight quick taps turn logging on. clickCount resets clickResetDelay milliseconds (one
     * second) after the last tap.
     */
    private int maxClickCount = 8;
    private int clickCount = 0;
    private int clickResetDelay = 1000;
    private Handler handler = new Handler();

    /**
     * Each tap posts this task and the next tap cancels it, so it runs only after a pause of
     * clickResetDelay.
     */
    Runnable resetClickCountTask = new Runnable() {
        @Override
        public void run() {
            clickCount = 0;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.about);
        ButterKnife.bind(this);
        initBackButton();

        tvAppName.setText(getString(R.string.app_name)+"  V1.0.4");

        // Must follow setContentView, since it looks up the row in the layout.
        hideWelcomeIfShown();
        image.setImageResource(R.drawable.out_share);
        // The image's listener is set here rather than by ButterKnife, so the binding class only
        // assigns the field.
        image.setOnClickListener(v -> onImageClick(v));


    }

    private void onImageClick(View v) {
        toggleLogSwitch();
    }

    private void hideWelcomeIfShown() {
        if (FeatureConfig.getInstance().isGuideDisabled()) {
            findViewById(R.id.welcome_layout).setVisibility(View.GONE);
        }
    }

    @OnClick(R.id.welcome_layout)
    void goWelcome() {
        GuideActivity.start(this, true);
    }

    @OnClick(R.id.new_feature_layout)
    void goNewFeature() {
        GuideActivity.start(this, true);
    }

    @OnClick(R.id.upgrade)
    void upgrade() {
        // A version found by an earlier check opens the upgrade screen at once. Otherwise the
        // check runs off the main thread and delivers its result on the main thread. The
        // subscription joins disposables so it ends with the screen.
        if (UpgradeState.hasCachedNewVersion()) {
            UpgradeActivity.launch(this);
        } else {
            showLoading();
            disposables.add(RepoProvider.getInstance().getPushRepo()
                    .checkForUpdate().compose(RxSchedulers.ioToMainTransformer()).subscribe(
                            aBoolean -> onUpgradeCheckResult(aBoolean),
                            throwable -> onUpgradeError(throwable)
                    ));
        }
    }

    private void onUpgradeCheckResult(Boolean aBoolean) throws Exception {
        hideLoading();
        if (aBoolean) {
            UpgradeActivity.launch(this);
        } else {
            showCenterToast(getString(com.belrebex.base.R.string.is_new));
        }
    }

    /**
     * A failed check hides the loading view and shows the same toast as a negative result.
     */
    private void onUpgradeError(Throwable throwable) throws Exception {
        hideLoading();
        showCenterToast(getString(com.belrebex.base.R.string.is_new));
    }

    @OnClick(R.id.service_agreement)
    void clickService() {
        CommonWebViewActivity.start(this, "http://static-content.example/cdn/htmls/service-contract/index.html", true, false);
    }

    @OnClick(R.id.personal_agreement)
    void clickPerson() {
        CommonWebViewActivity.start(this, "http://static-content.example/cdn/htmls/privacy-policy/index.html", true, false);
    }

    /**
     * With logging on, one tap turns it off. With it off, taps 1 and 2 are silent, and taps 3 to 7
     * show how many remain (3rd tap: 8 - 3 = 5). The 8th tap turns logging on and makes the image
     * unclickable for 2000 ms. A pause of more than one second at any point restarts the count
     * from 0.
     */
    void toggleLogSwitch() {

        if (PreferenceUtils.getInstance().getBooleanOrDefault("log_switch", false)) {
            // already open
            PreferenceUtils.getInstance().putBoolean2("log_switch", false);
            ToastUtils.show(this, getString(com.belrebex.base.R.string.close_log_switch));
        } else {

            // count quick taps; the count resets after a pause
            handler.removeCallbacks(resetClickCountTask);
            handler.postDelayed(resetClickCountTask, clickResetDelay);
            clickCount += 1;

            if (clickCount >= 3) {
                if (clickCount == maxClickCount) {
                    PreferenceUtils.getInstance().putBoolean2("log_switch", true);
                    ToastUtils.show(this, getString(com.belrebex.base.R.string.open_log_switch));
                    image.setClickable(false);
                    handler.postDelayed(() -> resetImageClickable(), 2000);
                } else {
                    ToastUtils.show(this, getString(com.belrebex.base.R.string.open_log_prompt, maxClickCount - clickCount));
                }

            }
        }
    }

    /**
     * Runs two seconds later, when the activity may be finishing or its views unbound, hence both
     * checks.
     */
    private void resetImageClickable() {
        if (isActivityGone()) return;
        if (image != null) {
            image.setClickable(true);
        }
    }

    @Override
    protected void refreshData() {
        showUpgradeDot();
    }

    @Override
    protected void saveData() {

    }

    /**
     * Only ever shows the dot. It does not hide it when no newer version is cached.
     */
    private void showUpgradeDot() {
        if (UpgradeState.hasCachedNewVersion()) {
            appDotView.setVisibility(View.VISIBLE);
        }
    }
}
