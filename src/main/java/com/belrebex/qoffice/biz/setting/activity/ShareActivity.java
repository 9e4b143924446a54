/*
 * Offers ways to share the app's link and shows a QR code for it, and lets repeated taps on the QR
 * image switch a stored login log flag on or off. onCreate wires the share icons to onIconClick.
 * In limited mode it hides the colleague option and the share_to row. It also hides QQ and hands
 * QR creation to runTask. generateQrCode builds a bitmap from ApiConfig.shareUrl and posts
 * showQrCode to the UI thread; onDestroy recycles that bitmap. Picking a colleague comes back
 * through onActivityResult and sends an install SMS. swichLog and resetClickCountTask share
 * clickCount.
 */
package com.belrebex.qoffice.biz.setting.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.zendarel.config.FeatureConfig;
import com.zendarel.repo.RepoProvider;
import com.zendarel.share.ShareHelper;
import com.zendarel.share.ShareManager;
import com.zendarel.utils.ThreadUtils;
import com.zendarel.utils.ToastUtils;
import com.belrebex.base.core.utils.DataCallback;
import com.belrebex.base.core.utils.DensityUtils;
import com.belrebex.base.core.utils.PreferenceUtils;
import com.belrebex.base.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.component.AppComponent;
import com.belrebex.core.widget.imageview.IconView;
import com.belrebex.haxc.R;
import com.belrebex.qoffice.IntentWrapper;
import com.belrebex.qoffice.biz.contacts.SelectPersonActivity;
import com.belrebex.qoffice.biz.contacts.model.UserVo;
import com.belrebex.uban.ApiConfig;

import java.util.List;

public class ShareActivity extends SwipeBackActivity implements IconView.IconClickListener {
    @BindView(R.id.share_uban)
    IconView ivUban;
    @BindView(R.id.share_qq)
    IconView ivQQ;
    @BindView(R.id.share_wechat)
    IconView ivWeChat;
    @BindView(R.id.share_moment)
    IconView ivMoment;
    // 二维码
    @BindView(R.id.scanIcon)
    ImageView erweima;
    @BindView(R.id.share_to)
    RelativeLayout shareTo;

    private Bitmap qrBitmap;

    /**
     * Number of taps that turns the log flag on; swichLog acts only when clickCount equals it
     * exactly.
     */
    private int clickThreshold = 8;
    private int clickCount = 0;
    /**
     * Milliseconds after the last tap before resetClickCountTask clears the count, so taps must
     * come less than a second apart to add up.
     */
    private int clickResetDelay = 1000;

