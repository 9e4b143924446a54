/*
 * Shows one content item as an inline video card: a cover, an optional background image and title,
 * and an embedded player that fetches its play URL on demand and plays in place. setData wraps the
 * first data entry and passes it to showView, which stores it as the tag of bannerRoot.
 * getBannerVideoInfo reads that tag, requests the URL once and caches it on the bean, and
 * startPlay then configures the player and its quality list. Player callbacks drive replay,
 * paid-content gating and state reports to the host's BannerInterface, while user events from the
 * player handle quality switching, the paid-preview limit and full screen. On rotation,
 * setPortrait moves the player container between this card and a full-window content view, but
 * only after a video has started and resumePlayBanner has set the resume state.
 */
package com.zendarel.video.components.widgets.component;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.valrerex.xlncz.javadish.MGLogUtil.MGLog;

import com.zendarel.analytics2.ContextHolder;
import com.zendarel.mgsv.sdk.download.MGSVDownloadSDKServer;
import com.zendarel.video.components.R;
import com.zendarel.video.components.activities.router.MGSVRouterUtils;
import com.zendarel.video.components.constants.MGSVDisplayKey;
import com.zendarel.video.components.shareDish.tools.MGSVTools;
import com.zendarel.video.components.widgets.MGSVLinearnLayout;
import com.zendarel.video.components.widgets.bean.MGSVAuthPlayUrlBean;
import com.zendarel.video.components.widgets.bean.MGSVDisplayCompBean;
import com.zendarel.video.components.widgets.bean.MGSVDisplayCompDataBean;
import com.zendarel.video.components.widgets.bean.MGSVGetBannerVideoInfoBean;
import com.zendarel.video.components.widgets.bean.MGSVPlayUrlBean;
import com.zendarel.video.components.widgets.bean.MGSVPlayUrlMediaFilesBean;
import com.zendarel.video.components.widgets.bean.display.MGSVGroupItemComponentBean;
import com.zendarel.video.components.widgets.bean.display.parse.MGSVParseTools;
import com.zendarel.video.components.widgets.network.MGSVServer;
import com.zendarel.video.components.widgets.util.RateTypeUtil;
import com.zendarel.video.mgsv_palyer_sdk.constant.MGSVPlayerResource;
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
import com.zendarel.video.mgsv_palyer_sdk.tools.MGSVNetHandler;
import com.zendarel.video.mgsv_palyer_sdk.tools.MGSVPlayerNetworkUtil;
import com.zendarel.video.mgsv_palyer_sdk.tools.MGSVSharedPreferUtil;
import com.zendarel.video.mgsv_palyer_sdk.tools.MGSVViewDisplayUtil;
import com.zendarel.video.mgsv_palyer_sdk.widgets.MGSVPlayingWidget;
import com.zendarel.video.mgsv_palyer_sdk.widgets.base.MGSVBaseLinearLayout;
import com.zendarel.video.mgsv_palyer_sdk.widgets.bean.MGSVVideoRateBean;
import com.zendarel.video.mgsv_palyer_sdk.widgets.network.MGSVConfig;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MGSVDisplayComponentBigPlayImgs extends MGSVBaseLinearLayout implements IMGSVUserAndSDKCallback {
    /**
     * Log tag shared by every MGLog call here; the logo lines in setPortrait log under a separate
     * tag through MGSVLogUtil.
     */
    private static String TAG = "Banner12";

    /**
     * Root of the card. showView stores the MGSVGetBannerVideoInfoBean as its tag, and
     * getBannerVideoInfo, onClick and the player callbacks read that tag back, so it must be set
     * before any of them run.
     */
    public FrameLayout bannerRoot;
    /**
     * Holds the player. setPortrait detaches it from its FrameLayout parent for landscape and
     * reattaches it for portrait, so its layout params are rewritten on every move.
     */
    public RelativeLayout playingWidgetContainer;
    public MGSVPlayingWidget playingWidget;
    public ImageView bannerCoverImage;
    private ImageView bgBigplayimgs;
    private TextView titleBigplayimgs;
    public ImageView bannerPlayBtn;
    public TextView bannerDescriptionText;
    /**
     * Mute toggle. Besides its visibility, setPortrait sets its tag to true or false, and a false
     * tag stops onClickEventToUser from animating it while in landscape.
     */
    public ImageView bannerVolumeSwitch;
    /**
     * Shown after a paid video ends, or passes its preview limit, for a non-member; it holds the
     * retry, jump and back buttons.
     */
    private RelativeLayout finishTipView;
    /**
     * Back button inside the finish tip view; it starts hidden and is shown by setPortrait only in
     * landscape.
     */
    private ImageView sixBackBtn;

    /**
     * Shown by getVideoUrlFailLiveClick when no play URL could be obtained; getBannerVideoInfo
     * hides it again before each attempt.
     */
    private RelativeLayout mUrlRequestErrorLayout;
    private ImageView mUrlRequestErrorBack;
    private TextView mUrlRequestErrorTip;

    private Context mContext;

    /**
     * The view whose tag holds the bean now playing, set by startPlay. It stays null until the
     * first play, and while it is null the replay in completion, the logo setup in info and the
     * rotation handling in setPortrait skip their work.
     */
    private View curPlayingItemView;
    private static int WIDGET_PAUSE = 2;
    private static int WIDGET_RESUME = 1;
    /**
     * setPortrait acts only when this equals WIDGET_RESUME (1). The constructor sets the starting
     * value, so a card built with 0 or 2 ignores rotation until resumePlayBanner runs.
     */
    private int mCurrentWidgetState = 0;


    //是否静音
    private boolean isVolumeMute = true;


    /**
     * Style key compared with MGSVDisplayKey constants. Style 05 shows the background image and
     * title and uses its own sizing and full-screen routing, while style 12 starts playing when
     * setVisibleHint reports visible. With the first constructor it stays null, which behaves like
     * any style other than 05 and 12.
     */
    private String compStyle;
    /**
     * Counts automatic replays already done. It is only ever incremented, so the count spans the
     * whole life of the card.
     */
    private int replayedNum = 0;
    /**
     * Replay setting parsed from getCompReplay. A value of 0 replays after every completion, n > 0
     * gives n plays in all, and any negative value stops after one play, including the -1 that
     * comes from a missing or non-numeric setting.
     */
    private int replayNum = -1;
    private MGSVGroupItemComponentBean groupItemComponentBean;

    /**
     * Reused builder for program-click info; onClick fills it before each retry or jump click
     * event is logged through MGSVSqm.
     */
    private MGSVSQMInfoConnection mSqmInfoConnection;
    /**
     * Page and content IDs copied from the data bean in showView; the click events and the app
     * launch in onClick use them.
     */
    private String pageID;
    private String contentID;
    private TextView copyrightJumpButton;
    private boolean isVisible;

    /**
     * Pixel sizes read in field initializers, which run after super(context) and before the
     * constructor body, so resources are available. For style 05, videoMarginBottom is recomputed
     * once the container has been measured.
     */
    private int videoMarginBottom = getResources().getDimensionPixelSize(R.dimen.mgsv_80dp);
    private int videoMarginLeft = getResources().getDimensionPixelSize(R.dimen.mgsv_20dp);


    /**
     * Sets the host callback. Every use checks it for null, so a card without one still plays but
     * reports nothing.
     */
    public void setBannerInterface(BannerInterface bannerInterface) {
        this.bannerInterface = bannerInterface;
    }

    private BannerInterface bannerInterface;

    /**
     * Passing Integer.MAX_VALUE for both width and height makes initWidgets size the player from
     * the container's measured width after layout; any other pair is applied as fixed pixels.
     */
    public MGSVDisplayComponentBigPlayImgs(Context context, MGSVGroupItemComponentBean groupItemComponentBean, int width, int height, int currentWidgetState) {
        super(context);
        this.mCurrentWidgetState = currentWidgetState;
        initWidgets(context, groupItemComponentBean, width, height);
    }

    /**
     * compStyle is assigned before initWidgets because initWidgets, and the runnable it posts,
     * branch on it for visibility and sizing.
     */
    public MGSVDisplayComponentBigPlayImgs(Context context, MGSVGroupItemComponentBean groupItemComponentBean, int width, int height, int currentWidgetState, String compStyle) {
        super(context);
        this.mCurrentWidgetState = currentWidgetState;
        this.compStyle = compStyle;
        initWidgets(context, groupItemComponentBean, width, height);
    }

    /**
     * Created once in initWidgets. It delivers the URL-failure messages from requestQualityUrl and
     * runs the delayed logo setup in setPortrait. The Handler's no-argument constructor binds it
     * to the looper of the thread that builds this view.
     */
    private MyHandler handler;
    private static final int HANDLER_GET_URL_FAIL_LIVE_CLICK = 10;

    @Override
    protected int getResLayoutId() {
        return R.layout.mgsv_layout_big_play_imgs;
    }

    /**
     * Inflates the layout into this view, wires every child view, sizes the player area and
     * initialises the player widget. The order matters, because setVolumeMuteAndImage near the end
     * touches the volume switch and the player found earlier.
     */
    private void initWidgets(Context context, MGSVGroupItemComponentBean groupItemComponentBean, int width, int height) {
        View.inflate(context, getResLayoutId(), this);
        mContext = context;
        if (handler == null) {
            handler = new MyHandler(this);
        }
        this.groupItemComponentBean = groupItemComponentBean;
        // strParseInt returns -1 for a null or non-numeric value, which completion treats as no
        // replay.
        replayNum = strParseInt(this.groupItemComponentBean.getCompReplay());
        mSqmInfoConnection = new MGSVSQMInfoConnection();
        bannerRoot = this.findViewById(R.id.ll_banner_root);
        playingWidgetContainer = this.findViewById(R.id.play_banner_twelve_widget_container);

        bgBigplayimgs = this.findViewById(R.id.bg_bigplayimgs);
        bgBigplayimgs.setOnClickListener(this);
        titleBigplayimgs = this.findViewById(R.id.title_bigplayimgs);
        // The background's height is 16/15 of the screen width, computed with integer division.
        // For example, a 1080 px wide screen gives 1080 * 16 / 15 = 1152 px.
        bgBigplayimgs.getLayoutParams().height = MGSVViewDisplayUtil.getScreenWidth(mContext) * 16 / 15;
        // Loads getBackgroundImg if present and otherwise getBackgroundImgH; with neither, no
        // background image is loaded.
        if (!TextUtils.isEmpty(groupItemComponentBean.getBackgroundImg())) {
            MGSVGlideTools.setImageWithGlide(mContext,
                    groupItemComponentBean.getBackgroundImg(), MGSVViewDisplayUtil.getScreenWidth(mContext),
                    MGSVViewDisplayUtil.getScreenWidth(mContext) * 16 / 15, bgBigplayimgs, true);
        } else {
            if (!TextUtils.isEmpty(groupItemComponentBean.getBackgroundImgH())) {
                MGSVGlideTools.setImageWithGlide(mContext,
                        groupItemComponentBean.getBackgroundImgH(), MGSVViewDisplayUtil.getScreenWidth(mContext),
                        MGSVViewDisplayUtil.getScreenWidth(mContext) * 16 / 15, bgBigplayimgs, true);
            }
        }

        // The MAX_VALUE pair asks for sizing from layout. The work is posted so that it runs after
        // the pending layout pass, when the measured width is known.
        if (width == Integer.MAX_VALUE && height == Integer.MAX_VALUE) {
            playingWidgetContainer.post(new Runnable() {
                @Override
                public void run() {
                    if (MGSVDisplayKey.STYLE_BIG_PLAY_IMG_05.equals(compStyle)) {
                        // Style 05 insets the player by videoMarginLeft on each side and keeps a
                        // 16:9 ratio. For example, a measured width of 1080 px with a 60 px margin
                        // gives a width of 960 and a height of 960 * 9 / 16 = 540.
                        playingWidgetContainer.getLayoutParams().width = playingWidgetContainer.getMeasuredWidth() - videoMarginLeft * 2;
                        playingWidgetContainer.getLayoutParams().height = playingWidgetContainer.getLayoutParams().width * 9 / 16;
                        // The space left under the 16:15 background is split in three, and one
                        // third becomes the player's bottom margin. Continuing the example, (1152
                        // - 540) / 3 = 204, and the title's bottom margin is 204 / 3 = 68.
                        videoMarginBottom = (MGSVViewDisplayUtil.getScreenWidth(mContext) * 16 / 15 - playingWidgetContainer.getLayoutParams().height) / 3;

                        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) playingWidgetContainer.getLayoutParams();
                        params.bottomMargin = videoMarginBottom;
                        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) titleBigplayimgs.getLayoutParams();
                        layoutParams.bottomMargin = videoMarginBottom / 3;
                        bannerRoot.setPadding(0, 0, 0, MGSVViewDisplayUtil.dp2px(mAppContext, 8));

                        // width and height record the final portrait size; setPortrait restores
                        // the container to these values when leaving landscape.
                        MGSVDisplayComponentBigPlayImgs.this.width = playingWidgetContainer.getLayoutParams().width;
                        MGSVDisplayComponentBigPlayImgs.this.height = playingWidgetContainer.getLayoutParams().height;
                    } else {
                        // Other styles take the full width at 16:9. For example, a measured width
                        // of 1080 gives a height of 607 after integer division.
                        playingWidgetContainer.getLayoutParams().width = FrameLayout.LayoutParams.MATCH_PARENT;
                        playingWidgetContainer.getLayoutParams().height = playingWidgetContainer.getMeasuredWidth() * 9 / 16;
                        MGSVDisplayComponentBigPlayImgs.this.width = playingWidgetContainer.getMeasuredWidth();
                        MGSVDisplayComponentBigPlayImgs.this.height = playingWidgetContainer.getLayoutParams().height;
                    }
                }
            });
        } else {
            // Fixed sizes are applied directly and saved for setPortrait in the same way.
            playingWidgetContainer.getLayoutParams().width = width;
            playingWidgetContainer.getLayoutParams().height = height;
            this.width = width;
            this.height = height;
        }
        String title = groupItemComponentBean.getExtra_title();
        if (!TextUtils.isEmpty(title)) {
            titleBigplayimgs.setText(title);
        }

        // The background and title are shown only for style 05. Other styles set them to GONE, so
        // they take no space.
        if (MGSVDisplayKey.STYLE_BIG_PLAY_IMG_05.equals(compStyle)) {
            bgBigplayimgs.setVisibility(VISIBLE);
            titleBigplayimgs.setVisibility(VISIBLE);
        } else {
            bgBigplayimgs.setVisibility(GONE);
            titleBigplayimgs.setVisibility(GONE);
        }
        playingWidget =  this.findViewById(R.id.play_banner_twelve_widget);
        bannerCoverImage =  this.findViewById(R.id.play_banner_twelve_cover_image);
        bannerPlayBtn =  this.findViewById(R.id.play_banner_twelve_btn);
        bannerDescriptionText =  this.findViewById(R.id.play_banner_twelve_description_text);
        bannerDescriptionText.setClickable(false);
        bannerVolumeSwitch = this.findViewById(R.id.play_banner_twelve_volume_switch);
        // The mute toggle, the finish tip and its back button start hidden. startPlay, prepared
        // and setPortrait reveal them when playback and orientation call for it.
        bannerVolumeSwitch.setVisibility(GONE);
        finishTipView = this.findViewById(R.id.finish_tip_view_banner_twelve);
        finishTipView.setVisibility(GONE);
        finishTipView.findViewById(R.id.video_retry_button_banner_twelve).setOnClickListener(this);
        finishTipView.findViewById(R.id.jump_button_banner_twelve).setOnClickListener(this);
        sixBackBtn = finishTipView.findViewById(R.id.six_back_btn_banner_twelve);
        sixBackBtn.setOnClickListener(this);
        sixBackBtn.setVisibility(GONE);

        mUrlRequestErrorLayout = findViewById(R.id.url_request_error_layout_banner_twelve);
        // The URL error layout starts hidden; getVideoUrlFailLiveClick shows it.
        setViewVisibility(mUrlRequestErrorLayout, false);
        mUrlRequestErrorBack = findViewById(R.id.url_request_error_back_key_banner_twelve);
        mUrlRequestErrorBack.setOnClickListener(this);
        mUrlRequestErrorTip = findViewById(R.id.url_request_error_tip_banner_twelve);

        copyrightJumpButton = findViewById(R.id.copyright_jump_button_banner_twelve);
        copyrightJumpButton.setOnClickListener(this);

        // The context is cast to Activity, so this view must be built with an Activity context.
        // imgsvPlayerListener is declared further down, but field initializers have already run at
        // this point, so it is non-null here. Passing this routes the player's user events to
        // onClickEventToUser.
        playingWidget.initVideoView((Activity) mContext, MGSVBaseIxveVik.VideoType.NORMAL, MGSVConfig.getConfigKey(mContext), MGSVConfig.getVersion(mContext), imgsvPlayerListener, this, true);
        playingWidget.setFeedVideo(true);
        playingWidget.setNeedStartOnWindowFocusChanged(false);
        if (playingWidget.getControllerView() != null) {
            playingWidget.getControllerView().setSmallVideo(true, true);
        }
        // Playback starts muted; prepared decides later whether to unmute.
        setVolumeMuteAndImage(true);
        // Only one alert flag is set, chosen by the network at construction time. On Wi-Fi, an
        // isWifiPlay of "0" asks for an alert and any other value does not. Off Wi-Fi, only an
        // is4GPlay of "1" skips the alert, so a missing value asks for one.
        if (MGSVPlayerNetworkUtil.isWifi(mAppContext)) {
            if ("0".equals(groupItemComponentBean.getIsWifiPlay())) {
                playingWidget.setIsNeedShowAlertInWifi(true);
            } else {
                playingWidget.setIsNeedShowAlertInWifi(false);
            }
        } else {
            if ("1".equals(groupItemComponentBean.getIs4GPlay())) {
                playingWidget.setIsNeedShowAlertIn4G(false);
            } else {
                playingWidget.setIsNeedShowAlertIn4G(true);
            }
        }
        // false is the same value that startPlay and setPortrait pass in portrait.
        playingWidget.resetControllerView(false);
    }

    /**
     * Only the first entry is shown, and it must be an MGSVDisplayCompDataBean or the cast throws.
     * A null model, null data or an empty list leaves the card untouched.
     */
    public void setData(MGSVDisplayCompBean model) {
        if (model == null || model.getData() == null || model.getData().size() <= 0) {
            return;
        }
        //取第一条数据展示
        MGSVGetBannerVideoInfoBean mgsvGetBannerVideoInfoBean = new MGSVGetBannerVideoInfoBean();
        mgsvGetBannerVideoInfoBean.setMgsvDisplayCompDataBean((MGSVDisplayCompDataBean) model.getData().get(0));
        showView(mgsvGetBannerVideoInfoBean);
    }

    /*
     * 展示封面与标题，需要时自动请求播放
     */
    private void showView(MGSVGetBannerVideoInfoBean bean) {
        // The cover is requested at the screen width by 9/16 of that width, e.g. 1080 by 607 px.
        int widthSize = MGSVViewDisplayUtil.getScreenWidth(mContext);
        int heightSize = MGSVViewDisplayUtil.getScreenWidth(mContext) * 9 / 16;
        MGSVGlideTools.setImageWithGlide(mContext, bean.getMgsvDisplayCompDataBean().getPics().getImage(false, false), widthSize, heightSize, bannerCoverImage, false);
        playingWidget.setVideoTitle(bean.getMgsvDisplayCompDataBean().getName());
        playingWidget.setVideoSize("" + bean.getMgsvDisplayCompDataBean().getMediaSize());
        // tipCode must be set before setVideoVip and setVideoTicket, because isVideoVIP and
        // isVideoTICKET read it.
        tipCode = bean.getMgsvDisplayCompDataBean().getTip_code();
        playingWidget.setVideoVip(isVideoVIP());
        playingWidget.setVideoTicket(isVideoTICKET());
        pageID = bean.getMgsvDisplayCompDataBean().getPageID();
        contentID = bean.getMgsvDisplayCompDataBean().getContentID();

        bannerPlayBtn.setVisibility(VISIBLE);
        // Later reads of this tag depend on this exact wrapper object. getBannerVideoInfo caches
        // the fetched URL on it, so later plays of the same card skip the request.
        bannerRoot.setTag(bean);
        // A tap on the cover follows the same path as auto-play: fetch the URL if needed, then
        // play.
        bannerCoverImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                getBannerVideoInfo(bannerRoot);
            }
        });
        if (MGSVDisplayKey.STYLE_BIG_PLAY_IMG_05.equals(compStyle)) {
            bannerDescriptionText.setText("");
        } else {
            bannerDescriptionText.setText(bean.getMgsvDisplayCompDataBean().getName());
        }

        // Before playback, an fcomptitle of "1" hides the description. During playback the
        // acomptitle setting decides instead, both in startPlay and on the show-controls event.
        if (!TextUtils.isEmpty(groupItemComponentBean.getFcomptitle()) && ("1".equals(groupItemComponentBean.getFcomptitle()))) {
            hideWithAni(bannerDescriptionText, ANIMATION_TOP);
        } else {
            showWithAni(bannerDescriptionText, ANIMATION_TOP);
        }
        //切换静音
        bannerVolumeSwitch.setOnClickListener(new OnClickListener() {
            // Each tap flips the mute state; setVolumeMuteAndImage updates the icon, the
            // controller and isVolumeMute together.
            @Override
            public void onClick(View v) {
                if (isVolumeMute) {
                    setVolumeMuteAndImage(false);
                } else {
                    setVolumeMuteAndImage(true);
                }
            }
        });
        //如果状态为自动播放时，才去获取播放地址
        if (groupItemComponentBean != null && !TextUtils.isEmpty(groupItemComponentBean.getAutoPlay())) {
            // Auto-play starts after one second when the setting is "1" or absent; any other value
            // waits for a tap on the cover.
            if ("1".equals(groupItemComponentBean.getAutoPlay())) {
                bannerRoot.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getBannerVideoInfo(bannerRoot);
                    }
                }, 1000);
            }
        } else {
            bannerRoot.postDelayed(new Runnable() {
                @Override
                public void run() {
                    getBannerVideoInfo(bannerRoot);
                }
            }, 1000);
        }
    }

    /**
     * Only style 12 reacts, and only when becoming visible, by fetching and playing. Becoming
     * hidden just stores the flag and leaves playback as it is.
     */
    public void setVisibleHint(boolean isVisible) {
        this.isVisible = isVisible;
        if (MGSVDisplayKey.STYLE_BIG_PLAY_IMG_12.equals(this.compStyle) && isVisible) {
            getBannerVideoInfo(bannerRoot);
        }
    }

    /**
     * Keeps the icon, the controller mute and isVolumeMute in step. The null checks let it run
     * whether or not the views exist yet, and a missing controller view still updates the icon and
     * the flag.
     */
    private void setVolumeMuteAndImage(boolean isVolumeMuteIN) {
        if (isVolumeMuteIN) { //声音静音是关闭
            if(bannerVolumeSwitch!=null){
                bannerVolumeSwitch.setImageResource(R.drawable.close_ad_volume);
            }
            if (playingWidget != null) {
                if (playingWidget.getControllerView() != null) {
                    playingWidget.getControllerView().setVolumeMute(true);
                }
            }
            isVolumeMute = true;
        } else {
            if(bannerVolumeSwitch!=null){
                bannerVolumeSwitch.setImageResource(R.drawable.add_ad_volume);
            }
            if (playingWidget != null) {
                if (playingWidget.getControllerView() != null) {
                    playingWidget.getControllerView().setVolumeMute(false);
                }
            }
            isVolumeMute = false;
        }
    }

    /**
     * Stops playback and then reapplies the current mute state. This is the same as calling
     * setVolumeMuteAndImage with isVolumeMute, so the icon and controller match the flag after the
     * stop.
     */
    public void releasePlayer() {
        if (playingWidget != null) {
            playingWidget.stopPlayback();
        }
        if(isVolumeMute){
            setVolumeMuteAndImage(true);
        }else{
            setVolumeMuteAndImage(false);
        }
        MGLog.i(TAG, "releasePlayer: isVolumeMute "+isVolumeMute);
    }

    /**
     * Switching to WIDGET_PAUSE also makes setPortrait ignore rotations until resumePlayBanner
     * runs.
     */
    public void pausePlayBanner() {
        mCurrentWidgetState = WIDGET_PAUSE;
        if (playingWidget != null) {
            playingWidget.pause();
        }
        if(isVolumeMute){
            setVolumeMuteAndImage(true);
        }else{
            setVolumeMuteAndImage(false);
        }
        MGLog.i(TAG, "pausePlayBanner: isVolumeMute "+isVolumeMute);
    }

    /**
     * WIDGET_RESUME re-enables rotation handling. The controller is put back into small-video mode
     * before start, as prepared also does after loading.
     */
    public void resumePlayBanner() {
        mCurrentWidgetState = WIDGET_RESUME;
        if (playingWidget != null) {
            if (playingWidget.getControllerView() != null) {
                playingWidget.getControllerView().setSmallVideo(true, true);
            }
            playingWidget.start();
        }
        if(isVolumeMute){
            setVolumeMuteAndImage(true);
        }else{
            setVolumeMuteAndImage(false);
        }
        MGLog.i(TAG, "resumePlayBanner: isVolumeMute "+isVolumeMute);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        MGLog.i(TAG, "onAttachedToWindow: isVolumeMute "+isVolumeMute+" this:"+this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        MGLog.i(TAG, "onDetachedFromWindow: isVolumeMute "+isVolumeMute+" this:"+this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The background opens the item's action through MGSVRouterUtils, but only once showView
        // has tagged bannerRoot with a bean that has data.
        if (id == R.id.bg_bigplayimgs) {
            if (bannerRoot != null && bannerRoot.getTag() != null && ((MGSVGetBannerVideoInfoBean) bannerRoot.getTag()).getMgsvDisplayCompDataBean() != null) {
                MGSVRouterUtils.doAction(mBaseContext, ((MGSVGetBannerVideoInfoBean) bannerRoot.getTag()).getMgsvDisplayCompDataBean());
            }
        } else if (id == R.id.video_retry_button_banner_twelve) {    //重试
            MGLog.i(TAG, "onClick: video_retry_button_banner_twelve");
            // The retry event is logged only when contentID is known, but the retry itself always
            // happens. Because the URL is cached on the bean, getBannerVideoInfo replays it
            // without a new request.
            if (mSqmInfoConnection != null && !TextUtils.isEmpty(contentID)) {
                mSqmInfoConnection.setProgramClickInfo(contentID, MGSVProgramClickEvent.MGSVClickType.RETRY.getClickType(), ContextHolder.getContext());
                MGSVSqm.logCustomEvent(MGSVSQMBaseEvents.MGSVPlayerEventType.MGSV_PROGRAM_CLICK.getEventName(), mSqmInfoConnection.getProgramClickInfo(), 0);
            }
            finishTipView.setVisibility(GONE);
            getBannerVideoInfo(bannerRoot);
        } else if (id == R.id.jump_button_banner_twelve) {    //跳转视频
            MGLog.i(TAG, "onClick: jump_button_banner_twelve");
            // The jump event is logged only when both IDs are present, while the app launch below
            // runs either way.
            if (mSqmInfoConnection != null && !TextUtils.isEmpty(contentID) && !TextUtils.isEmpty(pageID)) {
                mSqmInfoConnection.setProgramClickInfo(contentID, MGSVProgramClickEvent.MGSVClickType.OPEN_MIGU_VIDEO.getClickType(), ContextHolder.getContext());
                MGSVSqm.logCustomEvent(MGSVSQMBaseEvents.MGSVPlayerEventType.MGSV_PROGRAM_CLICK.getEventName(), mSqmInfoConnection.getProgramClickInfo(), 0);
            }
            MGSVDownloadSDKServer.getInstance(ContextHolder.getContext()).doStartApp("com.cmcc.valrerex", pageID, contentID);
        } else if (id == R.id.six_back_btn_banner_twelve) {      //播放器返回按钮
            // Both back buttons defer to the host through onBackBtn.
            if (bannerInterface != null) {
                bannerInterface.onBackBtn();
            }
        } else if (id == R.id.url_request_error_back_key_banner_twelve) {
            if (bannerInterface != null) {
                bannerInterface.onBackBtn();
            }
        } else if (id == R.id.copyright_jump_button_banner_twelve) {
            // Same launch as the jump button, without a click event.
            MGSVDownloadSDKServer.getInstance(ContextHolder.getContext()).doStartApp("com.cmcc.valrerex", pageID, contentID);
        }
    }

    /**
     * Tip code of the current item, set in showView; isVideoVIP and isVideoTICKET derive from it.
     */
    private String tipCode;

    /**
     * A paid video is one whose tip code is "VIP" or "USE_TICKET", so a ticket video counts as
     * paid too. For example, "USE_TICKET" makes both this and isVideoTICKET true, and a null or
     * empty code makes both false.
     */
    private boolean isVideoVIP() {
        if (!TextUtils.isEmpty(tipCode)) {
            return "VIP".equals(tipCode) || "USE_TICKET".equals(tipCode);
        }
        return false;
    }

    private boolean isVideoTICKET() {
        if (!TextUtils.isEmpty(tipCode)) {
            return "USE_TICKET".equals(tipCode);
        }
        return false;
    }

    /**
     * Whether the user is a member, read from shared preferences on every call. It is combined
     * with isVideoVIP for gating: for example, a member on a paid video gets the normal play
     * button after completion.
     */
    private boolean isVip() {
        return MGSVSharedPreferUtil.isVip(ContextHolder.getContext());
    }


    /**
     * 获取视频地址
     *
     * @param itemView item视图
     */
    private void getBannerVideoInfo(final View itemView) {
        // Plays at once when the bean already has a URL. Otherwise it requests video info for the
        // item's pID at the rate type from RateTypeUtil, caches the parsed bean and URL on the tag
        // bean, and then plays. Both network callbacks post to playingWidget, so all view work
        // runs on the UI thread. Any exception, such as a tag that is not this bean type, is
        // caught and only logged.
        try {
            final MGSVGetBannerVideoInfoBean bannerBean = ((MGSVGetBannerVideoInfoBean) itemView.getTag());
            //隐藏错误界面
            setViewVisibility(mUrlRequestErrorLayout, false);
            if (bannerBean != null) {
                if (bannerBean.getUrl() != null) {
                    MGLog.i(TAG, "playFeedDataItem: bannerBean.getUrl() "+bannerBean.getUrl());
                    startPlay(itemView, bannerBean);
                } else {
                    MGSVServer.getMGSVServer(mAppContext).getVideoInfo(bannerBean.getMgsvDisplayCompDataBean().getpID(), false, false, false, RateTypeUtil.getRateType(mAppContext), new MGSVNetHandler() {
                        @Override
                        public void onFail(String result) {
                            playingWidget.post(new Runnable() {
                                @Override
                                public void run() {
                                    MGSVViewDisplayUtil.ToastTips(mAppContext, "获取播放地址失败", false);
                                }
                            });
                        }

                        @Override
                        public void onSuccess(String result) {
                            final MGSVPlayUrlBean mMGSVPlayUrlBean = MGSVParseTools.parseMGSVPlayUrlBean(MGSVTools.getChannelId(mAppContext), result);
                            playingWidget.post(new Runnable() {
                                @Override
                                public void run() {
                                    // The play-url bean is stored before startPlay, which reads it
                                    // for the VR check, the ad info and the quality list.
                                    if (mMGSVPlayUrlBean != null && !TextUtils.isEmpty(mMGSVPlayUrlBean.getUrlInfo_url())) {
                                        playingWidget.setVideoCopyRight("");
                                        bannerBean.setMgsvPlayUrlBean(mMGSVPlayUrlBean);
                                        bannerBean.setUrl(mMGSVPlayUrlBean.getUrlInfo_url());
                                        startPlay(itemView, bannerBean);
                                    } else if (mMGSVPlayUrlBean != null) {
                                        // A parsed bean means a 200 answer, which carries no
                                        // message, so the default tip shows.
                                        getVideoUrlFailLiveClick(null);
                                    }
                                }
                            });
                        }
                    });
                }
            }
        } catch (Exception e) {
            MGLog.d(TAG, "e:" + e);
        }
    }


    /**
     * curMGSVPlayUrlBean is the bean now playing; startPlay sets it and getVideoUrlFailLiveClick
     * clears it. tmpMGSVPlayUrlBean holds the result of a quality switch and replaces it only when
     * info reports code 10301.
     */
    private MGSVPlayUrlBean curMGSVPlayUrlBean, tmpMGSVPlayUrlBean;
    /**
     * The same split for the selected rate: the temp field holds the rate the user picked, and
     * code 10301 promotes it to the current rate.
     */
    private MGSVVideoRateBean curMGSVPlayUrlMediaFilesBean, tempMGSVPlayUrlMediaFilesBean;

    /**
     * 开始播放视频
     *
     * @param itemView  item视图
     * @param bannerBean 视频对象
     */
    private void startPlay(View itemView, MGSVGetBannerVideoInfoBean bannerBean) {
        // Configures the player for the bean and starts loading its URL. The mute toggle and the
        // description appear only in portrait; in landscape, the description's tag is set to false
        // so the control events skip it. Mute is forced on here, and prepared later applies the
        // item's own mute setting.
        this.curPlayingItemView = itemView;
        playingWidget.setVisibility(VISIBLE);
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            bannerVolumeSwitch.setVisibility(VISIBLE);
        }
        bannerPlayBtn.setVisibility(GONE);
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {

            if (!TextUtils.isEmpty(groupItemComponentBean.getAcomptitle()) && ("1".equals(groupItemComponentBean.getAcomptitle()))) {
                hideWithAni(bannerDescriptionText, ANIMATION_TOP);
            } else {
                showWithAni(bannerDescriptionText, ANIMATION_TOP);
            }
        } else {
            bannerDescriptionText.setTag(false);
            bannerDescriptionText.setVisibility(View.GONE);
        }

        // The VR player is chosen only when the play bean's player type is exactly "VR"; a missing
        // bean or type gives the normal player.
        if ((bannerBean != null) && (bannerBean.getMgsvPlayUrlBean() != null) && (TextUtils.equals (bannerBean.getMgsvPlayUrlBean().getContent_playerType(),"VR"))) {
            this.playingWidget.switchPlayer(MGSVBaseIxveVik.VideoType.VR);
        } else {
            this.playingWidget.switchPlayer(MGSVBaseIxveVik.VideoType.NORMAL);
        }

        // setAdStartVolume gets true for a mute value of "1" or a missing one, and false for any
        // other value.
        if (groupItemComponentBean != null && !TextUtils.isEmpty(groupItemComponentBean.getMute())) {
            this.playingWidget.setAdStartVolume("1".equals(groupItemComponentBean.getMute()));
        } else {
            this.playingWidget.setAdStartVolume(true);
        }


        // This is null when the bean has a URL but no play-url bean; in that case the ad info and
        // the quality list are not touched.
        curMGSVPlayUrlBean = bannerBean.getMgsvPlayUrlBean();
        if ((curMGSVPlayUrlBean != null)) {
            this.playingWidget.setVideoAdInfo(curMGSVPlayUrlBean.getContent_contId(), curMGSVPlayUrlBean.getContent_contentLevel(), curMGSVPlayUrlBean.getContent_duration(), "SHORT_VIDEO", MGSVRouterUtils.newOnAdClickListener(mContext));
        }

        MGLog.i(TAG, "startPlay: url "+bannerBean.getUrl());
        if (curMGSVPlayUrlBean != null) {
            List<MGSVVideoRateBean> rateBeanList = new ArrayList<>();
            List<MGSVPlayUrlMediaFilesBean> mediaFilesBeanList = curMGSVPlayUrlBean.getMediaFiles();
            // Each media file becomes one rate entry, flagged current when its rate type equals
            // the URL's rate type. For example, files with types 2, 3 and 4 and a URL of type 3
            // flag only the second entry.
            for (int i = 0; i < mediaFilesBeanList.size(); i++) {
                MGSVVideoRateBean rateBean = new MGSVVideoRateBean();
                if (curMGSVPlayUrlBean.getUrlInfo_rateType() == mediaFilesBeanList.get(i).getRateType()) {
                    rateBean.setVideoCurrentRate(true);
                } else {
                    rateBean.setVideoCurrentRate(false);
                }
                rateBean.setCodeRate(mediaFilesBeanList.get(i).getCodeRate());
                rateBean.setMediaType(mediaFilesBeanList.get(i).getMediaType());
                rateBean.setNeedAuth(mediaFilesBeanList.get(i).isNeedAuth());
                rateBean.setRateDesc(mediaFilesBeanList.get(i).getRateDesc());
                rateBean.setRateType(mediaFilesBeanList.get(i).getRateType());
                rateBean.setUsageCode(mediaFilesBeanList.get(i).getUsageCode());
                rateBeanList.add(rateBean);
            }

            MGLog.d(TAG, "rateBeanList+" + rateBeanList);
            playingWidget.initRateData(rateBeanList);
        }
        this.playingWidget.setVideoPath(bannerBean.getUrl());


        if (MGSVDisplayKey.STYLE_BIG_PLAY_IMG_05.equals(compStyle)) {
            bannerDescriptionText.setText("");
        } else {
            bannerDescriptionText.setText(bannerBean.getMgsvDisplayCompDataBean().getName());
        }
        // The cover is hidden here; completion and error show it again.
        bannerCoverImage.setVisibility(GONE);

        setVolumeMuteAndImage(true);
        MGLog.i(TAG, "startPlay: isVolumeMute "+isVolumeMute);
        // Gets true in landscape and false in portrait, the same rule that setPortrait uses.
        this.playingWidget.resetControllerView(orientation != Configuration.ORIENTATION_PORTRAIT);
    }


    /**
     * Keys for showWithAni and hideWithAni: 1 picks the top animations, used for the description,
     * and 2 picks the right-hand ones, used for the mute toggle.
     */
    private int ANIMATION_TOP = 1;
    private int ANIMATION_RIGHT = 2;

    /**
     * Each animation is loaded on first use and reused for every later show or hide.
     */
    private Animation mAnimationTopIn;
    private Animation mAnimationTopOut;
    private Animation mAnimationRightIn;
    private Animation mAnimationRightOut;

    /**
     * 播放器回调
     */
    private IMGSVPlayerListener imgsvPlayerListener = new IMGSVPlayerListener() {

        // Player callbacks, each of which reports the player state to the host through
        // onGetVideoPlayState, except a completion with a non-zero code. On prepared, the mute
        // toggle appears in portrait and the item's mute setting is applied: only an explicit
        // value other than "1", such as "0", unmutes, while "1" or a missing value stays muted.
        // With no controller view, mute is left as it is.
        @Override
        public void prepared(com.zendarel.video.mgsv_palyer_sdk.widgets.MGSVPlayingWidget mgsvPlayingWidget) {
            if(orientation == Configuration.ORIENTATION_PORTRAIT){
                bannerVolumeSwitch.setVisibility(View.VISIBLE);
            }
            if (playingWidget != null) {
                if (playingWidget.getControllerView() != null) {
                    playingWidget.getControllerView().setSmallVideo(true, true);
                    if (groupItemComponentBean != null && !TextUtils.isEmpty(groupItemComponentBean.getMute()) && !"1".equals(groupItemComponentBean.getMute())) {
                        setVolumeMuteAndImage(false);
                    } else {
                        setVolumeMuteAndImage(true);
                    }
                }
            }

            if (bannerInterface != null) {
                bannerInterface.onPreparedPlay(mgsvPlayingWidget);
            }

            if(bannerInterface != null && mgsvPlayingWidget != null){
                bannerInterface.onGetVideoPlayState(mgsvPlayingWidget.getPlayerState());
            }
        }

        @Override
        public void completion(com.zendarel.video.mgsv_palyer_sdk.widgets.MGSVPlayingWidget mgsvPlayingWidget, int errorCode) {
            // Only a completion with code 0 is handled; any other code leaves the views untouched
            // and reports nothing.
            if (errorCode == 0) {
                playingWidget.stopPlayback();
                // After playback the pre-play rule applies again, so fcomptitle decides whether
                // the description shows.
                if (!TextUtils.isEmpty(groupItemComponentBean.getFcomptitle()) && ("1".equals(groupItemComponentBean.getFcomptitle()))) {
                    hideWithAni(bannerDescriptionText, ANIMATION_TOP);
                } else {
                    showWithAni(bannerDescriptionText, ANIMATION_TOP);
                }
                bannerVolumeSwitch.setVisibility(View.GONE);

                MGLog.i(TAG, "completion: ");

                // The first block picks the end screen: a non-member on a paid video sees the
                // finish tip, and everyone else sees the play button and cover. For members and
                // free videos, the replay block below may then hide these again and restart
                // playback.
                if (groupItemComponentBean != null) {
                    if (!isVip() && isVideoVIP()) {
                        bannerPlayBtn.setVisibility(GONE);
                        bannerCoverImage.setVisibility(GONE);
                        finishTipView.setVisibility(VISIBLE);
                    } else {
                        bannerPlayBtn.setVisibility(VISIBLE);
                        bannerCoverImage.setVisibility(VISIBLE);
                        finishTipView.setVisibility(GONE);
                    }
                    if (isVip() || !isVideoVIP()) {
                        // A replay value of 0 loops forever. For n > 0, a replay runs while
                        // replayedNum < n - 1, so n = 3 replays at completions 1 and 2 and stops
                        // at completion 3, three plays in all. A negative value just shows the
                        // play button. Each replay goes through getBannerVideoInfo, which reuses
                        // the cached URL.
                        if (replayNum == 0) {
                            if (curPlayingItemView != null) {
                                bannerPlayBtn.setVisibility(GONE);
                                bannerCoverImage.setVisibility(GONE);
                                finishTipView.setVisibility(GONE);
                                getBannerVideoInfo(curPlayingItemView);
                            }
                        } else if (replayNum > 0) {
                            if (replayedNum < replayNum - 1) {
                                if (curPlayingItemView != null) {
                                    bannerPlayBtn.setVisibility(GONE);
                                    bannerCoverImage.setVisibility(GONE);
                                    finishTipView.setVisibility(GONE);
                                    getBannerVideoInfo(curPlayingItemView);
                                    replayedNum++;
                                }
                            } else {
                                bannerPlayBtn.setVisibility(VISIBLE);
                                bannerCoverImage.setVisibility(VISIBLE);
                                finishTipView.setVisibility(GONE);
                            }
                        } else {
                            bannerPlayBtn.setVisibility(VISIBLE);
                            bannerCoverImage.setVisibility(VISIBLE);
                            finishTipView.setVisibility(GONE);
                        }
                    }
                } else {
                    bannerPlayBtn.setVisibility(VISIBLE);
                    bannerCoverImage.setVisibility(VISIBLE);
                    finishTipView.setVisibility(GONE);
                }

                if(bannerInterface != null && mgsvPlayingWidget != null){
                    bannerInterface.onGetVideoPlayState(mgsvPlayingWidget.getPlayerState());
                }
            }
        }

        @Override
        public boolean error(com.zendarel.video.mgsv_palyer_sdk.widgets.MGSVPlayingWidget mgsvPlayingWidget, int what, int extra) {
            // Any playback error shows the toast and restores the cover and play button, so a tap
            // on the cover starts the fetch-and-play path again. The return value is false in
            // every case.
            MGSVViewDisplayUtil.ToastTips(mAppContext, "播放出错", false, true);
            bannerPlayBtn.setVisibility(VISIBLE);
            bannerCoverImage.setVisibility(VISIBLE);
            bannerVolumeSwitch.setVisibility(View.GONE);
            MGLog.i(TAG, "error: what "+what+" extra "+extra);

            if(bannerInterface != null && mgsvPlayingWidget != null){
                bannerInterface.onGetVideoPlayState(mgsvPlayingWidget.getPlayerState());
            }

            return false;
        }

        @Override
        public boolean info(com.zendarel.video.mgsv_palyer_sdk.widgets.MGSVPlayingWidget mgsvPlayingWidget, int what, int extra) {
            // Code 3 sets up the logo. When the play bean has needClothHat, configLogo gets the
            // rate type plus 6 in portrait or 7 in landscape, the same pair that setPortrait uses;
            // otherwise the logo is removed.
            if (what == 3 && curPlayingItemView != null) {        //播放中
                MGSVGetBannerVideoInfoBean bannerBean = ((MGSVGetBannerVideoInfoBean) curPlayingItemView.getTag());
                if ((bannerBean != null) && (bannerBean.getMgsvPlayUrlBean() != null)) {
                    if (bannerBean.getMgsvPlayUrlBean().isUrlInfo_needClothHat()) {
                        if(orientation==Configuration.ORIENTATION_PORTRAIT){
                            mgsvPlayingWidget.configLogo(bannerBean.getMgsvPlayUrlBean().getUrlInfo_rateType(), 6);
                        }else{
                            mgsvPlayingWidget.configLogo(bannerBean.getMgsvPlayUrlBean().getUrlInfo_rateType(), 7);
                        }
                    } else {
                        mgsvPlayingWidget.configLogoRemove();
                    }
                }
            } else if (what == 10301) {        //清晰度切换成功
                // Code 10301 promotes the pending quality switch: the temp rate and play beans
                // filled by onClickEventToUser and requestQualityUrl become current, and the
                // controller shows the new rate.
                curMGSVPlayUrlMediaFilesBean = tempMGSVPlayUrlMediaFilesBean;
                curMGSVPlayUrlBean = tmpMGSVPlayUrlBean;
                if (playingWidget != null) {
                    if (playingWidget.getControllerView() != null) {
                        playingWidget.getControllerView().setCurrentRate(curMGSVPlayUrlMediaFilesBean);
                    }
                }
            }

            if(bannerInterface != null && mgsvPlayingWidget != null){
                bannerInterface.onGetVideoPlayState(mgsvPlayingWidget.getPlayerState());
            }

            return false;
        }

        @Override
        public void onAdPrepared(com.zendarel.video.mgsv_palyer_sdk.widgets.MGSVPlayingWidget mgsvPlayingWidget) {
            // The mute toggle is hidden while an ad is prepared; prepared shows it again for the
            // main video in portrait.
            bannerVolumeSwitch.setVisibility(View.GONE);

            if (bannerInterface != null) {
                bannerInterface.onAdPreparedPlay(mgsvPlayingWidget);
            }
            if(bannerInterface != null && mgsvPlayingWidget != null){
                bannerInterface.onGetVideoPlayState(mgsvPlayingWidget.getPlayerState());
            }
        }

        @Override
        public boolean onAdError(com.zendarel.video.mgsv_palyer_sdk.widgets.MGSVPlayingWidget mgsvPlayingWidget, int what, int extra) {
            // Ad errors change no views here; they only report the state.
            if(bannerInterface != null && mgsvPlayingWidget != null){
                bannerInterface.onGetVideoPlayState(mgsvPlayingWidget.getPlayerState());
            }
            return false;
        }
    };


    /**
     * Handles user events from the player, which reach this class because initVideoView was given
     * this as its callback.
     */
    @Override
    public void onClickEventToUser(MGSVViewClickEvents type, Map<String, Object> map) {
        switch (type) {
            case MGSV_BOTTOM_UI_HIDE:                    //隐藏底下的控制UI
                // The control hide and show events act only in player states 3 and 4. A
                // description tag of null or true lets the description animate, while false, set
                // in landscape, keeps it hidden. A false tag on the mute toggle returns early and
                // skips its animation.
                if (playingWidget.getPlayerState() == 3 || playingWidget.getPlayerState() == 4) {
                    if (bannerDescriptionText.getTag() == null || (boolean) bannerDescriptionText.getTag()) {
                        hideWithAni(bannerDescriptionText, ANIMATION_TOP);
                    }
                    if (bannerVolumeSwitch.getTag() != null && !(boolean) bannerVolumeSwitch.getTag()) {
                        return;
                    }
                    hideWithAni(bannerVolumeSwitch, ANIMATION_RIGHT);
                }
                break;
            case MGSV_BOTTOM_UI_SHOW:                    //显示底下的控制UI
                if (playingWidget.getPlayerState() == 3 || playingWidget.getPlayerState() == 4) {
                    if (bannerDescriptionText.getTag() == null || (boolean) bannerDescriptionText.getTag()) {
                        // During playback, an acomptitle of "1" keeps the description hidden and
                        // also blanks the player's own title.
                        if (!TextUtils.isEmpty(groupItemComponentBean.getAcomptitle()) && ("1".equals(groupItemComponentBean.getAcomptitle()))) {
                            hideWithAni(bannerDescriptionText, ANIMATION_TOP);
                            playingWidget.setVideoTitle("");
                        } else {
                            showWithAni(bannerDescriptionText, ANIMATION_TOP);
                        }
                    }
                    if (bannerVolumeSwitch.getTag() != null && !(boolean) bannerVolumeSwitch.getTag()) {
                        return;
                    }
                    showWithAni(bannerVolumeSwitch, ANIMATION_RIGHT);
                }
                break;
            case MGSV_FULLSCREEN:             //横竖屏事件
                // Style 05 opens the item's full-screen action through MGSVRouterUtils; other
                // styles leave full screen to the host.
                if(MGSVDisplayKey.STYLE_BIG_PLAY_IMG_05.equals(compStyle)){
                    if (curPlayingItemView != null && curPlayingItemView.getTag() != null && ((MGSVGetBannerVideoInfoBean) curPlayingItemView.getTag()).getMgsvDisplayCompDataBean() != null) {
                        MGSVRouterUtils.doAction(mBaseContext, ((MGSVGetBannerVideoInfoBean) curPlayingItemView.getTag()).getMgsvDisplayCompDataBean(),true,-2);
                    }
                }else{
                    if (bannerInterface != null) {
                        bannerInterface.onFullScreenEvent();
                    }
                }
                break;
            case MGSV_BACK:
                if (bannerInterface != null) {
                    bannerInterface.onBackBtn();
                }
                // The screen lock is released on every back event, after the host has been told.
                playingWidget.setIsScreenLocked(false);
                break;
            case MSGV_POSITION_CHANGED:  //进度条变化回调
                // The position arrives in the map under the event's name, and the threshold is 6 *
                // 60 * 1000 = 360000. Past it, a non-member on a paid video gets the finish tip,
                // and a ticket video also shows a toast.
                int currentPositon = (int) map.get(type.name());
                if (currentPositon >= 6 * 60 * 1000) {
                    if (isVideoVIP()) { //付费视频
                        if (!isVip()) {
                            ((Activity) mBaseContext).runOnUiThread(new Runnable() {
                                // The tip is shown through runOnUiThread, so mBaseContext must be
                                // an Activity. The event fires on each position change past the
                                // limit, and making an already visible view visible changes
                                // nothing.
                                @Override
                                public void run() {
                                    finishTipView.setVisibility(VISIBLE);
                                    if (isVideoTICKET()) {
                                        MGSVViewDisplayUtil.ToastTips(ContextHolder.getContext(), getResources().getString(R.string.watch_ticket_video_tip), false);
                                    }
                                }
                            });
                        }
                    }
                }
                break;
            case MGSV_CHANGE_VIDEO_BITRATE: //切换清晰度事件回调
                tempMGSVPlayUrlMediaFilesBean = (MGSVVideoRateBean) map.get(type.name());

                if (tempMGSVPlayUrlMediaFilesBean != null) {
                    // The chosen rate is refused when its code rate is at least 200 or the user is
                    // a member, unless a member is already playing a tagged item. For example, a
                    // non-member picking rate 100 sends a request, a non-member picking 200 is
                    // refused with the member tip, and a member with a playing item sends a
                    // request.
                    if ((tempMGSVPlayUrlMediaFilesBean.getCodeRate() >= 200 || isVip()) && !(isVip() && curPlayingItemView != null&&((MGSVGetBannerVideoInfoBean) curPlayingItemView.getTag()) != null)) {
                        playingWidget.updateRateData(null, 2);
                        MGSVViewDisplayUtil.ToastTips(ContextHolder.getContext(), ContextHolder.getContext().getResources().getString(R.string.need_member_tip), false);
                    } else {
                        tempMGSVPlayUrlMediaFilesBean = (MGSVVideoRateBean) map.get(type.name());
                        // The new URL is requested for the playing item at the picked rate type. A
                        // failure passes code 1 to updateRateData, and a reply goes to
                        // requestQualityUrl.
                        MGSVServer.getMGSVServer(ContextHolder.getContext()).getVideoInfo(((MGSVGetBannerVideoInfoBean) curPlayingItemView.getTag()).getMgsvDisplayCompDataBean().getpID(), false, false, false, tempMGSVPlayUrlMediaFilesBean.getRateType(), new MGSVNetHandler() {
                            @Override
                            public void onFail(String result) {
                                playingWidget.updateRateData(null, 1);
                            }

                            @Override
                            public void onSuccess(String result) {
                                requestQualityUrl(result);
                            }
                        });
                    }
                }
        }
    }

    /**
     * Turns a quality-switch reply into a rate entry for the player. For a member with a phone
     * number whose reply is a trial .m3u8 URL, getAuth is asked for a full URL first; any other
     * reply with a URL is used as it is. Each successful path builds the same rate bean, flags it
     * current, passes it to updateRateData with 0 and stores the play bean in tmpMGSVPlayUrlBean,
     * which info promotes on code 10301.
     */
    private void requestQualityUrl(String result) {
        String channelId = MGSVTools.getChannelId(mBaseContext);
        final MGSVPlayUrlBean playUrlBean = MGSVParseTools.parseMGSVPlayUrlBean(channelId, result);
        MGLog.d(TAG, "result=" + result);
        final MGSVVideoRateBean rateBean = new MGSVVideoRateBean();

        if (playUrlBean != null && !TextUtils.isEmpty(playUrlBean.getUrlInfo_url())) {
            // All four conditions must hold for the auth request; for example, a member whose
            // trial URL is not .m3u8 skips it.
            if (isVip() && !TextUtils.isEmpty(MGSVPlayerResource.getPhoneNumber(ContextHolder.getContext())) && playUrlBean.getUrlInfo_urlType().equals("trial") && playUrlBean.getUrlInfo_url().contains(".m3u8")) {
                MGLog.d(TAG, "requestQualityUrl url=" + playUrlBean.getUrlInfo_url());
                MGLog.d(TAG, "requestQualityUrl getUrlInfo_rateType=" + playUrlBean.getUrlInfo_rateType());
                MGSVServer.getMGSVServer(ContextHolder.getContext()).getAuth(MGSVPlayerResource.getPhoneNumber(ContextHolder.getContext()), playUrlBean.getContent_contId(), playUrlBean.getUrlInfo_rateType(), new MGSVNetHandler() {
                    @Override
                    public void onFail(String result) {
                        // If the auth request fails, the trial URL from the reply is kept and
                        // applied exactly as in the path without auth.
                        rateBean.setRateType(playUrlBean.getUrlInfo_rateType());
                        rateBean.setNeedAuth(playUrlBean.isContent_needAuth());
                        rateBean.setMediaType(playUrlBean.getUrlInfo_mediaType());
                        rateBean.setVideoCurrentRate(true);
                        rateBean.setUsageCode(playUrlBean.getUrlInfo_usageCode());
                        rateBean.setRateDesc(playUrlBean.getUrlInfo_rateDesc());
                        rateBean.setCodeRate(playUrlBean.getUrlInfo_codeRate());
                        rateBean.setUrl(playUrlBean.getUrlInfo_url());
                        playingWidget.updateRateData(rateBean, 0);
                        tmpMGSVPlayUrlBean = playUrlBean;
                    }

                    @Override
                    public void onSuccess(String result) {
                        // The auth reply replaces the URL and its needClothHat flag. With no auth
                        // URL, the URL of the stream now playing is reused under the new rate
                        // label, and with no current bean the trial URL stays.
                        MGSVAuthPlayUrlBean mgsvAuthPlayUrlBean = MGSVParseTools.parseAuth(channelId, result);
                        if ((mgsvAuthPlayUrlBean != null) && (!TextUtils.isEmpty(mgsvAuthPlayUrlBean.getPlayUrl()))) {
                            MGLog.e(TAG, "requestQualityUrl mgsvAuthPlayUrlBean.getPlayUrl ()=" + mgsvAuthPlayUrlBean.getPlayUrl());
                            playUrlBean.setUrlInfo_url(mgsvAuthPlayUrlBean.getPlayUrl());
                            playUrlBean.setUrlInfo_needClothHat(mgsvAuthPlayUrlBean.isNeedClothHat());
                        } else if (curMGSVPlayUrlBean != null) {
                            playUrlBean.setUrlInfo_url(curMGSVPlayUrlBean.getUrlInfo_url());
                        }
                        rateBean.setRateType(playUrlBean.getUrlInfo_rateType());
                        rateBean.setNeedAuth(playUrlBean.isContent_needAuth());
                        rateBean.setMediaType(playUrlBean.getUrlInfo_mediaType());
                        rateBean.setVideoCurrentRate(true);
                        rateBean.setUsageCode(playUrlBean.getUrlInfo_usageCode());
                        rateBean.setRateDesc(playUrlBean.getUrlInfo_rateDesc());
                        rateBean.setCodeRate(playUrlBean.getUrlInfo_codeRate());
                        rateBean.setUrl(playUrlBean.getUrlInfo_url());
                        playingWidget.updateRateData(rateBean, 0);
                        tmpMGSVPlayUrlBean = playUrlBean;
                    }
                });
            } else {
                MGLog.e(TAG, "requestQualityUrl");
                rateBean.setRateType(playUrlBean.getUrlInfo_rateType());
                rateBean.setNeedAuth(playUrlBean.isContent_needAuth());
                rateBean.setMediaType(playUrlBean.getUrlInfo_mediaType());
                rateBean.setVideoCurrentRate(true);
                rateBean.setUsageCode(playUrlBean.getUrlInfo_usageCode());
                rateBean.setRateDesc(playUrlBean.getUrlInfo_rateDesc());
                rateBean.setCodeRate(playUrlBean.getUrlInfo_codeRate());
                rateBean.setUrl(playUrlBean.getUrlInfo_url());
                playingWidget.updateRateData(rateBean, 0);
                tmpMGSVPlayUrlBean = playUrlBean;


            }
        } else {
            // With no URL, updateRateData gets code 2 and the failure goes through the handler, so
            // getVideoUrlFailLiveClick runs on the handler's looper, with the server message, if
            // any, as its tip.
            playingWidget.updateRateData(null, 2);
            if (handler != null) {
                Message message = handler.obtainMessage();
                message.what = HANDLER_GET_URL_FAIL_LIVE_CLICK;
                String msg = MGSVParseTools.parseMGSVPlayUrlData(result);
                if (!TextUtils.isEmpty(msg)) {
                    message.obj = msg;
                }
                message.sendToTarget();
            }
        }
    }

    /**
     * 获取视频播放地址的接口状态不为success的处理
     *
     * @param msg 错误提示
     */
    private void getVideoUrlFailLiveClick(Object msg) {
        String tip = getResources().getString(R.string.getting_url_error);
        if (msg != null) {
            tip = msg.toString();
            if (!TextUtils.isEmpty(tip)) {
                if (tip.contains("版权")) {
                    tip = getResources().getString(R.string.copyright_error);
                }
            }
        }
        if (playingWidget != null && playingWidget.getPlayerState() != 0 && playingWidget.getPlayerState() != 7){
            playingWidget.stopPlayback();
        }

        setViewVisibility(mUrlRequestErrorLayout, true);
        if (mUrlRequestErrorTip != null) {
            mUrlRequestErrorTip.setText(tip);
        }
        curMGSVPlayUrlBean = null;
    }

    //接口
    public interface BannerInterface {
        /**
         * Callbacks to the host. onGetBigPlayImgsContentView fires once, when the landscape
         * content view is first created, and onWindowDispatchKeyCodeBack fires for each key event
         * that view forwards; the others mirror player and button events.
         */
        void onFullScreenEvent();

        void onBackBtn();

        void onPreparedPlay(MGSVPlayingWidget mgsvPlayingWidget);

        void onAdPreparedPlay(MGSVPlayingWidget mgsvPlayingWidget);

        void onGetBigPlayImgsContentView(LinearLayout contentView);

        void onGetVideoPlayState(int state);

        void onWindowDispatchKeyCodeBack();
    }

    /**
     * Returns -1 for null, empty or non-numeric input; for example, "3" gives 3 and "abc" gives
     * -1.
     */
    private int strParseInt(String str) {
        try {
            return Integer.parseInt(str);
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }

    /**
     * Portrait size of the player container, set in initWidgets either at once or after layout; it
     * stays 0 until then. setPortrait restores the container to this size.
     */
    private int width;
    private int height;


    /**
     * Starts as portrait and changes only in onConfigurationChanged; startPlay, info and the
     * player listener read it to choose between portrait and landscape behaviour.
     */
    private int orientation = Configuration.ORIENTATION_PORTRAIT;

    /**
     * 配置屏幕旋转
     *
     * @param newConfig 屏幕方向
     */
    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation != orientation) {
            orientation = newConfig.orientation;
            setPortrait(newConfig.orientation == Configuration.ORIENTATION_PORTRAIT);
        }
    }

    /**
     * Full-window holder for the player in landscape, created on the first landscape move and kept
     * for reuse. Until it exists, the portrait branch of setPortrait does nothing.
     */
    private MGSVLinearnLayout contentView;

    /**
     * 屏幕旋转
     *
     * @param portrait true 竖向 false 横向
     */
    private void setPortrait(final boolean portrait) {
        // Posted to playingWidget so that the move runs on the UI thread after the configuration
        // change has been handled. It returns early unless a video has started and the card is in
        // the resume state.
        playingWidget.post(new Runnable() {
            @Override
            public void run() {
                if (MGSVDisplayComponentBigPlayImgs.this.curPlayingItemView == null || mCurrentWidgetState != WIDGET_RESUME) {
                    return;
                }
                if (portrait) {   //竖屏
                    if (contentView != null) {
                        // Portrait: the container is taken out of contentView, given back its
                        // saved size and added to the playing item view, which must be a
                        // FrameLayout. Style 05 also restores bottom-centre gravity and its
                        // computed bottom margin.
                        RelativeLayout playingWidgetContainer = (RelativeLayout) contentView.findViewById(R.id.play_banner_twelve_widget_container);
                        contentView.removeView(playingWidgetContainer);
                        playingWidgetContainer.getLayoutParams().width = width;
                        playingWidgetContainer.getLayoutParams().height = height;
                        ((FrameLayout)curPlayingItemView).addView(playingWidgetContainer);
                        if (MGSVDisplayKey.STYLE_BIG_PLAY_IMG_05.equals(compStyle)) {

                            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) playingWidgetContainer.getLayoutParams();
                            params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
                            params.bottomMargin = videoMarginBottom;
                        }

                        sixBackBtn.setVisibility(GONE);
                        playingWidget.setIsScreenLocked(false);
                        if (bannerDescriptionText != null) {
                            // Tags set to true let onClickEventToUser animate the description and
                            // the mute toggle again.
                            bannerDescriptionText.setTag(true);
                        }
                        if (bannerVolumeSwitch != null) {
                            bannerVolumeSwitch.setTag(true);
                            bannerVolumeSwitch.setVisibility(View.VISIBLE);
                        }
                    }
                } else {   //横屏，播放区域移到全屏的content视图中
                    // Landscape: contentView is created only once. Its forwarded key events go to
                    // the host, and it is added to the Activity window at full size before being
                    // handed to the host.
                    if (contentView == null) {
                        contentView = new MGSVLinearnLayout(mContext);
                        contentView.setLinearLayoutDispatchKeyListener(new MGSVLinearnLayout.LinearLayoutDispatchKeyListener() {
                            @Override
                            public void onDispatchKeyListener(KeyEvent event) {
                                if (bannerInterface != null) {
                                    bannerInterface.onWindowDispatchKeyCodeBack();
                                }
                            }
                        });
                        ((Activity) mBaseContext).getWindow().addContentView(contentView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
                        if (bannerInterface != null) {
                            bannerInterface.onGetBigPlayImgsContentView(contentView);
                        }
                    }
                    ((FrameLayout) playingWidgetContainer.getParent()).removeView(playingWidgetContainer);
                    // The container is first removed from its parent, which must be a FrameLayout.
                    // Style 05 then sizes it to the screen's pixel width and height, and other
                    // styles make it fill contentView.
                    if (MGSVDisplayKey.STYLE_BIG_PLAY_IMG_05.equals(compStyle)) {
                        playingWidgetContainer.getLayoutParams().width = MGSVViewDisplayUtil.getScreenWidth(mBaseContext);
                        playingWidgetContainer.getLayoutParams().height = MGSVViewDisplayUtil.getScreenHeight(mBaseContext);
                    } else {
                        playingWidgetContainer.getLayoutParams().width = RelativeLayout.LayoutParams.MATCH_PARENT;
                        playingWidgetContainer.getLayoutParams().height = RelativeLayout.LayoutParams.MATCH_PARENT;
                    }
                    contentView.addView(playingWidgetContainer);
                    sixBackBtn.setVisibility(VISIBLE);
                    if (bannerDescriptionText != null) {
                        // Tags set to false keep the description and the mute toggle hidden in
                        // landscape, even when the controls are shown.
                        bannerDescriptionText.setTag(false);
                        bannerDescriptionText.setVisibility(View.GONE);
                    }
                    if (bannerVolumeSwitch != null) {
                        bannerVolumeSwitch.setTag(false);
                        bannerVolumeSwitch.setVisibility(View.GONE);
                    }
                }
                // Gets true in landscape and false in portrait, the same rule as in startPlay.
                playingWidget.resetControllerView(!portrait);
                // When the current stream has needClothHat, the logo is set up again 100 ms later,
                // with 6 in portrait and 7 in landscape, as info does when playback starts.
                if (handler != null && (curMGSVPlayUrlBean != null && curMGSVPlayUrlBean.isUrlInfo_needClothHat())) {
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (portrait) {
                                MGSVLogUtil.i("BANNER_LOGO", "BigPlayImg12 info: needClothHat isPortrait configLogo ");
                                playingWidget.configLogo(curMGSVPlayUrlBean.getUrlInfo_rateType(), 6);
                            } else {
                                MGSVLogUtil.i("BANNER_LOGO", "BigPlayImg12 info: needClothHat !isPortrait configLogo ");
                                playingWidget.configLogo(curMGSVPlayUrlBean.getUrlInfo_rateType(), 7);
                            }
                        }
                    }, 100);
                }
            }
        });
    }


    /**
     * Does nothing for a null or already visible view, so repeated show events do not restart the
     * animation. The type picks the top or right animation, and any other value just makes the
     * view visible.
     */
    private void showWithAni(View view, int animationType) {
        if (view == null || view.getVisibility() == View.VISIBLE) {
            return;
        }
        view.setVisibility(View.VISIBLE);
        view.clearAnimation();
        if (animationType == ANIMATION_TOP) {
            if (mAnimationTopIn == null) {
                mAnimationTopIn = AnimationUtils.loadAnimation(mContext, R.anim.mgsv_top_in);
            }
            view.startAnimation(mAnimationTopIn);
        } else if (animationType == ANIMATION_RIGHT) {
            if (mAnimationRightIn == null) {
                mAnimationRightIn = AnimationUtils.loadAnimation(mContext, R.anim.mgsv_popup_right_in);
            }
            view.startAnimation(mAnimationRightIn);
        }
    }

    /**
     * Mirror of showWithAni: it is skipped for a null or non-visible view, and the view is set to
     * GONE before the out animation starts.
     */
    private void hideWithAni(View view, int animationType) {
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return;
        }

        view.setVisibility(View.GONE);
        view.clearAnimation();
        if (animationType == ANIMATION_TOP) {
            if (mAnimationTopOut == null) {
                mAnimationTopOut = AnimationUtils.loadAnimation(mContext, R.anim.mgsv_top_out);
            }
            view.startAnimation(mAnimationTopOut);
        } else if (animationType == ANIMATION_RIGHT) {
            if (mAnimationRightOut == null) {
                mAnimationRightOut = AnimationUtils.loadAnimation(mContext, R.anim.mgsv_popup_right_out);
            }
            view.startAnimation(mAnimationRightOut);
        }
    }

    /**
     * Holds the card weakly, so a queued message does not keep it alive. Messages that arrive
     * after the card is collected are dropped, and only the URL-failure code is handled.
     */
    private static class MyHandler extends Handler {
        private final WeakReference<MGSVDisplayComponentBigPlayImgs> mWidgets;

        private MyHandler(MGSVDisplayComponentBigPlayImgs componentBigPlayImgs) {
            mWidgets = new WeakReference<>(componentBigPlayImgs);
        }

        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            MGSVDisplayComponentBigPlayImgs componentBigPlayImgs = mWidgets.get();
            if (componentBigPlayImgs == null) {
                return;
            }
            switch (msg.what) {
                case HANDLER_GET_URL_FAIL_LIVE_CLICK:
                    componentBigPlayImgs.getVideoUrlFailLiveClick(msg.obj);
                    break;
                default:
                    break;
            }
        }
    }

}
