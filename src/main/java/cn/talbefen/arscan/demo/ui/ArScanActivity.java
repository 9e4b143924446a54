/*
 * Runs a camera scan screen that loads scan categories from the SDK client, shows one pager page
 * per category with a tab bar, and then keeps scheduling scan attempts on a Handler. While the
 * shake sensor reports motion, each attempt reposts itself every 200 ms. Once the phone is still,
 * the attempt hands an AI scan frame to the current page's fragment, which must implement
 * IArScanFragment. The same activity serves as the fragments' container: it toggles scanning and
 * flash, shows or hides options, and builds a share picture by loading up to four images into a
 * layout, capturing it as a bitmap, opening a share dialog and writing a PNG in the background.
 */
package cn.talbefen.arscan.demo.ui;

import com.zendarel.schedulers.AppSchedulers;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.constraint.Group;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.talbefen.arscan.R;
import cn.talbefen.arscan.demo.adapter.ScanCategoryAdapter;
import cn.talbefen.arscan.demo.model.bean.ShareInfo;
import cn.talbefen.arscan.demo.ui.dialog.ShareDialog;
import cn.talbefen.arscan.demo.view.NoScrollViewPager;
import cn.talbefen.arscan.demo.widget.ScanBottomTitleView;
import cn.talbefen.arscan.utils.image.ImageCallback;
import cn.talbefen.arscan.utils.image.ImageLoader;
import cn.talbefen.arscanbase.apiinterface.QueryScanCatListCallback;
import cn.talbefen.arscanbase.client.ARScanClient;
import cn.talbefen.arscanbase.init.ARScanSDK;
import cn.talbefen.arscanbase.model.bean.MgGiftShareConfigBean;
import cn.talbefen.arscanbase.model.bean.arscan.ScanCat;
import cn.talbefen.arscanbase.model.bean.arscan.ScanCatList;
import cn.talbefen.arscanbase.utils.sensor.ShakeListener;
import cn.talbefen.arscanbase.utils.sensor.ShakeSensorManager;
import cn.talbefen.arscanbase.view.magicindicator.MagicIndicator;
import cn.talbefen.arscanbase.view.magicindicator.ViewPagerHelper;
import cn.talbefen.arscanbase.view.magicindicator.buildins.commonnavigator.CommonNavigator;
import cn.talbefen.arscanbase.view.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import cn.talbefen.arscanbase.view.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import cn.talbefen.arscanbase.view.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import cn.talbefen.arscanbase.view.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import cn.talbefen.arscanbase.view.magicindicator.buildins.commonnavigator.titles.badge.BadgePagerTitleView;
import cn.talbefen.arscanbase.view.zxing.CameraPreview;
import cn.talbefen.arscanbase.view.zxing.callback.OnAiScanCallBack;
import cn.talbefen.arscanbase.view.zxing.callback.OnPictureCallBack;
import cn.talbefen.sdk.core.utils.LogUtils;

import com.brinevik.core.utils.FileUtils;
import com.brinevik.core.utils.StatusBarUtils;
import com.brinevik.core.utils.StorageUtils;
import com.zendarel.functions.MapFunction;
import com.zendarel.functions.ValueConsumer;
import com.zendarel.loading.LoadingDialogManager;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 扫一扫主页
 */
public class ArScanActivity extends AppCompatActivity implements IZxingScanContrainer{
    private static final String TAG = "ArScanActivity";

    private CameraPreview mCameraPreView;
    private NoScrollViewPager mScanVp;
    private FrameLayout mZxingScanOptions;
    private MagicIndicator mScanCatIndicator;
    private ScanCategoryAdapter mScanAdapter;
    private ARScanClient mARScanClient;
    //扫一扫重新触发的时长
    private final int REPEAT_AR_SCAN_DELAY_TIME_MS = 200;

