/*
 * Runs the AR scan screen. It binds the views and sets up a translucent GLES 3 surface drawn above
 * the camera view, which it hands to ArScanRender. Camera frames go to a presenter that is created
 * in onCreate. When the presenter reports a win through showGiftOpenType, the fragment hides the
 * scan frame and loads the gift's 3D material from the opened URL. For open type 4 it first runs a
 * shake-and-bind step, then waits for the open-box animation on an Rx timer and shows the prize
 * through GiftDialogManager. Closing the prize dialog resets the per-gift flags and asks the host
 * activity, cast to IZxingScanContrainer, to scan again. The lifecycle callbacks and
 * setUserVisibleHint pause and resume the scan view, presenter and renderer together.
 */
package cn.talbefen.arscan.demo.ui;

import com.zendarel.schedulers.AppSchedulers;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.talbefen.arscan.R;
import cn.talbefen.arscan.demo.contract.ArScanContract;
import cn.talbefen.arscan.demo.presenter.ArScanPresenterImpl;
import cn.talbefen.arscan.demo.ui.dialog.GiftBtnClickListener;
import cn.talbefen.arscan.demo.ui.dialog.GiftDialogManager;
import cn.talbefen.arscan.demo.widget.ArScanView;
import cn.talbefen.arscan.utils.ClickUtils;
import cn.talbefen.arscan.utils.MiguDeeplinkUtils;
import cn.talbefen.arscan.utils.image.ImageLoader;
import cn.talbefen.arscanbase.display.ArScanRender;
import cn.talbefen.arscanbase.init.ARScanSDK;
import cn.talbefen.arscanbase.model.bean.MgGiftShareConfigBean;
import cn.talbefen.arscanbase.model.bean.arscan.ActiveContactInfo;
import cn.talbefen.arscanbase.model.bean.arscan.PatArRedPacketInfo;
import cn.talbefen.arscanbase.model.bean.arscan.PatGiftButton;
import cn.talbefen.arscanbase.model.bean.arscan.PatGiftInfo;
import cn.talbefen.arscanbase.model.bean.arscan.PatOpenTypeInfo;
import cn.talbefen.arscanbase.model.bean.arscan.ScanCat;
import cn.talbefen.sdk.core.ui.BaseNoStatusLazyFragment;

import com.brinevik.core.utils.NetworkUtils;
import com.zendarel.executor.TaskExecutor;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

/**
 * Acts as both the presenter's view and the host's fragment contract. Each win is a cycle:
 * showGiftOpenType starts it and continueScanClicked ends it. Fields such as needBind,
 * isBindSuccess, bindFailImgUrl and bmGiftBackground hold the state of the current gift only.
 */
public class ArScanFragment extends BaseNoStatusLazyFragment implements ArScanContract.View, IArScanFragment {

    public static final String TAG = ArScanFragment.class.getSimpleName();

    //持有Presenter
    ArScanContract.Presenter mPresenter;
    ConstraintLayout mArScanLayout;
    GLSurfaceView mGLSurfaceView;
    TextView mSkipTv;
    ImageView activeIv;
    ArScanRender mArScanRender;
    ArScanView mScanView;
    /**
     * One dialog manager is shared by every gift cycle, so refreshPatGiftInfo, close and isShow
     * all act on whichever dialog it last showed.
     */
    private GiftDialogManager mGiftDialogManager = new GiftDialogManager();
    /**
     * Comes from initData(ScanCat). It must be set before initLayout runs, or the activity entry
     * image and the custom scan frame style are skipped.
     */
    private ScanCat mScanCat;
    private int mPrizeType;
    private String bindFailImgUrl;
    /**
     * Set to true once the shake step starts and cleared again by stopEggShake when scanning
     * resumes.
     */
    boolean isShake = false;
    /**
     * Divisor that turns pixels dragged into the angle passed to rotateByYAxis. For example, a 100
     * px drag gives 100 / 50 = 2.
     */
    private final float MOVE_RATE = 50;
    /**
     * Touch position at ACTION_DOWN. Each move measures its total drag distance from this point.
     */
    private float mDownX, mDownY;
    /**
     * Last drag distances seen by moveDegree. An angle is produced only when the distance differs
     * from this stored value.
     */
    private float mLastDeltaX = 0.0F;
    private float mLastDeltaY = 0.0F;
    /**
     * Position of the previous touch event. Its difference from the current event gives the step
     * direction.
     */
    private float mLastMoveX = 0.0F;
    private float mLastMoveY = 0.0F;

    /**
     * Category id sent with bind, share and host scan-option calls. It stays 0 until initData()
     * copies it from a non-null mScanCat.
     */
    private int mCatId = 0;

