package com.belrebex.qoffice.biz.login;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.zendarel.account.AccountManager2;
import com.zendarel.chat.CommonHelper;
import com.zendarel.chat.SignatureChecker;
import com.zendarel.util.CollectionUtils;
import com.zendarel.utils.ToastUtils;
import com.zendarel.link.LinkHandler;
import com.zendarel.message.TrackEvents;
import com.zendarel.repo.RepoProvider;
import com.belrebex.base.core.AppBaseActivity;
import com.belrebex.base.core.utils.PreferenceUtils;
import com.belrebex.component.AppComponent;
import com.belrebex.core.common.CommonRedirectActivity;
import com.belrebex.haxc.R;
import com.belrebex.qoffice.biz.advert.data.model.Customize;
import com.belrebex.qoffice.biz.guide.GuideActivity;
import com.belrebex.qoffice.biz.main.MainActivity;
import com.belrebex.qoffice.biz.setting.activity.PrivacyActivity;
import com.tbruyelle.rxpermissions2.RxPermissions;

import java.util.ArrayList;

public class SplashActivity extends AppBaseActivity {

    private SimpleDraweeView pictureView;//展示图片
    private TextView detailView;  //查看详情按钮
    private TextView timeView;    //倒计时 按钮

    private Customize customize;
    private Runnable countdownTask;
    private int countdown = 4; //倒计时


    private boolean hasAd = false;  //是否有广告


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        pictureView = (SimpleDraweeView)this.findViewById(R.id.spalash_picture);
        pictureView.setOnClickListener(this);

        detailView = (TextView) this.findViewById(R.id.spalash_detail);
        detailView.setOnClickListener(this);
        detailView.setVisibility(View.GONE);