    /**
     * Posted on the main handler by swichLog and removed again on each new tap, so it only runs
     * after a pause of clickResetDelay.
     */
    Runnable resetClickCountTask = new Runnable() {
        @Override
        public void run() {
            clickCount = 0;
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.share_setting;
    }

    public static void launch(Context context) {
        context.startActivity(new Intent(context, ShareActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initBackButton();
        // In limited mode the colleague icon is hidden and gets no listener, so share_uban never
        // reaches onIconClick.
        if (FeatureConfig.getInstance().isLimitedMode()) {
            ivUban.setVisibility(View.GONE);
        } else {
            ivUban.setIconClickListener(this);
            ivUban.setActionMode(2);
        }
        if (FeatureConfig.getInstance().isLimitedMode()) {
            shareTo.setVisibility(View.GONE);
        }
        //qq分享
        ivQQ.setVisibility(View.GONE);
        // The QQ icon is hidden but still gets a listener, so shareToQQ runs again if its
        // visibility is restored.
        ivQQ.setIconClickListener(this);
        ivQQ.setActionMode(2);

        //微信好友
        ivWeChat.setIconClickListener(this);
        ivWeChat.setActionMode(2);

        //微信朋友圈
        ivMoment.setIconClickListener(this);
        ivMoment.setActionMode(2);

        // generateQrCode posts its view update through ThreadUtils.runOnUiThread itself, so it
        // does not depend on which thread runTask uses.
        runTask("code", this::generateQrCode);
    }

    private void generateQrCode() {
        // The side length is the erweima_size dimension in pixels. If createQrCode returns null,
        // the image view keeps whatever it had.
        qrBitmap = DensityUtils.createQrCode(
                ApiConfig.shareUrl,
                getResources().getDimensionPixelSize(com.belrebex.base.R.dimen.erweima_size)
        );
        if (qrBitmap != null) {
            ThreadUtils.runOnUiThread(this::showQrCode);
        }
    }

    private void showQrCode() {
        erweima.setImageBitmap(qrBitmap);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check covers destruction before the QR task finished, and a null result from
        // createQrCode.
        if (qrBitmap != null) {
            qrBitmap.recycle();
        }
    }


    /**
     * 选择同事并向其发送短信
     */
    private void shareToPerson() {
        // 111 is the request code that onActivityResult matches. The other arguments are passed as
        // they stand.
        SelectPersonActivity.startWithBizType(this, 12, 2, 1, 1, 65, 111);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK with request code 111 is handled. A null or empty userList does nothing,
        // and only the first selected user gets the SMS.
        if (resultCode == RESULT_OK) {
            if (requestCode == 111) {
                List<UserVo> userList = (List<UserVo>) IntentWrapper.getExtra(data, "userList");
                if (userList != null && userList.size() > 0) {
                    UserVo userVo = userList.get(0);
                    showProgressMessage(getString(com.belrebex.base.R.string.msg_sending));
                    RepoProvider.getInstance().getContactGroupRepo()
                            .sendInstallSms(userVo.orgId, userVo.mobile, new DataCallback<Void>(this) {
                                @Override
                                public void onDataSuccess(Void data) {
                                    hideProgressDialog();
                                    if (!isFinishing()) {
                                        showToast(getString(com.belrebex.base.R.string.send_sms_success));
                                    }

                                }

                                @Override
                                public void onException(int code, String errorMsg) {
                                    hideProgressDialog();
                                    super.onException(code, errorMsg);
                                }
                            });
                }
            }
        }
    }

    /**
     * If the flag is on, one tap turns it off. Otherwise each tap reschedules the reset and
     * increments clickCount. From the third tap a toast shows clickThreshold - clickCount, so taps
     * 3 to 7 show 5, 4, 3, 2, 1 and tap 8 turns the flag on.
     */
    @OnClick(R.id.scanIcon)
    void swichLog(View view) {

        if (PreferenceUtils.getInstance().getBooleanOrDefault("login_log_switch", false)) {
            //关闭登录日志
            PreferenceUtils.getInstance().putBoolean2("login_log_switch", false);
            ToastUtils.show(this, getString(com.belrebex.base.R.string.close_log_switch));
        } else {
            AppComponent.getInstance().getMainHandler().removeCallbacks(resetClickCountTask);
            AppComponent.getInstance().getMainHandler().postDelayed(resetClickCountTask, clickResetDelay);
            clickCount++;
            if (clickCount >= 3) {
                // With the equality test, a count that passed 8 would never match. That cannot
                // happen on the eighth tap, because the view then stops taking clicks and the
                // pending reset clears the count.
                if (clickCount == clickThreshold) {
                    //打开登录日志
                    PreferenceUtils.getInstance().putBoolean2("login_log_switch", true);
                    ToastUtils.show(this, getString(com.belrebex.base.R.string.open_log_switch));
                    //拦截2秒之内的点击事件
                    view.setClickable(false);
                    // Re-enables clicks 2000 ms later, so extra taps right after enabling do not
                    // at once reach the branch that turns the flag off.
                    AppComponent.getInstance().getMainHandler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // The delayed runnable can outlive the activity, so the view is left
                            // alone once the activity is gone.
                            if (!isActivityGone()) {
                                view.setClickable(true);
                            }
                        }
                    }, 2000);
                } else {
                    ToastUtils.show(this, getString(com.belrebex.base.R.string.open_log_prompt, (clickThreshold - clickCount)));

                }
            }
        }

    }

    private void shareToWeChat() {
        // Differs from shareToMoments only in the true flag passed to shareWebPage. The out_share
        // thumbnail is decoded again on every call.
        ShareManager.getInstance().shareWebPage(this, true,
                getString(com.belrebex.base.R.string.share_title),
                getString(com.belrebex.base.R.string.share_content),
                BitmapFactory.decodeResource(getResources(), R.drawable.out_share), ApiConfig.shareUrl);
    }

    private void shareToMoments() {
        ShareManager.getInstance().shareWebPage(this, false,
                getString(com.belrebex.base.R.string.share_title),
                getString(com.belrebex.base.R.string.share_content),
                BitmapFactory.decodeResource(getResources(), R.drawable.out_share),
                ApiConfig.shareUrl);
    }

    private void shareToQQ() {
        // Passes an empty string where the WeChat calls pass a decoded bitmap.
        ShareHelper.getInstance().shareWebPage(this,
                getString(com.belrebex.base.R.string.share_title),
                getString(com.belrebex.base.R.string.share_content), "", ApiConfig.shareUrl);
    }

    @Override
    public void onIconClick(IconView view) {
        // Dispatches on the clicked icon's view id; any other id is ignored.
        switch (view.getId()) {
            case R.id.share_uban:
                shareToPerson();
                break;
            case R.id.share_qq:
                shareToQQ();
                break;
            case R.id.share_wechat:
                shareToWeChat();
                break;
            case R.id.share_moment:
                shareToMoments();
                break;
            default:
                break;
        }
    }
}