    /**
     * Stops a second picture share while one is in progress. onShareClick clears it. It is
     * restored when the share dialog is dismissed, on doPicShareError, or by continueScanClicked.
     */
    private boolean canClick = true;
    /**
     * In acquireClicked, chooses between binding the prize and following the button's link.
     * Together with the login state, it also decides whether closing the dialog asks for
     * confirmation.
     */
    private boolean needBind;
    /**
     * Turns AR scanning back on in the host and starts a new scan task. It does nothing if the
     * fragment is detached when the posted runnable runs.
     */
    private Runnable mCotinueArScanRunnable = new Runnable() {
        @Override
        public void run() {
            if (getActivity() != null) {
                ((IZxingScanContrainer) getActivity()).setEnableArScan(true);
                ((IZxingScanContrainer) getActivity()).startArScanTask();
            }
        }
    };

    ConstraintLayout mGroupGiftOpenTip;
    ImageView ivOpenActionTip;
    TextView tvOpenActionTip;
    /**
     * True while a 3D gift is loaded. It lets drags rotate the model and suppresses the
     * open-action tip.
     */
    boolean mIsShow3D = false;

    /**
     * Bind result saved by bindPrizeResult. afterEggAnimation reads it later, once the open
     * animation has finished.
     */
    private boolean isBindSuccess;

    private void onStatistics(String eid, String key, String actionType, String arId) {

    }

