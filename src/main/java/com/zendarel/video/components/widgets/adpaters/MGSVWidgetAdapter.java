/*
 * Binds a RecyclerView list that mixes component rows, whose views are built at bind time from a
 * group layout bean and its data, with feed rows that show recommended content or a native ad
 * above an embedded player. getItemViewType picks the row kind from the item's feed bean and its
 * ad ref, onCreateViewHolder inflates the matching holder, and bindData either rebuilds a
 * component row through addWidget or fills the feed views. All rows share adapter-wide state: the
 * page visibility flag, the latest player widgets, the feed callback interface and one reused
 * download dialog. Hosts set callbacks, player size and visibility before rows bind, and call
 * onDestroy at the end.
 */
package com.zendarel.video.components.widgets.adpaters;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zendarel.MIGUAdError;
import com.zendarel.MIGUAdItemNativeEventListener;
import com.zendarel.MIGUClickReturnDataRef;
import com.zendarel.MIGUNativeAdDataRef;
import com.zendarel.MIGUVideoAdItemEventListener;
import com.zendarel.analytics2.ContextHolder;
import com.zendarel.bussiness.nativead.MIGUNativeBigImgDataRef;
import com.zendarel.bussiness.nativead.MIGUNativeDefaultImgDataRef;
import com.zendarel.bussiness.nativead.MIGUNativeVideoAdDataRef;
import com.zendarel.mgsv.sdk.download.MGSVDownloadSDKServer;
import com.zendarel.video.components.R;
import com.zendarel.video.components.activities.router.MGSVRouterUtils;
import com.zendarel.video.components.constants.MGSVDisplayKey;
import com.bumptech.glide.Glide;
import com.zendarel.video.components.widgets.MGSVMatchSection;
import com.zendarel.video.components.widgets.bean.MGSVDisplayCompBean;
import com.zendarel.video.components.widgets.bean.MGSVRecommendFeedBean;
import com.zendarel.video.components.widgets.bean.display.MGSVGroupDataBean;
import com.zendarel.video.components.widgets.bean.display.MGSVGroupItemBean;
import com.zendarel.video.components.widgets.bean.display.MGSVGroupItemComponentBean;
import com.zendarel.video.components.widgets.bean.display.MGSVGroupItemComponentExtraDataButtonBean;
import com.zendarel.video.components.widgets.bean.display.MGSVGroupItemComponentExtraDataMatch;
import com.zendarel.video.components.widgets.bean.display.MGSVGroupItemComponentExtraDataSliderBean;
import com.zendarel.video.components.widgets.bean.display.MGSVWidgetItemDataBean;
import com.zendarel.video.components.widgets.component.MGSVDisplayComponentAD;
import com.zendarel.video.components.widgets.component.MGSVDisplayComponentBanner;
import com.zendarel.video.components.widgets.component.MGSVDisplayComponentBigPlayImg;
import com.zendarel.video.components.widgets.component.MGSVDisplayComponentBigPlayImgs;
import com.zendarel.video.components.widgets.component.MGSVDisplayComponentBigSmallVideoPlayImg;
import com.zendarel.video.components.widgets.component.MGSVDisplayComponentButton;
import com.zendarel.video.components.widgets.component.MGSVDisplayComponentCarousel;
import com.zendarel.video.components.widgets.component.MGSVDisplayComponentImageText;
import com.zendarel.video.components.widgets.component.MGSVDisplayComponentLabel;
import com.zendarel.video.components.widgets.component.MGSVDisplayComponentLeftRightImageText;
import com.zendarel.video.components.widgets.component.MGSVDisplayComponentNavBarOne;
import com.zendarel.video.components.widgets.component.MGSVDisplayComponentNavBarThree;
import com.zendarel.video.components.widgets.component.MGSVDisplayComponentSliderImageFive;
import com.zendarel.video.components.widgets.component.MGSVDisplayComponentSliderImageHorizontal;
import com.zendarel.video.components.widgets.component.MGSVDisplayComponentSliderImageSix;
import com.zendarel.video.components.widgets.component.MGSVDisplayComponentSliderImageVertical;
import com.zendarel.video.components.widgets.component.MGSVDisplayComponentSliderScoreHorizontal;
import com.zendarel.video.components.widgets.component.MGSVDisplayComponentSliderScoreVertical;
import com.zendarel.video.mgsv_palyer_sdk.constant.MGSVViewClickEvents;
import com.zendarel.video.mgsv_palyer_sdk.listeners.IMGSVUserAndSDKCallback;
import com.zendarel.video.mgsv_palyer_sdk.mgsvSqm.MGSVProgramClickEvent;
import com.zendarel.video.mgsv_palyer_sdk.mgsvSqm.MGSVSQMBaseEvents;
import com.zendarel.video.mgsv_palyer_sdk.mgsvSqm.MGSVSQMInfoConnection;
import com.zendarel.video.mgsv_palyer_sdk.mgsvSqm.MGSVSqm;
import com.zendarel.video.mgsv_palyer_sdk.player.IMGSVPlayerListener;
import com.zendarel.video.mgsv_palyer_sdk.player.MGSVBaseIxveVik;
import com.zendarel.video.mgsv_palyer_sdk.tools.MGSVGlideTools;
import com.zendarel.video.mgsv_palyer_sdk.tools.MGSVLogUtil;
import com.zendarel.video.mgsv_palyer_sdk.tools.MGSVViewDisplayUtil;
import com.zendarel.video.mgsv_palyer_sdk.widgets.MGSVPlayingWidget;
import com.zendarel.video.mgsv_palyer_sdk.widgets.base.MGSVBaseRecyclerViewAdapter;
import com.zendarel.video.mgsv_palyer_sdk.widgets.base.MGSVBaseRecyclerViewHolder;
import com.zendarel.video.mgsv_palyer_sdk.widgets.network.MGSVConfig;

import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 列表中widget适配器
 */
public class MGSVWidgetAdapter extends MGSVBaseRecyclerViewAdapter<MGSVWidgetItemDataBean> {

    /**
     * Fixed at construction; bindData shows each component row's divider from this flag, then
     * hides it again when addWidget added nothing to the row.
     */
    private boolean mIsNeedShowDivider;
    /**
     * One instance shared by every click log in this adapter; each log sets the click info and
     * reads it back straight away, so those two calls must stay next to each other.
     */
    private MGSVSQMInfoConnection mSqmInfoConnection;
    /**
     * Selector passed to showWithAni and hideWithAni; together with ANIMATION_RIGHT it chooses
     * which cached animation pair plays, and is compared by value only.
     */
    private int ANIMATION_TOP = 1;

    private int ANIMATION_RIGHT = 2;

    /**
     * Holds only the most recently built 09/11 style banner widget; every bind of such a component
     * replaces it, and releaseBannerVideo and getBannerVideoWidget act on this latest one.
     */
    private MGSVDisplayComponentBigSmallVideoPlayImg mBigImagePlaySmallVideoWidget;

    private MGSVDisplayComponentBigPlayImg mBigImagePlayWidget;

    /**
     * Stored by setPageLayout. addWidget declares a local of the same name taken from each row's
     * data, so a row build reads the row's own bean, not this field.
     */
    private MGSVGroupItemBean mMGSVGroupItemBean;

    /**
     * The four animations are loaded lazily on first use and then shared by all feed rows, so
     * every description text and volume switch runs the same Animation instances.
     */
    private Animation mAnimationTopIn;
    private Animation mAnimationTopOut;

    private Animation mAnimationRightIn;
    private Animation mAnimationRightOut;

    /**
     * Message codes for the holder handlers: the first two are handled by MyHandler, which passes
     * msg.obj as text to the row, and the third by MyFeedHandler for the VIP stop.
     */
    private static final int HANDLER_FINSIH_SUCCESS = 1;
    private static final int HANDLER_FINSIH_FAIL = 2;
    private static final int HANDLER_HIDE_TIP = 3;

    private String mProgramId;
    // 当前对象的状态
    private int mCurrentBannerState = 0;
    /**
     * Page visibility states. mCurrentBannerState starts at 0, which matches neither, so prepared
     * banner videos do not start and video ads pause until setUserVisibleHint or onResume sets
     * BANNER_RESUME.
     */
    private static int BANNER_RESUME = 1;
    private static int BANNER_PAUSE = 2;
    /**
     * Size handed to big play widgets when addWidget creates them; it stays Integer.MAX_VALUE
     * until setPlayerWidgetSize is called, and widgets created earlier keep the value they were
     * given.
     */
    private int playerWidgetWidth = Integer.MAX_VALUE;
    private int playerWidgetHeight = Integer.MAX_VALUE;
    /**
     * pageID and contentID are copied from whichever feed row was bound last; the retry click log
     * reads contentID from here, while the jump click log reads the bean tagged on its own row.
     */
    private String pageID;
    private String contentID;
    /**
     * Set from the row's feed bean at the start of feed binding and read by isVideoVIP a few lines
     * later, so the VIP flag given to a row's player comes from that same row.
     */
    private String tipCode;
    /**
     * Relays big-play-area events to the host. Playback decisions use mCurrentBannerState at the
     * moment each callback fires; the other events go to bigPlayImgsInterface, null-checked on
     * every call, so events arriving before setBigPlayImgsInterface are dropped.
     */
    private MGSVDisplayComponentBigPlayImgs.BannerInterface bannerInterface = new MGSVDisplayComponentBigPlayImgs.BannerInterface() {
        @Override
        public void onPreparedPlay(MGSVPlayingWidget playingWidget) {
            // Starts playback only while the page is resumed; otherwise the prepared widget is
            // left idle here.
            if (playingWidget != null && mCurrentBannerState == BANNER_RESUME) {
                playingWidget.start();
            }
        }

        @Override
        public void onAdPreparedPlay(MGSVPlayingWidget playingWidget) {
            // 页面不处于可见状态时，不播放视频广告
            if (playingWidget != null && mCurrentBannerState == BANNER_RESUME) {
                // Unlike content, an ad that becomes ready while the page is hidden is paused
                // explicitly rather than left idle.
                playingWidget.startAd();
            } else if (playingWidget != null) {
                playingWidget.pause();
            }
        }

        @Override
        public void onFullScreenEvent() {
            if (bigPlayImgsInterface != null) {
                bigPlayImgsInterface.onFullScreenEvent();
            }
        }

        @Override
        public void onBackBtn() {
            if (bigPlayImgsInterface != null) {
                bigPlayImgsInterface.onBackBtn();
            }
        }

        @Override
        public void onGetVideoPlayState(int state) {
            if (bigPlayImgsInterface != null) {
                bigPlayImgsInterface.onGetVideoPlayState(state);
            }
        }

        @Override
        public void onGetBigPlayImgsContentView(LinearLayout viewGroup) {
            if (bigPlayImgsInterface != null) {
                bigPlayImgsInterface.onGetBigPlayImgsContentView(viewGroup);
            }
        }

        @Override
        public void onWindowDispatchKeyCodeBack() {
            if (bigPlayImgsInterface != null) {
                bigPlayImgsInterface.onWindowDispatchKeyCodeBack();
            }
        }
    };
    private MGSVDisplayComponentBigPlayImgs mBigPlayImgs;
    private FeedItemInterface feedItemInterface;
    private int feedItemHeight = 0;
    /**
     * The context must be an Activity: it is cast here without a check, and every feed holder
     * casts it again to initialise its player. The divider flag is fixed for the adapter's
     * lifetime.
     */
    public MGSVWidgetAdapter(Context context, List<MGSVWidgetItemDataBean> data, int layoutId, boolean needShowDivider) {
        super(context, data, layoutId);
        Activity activity = (Activity) mContext;
        WindowManager wm = activity.getWindowManager();
        mSqmInfoConnection = new MGSVSQMInfoConnection();
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        mIsNeedShowDivider = needShowDivider;
    }

