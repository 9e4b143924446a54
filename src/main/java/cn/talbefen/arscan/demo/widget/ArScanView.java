/*
 * Scan screen overlay: it inflates its layout into itself, sizes the scan frame from the screen's
 * aspect ratio and plays a looping Lottie scan animation from a bundled asset. The host drives it
 * through public methods for the flashlight, pause and resume, download progress, network state
 * and theming. Flashlight state lives in mScanLightOpen and changes only through openCameraLight,
 * which notifies the ScanViewCallback and swaps the button label. The progress badge scales and
 * fades in on the first progress update and is hidden by downloadMaterialDone, with progressShow
 * tracking which phase it is in.
 */
package cn.talbefen.arscan.demo.widget;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.talbefen.arscan.R;
import cn.talbefen.arscan.utils.image.ImageLoader;
import cn.talbefen.sdk.core.utils.LogUtils;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieCompositionFactory;
import com.airbnb.lottie.LottieListener;
import com.brinevik.core.utils.DensityUtils;

public class ArScanView extends FrameLayout {

    /**
     * Height-to-width ratio above which the screen counts as tall and the scan frame gets the
     * wider, higher layout.
     */
    private final static float MAX_ASPECT = 2f;
    private int CURRENT_TYEP = 1;

    private TextView mZxingScanLightTv;

    private ImageView ivProgress;
    private LinearLayout llProgress;
    private TextView tvProgress;
    private LottieAnimationView mScanLav;
    private FrameLayout fl_scan;

    private View mNetworkErrorFl;

    /**
     * True while the flashlight has been requested on. It is flipped only in openCameraLight.
     */
    private boolean mScanLightOpen;

