/*
 * Draws and drives the on-screen controls of a video player. It inflates a portrait or landscape
 * control layout into a host container, binds the buttons, seek bar, side panels (episodes, bit
 * rates, channels, more) and snapshot preview, and forwards user actions to the player object and
 * to the registered IMGSVVideoAndControllerCallback as MGSVViewClickEvents. Two handlers created
 * on attach run on the main thread: SeekBarHandler redraws progress once a second and hides the
 * controls after a timeout, and UIUpdateHandler rebuilds the panels when new data arrives. A touch
 * listener on the container turns taps, double taps and drags into show/hide, pause/play, seeking,
 * volume and brightness changes. When the player reports a duration of 0, position and length come
 * from a wall-clock start time and a stored live duration instead of the player's own values.
 */
package com.zendarel.video.mgsv_palyer_sdk.widgets;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.valrerex.xlncz.javadish.MGLogUtil.MGLog;

import com.zendarel.video.mgsv_palyer_sdk.R;
import com.zendarel.video.mgsv_palyer_sdk.constant.MGSVViewClickEvents;
import com.zendarel.video.mgsv_palyer_sdk.listeners.IMGSVVideoAndControllerCallback;
import com.zendarel.video.mgsv_palyer_sdk.listeners.IMGSVViewClickCallbackInterface;
import com.zendarel.video.mgsv_palyer_sdk.listeners.MGSVBaseOnTouchListener;
import com.zendarel.video.mgsv_palyer_sdk.player.MGSVBaseIxveVik;
import com.zendarel.video.mgsv_palyer_sdk.tools.MGSVLogUtil;
import com.zendarel.video.mgsv_palyer_sdk.tools.MGSVPlayerNetworkUtil;
import com.zendarel.video.mgsv_palyer_sdk.tools.MGSVSharedPreferUtil;
import com.zendarel.video.mgsv_palyer_sdk.tools.MGSVViewDisplayUtil;
import com.zendarel.video.mgsv_palyer_sdk.widgets.base.MGSVBaseRelativeLayout;
import com.zendarel.video.mgsv_palyer_sdk.widgets.bean.MGSVVideoEpisodeBean;
import com.zendarel.video.mgsv_palyer_sdk.widgets.bean.MGSVVideoRateBean;
import com.zendarel.video.mgsv_palyer_sdk.widgets.station.bean.MGSVTVDataBean;
import com.ixvevik.player.IMGPlayer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class MGSVVideoControllerView extends MGSVBaseRelativeLayout implements SeekBar.OnSeekBarChangeListener {

    /**
     * What codes for SeekBarHandler: FADE_OUT hides the controls, and SHOW_PROGRESS redraws
     * progress and then queues itself again one second later.
     */
    private static final int FADE_OUT = 1;
    private static final int SHOW_PROGRESS = 2;
    /**
     * onStopTrackingTouch compares the drag target against this threshold; on VIP-gated or ticket
     * videos, a target at or past it goes to the callback instead of being seeked.
     */
    private static int WATCHING_TIME_SIX_MIN = 360000;//6分钟，单位毫秒
    /**
     * Auto-hide delay in milliseconds, used by show(), resetHideControl and onAttachedToWindow.
     */
    private static final int sDefaultTimeout = 5000;
    private boolean mIsJiangSu = false;
    /**
     * updateAllViewsState toggles on this flag, so its starting value of true makes the first
     * build hide any visible bars and leave the flag false.
     */
    private boolean mShowing = true;
    /**
     * True between onStartTrackingTouch and onStopTrackingTouch; while it is set, setProgress
     * leaves the bars and time labels alone so they do not fight the finger.
     */
    private boolean mDragging;
    /**
     * Seek target in milliseconds taken from the last user drag; it is set to -1 once the seek is
     * issued.
     */
    private long mSeekReqPos = 0;

    private RelativeLayout mPlayerControllerRootView;
    private TextView mCurrentTimeText;
    private TextView mDurationTimeText;
    private SeekBar mSeekBar;
    private ImageView mPlayButton;
    private ImageView mBackButton;
    private ImageView mFullScreenButton;
    private RelativeLayout mBottomControlLayout;
    private RelativeLayout mTopControlLayout;
    private RelativeLayout mMiddleControllerLayout;
    protected SeekBarHandler mSeekBarHandler;
    /**
     * These What codes are instance fields, so UIUpdateHandler compares them through its view
     * reference rather than as constants.
     */
    private int RATE_POP_VIEW_UPDATE = 10;
    private int EPISODE_POP_VIEW_UPDATE = 11;
    private int SCREEN_SNAP_SHOT_SUCCESS = 12;
    private int SCREEN_SNAP_SHOT_FAILED = 13;
    private int CHANNEL_POP_VIEW_UPDATE = 14;
    private int VIDEO_DRATION_CHANGE = 15;
    private ProgressBar mLockSeekBar;
    private ImageView mLockButton;
    private RelativeLayout mLockProgressLayout;
    private RelativeLayout mRightPopWindowLayout;
    private boolean mIsLocked = false;
    private MGSVEpisodePopView mEpisodePopView;
    private MGSVRatePopView mVideoRatePopView;
    private MGSVChannelsPopView mChannelPopView;
    private MGSVMorePopView mMorePopView;
    private TextView mTitleText;
    private TextView mChannelText;
    private TextView mRateText;
    private ImageView mDoubleClickBtn;
    private TextView mPlayingVideoTag;
    private ImageView mMoreText;
    private TextView mListButton;
    private RelativeLayout mBufferingLoadingLayout;
    private ProgressBar mBufferingLoadingBar;
    /**
     * The task of the buffering timer that is currently running; each start replaces it, and
     * cancelBufferingProgressTimer cancels it and sets it to null.
     */
    private BufferingProgressTimerTask mProgressTimerTask;
    /**
     * One timer per instance of this view.
     */
    private Timer mUpdateBufferingLoadingTimer;
    /**
     * Player that every playback, seek, volume and brightness action goes through; switchPlayer
     * can replace it, and most paths return early while it is null.
     */
    private MGSVBaseIxveVik mIxveVik;
    private AudioManager mAudioManager;
    private List<MGSVVideoEpisodeBean> mEpisodeList;
    private List<MGSVVideoRateBean> mRateList;
    /**
     * Rate shown as current; setting it to null makes initRateView derive it again from the flag
     * on the items of the rate list.
     */
    private MGSVVideoRateBean mClickedRate;
    private IMGSVVideoAndControllerCallback mVideoAndControllerCallback;
    private UIUpdateHandler mUiHandler;
    private String mCurVideoTitle;
    /**
     * Playback volume and brightness as fractions, with 0.5 used when nothing has been saved.
     */
    private float mVolume = 0;
    private float mBrightness = 0;
    /**
     * Remembers that the system-muted toast has been shown, so a vertical drag shows it only once
     * until the music stream volume is non-zero again.
     */
    private boolean mIsSystemVolumeMute = false;
    /**
     * Target position in milliseconds from a horizontal drag; setProgress uses it for one tick to
     * place the bar and then resets it to 0.
     */
    private int mMovingPosition = 0;
    private TextView previewImageTime;
    private TextView previewSeekTime;
    private View previewShowLayout;
    private String mRecGIFFileName = "/sdcard/ixvevik/recordtest.gif";
    /**
     * Camera folder under external DCIM, ending in a separator; snapshots and recordings are
     * written here.
     */
    private String GALLERY_PATH = Environment.getExternalStorageDirectory()
            + File.separator + Environment.DIRECTORY_DCIM + File.separator + "Camera" + File.separator;

    public ImageView mRecordVideo;
    private String recordName;

    private ImageView mSnapImage;
    private Bitmap mSnapBitmap;
    private RelativeLayout mSnapShotLayout;
    private ImageView mNextButton;
    private Animation animationRightIn, animationRightOut;
    private Animation animationTopIn, animationTopOut;
    private Animation animationBottomIn, animationBottomOut;
    private Animation animationLeftIn, animationLeftOut;
    private boolean isVideoVip = false;
    private boolean isVideoTicket = false;
    private boolean needControlBar = true;//是否需要展示控制条
    private int mStartPosition;//记录相对起点的偏移值
    private long mStartTime;//记录直播的起始时间
    private int mLiveDuration;//记录直播时长，单位毫秒
    /**
     * Station index handed to the channel panel, -1 until setStationPosition is called.
     */
    private int stationPosition = -1;
    private String pId = "";
    private String mVomsID = "70002091";
    private NextLiveProgramInterface nextLiveProgramInterface;
    private boolean isSmallVideo = false;
    private boolean isNeedFullScreen = true;
    private boolean needHideSomeFunction = false;//是否需要隐藏部分功能按钮
    private ImageView mVideoYindao;
    public View mVolumeDialog;
    public View mBrightnessDialog;
    public ImageView mDialogVolumeImageView;
    public TextView mDialogVolumeTextView;
    public ProgressBar mDialogVolumeProgressBar;
    public TextView mDialogBrightnessTextView;
    public ProgressBar mDialogBrightnessProgressBar;
    /**
     * Drag gestures for seek, volume and brightness do nothing unless this is true.
     */
    private boolean mIsFullScreen = true;
    private FrameLayout mControllerContainer;
    /**
     * Receiver for the iv_yindao click; it is set through setActivity.
     */
    private IStartApp startApp;

    /**
     * These three framework constructors only call super; they neither set the player and
     * container nor inflate any controls.
     */
    public MGSVVideoControllerView(Context context) {
        super(context);
    }

    public MGSVVideoControllerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MGSVVideoControllerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Animations load before initControllerView because showWithAni and hideWithAni return early
     * on a null animation, so the first updateAllViewsState would change no visibility without
     * them.
     */
    public MGSVVideoControllerView(Context context, MGSVBaseIxveVik ixveVik, FrameLayout controllerContainer) {
        super(context);
        mControllerContainer = controllerContainer;
        this.mIxveVik = ixveVik;
        initAnimation();
        initControllerView();
    }

    /**
     * needControlBar is stored before the layout is built because initAllViews and
     * updateAllViewsState read it to keep the bottom bar hidden.
     */
    public MGSVVideoControllerView(Context context, MGSVBaseIxveVik ixveVik, FrameLayout controllerContainer, boolean needControlBar) {
        super(context);
        this.needControlBar = needControlBar;
        mControllerContainer = controllerContainer;
        this.mIxveVik = ixveVik;
        initAnimation();
        initControllerView();
    }

    /**
     * Builds the control layout and attaches it; it runs again on every orientation change through
     * initControllerView.
     */
    private void initLayout() {
        LayoutInflater inflater = LayoutInflater.from(mBaseContext);
        // On a rebuild, the old layout's children are removed and the view is detached from the
        // container before clearSparseArray and the fresh inflate, so two layouts never stack.
        if (mPlayerControllerRootView != null) {
            mPlayerControllerRootView.removeAllViews();
            mControllerContainer.removeView(mPlayerControllerRootView);
            clearSparseArray();
        }
        // Since inflate is given this as parent, it attaches the layout's views to this view and
        // returns this, so mPlayerControllerRootView is this view itself.
        mPlayerControllerRootView = (RelativeLayout) inflater.inflate(getResLayoutId(), this);
        mControllerContainer.addView(mPlayerControllerRootView);
        // The touch listener is set again on every rebuild, so tap and drag handling always acts
        // on the current layout's views.
        mControllerContainer.setOnTouchListener(new ViewOnTouchListener(mAppContext));
    }

    /**
     * Looks up every control in the freshly inflated layout and applies the flags that decide
     * which of them are visible. The views bound with this as an extra argument are the ids that
     * onClick dispatches on.
     */
    private void initAllViews() {
        mCurrentTimeText = (TextView) bindView(mPlayerControllerRootView, R.id.tv_current_time);
        mDurationTimeText = (TextView) bindView(mPlayerControllerRootView, R.id.tv_duration_time);
        mPlayButton = (ImageView) bindView(mPlayerControllerRootView, R.id.iv_play, this);
        mBackButton = (ImageView) bindView(mPlayerControllerRootView, R.id.iv_back, this);
        mSeekBar = (SeekBar) bindView(mPlayerControllerRootView, R.id.sb_seekbar);
        mBottomControlLayout = (RelativeLayout) bindView(mPlayerControllerRootView, R.id.rl_bottom_control, this);
        if (!needControlBar) {
            mBottomControlLayout.setVisibility(View.GONE);
        }
        mTopControlLayout = (RelativeLayout) bindView(mPlayerControllerRootView, R.id.rl_top_control);
        mMiddleControllerLayout = (RelativeLayout) bindView(mPlayerControllerRootView, R.id.rl_center_control);
        mBufferingLoadingLayout = (RelativeLayout) bindView(mPlayerControllerRootView, R.id.buffering_loading_layout);
        mBufferingLoadingBar = (ProgressBar) bindView(mBufferingLoadingLayout, R.id.pb_loading);
        mDoubleClickBtn = (ImageView) bindView(mPlayerControllerRootView, R.id.double_click_switch, this);
        mPlayingVideoTag = (TextView) bindView(mPlayerControllerRootView, R.id.iv_video_tag);
        mFullScreenButton = (ImageView) bindView(mPlayerControllerRootView, R.id.iv_full_screen, this);
        mVideoYindao = (ImageView) bindView(mPlayerControllerRootView, R.id.iv_yindao, this);
        // The flag set by hideSomeFunction is applied again here because each rebuild binds a
        // newly inflated view.
        if (needHideSomeFunction) {
            if (mVideoYindao != null) {
                mVideoYindao.setVisibility(GONE);
            }
        }
        try {
            ApplicationInfo appInfo = getContext().getPackageManager()
                    .getApplicationInfo(getContext().getPackageName(),
                            PackageManager.GET_META_DATA);
            // Reads the MGSV_CHANNEL_ID entry from this app's manifest metadata; a missing
            // metadata bundle gives null, and the following checks then do nothing.
            String channelID = appInfo.metaData != null ? appInfo.metaData.getString("MGSV_CHANNEL_ID") : null;
            if (!TextUtils.isEmpty(channelID)) {
                // replaceAll takes a regex here, and it strips every single quote, so a value
                // written as 'abc' becomes abc.
                channelID = channelID.replaceAll("\'", "");
            }
            if (!TextUtils.isEmpty(channelID) && TextUtils.equals(channelID, "101700010000069") && mVideoYindao != null) {
                mVideoYindao.setVisibility(GONE);
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        mLockSeekBar = (ProgressBar) bindView(mPlayerControllerRootView, R.id.sb_lock_seekbar);
        mLockButton = (ImageView) bindView(mPlayerControllerRootView, R.id.iv_lock, this);
        mLockProgressLayout = (RelativeLayout) bindView(mPlayerControllerRootView, R.id.rl_lock_bottom_control);
        mRightPopWindowLayout = (RelativeLayout) bindView(mPlayerControllerRootView, R.id.video_item_list);
        mEpisodePopView = (MGSVEpisodePopView) bindView(mRightPopWindowLayout, R.id.rl_episode_pop_view);
        mVideoRatePopView = (MGSVRatePopView) bindView(mRightPopWindowLayout, R.id.rl_rate_pop_view);
        mChannelPopView = (MGSVChannelsPopView) bindView(mRightPopWindowLayout, R.id.rl_channel_pop_view);
        mMorePopView = (MGSVMorePopView) bindView(mRightPopWindowLayout, R.id.rl_more_pop_view);
        mTitleText = (TextView) bindView(mPlayerControllerRootView, R.id.tv_title);
        mChannelText = (TextView) bindView(mPlayerControllerRootView, R.id.iv_channel, this);
        bindView(mPlayerControllerRootView, R.id.iv_tv, this);
        bindView(mPlayerControllerRootView, R.id.iv_share, this);
        mRateText = (TextView) bindView(mPlayerControllerRootView, R.id.tv_rate, this);
        mMoreText = (ImageView) bindView(mPlayerControllerRootView, R.id.iv_more, this);
        mListButton = (TextView) bindView(mPlayerControllerRootView, R.id.tv_list, this);
        mNextButton = (ImageView) bindView(mPlayerControllerRootView, R.id.iv_next, this);

        previewShowLayout = bindView(mPlayerControllerRootView, R.id.preview_show_layout);
        previewImageTime = (TextView) bindView(mPlayerControllerRootView, R.id.preview_image_time);
        previewSeekTime = (TextView) bindView(mPlayerControllerRootView, R.id.preview_seek_time);

        // The record button is only looked up when mIsJiangSu is set; the other record paths check
        // the same flag before touching it.
        if (mIsJiangSu) {
            mRecordVideo = (ImageView) bindView(mPlayerControllerRootView, R.id.iv_record_video, this);
        }

        mSnapShotLayout = (RelativeLayout) bindView(mPlayerControllerRootView, R.id.snap_shot_layout);
        mSnapImage = (ImageView) bindView(R.id.snap_image, this);
        bindView(R.id.snap_cancel_image, this);
        bindView(mPlayerControllerRootView, R.id.snap_save_image, this);

        // Both bars use a 0 to 1000 scale, so progress is position in thousandths of the duration;
        // for example 150,000 ms of 600,000 ms gives 250.
        if (nonNullJudging(mSeekBar)) {
            mSeekBar.setMax(1000);
            mSeekBar.setOnSeekBarChangeListener(this);
        }
        if (nonNullJudging(mLockSeekBar)) {
            mLockSeekBar.setMax(1000);
        }

        // The more panel is bound to the player only when one is present; small videos that don't
        // need full screen make the full-screen button INVISIBLE, so it keeps its space, and
        // unclickable.
        if (nonNullJudging(mMorePopView)) {
            if (mIxveVik != null) {
                mMorePopView.bindIxveVik(mIxveVik, this, isSmallVideo);
                if (isSmallVideo && !isNeedFullScreen && mFullScreenButton != null) {
                    mFullScreenButton.setVisibility(INVISIBLE);
                    mFullScreenButton.setClickable(false);
                }
            }
        }
        updateLandScreenData();
    }

    /**
     * Swaps in another player and rebinds the more panel to it; every other control reads mIxveVik
     * on its next use, so they switch over without being rebuilt.
     */
    public void switchPlayer(MGSVBaseIxveVik player) {
        this.mIxveVik = player;
        if(nonNullJudging(mMorePopView)){
            if(mIxveVik != null){
                mMorePopView.bindIxveVik(mIxveVik, this, isSmallVideo);
            }
        }
    }

    public void setActivity(IStartApp activity) {
        startApp = activity;
    }

    /**
     * Landscape only: panels with data are refreshed through the UI handler, so they run after the
     * current build. Empty lists hide their buttons right away, even before a handler exists.
     */
    private void updateLandScreenData() {
        if (!isPortrait()) {
            if (mEpisodeList != null && !mEpisodeList.isEmpty()) {
                if (mUiHandler != null) {
                    mUiHandler.sendEmptyMessage(EPISODE_POP_VIEW_UPDATE);
                }
            } else {
                setViewVisibility(mListButton, false);
                setViewVisibility(mNextButton, false);
            }
            if (mRateList != null && !mRateList.isEmpty()) {
                if (mUiHandler != null) {
                    mUiHandler.sendEmptyMessage(RATE_POP_VIEW_UPDATE);
                }
            } else {
                setViewVisibility(mRateText, false);
            }
            // The channel panel is refreshed on every landscape build, with no data check.
            if (mUiHandler != null){
                mUiHandler.sendEmptyMessage(CHANNEL_POP_VIEW_UPDATE);
            }
        }
    }

    /**
     * Order matters: the layout must exist before views are bound, and views must be bound before
     * updateAllViewsState sets their visibility.
     */
    public void initControllerView() {
        initLayout();
        initAllViews();
        updateAllViewsState();//更新所有的view
    }

    /**
     * Chooses the control layout by current orientation; it is protected so a subclass can supply
     * its own layouts.
     */
    protected int getResLayoutId() {
        if (isPortrait()) {
            return R.layout.mgsv_video_player_control_view_port;
        } else {
            return R.layout.mgsv_video_player_control_view_land;
        }
    }

    /**
     * Dispatches control clicks by view id; nothing happens until a player is set.
     */
    public void onClick(View view) {
        if (mIxveVik == null) {
            return;
        }
        int id = view.getId();
        if (id == R.id.iv_play) {
            // A tap pauses when the player reports state 3 and starts when it reports 4; other
            // states are ignored. The icon is refreshed after each change.
            if (mIxveVik.getPlayerState() == 3) {
                mIxveVik.videoPause();
                mVideoAndControllerCallback.OnVideoAndControllerClickListener(MGSVViewClickEvents.MGSV_VIDEO_PAUSE, null);
                updatePlayButton();
            } else if (mIxveVik.getPlayerState() == 4) {
                mIxveVik.videoStart();
                mVideoAndControllerCallback.OnVideoAndControllerClickListener(MGSVViewClickEvents.MGSV_VIDEO_PLAY, null);
                updatePlayButton();
            }
        } else if (id == R.id.iv_back) {
            mVideoAndControllerCallback.OnVideoAndControllerClickListener(MGSVViewClickEvents.MGSV_BACK, null);
            // Restarting the hide timer keeps the controls up for a full five seconds after each
            // interaction.
            resetHideControl();
        } else if (id == R.id.iv_next) {
            mVideoAndControllerCallback.OnVideoAndControllerClickListener(MGSVViewClickEvents.MSGV_EPISODE_ITEM_NEXT_CLICK, null);
            resetHideControl();
        } else if (id == R.id.iv_full_screen) {
            mVideoAndControllerCallback.OnVideoAndControllerClickListener(MGSVViewClickEvents.MGSV_FULLSCREEN, null);
            resetHideControl();
        } else if (id == R.id.iv_yindao) {
            startApp.startApp();
        } else if (id == R.id.iv_lock) {
            // The selected state is set from the old flag's negation before the flag flips, so
            // both end up describing the new lock state.
            if (nonNullJudging(mLockButton)) {
                mLockButton.setSelected(!mIsLocked);
            }
            mIsLocked = !mIsLocked;
            // Unlocking brings back the top and bottom bars and hides the lock-only progress
            // strip; locking hides the bars, and the strip appears on the next show through
            // updateAllViewsState.
            if (!mIsLocked) {
                showWithAni(mTopControlLayout, animationTopIn);
                showWithAni(mBottomControlLayout, animationBottomIn);
                if (mIsJiangSu) {
                    showWithAni(mRecordVideo, animationRightIn);
                }
                hideWithAni(mLockProgressLayout, animationBottomOut);
            } else {
                hideWithAni(mTopControlLayout, animationTopOut);
                hideWithAni(mBottomControlLayout, animationBottomOut);
                if (mIsJiangSu) {
                    hideWithAni(mRecordVideo, animationRightOut);
                }
            }
            if (mIsLocked) {
                mVideoAndControllerCallback.OnVideoAndControllerClickListener(MGSVViewClickEvents.MGSV_SCREEN_LOCKED, null);
                setImageResource(mLockButton, R.drawable.player_lock_ic);
            } else {
                mVideoAndControllerCallback.OnVideoAndControllerClickListener(MGSVViewClickEvents.MGSV_SCREEN_UNLOCKED, null);
                setImageResource(mLockButton, R.drawable.player_unlock_ic);
            }
            resetHideControl();
        } else if (id == R.id.tv_rate) {
            mVideoAndControllerCallback.OnVideoAndControllerClickListener(MGSVViewClickEvents.MGSV_SHOW_BITRATE, null);
            setViewVisibility(mVideoRatePopView, true);
            showWithAni(mRightPopWindowLayout, animationRightIn);
            hideWithAni(mTopControlLayout, animationTopOut);
            hideWithAni(mBottomControlLayout, animationBottomOut);
            hideWithAni(mMiddleControllerLayout, animationBottomOut);

            hideWithAni(mMorePopView, animationRightOut);
            hideWithAni(mEpisodePopView, animationRightOut);
            hideWithAni(mChannelPopView, animationRightOut);
            resetHideControl();
        } else if (id == R.id.tv_list) {
            setViewVisibility(mEpisodePopView, true);
            showWithAni(mRightPopWindowLayout, animationRightIn);
            hideWithAni(mTopControlLayout, animationTopOut);
            hideWithAni(mBottomControlLayout, animationBottomOut);
            hideWithAni(mMiddleControllerLayout, animationBottomOut);

            hideWithAni(mMorePopView, animationRightOut);
            hideWithAni(mVideoRatePopView, animationRightOut);
            hideWithAni(mChannelPopView, animationRightOut);
            resetHideControl();
        } else if (id == R.id.iv_more) {
            setViewVisibility(mMorePopView, true);
            showWithAni(mRightPopWindowLayout, animationRightIn);
            hideWithAni(mTopControlLayout, animationTopOut);
            hideWithAni(mBottomControlLayout, animationBottomOut);
            hideWithAni(mMiddleControllerLayout, animationBottomOut);

            hideWithAni(mEpisodePopView, animationRightOut);
            hideWithAni(mVideoRatePopView, animationRightOut);
            hideWithAni(mChannelPopView, animationRightOut);
            // The queued hide is removed here instead of restarted, so the more panel stays open
            // until the next show or hide cycle; the channel branch does the same.
            mSeekBarHandler.removeMessages(FADE_OUT);

            if(nonNullJudging(mMorePopView)){
                mMorePopView.setSeekBar(isSmallVideo);
            }
        } else if (id == R.id.iv_channel) {
            setViewVisibility(mChannelPopView, true);
            showWithAni(mRightPopWindowLayout, animationRightIn);
            hideWithAni(mTopControlLayout, animationTopOut);
            hideWithAni(mBottomControlLayout, animationBottomOut);
            hideWithAni(mMiddleControllerLayout, animationBottomOut);

            hideWithAni(mEpisodePopView, animationRightOut);
            hideWithAni(mVideoRatePopView, animationRightOut);
            hideWithAni(mMorePopView, animationRightOut);
            mSeekBarHandler.removeMessages(FADE_OUT);
        } else if (id == R.id.double_click_switch) {
            if (mIsLocked) {
                return;
            }
            if (mIxveVik != null) {
                if (mIxveVik.getPlayerState() == 4) {
                    mIxveVik.videoStart();
                }
                updatePlayButton();
            }
            resetHideControl();
        } else if (id == R.id.iv_snapshot) {
            // Only takes a snapshot when no preview is open; the controls are hidden while it is
            // shown, and show() refuses to bring them back until it closes.
            if (nonNullJudging(mSnapShotLayout) && mSnapShotLayout.getVisibility() == GONE) {
                if (mIxveVik != null) {
                    if(mVideoAndControllerCallback != null){
                        mSnapBitmap = mIxveVik.getScreenSnapShot();
                        mSnapImage.setImageBitmap(mSnapBitmap);
                        setViewVisibility(mSnapShotLayout, true);
                        hide();
                        mVideoAndControllerCallback.OnVideoAndControllerClickListener(MGSVViewClickEvents.MGSV_BOTTOM_UI_HIDE, null);
                    }
                }
            }
            resetHideControl();
        } else if (id == R.id.snap_cancel_image) {
            setViewVisibility(mSnapShotLayout, false);
        } else if (id == R.id.snap_save_image) {
            // The PNG encode and file write run on a new thread so they stay off the UI thread;
            // the preview closes at once, and the result arrives later as a toast through
            // mUiHandler.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    if (mSnapBitmap != null) {
                        saveBmp2Gallery(mSnapBitmap);
                    }
                }
            }).start();
            setViewVisibility(mSnapShotLayout, false);
        } else if (id == R.id.iv_record_video) {
            // Toggles recording. The file name is built from a yyyy-MM-dd-HH-mm-ss timestamp, and
            // the same name is used to register the file in the gallery when recording stops.
            if (mIxveVik.getRecordState()) {
                mIxveVik.stopRecording();
                setImageResource(mRecordVideo, R.drawable.video_start_record);
                saveRecordVideo2Gallery(GALLERY_PATH + recordName);
            } else {
                MGSVViewDisplayUtil.ToastTips(mAppContext, mAppContext.getResources().getString(R.string.video_record_start), false, true);
                recordName = "/mgsv_scree_pic_"
                        + new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss").format(new Date()) + ".mp4";
                mIxveVik.startRecording(GALLERY_PATH + recordName);
                setImageResource(mRecordVideo, R.drawable.video_stop_record);
            }
            resetHideControl();
        } else if (id == R.id.iv_tv) {
            // Both of these buttons only show a fixed toast.
            MGSVViewDisplayUtil.ToastTips(mAppContext, "TV 预研中，敬请期待......", false, true);
        } else if (id == R.id.iv_share) {
            MGSVViewDisplayUtil.ToastTips(mAppContext, "Share 预研中，敬请期待......", false, true);
        }
    }

    /**
     * Registers a finished recording in the MediaStore video table under its path. The name is
     * taken from the last '/' onward and keeps that slash, so /a/b/x.mp4 gives /x.mp4. A
     * SecurityException shows a failure toast; other exceptions are not caught.
     */
    private void saveRecordVideo2Gallery(String videoPath) {
        try {
            MGSVLogUtil.i("VIDEO_PLAYING", "record path=" + videoPath);
            if (videoPath != null) {
                String videoName = videoPath.substring(videoPath.lastIndexOf('/'), videoPath.length());
                ContentValues values = new ContentValues();
                values.put(MediaStore.Video.Media.DATA, videoPath);
                values.put(MediaStore.Video.Media.TITLE, videoName);
                values.put(MediaStore.Video.Media.MIME_TYPE, "video/mp4");
                values.put(MediaStore.Video.Media.DISPLAY_NAME, videoName);
                mAppContext.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
                MGSVViewDisplayUtil.ToastTips(mAppContext, mAppContext.getResources().getString(R.string.video_record_end), false, true);
            }
        } catch (SecurityException e) {
            MGSVViewDisplayUtil.ToastTips(mAppContext, mAppContext.getResources().getString(R.string.sd_card_save_failed_tips), false, true);
            MGSVLogUtil.i("VIDEO_PLAYING", "SecurityException =" + mAppContext.getResources().getString(R.string.sd_card_save_failed_tips));
            e.printStackTrace();
        }
    }

    /**
     * Runs on the worker thread from the save click. It writes the bitmap as PNG into GALLERY_PATH
     * (PNG is lossless, so the quality value of 100 has no effect), then adds it to MediaStore and
     * asks the media scanner to index the file.
     */
    private void saveBmp2Gallery(Bitmap bmp) {
        String picName = "mgsv_scree_pic_" + new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss").format(new Date()) + ".png";
        FileOutputStream fos = null;
        File appDir = new File(GALLERY_PATH, picName);
        try {
            fos = new FileOutputStream(appDir);
            bmp.compress(Bitmap.CompressFormat.PNG, 100, fos);
        } catch (IOException e) {
            // The handler field is read once into a local, so the null check and the send see the
            // same object even if onDetachedFromWindow clears the field on the main thread at the
            // same time.
            Handler uiHandler = mUiHandler;
            if (uiHandler != null)
                uiHandler.sendEmptyMessage(SCREEN_SNAP_SHOT_FAILED);
            e.printStackTrace();
            // On a write failure, it returns before the MediaStore insert, so only the failure
            // toast is posted.
            return;
        } finally {
            if (fos != null) {
                try {
                    fos.flush();
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // insertImage stores the bitmap again as its own MediaStore entry, separate from the file
        // written above, which the scan broadcast indexes.
        MediaStore.Images.Media.insertImage(mAppContext.getContentResolver(), bmp, null, null);
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri uri = Uri.fromFile(appDir);
        intent.setData(uri);
        mAppContext.sendBroadcast(intent);
        Handler uiHandler = mUiHandler;
        if (uiHandler != null)
            uiHandler.sendEmptyMessage(SCREEN_SNAP_SHOT_SUCCESS);
    }

    /**
     * Called from UIUpdateHandler. It fills the episode panel and shows the list button only when
     * the list has items; otherwise the panel and buttons keep their current state.
     */
    private void initEpisodeListView() {
        if (nonNullJudging(mEpisodePopView) && mEpisodeList != null && mEpisodeList.size() > 0) {
            mEpisodePopView.initPopView(mEpisodeList);
            mEpisodePopView.setDataCallBackInterface(new IMGSVViewClickCallbackInterface<MGSVVideoEpisodeBean, View>() {
                @Override
                public void onItemClick(MGSVVideoEpisodeBean bean, View view) {
                    // A null view or this specific view id only restarts the hide timer; any other
                    // view with a bean asks the callback to switch episode, passing the bean under
                    // the key MGSVContentInfoDataBean.
                    if (view == null) {
                        resetHideControl();
                    } else if (view.getId() == 268435457) {
                        resetHideControl();
                    } else {
                        if (bean != null) {
                            Map<String, Object> map = new HashMap<>();
                            map.put("MGSVContentInfoDataBean",bean);
                            mVideoAndControllerCallback.OnVideoAndControllerClickListener(MGSVViewClickEvents.MGSV_CHANGE_EPISODE,map);
                            setViewVisibility(mEpisodePopView, false);
                        }
                    }
                }
            });
            setViewVisibility(mEpisodePopView, false);
            setViewVisibility(mListButton, true);//需要显示剧集按钮
            // The first selected episode decides the next button, and 0 is used if none is
            // selected. With five episodes and index 4 selected, the button hides; with none
            // selected, it shows whenever there are two or more.
            int position = 0;
            if (mEpisodeList != null && mEpisodeList.size() > 0) {
                for (int i = 0; i < mEpisodeList.size(); i++) {
                    if (mEpisodeList.get(i).isSelected()) {
                        position = i;
                        break;
                    }
                }
            }
            if (position < mEpisodeList.size() - 1) {//当前播放的剧集小于最大值
                setViewVisibility(mNextButton, true);
            } else {
                setViewVisibility(mNextButton, false);//直到显示最后一集的时候，停止显示下一集
            }
        }
    }

    /**
     * Called from UIUpdateHandler. It fills the bit-rate panel and labels the rate button with the
     * current rate; it does nothing until a rate list has been given.
     */
    private void initRateView() {
        if (mRateList == null) {
            return;
        }
        if (nonNullJudging(mRightPopWindowLayout)) {
            // When no rate is known, the fields of the item flagged as current are copied into a
            // new bean. The loop doesn't stop at a match, so the last flagged item wins, and if
            // none is flagged the bean keeps its default values.
            if(mClickedRate == null){
                mClickedRate = new MGSVVideoRateBean();
                MGLog.d("RATE_VIEW","mClickedRate=" + mClickedRate);
                for (int i = 0; i < mRateList.size(); i++) {
                    if (mRateList.get(i).isVideoCurrentRate()) {
                        mClickedRate.setCodeRate(mRateList.get(i).getCodeRate());
                        mClickedRate.setMediaType(mRateList.get(i).getMediaType());
                        mClickedRate.setNeedAuth(mRateList.get(i).isNeedAuth());
                        mClickedRate.setUsageCode(mRateList.get(i).getUsageCode());
                        mClickedRate.setRateDesc(mRateList.get(i).getRateDesc());
                        mClickedRate.setVideoCurrentRate(mRateList.get(i).isVideoCurrentRate());
                        mClickedRate.setRateType(mRateList.get(i).getRateType());
                    }
                }
            }

            if (nonNullJudging(mRateText)) {
                mRateText.setText(mClickedRate.getRateDesc());
            }
            mVideoRatePopView.setData(mClickedRate, mRateList);
            mVideoRatePopView.setDataCallBackInterface(new IMGSVViewClickCallbackInterface<MGSVVideoRateBean, View>() {
                @Override
                public void onItemClick(MGSVVideoRateBean videoRateBean, View view) {
                    if (videoRateBean != null) {
                        // Choosing the rate that is already current, compared by code rate, only
                        // shows a toast. Any other choice is sent to the callback under the enum
                        // name as key, and the rate button stays disabled until the player reports
                        // info 3 or 10301, or a completion.
                        if (mClickedRate != null && mClickedRate.getCodeRate() == videoRateBean.getCodeRate()) {
                            MGSVViewDisplayUtil.ToastTips(mAppContext, mAppContext.getResources().getString(R.string.switch_rate_repeat) + " " + videoRateBean.getRateDesc(), false);
                            return;
                        }else {
                            Map<String,Object> map = new HashMap<>();
                            map.put(MGSVViewClickEvents.MGSV_CHANGE_VIDEO_BITRATE.name(),videoRateBean);
                            mVideoAndControllerCallback.OnVideoAndControllerClickListener(MGSVViewClickEvents.MGSV_CHANGE_VIDEO_BITRATE,map);
                            if (nonNullJudging(mRateText) && mRateText.isEnabled()) {
                                mRateText.setEnabled(false);
                            }
                            hideWithAni(mRightPopWindowLayout, animationRightOut);
                        }
                    }
                }
            });
            setViewVisibility(mVideoRatePopView, false);
            setViewVisibility(mRateText, true);
        }
    }

    /**
     * These three values are read only when initChannelListView runs, so they must be set before
     * the channel refresh is posted.
     */
    public void setStationPosition(int stationPosition) {
        this.stationPosition = stationPosition;
    }

    public void setStationListSelectedId(String pId) {
        this.pId = pId;
    }

    public void setVomsID(String vomsID) {
        mVomsID = vomsID;
    }

    /**
     * Called from UIUpdateHandler on landscape builds. It fills the channel panel; a click
     * forwards the channel item and its position to the callback and closes the panel.
     */
    private void initChannelListView(){
        mChannelPopView.initPopView(mBaseContext,stationPosition,mVomsID,pId);
        mChannelPopView.setChannelDataCallBackInterface(new IMGSVViewClickCallbackInterface<MGSVTVDataBean.DataListItem,Object>() {
            @Override
            public void onItemClick(MGSVTVDataBean.DataListItem stationContentBean,Object position) {
                Map<String,Object> map = new HashMap<>();
                map.put("MGSVStationBean.StationContentBean",stationContentBean);
                map.put("MGSVStationBean.StationBean.Position",position);
                mVideoAndControllerCallback.OnVideoAndControllerClickListener(MGSVViewClickEvents.MSGV_STATION_CHANNEL_ITEM_CLICK,map);
                hideWithAni(mRightPopWindowLayout, animationRightOut);
            }

        });
        setViewVisibility(mChannelPopView, false);
        // When no ad is playing, the duration check behind showChannel is posted to run one second
        // later rather than made now.
        if(mIxveVik!=null && !mIxveVik.isAdActive()){
            mUiHandler.sendEmptyMessageDelayed(VIDEO_DRATION_CHANGE,1000);
        }
    }

    /**
     * The channel button is hidden for streams with a positive duration and shown otherwise,
     * including live streams where the player reports 0.
     */
    public void showChannel(){
        if(mIxveVik.getDuration()>0){
            setViewVisibility(mChannelText,false);
        }else{
            setViewVisibility(mChannelText,true);
        }
    }

    /**
     * Rebuilds the controls for the new orientation and keeps their shown or hidden state across
     * the rotation.
     */
    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        //设置是否展示屏幕下方的控制块
        if (isShowing()) {
            // updateAllViewsState inside the rebuild toggles the state, so the flag is inverted
            // first. Controls that were showing are set to false so the rebuild shows them, and
            // the callback is told they are shown; the same happens in reverse for hidden
            // controls.
            mShowing = false;
            mVideoAndControllerCallback.OnVideoAndControllerClickListener(MGSVViewClickEvents.MGSV_BOTTOM_UI_SHOW, null);
        } else {
            mShowing = true;
            mVideoAndControllerCallback.OnVideoAndControllerClickListener(MGSVViewClickEvents.MGSV_BOTTOM_UI_HIDE, null);
        }
        // The volume and brightness overlays live in the container, not in the layout, so they are
        // dismissed here rather than left behind by the rebuild.
        dismissBrightnessDialog();
        dismissVolumeDialog();
        initControllerView();

        // The freshly bound tag view is set again from the stored VIP flag.
        if (isVideoVIP()) {
            setViewVisibility(mPlayingVideoTag, true);
        } else {
            setViewVisibility(mPlayingVideoTag, false);
        }
    }

    /**
     * Restores the saved volume and brightness, using 0.5 when a key is empty; a saved value that
     * is not numeric makes parseFloat throw NumberFormatException. Small videos don't have them
     * applied.
     */
    private void setBrightVolumeFromData() {
        String volume = MGSVSharedPreferUtil.read(mAppContext, "VOLUME");
        if (TextUtils.isEmpty(volume)) {
            mVolume = (float) 0.5;
        } else {
            mVolume = Float.parseFloat(volume);
        }

        String brightness = MGSVSharedPreferUtil.read(mAppContext, "BRIGHTNESS");
        if (TextUtils.isEmpty(brightness)) {
            mBrightness = (float) 0.5;
        } else {
            mBrightness = Float.parseFloat(brightness);
        }
        if (mIxveVik != null && !isSmallVideo) {
            mIxveVik.setBrightness(mBrightness);
            mIxveVik.setPlaybackVolume(mVolume);
        }
    }

    /**
     * Unmuting restores the saved volume, but an empty or non-positive value becomes 0.5, so a
     * saved "0" gives 0.5 and "0.7" gives 0.7. Muting sets the player volume to 0 and leaves the
     * saved value unchanged.
     */
    public void setVolumeMute(boolean isMute) {
        if (!isMute) {
            String volume = MGSVSharedPreferUtil.read(mAppContext, "VOLUME");
            if (TextUtils.isEmpty(volume) || Float.parseFloat(volume) <= 0) {
                mVolume = (float) 0.5;
            } else {
                mVolume = Float.parseFloat(volume);
            }
            if (mIxveVik != null) {
                mIxveVik.setPlaybackVolume(mVolume);
            }
        } else {
            if (mIxveVik != null) {
                mIxveVik.setPlaybackVolume(0);
            }
        }
    }

    /**
     * mMorePopView is used directly, so this must come after initControllerView has bound it; the
     * stored flags take effect on the next bind and in setBrightVolumeFromData.
     */
    public void setSmallVideo(boolean isSmall, boolean needFullScreen) {
        isSmallVideo = isSmall;
        isNeedFullScreen = needFullScreen;
        mMorePopView.setSmallVideo(isSmallVideo);
    }

    /**
     * Adds an overlay to the container as its last child, so it draws above the controller, and
     * returns the same view so callers can keep it.
     */
    private View showDialog(View layoutId) {
        if (mControllerContainer != null) {
            mControllerContainer.addView(layoutId);
        }
        return layoutId;
    }

    /**
     * The overlay is inflated and added only once and reused afterwards. The icon is chosen before
     * clamping, so any value of 0 or below shows the mute icon. The value is then clamped to 0 to
     * 100, so 130 displays as 100%.
     */
    public void showVolumeDialog(int volumePercent) {
        setViewVisibility(mRightPopWindowLayout, false);
        if (mVolumeDialog == null) {
            View dialogView = LayoutInflater.from(mBaseContext).inflate(R.layout.mgsv_item_playing_video_dialog_volume, null);
            mDialogVolumeImageView = ((ImageView) dialogView.findViewById(R.id.volume_image_tip));
            mDialogVolumeTextView = ((TextView) dialogView.findViewById(R.id.tv_volume));
            mDialogVolumeProgressBar = ((ProgressBar) dialogView.findViewById(R.id.volume_progressbar));
            mVolumeDialog = showDialog(dialogView);
        }
        if (!mVolumeDialog.isShown()) {
            mVolumeDialog.setVisibility(View.VISIBLE);
        }
        if (volumePercent <= 0) {
            mDialogVolumeImageView.setBackgroundResource(R.drawable.jz_close_volume);
        } else {
            mDialogVolumeImageView.setBackgroundResource(R.drawable.jz_add_volume);
        }
        if (volumePercent > 100) {
            volumePercent = 100;
        } else if (volumePercent < 0) {
            volumePercent = 0;
        }
        mDialogVolumeTextView.setText(volumePercent + "%");
        mDialogVolumeProgressBar.setProgress(volumePercent);
    }

    /**
     * INVISIBLE rather than GONE keeps the overlay in the container for the next showVolumeDialog.
     */
    public void dismissVolumeDialog() {
        if ((mVolumeDialog != null) && (mVolumeDialog.isShown())) {
            mVolumeDialog.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Same pattern as the volume overlay, but with no icon; the value is clamped to 0 to 100
     * before it is shown.
     */
    public void showBrightnessDialog(int brightnessPercent) {
        setViewVisibility(mRightPopWindowLayout, false);
        if (mBrightnessDialog == null) {
            View dialogView = LayoutInflater.from(mBaseContext).inflate(R.layout.mgsv_item_playing_video_dialog_brightness, null);
            mDialogBrightnessTextView = ((TextView) dialogView.findViewById(R.id.tv_brightness));
            mDialogBrightnessProgressBar = ((ProgressBar) dialogView.findViewById(R.id.brightness_progressbar));
            mBrightnessDialog = showDialog(dialogView);
        }
        if (!mBrightnessDialog.isShown()) {
            mBrightnessDialog.setVisibility(View.VISIBLE);
        }
        if (brightnessPercent > 100) {
            brightnessPercent = 100;
        } else if (brightnessPercent < 0) {
            brightnessPercent = 0;
        }
        mDialogBrightnessTextView.setText(brightnessPercent + "%");
        mDialogBrightnessProgressBar.setProgress(brightnessPercent);
    }

    public void dismissBrightnessDialog() {
        if ((mBrightnessDialog != null) && (mBrightnessDialog.isShown())) {
            mBrightnessDialog.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 设置直播的播放时长
     */
    public void setLiveVideoDuration(long endTime, long startTime) {
        // For a window from S to S+3,600,000 ms checked at S+1,200,000, the live duration is
        // 3,600,000 and the start offset is 1,200,000. Outside the window the offset is 0.
        this.mStartTime = startTime;
        mLiveDuration = (int) (endTime - startTime);
        if (System.currentTimeMillis() < startTime || System.currentTimeMillis() >= endTime) {
            mStartPosition = 0;
        } else {
            mStartPosition = (int) (System.currentTimeMillis() - startTime);
        }
    }

    /**
     * 直播seek到指定的时间
     */
    public void playLiveSeek(int requestedPlayPosition) {
        cancelBufferingProgressTimer();
        int actualPlayTime = (int) (System.currentTimeMillis() - mStartTime);
        int adjustedPosition = 0;
        if (requestedPlayPosition < actualPlayTime) {//如果请求的播放时间小于当前时间，计算时间差
            adjustedPosition = actualPlayTime - requestedPlayPosition;
        }
        if (adjustedPosition != 0) {//说明此时起点有时间差
            mStartPosition = actualPlayTime - adjustedPosition;
        } else {
            mStartPosition = actualPlayTime;
        }
        if (mIxveVik != null) {
            mIxveVik.playLiveSeek(adjustedPosition);
        }
    }

    /**
     * For live streams (player duration 0), the position shown is the window offset plus the
     * player's own position. It is 0 for a negative duration or when there is no player.
     */
    public int getCurrentPosition() {
        if (mIxveVik != null) {
            if (mIxveVik.getDuration() == 0) {
                return mStartPosition + mIxveVik.getCurrentPosition();//单独处理直播的情况
            } else if (mIxveVik.getDuration() > 0) {
                return mIxveVik.getCurrentPosition();
            }
        }
        return 0;
    }

    /**
     * Live streams report the stored window length; a negative player duration or a missing player
     * gives 0.
     */
    public int getVideoDuration() {
        if (mIxveVik != null && mIxveVik.getDuration() > -1) {
            if (mIxveVik.getDuration() == 0) {//说明是直播
                return mLiveDuration;
            } else {
                return mIxveVik.getDuration();
            }
        }
        return 0;
    }

    /**
     * Matches the play button icon to the player state: state 3 shows pause and hides the centre
     * button, state 4 shows play and shows it, and any other state leaves both unchanged.
     */
    public void updatePlayButton() {
        if (mIxveVik == null) {
            return;
        }
        MGSVLogUtil.i("VIDEO_PLAYING", "mIxveVik.getPlayerState()==");
        if (mIxveVik.getPlayerState() == 3) {
            setViewVisibility(mDoubleClickBtn, false);
            setImageResource(mPlayButton, R.drawable.player_pause_ic);
        } else if (mIxveVik.getPlayerState() == 4) {
            setImageResource(mPlayButton, R.drawable.player_play_ic);
            setViewVisibility(mDoubleClickBtn, true);
        }
    }

    /**
     * Toggles visibility on mShowing instead of setting it, so show() and hide() set the flag
     * first to choose the direction. When locked, only the lock strip and middle area follow the
     * toggle. In portrait the top bar is never hidden here, and the right-hand panels are always
     * closed.
     */
    public void updateAllViewsState() {
        if (!isPortrait()) {
            setVideoTitle(mCurVideoTitle);
        }
        updatePlayButton();
        if (!mIsLocked) {
            if (!isShowing()) {
                showWithAni(mTopControlLayout, animationTopIn);
                if (needControlBar) {
                    showWithAni(mBottomControlLayout, animationBottomIn);
                }
                showWithAni(mMiddleControllerLayout, animationBottomIn);
                mShowing = true;
            } else {
                if (!isPortrait()) {
                    hideWithAni(mTopControlLayout, animationTopOut);
                }
                if (needControlBar) {
                    hideWithAni(mBottomControlLayout, animationBottomOut);
                }
                hideWithAni(mMiddleControllerLayout, animationBottomOut);
                mShowing = false;
            }
            hideWithAni(mLockProgressLayout, animationBottomOut);
            if (mIsJiangSu && mIxveVik != null) {
                if (!mIxveVik.getRecordState()) {
                    setImageResource(mRecordVideo, R.drawable.video_start_record);
                } else {
                    setImageResource(mRecordVideo, R.drawable.video_stop_record);
                }
            }
        } else {
            setImageResource(mLockButton, R.drawable.player_lock_ic);
            if (!isShowing()) {
                showWithAni(mLockProgressLayout, animationBottomIn);
                showWithAni(mMiddleControllerLayout, animationBottomIn);
                if (mIsJiangSu) {
                    hideWithAni(mRecordVideo, animationBottomIn);
                }
                mShowing = true;
            } else {
                hideWithAni(mLockProgressLayout, animationBottomOut);
                hideWithAni(mMiddleControllerLayout, animationBottomOut);
                if (mIsJiangSu) {
                    hideWithAni(mRecordVideo, animationRightOut);
                }
                mShowing = false;
            }
            if (!isPortrait()) {
                hideWithAni(mTopControlLayout, animationTopOut);
            }
            if (needControlBar) {
                hideWithAni(mBottomControlLayout, animationBottomOut);
            }
        }
        hideWithAni(mRightPopWindowLayout, animationRightOut);
        setViewVisibility(mVideoRatePopView, false);
        setViewVisibility(mEpisodePopView, false);
    }

    /**
     * The message is obtained before removeMessages runs; it is not queued yet, so it survives the
     * removal and replaces any pending hide with a fresh five-second one.
     */
    public void resetHideControl() {
        if (mSeekBarHandler == null) {
            return;
        }
        Message msg = mSeekBarHandler.obtainMessage(FADE_OUT);
        mSeekBarHandler.removeMessages(FADE_OUT);
        mSeekBarHandler.sendMessageDelayed(msg, sDefaultTimeout);
    }

    /**
     * Only user drags are turned into a target. The multiply is done in long because, for example,
     * 7,200,000 ms times 1000 overflows int; a duration of 600,000 at progress 250 gives 150,000
     * ms.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (getVideoDuration() > 0) {
            MGSVLogUtil.i("VIDEO_PLAYING", "onProgressChanged progress=" + progress + " mDragging==" + mDragging);
            if (!fromUser || mIxveVik == null) {
                return;
            }
            long newposition = (long) getVideoDuration() * progress / 1000;
            if (mDragging) {
                mSeekReqPos = newposition;
                if (mCurrentTimeText != null) {
                    mCurrentTimeText.setText(MGSVViewDisplayUtil.stringForTime(newposition));
                }
            }
        }
    }

    /**
     * Cancels auto-hide for the whole drag and freezes the progress loop through mDragging.
     */
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        if (getVideoDuration() > 0) {
            mSeekBarHandler.removeMessages(FADE_OUT);
            mDragging = true;
        }
    }

    /**
     * Being offline only shows a toast; the seek is still issued. The 6-minute rule applies when
     * the video is VIP and the user is not, or when the video needs a ticket. For example, a
     * ticket video dragged to 400,000 ms sends that value to the callback instead of seeking.
     * Streams with a duration of 0 go through playLiveSeek.
     */
    public void onStopTrackingTouch(SeekBar seekBar) {
        if (getVideoDuration() > 0) {
            mDragging = false;
            if (!MGSVPlayerNetworkUtil.isNetworkConnected(getContext())) {
                SpannableStringBuilder text = new SpannableStringBuilder(mAppContext.getResources().getString(R.string.disconnect_net));
                MGSVViewDisplayUtil.ToastColorWord(mAppContext, text, false, false);
            }
            if (mSeekReqPos >= 0 && mIxveVik != null) {
                if (mIxveVik.getDuration() > 0) {
                    //非会员看vip视频或用券视频时，拖动超过6分钟交给回调处理，否则直接seek
                    if ((isVideoVIP() && !MGSVSharedPreferUtil.isVip(mAppContext) || isVideoTICKET())
                            && mSeekReqPos >= WATCHING_TIME_SIX_MIN) {
                        Map<String, Object> map = new HashMap<>();
                        map.put(MGSVViewClickEvents.MSGV_POSITION_CHANGED.name(), (int) mSeekReqPos);
                        mVideoAndControllerCallback.OnVideoAndControllerClickListener(MGSVViewClickEvents.MSGV_POSITION_CHANGED, map);
                    } else {
                        mIxveVik.seekTo((int) (mSeekReqPos));
                    }
                } else {//说明该播放地址是直播
                    playLiveSeek((int) mSeekReqPos);
                }
                mSeekReqPos = -1;
            }
            resetHideControl();
        }
    }

    /**
     * Does nothing without a control bar, while a snapshot preview is open, without a player,
     * during an ad, or unless the player state is 2, 3, 4 or 7.
     */
    public void show() {
        if (!needControlBar) {
            return;
        }
        if (nonNullJudging(mSnapShotLayout) && mSnapShotLayout.getVisibility() == VISIBLE) {
            return;
        }
        if (mIxveVik != null && !mIxveVik.isAdActive()) {
            int state = mIxveVik.getPlayerState();
            MGSVLogUtil.i("VIDEO_PLAYING", "show currentState==" + state);
            if (state == 3
                    || state == 4
                    || state == 2
                    || state == 7
                    ) {
                show(sDefaultTimeout);
            }
        }
    }

    //show控制条后，多长时间消失
    public void show(int timeout) {
        if (mSeekBarHandler != null && (mIxveVik == null || !mIxveVik.isAdActive())) {
            mShowing = false;
            updateAllViewsState();
            mShowing = true;
            MGSVLogUtil.i("VIDEO_PLAYING", "show ");
            Message msg = mSeekBarHandler.obtainMessage(FADE_OUT);
            if (timeout != 0) {
                mSeekBarHandler.removeMessages(FADE_OUT);
                mSeekBarHandler.sendMessageDelayed(msg, timeout);
            }
        }
    }

    public boolean isShowing() {
        return mShowing;
    }

    /**
     * Only acts when the controls are showing, so updateAllViewsState takes its hide branch. An
     * IllegalArgumentException from it is logged and the flag still clears.
     */
    public void hide() {
        if (mShowing) {
            try {
                updateAllViewsState();
            } catch (IllegalArgumentException ex) {
                MGSVLogUtil.w("MediaController", "already removed");
            }
            mShowing = false;
        }
    }

    /**
     * Runs every second from SHOW_PROGRESS. It first checks whether the live window has ended,
     * then updates the time labels, both bars and the callback's position, unless a drag is in
     * progress or the position is 0 or less.
     */
    private void setProgress() {
        if (needNotifyNextEpisode() && nextLiveProgramInterface != null) {//直播切换下一场
            nextLiveProgramInterface.onNextLiveProgramJump();
            // After the next program is announced, the offset is set to minus the player position,
            // so the computed position restarts from 0.
            mStartPosition = -mIxveVik.getCurrentPosition();//重设起点
        }
        if (mDragging) {
            return;
        }
        int position = getCurrentPosition();
        int duration = getVideoDuration();
        if (position <= 0) {
            return;
        }
        long pos = 0;
        if (duration > 0) {
            // A finished horizontal drag places the bar at its target for one tick before normal
            // tracking resumes. With duration 600,000 and position 150,000, pos is 250.
            if (mMovingPosition > 0) {
                pos = 1000L * mMovingPosition / duration;
                position = mMovingPosition;
                mMovingPosition = 0;
            } else {
                pos = 1000L * position / duration;
            }
        }
        Map<String,Object> map = new HashMap<>();
        map.put(MGSVViewClickEvents.MSGV_POSITION_CHANGED.name(),position);
        mVideoAndControllerCallback.OnVideoAndControllerClickListener(MGSVViewClickEvents.MSGV_POSITION_CHANGED,map);
        if (nonNullJudging(mDurationTimeText)) {
            if (duration >= 0) {
                mDurationTimeText.setText(MGSVViewDisplayUtil.stringForTime(duration));
            } else {
                mDurationTimeText.setText(MGSVViewDisplayUtil.stringForTime(0));
            }
        }
        if (nonNullJudging(mCurrentTimeText)) {
            if (duration > 0) {
                // A position past the duration displays the duration, so the label never runs
                // beyond the total.
                if (position <= duration) {
                    mCurrentTimeText.setText(MGSVViewDisplayUtil.stringForTime(position));
                } else if (position > duration) {
                    mCurrentTimeText.setText(MGSVViewDisplayUtil.stringForTime(duration));
                }
            } else {
                mCurrentTimeText.setText(MGSVViewDisplayUtil.stringForTime(position));
            }
        }
        if (mLockSeekBar != null)
            mLockSeekBar.setProgress((int) pos);
        if (mSeekBar != null)
            mSeekBar.setProgress((int) pos);
    }

    public void setNextLiveProgramInterface(NextLiveProgramInterface liveProgramInterface) {
        nextLiveProgramInterface = liveProgramInterface;
    }

    //直播是否需要通知播放下一场
    private boolean needNotifyNextEpisode() {
        return mStartPosition + mIxveVik.getCurrentPosition()-1000 > getSafeDuration();
    }

    /**
     * Uses the player's duration when it is positive, otherwise the stored live window length.
     */
    private int getSafeDuration() {
        if (mIxveVik.getDuration() > 0) {
            return mIxveVik.getDuration();
        }
        return mLiveDuration;
    }

    //更新缓冲进度条
    private void startBufferingProgressTimer() {
        // Cancelling first ensures only one timer runs. The task fires at once and then every 300
        // ms on the Timer thread.
        cancelBufferingProgressTimer();
        setViewVisibility(mBufferingLoadingLayout, true);
        mUpdateBufferingLoadingTimer = new Timer();
        mProgressTimerTask = new BufferingProgressTimerTask(this);
        mUpdateBufferingLoadingTimer.schedule(mProgressTimerTask, 0, 300);
    }

    /**
     * Hides the buffering layout when it is visible, and tears down any running timer whether
     * the layout is visible or not.
     */
    protected void cancelBufferingProgressTimer() {
        if (nonNullJudging(mBufferingLoadingLayout) && mBufferingLoadingLayout.getVisibility() == VISIBLE) {
            setViewVisibility(mBufferingLoadingLayout, false);
        }
        if (mUpdateBufferingLoadingTimer != null) {
            mUpdateBufferingLoadingTimer.cancel();
            mUpdateBufferingLoadingTimer = null;
        }
        if (mProgressTimerTask != null) {
            mProgressTimerTask.cancel();
            mProgressTimerTask = null;
        }
    }

    /**
     * instanceof is false for null as well as for other view types, so both cases are a no-op.
     */
    private void setImageResource(View imageView, int id) {
        if (imageView instanceof ImageView) {
            ((ImageView) imageView).setImageResource(id);
        }
    }

    /**
     * Hiding uses GONE, so a hidden view frees its layout space; a null view is ignored.
     */
    private void setViewVisibility(View view, boolean isShow) {
        if (!nonNullJudging(view)) {
            return;
        }
        view.setVisibility(isShow ? VISIBLE : GONE);
    }

    /**
     * Only ORIENTATION_PORTRAIT counts as portrait; every other value selects the landscape layout
     * and landscape behaviour.
     */
    private boolean isPortrait() {
        return this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    /**
     * The instanceof test is false only for null, so passing null keeps the callback already
     * registered.
     */
    public void registerVideoAndControllerCallback(IMGSVVideoAndControllerCallback videoAndControllerCallback) {
        if (videoAndControllerCallback instanceof IMGSVVideoAndControllerCallback) {
            this.mVideoAndControllerCallback = videoAndControllerCallback;
        }
    }

    /**
     * The title is stored so that landscape rebuilds can apply it again through
     * updateAllViewsState; null or empty shows as blank.
     */
    public void setVideoTitle(String videoTitle) {
        mCurVideoTitle = videoTitle;
        if (nonNullJudging(mTitleText)) {
            mTitleText.setText(TextUtils.isEmpty(mCurVideoTitle) ? "" : mCurVideoTitle);
        }
    }

    /**
     * Applies the saved brightness and volume only once the view is attached, which is when the
     * seek handler exists.
     */
    private void updateVideoSeekBar() {
        if (mSeekBarHandler != null) {
            setBrightVolumeFromData();
        }
    }

    /**
     * Without an application context, every animation stays null and the show and hide helpers do
     * nothing.
     */
    private void initAnimation() {
        if (mAppContext == null) {
            return;
        }
        animationRightIn = AnimationUtils.loadAnimation(mAppContext, R.anim.mgsv_popup_right_in);
        animationRightOut = AnimationUtils.loadAnimation(mAppContext, R.anim.mgsv_popup_right_out);
        animationTopIn = AnimationUtils.loadAnimation(mAppContext, R.anim.mgsv_top_in);
        animationTopOut = AnimationUtils.loadAnimation(mAppContext, R.anim.mgsv_top_out);
        animationBottomIn = AnimationUtils.loadAnimation(mAppContext, R.anim.mgsv_bottom_in);
        animationBottomOut = AnimationUtils.loadAnimation(mAppContext, R.anim.mgsv_bottom_out);
        animationLeftIn = AnimationUtils.loadAnimation(mAppContext, R.anim.mgsv_player_left_in);
        animationLeftOut = AnimationUtils.loadAnimation(mAppContext, R.anim.mgsv_player_left_out);
    }

    /**
     * Returns early for a view that is already visible, so repeated calls don't restart its entry
     * animation.
     */
    private void showWithAni(View view, Animation ani) {
        if (view == null || ani == null || view.getVisibility() == View.VISIBLE) {
            return;
        }
        setViewVisibility(view, true);
        view.clearAnimation();
        view.startAnimation(ani);
    }

    /**
     * Returns early unless the view is visible, so the exit animation plays only on a real
     * visible-to-hidden change.
     */
    private void hideWithAni(View view, Animation ani) {
        if (view == null || ani == null || view.getVisibility() != View.VISIBLE) {
            return;
        }
        setViewVisibility(view, false);
        view.clearAnimation();
        view.startAnimation(ani);
    }

    /**
     * Clearing the current rate makes initRateView take it from the new list; before attach, with
     * no handler, the update is dropped.
     */
    public void playUrlMediaFilesBeanUpdate(List<MGSVVideoRateBean> rates) {
        if (mUiHandler == null || rates == null) {
            return;
        }
        mClickedRate = null;
        mRateList = rates;
        mUiHandler.sendEmptyMessage(RATE_POP_VIEW_UPDATE);

    }

    /**
     * The list is stored only when a UI handler exists, so the stored list and the panel refresh
     * stay in step.
     */
    public void contentInfoBeanUpdate(List<MGSVVideoEpisodeBean> list) {
        if (list == null) {
            return;
        }
        if (mUiHandler != null) {
            mEpisodeList = list;
            mUiHandler.sendEmptyMessage(EPISODE_POP_VIEW_UPDATE);
        }
    }

    public void setCurrentPlay(String videoAlbumId) {
        if (mEpisodeList == null || TextUtils.isEmpty(videoAlbumId)) {
            return;
        }
        for (MGSVVideoEpisodeBean bean : mEpisodeList) {
            // Every episode is reselected, so exactly those whose pID equals the id are marked and
            // all others are cleared.
            bean.setSelected(videoAlbumId.equals(bean.getpID()));
        }
        if (nonNullJudging(mEpisodePopView)) {
            mEpisodePopView.initPopView(mEpisodeList);
        }

        //确定是否显示下一个按钮
        if (mEpisodeList.size() > 0) {
            int position = 0;
            for (int i = 0; i < mEpisodeList.size(); i++) {
                if (mEpisodeList.get(i).isSelected()) {
                    position = i;
                    break;
                }
            }
            if (position < mEpisodeList.size() - 1) {//当前播放的剧集小于最大值
                setViewVisibility(mNextButton, true);
            } else {
                setViewVisibility(mNextButton, false);//直到显示最后一集的时候，停止显示下一集
            }
        }

    }

    /**
     * The rate is stored even when the views are missing or the bean is null; the label and panel
     * are updated only for a non-null bean with both views bound.
     */
    public void setCurrentRate(MGSVVideoRateBean videoRateBean) {
        mClickedRate = videoRateBean;
        if (nonNullJudging(mVideoRatePopView) && nonNullJudging(mRateText)) {
            if (videoRateBean == null) {
                return;
            }
            mRateText.setText(videoRateBean.getRateDesc());
            mVideoRatePopView.setCurrentRate(videoRateBean);
        }
    }

    private boolean isVideoVIP() {
        return isVideoVip;
    }

    private boolean isVideoTICKET() {
        return isVideoTicket;
    }

    /**
     * VIP and ticket share one tag view, so the later call decides it. setVideoVip(true) followed
     * by setVideoTicket(false) hides the tag while the VIP flag stays true.
     */
    public void setVideoVip(boolean videoIsVip) {
        if (videoIsVip) {
            setViewVisibility(mPlayingVideoTag, true);
        } else {
            setViewVisibility(mPlayingVideoTag, false);
        }
        isVideoVip = videoIsVip;
    }

    public void setVideoTicket(boolean videoIsTicket) {
        if (videoIsTicket) {
            setViewVisibility(mPlayingVideoTag, true);
        } else {
            setViewVisibility(mPlayingVideoTag, false);
        }
        isVideoTicket = videoIsTicket;

    }

    /**
     * Dropping all queued messages stops the self-rescheduling progress loop and any pending hide;
     * the handlers are set to null so a later attach creates them again.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mSeekBarHandler != null) {
            mSeekBarHandler.removeCallbacksAndMessages(null);
            mSeekBarHandler = null;
        }
        if (mUiHandler != null) {
            mUiHandler.removeCallbacksAndMessages(null);
            mUiHandler = null;
        }
        if (mAudioManager != null) {
            mAudioManager = null;
        }
    }

    /**
     * Handlers are created only when missing. The progress loop starts at once, and the first
     * auto-hide is queued five seconds out.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mAudioManager == null) {
            mAudioManager = (AudioManager) mAppContext.getSystemService(Context.AUDIO_SERVICE);
        }
        if (mUiHandler == null) {
            mUiHandler = new UIUpdateHandler(this);
        }
        if (mSeekBarHandler == null) {
            mSeekBarHandler = new SeekBarHandler(this);
            mSeekBarHandler.sendEmptyMessage(SHOW_PROGRESS);
            Message msg = mSeekBarHandler.obtainMessage(FADE_OUT);
            mSeekBarHandler.removeMessages(FADE_OUT);
            mSeekBarHandler.sendMessageDelayed(msg, sDefaultTimeout);
        }
    }

    /**
     * Holds the view through a weak reference so queued messages don't keep a detached view alive;
     * messages that arrive after it is collected are dropped.
     */
    private static class UIUpdateHandler extends Handler {
        private final WeakReference<MGSVVideoControllerView> mControllerView;

        private UIUpdateHandler(MGSVVideoControllerView controllerView) {
            mControllerView = new WeakReference<>(controllerView);
        }

        @Override
        public void handleMessage(Message msg) {
            MGSVVideoControllerView controllerView = mControllerView.get();
            if (controllerView == null) {
                return;
            }
            if (msg.what == controllerView.RATE_POP_VIEW_UPDATE) {
                controllerView.initRateView();
            } else if (msg.what == controllerView.EPISODE_POP_VIEW_UPDATE) {
                controllerView.initEpisodeListView();
            } else if (msg.what == controllerView.CHANNEL_POP_VIEW_UPDATE) {
                controllerView.initChannelListView();
            } else if (msg.what == controllerView.SCREEN_SNAP_SHOT_SUCCESS) {
                MGSVViewDisplayUtil.ToastTips(controllerView.mBaseContext, controllerView.mBaseContext.getResources().getString(R.string.snap_shot_save_success_tips), false, false);
            } else if (msg.what == controllerView.SCREEN_SNAP_SHOT_FAILED) {
                MGSVViewDisplayUtil.ToastTips(controllerView.mBaseContext, controllerView.mBaseContext.getResources().getString(R.string.screen_snap_shop_failed), false, false);
            } else if(msg.what == controllerView.VIDEO_DRATION_CHANGE){
                controllerView.showChannel();
            }
        }
    }

    /**
     * Reacts to player info codes and always returns false. On 3 it restores saved volume and
     * brightness, re-enables the rate button and rebinds the more panel; 701 and 702 start and
     * stop the buffering indicator; 10301 re-enables the rate button.
     */
    public boolean videoInfo(IMGPlayer player, int what, int extra) {
        switch (what) {
            case 3:
                updateVideoSeekBar();
                if (nonNullJudging(mRateText) && !mRateText.isEnabled()) {
                    mRateText.setEnabled(true);
                }
                if (nonNullJudging(mMorePopView) && mIxveVik != null) {
                    mMorePopView.bindIxveVik(mIxveVik, this, isSmallVideo);
                }
                break;
            case 701:
                startBufferingProgressTimer();
                break;
            case 702:
                cancelBufferingProgressTimer();
                break;
            case 10301:
                if (nonNullJudging(mRateText)) {
                    mRateText.setEnabled(true);
                }
                break;
            default:
                break;
        }
        return false;
    }

    /**
     * For completion codes 1 and 2, the buffering indicator stops and the rate button is enabled
     * again.
     */
    public void videoCompletion(IMGPlayer player, int what) {
        switch (what) {
            case 1:
            case 2:
                cancelBufferingProgressTimer();
                if (nonNullJudging(mRateText) && !mRateText.isEnabled()) {
                    mRateText.setEnabled(true);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Holds the view weakly, like UIUpdateHandler. SHOW_PROGRESS queues itself again after each
     * run, so the loop ends only when its messages are removed.
     */
    private static class SeekBarHandler extends Handler {
        private final WeakReference<MGSVVideoControllerView> mControllerView;

        private SeekBarHandler(MGSVVideoControllerView controllerView) {
            mControllerView = new WeakReference<>(controllerView);
        }

        @Override
        public void handleMessage(Message msg) {
            MGSVVideoControllerView controllerView = mControllerView.get();
            if (controllerView == null) {
                return;
            }
            switch (msg.what) {
                case FADE_OUT:
                    controllerView.hide();
                    controllerView.mVideoAndControllerCallback.OnVideoAndControllerClickListener(MGSVViewClickEvents.MGSV_BOTTOM_UI_HIDE, null);
                    break;
                case SHOW_PROGRESS:
                    controllerView.setProgress();
                    msg = obtainMessage(SHOW_PROGRESS);
                    sendMessageDelayed(msg, 1000);
                    break;
            }
        }
    }

    /**
     * The 0 ms hide still goes through the queue, so the controls hide on a later loop pass; the
     * time labels and main bar reset to 0, but the lock bar does not.
     */
    public void resetController() {
        if (mSeekBarHandler != null) {
            Message msg = mSeekBarHandler.obtainMessage(FADE_OUT);
            mSeekBarHandler.removeMessages(FADE_OUT);
            mSeekBarHandler.sendMessageDelayed(msg, 0);
            if (nonNullJudging(mCurrentTimeText)) {
                mCurrentTimeText.setText(MGSVViewDisplayUtil.stringForTime(0));
            }
            if (nonNullJudging(mSeekBar)) {
                mSeekBar.setProgress(0);
            }

            // 设置时间
            if (nonNullJudging(mDurationTimeText)) {
                mDurationTimeText.setText(MGSVViewDisplayUtil.stringForTime(0));
            }
        }
    }

    /**
     * Stores the flag as well, so the button stays hidden on later rebuilds.
     */
    public void hideSomeFunction() {
        needHideSomeFunction = true;
        if (mVideoYindao != null) {
            mVideoYindao.setVisibility(GONE);
        }
    }

    public void setIsFullScreen(boolean fullscreen) {
        this.mIsFullScreen = fullscreen;
    }

    /**
     * Changes only the flag; the lock icon and bars follow on the next updateAllViewsState.
     */
    public void setIsScreenLocked(boolean locked) {
        this.mIsLocked = locked;
    }

    /**
     * Inner class attached to the container; it reads and changes the controller's fields
     * directly.
     */
    private class ViewOnTouchListener extends MGSVBaseOnTouchListener {

        public ViewOnTouchListener(Context context) {
            super(context);
        }

        @Override
        public void onClick() {
            // A tap flips the controls, and the callback is told the new state.
            if (isShowing()) {
                hide();
                mVideoAndControllerCallback.OnVideoAndControllerClickListener(MGSVViewClickEvents.MGSV_BOTTOM_UI_HIDE, null);
            } else {
                show();
                mVideoAndControllerCallback.OnVideoAndControllerClickListener(MGSVViewClickEvents.MGSV_BOTTOM_UI_SHOW, null);
            }
        }

        /**
         * Uses the same state 3 and 4 rule as the play button, but is ignored while locked or
         * during an ad.
         */
        @Override
        public void onDoubleClick() {
            if (mIsLocked) {
                return;
            }
            if (mIxveVik != null && !mIxveVik.isAdActive()) {
                if (mIxveVik.getPlayerState() == 3) {
                    mIxveVik.videoPause();
                    updatePlayButton();
                    if (mVideoAndControllerCallback != null) {
                        mVideoAndControllerCallback.OnVideoAndControllerClickListener(MGSVViewClickEvents.MGSV_VIDEO_PAUSE, null);
                    }
                } else if (mIxveVik.getPlayerState() == 4) {
                    mIxveVik.videoStart();
                    updatePlayButton();
                    if (mVideoAndControllerCallback != null) {
                        mVideoAndControllerCallback.OnVideoAndControllerClickListener(MGSVViewClickEvents.MGSV_VIDEO_PLAY, null);
                    }
                }
            }
        }

        /**
         * Milliseconds that a full-screen-width drag is worth: 5 minutes for live, otherwise a
         * share of the duration that shrinks as the video gets longer. A 1,200,000 ms video in
         * landscape gives 600,000; the portrait bands up to 25 and up to 60 minutes both use 0.25.
         */
        private float getFullFlingDuration() {
            if (mIxveVik != null && mIxveVik.getDuration() == 0) {
                return 5 * 60 * 1000f;
            }
            int duration = getVideoDuration();
            if (isPortrait()) {
                if (duration <= 30 * 1000) {
                    return 30 * 1000f;
                } else if (duration <= 5 * 60 * 1000) {
                    return duration * 0.4f;
                } else if (duration <= 25 * 60 * 1000) {
                    return duration * 0.25f;
                } else if (duration <= 60 * 60 * 1000) {
                    return duration * 0.25f;
                } else if (duration <= 2 * 60 * 60 * 1000) {
                    return duration * 0.2f;
                } else if (duration <= 4 * 60 * 60 * 1000) {
                    return duration * 0.15f;
                } else {
                    return duration * 0.1f;
                }
            } else {
                if (duration <= 30 * 1000) {
                    return 30 * 1000f;
                } else if (duration <= 5 * 60 * 1000) {
                    return duration * 0.8f;
                } else if (duration <= 25 * 60 * 1000) {
                    return duration * 0.5f;
                } else if (duration <= 60 * 60 * 1000) {
                    return duration * 0.3f;
                } else if (duration <= 2 * 60 * 60 * 1000) {
                    return duration * 0.25f;
                } else if (duration <= 4 * 60 * 60 * 1000) {
                    return duration * 0.2f;
                } else {
                    return duration * 0.15f;
                }
            }
        }

        @Override
        public void onXMove(int orientationX, float absDeltaX) {
            if (mIsLocked || !mIsFullScreen) {
                return;
            }
            if (mIxveVik == null || mIxveVik.isAdActive()) {
                return;
            }
            // Each call starts again from the current playback position, not from the previous
            // call's target, and pauses the progress loop so it doesn't overwrite the preview.
            mMovingPosition = getCurrentPosition();
            mSeekBarHandler.removeMessages(SHOW_PROGRESS);
            if (mIxveVik != null) {
                //计算出时间,mMovingPosition更新快进后的position,播放时seek到当前position即可
                int deltaMs = (int) (getFullFlingDuration() * absDeltaX / MGSVViewDisplayUtil.getScreenWidth(mBaseContext));
                if (orientationX == 2) {//后退
                    mMovingPosition = mMovingPosition - deltaMs;
                } else if (orientationX == 3) {//快进
                    mMovingPosition = mMovingPosition + deltaMs;
                }
                // Targets of 0 or below leave the labels unchanged, and targets past the end are
                // capped at the duration before being shown.
                if (nonNullJudging(mCurrentTimeText) && mMovingPosition > 0) {
                    if (mMovingPosition >= getVideoDuration()) {
                        mMovingPosition = getVideoDuration();
                    }
                    mCurrentTimeText.setText(MGSVViewDisplayUtil.stringForTime(mMovingPosition));

                    if (previewImageTime != null) {
                        previewImageTime.setText(MGSVViewDisplayUtil.stringForTime(mMovingPosition)
                                + "/" + MGSVViewDisplayUtil.stringForTime(getVideoDuration()));
                        if (previewSeekTime != null) {
                            // The preview shows the signed distance from where playback is now,
                            // and stays hidden while that distance is 0.
                            deltaMs = mMovingPosition - getCurrentPosition();
                            if (deltaMs != 0) {
                                setViewVisibility(previewShowLayout, true);
                                previewSeekTime.setText(MGSVViewDisplayUtil.stringForDistance(deltaMs));
                            }
                        }
                    }
                }
            }
        }

        @Override
        public void onXMoveEnd(int orientationX, float absDeltaX) {
            if (mIsLocked || !mIsFullScreen) {
                return;
            }
            if (mIxveVik == null || mIxveVik.isAdActive()) {
                return;
            }
            // A negative target is clamped to 0 before seeking; live streams use playLiveSeek with
            // the same value.
            if (mMovingPosition < 0) {
                mMovingPosition = 0;
            }
            if (mIxveVik.getDuration() > 0) {
                mIxveVik.seekTo(mMovingPosition);
            } else {
                playLiveSeek(mMovingPosition);
            }
            mCurrentTimeText.setText(MGSVViewDisplayUtil.stringForTime(mMovingPosition));
            setViewVisibility(previewShowLayout, false);
            // Restarts the progress loop after 10 ms; its first tick uses mMovingPosition to place
            // the bar.
            mSeekBarHandler.sendEmptyMessageDelayed(SHOW_PROGRESS, 10);
        }

        @Override
        public void onYMove(int orientationY, float percent) {
            if (mIsLocked || !mIsFullScreen) {
                return;
            }
            if (mIxveVik == null || mIxveVik.isAdActive()) {
                return;
            }
            // Orientation 1 sets the player's volume and 0 sets brightness; the fraction times 100
            // feeds the overlay. When the system music stream is at 0, the drag only shows a
            // one-time toast.
            if (orientationY == 1) {//调节音量
                if (mAudioManager != null) {
                    if (mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC) == 0) {
                        if (!mIsSystemVolumeMute) {
                            MGSVViewDisplayUtil.ToastTips(mAppContext, mAppContext.getResources().getString(R.string.system_volume_mute_tips), false);
                            mIsSystemVolumeMute = true;
                        }
                        return;
                    } else {
                        mIsSystemVolumeMute = false;
                    }
                }
                mIxveVik.setPlaybackVolume(percent);
                showVolumeDialog((int) (percent * 100));
                dismissBrightnessDialog();
            } else if (orientationY == 0) {//调节亮度
                mIxveVik.setBrightness(percent);
                showBrightnessDialog((int) (percent * 100));
                dismissVolumeDialog();
            }
        }

        /**
         * Ending a vertical drag only dismisses the matching overlay.
         */
        @Override
        public void onYMoveEnd(int orientationY, float percent) {
            if (mIsLocked || !mIsFullScreen) {
                return;
            }
            if (mIxveVik == null || mIxveVik.isAdActive()) {
                return;
            }
            if (orientationY == 1) {
                dismissVolumeDialog();
            } else if (orientationY == 0) {
                dismissBrightnessDialog();
            }
        }
    }

    /**
     * Runs on the Timer thread and posts the UI work to the view's thread. It holds the view
     * weakly so a pending tick doesn't keep it alive.
     */
    protected static class BufferingProgressTimerTask extends TimerTask {
        private final WeakReference<MGSVVideoControllerView> mBaseLayout;

        private BufferingProgressTimerTask(MGSVVideoControllerView baseLayout) {
            mBaseLayout = new WeakReference<>(baseLayout);
        }

        @Override
        public void run() {
            final MGSVVideoControllerView view = mBaseLayout.get();
            if (view == null) {
                return;
            }
            view.post(new Runnable() {
                @Override
                public void run() {
                    long position = 0;
                    long duration = 0;
                    if (view.mIxveVik != null) {
                        position = view.mIxveVik.getCurrentPosition();
                        duration = view.getVideoDuration();
                        // 更新缓冲进度
                        int progress = (int) (position * 100 / (duration == 0 ? 1 : duration));
                        if (progress != 0) {
                            view.mBufferingLoadingBar.setProgress(progress);
                        }
                    }
                }
            });
        }
    }


    /**
     * Reads the system music stream volume; 0 before attach, when no AudioManager is held.
     */
    public int getStreamVolume() {
        if (mAudioManager != null) {
            return mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        }
        return 0;
    }

    private boolean nonNullJudging(View view) {
        return (view != null) ? true : false;
    }

    /**
     * 直播快进播放下一个节目
     */
    public interface NextLiveProgramInterface {
        /**
         * setProgress calls this when the live position passes the window length by more than one
         * second, and resets the start offset right after it returns.
         */
        void onNextLiveProgramJump();
    }
}