    /**
     * The presenter is built here, before any lifecycle or visibility callback that uses it.
     * setUserVisibleHint can still arrive earlier, which is why it null-checks mPresenter.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPresenter = new ArScanPresenterImpl(this);
        mPresenter.onCreate(savedInstanceState);
        mPresenter.setScanErrorJsonPath(null);
    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_ar_scan;
    }

    @Override
    protected void initComponent(Bundle savedInstanceState) {

    }

    /**
     * Binds the views, configures the GL surface and renderer, and then applies the scan
     * category's styling and callbacks.
     */
    @Override
    protected void initLayout() {
        initView();
        // GLSurfaceView accepts these settings only before a renderer is set, so they come before
        // ArScanRender is built with the view. The chooser asks for RGBA 8888 with a 16-bit depth
        // buffer and no stencil buffer.
        mGLSurfaceView.setEGLContextClientVersion(3);   //设置版本
        mGLSurfaceView.setEGLConfigChooser(8, 8, 8, 8, 16, 0);
        // A translucent surface format plus Z-order on top lets the 3D gift draw over the camera
        // preview while the transparent pixels show the preview through.
        mGLSurfaceView.getHolder().setFormat(PixelFormat.TRANSLUCENT);
        mGLSurfaceView.setZOrderOnTop(true);
        mGLSurfaceView.setZOrderMediaOverlay(true);
        mArScanRender = new ArScanRender(mGLSurfaceView);
        initSurfaceTouch();

        if (mScanCat != null) {
            final ActiveContactInfo activeContact = mScanCat.activeContact;
            if (activeContact != null) {
                // No placeholder or error image is used, so if loading fails the activity entry
                // stays blank.
                ImageLoader.with(this).load(activeContact.imageUrl).noPlacehoder(true).noError(true).into(activeIv);
                activeIv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String deepLink = activeContact.deepLink;
                        // An empty or null deep link makes the tap do nothing.
                        if (!TextUtils.isEmpty(deepLink)) {
                            MiguDeeplinkUtils.processDeeplink(getActivity(), deepLink);
                        }
                    }
                });
            }

            if (mScanCat.scanFrameConf != null) {
                mScanView.initArScanStyle(mScanCat.scanFrameConf.pkgUrl, mScanCat.scanFrameConf.fontColor, mScanCat.imageUrl);
            }
        }

        mScanView.setScanViewCallback(new ArScanView.ScanViewCallback() {
            @Override
            public void onTurnMyQrcode() {
                if (getActivity() != null && getActivity() instanceof IZxingScanContrainer) {
                    ((IZxingScanContrainer) getActivity()).gotoMyScan();
                }
            }

            @Override
            public void setCameraFlash(boolean flag) {
                if (getActivity() != null && getActivity() instanceof IZxingScanContrainer) {
                    ((IZxingScanContrainer) getActivity()).setCameraFlash(flag);
                }
            }
        });

        // The empty listener makes the layout clickable, so it consumes taps and they do not reach
        // the views beneath it.
        mArScanLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    @Override
    public void initData(ScanCat scanCat) {
        mScanCat = scanCat;
    }

    private void initView() {
        mArScanLayout = (ConstraintLayout) findViewById(R.id.ar_scan_layout);
        mGLSurfaceView = (GLSurfaceView) findViewById(R.id.gl_ar_result);
        mGroupGiftOpenTip = (ConstraintLayout) findViewById(R.id.cl_open_tip);
        ivOpenActionTip = (ImageView) findViewById(R.id.iv_open_action_tip);
        tvOpenActionTip = (TextView) findViewById(R.id.tv_open_action_tip);

        mScanView = (ArScanView) findViewById(R.id.scan_view);
        activeIv = (ImageView) findViewById(R.id.activeIv);
        mSkipTv = (TextView) findViewById(R.id.skip_tv);
    }

    @Override
    protected void initData() {
        if (mScanCat != null) {
            mCatId = mScanCat.catId;
        }
    }

    /**
     * The scan view is resumed before the presenter and renderer. The renderer is null-checked
     * because lazy resume can come before initLayout has built it.
     */
    @Override
    protected void onResumeLazy() {
        super.onResumeLazy();
        doScanResume();
        mPresenter.resume();
        if (mArScanRender != null) {
            mArScanRender.resume();
        }
    }

    /**
     * Stops the renderer's music as well as pausing it, so no gift audio keeps playing while the
     * page is hidden.
     */
    @Override
    protected void onPauseLazy() {
        super.onPauseLazy();
        doScanPause();
        mPresenter.onPause();
        if (mArScanRender != null) {
            mArScanRender.pause();
        }
        if (mArScanRender != null) {
            mArScanRender.stopMusic();
        }
    }

    /**
     * The pending open-box timer is disposed before the renderer is released, because its onNext
     * reads timing values from mArScanRender.
     */
    @Override
    protected void onDestroyViewLazy() {
        super.onDestroyViewLazy();
        disposeOpenBoxDisposable();

        if (mArScanRender != null) {
            mArScanRender.onRelease();
        }
        mPresenter.onDestroy();
    }

    private void doScanResume() {
        if (mScanView != null) {
            mScanView.onResume();
        }
    }

    private void doScanPause() {
        if (mScanView != null) {
            mScanView.onPause();
        }
    }

    /**
     * Visibility changes, for example when switching tabs, pause or resume the scan view and
     * presenter and stop the music. They do not pause the GL renderer itself.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            doScanResume();
            if (mPresenter != null) {
                mPresenter.resume();
            }
        } else {
            doScanPause();
            if (mPresenter != null) {
                mPresenter.onPause();
            }
            if (mArScanRender != null) {
                mArScanRender.stopMusic();
            }
        }
    }

    //点击继续扫描
    @Override
    public void continueScanClicked() {
        mPresenter.setIsBind(false);
        canClick = true;
        needBind = false;
        isBindSuccess = false;
        bindFailImgUrl = null;
        isShowingPrize = false;
        bmGiftBackground = null;
        mGiftBgGeneration++;
        showActivityScanOptions();
        showHideScanView(true);
        postDelay(mCotinueArScanRunnable, CONTINUE_AR_SCAN_DELAY);
        stopEggShake();
        doScanResume();
    }

    @Override
    public void downloadMaterialDone() {
        if (mScanView != null) {
            mScanView.downloadMaterialDone();
        }
    }

    /**
     * The progress update is posted to the view's thread because the presenter may report it from
     * another thread.
     */
    @Override
    public void downloadMaterialProgress(final int progress) {
        post(new Runnable() {
            @Override
            public void run() {
                if (mScanView != null) {
                    mScanView.setDownloadProgress(progress);
                }
            }
        });
    }

    @Override
    public ScanCat getScanCat() {
        return mScanCat;
    }

    /**
     * The flag is ignored: scanning is always re-enabled and restarted when an activity is
     * attached.
     */
    @Override
    public void onHandleArScanTask(boolean isCompulsoryExecution) {
        if (getActivity() != null) {
            ((IZxingScanContrainer) getActivity()).setEnableArScan(true);
            ((IZxingScanContrainer)getActivity()).startArScanTask();
        }
    }

    /**
     * 领取按钮点击处理
     */
    public void acquireClicked(PatGiftButton patGiftButton) {
        // Clicks less than 1000 ms after the previous one with the same TAG key are ignored.
        if (ClickUtils.getInstance().isInFastClick(TAG, 1000)) {
            return;
        }

        //发放时禁止端外跳转
        if (mPresenter.getIsBinding()) {
            toast("奖品发放中，请稍等片刻~");
            return;
        }

        // A logged-out user pressing a button marked isNeedLogin gets no response at all.
        boolean miguUserLogin = ARScanSDK.isMiguUserLogin();
        PatGiftInfo patGiftInfo = mPresenter.getPatWinPrizeInfo();

        if (!miguUserLogin && patGiftButton.isNeedLogin != 0) {
            return;
        }

        // Bind path: the last argument false marks this as not the shake flow. bindPrizeResult
        // then refreshes the open dialog instead of replaying the animation.
        if (needBind) {
            //---------新活动绑定方式------------------
            mPresenter.loginBindGift(patGiftInfo.giftId, patGiftInfo.winIdentityId, mCatId, patGiftInfo.subId, getRedPacketId(patGiftInfo), false);
        } else {
            String deepLink = patGiftButton.linkUrl;
            // Links with this prefix are opened as a plain ACTION_VIEW intent. A toast reports
            // failure when no activity can take them. All other links go through the deep link
            // utility.
            if (deepLink.startsWith("alipay")) {
                boolean openedAlipay = openAlipayPayPage(getActivity(), patGiftButton.linkUrl);
                if (!openedAlipay) {
                    toast("未能打开支付宝");
                }
            } else {
                MiguDeeplinkUtils.processDeeplink(getActivity(), patGiftButton.linkUrl);
            }
        }
    }

    private void toast(String msg) {
        Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Returns false instead of throwing when startActivity fails, for example with
     * ActivityNotFoundException because no installed app handles the URI.
     */
    public boolean openAlipayPayPage(Context context, String deeplink) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(deeplink));
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Returns an empty string, never null, when the gift has no red packet info, so loginBindGift
     * always gets a value.
     */
    private String getRedPacketId(PatGiftInfo patGiftInfo) {
        PatArRedPacketInfo arRedPacketInfo = patGiftInfo.arRedPacketInfo;
        String redPacketId = "";
        if (arRedPacketInfo != null) {
            redPacketId = arRedPacketInfo.packetId;
        }
        return redPacketId;
    }

    /**
     * Touches pass through, returning false, until a 3D gift is shown and its open animation has
     * finished. After that every event is consumed, and only horizontal drags turn into rotation.
     */
    private void initSurfaceTouch() {
        mGLSurfaceView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (!mIsShow3D || mArScanRender == null || !mArScanRender.isGiftOpenComplete()) {
                    return false;
                }
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        mLastMoveX = event.getX();
                        mLastMoveY = event.getY();
                        mDownX = mLastMoveX;
                        mDownY = mLastMoveY;
                        break;
                    // Only the down point and the last Y are reset. mLastMoveX is overwritten on
                    // the next ACTION_DOWN instead.
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        mDownX = 0.0F;
                        mDownY = 0.0F;
                        mLastMoveY = 0.0F;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        float x = event.getX();
                        float y = event.getY();
                        // The step since the last event (moveX, moveY) gives the direction. The
                        // total distance from the down point (deltaX, deltaY) gives the size of
                        // the rotation.
                        float moveX = x - mLastMoveX;
                        float moveY = y - mLastMoveY;
                        mLastMoveX = x;
                        mLastMoveY = y;
                        int deltaX = (int) (event.getX() - mDownX);
                        int deltaY = (int) (event.getY() - mDownY);
                        //touch rotate
                        moveDegree(Math.abs(deltaX), Math.abs(deltaY), moveX, moveY);
                        break;
                }
                return true;
            }
        });
    }

    //将滑动距离换算为绕Y轴旋转的角度
    private void moveDegree(int deltaX, int deltaY, float moveX, float moveY) {
        float angleX = 0.0F;
        float angleY = 0.0F;
        float finalAngleX;
        float finalAngleY;

        // angleX is recomputed only when the horizontal distance has changed, and it is taken from
        // the vertical distance. A repeated distance leaves the angle at 0.
        if (mLastDeltaX != deltaX) {
            mLastDeltaX = deltaX;
            //确定滑动角度与实际角度的相对方向
            angleX = (moveY > 0 ? -deltaY : deltaY) / MOVE_RATE;
        }

        if (mLastDeltaY != deltaY) {
            mLastDeltaY = deltaY;
            angleY = (moveX > 0 ? (-deltaX) : deltaX) / MOVE_RATE;
        }
        finalAngleX = angleX;
        finalAngleY = angleY;

        //防止同时向两方向移动
        if (Math.abs(finalAngleX) > Math.abs(finalAngleY)) {
            finalAngleY = 0.0F;
        }

        mArScanRender.rotateByYAxis(0.0F, finalAngleY);
    }

    @Override
    public void hideGlSurfaceView() {
        if (mGLSurfaceView != null) {
            mGLSurfaceView.setVisibility(View.GONE);
        }
    }

    @Override
    public void showGlSurfaceView() {
        if (mGLSurfaceView != null) {
            mGLSurfaceView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 二维码扫描结果的处理
     */
    @Override
    public void showGiftOpenType(String openTypeUrl) {
        //不可见Fragment，不发放奖品
        if (!isVisibleToUser()) {
            return;
        }

        doScanPause();
        PatGiftInfo patGiftInfo = mPresenter.getPatWinPrizeInfo();
        if (patGiftInfo == null) return;

        PatOpenTypeInfo openType = patGiftInfo.openType;
        if(openType == null) return;

        if (openType.openType == 4) {
            handlerBindPrize();
        }
        initGiftBg(patGiftInfo);
        showGifBox(openTypeUrl);
    }

    /**
     * Shows nothing if the GL view is not visible. Otherwise it marks a prize as showing, hides
     * the scan frame and host options, and loads the plist from the gift's material folder.
     */
    private void showGifBox(String openTypeUrl) {
        //如果视图被移除，则不展示gift
        if (!isArScanCan()) return;
        isShowingPrize = true;
        StringBuilder sb = new StringBuilder();
        sb.append(openTypeUrl).append("/configuration.plist");
        String plistPath = sb.toString();
        hideActivityScanOptions();
        //若显示3D礼物，则隐藏外框、改变缩放尺寸
        showHideScanView(false);
        mIsShow3D = true;
        mArScanRender.load3DMaterial(plistPath);
    }

    /**
     * Written from a TaskExecutor thread and read by the dialog calls on the UI thread. It is null
     * while loading or after a reset.
     */
    private Bitmap bmGiftBackground;
    private boolean isShowingPrize;
    /**
     * Volatile so the worker sees the increments made by continueScanClicked on the UI thread.
     */
    private volatile int mGiftBgGeneration;

    /**
     * Loads the dialog background on a worker thread, because intoBitmap blocks until the image is
     * ready. Show type 1 uses imageUrl, type 2 uses baseImgUrl, and type 8 loads nothing. Any
     * other type uses imageUrlBg and falls back to imageUrl when that is empty. If the dialog
     * opens before loading finishes, it receives null.
     */
    private void initGiftBg(PatGiftInfo winPrizeInfo) {
        if (winPrizeInfo == null) {
            return;
        }

        final int generation = mGiftBgGeneration;
        TaskExecutor.execute(
                new Runnable() {
                    @Override
                    public void run() {
                        int showType = GiftDialogManager.getGiftShowType(winPrizeInfo);
                        Bitmap bmSave;
                        if (showType == 1) {
                            bmSave = ImageLoader.with(getContext()).load(winPrizeInfo.imageUrl).noError(true).noPlacehoder(true).intoBitmap();
                        } else if (showType == 2) {
                            bmSave = ImageLoader.with(getContext()).load(winPrizeInfo.baseImgUrl).noPlacehoder(true).noError(true).intoBitmap();
                        } else if (showType == 8) {
                            //该类型无图片
                            return;
                        } else {
                            String giftBgImg = winPrizeInfo.imageUrlBg;
                            if (TextUtils.isEmpty(giftBgImg))
                                giftBgImg = winPrizeInfo.imageUrl;
                            bmSave = ImageLoader.with(getContext()).load(giftBgImg).noError(true).noPlacehoder(true).intoBitmap();
                        }
                        // A load started for an earlier gift finishes with a stale generation and
                        // is discarded instead of overwriting the current gift's background.
                        if (generation == mGiftBgGeneration) {
                            bmGiftBackground = bmSave;
                        }
                    }
                }
        );
    }

    /**
     * 处理彩蛋显示（摇一摇礼物处理）
     */
    private void handlerBindPrize() {
        mArScanRender.shakeGift();
        PatGiftInfo patGiftInfo = mPresenter.getPatWinPrizeInfo();
        if (ARScanSDK.isMiguUserLogin() && !patGiftInfo.getIsBind()) {
            //已登录跳转奖品也未发放的情况下，摇一摇后、调用领取接口（并等待结果）、播放动画
            loginedToBindPrize();
        } else {
            //直接播放无需领取的动画，然后直接显示结果
            afterUserShake(false, true);
        }
    }

    /**
     * 已登录的时，处理巫术(摇一摇礼物)
     */
    private void loginedToBindPrize() {
        isShake = true;

        //需要登录
        PatGiftInfo patGiftInfo = mPresenter.getPatWinPrizeInfo();
        if (ARScanSDK.isMiguUserLogin() && !TextUtils.isEmpty(patGiftInfo.winIdentityId)) {
            mPresenter.loginBindGift(patGiftInfo.giftId, patGiftInfo.winIdentityId, mCatId, patGiftInfo.subId, getRedPacketId(patGiftInfo), true);
        } else {
            afterUserShake(false, true);
        }
    }


    /**
     * For 3D prizes, showPrize decides whether the prize model appears, so a failed bind opens an
     * empty box. The wait for the result starts from the renderer's open duration, and the phone
     * vibrates for 500 ms.
     */
    private void afterUserShake(boolean isLoginedBind, boolean showPrize) {
        isShake = true;
        if (mArScanRender != null) {
            if (mPresenter.is3DPrize()) {
                //显示3D礼物
                mArScanRender.set3DPrizeShowHide(showPrize);
            }
            mArScanRender.openGift();
            mSkipTv.setVisibility(View.VISIBLE);
        }
        hideGiftOpenTip();
        hideActivityScanOptions();
        handlerShowPrize(mArScanRender.getGiftOpenDurationMs(), isLoginedBind);
        //设备震动
        mPresenter.phoneVibrate(500);
    }

    //等待开箱动画结束后显示奖品
    private void handlerShowPrize(int delayMs, boolean isLoginedBind) {
        mOpenBoxObserver = new Observer<Integer>() {
            @Override
            public void onSubscribe(Disposable mGroundDisposable) {
                mOpenBoxDisposable = mGroundDisposable;
            }

            @Override
            public void onNext(Integer itype) {
                int totalTimeMs = mArScanRender.getGiftOpenCompleteTimeMs();
                int currentUpdataTimeMs = mArScanRender.getCurrentUpdataTimeMs();
                int disTime = totalTimeMs - currentUpdataTimeMs;
                if (disTime <= 0) {
                    if (!mPresenter.is3DPrize()) {
                        mArScanRender.set3DPrizeShowHide(false);
                    }
                    afterEggAnimation(isLoginedBind);
                } else {
                    //非原子操作，怕有精度问题，多延迟500MS
                    handlerShowPrize(disTime + 500, isLoginedBind);
                }
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        };

        // delay runs on RxJava's computation scheduler, and observeOn brings onNext back to the
        // main thread before it touches views and the renderer.
        Observable.just(0)
                .delay(delayMs, TimeUnit.MILLISECONDS)
                .observeOn(AppSchedulers.mainThread())
                .subscribe(mOpenBoxObserver);

        // Skip cancels the pending timer, jumps the animation to its end, silences it and shows
        // the result at once. The listener is replaced on every reschedule, but isLoginedBind
        // stays the same.
        mSkipTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                disposeOpenBoxDisposable();
                if (mArScanRender != null) {
                    mArScanRender.onSkipOpenBoxAnim();
                    mArScanRender.stopMusic();
                    afterEggAnimation(isLoginedBind);
                }
            }
        });

    }

    Disposable mOpenBoxDisposable;
    Observer<Integer> mOpenBoxObserver;
    /**
     * Does nothing when no timer has been subscribed or it is already disposed.
     */
    private void disposeOpenBoxDisposable() {
        if (mOpenBoxDisposable != null && !mOpenBoxDisposable.isDisposed()) {
            mOpenBoxDisposable.dispose();
        }
    }


    /**
     * In the bind flow, the stored isBindSuccess chooses between the prize dialog and the failure
     * dialog. Without binding, the prize dialog is always shown.
     */
    private void afterEggAnimation(boolean isLoginedBind) {
        hideGiftOpenTip();
        mSkipTv.setVisibility(View.GONE);
        if (isLoginedBind) {
            if (isBindSuccess) {
                bindPrizeSuccess();
            } else {
                bindPrizeFail(bindFailImgUrl);
            }
        } else {
            bindPrizeSuccess();
        }
    }

    /**
     * True only when the GL surface exists and is visible, which hideGlSurfaceView and
     * showGlSurfaceView control.
     */
    private boolean isArScanCan() {
        return mGLSurfaceView != null && mGLSurfaceView.getVisibility() == View.VISIBLE;
    }

    /**
     * Stores the prize type so the refreshArScan broadcast can reapply it later.
     */
    public void setBtnStatus(int arScanType) {
        mPrizeType = arScanType;
        setBtnStatusDelay(mPrizeType);
    }

    private void setBtnStatusDelay(int arScanType) {
        if (mScanView != null && mScanView.getVisibility() == View.VISIBLE) {
            return;
        }
    }

    @Override
    protected void processLocalBroadcastReceive(Intent intent) {
        super.processLocalBroadcastReceive(intent);
        // Only the refreshArScan local broadcast action is handled here. It reapplies the last
        // stored prize type.
        if (TextUtils.equals("refreshArScan", intent.getAction())) {
            setBtnStatus(mPrizeType);
        }
    }

    /**
     * 绑定成功
     */
    private void bindPrizeSuccessRefresh() {
        if (!isAdded()) return;
        needBind = false;
        //直接奖品显示去确认兑奖
        mPresenter.getPatWinPrizeInfo().scanCatId = mCatId;
        mGiftDialogManager.refreshPatGiftInfo(mPresenter.getPatWinPrizeInfo());

    }

    /**
     * Stamps the current category id onto the presenter's gift info before showing it together
     * with the preloaded background.
     */
    public void bindPrizeSuccess() {
        if (!isAdded()) return;
        needBind = false;
        //直接奖品显示去确认兑奖
        mPresenter.getPatWinPrizeInfo().scanCatId = mCatId;
        mGiftDialogManager.show(getChildFragmentManager(), mPresenter.getPatWinPrizeInfo(), mGiftBtnClickListener, bmGiftBackground);

    }

    /**
     * Builds a placeholder gift with show type -99 that carries only the failure image, so the
     * dialog manager renders the failure layout.
     */
    public void bindPrizeFail(String bindFailImgUrl) {
        PatGiftInfo info = new PatGiftInfo();
        info.showType = -99;
        info.imageUrl = bindFailImgUrl;
        mGiftDialogManager.show(getChildFragmentManager(), info, mGiftBtnClickListener, bmGiftBackground);
    }

    /**
     * The result is stored before anything else because afterEggAnimation reads it only after the
     * animation. In the shake flow, the animation then plays with the prize shown only on success.
     * Otherwise a success refreshes the open dialog and a failure shows a toast, leaving the
     * dialog open for a retry.
     */
    @Override
    public void bindPrizeResult(boolean isBindSuccess, String imageUrl, boolean shake) {
        this.isBindSuccess = isBindSuccess;
        this.bindFailImgUrl = imageUrl;

        if (shake) {
            afterUserShake(true, isBindSuccess);
        } else {
            //绑定成功、并且不需要摇一摇，则直接显示绑定框
            if (isBindSuccess) {
                if (shake) {
                    bindPrizeSuccess();
                } else {
                    bindPrizeSuccessRefresh();
                }
            } else {
                toast("太多人了~奖品绑定堵塞，请重新点击按钮领取~");
            }
        }
    }

    /**
     * canClick is restored only when the host's share dialog is dismissed.
     */
    @Override
    public void doPicShare(MgGiftShareConfigBean mgGiftShareConfigBean) {
        if (getActivity() instanceof IZxingScanContrainer) {
            ((IZxingScanContrainer) getActivity()).doPicShare(mgGiftShareConfigBean, new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    canClick = true;
                }
            });
        }

    }

    @Override
    public void doPicShareError() {
        canClick = true;
    }

    /**
     * Routes the prize dialog's buttons: share, close with a possible warning, link or bind, and
     * save image.
     */
    private GiftBtnClickListener mGiftBtnClickListener = new GiftBtnClickListener() {
        @Override
        public void onShare(PatGiftInfo patGiftInfo, boolean isRedPkg) {
            onShareClick(patGiftInfo, isRedPkg);
        }

        @Override
        public void onClose(PatGiftInfo patGiftInfo, PatGiftButton patGiftButton) {
            // When the warning dialog is shown, closing waits for its confirm button.
            if (!needShowCloseWran(patGiftInfo,patGiftButton)){
                closeGiftDialog(patGiftInfo, patGiftButton);
            }
        }

        @Override
        public void onDeepLink(PatGiftButton buttonInfo) {
            acquireClicked(buttonInfo);
        }

        @Override
        public void onSaveGif(int giftId, String imageUrl) {
            ArScanFragment.this.onSaveGif(giftId, imageUrl);
        }

        @Override
        public void onDownLoadVideo(PatGiftInfo patGiftInfo) {
        }
    };

    /**
     * A delay of 0 still posts the runnable, so it runs on a later pass of the message loop and
     * not during continueScanClicked.
     */
    private static final int CONTINUE_AR_SCAN_DELAY = 0;

    /**
     * Clearing the renderer is queued on the GL thread because its GL state can only be touched
     * there.
     */
    private void stopEggShake() {
        isShake = false;
        mIsShow3D = false;
        mGLSurfaceView.queueEvent(new Runnable() {
            @Override
            public void run() {
                mArScanRender.clearData();
                mArScanRender.clearGiftPlist();
            }
        });
    }

    //显示或隐藏扫描框及活动入口
    private void showHideScanView(boolean downloading) {
        if (mScanView != null) {
            mScanView.setVisibility(downloading ? View.VISIBLE : View.GONE);
            activeIv.setVisibility(downloading ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Does nothing while a 3D gift is shown, so the tip never covers the model.
     */
    private void showGiftOpenTip(int sourceId, String openTip) {
        if(mIsShow3D) return;
        if(mGroupGiftOpenTip != null) {
            mGroupGiftOpenTip.setVisibility(View.VISIBLE);
            ivOpenActionTip.setImageResource(sourceId);
            tvOpenActionTip.setText(openTip);
        }
    }

    private void hideGiftOpenTip() {
        if(mGroupGiftOpenTip != null) {
            mGroupGiftOpenTip.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean isShowingPrize() {
        return isShowingPrize;
    }

    /**
     * Passes each camera frame and its decode options to the presenter's detector unchanged.
     */
    @Override
    public void getScanData(boolean onlyUseY, byte[] data, int width, int height, int format,
                            boolean onlyDecodeCenter, int widthSquare, int heightSquare, int max) {
        mPresenter.aiScanDetector(onlyUseY, data, width, height, format, onlyDecodeCenter, widthSquare, heightSquare, max);
    }

    /**
     * Asks the host to hide its scan option controls for this category, for example while a gift
     * is displayed.
     */
    @Override
    public void hideActivityScanOptions() {
        if (getActivity() != null) {
            ((IZxingScanContrainer) getActivity()).hideScanOptions(mCatId);
        }
    }

    @Override
    public void showActivityScanOptions() {
        if (getActivity() != null) {
            ((IZxingScanContrainer) getActivity()).showScanOptions(mCatId);
        }
    }

    /**
     * Shares need a network connection. A red packet share copies the gift id into the packet info
     * and does not block further clicks. A picture share clears canClick until the host reports
     * dismissal or an error.
     */
    public void onShareClick(final PatGiftInfo patGiftInfo, final boolean isRedPkg) {
        if (!canClick) {
            return;
        }
        if (!NetworkUtils.isConnected()) {
            toast("网络异常，请检查网络连接~");
            return;
        }
        if (patGiftInfo != null) {
            if (isRedPkg && patGiftInfo.arRedPacketInfo != null) {
                patGiftInfo.arRedPacketInfo.giftId = String.valueOf(patGiftInfo.giftId);
                mPresenter.doRedPacketShare(patGiftInfo.arRedPacketInfo, mCatId);
            } else {
                canClick = false;
                mPresenter.doPicShare(String.valueOf(patGiftInfo.giftId), mCatId, patGiftInfo.boxId);
            }
        }
    }

    /**
     * The scan view is told curAvailable, not nowAvailable.
     */
    @Override
    protected void onNetworkChanged(boolean curAvailable, boolean nowAvailable, int netType) {
        super.onNetworkChanged(curAvailable, nowAvailable, netType);
        if (mScanView != null) {
            mScanView.onNetworkChange(curAvailable);
        }
    }

    /**
     * Closes the prize dialog and starts the next scan cycle.
     */
    private void closeGiftDialog(PatGiftInfo patGiftInfo, PatGiftButton patGiftButton) {
        mGiftDialogManager.close(getChildFragmentManager());
        continueScanClicked();
    }

    //未绑定的情况下显示警告
    private boolean needShowCloseWran(final PatGiftInfo patGiftInfo, final PatGiftButton patGiftButton) {
        //如果已绑定，或者没有礼品信息，或者不属于奖品，则不需要显示警告
        if((ARScanSDK.isMiguUserLogin() && !needBind)|| patGiftInfo == null
                || patGiftInfo.worthType != 1) {
            return false;
        }
        AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).setTitle("是否放弃该奖品?").setPositiveButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                closeGiftDialog(patGiftInfo, patGiftButton);
                dialog.dismiss();
            }
        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).create();
        alertDialog.show();
        return true;
    }

    /**
     * Delegates saving the gift image to the presenter.
     */
    private void onSaveGif(int giftId, String imageUrl) {
        mPresenter.onSaveGif(giftId, imageUrl);
    }

    /**
     * Removes any pending continue-scan runnable before disabling, so a queued run cannot switch
     * scanning back on.
     */
    private void disableArScan() {
        if (getActivity() != null && getActivity() instanceof IZxingScanContrainer) {
            removePost(mCotinueArScanRunnable);
            ((IZxingScanContrainer) getActivity()).setEnableArScan(false);
        }
    }

    /**
     * Re-enables scanning after 2000 ms through the same runnable that disableArScan cancels.
     */
    private void enableArScan() {
        if (getActivity() != null && getActivity() instanceof IZxingScanContrainer) {
            postDelay(mCotinueArScanRunnable, 2000);
        }
    }

    /**
     * While a prize dialog is showing, back is consumed: it either closes the dialog and resumes
     * scanning or shows the give-up warning. Otherwise the base class handles it.
     */
    @Override
    protected boolean onBackPressed() {
        if (mGiftDialogManager != null && mGiftDialogManager.isShow()) {
            PatGiftInfo patGiftInfo = mPresenter.getPatWinPrizeInfo();
            if (!needShowCloseWran(patGiftInfo, null)){
                closeGiftDialog(patGiftInfo, null);
            }
            return true;
        } else {
            return super.onBackPressed();
        }
    }
}