    public void setPageLayout(MGSVGroupItemBean mGroupItemBean) {
        mMGSVGroupItemBean = mGroupItemBean;
    }

    @Override
    public void bindData(MGSVBaseRecyclerViewHolder holder, MGSVWidgetItemDataBean data) {
        if (holder == null || data == null) {
            return;
        }
        //非feed item处理start
        if (holder instanceof WidgetListViewHolder) {
            WidgetListViewHolder mWidgetListViewHolder = (WidgetListViewHolder) holder;
            if (mWidgetListViewHolder.mDivider != null) {
                mWidgetListViewHolder.mDivider.setVisibility(mIsNeedShowDivider
                        ? View.VISIBLE
                        : View.GONE);
            }

            // addWidget returns false when no component produced a view, for example when every
            // data entry is missing; the divider is then hidden so an empty row shows no
            // separator.
            if (!mWidgetListViewHolder.addWidget(data) && mWidgetListViewHolder.mDivider != null) {
                mWidgetListViewHolder.mDivider.setVisibility(View.GONE);
            }
        }
        //非feed item处理end
        //feed item处理start
        if (holder instanceof WidgetListFeedViewHolder && data.getmMGSVRecommendFeedBean() != null) {
            MGSVRecommendFeedBean mMgsvRecommendFeedBean = data.getmMGSVRecommendFeedBean();
            tipCode = mMgsvRecommendFeedBean.getTip_code();

            int width;
            int height;
            final WidgetListFeedViewHolder widgetListFeedViewHolder = (WidgetListFeedViewHolder) holder;
            // isVideoVIP reads the tipCode stored a few lines above: VIP or USE_TICKET set the
            // flag, any other value, empty or null included, clears it.
            widgetListFeedViewHolder.playingWidget.setVideoVip(widgetListFeedViewHolder.isVideoVIP());
            final MIGUNativeAdDataRef miguNativeAdDataRef = mMgsvRecommendFeedBean.getMiguNativeAdDataRef();
            // The feed bean is kept as the row tag; the jump button and the position-change VIP
            // check read it back from here, and the row itself, with the holder as listener,
            // reaches the holder's onClick.
            widgetListFeedViewHolder.itemView.setTag(mMgsvRecommendFeedBean);
            widgetListFeedViewHolder.itemView.setOnClickListener(holder);
            // Every bind hides the player, so a recycled row starts again from its cover image.
            widgetListFeedViewHolder.playingWidget.setVisibility(View.GONE);
            if (miguNativeAdDataRef != null) {
                // The material style decides which ad ref class the object is cast to: 7 as a
                // video ad, 5 as a big-image ad, 0 as a default-image ad. For any other value no
                // ad field is rebound, and only the shared ad tail after these branches runs.
                if (miguNativeAdDataRef.getMaterialStyle() == 7) {
                    //视频类型
                    final MIGUNativeVideoAdDataRef videoAdDataRef = (MIGUNativeVideoAdDataRef) miguNativeAdDataRef;
                    //视频尺寸
                    width = MGSVViewDisplayUtil.getScreenWidth(mContext);
                    // Ad covers take their height from the screen height, unlike content covers
                    // below: on a 1080 by 1920 screen this requests 1080 by 1080 (1920 * 9 / 16),
                    // whereas a content cover gets 1080 by 607.
                    height = MGSVViewDisplayUtil.getScreenHeight(mContext) * 9 / 16;
                    MGSVGlideTools.setImageWithGlide(mContext, videoAdDataRef.getImage(),
                            R.drawable.migu_placeholder,
                            R.drawable.migu_placeholder,
                            width, height,
                            widgetListFeedViewHolder.recommendFeedCoverImage);
                    widgetListFeedViewHolder.playingWidget.setVideoTitle(videoAdDataRef.getTitle());
                    widgetListFeedViewHolder.recommendFeedVideoDuration.setText(videoAdDataRef.getDuration());
                    widgetListFeedViewHolder.recommendFeedPlayBtn.setVisibility(View.VISIBLE);
                    widgetListFeedViewHolder.recommendFeedDescriptionText.setText(videoAdDataRef.getTitle());
                    widgetListFeedViewHolder.adSubTitle.setText(videoAdDataRef.getSubTitle());
                    // Falls back to the localised ad label string when the ad carries no owner
                    // name.
                    widgetListFeedViewHolder.adMark.setText(TextUtils.isEmpty(videoAdDataRef.getAdOwner()) ? mContext.getResources().getString(R.string.mgsv_ad) : videoAdDataRef.getAdOwner());
                    widgetListFeedViewHolder.recommendFeedVideoDuration.setVisibility(View.VISIBLE);
                    // The ad type chooses the button: download opens the confirm dialog, brand
                    // hides the button, and every other value, null included, reports a click
                    // straight to the ad ref. In this video branch onStart is reported first in
                    // both clickable cases.
                    if (TextUtils.equals(videoAdDataRef.getAdType(), "download")) {
                        widgetListFeedViewHolder.adClickBtn.setVisibility(View.VISIBLE);
                        widgetListFeedViewHolder.adClickBtn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                videoAdDataRef.onStart();
                                initDownloadDialog(videoAdDataRef);
                            }
                        });
                    } else if (!TextUtils.equals(videoAdDataRef.getAdType(), "brand")) {
                        widgetListFeedViewHolder.adClickBtn.setVisibility(View.VISIBLE);
                        widgetListFeedViewHolder.adClickBtn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                videoAdDataRef.onStart();
                                // Reports the click with the fixed arguments 9, 9, 9, 9 and the
                                // button view; the image ad branches and the reflective
                                // onDownloaded call in the dialog use the same call shape.
                                videoAdDataRef.onClicked(9, 9, 9, 9, widgetListFeedViewHolder.adClickBtn);
                            }
                        });
                    } else {//辐射广告
                        widgetListFeedViewHolder.adClickBtn.setVisibility(View.GONE);
                    }
                    // Only onAdClick acts, routing the click result through MGSVRouterUtils; the
                    // playback, download-progress and deeplink callbacks are accepted and ignored.
                    // A new listener is registered on every bind.
                    videoAdDataRef.onEventListener(new MIGUVideoAdItemEventListener() {
                        @Override
                        public void onAdClick(String s, MIGUClickReturnDataRef miguClickReturnDataRef) {
                            MGSVRouterUtils.onAdClick(mContext, s, miguClickReturnDataRef);
                        }

                        @Override
                        public void onAdDownloadPrecent(int i) {

                        }

                        @Override
                        public void onDeeplinkStart(MIGUAdError miguAdError) {

                        }

                        @Override
                        public void onDeeplinkSucc(MIGUAdError miguAdError) {

                        }

                        @Override
                        public void onStart() {

                        }

                        @Override
                        public void onFirstQuartile() {

                        }

                        @Override
                        public void onMiddle() {

                        }

                        @Override
                        public void onThirdQuartile() {

                        }

                        @Override
                        public void onOver() {

                        }

                        @Override
                        public void onSkip() {

                        }

                        @Override
                        public void onMute() {

                        }

                        @Override
                        public void onUnMute() {

                        }

                        @Override
                        public void onFullScreen() {

                        }

                        @Override
                        public void onExitFullScreen() {

                        }

                        @Override
                        public void onPause() {

                        }

                        @Override
                        public void onResume() {

                        }

                        @Override
                        public void onRewind() {

                        }

                        @Override
                        public void onPoint(int i) {

                        }
                    });
                } else if (miguNativeAdDataRef.getMaterialStyle() == 5) {
                    final MIGUNativeBigImgDataRef bigImgDataRef = (MIGUNativeBigImgDataRef) miguNativeAdDataRef;
                    width = MGSVViewDisplayUtil.getScreenWidth(mContext);
                    height = MGSVViewDisplayUtil.getScreenHeight(mContext) * 9 / 16;
                    // An empty or missing image list throws here. The cover then falls back to
                    // the placeholder for this row.
                    try {
                        MGSVGlideTools.setImageWithGlide(mContext,
                                (String) bigImgDataRef.getImages().get(0),
                                R.drawable.migu_placeholder,
                                R.drawable.migu_placeholder,
                                width, height,
                                widgetListFeedViewHolder.recommendFeedCoverImage);
                    } catch (Exception e) {
                        widgetListFeedViewHolder.recommendFeedCoverImage.setImageResource(R.drawable.migu_placeholder);

                    }
                    widgetListFeedViewHolder.recommendFeedPlayBtn.setVisibility(View.GONE);
                    widgetListFeedViewHolder.recommendFeedDescriptionText.setText(bigImgDataRef.getTitle());
                    widgetListFeedViewHolder.adSubTitle.setText(bigImgDataRef.getSubTitle());
                    widgetListFeedViewHolder.adMark.setText(TextUtils.isEmpty(bigImgDataRef.getAdOwner()) ? mContext.getResources().getString(R.string.mgsv_ad) : bigImgDataRef.getAdOwner());
                    // Exposure is reported with the click button as the view, on every bind of
                    // this row.
                    bigImgDataRef.onExposured(widgetListFeedViewHolder.adClickBtn);
                    //设置按钮显示状态
                    if (TextUtils.equals(bigImgDataRef.getAdType(), "download")) {
                        widgetListFeedViewHolder.adClickBtn.setVisibility(View.VISIBLE);
                        widgetListFeedViewHolder.adClickBtn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // No onStart here, unlike the video branch: the image ad refs only
                                // get the dialog or the direct click.
                                initDownloadDialog(bigImgDataRef);
                            }
                        });
                    } else if (!TextUtils.equals(bigImgDataRef.getAdType(), "brand")) {
                        widgetListFeedViewHolder.adClickBtn.setVisibility(View.VISIBLE);
                        widgetListFeedViewHolder.adClickBtn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                bigImgDataRef.onClicked(9, 9, 9, 9, widgetListFeedViewHolder.adClickBtn);
                            }
                        });
                    } else {//辐射广告
                        widgetListFeedViewHolder.adClickBtn.setVisibility(View.GONE);
                    }
                    widgetListFeedViewHolder.recommendFeedVideoDuration.setVisibility(View.GONE);
                    // Same routing as the video listener; the exposure callback of this listener
                    // interface is ignored.
                    bigImgDataRef.onEventListener(new MIGUAdItemNativeEventListener() {
                        @Override
                        public void onAdClick(String s, MIGUClickReturnDataRef miguClickReturnDataRef) {
                            MGSVRouterUtils.onAdClick(mContext, s, miguClickReturnDataRef);
                        }

                        @Override
                        public void onAdDownloadPrecent(int i) {

                        }

                        @Override
                        public void onAdExposure(MIGUAdError miguAdError) {

                        }

                        @Override
                        public void onDeeplinkStart(MIGUAdError miguAdError) {

                        }

                        @Override
                        public void onDeeplinkSucc(MIGUAdError miguAdError) {

                        }
                    });
                } else if (miguNativeAdDataRef.getMaterialStyle() == 0) {
                    final MIGUNativeDefaultImgDataRef imgDataRef = (MIGUNativeDefaultImgDataRef) miguNativeAdDataRef;
                    width = MGSVViewDisplayUtil.getScreenWidth(mContext);
                    height = MGSVViewDisplayUtil.getScreenHeight(mContext) * 9 / 16;
                    MGSVGlideTools.setImageWithGlide(mContext, imgDataRef.getImage(), R.drawable.migu_placeholder,
                            R.drawable.migu_placeholder,
                            width, height,
                            widgetListFeedViewHolder.recommendFeedCoverImage);
                    widgetListFeedViewHolder.recommendFeedPlayBtn.setVisibility(View.GONE);
                    widgetListFeedViewHolder.recommendFeedDescriptionText.setText(imgDataRef.getTitle());
                    widgetListFeedViewHolder.adSubTitle.setText(imgDataRef.getSubTitle());
                    widgetListFeedViewHolder.adMark.setText(TextUtils.isEmpty(imgDataRef.getAdOwner()) ? mContext.getResources().getString(R.string.mgsv_ad) : imgDataRef.getAdOwner());
                    imgDataRef.onExposured(widgetListFeedViewHolder.adClickBtn);
                    if (TextUtils.equals(imgDataRef.getAdType(), "download")) {
                        widgetListFeedViewHolder.adClickBtn.setVisibility(View.VISIBLE);
                        widgetListFeedViewHolder.adClickBtn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                initDownloadDialog(imgDataRef);
                            }
                        });
                    } else if (!TextUtils.equals(imgDataRef.getAdType(), "brand")) {
                        widgetListFeedViewHolder.adClickBtn.setVisibility(View.VISIBLE);
                        widgetListFeedViewHolder.adClickBtn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                imgDataRef.onClicked(9, 9, 9, 9, widgetListFeedViewHolder.adClickBtn);
                            }
                        });
                    } else {//辐射广告
                        widgetListFeedViewHolder.adClickBtn.setVisibility(View.GONE);
                    }
                    widgetListFeedViewHolder.recommendFeedVideoDuration.setVisibility(View.GONE);
                    imgDataRef.onEventListener(new MIGUAdItemNativeEventListener() {
                        @Override
                        public void onAdClick(String s, MIGUClickReturnDataRef miguClickReturnDataRef) {
                            MGSVRouterUtils.onAdClick(mContext, s, miguClickReturnDataRef);
                        }

                        @Override
                        public void onAdDownloadPrecent(int i) {

                        }

                        @Override
                        public void onAdExposure(MIGUAdError miguAdError) {

                        }

                        @Override
                        public void onDeeplinkStart(MIGUAdError miguAdError) {

                        }

                        @Override
                        public void onDeeplinkSucc(MIGUAdError miguAdError) {

                        }
                    });
                }
                // Runs after whichever ad branch ran, so the subtitle is hidden when the ad gave
                // no subtitle; it reads the view's current text, which is only refreshed by the
                // three recognised material styles.
                if (TextUtils.isEmpty(widgetListFeedViewHolder.adSubTitle.getText())) {
                    widgetListFeedViewHolder.adSubTitle.setVisibility(View.GONE);
                } else {
                    widgetListFeedViewHolder.adSubTitle.setVisibility(View.VISIBLE);
                }
                // Ad rows have no user or play-count line: both views are cleared or hidden and
                // the ad block is shown in their place; the content branch reverses all four.
                widgetListFeedViewHolder.recommendFeedUserNameOrPlayTimes.setText("");
                widgetListFeedViewHolder.recommendFeedUserNameOrPlayTimes.setVisibility(View.GONE);
                widgetListFeedViewHolder.recommendFeedUserPicOrPlayIcon.setVisibility(View.GONE);
                widgetListFeedViewHolder.adLayout.setVisibility(View.VISIBLE);
            } else {
                // 封面图（封面图尺寸默认是16：9）
                width = MGSVViewDisplayUtil.getScreenWidth(mContext);
                // Content covers are 16:9 of the screen width: a width of 1080 gives 1080 * 9 / 16
                // = 607 with integer division.
                height = MGSVViewDisplayUtil.getScreenWidth(mContext) * 9 / 16;
                // This overload is given no placeholder drawables, unlike the ad cover loads.
                MGSVGlideTools.setImageWithGlide(mContext, mMgsvRecommendFeedBean.getPics().getImage(false, false), width, height, widgetListFeedViewHolder.recommendFeedCoverImage);
                //视频描述
                widgetListFeedViewHolder.recommendFeedDescriptionText.setText(mMgsvRecommendFeedBean.getName());
                widgetListFeedViewHolder.playingWidget.setVideoTitle(mMgsvRecommendFeedBean.getName());
                widgetListFeedViewHolder.recommendFeedVideoDuration.setText(mMgsvRecommendFeedBean.getDuration());
                //用户信息
                if (TextUtils.equals(mMgsvRecommendFeedBean.getVideoType(), "GKE")) {
                    // GKE content shows the uploader's name and avatar, falling back to empty text
                    // and the photo placeholder when the bean has no user info.
                    widgetListFeedViewHolder.recommendFeedUserNameOrPlayTimes.setText(mMgsvRecommendFeedBean.getUserInfoBean() != null ? mMgsvRecommendFeedBean.getUserInfoBean().getSname() : "");
                    MGSVGlideTools.setImageWithGlide(mContext, mMgsvRecommendFeedBean.getUserInfoBean() != null ? mMgsvRecommendFeedBean.getUserInfoBean().getPicture() : "",
                            R.drawable.icon_photo,
                            widgetListFeedViewHolder.recommendFeedUserPicOrPlayIcon);
                } else {
                    // Other content shows the play count with the 次播放 suffix, so 1200 becomes
                    // 1200次播放, or empty text when there is no count; the icon is a fixed drawable
                    // loaded with the memory cache skipped.
                    widgetListFeedViewHolder.recommendFeedUserNameOrPlayTimes.setText(TextUtils.isEmpty(mMgsvRecommendFeedBean.getPlayTimes()) ? "" : mMgsvRecommendFeedBean.getPlayTimes() + "次播放");
                    Glide.with(mContext).load(R.drawable.icon_view_count).skipMemoryCache(true).into(widgetListFeedViewHolder.recommendFeedUserPicOrPlayIcon);
                }
                widgetListFeedViewHolder.recommendFeedUserNameOrPlayTimes.setVisibility(View.VISIBLE);
                widgetListFeedViewHolder.recommendFeedUserPicOrPlayIcon.setVisibility(View.VISIBLE);
                widgetListFeedViewHolder.recommendFeedPlayBtn.setVisibility(View.VISIBLE);
                widgetListFeedViewHolder.adLayout.setVisibility(View.GONE);
                widgetListFeedViewHolder.recommendFeedVideoDuration.setVisibility(View.VISIBLE);

            }
            widgetListFeedViewHolder.recommendFeedCoverImage.setVisibility(View.VISIBLE);
            widgetListFeedViewHolder.recommendFeedDescriptionText.setVisibility(View.VISIBLE);
            // Set for both ads and content from the feed bean's media size.
            widgetListFeedViewHolder.playingWidget.setVideoSize(mMgsvRecommendFeedBean.getMediaSize());
            pageID = mMgsvRecommendFeedBean.getPageID();
            contentID = mMgsvRecommendFeedBean.getContentID();
            //reset数据 播放器
            widgetListFeedViewHolder.playingWidget.stopPlayback();
            // Cover clicks go to the holder's onClick, whose fallback branch passes the row view
            // to onItemClick.
            widgetListFeedViewHolder.recommendFeedCoverImage.setOnClickListener(holder);
            //feed item处理end
            return;
        }
    }

    @Override
    public void bindData(MGSVBaseRecyclerViewHolder holder, List<MGSVWidgetItemDataBean> data, int position) {

    }

    @Override
    public void onBindViewHolder(MGSVBaseRecyclerViewHolder holder, int position, List<Object> payloads) {
        if (payloads != null && payloads.size() > 0) {
            // 只更新VIEW极个别值
            if (holder instanceof WidgetListFeedViewHolder) {
                final WidgetListFeedViewHolder widgetListFeedViewHohlder = (WidgetListFeedViewHolder) holder;
                // Assumes the item at this position carries a feed bean, as every item that got a
                // feed holder from getItemViewType does.
                MGSVRecommendFeedBean mMgsvRecommendFeedBean = dataList.get(position).getmMGSVRecommendFeedBean();
                if (TextUtils.equals(mMgsvRecommendFeedBean.getVideoType(), "GKE")) {
                    widgetListFeedViewHohlder.recommendFeedUserNameOrPlayTimes.setText(mMgsvRecommendFeedBean.getUserInfoBean() != null ?
                            mMgsvRecommendFeedBean.getUserInfoBean().getSname() : "");
                    MGSVGlideTools.setImageWithGlide(mContext, mMgsvRecommendFeedBean.getUserInfoBean() != null ? mMgsvRecommendFeedBean.getUserInfoBean().getPicture() : "",
                            R.drawable.icon_photo,
                            widgetListFeedViewHohlder.recommendFeedUserPicOrPlayIcon);
                } else {
                    widgetListFeedViewHohlder.recommendFeedUserNameOrPlayTimes.setText(TextUtils.isEmpty(mMgsvRecommendFeedBean.getPlayTimes()) ? "" : mMgsvRecommendFeedBean.getPlayTimes() + "次播放");
                    Glide.with(mContext).load(R.drawable.icon_view_count).skipMemoryCache(true).into(widgetListFeedViewHohlder.recommendFeedUserPicOrPlayIcon);
                }
            }
            return;
        }
        super.onBindViewHolder(holder, position, payloads);
    }

    /**
     * 清除数据
     **/
    public void clearData() {
        if (dataList != null) {
            dataList.clear();
        }
        notifyDataSetChanged();
    }

    /**
     * 添加一批数据到列表末尾
     *
     * @param data 要添加的集合
     */
    public void onLoadMOreData(List<MGSVWidgetItemDataBean> data) {
        if (dataList != null) {
            dataList.addAll(dataList.size(), data);
            notifyDataSetChanged();
        }
    }

    /**
     * 刷新数据
     *
     * @param data 刷新数据
     */
    public void onFreshData(List<MGSVWidgetItemDataBean> data) {
        //异常判断
        if (data == null) {
            return;
        }
        //清空原有数据
        if (dataList != null && dataList.size() > 0) {
            dataList.clear();
        }
        dataList = data;
        MGSVLogUtil.i("VIDEO_PLAYING", "mDisplayCount dataList.size()=" + dataList.size());
        notifyDataSetChanged();
    }

    @Override
    public MGSVBaseRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 1 || viewType == 2) {
            //Feed item ，type为1（普通内容）或者2（广告）
            int layoutId = R.layout.mgsv_display_component_recommend_feed_item;
            View layout = layoutInflater.inflate(layoutId, parent, false);
            return new WidgetListFeedViewHolder(layout);
        } else {
            View layout = layoutInflater.inflate(layoutId, parent, false);
            return new WidgetListViewHolder(layout);
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (position >= 0 && position < dataList.size()) {
            if (dataList != null && dataList.get(position) != null && dataList.get(position).getmMGSVRecommendFeedBean() != null) {
                if (dataList.get(position).getmMGSVRecommendFeedBean().getMiguNativeAdDataRef() != null) {
                    return 2;
                }
                return 1;
            }
        }
        return super.getItemViewType(position);
    }

    /**
     * One component row: a container that addWidget empties and refills on every bind, plus an
     * optional divider. It is also the click listener for the first-style button widgets it
     * creates, so their clicks arrive here with a button bean expected as the view tag.
     */
    public class WidgetListViewHolder extends MGSVBaseRecyclerViewHolder implements View.OnClickListener {

        public LinearLayout mItemLayout;
        public View mDivider;
        /**
         * Created per holder on the thread that constructs the holder, and keeps the holder only
         * through a weak reference.
         */
        public MyHandler handler = new MyHandler(this);
        /**
         * Id of the last first-style button component added to this row, used by the first
         * button's click log.
         */
        private String mButtonProgramId;

        public WidgetListViewHolder(View v) {
            super(v);
            mItemLayout = (LinearLayout) getView(R.id.widget_item_container);
            mDivider = getView(R.id.widget_divider);
        }

        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.button1) {
                MGSVGroupItemComponentExtraDataButtonBean button = (MGSVGroupItemComponentExtraDataButtonBean) v.getTag();
                if (checkChange(button)) {
                    return;
                }

                if (mSqmInfoConnection != null) {
                    mSqmInfoConnection.setProgramClickInfo(mButtonProgramId,
                            MGSVProgramClickEvent.MGSVClickType.MORE.getClickType(), mContext);
                    MGSVSqm.logCustomEvent(MGSVSQMBaseEvents.MGSVPlayerEventType.MGSV_PROGRAM_CLICK.getEventName(), mSqmInfoConnection.getProgramClickInfo(), 0);
                }
                MGSVRouterUtils.doAction(mContext, button.getAction(), "");
            } else if (id == R.id.button2) {
                MGSVGroupItemComponentExtraDataButtonBean button2 = (MGSVGroupItemComponentExtraDataButtonBean) v.getTag();
                if (checkChange(button2)) {
                    return;
                }
                MGSVViewDisplayUtil.ToastTips(mContext.getApplicationContext(), button2.getTitle(), false);
            }
        }

        /**
         * Returns true only when the action JSON has type REFRESH_COMPONENT and this row holds a
         * view tagged with params.path; that view's changeData runs and the caller skips its usual
         * action. Example: type REFRESH_COMPONENT with params path p1 refreshes the image-text
         * widget tagged p1. Null buttons, empty actions, bad JSON, missing params or a tagged view
         * of another class give false.
         */
        private boolean checkChange(MGSVGroupItemComponentExtraDataButtonBean button) {
            if (button == null) {
                return false;
            }

            try {
                String actionStr = button.getAction();
                MGSVLogUtil.e("devuser", "actionStr=" + actionStr);
                if (TextUtils.isEmpty(actionStr)) {
                    return false;
                }

                JSONObject jsonObject = new JSONObject(actionStr);
                String type = jsonObject.optString("type");
                JSONObject paramsObj = jsonObject.optJSONObject("params");
                // optString returns an empty string rather than null for a missing key, so the
                // path check below passes whenever params exists; an empty path then finds no
                // tagged view.
                String path = paramsObj.optString("path");
                if (type.equals("REFRESH_COMPONENT") && path != null) {
                    // Tags come from addWidget, which tags top-image widgets with their data
                    // item's id, so the path has to name one of those ids.
                    MGSVDisplayComponentImageText componentImageText = (MGSVDisplayComponentImageText) mItemLayout.findViewWithTag(path);
                    if (componentImageText != null) {
                        componentImageText.changeData(path);
                        return true;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            return false;
        }

        /**
         * Rebuilds the row from its group item bean, which lists components by type and style, and
         * its group data bean, whose entries pair with those components by index. Returns true
         * when at least one view was added. A null group data bean or component list skips every
         * component, and a shorter data list leaves the extra components without data, which most
         * styles then skip.
         */
        private boolean addWidget(MGSVWidgetItemDataBean data) {
            if (mItemLayout == null || data == null) {
                return false;
            }

            // A recycled holder still holds the previous item's views, so the container is emptied
            // first.
            mItemLayout.removeAllViews();

            boolean isShowTitle = false;
            MGSVGroupItemBean mMGSVGroupItemBean = data.getmMGSVGroupItemBean();
            MGSVGroupDataBean mGroupItemDataBean = data.getmMGSVGroupDataBean();

            // 如果是赛程列表，需要特殊处理
            if (mMGSVGroupItemBean.getComponents().size() > 0) {
                if ("MATCH_LIST".equals(mMGSVGroupItemBean.getComponents().get(0).getCompType())) {
                    if (mMGSVGroupItemBean.getComponents().get(0).getCompStyle().equals("MATCH_LIST-01")) {
                        MGSVMatchSection widget = new MGSVMatchSection(mContext);
                        widget.setData(mMGSVGroupItemBean);
                        mItemLayout.addView(widget);
                        return true;
                    }
                } else if (MGSVDisplayKey.TYPE_AD.equals(mMGSVGroupItemBean.getComponents().get(0).getCompType())) {
                    if (mMGSVGroupItemBean.getComponents().get(0).getCompStyle().equals(MGSVDisplayKey.STYLE_AD_01)) {
                        MGSVDisplayComponentAD widget = new MGSVDisplayComponentAD(mContext, new MGSVDisplayComponentAD.OnAdClickListener() {
                            @Override
                            public void onAdClick(MIGUNativeDefaultImgDataRef miguNativeDefaultImgDataRef) {
                                initDownloadDialog(miguNativeDefaultImgDataRef);
                            }
                        });
                        // The ad widget gets the first component's ad info, and its ad clicks open
                        // the shared download dialog.
                        widget.setData((Activity) mContext, mMGSVGroupItemBean.getComponents().get(0).getAdInfo(), "");
                        mItemLayout.addView(widget);
                        return true;
                    }
                }
            }

            for (int i = 0; i < mMGSVGroupItemBean.getComponents().size(); i++) {
                MGSVGroupItemComponentBean mMGSVGroupItemComponentBean = mMGSVGroupItemBean.getComponents().get(i);
                MGSVDisplayCompBean item = null;
                // Skips the component when there is no group data; otherwise item is the data
                // entry at the same index, or null when the data list is shorter than the
                // component list.
                if (mGroupItemDataBean == null  || null == mGroupItemDataBean.getComponents()) {
                    continue;
                } else if (i < mGroupItemDataBean.getComponents().size()) {
                    item = mGroupItemDataBean.getComponents().get(i);
                }
                // mProgramId is shared by the adapter and ends up holding the id of the last
                // component processed in any row. The first button's click log uses the id kept
                // by its own row instead.
                mProgramId = mMGSVGroupItemComponentBean.getId();
                //头条和banner
                if (mMGSVGroupItemComponentBean.getCompType().equals(MGSVDisplayKey.TYPE_BIG_CAROUSEL_IMG)) {
                    // The first two carousel styles build the same carousel class with the style
                    // passed in; the third uses the banner class, which also receives the layout
                    // bean for its background.
                    if (mMGSVGroupItemComponentBean.getCompStyle().equals(MGSVDisplayKey.STYLE_BIG_CAROUSEL_IMG_01)) {
                        MGSVDisplayComponentCarousel widget = new MGSVDisplayComponentCarousel(mContext, mMGSVGroupItemComponentBean.getCompStyle());
                        if (item == null) {
                            continue;
                        }
                        widget.setData(item);
                        LinearLayout.LayoutParams RL = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        mItemLayout.addView(widget, RL);
                        isShowTitle = true;
                    } else if (mMGSVGroupItemComponentBean.getCompStyle().equals(MGSVDisplayKey.STYLE_BIG_CAROUSEL_IMG_02)) {
                        MGSVDisplayComponentCarousel widget = new MGSVDisplayComponentCarousel(mContext, mMGSVGroupItemComponentBean.getCompStyle());
                        if (item == null) {
                            continue;
                        }
                        widget.setData(item);
                        LinearLayout.LayoutParams RL = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        mItemLayout.addView(widget, RL);
                        isShowTitle = true;
                    } else if (mMGSVGroupItemComponentBean.getCompStyle().equals(MGSVDisplayKey.STYLE_BIG_CAROUSEL_IMG_03)) {
                        MGSVDisplayComponentBanner widget = new MGSVDisplayComponentBanner(mContext, mMGSVGroupItemComponentBean.getCompStyle());
                        if (item == null) {
                            continue;
                        }
                        widget.setData(item);
                        widget.setBackgroundData(mMGSVGroupItemComponentBean);
                        LinearLayout.LayoutParams RL = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        mItemLayout.addView(widget, RL);
                        isShowTitle = true;
                    }
                } else if (mMGSVGroupItemComponentBean.getCompType().equals(MGSVDisplayKey.TYPE_LABEL)) {
                    if (mMGSVGroupItemComponentBean.getCompStyle().equals(MGSVDisplayKey.STYLE_LABEL_01)) {
                        // Label rows read their labels from the layout bean's extra data rather
                        // than from item, and are added only when there is at least one label.
                        if (mMGSVGroupItemComponentBean.getExtraData().getLabels().size() > 0) {
                            MGSVDisplayComponentLabel widget = new MGSVDisplayComponentLabel(mContext);
                            widget.setData(mMGSVGroupItemComponentBean.getExtraData());
                            LinearLayout.LayoutParams RL = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                            mItemLayout.addView(widget, RL);
                            isShowTitle = true;
                        }
                    } else if (mMGSVGroupItemComponentBean.getCompStyle().equals(MGSVDisplayKey.STYLE_LABEL_02)) {

                    }

                } else if (mMGSVGroupItemComponentBean.getCompType().equals(MGSVDisplayKey.TYPE_BUTTON)) {
                    if (mMGSVGroupItemComponentBean.getCompStyle().equals(MGSVDisplayKey.STYLE_BUTTON_01)) {
                        // Recorded before the widget is built so the click log uses this
                        // component's id; with several such buttons in one row the last one
                        // recorded is used.
                        mButtonProgramId = mMGSVGroupItemComponentBean.getId();
                        // The holder is the click listener, and its onClick expects the clicked
                        // view's tag to be a button bean.
                        MGSVDisplayComponentButton widget = new MGSVDisplayComponentButton(mContext, this);
                        widget.setData(mMGSVGroupItemComponentBean.getExtraData());
                        LinearLayout.LayoutParams RL = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        mItemLayout.addView(widget, RL);
                        isShowTitle = true;

                    } else if (mMGSVGroupItemComponentBean.getCompStyle().equals(MGSVDisplayKey.STYLE_BUTTON_02)) {

                    }
                } else if (mMGSVGroupItemComponentBean.getCompType().equals(MGSVDisplayKey.TYPE_TOP_IMG_BOTTOM_TXT)) {
                    if (mMGSVGroupItemComponentBean.getCompStyle().equals(MGSVDisplayKey.STYLE_TOP_IMG_BOTTOM_TXT_01) || mMGSVGroupItemComponentBean.getCompStyle().equals(MGSVDisplayKey.STYLE_TOP_IMG_BOTTOM_TXT_02)) {
                        MGSVDisplayComponentImageText widget = new MGSVDisplayComponentImageText(mContext, mMGSVGroupItemComponentBean);
                        if (item == null) {
                            continue;
                        }
                        widget.setData(item);
                        // Tagging with the data id lets checkChange find this widget when a
                        // button's action is REFRESH_COMPONENT.
                        widget.setTag(item.getId());
                        LinearLayout.LayoutParams RL = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        mItemLayout.addView(widget, RL);
                        isShowTitle = true;
                    }
                } else if (mMGSVGroupItemComponentBean.getCompType().equals(MGSVDisplayKey.TYPE_BIG_STATIC_IMG)) {
                    // Static big images reuse the image-text widget but get no id tag, so a button
                    // action cannot refresh them.
                    if (mMGSVGroupItemComponentBean.getCompStyle().equals(MGSVDisplayKey.STYLE_BIG_STATIC_IMG_01)
                            || mMGSVGroupItemComponentBean.getCompStyle().equals(MGSVDisplayKey.STYLE_BIG_STATIC_IMG_02)
                            || mMGSVGroupItemComponentBean.getCompStyle().equals(MGSVDisplayKey.STYLE_BIG_STATIC_IMG_03)
                            ) {

                        MGSVDisplayComponentImageText widget = new MGSVDisplayComponentImageText(mContext, mMGSVGroupItemComponentBean);
                        if (item == null) {
                            continue;
                        }
                        widget.setData(item);
                        LinearLayout.LayoutParams RL = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        mItemLayout.addView(widget, RL);
                        isShowTitle = true;
                    }
                } else if (mMGSVGroupItemComponentBean.getCompType().equals(MGSVDisplayKey.TYPE_LEFT_TXT_RIGHT_IMG)) {
                    // Styles 01 and 03 build the left-right widget the same way; style 02 adds
                    // nothing.
                    if (mMGSVGroupItemComponentBean.getCompStyle().equals(MGSVDisplayKey.STYLE_LEFT_TXT_RIGHT_IMG_01)) {
                        MGSVDisplayComponentLeftRightImageText widget = new MGSVDisplayComponentLeftRightImageText(mContext, mMGSVGroupItemComponentBean);
                        if (item == null) {
                            continue;
                        }
                        widget.setData(item);
                        LinearLayout.LayoutParams RL = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        mItemLayout.addView(widget, RL);
                        isShowTitle = true;
                    } else if (mMGSVGroupItemComponentBean.getCompStyle().equals(MGSVDisplayKey.STYLE_LEFT_TXT_RIGHT_IMG_02)) {

                    } else if (mMGSVGroupItemComponentBean.getCompStyle().equals(MGSVDisplayKey.STYLE_LEFT_TXT_RIGHT_IMG_03)) {
                        MGSVDisplayComponentLeftRightImageText widget = new MGSVDisplayComponentLeftRightImageText(mContext, mMGSVGroupItemComponentBean);
                        if (item == null) {
                            continue;
                        }
                        widget.setData(item);
                        LinearLayout.LayoutParams RL = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        mItemLayout.addView(widget, RL);
                        isShowTitle = true;
                    }
                } else if (mMGSVGroupItemComponentBean.getCompType().equals(MGSVDisplayKey.TYPE_LEFT_IMG_RIGHT_TXT)) {
                    if (mMGSVGroupItemComponentBean.getCompStyle().equals(MGSVDisplayKey.STYLE_LEFT_IMG_RIGHT_TXT_01)) {
                        MGSVDisplayComponentLeftRightImageText widget = new MGSVDisplayComponentLeftRightImageText(mContext, mMGSVGroupItemComponentBean);
                        if (item == null) {
                            continue;
                        }
                        widget.setData(item);
                        LinearLayout.LayoutParams RL = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        mItemLayout.addView(widget, RL);
                        isShowTitle = true;
                    }

                } else if (mMGSVGroupItemComponentBean.getCompType().equals(MGSVDisplayKey.TYPE_BIG_PLAY_IMG)) {
                    // Only styles 05, 09, 11 and 12 produce a view in this group; 01 and 02 add
                    // nothing.
                    if (mMGSVGroupItemComponentBean.getCompStyle().equals(MGSVDisplayKey.STYLE_BIG_PLAY_IMG_01)) {

                    } else if (mMGSVGroupItemComponentBean.getCompStyle().equals(MGSVDisplayKey.STYLE_BIG_PLAY_IMG_02)) {

                    } else if (mMGSVGroupItemComponentBean.getCompStyle().equals(MGSVDisplayKey.STYLE_BIG_PLAY_IMG_05)) {
                        // Style 05 keeps one widget for the whole adapter: it is created, filled
                        // and wired to bannerInterface only the first time, and later binds just
                        // move that same view into the current row. If that first item had no
                        // data, the widget stays empty and unwired but is still added.
                        if (mBigPlayImgs == null) {
                            // The player size and the visibility state are passed to the widget
                            // only here, at creation.
                            mBigPlayImgs = new MGSVDisplayComponentBigPlayImgs(mContext, mMGSVGroupItemComponentBean, playerWidgetWidth, playerWidgetHeight, mCurrentBannerState, MGSVDisplayKey.STYLE_BIG_PLAY_IMG_05);
                            if (item != null && item.getData() != null && item.getData().size() > 0) {
                                mBigPlayImgs.setData(item);
                                if (mCurrentBannerState == BANNER_RESUME) {
                                    mBigPlayImgs.setVisibleHint(true);
                                }
                                mBigPlayImgs.setBannerInterface(bannerInterface);
                            }
                        }

                        LinearLayout.LayoutParams RL = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        // A view can have only one parent and addView throws if the reused widget
                        // is still attached to an earlier row, so it is detached first.
                        ViewGroup viewGroup = (ViewGroup) mBigPlayImgs.getParent();
                        if (viewGroup != null) {
                            viewGroup.removeView(mBigPlayImgs);
                        }
                        mItemLayout.addView(mBigPlayImgs, RL);
                        isShowTitle = true;
                    } else if (mMGSVGroupItemComponentBean.getCompStyle().equals(MGSVDisplayKey.STYLE_BIG_PLAY_IMG_09) ||
                            mMGSVGroupItemComponentBean.getCompStyle().equals(MGSVDisplayKey.STYLE_BIG_PLAY_IMG_11)) {
                        // A new widget is built on every bind and replaces the field before the
                        // data check, so a component without data still leaves an empty widget in
                        // the field.
                        mBigImagePlaySmallVideoWidget = new MGSVDisplayComponentBigSmallVideoPlayImg(mContext, mMGSVGroupItemComponentBean, playerWidgetWidth, playerWidgetHeight);
                        if (item == null || item.getData() == null || item.getData().size() <= 0) {
                            continue;
                        }
                        mBigImagePlaySmallVideoWidget.setData(item);
                        // Same start and pause rules as bannerInterface; this interface carries
                        // only the two playback callbacks, so nothing else is relayed to the host.
                        mBigImagePlaySmallVideoWidget.setBannerInterface(new MGSVDisplayComponentBigSmallVideoPlayImg.BannerInterface() {
                            @Override
                            public void onPreparedPlay(MGSVPlayingWidget playingWidget) {
                                if (playingWidget != null && mCurrentBannerState == BANNER_RESUME) {
                                    playingWidget.start();
                                }
                            }

                            @Override
                            public void onAdPreparedPlay(MGSVPlayingWidget playingWidget) {
                                // 页面不处于可见状态时，不播放视频广告
                                if (playingWidget != null && mCurrentBannerState == BANNER_RESUME) {
                                    playingWidget.startAd();
                                } else if (playingWidget != null) {
                                    playingWidget.pause();
                                }
                            }
                        });
                        LinearLayout.LayoutParams RL = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        mItemLayout.addView(mBigImagePlaySmallVideoWidget, RL);
                        isShowTitle = true;
                    } else if (mMGSVGroupItemComponentBean.getCompStyle().equals(MGSVDisplayKey.STYLE_BIG_PLAY_IMG_12)) {
                        // Style 12 builds a fresh widget on every bind and stores it in the same
                        // field as style 05, so whichever ran last is what releaseBigPlayImgsVideo
                        // and getBigPlayImgsWidget see, and a later style 05 bind reuses it.
                        mBigPlayImgs = new MGSVDisplayComponentBigPlayImgs(mContext, mMGSVGroupItemComponentBean, playerWidgetWidth, playerWidgetHeight, mCurrentBannerState, MGSVDisplayKey.STYLE_BIG_PLAY_IMG_12);
                        if (item == null || item.getData() == null || item.getData().size() <= 0) {
                            continue;
                        }
                        mBigPlayImgs.setData(item);
                        if (mCurrentBannerState == BANNER_RESUME) {
                            mBigPlayImgs.setVisibleHint(true);
                        }
                        mBigPlayImgs.setBannerInterface(bannerInterface);
                        LinearLayout.LayoutParams RL = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        mItemLayout.addView(mBigPlayImgs, RL);
                        isShowTitle = true;
                    }
                } else if (mMGSVGroupItemComponentBean.getCompType().equals(MGSVDisplayKey.TYPE_NAV_BAR)) {
                    if (mMGSVGroupItemComponentBean.getCompStyle().equals(MGSVDisplayKey.STYLE_NAV_BAR_01)) {
                        // The nav bar needs no item and is given two thirds of the screen height,
                        // e.g. 1920 * 2 / 3 = 1280; it is tagged with its style key so it can be
                        // looked up by that tag.
                        MGSVDisplayComponentNavBarOne widget = new MGSVDisplayComponentNavBarOne(mContext, mMGSVGroupItemComponentBean, MGSVViewDisplayUtil.getScreenHeight(mContext) * 2 / 3);
                        widget.setTag(MGSVDisplayKey.STYLE_NAV_BAR_01);
                        LinearLayout.LayoutParams RL = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        mItemLayout.addView(widget, RL);
                        isShowTitle = true;

                    } else if (mMGSVGroupItemComponentBean.getCompStyle().equals(MGSVDisplayKey.STYLE_NAV_BAR_03)) {
                        MGSVDisplayComponentNavBarThree widget = new MGSVDisplayComponentNavBarThree(mContext, mMGSVGroupItemComponentBean);
                        if (item == null) {
                            continue;
                        }
                        widget.setData(item);
                        LinearLayout.LayoutParams RL = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        mItemLayout.addView(widget, RL);
                        isShowTitle = true;
                    }

                } else if (mMGSVGroupItemComponentBean.getCompType().equals(MGSVDisplayKey.TYPE_SLIDER_IMG)) {
                    if (mMGSVGroupItemComponentBean.getCompStyle().equals(MGSVDisplayKey.STYLE_SLIDER_IMG_01)) {
                        // Styles 01 to 04 all use the vertical slider; 03 and 04 also need the
                        // layout bean's slider settings and are skipped without them, while 01 and
                        // 02 pass null.
                        MGSVDisplayComponentSliderImageVertical widget = new MGSVDisplayComponentSliderImageVertical(mContext, mMGSVGroupItemComponentBean, null);
                        if (item == null) {
                            continue;
                        }
                        widget.setData(item);
                        LinearLayout.LayoutParams RL = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        mItemLayout.addView(widget, RL);
                        isShowTitle = true;

                    } else if (mMGSVGroupItemComponentBean.getCompStyle().equals(MGSVDisplayKey.STYLE_SLIDER_IMG_02)) {
                        if (item == null) {
                            continue;
                        }
                        MGSVDisplayComponentSliderImageVertical widget = new MGSVDisplayComponentSliderImageVertical(mContext, mMGSVGroupItemComponentBean, null);
                        widget.setData(item);
                        LinearLayout.LayoutParams RL = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        mItemLayout.addView(widget, RL);
                        isShowTitle = true;
                    } else if (mMGSVGroupItemComponentBean.getCompStyle().equals(MGSVDisplayKey.STYLE_SLIDER_IMG_03)) {
                        if (mMGSVGroupItemComponentBean.getExtraData() == null || mMGSVGroupItemComponentBean.getExtraData().getSliderBean() == null) {
                            continue;
                        }
                        if (item == null) {
                            continue;
                        }
                        MGSVGroupItemComponentExtraDataSliderBean mMGSVGroupItemComponentExtraDataSliderBean = mMGSVGroupItemComponentBean.getExtraData().getSliderBean();
                        MGSVDisplayComponentSliderImageVertical widget = new MGSVDisplayComponentSliderImageVertical(mContext, mMGSVGroupItemComponentBean, mMGSVGroupItemComponentExtraDataSliderBean);
                        widget.setData(item);
                        LinearLayout.LayoutParams RL = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        mItemLayout.addView(widget, RL);
                        isShowTitle = true;

                    } else if (mMGSVGroupItemComponentBean.getCompStyle().equals(MGSVDisplayKey.STYLE_SLIDER_IMG_04)) {
                        if (mMGSVGroupItemComponentBean.getExtraData() == null || mMGSVGroupItemComponentBean.getExtraData().getSliderBean() == null) {
                            continue;
                        }
                        if (item == null) {
                            continue;
                        }
                        MGSVGroupItemComponentExtraDataSliderBean mMGSVGroupItemComponentExtraDataSliderBean = mMGSVGroupItemComponentBean.getExtraData().getSliderBean();
                        MGSVDisplayComponentSliderImageVertical widget = new MGSVDisplayComponentSliderImageVertical(mContext, mMGSVGroupItemComponentBean, mMGSVGroupItemComponentExtraDataSliderBean);
                        widget.setData(item);
                        LinearLayout.LayoutParams RL = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        mItemLayout.addView(widget, RL);
                        isShowTitle = true;
                    } else if (mMGSVGroupItemComponentBean.getCompStyle().equals(MGSVDisplayKey.STYLE_SLIDER_IMG_05)) {

                        if (item == null) {
                            continue;
                        }
                        // Styles 05 and 06 have their own slider classes and need only the data
                        // item.
                        MGSVDisplayComponentSliderImageFive widget = new MGSVDisplayComponentSliderImageFive(mContext, mMGSVGroupItemComponentBean);
                        widget.setData(item);
                        LinearLayout.LayoutParams RL = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        mItemLayout.addView(widget, RL);
                        isShowTitle = true;
                    } else if (mMGSVGroupItemComponentBean.getCompStyle().equals(MGSVDisplayKey.STYLE_SLIDER_IMG_06)) {
                        if (item == null) {
                            continue;
                        }
                        MGSVDisplayComponentSliderImageSix widget = new MGSVDisplayComponentSliderImageSix(mContext, mMGSVGroupItemComponentBean);
                        widget.setData(item);
                        LinearLayout.LayoutParams RL = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        mItemLayout.addView(widget, RL);
                        isShowTitle = true;

                    } else if (mMGSVGroupItemComponentBean.getCompStyle().equals(MGSVDisplayKey.STYLE_SLIDER_IMG_07)) {
                        if (mMGSVGroupItemComponentBean.getExtraData() == null || mMGSVGroupItemComponentBean.getExtraData().getSliderBean() == null) {
                            continue;
                        }
                        if (item == null) {
                            continue;
                        }
                        MGSVGroupItemComponentExtraDataSliderBean mMGSVGroupItemComponentExtraDataSliderBean = mMGSVGroupItemComponentBean.getExtraData().getSliderBean();

                        // Styles 07 and 08 use the horizontal slider, 07 with the slider settings,
                        // which it requires, and 08 with null.
                        MGSVDisplayComponentSliderImageHorizontal widget = new MGSVDisplayComponentSliderImageHorizontal(mContext, mMGSVGroupItemComponentBean, mMGSVGroupItemComponentExtraDataSliderBean);
                        widget.setData(item);
                        LinearLayout.LayoutParams RL = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        mItemLayout.addView(widget, RL);
                        isShowTitle = true;

                    } else if (mMGSVGroupItemComponentBean.getCompStyle().equals(MGSVDisplayKey.STYLE_SLIDER_IMG_08)) {

                        if (item == null) {
                            continue;
                        }
                        MGSVDisplayComponentSliderImageHorizontal widget = new MGSVDisplayComponentSliderImageHorizontal(mContext, mMGSVGroupItemComponentBean, null);
                        widget.setData(item);
                        LinearLayout.LayoutParams RL = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        mItemLayout.addView(widget, RL);
                        isShowTitle = true;
                    }
                } else if (mMGSVGroupItemComponentBean.getCompType().equals(MGSVDisplayKey.TYPE_SCORE)) {
                    if (mMGSVGroupItemComponentBean.getCompStyle().equals(MGSVDisplayKey.STYLE_SCORE_01)) {
                        // Score widgets take their matches from the layout bean's extra data, not
                        // from item, so they are added even when the row has no data; the vertical
                        // style takes the list at construction, the horizontal one takes the
                        // component id first and the list afterwards.
                        List<MGSVGroupItemComponentExtraDataMatch> datas = mMGSVGroupItemComponentBean.getExtraData().getMatches();
                        MGSVDisplayComponentSliderScoreVertical widget = new MGSVDisplayComponentSliderScoreVertical(mContext, datas);
                        LinearLayout.LayoutParams RL = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        mItemLayout.addView(widget, RL);
                        isShowTitle = true;

                    } else if (mMGSVGroupItemComponentBean.getCompStyle().equals(MGSVDisplayKey.STYLE_SCORE_02)) {
                        List<MGSVGroupItemComponentExtraDataMatch> datas = mMGSVGroupItemComponentBean.getExtraData().getMatches();
                        MGSVDisplayComponentSliderScoreHorizontal widget = new MGSVDisplayComponentSliderScoreHorizontal(mContext, mMGSVGroupItemComponentBean.getId());
                        widget.setData(datas);
                        LinearLayout.LayoutParams RL = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        mItemLayout.addView(widget, RL);
                        isShowTitle = true;
                    }
                }
            }

            // True when any loop branch added a view; the two whole-row styles have already
            // returned true above.
            return isShowTitle;
        }


        private void setDataFail(String responseContent) {
        }


        private void setDataSuccess(String responseContent) {
        }
    }

    /**
     * Routes the two finish codes to the holder, turning msg.obj into text, so a message with
     * either code needs a non-null obj. Messages that arrive after the holder has been collected
     * are dropped.
     */
    private static class MyHandler extends MgHandler<WidgetListViewHolder> {
        public MyHandler(WidgetListViewHolder viewHolder) {
            super(viewHolder);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            WidgetListViewHolder widgetViewHolder = getRef();
            if (widgetViewHolder == null) {
                return;
            }

            switch (msg.what) {
                case HANDLER_FINSIH_SUCCESS:
                    widgetViewHolder.setDataSuccess(msg.obj.toString());
                    break;
                case HANDLER_FINSIH_FAIL:
                    widgetViewHolder.setDataFail(msg.obj.toString());
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Keeps its target only through a weak reference so a queued message does not keep a row
     * holder, and through it the activity, alive; subclasses must handle getRef returning null.
     * The no-argument Handler constructor binds it to the looper of the creating thread.
     */
    public static class MgHandler<T> extends Handler {
        protected WeakReference<T> ref;

        public MgHandler(T ref) {
            this.ref = new WeakReference<>(ref);
        }

        public T getRef() {
            return this.ref != null ? this.ref.get() : null;
        }
    }

    /**
     * 推荐feed
     */
    public class WidgetListFeedViewHolder extends MGSVBaseRecyclerViewHolder implements View.OnClickListener, IMGSVUserAndSDKCallback {
        public RelativeLayout playingWidgetContainer;
        public MGSVPlayingWidget playingWidget;
        public ImageView recommendFeedCoverImage;
        public ImageView recommendFeedPlayBtn;
        public ImageView recommendFeedVolumeSwitch;
        public RelativeLayout finishTipView;
        public ImageView sixBackBtn;
        public TextView recommendFeedDescriptionText;
        public ImageView recommendFeedUserPicOrPlayIcon;
        public TextView recommendFeedUserNameOrPlayTimes;
        public TextView recommendFeedVideoDuration;
        /**
         * The row view whose tag holds the feed bean of the item currently bound.
         */
        public View itemView;
        private LinearLayout adLayout;
        private TextView adSubTitle;
        private TextView adMark;
        private TextView adClickBtn;
        /**
         * Per-holder handler for the VIP stop message, referencing the holder weakly.
         */
        MyFeedHandler myFeedHandler = new MyFeedHandler(this);

        /**
         * Player events go to the adapter-wide feedItemInterface, read when each event fires, so a
         * host set after this holder was created still receives them.
         */
        private IMGSVPlayerListener imgsvPlayerListener = new IMGSVPlayerListener() {
            @Override
            public void prepared(MGSVPlayingWidget widget) {
                if (feedItemInterface != null) {
                    feedItemInterface.onPrepared(widget);
                }
            }

            @Override
            public void completion(MGSVPlayingWidget widget, int type) {
                if (feedItemInterface != null) {
                    feedItemInterface.onCompletion();
                }
            }

            @Override
            public boolean error(MGSVPlayingWidget widget, int type, int code) {
                // On error a toast is shown and, when a feed interface exists at that moment,
                // completion is reported one second later through the widget's own message queue.
                MGSVViewDisplayUtil.ToastTips(mContext, "播放出错", false, true);
                MGSVLogUtil.i("MGSVWidgetsList", "error: what " + type + " extra " + code);
                if (feedItemInterface != null) {
                    widget.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            feedItemInterface.onCompletion();
                        }
                    }, 1000);
                }
                return false;
            }

            @Override
            public boolean info(MGSVPlayingWidget widget, int type, int extra) {
                if (feedItemInterface != null) {
                    feedItemInterface.onInfo(widget, type, extra);
                }
                return false;
            }

            @Override
            public void onAdPrepared(MGSVPlayingWidget playingWidget) {
                if (feedItemInterface != null) {
                    feedItemInterface.onAdPrepared(playingWidget);
                }
            }

            @Override
            public boolean onAdError(MGSVPlayingWidget widget, int extra, int flag) {
                return false;
            }
        };

        /**
         * Private, so feed holders are created only by this adapter's onCreateViewHolder.
         */
        private WidgetListFeedViewHolder(View v) {
            super(v);
            itemView = v;
            playingWidgetContainer = (RelativeLayout) v.findViewById(R.id.recommend_feed_playing_widget_container);
            playingWidget = (MGSVPlayingWidget) v.findViewById(R.id.recommend_feed_playing_widget);
            recommendFeedCoverImage = (ImageView) v.findViewById(R.id.recommend_feed_cover_image);
            recommendFeedPlayBtn = (ImageView) v.findViewById(R.id.recommend_feed_play_btn);
            recommendFeedVolumeSwitch = (ImageView) v.findViewById(R.id.play_feed_volume_switch);
            recommendFeedDescriptionText = (TextView) v.findViewById(R.id.recommend_feed_description_text);
            recommendFeedDescriptionText.setClickable(false);
            recommendFeedUserPicOrPlayIcon = (ImageView) v.findViewById(R.id.recommend_feed_user_pic_or_play_icon);
            recommendFeedUserNameOrPlayTimes = (TextView) v.findViewById(R.id.recommend_feed_user_name_or_play_times);
            recommendFeedVideoDuration = (TextView) v.findViewById(R.id.recommend_feed_video_duration);
            finishTipView = (RelativeLayout) v.findViewById(R.id.finish_tip_view_feed);
            // The finish tip starts hidden; only the VIP stop message shows it, and its retry,
            // jump and back buttons all report to this holder's onClick.
            finishTipView.setVisibility(View.GONE);
            finishTipView.findViewById(R.id.video_retry_button_feed).setOnClickListener(this);
            finishTipView.findViewById(R.id.jump_button_feed).setOnClickListener(this);
            sixBackBtn = (ImageView) finishTipView.findViewById(R.id.six_back_btn_feed);
            sixBackBtn.setOnClickListener(this);
            // The measured width is known only after layout, so the height is set in a posted
            // runnable: feedItemHeight when it is non-zero, otherwise 16:9 of the measured width,
            // so 1080 gives 607.
            playingWidgetContainer.post(new Runnable() {
                @Override
                public void run() {
                    playingWidgetContainer.getLayoutParams().height = feedItemHeight != 0 ?
                            feedItemHeight : playingWidgetContainer.getMeasuredWidth() * 9 / 16;
                }
            });
            playingWidget.setNeedStartOnWindowFocusChanged(false); //feed 不需要
            // Initialised once per holder, with the holder as UI event callback, and reused for
            // every item the row shows; this cast also requires an Activity context.
            playingWidget.initVideoView((Activity) mContext, MGSVBaseIxveVik.VideoType.NORMAL, MGSVConfig.getConfigKey(mContext), MGSVConfig.getVersion(mContext), imgsvPlayerListener, this);
            if (playingWidget.getControllerView() != null) {
                playingWidget.getControllerView().setSmallVideo(true, true);
            }
            playingWidget.setFeedVideo(true);
            adSubTitle = (TextView) itemView.findViewById(R.id.ad_sub_title);
            adMark = (TextView) itemView.findViewById(R.id.ad_mark);
            adClickBtn = (TextView) itemView.findViewById(R.id.ad_click_btn);
            adLayout = (LinearLayout) itemView.findViewById(R.id.ad_layout);
            // Setting even a null listener makes the ad block clickable, so taps on it are
            // consumed there and do not reach the row's click listener.
            adLayout.setOnClickListener(null);
            recommendFeedVolumeSwitch.setOnClickListener(this);
        }

        //根据Tip_code判断是否vip
        private boolean isVideoVIP() {
            if (TextUtils.isEmpty(tipCode)) {
                return false;
            } else {
                return tipCode.equals("VIP") || tipCode.equals("USE_TICKET");
            }
        }

        @Override
        public void onClick(View v) {
            super.onClick(v);
            if (feedItemInterface != null) {
                if (v.getId() == R.id.play_feed_volume_switch) {
                    feedItemInterface.onVolumeSwitchClick(recommendFeedVolumeSwitch);
                } else if (v.getId() == R.id.video_retry_button_feed) {
                    if (mSqmInfoConnection != null) {
                        // The retry log uses the adapter's contentID, which was copied from the
                        // most recently bound feed row.
                        mSqmInfoConnection.setProgramClickInfo(contentID,
                                MGSVProgramClickEvent.MGSVClickType.RETRY.getClickType(), ContextHolder.getContext());
                        MGSVSqm.logCustomEvent(MGSVSQMBaseEvents.MGSVPlayerEventType.MGSV_PROGRAM_CLICK.getEventName(), mSqmInfoConnection.getProgramClickInfo(), 0);
                    }
                    feedItemInterface.onRetryItemClick(itemView);
                } else if (v.getId() == R.id.jump_button_feed) {
                    // The row's own feed bean, set as the row tag on every feed bind.
                    MGSVRecommendFeedBean rowBean = (MGSVRecommendFeedBean) itemView.getTag();
                    if (mSqmInfoConnection != null) {
                        mSqmInfoConnection.setProgramClickInfo(rowBean.getContentID(),
                                MGSVProgramClickEvent.MGSVClickType.OPEN_MIGU_VIDEO.getClickType(), ContextHolder.getContext());
                        MGSVSqm.logCustomEvent(MGSVSQMBaseEvents.MGSVPlayerEventType.MGSV_PROGRAM_CLICK.getEventName(), mSqmInfoConnection.getProgramClickInfo(), 0);
                    }
                    // Launches the app with this package id, passing the pageID and contentID from
                    // this row's feed bean.
                    MGSVDownloadSDKServer.getInstance(ContextHolder.getContext()).doStartApp("com.cmcc.valrerex", rowBean.getPageID(), rowBean.getContentID());
                } else if (v.getId() == R.id.six_back_btn_feed) {
                    if (feedItemInterface != null) {
                        feedItemInterface.onBackBtn();
                    }
                } else {
                    feedItemInterface.onItemClick(itemView);
                }
            }

        }

        @Override
        public void onClickEventToUser(MGSVViewClickEvents event, Map<String, Object> objectMap) {
            switch (event) {
                case MGSV_SCREEN_LOCKED:// 锁屏
                    if (feedItemInterface != null) {
                        feedItemInterface.onScreenLocked(true);
                    }
                    break;
                case MGSV_SCREEN_UNLOCKED:// 解锁
                    if (feedItemInterface != null) {
                        feedItemInterface.onScreenLocked(false);
                    }
                    break;
                case MGSV_FULLSCREEN://全屏
                    if (feedItemInterface != null) {
                        feedItemInterface.onFullScreenEvent();
                    }
                    break;
                case MGSV_BACK:
                    if (feedItemInterface != null) {
                        feedItemInterface.onBackBtn();
                    }
                    break;
                case MGSV_BOTTOM_UI_SHOW:
                    if (playingWidget.getPlayerState() == 3 || playingWidget.getPlayerState() == 4) {
                        // A Boolean tag on the view opts it out: false suppresses the animation,
                        // while no tag or true allows it.
                        if (null == recommendFeedDescriptionText.getTag() ||
                                (boolean) recommendFeedDescriptionText.getTag()) {
                            showWithAni(recommendFeedDescriptionText, ANIMATION_TOP);
                        }
                        if (null == recommendFeedVolumeSwitch.getTag() ||
                                (boolean) recommendFeedVolumeSwitch.getTag()) {
                            showWithAni(recommendFeedVolumeSwitch, ANIMATION_RIGHT);
                        }
                    }
                    break;
                case MGSV_BOTTOM_UI_HIDE:
                    if (playingWidget.getPlayerState() == 3 || playingWidget.getPlayerState() == 4) {
                        if (null == recommendFeedDescriptionText.getTag() || (boolean) recommendFeedDescriptionText.getTag()) {
                            hideWithAni(recommendFeedDescriptionText, ANIMATION_TOP);
                        }
                        if (null == recommendFeedVolumeSwitch.getTag() ||
                                (boolean) recommendFeedVolumeSwitch.getTag()) {
                            hideWithAni(recommendFeedVolumeSwitch, ANIMATION_RIGHT);
                        }
                    }
                    break;
                case MSGV_POSITION_CHANGED:// 用于VIP提示
                    // The position arrives in the map under the event's name and is unboxed to
                    // int.
                    int progressNow = (int) objectMap.get(event.name());
                    String rowTipCode = ((MGSVRecommendFeedBean) itemView.getTag()).getTip_code();
                    // Once the position reaches 360000 on a row whose own tip code is VIP or
                    // USE_TICKET, a stop message is sent; each later position event past that
                    // point sends another.
                    if (progressNow >= 360000 && !TextUtils.isEmpty(rowTipCode)) {
                        if (rowTipCode.equals("VIP") || rowTipCode.equals("USE_TICKET")) {
                            Message msg = new Message();
                            if (feedItemInterface != null) {
                                // The host interface travels in msg.obj so the handler can report
                                // completion; without a host obj stays null and only the tip view
                                // and the stop happen.
                                msg.obj = feedItemInterface;
                            }
                            msg.what = HANDLER_HIDE_TIP;
                            myFeedHandler.sendMessage(msg);
                        }
                    }
                    break;
                default:
                    break;
            }

        }
    }


    /**
     * Handles only the VIP stop: shows the finish tip over the row, stops playback and reports
     * completion to the interface carried in the message. It runs after the sending event has
     * returned and does nothing once the holder is collected.
     */
    private static class MyFeedHandler extends MgHandler<WidgetListFeedViewHolder> {
        public MyFeedHandler(WidgetListFeedViewHolder viewHolder) {
            super(viewHolder);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            WidgetListFeedViewHolder widgetViewFeedHolder = getRef();
            if (widgetViewFeedHolder == null) {
                return;
            }

            switch (msg.what) {
                case HANDLER_HIDE_TIP://用于VIP
                    widgetViewFeedHolder.finishTipView.setVisibility(View.VISIBLE);
                    widgetViewFeedHolder.playingWidget.stopPlayback();
                    if (msg.obj != null && msg.obj instanceof FeedItemInterface) {
                        ((FeedItemInterface) msg.obj).onCompletion();
                    }
                    break;
            }
        }
    }

    /**
     * Host callbacks for feed rows, set on the adapter and shared by every feed holder, each of
     * which checks it for null before use.
     */
    public interface FeedItemInterface {
        void onItemClick(View view);

        void onScreenLocked(boolean isLocked);

        void onVolumeSwitchClick(View view);

        void onFullScreenEvent();

        void onBackBtn();

        void onRetryItemClick(View view);

        void onPrepared(MGSVPlayingWidget playingWidget);

        void onAdPrepared(MGSVPlayingWidget playingWidget);

        void onCompletion();

        void onInfo(MGSVPlayingWidget widget, int type, int extra);
    }

    /**
     * 释放大图播放控件的播放器
     */
    public void releaseAllVideo() {
        if (mBigImagePlayWidget != null) {
            mBigImagePlayWidget.releasePlayer();
        }
    }

    /**
     * 释放banner视频布局播放器
     */
    public void releaseBannerVideo() {
        if (mBigImagePlaySmallVideoWidget != null) {
            mBigImagePlaySmallVideoWidget.releasePlayer();
        }
    }

    /**
     * 释放播放区域的播放器
     */
    public void releaseBigPlayImgsVideo() {
        if (mBigPlayImgs != null) {
            mBigPlayImgs.releasePlayer();
        }
    }

    /**
     * Does nothing when the view is already visible, so repeated show events do not restart the
     * animation; otherwise shows the view and plays the cached in-animation for the side given by
     * Type. An unknown Type just shows the view.
     */
    private void showWithAni(View view, int Type) {
        if (view == null || view.getVisibility() == View.VISIBLE) {
            return;
        }
        view.setVisibility(View.VISIBLE);
        view.clearAnimation();
        if (ANIMATION_TOP == Type) {
            if (mAnimationTopIn == null) {
                mAnimationTopIn = AnimationUtils.loadAnimation(mContext, R.anim.mgsv_top_in);
            }
            view.startAnimation(mAnimationTopIn);
        } else if (ANIMATION_RIGHT == Type) {
            if (mAnimationRightIn == null) {
                mAnimationRightIn = AnimationUtils.loadAnimation(mContext, R.anim.mgsv_popup_right_in);
            }
            view.startAnimation(mAnimationRightIn);
        }
    }


    /**
     * Mirror of showWithAni: skips views that are not visible, sets them GONE and plays the
     * out-animation, with clearAnimation first dropping any in-animation still running.
     */
    private void hideWithAni(View view, int Type) {
        if (view == null || view.getVisibility() != View.VISIBLE) {

            return;
        }

        view.setVisibility(View.GONE);
        view.clearAnimation();

        if (ANIMATION_TOP == Type) {

            if (mAnimationTopOut == null) {
                mAnimationTopOut = AnimationUtils.loadAnimation(mContext, R.anim.mgsv_top_out);
            }
            view.startAnimation(mAnimationTopOut);

        } else if (ANIMATION_RIGHT == Type) {

            if (mAnimationRightOut == null) {
                mAnimationRightOut = AnimationUtils.loadAnimation(mContext, R.anim.mgsv_popup_right_out);
            }
            view.startAnimation(mAnimationRightOut);
        }

    }

    /**
     * 设置feed点击回调
     *
     * @param m
     */
    public void setFeedItemInterface(FeedItemInterface m) {
        feedItemInterface = m;
    }

    /**
     * Fixed height for feed player containers, read by each holder's posted runnable; 0 keeps the
     * 16:9 rule, and holders already laid out keep the height they got.
     */
    public void setFeedItemHeight(int height) {
        feedItemHeight = height;
    }

    /**
     * 获取banner视频控件
     */
    public MGSVDisplayComponentBigSmallVideoPlayImg getBannerVideoWidget() {
        return mBigImagePlaySmallVideoWidget;
    }

    /**
     * 获取播放区域
     */
    public MGSVDisplayComponentBigPlayImgs getBigPlayImgsWidget() {
        return mBigPlayImgs;
    }

    /**
     * 设置播放区域
     */
    public void setBigPlayImgsWidget(MGSVDisplayComponentBigPlayImgs widget) {
        mBigPlayImgs = widget;
    }


    /**
     * 设置页面的状态
     *
     * @param isVisibleToUser
     */
    public void setUserVisibleHint(boolean isVisibleToUser) {
        if (isVisibleToUser) {
            mCurrentBannerState = BANNER_RESUME;
        } else {
            mCurrentBannerState = BANNER_PAUSE;
        }
    }

    /**
     * Same state change as a visible hint, with no direct effect on videos already playing.
     */
    public void onResume() {
        mCurrentBannerState = BANNER_RESUME;
    }

    public void onPause() {
        mCurrentBannerState = BANNER_PAUSE;
    }

    /**
     * Applies only to big play widgets created after this call.
     */
    public void setPlayerWidgetSize(int width, int height) {
        playerWidgetWidth = width;
        playerWidgetHeight = height;
    }


    public interface BigPlayImgsInterface {
        void onFullScreenEvent();

        void onBackBtn();

        void onGetVideoPlayState(int state);

        void onGetBigPlayImgsContentView(LinearLayout contentView);

        void onWindowDispatchKeyCodeBack();
    }

    /**
     * Target of the bannerInterface relay; it can be set at any time because the relay checks it
     * for null on every event.
     */
    public void setBigPlayImgsInterface(BigPlayImgsInterface mBigPlayImgsInterface) {
        this.bigPlayImgsInterface = mBigPlayImgsInterface;
    }

    private BigPlayImgsInterface bigPlayImgsInterface;

    // 下载弹窗
    private AlertDialog downloadDialog;
    private View downloadDialogContainer;

    /**
     * Takes the ad untyped because three ad ref classes reach it, and calls their onDownloaded
     * method by reflection on confirm. The dialog and its cancel button are built once and reused
     * until destroyDownloadDialog; a non-Activity context shows nothing, and any failure while
     * building or showing is only logged.
     */
    private void initDownloadDialog(final Object adData) {
        try {
            if (!(mContext instanceof Activity)) {
                return;
            }
            if (downloadDialog == null) {
                downloadDialogContainer = View.inflate(mContext, com.zendarel.video.mgsv_palyer_sdk.R.layout.mgsv_ad_download_check, null);
                downloadDialog = new AlertDialog.Builder(mContext).setView(downloadDialogContainer).create();
                downloadDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                downloadDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                downloadDialogContainer.findViewById(com.zendarel.video.mgsv_palyer_sdk.R.id.ad_download_cancel_btn).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        downloadDialog.dismiss();
                    }
                });
            }

            // The confirm listener is replaced on every call so it acts on the ad that opened the
            // dialog this time, not an earlier one.
            downloadDialogContainer.findViewById(com.zendarel.video.mgsv_palyer_sdk.R.id.ad_download_confirm_btn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        Class adInfo = adData.getClass();
                        // Looks up a public onDownloaded(int, int, int, int, View); a class
                        // without it is only logged, and the dialog is dismissed in every case
                        // through the finally block.
                        Method getImgPath = adInfo.getMethod("onDownloaded", int.class, int.class, int.class, int.class, View.class);
                        getImgPath.invoke(adData, 9, 9, 9, 9, v);
                    } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
                        MGSVLogUtil.e("MGSVWidgetAdapter", "e:" + e);
                    } finally {
                        downloadDialog.dismiss();
                    }
                }
            });
            downloadDialog.show();
        } catch (Exception e) {
            MGSVLogUtil.d("MGSVWidgetAdapter", "e:" + e);
        }
    }

    /**
     * Dismisses and drops the dialog; the next initDownloadDialog call builds a fresh one.
     */
    private void destroyDownloadDialog() {
        if (downloadDialog != null) {
            downloadDialog.dismiss();
            downloadDialog = null;
        }
    }

    /**
     * Only the download dialog is cleaned up here; players are released through the separate
     * release methods.
     */
    public void onDestroy() {
        destroyDownloadDialog();
    }
}
