/*
 * Hosts a video player inside an inflated layout and runs pre-roll and post-roll ads, a
 * mobile-data cost alert, bitrate switching and network-change tips around it. A host calls
 * initVideoView first, then setVideoPath, which enters requestAdUrl. There the data alert may halt
 * everything; otherwise ads are fetched, their result comes back on AdDRequestHandler, start-list
 * ads play one by one through startPlayAd and onAdCompletion, and doContinue finally configures
 * the player and loads mCurUrl. The end list is fetched in the background and played from
 * mPlayerListener's completion. Shared fields such as mAdDaraRef, mAdHandler, both ad lists and
 * isPlayEndAd link these paths, so change them together.
 */
package com.zendarel.video.mgsv_palyer_sdk.widgets;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.valrerex.xlncz.javadish.MGLogUtil.MGLog;

import com.zendarel.MIGUAdError;
import com.zendarel.MIGUAdItemNativeEventListener;
import com.zendarel.MIGUClickReturnDataRef;
import com.zendarel.MIGUVideoAdDataRef;
import com.zendarel.MIGUVideoAdItemEventListener;
import com.zendarel.MIGUVideoAdListener;
import com.zendarel.video.mgsv_palyer_sdk.R;
import com.zendarel.video.mgsv_palyer_sdk.constant.MGSVJumpUrl;
import com.zendarel.video.mgsv_palyer_sdk.constant.MGSVPlayerResource;
import com.zendarel.video.mgsv_palyer_sdk.constant.MGSVViewClickEvents;
import com.zendarel.video.mgsv_palyer_sdk.listeners.IMGSVUserAndSDKCallback;
import com.zendarel.video.mgsv_palyer_sdk.listeners.IMGSVVideoAndControllerCallback;
import com.zendarel.video.mgsv_palyer_sdk.listeners.MGSVUserAndSDKHandler;
import com.zendarel.video.mgsv_palyer_sdk.mgad.MGSVAdObject;
import com.zendarel.video.mgsv_palyer_sdk.mgsvSqm.MGSVSQMInfoConnection;
import com.zendarel.video.mgsv_palyer_sdk.player.IMGSVPlayerListener;
import com.zendarel.video.mgsv_palyer_sdk.player.MGSVBaseIxveVik;
import com.zendarel.video.mgsv_palyer_sdk.player.MGSVBasePlayerListener;
import com.zendarel.video.mgsv_palyer_sdk.player.MGSVVRVideoPlayer;
import com.zendarel.video.mgsv_palyer_sdk.player.MGSVVideoPlayer;
import com.zendarel.video.mgsv_palyer_sdk.receiver.MGSVPlayerNetWorkChangReceiver;
import com.zendarel.video.mgsv_palyer_sdk.tools.MGSVGlideTools;
import com.zendarel.video.mgsv_palyer_sdk.tools.MGSVLedTextview;
import com.zendarel.video.mgsv_palyer_sdk.tools.MGSVLogUtil;
import com.zendarel.video.mgsv_palyer_sdk.tools.MGSVNetHandler;
import com.zendarel.video.mgsv_palyer_sdk.tools.MGSVPlayerInfo;
import com.zendarel.video.mgsv_palyer_sdk.tools.MGSVPlayerNetworkUtil;
import com.zendarel.video.mgsv_palyer_sdk.tools.MGSVPlayerParseTool;
import com.zendarel.video.mgsv_palyer_sdk.tools.MGSVPlayerServer;
import com.zendarel.video.mgsv_palyer_sdk.tools.MGSVPlayerTools;
import com.zendarel.video.mgsv_palyer_sdk.tools.MGSVSharedPreferUtil;
import com.zendarel.video.mgsv_palyer_sdk.tools.MGSVViewDisplayUtil;
import com.zendarel.video.mgsv_palyer_sdk.widgets.base.MGSVBaseRelativeLayout;
import com.zendarel.video.mgsv_palyer_sdk.widgets.bean.MGSVVideoEpisodeBean;
import com.zendarel.video.mgsv_palyer_sdk.widgets.bean.MGSVVideoRateBean;
import com.ixvevik.player.IMGPlayer;
import com.ixvevik.player.MGMediaFactory;
import com.ixvevik.player.playerConfig.MGPlayerConfig;
import com.ixvevik.player.view.MGTimedText;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * <p>视频播控界面</p>
 */

public class MGSVPlayingWidget extends MGSVBaseRelativeLayout implements IMGSVVideoAndControllerCallback {

    /**
     * Used as both the controller view's id and, as a string, its tag.
     */
    private final int CONTROLLER_ID = com.belrebex.base.R.id.AUTO;
    private FrameLayout mVideoViewLayout;
    private FrameLayout mControllerLayout;
    /**
     * Replaced by switchPlayer and createAdPlayer, which build a new instance each time, so the
     * controller is rebound and mPlayerListener is registered again on every swap.
     */
    private MGSVBaseIxveVik mVideoView;
    private MGSVVideoControllerView mVideoControllerView;
    private LinearLayout mVideoCopyRightLayout;
    private String mProgramId;
    private TextView mCopyRightText;
    private TextView mOperationText;
    private ImageView mCoverView;
    private RelativeLayout mPreviewLayout;
    private ImageView mPrepareMovingTip;
    private LinearLayout mLoadOrBufferLayout;
    private LinearLayout rateTipView;
    private TextView rateTipText;
    private TextView mLoadOrBufferText;
    /**
     * Set only by setVideoPath and loaded by doContinue once any pre-roll ads are finished or
     * skipped. While it is null, doContinue leaves the loading preview showing.
     */
    private String mCurUrl;
    private MGPlayerConfig mConfig;

    private ImageView mPreviewImage;
    private ImageView mVideoBack;
    private View mVideoBuyTipTextView;

    /**
     * The ad being shown. initAD sets it, but only when mVideoView exists. onAdCompletion does not
     * clear it, so the last ad stays here afterwards. Checks for a running image-ad countdown
     * therefore test mAdHandler as well.
     */
    private MIGUVideoAdDataRef mAdDaraRef;
    private FrameLayout mAdFlagLayout;
    private TextView mAdOwnerTxtFlag;
    private ImageView mAdOwnerImgFlag;
    private TextView mAdMarkTxtFlag;
    private ImageView mAdMarkImgFlag;
    /**
     * Its text is both the display and the state: the image-ad branch of AdDurationHandler parses
     * the current label back into an int on every tick.
     */
    private MGSVLedTextview mAdCountDown;
    private LinearLayout mAdSkipDivider;
    private TextView mAdSkipHint;
    private ImageView mAdImage;
    private ImageView mAdFullScreen;
    private ImageView mAdVolume;
    private View adJumpClick;

    private Activity mActivity;
    private String contentId;
    private String contentLevel;
    private String dataVideoType;
    private long duration;
    private IMGSVUserAndSDKCallback mUserAndSDKCallback;
    private MGSVPlayerNetWorkChangReceiver mMGSVNetWorkChangReceiver;
    private MGSVVideoRateBean curMGSVPlayUrlMediaFilesBean;

    /**
     * Ensures onMiddle is reported at most once per ad. onAdCompletion and stopPlayback reset it.
     */
    private boolean mIsAdMid = false;

    /**
     * Raised only for instant (non-m3u8) bitrate switches. The main listener's info case 3 then
     * shows the finished tip and lowers it again.
     */
    private boolean mIsVideoSwitch = false;

    protected boolean mIsScreenLocked = false;

    private MGSVSQMInfoConnection mSqmInfoConnection;
    private MGSVPlayingWidget mPlayingWidget;

    private SubMGSVUserAndSDKHandler mMGSVUserAndSDKHandler;
    /**
     * Passed to MGSVPlayerInfo.onlineConfig before each player configuration is built, in
     * doContinue and continueInInfoTip.
     */
    private boolean mNeedClothHat = false;

    /**
     * Static, so it is shared by every widget in the process. Once initLibrary returns true, later
     * initVideoView calls skip both initLibrary and initSDK; while it stays false, each call tries
     * again.
     */
    private static boolean playerVeryfied;

    /**
     * A non-null value marks an ad countdown in progress. startPlayAd or the ad prepared callback
     * create it lazily. skipAd, onAdCompletion, stopPlayback and removeNotTriggeredMeassage cancel
     * its messages and null it.
     */
    private AdDurationHandler mAdHandler;
    private AdDRequestHandler mAdDRequestHandler;
    /**
     * Index 0 is the ad now playing or next to play. onAdCompletion removes the head before
     * starting the next ad, and getRemainAdDuration sums everything after index 0.
     */
    private ArrayList<MIGUVideoAdDataRef> startMIGUVideoAdDataRefList;
    private ArrayList<MIGUVideoAdDataRef> endMIGUVideoAdDataRefList;
    /**
     * Set after the buy button sends the host to pay. The next onResume consumes it to query the
     * order again and then continue playback.
     */
    private boolean isNeedRefresh = false;
    /**
     * Chooses which list onAdCompletion advances and which list getRemainAdDuration sums.
     * startPlayAd writes it before using either.
     */
    private boolean isPlayEndAd = false;

    private LinearLayout mIconButton;
    private TextView mIconButtonText;
    private ProgressBar mProgressBarBg;
    private TextView mInfoTips;
    private TextView mVideoSizeText;
    private View mShowDetail;
    private RelativeLayout mFreeAlert;
    /**
     * When true, requestAdUrl asks show4GAlert first and starts nothing while the alert is up.
     */
    private boolean need4GAlertBeforeAd = true;

    private DataFlowHandler mDataFlowHandler;

    private IMGSVPlayerListener mUserPlayerListener;

    public MGSVPlayingWidget(@NonNull Context context) {
        super(context);
        initPlayingView();
    }

    public MGSVPlayingWidget(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initPlayingView();
    }

    public MGSVPlayingWidget(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPlayingView();
    }

    @Override
    public int getResLayoutId() {
        return R.layout.mgsv_video_playing_view;
    }

    /**
     * Creates the ad-result handler and the rate/network handler before anything can post to them,
     * inflates the layout, binds the views and builds the data-alert panel. Building the panel
     * also starts an order query. mControllerLayout is created here, but it is attached to the
     * player container only in initVideoView.
     */
    private void initPlayingView() {
        MGSVLogUtil.logSwitcher();
        mAdDRequestHandler = new AdDRequestHandler(this);
        mPlayingWidget = this;
        mSqmInfoConnection = new MGSVSQMInfoConnection();
        inflate(mBaseContext, getResLayoutId(), this);
        mVideoViewLayout = (FrameLayout) bindView(R.id.fl_player_container);
        mVideoBack = (ImageView) bindView(R.id.video_iv_back,this);
        rateTipView = (LinearLayout) bindView(R.id.rate_tip_view);
        rateTipText = (TextView) bindView(R.id.rate_tip_text);

        // Built in code rather than bound from the layout. Every removeAllViews on
        // mVideoViewLayout detaches it, so each player swap adds it back after the new player.
        mControllerLayout = new FrameLayout(getContext());
        mVideoCopyRightLayout = (LinearLayout) bindView(R.id.rl_tips);
        mCopyRightText = (TextView) bindView(R.id.tv_cp);
        mOperationText = (TextView) bindView(R.id.tv_tip);
        mOperationText.setText(mAppContext.getResources().getString(R.string.video_operation));
        mPreviewLayout = (RelativeLayout) bindView(R.id.video_preview);

        mPrepareMovingTip = (ImageView) bindView(R.id.prepare_moving_tip);

        mLoadOrBufferLayout = (LinearLayout) bindView(R.id.load_buffer_view_layout);
        mLoadOrBufferText = (TextView) bindView(R.id.retry_info_text);

        mPreviewImage = (ImageView) bindView(R.id.preview_image);

        //广告初始化控件
        mAdFlagLayout = (FrameLayout) bindView(R.id.ad_flag_layout, this);
        mAdOwnerTxtFlag = (TextView) bindView(R.id.ad_owner_txt_flag);
        mAdOwnerImgFlag = (ImageView) bindView(R.id.ad_owner_img_flag);
        mAdMarkTxtFlag = (TextView) bindView(R.id.ad_mark_txt_flag);
        mAdMarkImgFlag = (ImageView) bindView(R.id.ad_mark_img_flag);
        mAdCountDown = (MGSVLedTextview) bindView(R.id.ad_count_down);
        mAdSkipDivider = (LinearLayout) bindView(R.id.ad_skip_divider);
        mAdSkipDivider.setVisibility(GONE);
        mAdSkipHint = (TextView) bindView(R.id.ad_skip_hint, this);
        mAdSkipHint.setVisibility(GONE);
        mAdVolume = (ImageView) bindView(R.id.ad_volume, this);
        mAdFullScreen = (ImageView) bindView(R.id.ad_full_screen, this);
        mAdDetailBtn = (TextView) bindView(R.id.ad_detail_btn);
        // Must exist before onAttachedToWindow, because registerReceiver gives this handler to the
        // network receiver.
        mMGSVUserAndSDKHandler = new SubMGSVUserAndSDKHandler(this);
        mAdImage = (ImageView) bindView(R.id.ad_image);

        // Binds the data-alert views and creates DataFlowHandler. Its order query stores the
        // threshold that show4GAlert reads later.
        initFreeView();
        initAnimation();
    }

    /**
     * Refreshes the data-plan state first (if a purchase was started) and then resumes the player
     * and any ad countdown.
     */
    public void onResume() {
        sendRefresh4GTip();
        start();
    }

    public void onPause() {
        pause();
    }