        timeView = (TextView) this.findViewById(R.id.spalash_time);
        timeView.setOnClickListener(this);
        timeView.setVisibility(View.GONE);
        //验证签名
        SignatureChecker mChecker = new SignatureChecker(this ,"");
        if (!mChecker.verifySignature()){
            ToastUtils.show(this,"签名不正确，请从官方渠道下载");
            finish();
            return;
        }
        if (!PreferenceUtils.getCache().getBooleanOrDefault("AgreePrivacy",false)) {
            PrivacyActivity.start(this, 1);
            return;
        }
        onAddClick();
    }

    private void onAddClick() {

        SplashActivity activity = this;
        new RxPermissions(this)
                .request(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.READ_PHONE_STATE)
                .subscribe(granted -> {
                    if (granted) {
                        onRemoveClick();
                    } else {
                        CommonHelper.showPermissionDialog(activity, getString(com.belrebex.base.R.string.permision_storage),
                                new DialogInterface.OnDismissListener() {
                                    @Override
                                    public void onDismiss(DialogInterface dialog) {
                                        finish();
                                    }
                                });
                    }
                });
    }

    private void onRemoveClick() {

        int currentVersion = 104;

        int oldVersion = PreferenceUtils.getInstance().getInt("Version");

        if (oldVersion == 0 || oldVersion < currentVersion) {
            PreferenceUtils.getInstance().putInt2("Version", currentVersion);
            clearFixedOrientation();
            isActivityTranslucent();
        } else {
            if(TextUtils.isEmpty(AccountManager2.getInstance().getAuthKey())) {
                startLoginCountdown();
            } else {
                //加载图片
                clearFixedOrientation();
                startMainCountdown();
            }
        }

    }

    private void clearFixedOrientation(){


        ArrayList<Customize> customizeList = RepoProvider.getInstance().getStorageRepo().getCustomizesByType(3);
        if (CollectionUtils.isNotEmpty(customizeList)) {
            hasAd = true;
            customize = customizeList.get(0);
           //buttionName和action 都不为空的时候才显示"查看详情"
            if (!TextUtils.isEmpty(customize.getAction()) && !TextUtils.isEmpty(customize.getButtonName())){
                detailView.setVisibility(View.VISIBLE);
                detailView.setText(customize.getButtonName());
            }
            loadImage(customize.getImgUrl());//加载图片
        }
    }

    private void loadImage(String imgUrl) {
        if (TextUtils.isEmpty(imgUrl)) return;
        Uri uri = Uri.parse(imgUrl);
        //控制gif,设置自动播放
        AbstractDraweeController draweeController = Fresco.newDraweeControllerBuilder()
                .setUri(uri)
                .setAutoPlayAnimations(true).build();
        pictureView.setController(draweeController);
        LinkHandler.handleLink(imgUrl, "");
    }

    private void isActivityTranslucent(){
        countdownTask = new Runnable() {
            @Override
            public void run() {
                if (hasAd == false ) {
                    timeView.setVisibility(View.GONE);
                    GuideActivity.launch(SplashActivity.this, false);
                    finish();
                } else {
                    countdown --;
                    timeView.setText(getString(com.belrebex.base.R.string.splash_pass, countdown));
                    if (countdown <= 1) {
                        GuideActivity.launch(SplashActivity.this, false);
                        finish();
                    } else {
                        AppComponent.getInstance().getHandler().postDelayed(countdownTask, 1000);
                    }
                }
            }
        };
        AppComponent.getInstance().getHandler().postDelayed(countdownTask, 1000);
    }

    private void startMainCountdown(){
        countdownTask = new Runnable() {
            @Override
            public void run() {
                if (hasAd == false) {
                    timeView.setVisibility(View.GONE);
                    MainActivity.launch(SplashActivity.this);
                    finish();
                } else {
                    timeView.setVisibility(View.VISIBLE);
                    countdown --;
                    timeView.setText(getString(com.belrebex.base.R.string.splash_pass, countdown));
                    if (countdown <= 1) {
                        MainActivity.launch(SplashActivity.this);
                        finish();
                    } else {
                        AppComponent.getInstance().getHandler().postDelayed(countdownTask, 1000);
                    }
                }
            }
        };
        AppComponent.getInstance().getHandler().post(countdownTask);
    }

    private void startLoginCountdown() {
        countdownTask = new Runnable() {
            @Override
            public void run() {
                if (hasAd == false) {
                    timeView.setVisibility(View.GONE);
                    LoginActivity.launch(SplashActivity.this);
                    finish();
                } else {
                    timeView.setVisibility(View.VISIBLE);
                    countdown --;
                    timeView.setText(getString(com.belrebex.base.R.string.splash_pass, countdown));
                    if (countdown <= 1) {
                        LoginActivity.launch(SplashActivity.this);
                        finish();
                    } else {
                        AppComponent.getInstance().getHandler().postDelayed(countdownTask, 1000);
                    }
                }
            }
        };
        AppComponent.getInstance().getHandler().postDelayed(countdownTask, 1000);
    }



    @Override
    public void onClick(View v) {
       super.onClick(v);
       switch (v.getId()){
           case R.id.spalash_detail:
               if (customize != null && !TextUtils.isEmpty(customize.getAction())) {
                   LinkHandler.sendMessage(TrackEvents.SPLASH_DETAIL_CLICK);

                   AppComponent.getInstance().getHandler().removeCallbacks(countdownTask);
                   timeView.setVisibility(View.GONE);
                   countdown = 1;
                   AppComponent.getInstance().getHandler().post(countdownTask);
                   AppComponent.getInstance().getHandler().post(new Runnable() {
                       @Override
                       public void run() {
                           if (!TextUtils.isEmpty(customize.getAction())) {
                               CommonRedirectActivity.launch(SplashActivity.this, customize.getAction());
                           }
                       }
                   });
               }
               break;
           case R.id.spalash_picture:
               if (customize != null && !TextUtils.isEmpty(customize.getAction()) && detailView.getVisibility() == View.GONE) {
                   AppComponent.getInstance().getHandler().removeCallbacks(countdownTask);
                   timeView.setVisibility(View.GONE);
                   countdown = 1;
                   LinkHandler.sendMessage(TrackEvents.SPLASH_PICTURE_CLICK);
                   AppComponent.getInstance().getHandler().post(countdownTask);
                   AppComponent.getInstance().getHandler().post(new Runnable() {
                       @Override
                       public void run() {
                           if (!TextUtils.isEmpty(customize.getAction())) {
                               CommonRedirectActivity.launch(SplashActivity.this, customize.getAction());
                           }
                       }
                   });
                   LinkHandler.handleLink(customize.getImgUrl(), "");
               }
              break;

           case R.id.spalash_time:
               LinkHandler.handleLink(customize.getImgUrl(),"");
               AppComponent.getInstance().getHandler().removeCallbacks(countdownTask);
               MainActivity.launch(SplashActivity.this);
               finish();
               break;
       }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppComponent.getInstance().getHandler().removeCallbacks(countdownTask);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1) {
            if (resultCode == Activity.RESULT_OK) {
                onAddClick();
            } else {
                finish();
            }
        }
    }
}