    /**
     * Layout inside the activity's own content that doPicShare fills with images and text; its
     * current width and height set the size of the captured share bitmap.
     */
    private View shareView;
    /**
     * Reset to true by each doPicShare and cleared only when the loading dialog is cancelled, so
     * sharePicBitmap can skip the dialog for a request the user abandoned.
     */
    private boolean needShowShare = true;
    private final String SHARE_PIC  = "sharePic";
    /**
     * Number of non-empty image URLs in the current share request, which is how many successful
     * loads sharePicBitmap must wait for.
     */
    private int mCount;
    /**
     * Successful image loads counted so far for the current share request; compared with mCount in
     * loadImageSuccess.
     */
    private int loadCount;

    /**
     * Starts the screen with an empty Intent; nothing in this class reads extras.
     */
    public static void startActivity(Context context){
        Intent intent = new Intent(context, ArScanActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ar_scan);
        //设置状态栏
        StatusBarUtils.setStatusBarColor(this, getResources().getColor(R.color.c_black));
        // May return null, in which case initData makes no query, so no pager pages are built and
        // no scan is ever scheduled.
        mARScanClient = ARScanSDK.getARScanClient();
        // Views must be bound before initData, because the category callback goes straight into
        // initMagicIndicator, which uses mScanVp, mScanCatIndicator and mCameraPreView.
        initView();
        initData();
    }


    private void initView() {
        mCameraPreView = findViewById(R.id.camera_preview);
        mScanVp = findViewById(R.id.scan_vp);
        mZxingScanOptions= findViewById(R.id.zxing_scan_options);
        mScanCatIndicator = findViewById(R.id.magic_indicator);
        shareView = findViewById(R.id.shareView);

        // The page index maps directly into mScanCatList. The old id is kept in beforeScanCatId so
        // that the next AI frame reports a tab change to the fragment.
        mScanVp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int j) {

            }