    /**
     * Dismisses the download dialog and stops playback. The network receiver is unregistered
     * separately, when the view is detached.
     */
    public void onDestroy() {
        destroyDownloadDialog();
        stopPlayback();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Skipping through this button is reported to the host only for non-members. For members
        // the click does nothing here.
        if (id == R.id.ad_jump_click) {
            if (!isVip()) {
                if (mUserAndSDKCallback != null) {
                    mUserAndSDKCallback.onClickEventToUser(MGSVViewClickEvents.MGSV_SKIP_AD, null);
                }
            }

        } else if (id == R.id.ad_flag_layout) {
            try {
                if (mAdDaraRef != null) {
                    if(TextUtils.equals(mAdDaraRef.getAdType(),"download")){
                        initDownloadDialog(mAdDaraRef);
                    } else if(TextUtils.equals(mAdDaraRef.getAdType(),"brand")){
                        // 品牌广告不响应点击
                    }else {
                        mAdDaraRef.onClicked(9,9,9,9,v);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (id == R.id.ad_skip_hint){
            if(mAdDaraRef!=null){
                if(mAdDaraRef.getVideoUrl()!=null){
                    mAdDaraRef.onSkip();
                }else{
                    skipAd();
                }
            }
            // Clearing both flags lets the countdown show the skip hint again for the next ad.
            isAlreadySkipAd = false;
            isAlreadySkipEndAd = false;
        } else if (id ==R.id.ad_volume){
            // Selected means muted, because setAdStartVolume(true) sets volume 0 and selects the
            // icon, so this toggles the current state.
            setAdStartVolume(!mAdVolume.isSelected());
        } else if(id == R.id.ad_full_screen) {
            // The same button means enter full screen in portrait and go back in landscape; the
            // host acts on the event.
            if(mVideoView != null && mUserAndSDKCallback != null) {
                if(isPortrait()) {
                    mUserAndSDKCallback.onClickEventToUser(MGSVViewClickEvents.MGSV_FULLSCREEN,null);
                } else {
                    mUserAndSDKCallback.onClickEventToUser(MGSVViewClickEvents.MGSV_BACK,null);
                }
            }
        } else if (id == R.id.video_iv_back) {
            if(mUserAndSDKCallback != null)
                mUserAndSDKCallback.onClickEventToUser(MGSVViewClickEvents.MGSV_BACK,null);

        } else if (id==R.id.tv_icon_ok){
            continueInInfoTip();

        } else if (id==R.id.buy_tip_view){
            buyInInfoTip();

        } else if (id==R.id.show_detail_view){
            showDetail();
        }
    }

    /**
     * Rebuilds the content player with videoType, which is needed because ads always play in a
     * normal player from createAdPlayer. It then checks the data alert again and, if no alert is
     * needed, stops any earlier playback, applies a fresh config, shows the loading preview and
     * loads mCurUrl from the saved position.
     */
    private void doContinue() {

        switchPlayer(videoType);
        setViewVisibility(mLoadOrBufferLayout,false);
        setViewVisibility(mPreviewImage, true);
        // show4GAlert has side effects: it may stop playback and it fills and shows mFreeAlert.
        // When it returns true, content is not started here, and continueInInfoTip resumes later.
        if (!show4GAlert()) {
            setViewVisibility(mFreeAlert,false);
            if(mVideoView != null && mVideoControllerView != null) {
                mVideoControllerView.resetController();
                mVideoControllerView.cancelBufferingProgressTimer();
                // Stopping happens only for a non-zero state, the value getPlayerState also
                // reports when no player exists.
                if (mVideoView.getPlayerState() != 0) {
                    mVideoView.videoStopPlayback();
                }
                MGSVLogUtil.i("BANNER_LOGO","MGSVPlayingWidget doContinue: mNeedClothHat " + mNeedClothHat);
                MGSVPlayerInfo.onlineConfig(mAppContext,mNeedClothHat);
                MGPlayerConfig config = MGSVPlayerInfo.initPlayingVideoConfig();
                if (config != null) {
                    mVideoView.configure(config);
                }
                setViewVisibility(mPreviewLayout,true);
                startAnimationDrawable(mPrepareMovingTip);
                setViewVisibility(rateTipView,false);
                if (mCurUrl != null) {
                    // The start position comes from MGSVPlayerTools.getPosition keyed by
                    // mProgramId, so setProgramId should precede setVideoPath for resume to work.
                    mVideoView.setSeekAtStart(MGSVPlayerTools.getPosition(mAppContext, mProgramId));
                    mVideoView.setVideoPath(mCurUrl);
                }
            }
        }
    }

    /**
     * Ads are shown only when a parsed ad bean exists and reports isNeedAd. A null bean means no
     * ads.
     */
    private boolean isShowAd(){
        MGSVLogUtil.d("MGSVPlayingWidget","AdBean:"+MGSVPlayerParseTool.getAdBean());
        return MGSVPlayerParseTool.getAdBean()!=null && MGSVPlayerParseTool.getAdBean().isNeedAd();
    }

    /**
     * Only a stored MEMBER value equal to "true", ignoring case, counts as a member. A missing
     * value, an empty value or any other text means non-member.
     */
    private boolean isVip(){
        String vip = MGSVSharedPreferUtil.read(mAppContext, "MEMBER");
        if(!TextUtils.isEmpty(vip)&&vip.equalsIgnoreCase("true")){
            return true;
        }else{
            return false;
        }
    }

    /**
     * needContinue true is the pre-roll request that leads into content; false is the post-roll
     * prefetch. Members and disabled ads go straight to doContinue. Otherwise the ad object loads
     * asynchronously, and its callbacks post to AdDRequestHandler so list handling runs on that
     * handler's thread.
     */
    private void requestAdUrl(final boolean needContinue){
        // The short-circuit means show4GAlert runs only when need4GAlertBeforeAd is true. If it
        // shows the alert, neither ads nor content start until continueInInfoTip calls this method
        // again.
        if(!need4GAlertBeforeAd||!show4GAlert()) {
            if (isVip() || !isShowAd()) {
                MGSVLogUtil.i("BANNER_LOGO","MGSVPlayingWidget requestAdUrl doContinue ");
                doContinue();
                return;
            }
            // The cover image is hidden while ads load. The loading preview is shown only for the
            // pre-roll request, because the post-roll fetch runs while content plays.
            setViewVisibility(mPreviewImage, false);
            if(needContinue){
                setViewVisibility(mPreviewLayout,true);
            }
            new MGSVAdObject(mBaseContext).videoADInit(mActivity, contentId,contentLevel, duration, dataVideoType, needContinue, new MIGUVideoAdListener() {
                @Override
                public void onAdLoaded(ArrayList<MIGUVideoAdDataRef> arrayList) {
                    MGSVLogUtil.d("MGSVPlayingWidget", "onAdLoaded arrayList:" + arrayList + " size:" + (arrayList != null ? arrayList.size() : "0"));
                    if (mAdDRequestHandler != null) {
                        Message message = mAdDRequestHandler.obtainMessage();
                        // A null or empty list is sent as a failure, so videoAdSuccess can always
                        // read index 0.
                        if (arrayList != null && arrayList.size() > 0) {
                            message.what = HANDLER_VIDEO_AD_SUCCESS;
                            message.obj = arrayList;
                        }else{
                            message.what = HANDLER_VIDEO_AD_FAIL;
                        }
                        // Encodes the flag for AdDRequestHandler: 0 means needContinue true, 1
                        // means false.
                        message.arg1 = needContinue ? 0 : 1;
                        message.sendToTarget();
                    }
                }

                @Override
                public void onAdFailed(MIGUAdError miguAdError) {
                    MGSVLogUtil.d("MGSVPlayingWidget", "onAdFailed miguAdError:" + miguAdError);
                    if (mAdDRequestHandler != null) {
                        Message message = mAdDRequestHandler.obtainMessage();
                        message.what = HANDLER_VIDEO_AD_FAIL;
                        message.arg1 = needContinue ? 0 : 1;
                        message.sendToTarget();
                    }
                }
            });
        }
    }

    /**
     * For pre-roll, stores the list, starts its first ad, then requests post-roll ads unless the
     * type is LIVE, in which case no end ads are kept. For post-roll, only the list is stored;
     * mPlayerListener's completion plays it later. The cast holds because only onAdLoaded puts a
     * list in the message.
     */
    private void videoAdSuccess(Object arrayList,boolean needContinue){
        ArrayList<MIGUVideoAdDataRef> mMIGUVideoAdDataRefList = (ArrayList<MIGUVideoAdDataRef>)arrayList;
        if(needContinue){
            startMIGUVideoAdDataRefList = mMIGUVideoAdDataRefList;
            startPlayAd(startMIGUVideoAdDataRefList.get(0),false);
            if(!TextUtils.isEmpty(dataVideoType)&&dataVideoType.equalsIgnoreCase("LIVE")){
                endMIGUVideoAdDataRefList = null;
            }else{
                requestAdUrl(false);
            }
        }else{
            endMIGUVideoAdDataRefList = mMIGUVideoAdDataRefList;
        }
    }

    /**
     * A failed pre-roll goes straight to content. It still asks for post-roll ads when the type is
     * empty or not LIVE; for example a null dataVideoType still triggers requestAdUrl(false). A
     * failed post-roll just leaves no end ads.
     */
    private void videoAdFail(boolean needContinue){
        if(needContinue){
            startMIGUVideoAdDataRefList = null;
            MGSVLogUtil.i("BANNER_LOGO","MGSVPlayingWidget videoAdFail doContinue ");
            doContinue();
            if(TextUtils.isEmpty(dataVideoType)||!dataVideoType.equalsIgnoreCase("LIVE")){
                requestAdUrl(false);
            }
        }else{
            endMIGUVideoAdDataRefList = null;
        }
    }

    /**
     * Unparseable or null text yields 0, so a bad ad duration adds nothing to the image-ad
     * countdown.
     */
    private int parseInt(String skipSec){
        try{
            return Integer.parseInt(skipSec);
        }catch (Exception e){
            MGSVLogUtil.i("MGSVPlayingWidget","e:"+e);
            return 0;
        }
    }

    /**
     * Returns -1 instead of 0 on bad input, so getSkipSec can tell "never skippable" apart from
     * "skippable from 0 seconds".
     */
    private int parseSkipSec(String skipSec){
        try{
            return Integer.parseInt(skipSec);
        }catch (Exception e){
            MGSVLogUtil.i("MGSVPlayingWidget","e:"+e);
            return -1;
        }
    }

    /**
     * Plays one ad in a fresh normal player. It records exposure, binds the ad through initAD, and
     * then either shows a still image with a seconds countdown or hands the video URL to the ad
     * path. For image ads the handler is created but not started; start or startAd sends the first
     * tick. Video ads start ticking from the ad prepared callback.
     */
    private void startPlayAd(MIGUVideoAdDataRef miguVideoAdDataRef,boolean isPlayEndAd){
        if(miguVideoAdDataRef == null) return;
        createAdPlayer();
        // Must be set before getRemainAdDuration is called below, because that method picks the
        // start or end list by this flag.
        this.isPlayEndAd = isPlayEndAd;
        miguVideoAdDataRef.onExposured(this);
        // initAD sets mAdDaraRef, which setAdOwnerMark needs just below.
        initAD(miguVideoAdDataRef);
        if(TextUtils.isEmpty(miguVideoAdDataRef.getVideoUrl())){
            // The image is sized to screen width by 9/16 of screen height; on a 1080x1920 screen
            // that is 1080 by 1080.
            MGSVGlideTools.setImageWithGlide(mBaseContext, miguVideoAdDataRef.getImage(), MGSVViewDisplayUtil.getScreenWidth(mAppContext),
                    MGSVViewDisplayUtil.getScreenHeight(mAppContext) * 9 / 16, mAdImage);
            mAdImage.setVisibility(VISIBLE);
            setAdOwnerMark(true);
            setViewVisibility(mVideoCopyRightLayout,false);
            setViewVisibility(mLoadOrBufferLayout,false);
            setViewVisibility(mPreviewLayout,false);
            stopAnimationDrawable(mPrepareMovingTip);
            // This ad's own seconds plus those of every later ad in the same list. For durations
            // "5","10","15" with the first playing, that is 5 + (10 + 15) = 30.
            totalAdDuration = parseInt(miguVideoAdDataRef.getDuration()) + getRemainAdDuration();
            mAdCountDown.setText(totalAdDuration+"");
            if(mAdHandler==null){
                mAdHandler = new AdDurationHandler(mPlayingWidget);
            }
            if(mUserPlayerListener!=null){
                mUserPlayerListener.onAdPrepared(this);
            }
        }else{
            setAdPath(miguVideoAdDataRef.getVideoUrl(), null);
        }
        //点击到内部
        miguVideoAdDataRef.onEventListener(new MIGUAdItemNativeEventListener() {
            @Override
            public void onAdClick(String data, MIGUClickReturnDataRef clickDataRef) {
                if(onAdClickListener!=null){
                    onAdClickListener.onAdClick(data,clickDataRef);
                }
            }

            @Override
            public void onAdDownloadPrecent(int downloadPrecent) {

            }

            @Override
            public void onDeeplinkStart(MIGUAdError migudeeplinkError) {
            }

            @Override
            public void onDeeplinkSucc(MIGUAdError migudeeplinkError) {
            }

            @Override
            public void onAdExposure(MIGUAdError adError) {

            }
        });

        miguVideoAdDataRef.onEventListener(new MIGUVideoAdItemEventListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onPoint(int point) {

            }

            @Override
            public void onPause() {

            }

            @Override
            public void onMiddle() {

            }

            @Override
            public void onThirdQuartile() {

            }

            @Override
            public void onFirstQuartile() {

            }

            @Override
            public void onOver() {

            }

            @Override
            public void onFullScreen() {

            }

            @Override
            public void onExitFullScreen() {

            }

            @Override
            public void onMute() {

            }

            @Override
            public void onUnMute() {

            }

            @Override
            public void onRewind() {

            }

            @Override
            public void onResume() {

            }

            @Override
            public void onAdClick(String data, MIGUClickReturnDataRef clickDataRef) {
                if(onAdClickListener!=null){
                    onAdClickListener.onAdClick(data,clickDataRef);
                }
            }

            @Override
            public void onAdDownloadPrecent(int downloadPrecent) {

            }

            @Override
            public void onDeeplinkStart(MIGUAdError migudeeplinkError) {

            }

            @Override
            public void onDeeplinkSucc(MIGUAdError migudeeplinkError) {

            }

            // Completes the skip started by the skip-hint click for video ads.
            @Override
            public void onSkip() {//跳过
                skipAd();
            }
        });
    }

    /**
     * Host hook for ad clicks. It receives the click data and the ad SDK's return data unchanged.
     */
    public interface OnAdClickListener{
        void onAdClick(String data, MIGUClickReturnDataRef clickDataRef);
    }
    private OnAdClickListener onAdClickListener;

    /**
     * Stores the click listener and then the same ad fields as the overload below.
     */
    public void setVideoAdInfo(String contentId, String contentLevel,long duration, String dataVideoType,OnAdClickListener onAdClickListener) {
        this.onAdClickListener = onAdClickListener;
        setVideoAdInfo(contentId, contentLevel,duration, dataVideoType);
    }

    /**
     * These fields feed every ad request and the LIVE checks, so they should be set before
     * setVideoPath.
     */
    public void setVideoAdInfo(String contentId,String contentLevel, long duration, String dataVideoType) {
        this.contentId = contentId;
        this.contentLevel = contentLevel;
        this.duration = duration;
        this.dataVideoType = dataVideoType;
    }

    /**
     * Hides the data alert and cover, starts the loading animation and resets the controller. It
     * then binds the ad to the player's ad listener. The volume icon is reset to its unmuted look
     * here; for video ads, prepared re-applies isAdStartMute afterwards.
     */
    public void initAD(MIGUVideoAdDataRef miguVideoAdDataRef) {
       setViewVisibility(mFreeAlert,false);
       setViewVisibility(mPreviewImage, false);
       startAnimationDrawable(mPrepareMovingTip);
       if(mVideoControllerView != null) {
           mVideoControllerView.resetController();
       }
        if(mVideoView != null && miguVideoAdDataRef != null) {
            mAdDaraRef = miguVideoAdDataRef;
            mVideoView.initAD(mADPlayerListener);
            if (mAdVolume!=null){
                mAdVolume.setImageResource(R.drawable.jz_add_ad_volume);
                mAdVolume.setSelected(false);
            }
        }
    }

    /**
     * Starts the ad video in the current player; a null config is passed through unchanged.
     */
    public void setAdPath(String videoPath, MGPlayerConfig config) {
        if(mVideoControllerView != null) {
            mVideoControllerView.resetController();
        }
        if(mVideoView != null) {
            mVideoView.setAdPath(videoPath, config);
        }
    }

    /**
     * Cancels the countdown, hides all ad chrome and goes to content through doContinue. Unlike
     * onAdCompletion, it does not advance to later ads in the start list and does not call onOver.
     * Nothing happens when there is no player.
     */
    public void skipAd() {
        if(mVideoView != null) {
            mVideoView.skipAd();
            setViewVisibility(mAdFlagLayout,false);
            setViewVisibility(mAdSkipHint,false);
            setViewVisibility(mAdSkipDivider,false);
            if (mAdHandler!=null){
                mAdHandler.removeCallbacksAndMessages(null);
                mAdHandler = null;
            }
            doContinue();
        }
    }

    /**
     * Asks the player whether an ad is active; false before initVideoView.
     */
    public boolean isActive(){
        if(mVideoView!=null){
            return mVideoView.isAdActive();
        } else {
            return false;
        }
    }

    /**
     * Owner flag "0" hides both owner views. "1" shows text, falling back from owner to mark to
     * the default ad string. "2" treats the owner as an image URL loaded at 100dp square and hides
     * the image when the owner is empty. Other flag values leave both owner views as they were.
     * Brand ads hide the detail button. Hiding also clears the skip hint, divider and skip flags.
     */
    private void setAdOwnerMark(boolean isShow){
        if(mAdDaraRef==null) return;

        if (mAdDaraRef.getAdOwnerFlag().equals("0") ||
                mAdDaraRef.getAdOwnerFlag().equals("0")){
            mAdOwnerTxtFlag.setVisibility(GONE);
            mAdOwnerImgFlag.setVisibility(GONE);
        }else if (mAdDaraRef.getAdOwnerFlag().equals("1")){
            mAdOwnerImgFlag.setVisibility(GONE);
            mAdOwnerTxtFlag.setText(!TextUtils.isEmpty(mAdDaraRef.getAdOwner())?mAdDaraRef.getAdOwner():
                    (!TextUtils.isEmpty(mAdDaraRef.getAdMark())?mAdDaraRef.getAdMark():getResources().getString(R.string.mgsv_ad)));
        }else if (mAdDaraRef.getAdOwnerFlag().equals("2")){
            mAdOwnerTxtFlag.setVisibility(GONE);
            if (!TextUtils.isEmpty(mAdDaraRef.getAdOwner())){
                MGSVGlideTools.setImageWithGlide(mBaseContext, mAdDaraRef.getAdOwner(), (int)getResources().getDimension(R.dimen.mgsv_100dp), (int)getResources().getDimension(R.dimen.mgsv_100dp), mAdOwnerImgFlag);
            }else{
                mAdOwnerImgFlag.setVisibility(GONE);
            }
        }

        setViewVisibility(mAdDetailBtn, !TextUtils.equals(mAdDaraRef.getAdType(),"brand"));

        if(mAdFlagLayout!=null){
            if(isShow){
                mAdFlagLayout.setVisibility(VISIBLE);
            } else {
                if (mAdSkipHint.getVisibility()==VISIBLE){
                    setViewVisibility(mAdSkipHint,false);
                    isAlreadySkipAd = false;
                    isAlreadySkipEndAd = false;
                }
                if (mAdSkipDivider.getVisibility()==VISIBLE)
                    setViewVisibility(mAdSkipDivider,false);

                mAdFlagLayout.setVisibility(GONE);
            }
        }
    }


    /**
     * Stored rather than passed on, because the controller gets a forwarding listener in
     * initVideoView that reads this field. It may therefore be set before or after init.
     */
    public void setNextLiveProgramInterface(MGSVVideoControllerView.NextLiveProgramInterface nextLiveProgramInterface) {
        this.nextLiveProgramInterface = nextLiveProgramInterface;
    }

    /**
     * Listener for ad playback. Both error callbacks treat a failing ad as finished, so the queue
     * moves on to the next ad or to content instead of stalling.
     */
    private MGSVBasePlayerListener mADPlayerListener = new MGSVBasePlayerListener() {
        @Override
        public boolean onError(IMGPlayer iPlayer, int what, int arg1, int arg2) {
            if (mUserPlayerListener != null) {
                mUserPlayerListener.onAdError(MGSVPlayingWidget.this, what, arg1);
            }
            setViewVisibility(mLoadOrBufferLayout,false);
            onAdCompletion(0);
            return false;
        }

        @Override
        public void prepared(IMGPlayer iPlayer) {
            setAdStartVolume(isAdStartMute);
            if(mAdHandler==null){
                mAdDuration = getDuration()/1000;
                mAdHandler = new AdDurationHandler(mPlayingWidget);
                mAdHandler.sendEmptyMessage(AD_COUNT_DOWN);
            }
            if (mUserPlayerListener != null) {
                mUserPlayerListener.onAdPrepared(MGSVPlayingWidget.this);
            }
            setViewVisibility(mVideoCopyRightLayout,false);
            setViewVisibility(mLoadOrBufferLayout,false);
            setViewVisibility(mPreviewLayout,false);
            stopAnimationDrawable(mPrepareMovingTip);
        }

        @Override
        public void preCompletion(IMGPlayer iPlayer) {
        }

        // Only code 0 advances to the next ad or to content. Codes 1 and 2 show the
        // buffering-failed or loading-failed text and leave the ad where it is.
        @Override
        public void completion(IMGPlayer iMediaPlayer, int completion) {
            if (completion == 0) {
                onAdCompletion(completion);
            } else if (completion == 1) {
                if (mLoadOrBufferText != null) {
                    String descriptionText = getResources().getString(R.string.buffering_failed_text);
                    mLoadOrBufferText.setText(descriptionText);
                    setViewVisibility(mLoadOrBufferLayout,true);
                }
            } else if (completion == 2) {
                if (mLoadOrBufferText != null) {
                    String descriptionText = getResources().getString(R.string.loading_failed_text);
                    mLoadOrBufferText.setText(descriptionText);
                    setViewVisibility(mLoadOrBufferLayout,true);
                }
            }
        }

        @Override
        public boolean error(IMGPlayer iMediaPlayer, int what, int extra) {
            if (mUserPlayerListener != null) {
                mUserPlayerListener.onAdError(MGSVPlayingWidget.this, what, extra);
            }
            setViewVisibility(mLoadOrBufferLayout,false);
            onAdCompletion(0);
            return false;
        }

        // Case 3 reports ad start, removes the logo and shows the ad marks. Case 701 pauses the
        // countdown. Case 702 resumes it only if the ad is still playing. All three hide the
        // loading layout or leave it hidden.
        @Override
        public boolean info(IMGPlayer iMediaPlayer, int what, int extra) {
            if (mVideoControllerView != null) {
                mVideoControllerView.videoInfo(iMediaPlayer, what, extra);
            }

            switch (what){
                case 3:
                    if (mAdDaraRef!=null)
                        mAdDaraRef.onStart();

                    configLogoRemove();
                    setAdOwnerMark(true);
                    break;
                case 701:
                    if (mAdHandler!=null)
                        mAdHandler.removeMessages(AD_COUNT_DOWN);
                    setViewVisibility(mLoadOrBufferLayout,false);
                    break;
                case 702:
                    if (mAdHandler!=null&&mVideoView!=null&&mVideoView.isAdPlaying())
                        mAdHandler.sendEmptyMessage(AD_COUNT_DOWN);
                    setViewVisibility(mLoadOrBufferLayout,false);
                    break;
            }
            return false;
        }

        @Override
        public boolean playDataCallback(IMGPlayer iPlayer, int type, int size, byte[] data) {
            return false;
        }

        @Override
        public void playPercent(IMGPlayer iPlayer, int percent) {
        }

        @Override
        public void seekComplete(IMGPlayer iPlayer) {
        }

        @Override
        public void bufferingUpdate(IMGPlayer iPlayer, int percent) {
        }

        @Override
        public void timedText(IMGPlayer iPlayer, MGTimedText text) {

        }

        @Override
        public void aIInfo(IMGPlayer iPlayer, int what, String info) {
        }

        @Override
        public void audioRenderDataCallback(IMGPlayer iPlayer, byte[] data) {

        }

        @Override
        public void videoSizeChanged(IMGPlayer iPlayer, int width, int height,
                                     int warmepixelnum, int warmepixelden) {

        }

        @Override
        public void onDotSeekComplete(IMGPlayer iMediaPlayer) {

        }

        @Override
        public void onHttpProxyError(IMGPlayer iPlayer, String url, int error) {
        }

        @Override
        public boolean bitrateChangeReq(IMGPlayer iPlayer, int fromBitrate, int toBitrate) {
            return false;
        }
    };

    /**
     * Stores the config key and version in static MGSVPlayerResource fields, refreshes the cached
     * config if it is stale, and initialises the native library once per process. It then builds a
     * normal or VR player inside mVideoViewLayout and attaches the controller and its layout. Any
     * other type leaves mVideoView unchanged. Most other public methods assume this has run.
     */
    public void initVideoView(final Activity activity, MGSVBaseIxveVik.VideoType videoType, String key, String config,IMGSVPlayerListener playerListener, IMGSVUserAndSDKCallback userAndSDKCallback) {
        MGLog.d("MGSV_VERIFIED","appToken="+key+" type=="+videoType);
        mActivity = activity;
        MGSVPlayerResource.CONFIG_KEY = key;
        MGSVPlayerResource.CONFIG_VERSION = config;
        getConfig();

        if(!playerVeryfied) {
            MGLog.d("MGSV_VERIFIED","begin_MGSVPlayingWidget");
            // A false result leaves playerVeryfied false, so the next call retries both init
            // steps.
            playerVeryfied = MGMediaFactory.initLibrary(MGSVPlayerResource.CONFIG_KEY, mAppContext);
            MGMediaFactory.initSDK(mAppContext);
        }
        MGLog.d("MGSV_VERIFIED","playerVerified="+playerVeryfied);
        mUserPlayerListener = playerListener;
        if (videoType == MGSVBaseIxveVik.VideoType.NORMAL) {
            mVideoView = new MGSVVideoPlayer(mBaseContext, mVideoViewLayout);
        } else if (videoType == MGSVBaseIxveVik.VideoType.VR) {
            mVideoView = new MGSVVRVideoPlayer(mActivity, mVideoViewLayout);
        }
        // The controller drives the player and draws into mControllerLayout; it reports clicks
        // back through OnVideoAndControllerClickListener.
        mVideoControllerView = new MGSVVideoControllerView(mBaseContext, mVideoView, mControllerLayout);
        mVideoControllerView.registerVideoAndControllerCallback(this);
        mVideoControllerView.setNextLiveProgramInterface(new MGSVVideoControllerView.NextLiveProgramInterface() {
            @Override
            public void onNextLiveProgramJump() {
                if (nextLiveProgramInterface != null){
                    nextLiveProgramInterface.onNextLiveProgramJump();
                }
            }
        });
        mVideoControllerView.setId(CONTROLLER_ID);
        mVideoControllerView.setTag(String.valueOf(CONTROLLER_ID));
        mVideoViewLayout.addView(mControllerLayout);
        mVideoView.registerListener(mPlayerListener);
        mUserAndSDKCallback = userAndSDKCallback;
    }

    /**
     * Same setup as the overload above, except that reverseSpeedQuality is passed to the
     * controller constructor.
     */
    public void initVideoView(final Activity activity, MGSVBaseIxveVik.VideoType videoType, String key, String config, IMGSVPlayerListener playerListener, IMGSVUserAndSDKCallback userAndSDKCallback, boolean reverseSpeedQuality){
        MGLog.d("MGSV_VERIFIED","appToken="+key+" type=="+videoType);
        mActivity = activity;
        MGSVPlayerResource.CONFIG_KEY = key;
        MGSVPlayerResource.CONFIG_VERSION = config;
        getConfig();

        if(!playerVeryfied) {
            MGLog.d("MGSV_VERIFIED","begin_MGSVPlayingWidget");
            playerVeryfied = MGMediaFactory.initLibrary(MGSVPlayerResource.CONFIG_KEY, mAppContext);
            MGMediaFactory.initSDK(mAppContext);
        }
        MGLog.d("MGSV_VERIFIED","playerVerified="+playerVeryfied);
        mUserPlayerListener = playerListener;
        if (videoType == MGSVBaseIxveVik.VideoType.NORMAL) {
            mVideoView = new MGSVVideoPlayer(mBaseContext, mVideoViewLayout);
        } else if (videoType == MGSVBaseIxveVik.VideoType.VR) {
            mVideoView = new MGSVVRVideoPlayer(mActivity, mVideoViewLayout);
        }
        mVideoControllerView = new MGSVVideoControllerView(mBaseContext, mVideoView, mControllerLayout,reverseSpeedQuality);
        mVideoControllerView.registerVideoAndControllerCallback(this);
        mVideoControllerView.setNextLiveProgramInterface(new MGSVVideoControllerView.NextLiveProgramInterface() {
            @Override
            public void onNextLiveProgramJump() {
                if (nextLiveProgramInterface != null){
                    nextLiveProgramInterface.onNextLiveProgramJump();
                }
            }
        });
        mVideoControllerView.setId(CONTROLLER_ID);
        mVideoControllerView.setTag(String.valueOf(CONTROLLER_ID));
        mVideoViewLayout.addView(mControllerLayout);
        mVideoView.registerListener(mPlayerListener);
        mUserAndSDKCallback = userAndSDKCallback;
    }

    /**
     * Returns null until initVideoView has run.
     */
    public MGSVVideoControllerView getControllerView(){
        return mVideoControllerView!=null?mVideoControllerView:null;
    }

    public void setNeedClothHat(boolean needClothHat) {
        mNeedClothHat = needClothHat;
        MGLog.d("VIDEO_PLAYING", "mNeedClothHat=" + mNeedClothHat);
    }

    public void setProgramId(String programId) {
        mProgramId = programId;
    }

    /**
     * Entry point for playback. A null URL is ignored. The URL is stored first because the ad flow
     * ends in doContinue, which loads it after the alert check and any pre-roll ads.
     */
    public void setVideoPath(String url) {
        if (url != null) {
            mCurUrl = url;
            requestAdUrl(true);
        }
    }

    private long mVideoSize;
    /**
     * Unparseable or null text gives 0. show4GAlert and show4GTip then show the texts for an
     * unknown size where they check for a positive size.
     */
    public void setVideoSize(String videoSize) {
        try {
            mVideoSize = Long.parseLong(videoSize);
        } catch (Exception e) {
            mVideoSize = 0;
        }
    }

    /**
     * Resumes a player whose state is non-zero, refreshes the play button and, when locked, the
     * controller views. Two separate sends can restart the countdown: one for an active video ad
     * and one for an image ad. AdDurationHandler removes pending ticks before scheduling, so extra
     * sends never run two tick chains at once.
     */
    public void start() {
        if (mVideoView != null) {
            if (mVideoView.getPlayerState() != 0) {
                mVideoView.videoStart();
                if (mVideoControllerView != null) {mVideoControllerView.updatePlayButton();}
                if(mIsScreenLocked){//屏幕锁定
                    mVideoControllerView.updateAllViewsState();
                }
                if(mAdHandler!=null&&mVideoView.isAdActive()){
                    mAdHandler.sendEmptyMessage(AD_COUNT_DOWN);
                }
            }
            if(mAdHandler!=null&&mAdDaraRef!=null&&TextUtils.isEmpty(mAdDaraRef.getVideoUrl()))
                mAdHandler.sendEmptyMessage(AD_COUNT_DOWN);
        }
    }

    /**
     * Starts the image-ad countdown only. Video ads are driven by the player callbacks.
     */
    public void startAd(){
        if(mAdHandler!=null&&mAdDaraRef!=null&&TextUtils.isEmpty(mAdDaraRef.getVideoUrl()))
            mAdHandler.sendEmptyMessage(AD_COUNT_DOWN);
    }

    /**
     * Pauses only in state 3, the state show4GAlert and onWindowFocusChanged also treat as
     * playing. Active video ads are paused and their countdown stopped, and an image ad's
     * countdown is stopped too.
     */
    public void pause() {
        if (mVideoView != null) {
            if (mVideoView.getPlayerState() == 3) {
                mVideoView.videoPause();
                if (mVideoControllerView != null) {mVideoControllerView.updatePlayButton();}
            }

            if(mAdHandler!=null&&mVideoView.isAdActive()) {
                mVideoView.videoPause();
                mAdHandler.removeMessages(AD_COUNT_DOWN);
            }

            if(mAdHandler!=null&&mAdDaraRef!=null&&TextUtils.isEmpty(mAdDaraRef.getVideoUrl()))
                mAdHandler.removeMessages(AD_COUNT_DOWN);
        }
    }

    public void stopPlayback() {
        if (mVideoView != null) {
            setViewVisibility(mVideoCopyRightLayout,false);
            mVideoView.videoStopPlayback();
            mVideoControllerView.cancelBufferingProgressTimer();
            setAdOwnerMark(false);
            if(mIsAdMid) mIsAdMid = false;
            if (mAdHandler!=null){
                mAdHandler.removeCallbacksAndMessages(null);
                mAdHandler = null;
            }
        }
    }

    /**
     * Milliseconds as reported by the player, or 0 without a player. The ad countdown divides
     * these values by 1000.
     */
    public int getCurrentPosition() {
        return mVideoView != null ? mVideoView.getCurrentPosition() : 0;
    }

    public int getDuration() {
        return mVideoView != null ? mVideoView.getDuration() : 0;
    }

    /**
     * Forwards the start offset to the current player. A player swap before loading builds a new
     * instance, and doContinue sets its own offset anyway.
     */
    public void setSeekAtStart(int position) {
        if (mVideoView != null) {
            mVideoView.setSeekAtStart(position);
        }
    }

    /**
     * Passes the URL and switch mode to the player. videoSwitchRateStart chooses the mode by URL
     * type.
     */
    public void playQuality(String url, IMGPlayer.MGChangeQualityMode mgChangeQualityMode) {
        if (mVideoView != null) {
            mVideoView.playQuality(url, mgChangeQualityMode);
        }
    }

    public void configLogo(int srcLogoWeight, int srcLogoHeight) {
        if (mVideoView != null) {
            mVideoView.configLogo(srcLogoWeight, srcLogoHeight);
        }
    }

    public void configLogoRemove() {
        if (mVideoView != null) {
            mVideoView.configLogoRemove();
        }
    }

    /**
     * Returns 0 without a player, the same value the start and stop checks treat as idle.
     */
    public int getPlayerState() {
        return mVideoView != null ? mVideoView.getPlayerState() : 0;
    }

    /**
     * Listener for content playback. createAdPlayer also registers it on the ad player, and initAD
     * separately gives that player mADPlayerListener. It updates the player state, feeds the
     * controller, forwards events to the host and hands off to post-roll ads.
     */
    private MGSVBasePlayerListener mPlayerListener = new MGSVBasePlayerListener() {

        @Override
        public void prepared(IMGPlayer iPlayer) {
            if (mVideoView != null) {
                mVideoView.setPlayerState(2);
            }
            if (mUserPlayerListener != null) {
                mUserPlayerListener.prepared(mPlayingWidget);
            }
        }

        @Override
        public void preCompletion(IMGPlayer iPlayer) {
        }

        // The controller sees every completion first. Code 0 sets state 6 and plays the first end
        // ad when one is queued; in that case the host's completion comes later, from
        // onAdCompletion after the last end ad. Codes 1 and 2 report to the host and show the
        // matching failure text.
        @Override
        public void completion(IMGPlayer mgPlayer, int completion) {
            if (mVideoControllerView != null) {
                mVideoControllerView.videoCompletion(mgPlayer, completion);
            }
            if (completion == 0) {
                if (mVideoView != null) {
                    mVideoView.setPlayerState(6);
                }
                setViewVisibility(mVideoCopyRightLayout,false);
                if(endMIGUVideoAdDataRefList!=null&&endMIGUVideoAdDataRefList.size()>0){
                    startPlayAd(endMIGUVideoAdDataRefList.get(0),true);
                }else if (mUserPlayerListener != null) {
                    mUserPlayerListener.completion(mPlayingWidget, completion);
                }

            } else if (completion == 1) {
                if (mUserPlayerListener != null) {
                    mUserPlayerListener.completion(mPlayingWidget, completion);
                }
                if (mLoadOrBufferText != null) {
                    String descriptionText = getResources().getString(R.string.buffering_failed_text);
                    mLoadOrBufferText.setText(descriptionText);
                    setViewVisibility(mLoadOrBufferLayout,true);
                    setViewVisibility(rateTipView,false);
                }
            } else if (completion == 2) {
                if (mLoadOrBufferText != null) {
                    String descriptionText = getResources().getString(R.string.loading_failed_text);
                    mLoadOrBufferText.setText(descriptionText);
                    setViewVisibility(mLoadOrBufferLayout,true);
                    setViewVisibility(mPreviewLayout,false);
                    stopAnimationDrawable(mPrepareMovingTip);
                }
                if (mUserPlayerListener != null) {
                    mUserPlayerListener.completion(mPlayingWidget, completion);
                }
            }
        }

        // Marks the player state as -1, hides the loading layout and forwards the error to the
        // host. Returning false leaves the player's default error handling in place.
        @Override
        public boolean error(IMGPlayer mgPlayer, int what, int extra) {
            if (mVideoView != null) {
                mVideoView.setPlayerState(-1);
            }
            setViewVisibility(mLoadOrBufferLayout,false);

            if (mUserPlayerListener != null) {
                mUserPlayerListener.error(mPlayingWidget, what, extra);
            }
            return false;
        }

        @Override
        public boolean info(IMGPlayer mgPlayer, int what, int extra) {
            if (mUserPlayerListener != null) {
                mUserPlayerListener.info(mPlayingWidget, what, extra);
            }
            if (mVideoControllerView != null) {
                mVideoControllerView.videoInfo(mgPlayer, what, extra);
            }
            switch (what) {
                case 3:

                    if (mIsVideoSwitch) {
                        videoSwitchRateEnd(true,getResources().getString(R.string.switch_rate_finished),
                                true,true);
                        mIsVideoSwitch = false;
                    }

                    if(isPortrait()){
                        setViewVisibility(mVideoCopyRightLayout,!TextUtils.isEmpty(mCopyRightText.getText()));
                    }

                    setViewVisibility(mLoadOrBufferLayout,false);
                    setViewVisibility(mPreviewLayout,false);
                    stopAnimationDrawable(mPrepareMovingTip);

                    break;
                case 702:
                    setViewVisibility(mLoadOrBufferLayout,false);
                    break;

                case 10301:
                    videoSwitchRateEnd(true,getResources().getString(R.string.switch_rate_finished),
                            true,true);
                    if (mPlayingWidget.mVideoControllerView != null) {
                        TextView rateBtnText = (TextView) mPlayingWidget.mVideoControllerView.findViewById(R.id.tv_rate);
                        if (nonNullJudging(rateBtnText)) {
                            rateBtnText.setEnabled(true);
                        }
                    }
                    break;
            }
            return false;
        }

        @Override
        public boolean playDataCallback(IMGPlayer mgPlayer, int what, int pts, byte[] data) {
            return false;
        }

        @Override
        public void playPercent(IMGPlayer mgPlayer, int percent) {

        }

        @Override
        public void seekComplete(IMGPlayer mgPlayer) {

        }

        @Override
        public void bufferingUpdate(IMGPlayer mgPlayer, int percent) {

        }

        @Override
        public void timedText(IMGPlayer mgPlayer, MGTimedText text) {

        }

        @Override
        public void audioRenderDataCallback(IMGPlayer iPlayer, byte[] bytes) {

        }

        @Override
        public void videoSizeChanged(IMGPlayer iPlayer, int width, int height, int sarNum, int sarDen) {

        }

        @Override
        public void onDotSeekComplete(IMGPlayer iPlayer) {

        }

        @Override
        public void onHttpProxyError(IMGPlayer iPlayer, String errorMessage, int p) {

        }

        @Override
        public boolean bitrateChangeReq(IMGPlayer iPlayer, int fromBitrate, int toBitrate) {
            return false;
        }

        @Override
        public boolean onError(IMGPlayer iPlayer, int what, int arg1, int arg2) {
            return false;
        }

        @Override
        public void aIInfo(IMGPlayer iPlayer, int i, String s) {

        }
    };

    /**
     * Has no null check, so initVideoView must run first.
     */
    public void setCurPlayingEpisode(String epsodeId){
        mVideoControllerView.setCurrentPlay(epsodeId);
    }

    public void initEpisodeData(List<MGSVVideoEpisodeBean> data){
        if(mVideoControllerView != null){
            mVideoControllerView.contentInfoBeanUpdate(data);
        }
    }

    public void initRateData(List<MGSVVideoRateBean> mgsvPlayUrlMediaFilesBeans){
        if(mVideoControllerView != null){
            mVideoControllerView.playUrlMediaFilesBeanUpdate(mgsvPlayUrlMediaFilesBeans);
        }
    }

    // type=0表示切换码率；type=1表示切换码率失败；type=2表示重新启用清晰度按钮
    public void updateRateData(MGSVVideoRateBean rateData,int type){
        Message message = new Message();
        if(type == 0){
            if (rateData != null) {
                message.obj = rateData;
                message.what = 0;
            }
        }else if(type == 1){
            message.what = 1;
        }else if(type == 2){
            message.what = 2;
        }
        mMGSVUserAndSDKHandler.sendMessage(message);
    }

    public void setVideoTitle(String videoName){
        if(mVideoControllerView != null){
            mVideoControllerView.setVideoTitle(videoName);
        }
    }

    public void setVideoVip(boolean isVideoVip){
        if(mVideoControllerView != null){
            mVideoControllerView.setVideoVip(isVideoVip);
        }
    }

    public void setVideoTicket(boolean hasTicket){
        if(mVideoControllerView != null){
            mVideoControllerView.setVideoTicket(hasTicket);
        }
    }

    /**
     * A null URL leaves the cover as it is. The image is sized like the image ad, screen width by
     * 9/16 of screen height.
     */
    public void setCoverImage(String coverImgUrl) {
        if (coverImgUrl != null) {
            MGSVGlideTools.setImageWithGlide(mBaseContext, coverImgUrl, MGSVViewDisplayUtil.getScreenWidth(mAppContext), MGSVViewDisplayUtil.getScreenHeight(mAppContext) * 9 / 16, mPreviewImage);
        }
    }

    public void setVideoCopyRight(String copyRight) {
        if (mCopyRightText != null) {
            if(!TextUtils.isEmpty(copyRight)){
                mCopyRightText.setText(mAppContext.getResources().getString(R.string.video_copyright_party) + copyRight);
                mOperationText.setText(mAppContext.getResources().getString(R.string.video_operation));
            }else{
                mCopyRightText.setText("");
                mVideoCopyRightLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 直播需要设置当前直播开始时间和结束时间
     * */
    public void setLiveVideoDuration(long startTime, long endTime){
        if(mVideoControllerView != null) {
            mVideoControllerView.setLiveVideoDuration(endTime,startTime);
        }
    }

    /**
     * finishedAd is captured first because startPlayAd below replaces mAdDaraRef. The last ad is
     * never removed, so a list of three plays its head, shrinks to two, then to one, and the third
     * ad's completion finds size 1. That ends the chain: to the host for end ads, or to doContinue
     * for start ads.
     */
    private void onAdCompletion(int completion){
        MIGUVideoAdDataRef finishedAd = mAdDaraRef;
        if (mAdHandler!=null){
            mAdHandler.removeCallbacksAndMessages(null);
            mAdHandler = null;
        }
        if(isPlayEndAd){
            if(endMIGUVideoAdDataRefList!=null&&endMIGUVideoAdDataRefList.size()>1){
                endMIGUVideoAdDataRefList.remove(0);
                startPlayAd(endMIGUVideoAdDataRefList.get(0),true);
            }else{
                setAdOwnerMark(false);
                if (mUserPlayerListener != null)
                    mUserPlayerListener.completion(mPlayingWidget, completion);
            }
        }else{
            if(startMIGUVideoAdDataRefList!=null&&startMIGUVideoAdDataRefList.size()>1){
                startMIGUVideoAdDataRefList.remove(0);
                startPlayAd(startMIGUVideoAdDataRefList.get(0),false);
            }else{
                MGSVLogUtil.i("BANNER_LOGO","MGSVPlayingWidget onAdCompletion  doContinue ");
                doContinue();
                setAdOwnerMark(false);
            }
        }

        // The ad SDK hears onOver for the ad that ended, after the next step has already started.
        if (finishedAd!=null)
            finishedAd.onOver();

        // Reset after the next ad has been set up, so that ad can report its own midpoint.
        if (mIsAdMid)
            mIsAdMid = false;

    }

    /**
     * The panel starts hidden, with every optional part hidden. The progress bar has a maximum of
     * 100 so a threshold is shown directly as a percentage. The order query runs with needNotif
     * false, so it only refreshes the stored threshold and does not start playback.
     */
    private void initFreeView() {
        mFreeAlert = (RelativeLayout) bindView(R.id.free_alert,this);
        mFreeAlert.setVisibility(GONE);
        mIconButton = (LinearLayout) bindView(mFreeAlert, R.id.tv_icon_ok,this);
        mIconButtonText = (TextView) mFreeAlert.findViewById(R.id.tv_button_text);
        mVideoSizeText = (TextView) mFreeAlert.findViewById(R.id.video_size_text);
        mVideoSizeText.setVisibility(GONE);
        mInfoTips = (TextView) mFreeAlert.findViewById(R.id.info_tips);

        mVideoBuyTipTextView = bindView(mFreeAlert, R.id.buy_tip_view,this);
        mVideoBuyTipTextView.setVisibility(GONE);

        mProgressBarBg = (ProgressBar) mFreeAlert.findViewById(R.id.progressbar_bg);
        mProgressBarBg.setVisibility(GONE);
        mProgressBarBg.setMax(100);
        mShowDetail = bindView(mFreeAlert, R.id.show_detail_view,this);
        mShowDetail.setVisibility(GONE);

        mDataFlowHandler = new DataFlowHandler(this);
        isNeedRefresh = false;
        requestOrderInfo(MGSVPlayerResource.getPhoneNumber(getContext()), false);
    }
    /**
     * Shows a toast only; no other state changes.
     */
    private void showDetail(){
        MGSVViewDisplayUtil.ToastTips(mAppContext,mAppContext.getResources().getString(R.string.show_detail),false);
    }
    /**
     * Works only when a host callback exists. The pay event carries a jump URL chosen by the app's
     * process name, keyed by the event's name. isNeedRefresh makes the next onResume query the
     * order again.
     */
    private void buyInInfoTip() {

        if(mUserAndSDKCallback!=null){
            Map<String, Object> params = new HashMap<>();
            String appProcessName = MGSVPlayerTools.getAppProcessName(mAppContext);
            String jumpUrl = MGSVJumpUrl.getJumpUrl(appProcessName);
            params.put(MGSVViewClickEvents.MGSV_CLICK_PAY.name(),jumpUrl);
            mUserAndSDKCallback.onClickEventToUser(MGSVViewClickEvents.MGSV_CLICK_PAY,params);
            isNeedRefresh = true;
        }
    }

    /**
     * Saving today's date makes isTodayFor4G true, so the requestAdUrl(true) below passes the
     * alert and plays ads or content. The alert is hidden after that call returns.
     */
    private void continueInInfoTip() {
        MGSVSharedPreferUtil.write(mAppContext, "net_4g_tip", "false");
        saveCurDataFor4G();
        // 继续播放逻辑
        if (mVideoView != null && mVideoControllerView != null) {
            mVideoControllerView.resetController();
            mVideoControllerView.cancelBufferingProgressTimer();
            if (mVideoView.getPlayerState() != 0) {
                mVideoView.videoStopPlayback();
            }
            MGSVLogUtil.i("BANNER_LOGO","MGSVPlayingWidget continueInInfoTip: mNeedClothHat " + mNeedClothHat);
            MGSVPlayerInfo.onlineConfig(mAppContext,mNeedClothHat);
            MGPlayerConfig config = MGSVPlayerInfo.initPlayingVideoConfig();
            if (config != null) {
                mVideoView.configure(config);
            }
            setViewVisibility(mPreviewLayout,true);
            startAnimationDrawable(mPrepareMovingTip);
            setViewVisibility(rateTipView,false);
            requestAdUrl(true);
            setViewVisibility(mFreeAlert,false);
        }
    }

    /**
     * The stored threshold belongs to one phone number. When the stored number differs or is
     * missing, both keys are cleared before the query, so show4GAlert falls back to -2 rather than
     * using another number's value. A parsed -2 is never stored. Only when needNotif is true does
     * success continue playback; a failure is ignored.
     */
    private void requestOrderInfo(final String phoneNumber, final boolean needNotif) {

        String readTel = MGSVSharedPreferUtil.read(mAppContext, "KEY_TEL");
        if (!TextUtils.isEmpty(readTel)) {
            if (!readTel.equals(phoneNumber)) {
                MGSVSharedPreferUtil.remove(mAppContext, "KEY_THRESHOLD");
                MGSVSharedPreferUtil.remove(mAppContext, "KEY_TEL");
            }
        } else {
            MGSVSharedPreferUtil.remove(mAppContext, "KEY_THRESHOLD");
            MGSVSharedPreferUtil.remove(mAppContext, "KEY_TEL");
        }
            MGSVPlayerServer.getPlayerMGSVServer().checkOrder(mAppContext, phoneNumber, new MGSVNetHandler() {
                @Override
                public void onSuccess(String jsonStr) {
                    int threshold = MGSVPlayerParseTool.parseThreshold(jsonStr);
                    if (threshold != -2) {
                        MGSVSharedPreferUtil.write(mAppContext, "KEY_THRESHOLD", String.valueOf(threshold));
                        MGSVSharedPreferUtil.write(mAppContext, "KEY_TEL", phoneNumber);
                    }
                    if (needNotif) {
                        if (mDataFlowHandler != null)
                            mDataFlowHandler.sendEmptyMessage(HANDLER_DATA_FLOW_FINISH);
                    }
                }

                @Override
                public void onFail(String reason) {
                }
            });
    }

    /**
     * Compares against the same unpadded year-month-day string that saveCurDataFor4G writes, so
     * the two must build it identically. No stored date means not today.
     */
    private boolean isTodayFor4G() {
        String date = MGSVSharedPreferUtil.read(mAppContext, "net_4g_time");
        if (TextUtils.isEmpty(date)) {
            return false;
        } else {
            Calendar cal = Calendar.getInstance();//使用日历类
            int y = cal.get(Calendar.YEAR);//得到年
            int m = cal.get(Calendar.MONTH) + 1;//得到月，因为从0开始的，所以要加1
            int d = cal.get(Calendar.DAY_OF_MONTH);//得到天
            String curDate = y + "-" + m + "-" + d;
            if (curDate.equals(date)) {
                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * Records that the user accepted data use today, which suppresses the alert until the date
     * string changes.
     */
    private void saveCurDataFor4G() {
        Calendar cal = Calendar.getInstance();//使用日历类
        int y = cal.get(Calendar.YEAR);//得到年
        int m = cal.get(Calendar.MONTH) + 1;//得到月，因为从0开始的，所以要加1
        int d = cal.get(Calendar.DAY_OF_MONTH);//得到天
        String date = y + "-" + m + "-" + d;
        MGSVSharedPreferUtil.write(mAppContext, "net_4g_time", date);
    }

    /**
     * By default the alert shows on mobile networks and not on Wi-Fi. The host can change either
     * setting.
     */
    private boolean isNeedShowAlertIn4G = true;
    private boolean isNeedShowAlertInWifi = false;

    public void setIsNeedShowAlertIn4G(boolean isNeedShowAlertIn4G) {
        this.isNeedShowAlertIn4G = isNeedShowAlertIn4G;
    }

    public void setIsNeedShowAlertInWifi(boolean isNeedShowAlertInWifi) {
        this.isNeedShowAlertInWifi = isNeedShowAlertInWifi;
    }

    /**
     * Decides whether to show the data alert and fills its texts. The network picks the applicable
     * setting. Playback in state 3 is stopped before the same-day check, so it stops even when
     * that check then suppresses the alert. A missing or unparseable threshold becomes -2.
     */
    private boolean show4GAlert() {

        boolean isNeedShow = false;

        int tempThreshold = 0;
        if (!MGSVPlayerNetworkUtil.isWifi(mAppContext)) {
            isNeedShow = isNeedShowAlertIn4G;
        } else {
            isNeedShow = isNeedShowAlertInWifi;
        }
        MGLog.d("tommy", " show4GAlert isNeedShow=" + isNeedShow);
        if (isNeedShow && getPlayerState() == 3) {
            stopPlayback();
        }
        if (isNeedShow && isTodayFor4G()) {
            isNeedShow = false;
        }

        if (isNeedShow) {
            try {
                String thresholdStr = MGSVSharedPreferUtil.read(mAppContext, "KEY_THRESHOLD");
                MGSVLogUtil.d("VIDEO_PLAYING", "thresholdStr==" + thresholdStr);
                if (!TextUtils.isEmpty(thresholdStr)) {
                    tempThreshold = Integer.parseInt(thresholdStr);
                } else {
                    tempThreshold = -2;
                }
            } catch (Exception e) {
                e.printStackTrace();
                tempThreshold = -2;
            }

            // -2 gives the generic alert. The size line is shown only for a positive size;
            // otherwise the continue text is used.
            if (tempThreshold == -2) { // 流量请求失败，提示文字需变更
                MGSVLogUtil.d("VIDEO_PLAYING", "流量请求失败值还原为 -2");

                if (mVideoSize > 0) {//有流量
                    mVideoSizeText.setText(MGSVViewDisplayUtil.getFileSize(mVideoSize, 1));
                    mVideoSizeText.setVisibility(VISIBLE);
                    mIconButtonText.setText(mAppContext.getString(R.string.alert_network));
                } else {//无流量
                    mIconButtonText.setText(R.string.alert_network_continue);
                    mVideoSizeText.setVisibility(GONE);
                }

                mVideoBuyTipTextView.setVisibility(GONE);
            } else if (tempThreshold == -1) {//未订购
                MGSVLogUtil.d("VIDEO_PLAYING", "未订购流量值为 -1");
                if(!TextUtils.isEmpty(dataVideoType)&&dataVideoType.equalsIgnoreCase("LIVE")){
                    mVideoSizeText.setVisibility(GONE);
                    mIconButtonText.setText(R.string.alert_network_continue_flux);
                    mVideoBuyTipTextView.setVisibility(VISIBLE);
                }else{
                    mIconButton.setBackgroundResource(R.drawable.background_radius_common);
                    if (mVideoSize > 0) {//有流量
                        mVideoSizeText.setText(MGSVViewDisplayUtil.getFileSize(mVideoSize, 1));
                        mVideoSizeText.setVisibility(VISIBLE);
                        mIconButtonText.setText(mAppContext.getString(R.string.alert_network));
                    } else {//无流量
                        mIconButtonText.setText(R.string.alert_network_continue);
                        mVideoSizeText.setVisibility(GONE);
                    }
                    mVideoBuyTipTextView.setVisibility(VISIBLE);//流量包的提示
                }
            } else {//已订购
                // This process name gets its own texts. A positive threshold is shown as a
                // percentage, and zero or below shows the size with the no-data text.
                if (MGSVPlayerTools.getAppProcessName(mAppContext).equals("com.jsmcc")) {
                    //订购
                    if (tempThreshold > 0) {

                        mIconButton.setBackgroundResource(R.drawable.background_radius);
                        mVideoSizeText.setVisibility(GONE);
                        mIconButtonText.setText(mAppContext.getString(R.string.alert_network_continue_js));
                        mVideoBuyTipTextView.setVisibility(GONE);

                        String tipStr = mAppContext.getString(R.string.alert_network_info);
                        // "%s" has no regex meaning and "%" none in the replacement, so a
                        // threshold of 30 simply becomes "30%".
                        tipStr = tipStr.replaceAll("%s", String.valueOf(tempThreshold + "%"));
                        mInfoTips.setText(tipStr);
                    } else {
                        mVideoSizeText.setText(MGSVViewDisplayUtil.getFileSize(mVideoSize, 1));
                        mVideoSizeText.setVisibility(VISIBLE);
                        mIconButtonText.setText(mAppContext.getString(R.string.alert_network));
                        mVideoBuyTipTextView.setVisibility(GONE);
                        String mCurItemBean2 = mAppContext.getString(R.string.alert_network_no_flux);
                        mInfoTips.setText(mCurItemBean2);
                    }
                } else {
                    if (tempThreshold <= 0) {
                        mVideoSizeText.setText(MGSVViewDisplayUtil.getFileSize(mVideoSize, 1));
                        mVideoSizeText.setVisibility(VISIBLE);
                        mIconButtonText.setText(mAppContext.getString(R.string.alert_network));
                        String tipStr = mAppContext.getString(R.string.alert_network_info_name);
                        tipStr = tipStr.replaceAll("%s", String.valueOf(("= 0" + "%")));
                        SpannableStringBuilder ssb = new SpannableStringBuilder(tipStr);
                        // The text before the last '=' is drawn white and the text after it in the
                        // accent color; the '=' itself gets no span. For a tip ending in "= 0%", "
                        // 0%" is colored.
                        int styleStartIndex = tipStr.lastIndexOf("=");
                        int styleEndIndex = tipStr.length();
                        ForegroundColorSpan fcs = new ForegroundColorSpan(Color.parseColor("#EBC47F"));
                        ssb.setSpan(new ForegroundColorSpan(Color.WHITE), 0, styleStartIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        ssb.setSpan(fcs, styleStartIndex + 1, styleEndIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        mInfoTips.setText(ssb);

                        mProgressBarBg.setProgress(0);
                        mProgressBarBg.setVisibility(VISIBLE);

                    } else if (tempThreshold > 0 && tempThreshold <= 10) {
                        mVideoSizeText.setText(MGSVViewDisplayUtil.getFileSize(mVideoSize, 1));
                        mVideoSizeText.setVisibility(VISIBLE);
                        mIconButtonText.setText(mAppContext.getString(R.string.alert_network));
                        String tipStr = mAppContext.getString(R.string.alert_network_info_name);
                        tipStr = tipStr.replaceAll("%s", String.valueOf(("< 10" + "%")));
                        SpannableStringBuilder ssb = new SpannableStringBuilder(tipStr);
                        int styleStartIndex = tipStr.lastIndexOf("<");
                        int styleEndIndex = tipStr.length();
                        ForegroundColorSpan fcs = new ForegroundColorSpan(Color.parseColor("#EBC47F"));
                        ssb.setSpan(new ForegroundColorSpan(Color.WHITE), 0, styleStartIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        ssb.setSpan(fcs, styleStartIndex + 1, styleEndIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        mInfoTips.setText(ssb);

                        mProgressBarBg.setProgress(tempThreshold);
                        mProgressBarBg.setVisibility(VISIBLE);
                        mShowDetail.setVisibility(GONE);
                    } else {
                        mVideoSizeText.setText(mAppContext.getString(R.string.alert_network_free));
                        mVideoSizeText.setVisibility(VISIBLE);
                        mIconButtonText.setText(mAppContext.getString(R.string.alert_network_play));
                        mInfoTips.setText(mAppContext.getString(R.string.alert_network_info_tip));
                    }
                }
            }
            setViewVisibility(mFreeAlert,true);
            return true;
        } else {
            return false;
        }
    }

    /**
     * DataFlowHandler uses 0 and 1, and AdDRequestHandler uses 2 and 3. The values only need to be
     * unique within each handler.
     */
    private static final int HANDLER_DATA_FLOW_REFRESH = 0;
    private static final int HANDLER_DATA_FLOW_FINISH = 1;
    private static final int HANDLER_VIDEO_AD_SUCCESS = 2;
    private static final int HANDLER_VIDEO_AD_FAIL = 3;




    /**
     * Missing or unparseable thresholds become -1 here, not -2 as in show4GAlert, so they get the
     * no-purchase texts. Any other value, -2 included, gets the purchased text. Unknown flags show
     * no toast.
     */
    private void show4GTip(int flag) {
        SpannableStringBuilder ssb = null;
        MGLog.d("tommy", "show4GTip type=" + flag);
        // flag: 1 断网，2 切换到wifi，3 切换到移动网络
        if (flag == 1) {
            String disconnectTip = mAppContext.getResources().getString(R.string.disconnect_net);
            ssb = new SpannableStringBuilder(disconnectTip);
        } else if (flag == 2) {
            String connectWifiTip = mAppContext.getResources().getString(R.string.connect_net_wifi);
            ssb = new SpannableStringBuilder(connectWifiTip);
        } else if (flag == 3) {
            int threshold = -1;
            try {
                String thresholdStr = MGSVSharedPreferUtil.read(mAppContext, "KEY_THRESHOLD");
                if (!TextUtils.isEmpty(thresholdStr)) {
                    threshold = Integer.parseInt(thresholdStr);
                } else {
                    threshold = -1;
                }
            } catch (Exception e) {
                e.printStackTrace();
                threshold = -1;
            }

            if (threshold==-1) {//没有流量或没有订购
                if(!TextUtils.isEmpty(dataVideoType)&&dataVideoType.equalsIgnoreCase("LIVE")){
                    String noPayTip = mAppContext.getResources().getString(R.string.toast_no_pay_live);
                    ssb = new SpannableStringBuilder(noPayTip);
                }else{
                    String tipStr = mAppContext.getResources().getString(R.string.toast_no_pay_common);
                    // Found before the replacement, so after "%s" is replaced by the formatted
                    // size this index is where the size starts, and the accent color runs from
                    // there to the end.
                    int styleStartIndex = tipStr.indexOf("%");
                    String videoSize = MGSVViewDisplayUtil.getFileSize(mVideoSize, 1);
                    tipStr = tipStr.replace("%s", videoSize);
                    ssb = new SpannableStringBuilder(tipStr);
                    ForegroundColorSpan fcs = new ForegroundColorSpan(Color.parseColor("#EBC47F"));
                    ssb.setSpan(new ForegroundColorSpan(Color.WHITE), 0, styleStartIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    ssb.setSpan(fcs, styleStartIndex, tipStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            } else {//订购
                String mCurItemBean = mAppContext.getResources().getString(R.string.toast_pay_common);
                ssb = new SpannableStringBuilder(mCurItemBean);
            }
        }

        if (ssb != null) {
            MGSVViewDisplayUtil.ToastColorWord(mAppContext, ssb, false, false);
        }
    }

    /**
     * The flag is cleared before posting, so a purchase leads to exactly one refresh however many
     * times onResume runs.
     */
    private void sendRefresh4GTip() {
        if (isNeedRefresh) {
            isNeedRefresh = false;
            if (mDataFlowHandler != null)
                mDataFlowHandler.sendEmptyMessage(HANDLER_DATA_FLOW_REFRESH);
        }
    }

    /**
     * needNotif true makes a successful query post HANDLER_DATA_FLOW_FINISH, which leads to
     * doContinue checking the alert again with the new threshold.
     */
    private void refresh4GTip() {
        requestOrderInfo(MGSVPlayerResource.getPhoneNumber(getContext()), true);
    }

    private void refresh4GTipFinish() {
        MGSVLogUtil.i("BANNER_LOGO","MGSVPlayingWidget refresh4GTipFinish  doContinue ");
        doContinue();
    }

    /**
     * Holds the widget weakly, so messages that arrive after it is collected are dropped.
     */
    private static class DataFlowHandler extends Handler {

        private final WeakReference<MGSVPlayingWidget> mWidget;

        private DataFlowHandler(MGSVPlayingWidget widget) {
            mWidget = new WeakReference<>(widget);
        }

        @Override
        public void handleMessage(Message msg) {
            MGSVPlayingWidget widget = mWidget.get();
            if (widget != null) {
                switch (msg.what) {
                    case HANDLER_DATA_FLOW_REFRESH:
                        widget.refresh4GTip();
                        break;
                    case HANDLER_DATA_FLOW_FINISH:
                        widget.refresh4GTipFinish();
                        break;

                }
            }
        }
    }

    private MGSVVideoControllerView.NextLiveProgramInterface nextLiveProgramInterface;

    /**
     * doContinue rebuilds the content player with this value. initVideoView does not write it, so
     * the content type comes from the last switchPlayer call and is NORMAL until then.
     */
    private MGSVBaseIxveVik.VideoType videoType = MGSVBaseIxveVik.VideoType.NORMAL;

    /**
     * 切换播放器
     */
    public void switchPlayer(MGSVBaseIxveVik.VideoType type) {
        this.videoType = type;
        mVideoView.videoStopPlayback();
        mVideoViewLayout.removeAllViews();
        if (type == MGSVBaseIxveVik.VideoType.NORMAL) {
            mVideoView = new MGSVVideoPlayer(mActivity, mVideoViewLayout);
        } else if (type == MGSVBaseIxveVik.VideoType.VR) {
            mVideoView = new MGSVVRVideoPlayer(mActivity, mVideoViewLayout);
        }
        mVideoViewLayout.addView(mControllerLayout);
        mVideoControllerView.switchPlayer(mVideoView);
        mVideoView.registerListener(mPlayerListener);
    }

    /**
     * Ads always use a normal player, whatever videoType is. doContinue swaps back to the content
     * type afterwards.
     */
    private void createAdPlayer(){
        mVideoView.videoStopPlayback();
        mVideoViewLayout.removeAllViews();
        mVideoView = new MGSVVideoPlayer(mActivity, mVideoViewLayout);
        mVideoViewLayout.addView(mControllerLayout);
        mVideoControllerView.switchPlayer(mVideoView);
        mVideoView.registerListener(mPlayerListener);
    }

    /**
     * Reads the current resource configuration, so the result follows rotation without any cached
     * state.
     */
    private boolean isPortrait(){
        return getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    /**
     * Hides with GONE, so hidden views give up their layout space. A null view is ignored.
     */
    private void setViewVisibility(View view , boolean isShow){
        if(!nonNullJudging(view)){
			return;
		}
        view.setVisibility(isShow?VISIBLE:GONE);
    }

    /**
     * Clears any running animation before starting the fade, so quick toggles do not stack
     * animations.
     */
    private void setViewVisibilityWithAni(View view, boolean isShow) {
        if(!nonNullJudging(view)){
            return;
        }
        view.clearAnimation();
        view.startAnimation(AnimationUtils.loadAnimation(mAppContext,isShow ?  R.anim.mgsv_player_fade_in:R.anim.mgsv_player_fade_out ));
        view.setVisibility(isShow?VISIBLE:GONE);
    }


    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        if(!isPortrait()){
            setViewVisibility(mVideoCopyRightLayout,false);
        }else{
            if(mVideoView != null && !mVideoView.isAdActive()) {
                setViewVisibility(mVideoCopyRightLayout,!TextUtils.isEmpty(mCopyRightText.getText()));
                if(needStartOnWindowFocusChanged) {
                    showWithAni(mVideoBack, mAnimationTopIn);
                }
            }
        }
    }

    /**
     * Controls both the auto pause and resume on window focus and the back-button animation on
     * rotation.
     */
    private boolean needStartOnWindowFocusChanged = true;
    public void setNeedStartOnWindowFocusChanged(boolean needStartOnWindowFocusChanged){
        this.needStartOnWindowFocusChanged = needStartOnWindowFocusChanged;
    }

    /**
     * Regaining focus resumes a player in state 4 unless the host's pause-ad container is visible,
     * in which case it stays paused. Losing focus pauses a player in state 3. The play button is
     * refreshed either way.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        MGSVLogUtil.i("VIDEO_PLAYING","Big playing onWindowFocusChanged hasFocus=="+hasFocus);
        if(mVideoView != null &&  needStartOnWindowFocusChanged ){
            if(hasFocus){
                if(mVideoView.getPlayerState() == 4){
                    if(mVideoPauseAdContainer != null && mVideoPauseAdContainer.getVisibility() == View.VISIBLE){
                        mVideoView.videoPause();
                    }else{
                        mVideoView.videoStart();
                    }
                }
            }else {
                if (mVideoView.getPlayerState() == 3) {
                    mVideoView.videoPause();
                }
            }
            if( nonNullJudging(mVideoControllerView) ){
                mVideoControllerView.updatePlayButton();
            }
        }
    }

    /**
     * Host-supplied view. Its visibility decides whether regaining focus resumes playback.
     */
    private RelativeLayout mVideoPauseAdContainer;
    //设置暂停广告
    public void setVideoPauseAdContainer(RelativeLayout container){
        mVideoPauseAdContainer = container;
    }


    /**
     * Paired with onAttachedToWindow. The receiver is registered on the application context, so it
     * must be removed here to stop events reaching a detached view.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        unregisterReceiver();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        registerReceiver();
    }

    /**
     * Records the chosen bitrate for videoSwitchRateEnd and updates the back button by
     * orientation, lock state and ad visibility. Every event, handled or not, is then forwarded to
     * the host.
     */
    @Override
    public void OnVideoAndControllerClickListener(MGSVViewClickEvents pEvent, final Map<String, Object> params) {
        if(pEvent == MGSVViewClickEvents.MGSV_CHANGE_VIDEO_BITRATE){
            // Read later by videoSwitchRateEnd to mark the new current rate in the controller.
            curMGSVPlayUrlMediaFilesBean = (MGSVVideoRateBean)params.get(pEvent.name());
        }else if(pEvent == MGSVViewClickEvents.MGSV_BOTTOM_UI_HIDE){
            // The back button is hidden only in landscape with no ad active and no ad marks shown,
            // so it stays during ads.
            if(!isActive()&&!isPortrait()&&mAdFlagLayout.getVisibility()==GONE){
                hideWithAni(mVideoBack,mAnimationTopOut);
            }
        }else if(pEvent == MGSVViewClickEvents.MGSV_BOTTOM_UI_SHOW){
            if(!isPortrait()&&!mIsScreenLocked){
                showWithAni(mVideoBack,mAnimationTopIn);
            }
        }else if(pEvent == MGSVViewClickEvents.MGSV_SCREEN_LOCKED){
            mIsScreenLocked = true;
            if(!isPortrait()&&mAdFlagLayout.getVisibility()==GONE){
                hideWithAni(mVideoBack,mAnimationTopOut);
            }
        }else if(pEvent == MGSVViewClickEvents.MGSV_SCREEN_UNLOCKED){
            mIsScreenLocked = false;
            if(!isPortrait()&&!mIsScreenLocked) {
                showWithAni(mVideoBack,mAnimationTopIn);
            }
        }else if(pEvent == MGSVViewClickEvents.MGSV_FULLSCREEN){
            if(isPortrait()&&!isFeedVideo){
                showWithAni(mVideoBack,mAnimationTopIn);
            }
        }
        if(mUserAndSDKCallback != null){
            mUserAndSDKCallback.onClickEventToUser(pEvent, params);
        }
    }
    private AlertDialog downloadDialog;
    private View downloadDialogContainer;
    /**
     * Works only when the base context is an Activity. The dialog and its cancel listener are
     * built once and reused. The confirm listener is set again on every call so it uses the latest
     * adData. The download call is found by reflection as onDownloaded with four ints and a View;
     * a failure is logged and the dialog is still dismissed in finally.
     */
    public void initDownloadDialog(final Object adData){
        try{
            if(mBaseContext instanceof Activity){
                if(downloadDialog==null){
                    downloadDialogContainer = View.inflate(mBaseContext,R.layout.mgsv_ad_download_check,null);
                    downloadDialog = new AlertDialog.Builder(mBaseContext).setView(downloadDialogContainer).create();
                    downloadDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    downloadDialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
                    downloadDialogContainer.findViewById(R.id.ad_download_cancel_btn).setOnClickListener(
                            new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            downloadDialog.dismiss();
                        }
                    });
                }
                downloadDialogContainer.findViewById(R.id.ad_download_confirm_btn).setOnClickListener(
                        new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try{
                            adData.getClass().getMethod("onDownloaded",int.class,int.class,int.class,int.class,View.class).invoke(adData,9,9,9,9,v);
                        }catch (Exception e){
                            MGSVLogUtil.e("MGSVWidgetAdapter","e:"+e);
                        }finally {
                            downloadDialog.dismiss();
                        }
                    }
                });
                downloadDialog.show();
            }
        }catch (Exception e){
            MGSVLogUtil.d("MGSVPlayingWidget","e:"+e);
        }
    }

    /**
     * Nulls the dialog so the next initDownloadDialog builds a new one.
     */
    private void destroyDownloadDialog(){
        if(downloadDialog!=null){
            downloadDialog.dismiss();
            downloadDialog = null;
        }
    }
    /**
     * Assumes the view's drawable is an AnimationDrawable; only a null view is guarded.
     */
    private void startAnimationDrawable(ImageView view){
        if(nonNullJudging(view)) {
            ((AnimationDrawable)view.getDrawable()).start();
        }
    }

    private void stopAnimationDrawable(ImageView view){
        if(nonNullJudging(view)) {
            ((AnimationDrawable)view.getDrawable()).stop();
        }
    }

    /**
     * Showing with empty text is a no-op. Any pending hide message (what 3) is cancelled first.
     * With isPropertyAniAction the tip is hidden 2000 ms later (duration * 2) and no entry
     * animation plays. Otherwise a slide plays only when visibility actually changes; for example,
     * showing an already visible tip only updates the text.
     */
    private void setRateTip(boolean itemLeftShow ,String showText , boolean isPropertyAniAction){
        if(mMGSVUserAndSDKHandler == null) return;
        if( itemLeftShow && TextUtils.isEmpty(showText) ){
            return;
        }
        int duration = 1000;
        // 显示状态未发生变化时不需要动画
        boolean needStartAnimation = !((itemLeftShow && rateTipView.getVisibility() == View.VISIBLE) || (!itemLeftShow &&( rateTipView.getVisibility() == View.INVISIBLE ||  rateTipView.getVisibility() == View.GONE )));

        rateTipView.setVisibility( itemLeftShow ? View.VISIBLE : View.GONE );
        rateTipText.setText(TextUtils.isEmpty(showText) ? "" : showText);

        mMGSVUserAndSDKHandler.removeMessages(3);

        if( isPropertyAniAction ){
            Message messageDelay = mMGSVUserAndSDKHandler.obtainMessage();
            messageDelay.what = 3;
            mMGSVUserAndSDKHandler.sendMessageDelayed(messageDelay,duration * 2);
        }else{
            if(needStartAnimation){
                Animation animation =AnimationUtils.loadAnimation(mAppContext,itemLeftShow ?  R.anim.mgsv_player_left_in:R.anim.mgsv_player_left_out);
                rateTipView.startAnimation(animation);
            }
        }
    }

    /**
     * Runs from handler message 3 and hides the tip with a slide-out.
     */
    private void rateTipDelay(){
        rateTipView.setVisibility(View.GONE);
        Animation animation =AnimationUtils.loadAnimation(mAppContext,R.anim.mgsv_player_left_out);
        rateTipView.startAnimation(animation);
    }

    /**
     * An empty URL does nothing. m3u8 URLs use the progressive switch mode and leave
     * mIsVideoSwitch unset. Other URLs switch instantly and set the flag, so the next info case 3
     * shows the finished tip. The loading tip stays until the end of the switch hides or replaces
     * it.
     */
    private void videoSwitchRateStart(Object data) {

        MGSVVideoRateBean mgsvPlayUrlMediaFilesBean = (MGSVVideoRateBean)data;
        String url = mgsvPlayUrlMediaFilesBean.getUrl();
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (url.contains(".m3u8")) {
            playQuality(url, IMGPlayer.MGChangeQualityMode.MG_SWITCH_PROGRESS);
        } else {
            mIsVideoSwitch = true;
            playQuality(url, IMGPlayer.MGChangeQualityMode.MG_SWITCH_INSTANT);
        }
        setRateTip(true,getResources().getString(R.string.switch_rate_loading)+mgsvPlayUrlMediaFilesBean.getRateDesc(),false);
    }

    /*
    * 切换码率
    * */
    private void videoSwitchRateEnd(boolean isSuccess,String rateName , boolean isPropertyAniAction ,boolean activeUpdateController){
        if (mIsVideoSwitch) {
            setRateTip(isSuccess,rateName,isPropertyAniAction);
        }else{
            setRateTip(isSuccess,rateName,isPropertyAniAction);
        }
        // 切换清晰度完毕，更新controller中当前清晰度
        if (activeUpdateController) {
            if (curMGSVPlayUrlMediaFilesBean != null) {
                MGSVVideoRateBean newRateBean = new MGSVVideoRateBean();
                newRateBean.setCodeRate(curMGSVPlayUrlMediaFilesBean.getCodeRate());
                newRateBean.setMediaType(curMGSVPlayUrlMediaFilesBean.getMediaType());
                newRateBean.setUsageCode(curMGSVPlayUrlMediaFilesBean.getUsageCode());
                newRateBean.setRateDesc(curMGSVPlayUrlMediaFilesBean.getRateDesc());
                newRateBean.setRateType(curMGSVPlayUrlMediaFilesBean.getRateType());
                newRateBean.setNeedAuth(curMGSVPlayUrlMediaFilesBean.isNeedAuth());
                newRateBean.setVideoCurrentRate(true);
                mVideoControllerView.setCurrentRate(newRateBean);
            }
        }
    }

    /**
     * Sums the list that matches the ad kind now playing, as set by startPlayAd.
     */
    public int getRemainAdDuration(){
        if (isPlayEndAd) {
            return getRemainAdDuration(endMIGUVideoAdDataRefList);
        }else{
            return getRemainAdDuration(startMIGUVideoAdDataRefList);
        }
    }

    /**
     * Sums the durations of every entry after index 0, which are the ads still queued after the
     * current one. A list of size one or less gives 0. Any unparseable duration makes the whole
     * result 0; for example "5","10","x" returns 0, not 10.
     */
    public int getRemainAdDuration(ArrayList<MIGUVideoAdDataRef> adList){
        try{
            if(adList!=null&&adList.size()>1){
                int ret = 0;
                for(int i=0;i<adList.size();i++){
                    if(i != 0) {
                        ret += Integer.parseInt(adList.get(i).getDuration());
                    }
                }
                return ret;
            }
        }catch (Exception e){
            MGSVLogUtil.w("MGSVPlayingWidget","e:"+e);
        }
        return 0;
    }

    /**
     * Reads only the head of the start list, including while end ads play. -1 means no skip is
     * offered, and 0 or more is the second after which the hint appears.
     */
    public int getSkipSec(){
        int skipSec = -1;
        if (startMIGUVideoAdDataRefList != null && startMIGUVideoAdDataRefList.size() > 0) {
            String pSecString = startMIGUVideoAdDataRefList.get(0).getSkipSec();
            skipSec = parseSkipSec(pSecString);
            if(skipSec > -1){
                return skipSec;
            }
        }
        return skipSec;
    }

    /**
     * Shows the skip hint and its divider; each is changed only if not already visible.
     */
    public void canSkipAd(){
        if(nonNullJudging(mAdSkipHint)){
            if (mAdSkipHint.getVisibility()!=VISIBLE) {
                mAdSkipHint.setVisibility(VISIBLE);
            }

            if (mAdSkipDivider.getVisibility()!=VISIBLE) {
                mAdSkipDivider.setVisibility(VISIBLE);
            }
        }
    }

    /**
     * mAdDuration is in seconds. totalAdDuration is the image-ad countdown start that playedTime
     * is measured from.
     */
    private int mAdDuration;
    private static final int AD_COUNT_DOWN = 1;
    private int totalAdDuration;

    /**
     * A one-second tick that removes pending ticks before scheduling the next, so duplicate sends
     * collapse into one chain. Each tick also runs the first time it is sent, without delay.
     */
    private static class AdDurationHandler extends Handler {

        private final WeakReference<MGSVPlayingWidget> mWidget;
        private AdDurationHandler(MGSVPlayingWidget widget) {
            mWidget = new WeakReference<>(widget);
        }
        @Override
        public void handleMessage(Message msg) {
            MGSVPlayingWidget widget = mWidget.get();
            if(widget != null) {
                switch (msg.what){
                    case AD_COUNT_DOWN:
                        removeMessages(AD_COUNT_DOWN);
                        sendMessageDelayed(obtainMessage(AD_COUNT_DOWN),1000);
                        if(widget.mAdDaraRef!=null){
                            if(!TextUtils.isEmpty(widget.mAdDaraRef.getVideoUrl())){
                                // Seconds left are this ad's remaining time plus the queued ads.
                                // With duration 15000, position 4200 and 20 seconds queued, the
                                // label is 10800 / 1000 + 20 = 30.
                                widget.mAdCountDown.setText((Math.abs(widget.getDuration() - widget.getCurrentPosition()) / 1000 + widget.getRemainAdDuration()) + "");
                                if (!widget.isAlreadySkipAd && widget.getSkipSec() >= 0) {
                                    // Adding 500 rounds the position to the nearest second. With
                                    // skipSec 5, position 5400 gives 5 and waits, while 5500 gives
                                    // 6 and shows the hint.
                                    if ((widget.getCurrentPosition() + 500) / 1000 > widget.getSkipSec()) {
                                        widget.canSkipAd();
                                        widget.isAlreadySkipAd = true;
                                    }
                                }

                                // Reports the midpoint once, when the position first reaches half
                                // the duration and both values are positive.
                                if(widget.getCurrentPosition()>0&&widget.getDuration()>0&&
                                        widget.mAdDaraRef!=null&&widget.getCurrentPosition()>=widget.getDuration()/2&&
                                        !widget.mIsAdMid){
                                    MGSVLogUtil.i("VIDEO_PLAYING","Ad is playing middle");
                                    widget.mAdDaraRef.onMiddle();
                                    widget.mIsAdMid = true;
                                }

                            }else{

                                try{
                                    // The next value comes from the label itself minus one. With a
                                    // total of 30 for a 5-second ad followed by 25 queued seconds,
                                    // ticks show 29 down to 25, and the sixth tick (24 < 25)
                                    // completes the ad about 5 seconds after the first tick.
                                    int countDown = Integer.parseInt((String) widget.mAdCountDown.getText())-1;

                                    // Seconds elapsed in this ad. With skipSec 3 and a total of
                                    // 30, a countdown of 26 gives 4, and the hint appears.
                                    int playedTime = widget.totalAdDuration - countDown;

                                    if(countDown<widget.getRemainAdDuration()){
                                        widget.mAdImage.setVisibility(GONE);
                                        widget.onAdCompletion(0);
                                    } else {
                                        widget.mAdCountDown.setText(countDown+"");
                                        if (!widget.isAlreadySkipEndAd && widget.getSkipSec() >= 0) {
                                            if (playedTime > widget.getSkipSec()) {
                                                widget.canSkipAd();
                                                widget.isAlreadySkipEndAd = true;
                                            }
                                        }
                                    }
                                }catch (Exception e){
                                    // A label that does not parse only skips this tick's work; the
                                    // next tick was already scheduled.
                                    MGSVLogUtil.w("MGSVPlayingWidget","e:"+e);
                                }

                            }
                        }
                        break;
                }
            }
        }
    }

    /**
     * Uses the stored config for up to 24 hours (86,400,000 ms). A response is cached only when it
     * parses, so a failed fetch or bad response leaves the old cache and the next initVideoView
     * tries again.
     */
    private void getConfig(){

        String  config = MGSVSharedPreferUtil.read(mAppContext, "config");
        String config_time = MGSVSharedPreferUtil.read(mAppContext, "config_time");
        // 缓存的配置超过一天才重新拉取
        if(TextUtils.isEmpty(config)|| TextUtils.isEmpty(config_time) || System.currentTimeMillis() - Long.parseLong(config_time) >= 24*60*60*1000L){
            MGSVPlayerServer.getPlayerMGSVServer().getConfig(MGSVPlayerResource.CONFIG_KEY, MGSVPlayerResource.CONFIG_VERSION, new MGSVNetHandler() {
                @Override
                public void onSuccess(String jsonStr) {
                    MGSVLogUtil.i("BANNER_LOGO","MGSVPlayingWidget getConfig success result " + jsonStr);
                    if(MGSVPlayerParseTool.parseMGSVConfigBean(jsonStr,mAppContext,true)!=null){
                        MGSVSharedPreferUtil.write(mAppContext, "config", jsonStr);
                        MGSVSharedPreferUtil.write(mAppContext, "config_time", String.valueOf(System.currentTimeMillis()));
                    }
                }

                @Override
                public void onFail(String reason) {

                }
            });
        }
    }

    /**
     * One receiver per widget, created only when none is registered. It watches connectivity
     * changes through the application context and reports to mMGSVUserAndSDKHandler. Errors are
     * logged, not thrown.
     */
    private void registerReceiver() {
        try {
            MGLog.i("BannerVideo","registerReceiver: mMGSVNetWorkChangReceiver "+(mMGSVNetWorkChangReceiver!=null));
            if (mMGSVNetWorkChangReceiver == null) {
                mMGSVNetWorkChangReceiver = new MGSVPlayerNetWorkChangReceiver(mMGSVUserAndSDKHandler);
                IntentFilter intentFilter = new IntentFilter();
                intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
                mAppContext.registerReceiver(mMGSVNetWorkChangReceiver, intentFilter);
            }
        } catch (Exception e) {
            e.printStackTrace();
            MGLog.e("tommy", "registReceiver err=" + e.toString());
        }
    }


    /**
     * Nulls the field so a later attach registers a new receiver.
     */
    private void unregisterReceiver() {
        try {
            MGLog.i("BannerVideo","unregisterReceiver: mMGSVNetWorkChangReceiver "+(mMGSVNetWorkChangReceiver!=null));
            if (mMGSVNetWorkChangReceiver != null) {
                mAppContext.unregisterReceiver(mMGSVNetWorkChangReceiver);
                mMGSVNetWorkChangReceiver = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            MGLog.e("tommy", "unregistReceiver err=" + e.toString());
        }
    }

    /**
     * Rebuilds the controller views for the mode. Full screen always shows the back button;
     * otherwise it is hidden only when no ad marks are showing.
     */
    public void resetControllerView(boolean isFullScreen) {
        if (mVideoControllerView != null) {
            mVideoControllerView.initControllerView();
            mVideoControllerView.hideSomeFunction();
            mVideoControllerView.setIsFullScreen(isFullScreen);
            if (isFullScreen) {
                mVideoBack.setVisibility(VISIBLE);
            }else{
                if(mAdFlagLayout.getVisibility()==GONE){
                    mVideoBack.setVisibility(GONE);
                }
            }
        }
    }

    /**
     * When set, MGSV_FULLSCREEN in portrait does not bring in the back button.
     */
    public void setFeedVideo(boolean feedVideo) {
        isFeedVideo = feedVideo;
    }

    private boolean isFeedVideo = false;

    /**
     * Updates the local flag used for the back button and play refresh and passes it to the
     * controller when present.
     */
    public void setIsScreenLocked(boolean isScreenLocked) {
        mIsScreenLocked = isScreenLocked;
        if (mVideoControllerView != null) {
            mVideoControllerView.setIsScreenLocked(mIsScreenLocked);
        }
    }

    /**
     * True means muted. setAdStartVolume stores its argument here, and the ad prepared callback
     * applies it again to each new ad video.
     */
    private boolean isAdStartMute = false;
    /**
     * Mute sets volume 0.0 and selects the icon; unmute sets 0.5. Without a player nothing
     * changes, including the stored choice.
     */
    public void setAdStartVolume(boolean isStartVolume) {
        if(mVideoView==null) return;
        isAdStartMute = isStartVolume;
        if(isStartVolume) {
            mVideoView.setAdVolume(0.0f);
            mAdVolume.setSelected(true);
            mAdVolume.setImageResource(R.drawable.jz_close_ad_volume);
        } else {
            mVideoView.setAdVolume(0.5f);
            mAdVolume.setSelected(false);
            mAdVolume.setImageResource(R.drawable.jz_add_ad_volume);
        }
    }

    /**
     * Hides the ad full-screen button for hosts that do not offer it.
     */
    public void hideAdFullScreenBtn(){
        setViewVisibility(mAdFullScreen,false);
    }
    //动画
    private Animation mAnimationTopOut;
    private Animation mAnimationTopIn;

    /**
     * The two Animation objects are created once and shared by every showWithAni and hideWithAni
     * call.
     */
    private void initAnimation(){
        mAnimationTopIn = AnimationUtils.loadAnimation(mAppContext, R.anim.mgsv_top_in);
        mAnimationTopOut = AnimationUtils.loadAnimation(mAppContext, R.anim.mgsv_top_out);
    }

    /**
     * Acts only when the view is not already visible, so repeated show events do not restart the
     * slide.
     */
    private void showWithAni(View view, Animation animation) {
        if ( view == null || animation == null ) {
            return;
        }
        if (view.getVisibility() != View.VISIBLE) {
            setViewVisibility(view,true);
            view.clearAnimation();
            view.startAnimation(animation);
        }
    }


    /**
     * Acts only when the view is visible, so repeated hide events do not replay the slide.
     */
    private void hideWithAni(View view, Animation animation) {
        if ( view == null || animation == null ) {
            return;
        }
        if (view.getVisibility() == View.VISIBLE) {
            setViewVisibility(view,false);
            view.clearAnimation();
            view.startAnimation(animation);
        }
    }

    /**
     * The first guards the video-ad skip hint and the second the image-ad hint, so each shows once
     * per ad. The skip click and the hiding of ad marks reset both.
     */
    private boolean isAlreadySkipAd = false;
    private boolean isAlreadySkipEndAd = false;

    /**
     * Resolves the weak reference once in the constructor and keeps the result in mPlayingWidget,
     * which handleMessage uses. Codes: 0 start a rate switch, 1 show the failure tip and re-enable
     * the rate button, 2 only re-enable it, 3 hide the tip, 4 continue on Wi-Fi, 5 show a network
     * tip for arg1.
     */
    private static class SubMGSVUserAndSDKHandler extends MGSVUserAndSDKHandler {
        private MGSVPlayingWidget mPlayingWidget;
        private final WeakReference<MGSVPlayingWidget> mWidget;

        private SubMGSVUserAndSDKHandler(MGSVPlayingWidget widget) {
            mWidget = new WeakReference<>(widget);
            mPlayingWidget = mWidget.get();
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if (mPlayingWidget == null) {
                return;
            }
            switch (msg.what) {
                case 0:// 切换码率
                    mPlayingWidget.videoSwitchRateStart(msg.obj);
                    break;
                case 1:// 切换码率失败
                    String rateName = mPlayingWidget.mAppContext.getResources().getString(R.string.switch_rate_failed);
                    mPlayingWidget.videoSwitchRateEnd(true,rateName,true,false);
                    if (mPlayingWidget.mVideoControllerView != null) {
                        TextView view = (TextView) mPlayingWidget.mVideoControllerView.findViewById(R.id.tv_rate);
                        if ( mPlayingWidget.nonNullJudging(view) ) {
                            view.setEnabled(true);
                        }
                    }
                    break;
                case 2:
                    if (mPlayingWidget.mVideoControllerView != null) {
                        TextView view = (TextView) mPlayingWidget.mVideoControllerView.findViewById(R.id.tv_rate);
                        if (mPlayingWidget.nonNullJudging(view)) {
                            view.setEnabled(true);
                        }
                    }
                    break;
                case 3:// 隐藏码率提示
                    mPlayingWidget.rateTipDelay();
                    break;
                case 4:// 切换到wifi
                    // Continues only when the data alert is on screen, so a move to Wi-Fi during
                    // normal playback does nothing.
                    if (mPlayingWidget.nonNullJudging(mPlayingWidget.mFreeAlert)) {
                        if (mPlayingWidget.mFreeAlert.getVisibility() == View.VISIBLE) {
                            MGSVLogUtil.i("BANNER_LOGO","MGSVPlayingWidget HANDLER_CHANGE_TO_WIFI  doContinue ");
                            mPlayingWidget.doContinue();
                        }
                    }
                    break;
                case 5:// 网络变化提示
                    mPlayingWidget.show4GTip(msg.arg1);
                    break;

            }
        }
    }

    /**
     * Decodes arg1 back into needContinue (0 means pre-roll) before passing the result on.
     */
    private static class AdDRequestHandler extends Handler {
        private final WeakReference<MGSVPlayingWidget> mWidget;
        private AdDRequestHandler(MGSVPlayingWidget widget) {
            mWidget = new WeakReference<>(widget);
        }

        @Override
        public void handleMessage(Message msg) {
            MGSVPlayingWidget widget = mWidget.get();
            if (widget != null) {
                switch (msg.what) {
                    case HANDLER_VIDEO_AD_SUCCESS:
                        widget.videoAdSuccess(msg.obj,msg.arg1==0?true:false);
                        break;
                    case HANDLER_VIDEO_AD_FAIL:
                        widget.videoAdFail(msg.arg1==0?true:false);
                        break;
                }
            }
        }
    }

    /**
     * A plain null test used before touching optional views.
     */
    private boolean nonNullJudging(View view) {
        return (view != null);
    }

    private TextView mAdDetailBtn;
    /**
     * Acts only when a countdown exists: it hides the ad marks if shown and drops the handler, so
     * no further ticks or completions come from it.
     */
    public void removeNotTriggeredMeassage() {
        if (mAdHandler!=null) {
            if (mAdFlagLayout.getVisibility()==VISIBLE) {
                setViewVisibility(mAdFlagLayout, false);
            }
            mAdHandler.removeCallbacksAndMessages(null);
            mAdHandler = null;
        }
    }

    /**
     * Based on the ad marks' visibility, not the player state, so it is also true while an image
     * ad is shown.
     */
    public boolean isPlayingAd(){
        return mAdFlagLayout != null && mAdFlagLayout.getVisibility()==VISIBLE;
    }
}