    public ArScanView(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public ArScanView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ArScanView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private ScanViewCallback mScanViewCallback;

    public void setScanViewCallback(ScanViewCallback scanViewCallback) {
        mScanViewCallback = scanViewCallback;
    }

    /**
     * setCameraFlash receives the state the flashlight should switch to.
     */
    public interface ScanViewCallback {
        void setCameraFlash(boolean isOpen);
        void onTurnMyQrcode();
    }

    /**
     * Called from every constructor, so each way of building the view inflates the same layout and
     * wires the same views.
     */
    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.zxing_view_ar_scan, this);
        mNetworkErrorFl = findViewById(R.id.network_error_flayout);
        mZxingScanLightTv = findViewById(R.id.zxing_scan_light_tv);
        mZxingScanLightTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                openCameraLight();
            }
        });

        fl_scan = findViewById(R.id.fl_scan);

        // For example, 2340 / 1080 = 2.17 is tall (90dp bottom margin, 90% width), while 1920 /
        // 1080 = 1.78 is not (81dp, 86%).
        float aspect = getScreenHeight() / (float) getScreenWidth();
        boolean tall = aspect > MAX_ASPECT;
        LogUtils.e(ArScanView.class.getSimpleName(), "getScreenHeight:"+getScreenHeight()+"getScreenWidth:" + getScreenWidth());

        // The cast requires fl_scan's parent in the layout to be a ConstraintLayout. The params
        // are changed in place before the view's first layout.
        ConstraintLayout.LayoutParams ivQrLayoutParams = (ConstraintLayout.LayoutParams) fl_scan.getLayoutParams();
        if (tall) {
            ivQrLayoutParams.bottomMargin = DensityUtils.dp2px(getContext(), 90);
            ivQrLayoutParams.matchConstraintPercentWidth = 0.9f;
        } else {
            ivQrLayoutParams.bottomMargin = DensityUtils.dp2px(getContext(), 81);
            ivQrLayoutParams.matchConstraintPercentWidth = 0.86f;
        }


        mScanLav = findViewById(R.id.scan_lav);

        // The asset loads asynchronously, so the result is applied only if the animation view was
        // found.
        LottieCompositionFactory.fromAsset(getContext(), "pat_ar_scan_anim.json")
                .addListener(new LottieListener<LottieComposition>() {
                    public void onResult(LottieComposition composition) {
                        if(mScanLav != null){
                            mScanLav.setComposition(composition);
                            mScanLav.loop(true);
                            mScanLav.playAnimation();
                        }

                    }
                });


        llProgress = findViewById(R.id.ll_progress);

                tvProgress = findViewById(R.id.tv_progress);
        ivProgress = findViewById(R.id.iv_progress);
    }

    private void openCameraLight() {
        // Each call switches to the opposite state. The callback is told the new state, and the
        // label offers the next action.
        if (mScanLightOpen) {//已经打开了，准备关闭
            if (mScanViewCallback != null) {
                mScanViewCallback.setCameraFlash(false);
            }
            mZxingScanLightTv.setText("点击照亮");
        } else {//关闭了，准备打开
            if (mScanViewCallback != null) {
                mScanViewCallback.setCameraFlash(true);
            }
            mZxingScanLightTv.setText("点击关闭");
        }
        // The flag flips even without a callback, so the label and the flag stay in step.
        mScanLightOpen = !mScanLightOpen;
    }



    public void onPause(){
        if(mScanLav != null){
            mScanLav.pauseAnimation();
        }

        // Pausing turns an open flashlight off through the same toggle, so the callback gets false
        // and the label resets.
        if(mScanLightOpen){
            openCameraLight();
        }

    }
    public void onResume(){
        // Only the animation resumes. A flashlight switched off in onPause stays off.
        if(mScanLav != null){
            mScanLav.resumeAnimation();
        }

    }

    public int dip2px(int dpValue) {
        final float scale = getContext().getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel. For example, 10dp at density
        // 2.75 gives 27.5 + 0.5 = 28.
        return (int) (dpValue * scale + 0.5);
    }

    public int getScreenWidth() {
        return ((WindowManager)getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
    }
    public int getScreenHeight() {
        return ((WindowManager)getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getHeight();
    }

    /**
     * False until the first progress update shows the badge, and reset by downloadMaterialDone.
     */
    private boolean progressShow = false;
    public void setDownloadProgress(int progress){
        if(tvProgress != null && llProgress != null){
            if(! progressShow){
                llProgress.setVisibility(VISIBLE);
                progressShow = true;
                // The pivot sits half a width to the left of the badge and halfway down it, so the
                // scale-in grows from that point.
                llProgress.setPivotX( - llProgress.getWidth()/2);
                llProgress.setPivotY(llProgress.getHeight()/2);

                // The badge scales in both directions and fades in together over 240ms with
                // deceleration. This runs only on the first update.
                ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(llProgress,"scaleX",0f,1f);
                ObjectAnimator objectAnimator2 = ObjectAnimator.ofFloat(llProgress,"scaleY",0f,1f);
                ObjectAnimator objectAnimator3 = ObjectAnimator.ofFloat(llProgress,"alpha",0f,1f);

                AnimatorSet animatorSet = new AnimatorSet();
                animatorSet.playTogether(objectAnimator,objectAnimator2,objectAnimator3);
                animatorSet.setDuration(240);
                animatorSet.setInterpolator(new DecelerateInterpolator());
                animatorSet.start();

            }
            // Every call updates the text. For example, 45 shows "45%".
            tvProgress.setText(progress+"%");
        }
    }

    public void downloadMaterialDone(){
        if(llProgress != null){
            llProgress.setVisibility(GONE);
            // Resetting the flag makes the next progress update animate the badge in again.
            progressShow = false;
        }
    }

    /**
     * 监听网络变化
     */
    public void onNetworkChange(boolean isNetConnected) {

        if (isNetConnected) {
            mNetworkErrorFl.setVisibility(GONE);
        } else {
            mNetworkErrorFl.setVisibility(VISIBLE);
        }
    }

    /**
     * 设置扫码主题
     */
    public void initArScanStyle(String lottieUrl,String textColor,String imgUrl){

        // Each argument is optional, and an empty or null value leaves that part of the theme
        // unchanged. A loaded remote animation replaces the bundled one.
        if(!TextUtils.isEmpty(lottieUrl)){
            LottieCompositionFactory.fromUrl(getContext(), lottieUrl).addListener(new LottieListener<LottieComposition>() {
                public void onResult(LottieComposition composition) {
                    if(mScanLav != null){
                        mScanLav.setComposition(composition);
                        mScanLav.loop(true);
                        mScanLav.playAnimation();
                    }

                }
            });
        }

        if(! TextUtils.isEmpty(textColor)){
            // Color.parseColor accepts forms such as #RRGGBB or #AARRGGBB and throws
            // IllegalArgumentException for a string it cannot parse.
            tvProgress.setTextColor(Color.parseColor(textColor));
        }

        if(!TextUtils.isEmpty(imgUrl)){
            // The loading drawable is shown while the image loads and also if it fails.
            ImageLoader.with(getContext()).load(imgUrl).placeholder(R.drawable.zxing_scan_loading).error(R.drawable.zxing_scan_loading).into(ivProgress);
        }
    }
}