            @Override
            public void onPageSelected(int i) {
                ScanCat scanCat = mScanCatList.get(i);
                if (scanCat != null) {
                    beforeScanCatId = mScanCatId;
                    mScanCatId = scanCat.catId;
                    switchScanModel(scanCat);
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        // A shake turns off continuous scanning, so startArScanTask falls back to reposting itself
        // every 200 ms until the phone is still again.
        mShakeSensorManager.setShakeListener(new ShakeListener() {
            @Override
            public void onShakeChange(boolean hasShake) {
                mIsContinueScan = !hasShake;
                // Cancels any pending stillness timeout on every sensor change, whether it reports
                // motion or stillness.
                removePost(mPhoneStillStatueDetectRunnable);
                if (mIsContinueScan) {
                    LogUtils.e(TAG, "发起静止检测");
                }
            }
        });
    }


    /**
     * Replaced as a whole by the list in the query result, not appended to.
     */
    private List<ScanCat> mScanCatList = new ArrayList<>();

    private int mScanCatId;//当前扫描的id
    /**
     * Starts at -1. Example: if the first category's catId is 3, the first AI frame sees -1 != 3,
     * passes isTabChange true, and then beforeScanCatId becomes 3.
     */
    private int beforeScanCatId =-1;//上次扫描类型Id

    private void initMagicIndicator() {
        // With an empty list, mScanCatId stays 0, and the adapter and navigator are built with no
        // pages.
        if (mScanCatList.size() > 0) {
            mScanCatId = mScanCatList.get(0).catId;
        }
        mScanAdapter = new ScanCategoryAdapter(getSupportFragmentManager(), mScanCatList);
        mScanVp.setNoScroll(true);
        mScanVp.setAdapter(mScanAdapter);
        // Puts every category page inside the offscreen limit, so the pager keeps all of them
        // alive while switching tabs instead of destroying distant ones.
        mScanVp.setOffscreenPageLimit(mScanCatList.size());

        CommonNavigator commonNavigator_four = new CommonNavigator(this);
        commonNavigator_four.setReselectWhenLayout(false);
        commonNavigator_four.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return mScanCatList == null ? 0 : mScanCatList.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                BadgePagerTitleView badgePagerTitleView = new BadgePagerTitleView(context);
                ScanCat scanCat = mScanCatList.get(index);
                ScanBottomTitleView titleView = new ScanBottomTitleView(context, scanCat);
                titleView.setPaddingByCount(mScanCatList.size());
                titleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Jumps without animation. The resulting onPageSelected updates the
                        // category ids and may restart the scan loop through switchScanModel.
                        mScanVp.setCurrentItem(index, false);
                    }
                });
                badgePagerTitleView.setInnerPagerTitleView(titleView);
                return badgePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(0);
                indicator.setLineHeight(1.0f);
                // The indicator line is given a transparent colour, so no underline is visible
                // under the selected title.
                indicator.setColors(context.getResources().getColor(R.color.transparent));
                return indicator;
            }
        });
        mScanCatIndicator.setNavigator(commonNavigator_four);
        // Links the tab bar to the pager so that page changes move the selected title.
        ViewPagerHelper.bind(mScanCatIndicator, mScanVp);

        //启动AR扫描
        arScan();
    }


    private void initData() {
        if (mARScanClient != null) {
            mARScanClient.queryScanCatList(new QueryScanCatListCallback() {
                @Override
                public void getScanCatList(ScanCatList data) {
                    // Category data arrives here and drives all the remaining setup, including the
                    // first scan.
                    mScanCatList = data.scanCatList;
                    initMagicIndicator();
                }

                @Override
                public void onError() {
                }
            });
        }
    }

    //开启扫码Runnable
    private Handler mHandler = new Handler();
    /**
     * Kept as a single shared instance so that removePost can cancel a pending start before arScan
     * schedules another.
     */
    private Runnable mStartArScanRunnable = new Runnable() {
        @Override
        public void run() {
            startArScanTask();
        }
    };

    private Runnable mPhoneStillStatueDetectRunnable = new Runnable() {
        @Override
        public void run() {
            LogUtils.e(TAG,"静止太久了，关闭扫描");
            mIsContinueScan = false;
        }
    };

    /**
     * Returns early while the adapter is missing, which means no categories have loaded yet, or
     * while the activity is finishing. Then either one scan is issued or, if the phone is moving
     * and the screen is not paused, the next attempt is rescheduled.
     */
    @Override
    public void startArScanTask() {
        if (mScanAdapter == null || isFinishing()) {
            return;
        }

        // The fragment is cast to IArScanFragment below, so every page the adapter supplies must
        // implement that interface.
        final Fragment currentFragment = mScanAdapter.getCurrentFragment(mScanVp.getCurrentItem());
        if (mCameraPreView != null && currentFragment != null) {
            //实时扫码
            if (mIsContinueScan) {
                if (useAiScan) {
                    mCameraPreView.aiScan(new OnAiScanCallBack() {
                        @Override
                        public void onAiScanData(byte[] data, int width, int height, int format,
                                                 boolean globalArgsEar, int arglEar, int posx, int posy) {
                            ((IArScanFragment) currentFragment).getScanData(beforeScanCatId != mScanCatId, data, width, height,
                                    format, globalArgsEar, arglEar, posx, posy);

                            if(beforeScanCatId != mScanCatId){
                                beforeScanCatId = mScanCatId;
                            }
                        }
                    }, ((IArScanFragment) currentFragment).isShowingPrize());
                } else {
                    mCameraPreView.takePhoto(new OnPictureCallBack() {
                        @Override
                        public void onPicture(String path) {

                        }
                    }, true);
                }
                LogUtils.e(TAG, "陀螺仪稳定，开启扫描");
            } else if(!isPuase){
                //不断触发扫一扫
                if(mHandler != null){
                    mHandler.postDelayed(mStartArScanRunnable, REPEAT_AR_SCAN_DELAY_TIME_MS);
                }
                LogUtils.e(TAG, "陀螺仪不稳，禁止扫描");
            }
        }
    }

    /**
     * IZxingScanContrainer接口实现
     */
    @Override
    public void setEnableArScan(boolean enable) {
        if(mCameraPreView != null) {
            mCameraPreView.setEnableScan(enable);
        }
    }

    @Override
    public void startCamera() {
        if(mCameraPreView != null) {
            mCameraPreView.start();
        }
    }


    @Override
    public void showScanOptions(int catId) {
        // Acts only for the category now on screen, so a background page cannot show or hide the
        // shared options panel.
        if(mScanCatId == catId){
            mZxingScanOptions.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hideScanOptions(int catId) {
        if(mScanCatId == catId){
            mZxingScanOptions.setVisibility(View.GONE);
        }
    }

    @Override
    public void gotoMyScan() {

    }

    @Override
    public void doPicShare(MgGiftShareConfigBean shareConfigBean, DialogInterface.OnDismissListener dismissListener) {
        needShowShare = true;
        // The loading dialog is registered under the "ArScanActivity" tag. Cancel, image failure
        // and sharePicBitmap all dismiss it by that same tag.
        AlertDialog shareLoading = LoadingDialogManager.getInstance().showLoading(this, "ArScanActivity", "", false, true);
        shareLoading.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                LoadingDialogManager.getInstance().dismissLoading("ArScanActivity");
                needShowShare = false;
            }
        });
        // Share taps count again once the loading is gone: cancelled, failed or followed by the share dialog.
        shareLoading.setOnDismissListener(dismissListener);
        shareLoading.show();

        ImageView mShareBgIv = shareView.findViewById(R.id.shareBgIv);
        ImageView mShareQrCodeIv = shareView.findViewById(R.id.shareQrCodeIv);
        ImageView mShareTextBgIv = shareView.findViewById(R.id.shareTextBgIv);
        ImageView mSloganIv = shareView.findViewById(R.id.sloganIv);

        Group mGroupRedPacketText = shareView.findViewById(R.id.group_red_packet_text);
        Group mGroupRedPacketPIc = shareView.findViewById(R.id.group_red_packet_pic);
        // Only the normal group of the share layout is shown; both red-packet groups are hidden
        // for this share.
        mGroupRedPacketText.setVisibility(View.GONE);
        mGroupRedPacketPIc.setVisibility(View.GONE);
        Group mGroupNormal = shareView.findViewById(R.id.group_normal);
        mGroupNormal.setVisibility(View.VISIBLE);

        TextView mShareTitleTv = shareView.findViewById(R.id.shareTitleTv);
        TextView mShareSubTitleTv = shareView.findViewById(R.id.shareSubTitleTv);
        mShareTitleTv.setText("测试用户id");
        int textColorValue = 0;
        if (!TextUtils.isEmpty(shareConfigBean.guideTextColor)) {
            try {
                // If parsing throws, textColorValue stays 0, which is a fully transparent colour
                // int, and that value is still applied to both texts.
                textColorValue = Color.parseColor(shareConfigBean.guideTextColor);
            } catch (Exception e) {
                e.printStackTrace();
            }
            mShareTitleTv.setTextColor(textColorValue);
            mShareSubTitleTv.setTextColor(textColorValue);
        }else{
            mShareTitleTv.setTextColor(getResources().getColor(R.color.black));
            mShareSubTitleTv.setTextColor(getResources().getColor(R.color.black));
        }
        if(!TextUtils.isEmpty(shareConfigBean.guideText)){
            mShareSubTitleTv.setText(shareConfigBean.guideText);
        }else {
            mShareSubTitleTv.setText("");
        }

        // Both counters are reset before any load starts, so the completions of this request are
        // measured against its own total.
        mCount = 0;
        loadCount = 0;

        //分享的二维码
        if (!TextUtils.isEmpty(shareConfigBean.qrCodeUrl)) {
            mCount += 1;
        }

        //分享的海报图片
        if (!TextUtils.isEmpty(shareConfigBean.shareImageUrl)) {
            mCount += 1;
        }

        //文案背景图
        if (!TextUtils.isEmpty(shareConfigBean.textBackgroundImg)) {
            mCount += 1;
        }

        // 海报角标图
        if (!TextUtils.isEmpty(shareConfigBean.prizeImageUrl)) {
            mCount += 1;
        }

        if (!TextUtils.isEmpty(shareConfigBean.qrCodeUrl)) {
            loadImage(shareConfigBean.qrCodeUrl, mShareQrCodeIv);
        } else {
            mShareQrCodeIv.setVisibility(View.INVISIBLE);
        }
        if (!TextUtils.isEmpty(shareConfigBean.shareImageUrl)) {
            loadImage(shareConfigBean.shareImageUrl, mShareBgIv);
        } else {
            mShareBgIv.setVisibility(View.INVISIBLE);
        }
        if (!TextUtils.isEmpty(shareConfigBean.textBackgroundImg)) {
            loadImage(shareConfigBean.textBackgroundImg, mShareTextBgIv);
        } else {
            mShareTextBgIv.setVisibility(View.INVISIBLE);
        }

        ImageView mShareMgIv = shareView.findViewById(R.id.shareMgIv);
        // The corner image is cleared and hidden first, so a picture from an earlier share cannot
        // remain when prizeImageUrl is empty.
        mShareMgIv.setImageDrawable(null);
        mShareMgIv.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(shareConfigBean.prizeImageUrl)) {
            loadImage(shareConfigBean.prizeImageUrl, mShareMgIv);
        } else {
            mShareMgIv.setVisibility(View.GONE);
        }
        // With no images to load, loadImageSuccess is called directly: loadCount becomes 1, which
        // is at least 0, so the capture still happens.
        if (mCount == 0) {
            loadImageSuccess();
        }
    }

    /**
     * Makes the target visible before loading, then counts one success per image. A failure only
     * dismisses the loading dialog and does not count, so that request never reaches mCount and no
     * share dialog opens.
     */
    private void loadImage(String displayImg, ImageView imageView) {
        imageView.setVisibility(View.VISIBLE);
        ImageLoader.with(this).load(displayImg).useDiskCache(false).callback(new ImageCallback<Drawable>() {
            @Override
            public void onSuccess(Drawable target) {
                loadImageSuccess();
            }
            @Override
            public void onError(Exception e) {
                //如果加载失败，直接关闭图片加载加载弹框
                LoadingDialogManager.getInstance().dismissLoading("ArScanActivity");
            }
        }).into(imageView);
    }

    /**
     * Synchronized on the activity so that two completion callbacks cannot lose an increment. Once
     * the count reaches the total, it schedules the capture and starts counting again from zero.
     */
    private synchronized void loadImageSuccess() {
        loadCount += 1;
        if (loadCount >= mCount) {
            if (mHandler != null) {
                // The capture is posted 100 ms later on the main-thread Handler, not run inside
                // the image callback.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        sharePicBitmap();
                    }
                }, 100);
            }

            loadCount = 0;
        }
    }


    /**
     * Dismisses the loading dialog first on every path. It then stops if the share was cancelled;
     * otherwise it captures shareView, opens the dialog, and saves a PNG copy off the main thread.
     */
    private void sharePicBitmap() {
        LoadingDialogManager.getInstance().dismissLoading("ArScanActivity");
        if(shareView == null){
            return;
        }
        if (!needShowShare) {
            return;
        }
        // Bitmap.createBitmap throws if shareView's width or height is 0, so the layout must have
        // been measured and laid out by this point.
        final Bitmap bitmap=getViewBitmap(shareView);
        // The file name comes from the bitmap's hashCode, giving a path such as
        // <storage>/sharePic/<hash>.png.
        final String savePath = getSharePicDir() + bitmap.hashCode() + ".png";
        // The dialog opens before the file is written and receives both the path and the in-memory
        // bitmap.
        showShareDialog(savePath, bitmap);
        // The file is written on the background scheduler and the result is delivered on the main
        // thread. Success needs no action, and failures are only printed.
        Observable.just(bitmap)
                .map(new MapFunction<Bitmap, File>() {
                    @Override
                    public File apply(Bitmap bitmap1) throws Exception {
                        BufferedOutputStream bos = null;
                        try {
                            FileUtils.makeDirs(getSharePicDir());
                            File file = new File(savePath);
                            bos = new BufferedOutputStream(new FileOutputStream(file));
                            // PNG is lossless, so the quality value of 100 does not affect the
                            // output.
                            bitmap1.compress(Bitmap.CompressFormat.PNG, 100, bos);
                            bos.flush();
                            return file;
                        } catch (IOException e) {
                            e.printStackTrace();
                            // The IOException is rethrown after printing, so it reaches the error
                            // consumer; the finally block still closes the stream.
                            throw e;
                        } finally {
                            if (bos != null) {
                                bos.close();
                            }
                        }
                    }
                })
                .subscribeOn(AppSchedulers.background())
                .observeOn(AppSchedulers.mainThread())
                .subscribe(new ValueConsumer<File>() {
                    @Override
                    public void accept(File file) throws Exception {
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                    }
                });
    }

    private void showShareDialog(String savePath, Bitmap bitmap) {
        ShareInfo shareInfo = new ShareInfo();
        shareInfo.shareImgLocalPath = savePath;
        shareInfo.isShareImage = true;
        shareInfo.isShowShareImage = true;
        shareInfo.bitmap = bitmap;
        ShareDialog.newInstance(shareInfo).show(getSupportFragmentManager(), "share");
    }

    private String getSharePicDir() {
        // The returned path ends with a separator, so the file name can be appended directly.
        return StorageUtils.getStorageDir(this) + File.separator + SHARE_PIC + File.separator;
    }

    /**
     * Draws the view's current state into an ARGB_8888 bitmap the size of the view; nothing is
     * rendered beyond its present bounds.
     */
    private Bitmap getViewBitmap(View headView) {
        Bitmap screenShootBitmap = Bitmap.createBitmap(headView.getWidth(), headView.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(screenShootBitmap);
        headView.draw(canvas);
        return screenShootBitmap;
    }

    @Override
    public void setCameraFlash(boolean cameraFlash) {
        if(mCameraPreView != null) {
            mCameraPreView.setFlash(cameraFlash);
        }
    }



    /**
     * Initialized as a field so that it already exists when initView attaches the shake listener.
     */
    private ShakeSensorManager mShakeSensorManager = new ShakeSensorManager();
    /**
     * Starts as true, so the first attempt scans right away without waiting for a sensor reading.
     */
    private boolean mIsContinueScan = true;
    private void removePost(Runnable run){
        if(mHandler != null){
            mHandler.removeCallbacks(run);
        }
    }

    /**
     * Set in onResume and onPause; while true, startArScanTask stops rescheduling itself.
     */
    private boolean isPuase = false;


    @Override
    protected void onResume() {
        super.onResume();
        isPuase = false;
        //打开陀螺仪监听
        mShakeSensorManager.openShakeSensor(this);
        //启动摄像头
        if (mCameraPreView != null) {
            mCameraPreView.start();
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        isPuase = true;
        //关闭陀螺仪监听
        mShakeSensorManager.closeShakeSensor(this);

        if (mCameraPreView != null) {
            //停掉摄像头
            mCameraPreView.stop();
        }

    }

    @Override
    protected void onDestroy() {
        // After the specific removal, every pending runnable and message is cleared, including a
        // queued scan start, so nothing runs after destroy.
        removePost(mPhoneStillStatueDetectRunnable);
        super.onDestroy();
        if(mHandler != null){
            mHandler.removeCallbacksAndMessages(null);
        }
        if(mCameraPreView != null) {
            //关闭闪光灯
            mCameraPreView.setFlash(false);
            //释放摄像头
            mCameraPreView.stop();
        }
    }



    /**
     * Only categories with scanType 1 restart the AR loop; any other type leaves the current
     * scheduling unchanged.
     */
    private void switchScanModel(ScanCat scanCat){
        if (scanCat != null && scanCat.scanType == 1) {
            arScan();
        }
    }

    /**
     * Switches the preview to AR mode and cancels any pending start before posting a new one, so
     * repeated tab switches do not stack extra start runnables. mCameraPreView must already be
     * bound.
     */
    private void arScan(){
        mCameraPreView.changeToARScan();
        //不断触发扫一扫
        removePost(mStartArScanRunnable);
        if(mHandler != null){
            mHandler.postDelayed(mStartArScanRunnable, REPEAT_AR_SCAN_DELAY_TIME_MS);
        }
    }

    /**
     * 是否使用ai识别功能
     */
    private boolean useAiScan=true;
}
