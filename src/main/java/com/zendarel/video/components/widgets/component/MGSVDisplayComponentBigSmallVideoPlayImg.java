/*
 * Shows one banner video in a display list: a cover image with a play button, a description line
 * and a volume toggle laid over an embedded MGSVPlayingWidget. The constructor inflates the
 * layout, sizes the player container and initialises the widget muted. setData then fills the
 * cover and title from the first data item and, unless autoplay is switched off, starts playback a
 * second later. Playback goes through getBannerVideoInfo, which fetches a play URL from MGSVServer
 * once, caches it on the bean stored as the play button's tag, and hands it to startPlay.
 * Callbacks in imgsvPlayerListener restore the cover on completion or error, apply the configured
 * mute state once prepared, and forward preparation to an optional BannerInterface. The
 * isVolumeMute flag is shared by all these paths and is reapplied on pause, resume and release.
 */
package com.zendarel.video.components.widgets.component;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.valrerex.xlncz.javadish.MGLogUtil.MGLog;

import com.zendarel.video.components.R;
import com.zendarel.video.components.activities.router.MGSVRouterUtils;
import com.zendarel.video.components.constants.MGSVDisplayKey;
import com.zendarel.video.components.shareDish.tools.MGSVTools;
import com.zendarel.video.components.widgets.bean.MGSVDisplayCompBean;
import com.zendarel.video.components.widgets.bean.MGSVDisplayCompDataBean;
import com.zendarel.video.components.widgets.bean.MGSVGetBannerVideoInfoBean;
import com.zendarel.video.components.widgets.bean.MGSVPlayUrlBean;
import com.zendarel.video.components.widgets.bean.display.MGSVGroupItemComponentBean;
import com.zendarel.video.components.widgets.bean.display.parse.MGSVParseTools;
import com.zendarel.video.components.widgets.network.MGSVServer;
import com.zendarel.video.components.widgets.util.RateTypeUtil;
import com.zendarel.video.mgsv_palyer_sdk.constant.MGSVViewClickEvents;
import com.zendarel.video.mgsv_palyer_sdk.listeners.IMGSVUserAndSDKCallback;
import com.zendarel.video.mgsv_palyer_sdk.player.IMGSVPlayerListener;
import com.zendarel.video.mgsv_palyer_sdk.player.MGSVBaseIxveVik;
import com.zendarel.video.mgsv_palyer_sdk.tools.MGSVGlideTools;
import com.zendarel.video.mgsv_palyer_sdk.tools.MGSVLogUtil;
import com.zendarel.video.mgsv_palyer_sdk.tools.MGSVNetHandler;
import com.zendarel.video.mgsv_palyer_sdk.tools.MGSVViewDisplayUtil;
import com.zendarel.video.mgsv_palyer_sdk.widgets.MGSVPlayingWidget;
import com.zendarel.video.mgsv_palyer_sdk.widgets.base.MGSVBaseLinearLayout;
import com.zendarel.video.mgsv_palyer_sdk.widgets.network.MGSVConfig;

import java.util.Map;

/**
 * Banner 视频播放
 */
public class MGSVDisplayComponentBigSmallVideoPlayImg extends MGSVBaseLinearLayout implements IMGSVUserAndSDKCallback {
    public ImageView bannerCoverImage;
    public ImageView bannerPlayBtn;
    public TextView bannerDescriptionText;
    public ImageView bannerVolumeSwitch;
    public MGSVPlayingWidget playingWidget;//播放控件
    public RelativeLayout playingWidgetContainer;
    /**
     * Set by startPlay to the view whose tag holds the playing bean; info() reads that tag to
     * decide the quality badge.
     */
    private View curPlayingItemView; //当前正在播放的 item view

    /**
     * Mirrors the state last pushed by setVolumeMuteAndImage; the volume switch flips it, and
     * pause, resume and release reapply it.
     */
    private boolean isVolumeMute = true; //是否静音
    /**
     * False only for the big play-image component in style 11; then the container can be sized to
     * 16:9 and no title is written into the description text.
     */
    private boolean needTitleAndControlBar = true; //是否需要标题和控制条
    /**
     * Each is loaded on first use and reused for every later show or hide.
     */
    private Animation mAnimationTopIn, mAnimationTopOut; //top 动画块

    private MGSVGroupItemComponentBean groupItemComponentBean;

    private Context mContext;

    /**
     * Optional; while null, preparation events are not forwarded.
     */
    private BannerInterface bannerInterface;

    public interface BannerInterface {
        void onPreparedPlay(MGSVPlayingWidget playingWidget);

        void onAdPreparedPlay(MGSVPlayingWidget playingWidget);
    }

    @Override
    protected int getResLayoutId() {
        return R.layout.mgsv_layout_banner_video_play;
    }

    /**
     * A width and height that are both Integer.MAX_VALUE act as a marker for automatic sizing; any
     * other pair is applied to the player container as given.
     */
    public MGSVDisplayComponentBigSmallVideoPlayImg(Context context, MGSVGroupItemComponentBean groupItemComponentBean, int width, int height) {
        super(context);
        initWidgets(context, groupItemComponentBean, width, height);
    }

    private void initWidgets(Context context, MGSVGroupItemComponentBean groupItemComponentBean, int width, int height) {
        View.inflate(context, getResLayoutId(), this);
        mContext = context;
        this.groupItemComponentBean = groupItemComponentBean;

        playingWidgetContainer = (RelativeLayout) findViewById(R.id.play_banner_widget_container);
        // Any of a null bean, another component type or another style keeps the title and control
        // bar; all three must match to drop it.
        needTitleAndControlBar = this.groupItemComponentBean == null || !TextUtils.equals(this.groupItemComponentBean.getCompType(), MGSVDisplayKey.TYPE_BIG_PLAY_IMG) || !TextUtils.equals(this.groupItemComponentBean.getCompStyle(), MGSVDisplayKey.STYLE_BIG_PLAY_IMG_11);
        if (width == Integer.MAX_VALUE && height == Integer.MAX_VALUE) {
            // When the title bar is needed, two MAX_VALUE sizes leave the container at its
            // layout-file size.
            if (!needTitleAndControlBar) {
                //宽度铺满，高度按 16:9 计算
                playingWidgetContainer.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
                // The measured width is only known after layout, so the height is computed in a
                // posted task: a measured width of 1080 gives 1080 * 9 / 16 = 607 with integer
                // division.
                playingWidgetContainer.post(new Runnable() {
                    @Override
                    public void run() {
                        playingWidgetContainer.getLayoutParams().height = playingWidgetContainer.getMeasuredWidth() * 9 / 16;
                    }
                });
            }
        } else {
            playingWidgetContainer.getLayoutParams().width = width;
            playingWidgetContainer.getLayoutParams().height = height;
        }

        playingWidget = (MGSVPlayingWidget) findViewById(R.id.play_banner_widget);
        bannerCoverImage = (ImageView) findViewById(R.id.play_banner_cover_image);
        bannerPlayBtn = (ImageView) findViewById(R.id.play_banner_btn);
        bannerDescriptionText = (TextView) findViewById(R.id.play_banner_description_text);
        //描述文字不响应点击
        bannerDescriptionText.setClickable( false );
        bannerVolumeSwitch = (ImageView) findViewById(R.id.play_banner_volume_switch);
        bannerVolumeSwitch.setVisibility(View.GONE); //一开始播放的时候，不要出现

        //描述文本动画出现
        showWithAni( bannerDescriptionText );

        // The context is cast to Activity, so this view must be built with an Activity context or
        // construction fails with a ClassCastException.
        playingWidget.initVideoView((Activity) mContext, MGSVBaseIxveVik.VideoType.NORMAL, MGSVConfig.getConfigKey(mContext), MGSVConfig.getVersion(mContext), imgsvPlayerListener, this, needTitleAndControlBar);
        //窗口焦点变化时不自动开始播放
        playingWidget.setNeedStartOnWindowFocusChanged(false);

        playingWidget.hideAdFullScreenBtn(); //隐藏广告全屏按钮
        if (playingWidget.getControllerView() != null) {
            // Marks the controller as a small video; prepared() and resumePlayBanner() repeat this
            // call.
            playingWidget.getControllerView().setSmallVideo(true, false);
        }
        // Starts muted with the matching icon; the configured mute value is only applied once the
        // player reports prepared.
        setVolumeMuteAndImage(true);

        //自动播放的时候，不显示网络环境弹框
        playingWidget.setIsNeedShowAlertIn4G(false);
        playingWidget.resetControllerView(false);

    }


    /**
     * Callbacks from the player widget; every boolean callback here returns false.
     */
    private IMGSVPlayerListener imgsvPlayerListener = new IMGSVPlayerListener() {
        @Override
        public void prepared(MGSVPlayingWidget widget) {
            // onAdPrepared hides the switch while an ad plays, so it is shown again once the
            // content is prepared.
            bannerVolumeSwitch.setVisibility(View.VISIBLE);
            // Sound is turned on only when the bean exists and its mute value is non-empty and not
            // "1". A null bean, an empty value or "1" keeps it muted, matching setAdStartVolume in
            // startPlay.
            if ( playingWidget != null && playingWidget.getControllerView() != null ) {
                //设置当前为小流。
                playingWidget.getControllerView().setSmallVideo( true , false );

                //设置是否为静音播放
                if ( groupItemComponentBean !=   null
                        &&   !TextUtils.isEmpty( groupItemComponentBean.getMute() ) &&  ( !TextUtils.equals("1", groupItemComponentBean.getMute() ) ) ) {
                    //非静音播放
                    setVolumeMuteAndImage( false );
                }else {
                    //静音播放
                    setVolumeMuteAndImage( true );
                }
            }
            // Forwarded after the local UI is updated, so the listener sees the final mute state.
            if (bannerInterface != null) {
                bannerInterface.onPreparedPlay(widget);
            }
        }

        @Override
        public void completion(MGSVPlayingWidget widget, int completionParam) {
            // Only a completion value of 0 resets the banner; other values leave the player and
            // overlays as they are.
            if (completionParam == 0) {
                // Stopping and showing the cover and play button returns the banner to its
                // pre-play look; a later tap replays from the cached URL without a new request.
                playingWidget.stopPlayback();
                bannerPlayBtn.setVisibility(View.VISIBLE);
                bannerCoverImage.setVisibility(View.VISIBLE);
                showWithAni(bannerDescriptionText);
                bannerVolumeSwitch.setVisibility(View.GONE);
                MGLog.i("BannerVideo", "completion: ");
            }
        }

        @Override
        public boolean error(MGSVPlayingWidget widget, int errorParam1, int errorParam2) {
            // Unlike completion, the player is not stopped here and the description text is not
            // re-shown.
            MGSVViewDisplayUtil.ToastTips(mAppContext, "播放出错", false, true);
            //出错时显示播放按钮与封面，以便重新播放
            bannerPlayBtn.setVisibility(View.VISIBLE);
            bannerCoverImage.setVisibility(View.VISIBLE);
            bannerVolumeSwitch.setVisibility(View.GONE);
            MGLog.i("BannerVideo", "error: what " + errorParam1 + " extra " + errorParam2);
            return false;
        }

        @Override
        public boolean onAdError(MGSVPlayingWidget widget, int errorParam1, int errorParam2) {
            return false;
        }

        @Override
        public void onAdPrepared(MGSVPlayingWidget widget) {
            //广告播放时不显示声音按钮
            bannerVolumeSwitch.setVisibility(View.GONE);
            if (bannerInterface != null) {
                bannerInterface.onAdPreparedPlay(widget);
            }
        }

        @Override
        public boolean info(MGSVPlayingWidget widget, int playerStateParam1, int playerStateParam2) {
            //视频开始播放时，显示播放源质量的角标
            if (playerStateParam1 == 3) {
                // The tag read here is the bean that startPlay stored through curPlayingItemView;
                // without a play URL bean the badge is left unchanged.
                if (curPlayingItemView != null) {
                    MGSVGetBannerVideoInfoBean bean = (MGSVGetBannerVideoInfoBean) curPlayingItemView.getTag();
                    if (bean != null && bean.getMgsvPlayUrlBean() != null) {
                        if (bean.getMgsvPlayUrlBean().isUrlInfo_needClothHat()) {
                            // The rate type from the fetched play URL bean drives the badge when
                            // isUrlInfo_needClothHat() is true.
                            widget.configLogo(bean.getMgsvPlayUrlBean().getUrlInfo_rateType(), 6);
                        } else {
                            //不显示角标
                            widget.configLogoRemove();
                        }
                    }
                }
            }
            return false;
        }
    };

    /**
     * Only the first entry of data.getData() is used, cast to MGSVDisplayCompDataBean; a null bean
     * or an empty list leaves the view untouched.
     */
    public void setData(MGSVDisplayCompBean data) {
        if (data == null || data.getData() == null || data.getData().size() <= 0) {
            return;
        }
        // A fresh wrapper bean has no URL yet, so the first play request always goes to the
        // server.
        MGSVGetBannerVideoInfoBean mgsvGetBannerVideoInfoBean = new MGSVGetBannerVideoInfoBean();
        mgsvGetBannerVideoInfoBean.setMgsvDisplayCompDataBean((MGSVDisplayCompDataBean) data.getData().get(0));
        showView(mgsvGetBannerVideoInfoBean);
    }

    private void showView(MGSVGetBannerVideoInfoBean mgsvGetBannerVideoInfoBean) {
        // The cover is requested at screen width by a 16:9 height, for example 1080 by 607 pixels,
        // regardless of the container size chosen in initWidgets.
        MGSVGlideTools.setImageWithGlide(mContext, mgsvGetBannerVideoInfoBean.getMgsvDisplayCompDataBean().getPics().getImage(false, false), MGSVViewDisplayUtil.getScreenWidth(mContext), MGSVViewDisplayUtil.getScreenWidth(mContext) * 9 / 16, bannerCoverImage, false);
        playingWidget.setVideoTitle(mgsvGetBannerVideoInfoBean.getMgsvDisplayCompDataBean().getName());
        bannerPlayBtn.setVisibility(View.VISIBLE);
        // The bean travels as the button's tag; getBannerVideoInfo reads it back from the view it
        // receives, so a click and autoplay share one cached URL.
        bannerPlayBtn.setTag(mgsvGetBannerVideoInfoBean);
        bannerPlayBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				getBannerVideoInfo(v);
			}
		});

        if (needTitleAndControlBar) {
            bannerDescriptionText.setText(mgsvGetBannerVideoInfoBean.getMgsvDisplayCompDataBean().getName());
        }
        // Flips isVolumeMute, updating the icon and the controller together.
        bannerVolumeSwitch.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isVolumeMute) {
                    setVolumeMuteAndImage(true);
                } else {
                    setVolumeMuteAndImage(false);
                }
            }
        });
        // Autoplay runs when there is no bean, no autoPlay value, or the value "1"; any other
        // value waits for a tap on the play button.
        if (groupItemComponentBean == null || TextUtils.isEmpty(groupItemComponentBean.getAutoPlay()) || "1".equals(groupItemComponentBean.getAutoPlay())) {
            // should autoplay
            bannerPlayBtn.postDelayed(new Runnable() {
                @Override
                public void run() {
                    getBannerVideoInfo(bannerPlayBtn);
                }
            }, 1000);
        }
    }


    /**
     * Keeps the icon, the controller's mute and the isVolumeMute field in step; each view is
     * null-checked, so a missing controller only skips that part.
     */
    private void setVolumeMuteAndImage(boolean isVolumeMute) {
        if (isVolumeMute) {
            if (bannerVolumeSwitch != null) {
                bannerVolumeSwitch.setImageResource(R.drawable.close_ad_volume);
            }
            if (playingWidget != null && playingWidget.getControllerView() != null) {
                playingWidget.getControllerView().setVolumeMute(true);
            }
            this.isVolumeMute = true;
        } else {
            if (bannerVolumeSwitch != null) {
                bannerVolumeSwitch.setImageResource(R.drawable.add_ad_volume);
            }
            if (playingWidget != null && playingWidget.getControllerView() != null) {
                playingWidget.getControllerView().setVolumeMute(false);
            }
            this.isVolumeMute = false;
        }
    }

    /**
     * Stops playback and reapplies the current mute state to icon and controller; the cover and
     * play button are not restored here.
     */
    public void releasePlayer() {
        if (playingWidget != null) {
            playingWidget.stopPlayback();//停止播放
        }
        //重新应用当前的静音状态
        if (isVolumeMute) {
            setVolumeMuteAndImage(true);
        } else {
            setVolumeMuteAndImage(false);
        }
        MGLog.i("BannerVideo", "releasePlayer: isVolumeMute " + isVolumeMute);
    }

    /**
     * Pauses without stopping, so resumePlayBanner can continue from the same position with the
     * same mute state.
     */
    public void pausePlayBanner() {
        if (playingWidget != null) {
            playingWidget.pause();
        }
        //重新应用当前的静音状态
        if (isVolumeMute) {
            setVolumeMuteAndImage(true);
        } else {
            setVolumeMuteAndImage(false);
        }
        MGLog.i("BannerVideo", "pausePlayBanner: isVolumeMute " + isVolumeMute);
    }

    /**
     * Marks the controller as a small video again before start, then reapplies the stored mute
     * state to icon and controller.
     */
    public void resumePlayBanner() {
        if (playingWidget != null) {
            if (playingWidget.getControllerView() != null) {
                playingWidget.getControllerView().setSmallVideo(true, false);
            }
            playingWidget.start();
        }
        //重新应用当前的静音状态
        if (isVolumeMute) {
            setVolumeMuteAndImage(true);
        } else {
            setVolumeMuteAndImage(false);
        }
        MGLog.i("BannerVideo", "resumePlayBanner: isVolumeMute " + isVolumeMute);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        MGLog.i("BannerVideo", "onAttachedToWindow: isVolumeMute " + isVolumeMute + " this:" + this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        MGLog.i("BannerVideo", "onDetachedFromWindow: isVolumeMute " + isVolumeMute + " this:" + this);
    }

    public void setBannerInterface(BannerInterface bannerInterface) {
        this.bannerInterface = bannerInterface;
    }

    /**
     * Left empty; the play button and volume switch use their own listeners set in showView.
     */
    @Override
    public void onClick(View view) {

    }

    @Override
    public void onClickEventToUser(MGSVViewClickEvents clickEvent, Map<String, Object> params) {
        // The description text follows the controller bar, hiding and showing with it only while
        // the player state is 3 or 4; in other states it stays as it is.
        switch (clickEvent) {
            case MGSV_BOTTOM_UI_HIDE: {//底部 ui 隐藏
                if (playingWidget.getPlayerState() == 3
                        || playingWidget.getPlayerState() == 4) {
                    hideWithAni( bannerDescriptionText );
                }
            }
            break;
            case MGSV_BOTTOM_UI_SHOW: {//底部 ui 显示
                if (playingWidget.getPlayerState() == 3
                        || playingWidget.getPlayerState() == 4) {
                    showWithAni( bannerDescriptionText );
                }
            }
            break;
            default:
                break;
        }
    }

    //获取播放信息与播放操作
    private void getBannerVideoInfo(View itemView) {
		// A tag of another type throws ClassCastException, which the catch only logs, so nothing
		// is shown to the user in that case.
		try {
			MGSVGetBannerVideoInfoBean bannerBean = (MGSVGetBannerVideoInfoBean) (itemView.getTag());
			if (bannerBean != null) {
                // A URL cached by an earlier successful request is played directly, skipping the
                // network.
                if (bannerBean.getUrl() != null) {
                    MGLog.i("BannerVideo", "playFeedDataItem: bannerBean.getUrl() " + bannerBean.getUrl());
                    startPlay(itemView, bannerBean);
                    return;
                }
				// Requests play info for the item's pID at the rate type from RateTypeUtil; both
				// callbacks post their UI work to playingWidget.
				MGSVServer.getMGSVServer(mAppContext)
						.getVideoInfo(bannerBean.getMgsvDisplayCompDataBean().getpID(), false, false, false, RateTypeUtil.getRateType(mAppContext), new MGSVNetHandler() {
							@Override
							public void onSuccess(String result) {
								// Parsing happens before posting; only the parsed bean is handed
								// to the posted task.
								final MGSVPlayUrlBean mMGSVPlayUrlBean = MGSVParseTools.parseMGSVPlayUrlBean(MGSVTools.getChannelId(mAppContext), result);
								playingWidget.post(new Runnable() {
									@Override
									public void run() {
										// On a non-empty URL the bean caches both the URL and the
										// play URL bean, so later taps and the info() badge use
										// them. A null parse result shows nothing, and an empty
										// URL shows a toast.
										if (mMGSVPlayUrlBean != null && !TextUtils.isEmpty(mMGSVPlayUrlBean.getUrlInfo_url())) {
											playingWidget.setVideoCopyRight("");
											bannerBean.setMgsvPlayUrlBean(mMGSVPlayUrlBean);
											bannerBean.setUrl(mMGSVPlayUrlBean.getUrlInfo_url());
											startPlay(itemView, bannerBean);
										} else if (mMGSVPlayUrlBean != null) {
											MGSVViewDisplayUtil.ToastTips(mAppContext, "获取播放地址失败", false);
										}
									}
								});
							}

							@Override
							public void onFail(String errorMsg) {
								//获取播放地址错误时候,给与界面提示
								playingWidget.post(new Runnable() {
									@Override
									public void run() {
										MGSVViewDisplayUtil.ToastTips(mAppContext, "获取播放地址失败", false);
									}
								});
							}
						});
			}
		} catch (Exception e) {
			MGLog.d("MGSVWidgetsList", "e:" + e);
		}
    }

    //播放地址
    private void startPlay(View curPlayingItemView, MGSVGetBannerVideoInfoBean data) {
        // Recorded first so info() can find the bean when playback reports its state.
        this.curPlayingItemView = curPlayingItemView;
        playingWidget.setVisibility(View.VISIBLE);
        bannerVolumeSwitch.setVisibility(View.VISIBLE);
        bannerPlayBtn.setVisibility(View.GONE);
        // A content_playerType of "VR" switches to the VR player; anything else, including a
        // missing play URL bean, uses the normal one.
        if (data != null && data.getMgsvPlayUrlBean() != null && TextUtils.equals(data.getMgsvPlayUrlBean().getContent_playerType(), "VR")) {
            playingWidget.switchPlayer(MGSVBaseIxveVik.VideoType.VR);
        } else {
            playingWidget.switchPlayer(MGSVBaseIxveVik.VideoType.NORMAL);
        }
        MGSVLogUtil.i("playUrl", "startPlay: url " + data.getUrl());
        // The ad starts muted under the same conditions that keep prepared() muted: no bean, an
        // empty mute value, or "1".
        playingWidget.setAdStartVolume(groupItemComponentBean == null || TextUtils.isEmpty(groupItemComponentBean.getMute()) || "1".equals(groupItemComponentBean.getMute()));

        MGSVPlayUrlBean mgsvPlayUrlBean = data.getMgsvPlayUrlBean();
        if (mgsvPlayUrlBean != null) {
            // Ad info is passed only when a play URL bean exists.
            playingWidget.setVideoAdInfo(mgsvPlayUrlBean.getContent_contId(),
                    mgsvPlayUrlBean.getContent_contentLevel(),
                    mgsvPlayUrlBean.getContent_duration(),
                    //短视频类型 "SHORT_VIDEO"
                    "SHORT_VIDEO",
                    MGSVRouterUtils.newOnAdClickListener(mContext));
        }
        playingWidget.setVideoPath(data.getUrl());
        bannerCoverImage.setVisibility(View.GONE);
        if (needTitleAndControlBar) {
            bannerDescriptionText.setText(data.getMgsvDisplayCompDataBean().getName());
        }
        // Every start begins muted; prepared() later unmutes if the component's mute value allows
        // it.
        setVolumeMuteAndImage(true);
        MGLog.i("BannerVideo", "startPlay: isVolumeMute " + isVolumeMute);

        playingWidget.resetControllerView( false );
    }


    /*******************************************
     * 描述文字的顶部动画显示与隐藏
     ******************************************/
    private void showWithAni(View view) {
        // Returning early when already visible keeps repeated calls, such as from completion and
        // MGSV_BOTTOM_UI_SHOW, from restarting the animation.
        if (view == null || view.getVisibility() == View.VISIBLE) {
            return;
        }
        // Visibility is set before the animation starts, so the view is visible while it slides
        // in.
        view.setVisibility(View.VISIBLE);
        view.clearAnimation();
        if (mAnimationTopIn == null) {
            mAnimationTopIn = AnimationUtils.loadAnimation(mContext, com.zendarel.video.mgsv_palyer_sdk.R.anim.mgsv_top_in);
        }
        view.startAnimation(mAnimationTopIn);
    }

    private void hideWithAni(View view) {
        // The reverse of showWithAni: does nothing unless the view is currently visible.
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return;
        }
        view.setVisibility(View.GONE);
        view.clearAnimation();
        if (mAnimationTopOut == null) {
            mAnimationTopOut = AnimationUtils.loadAnimation(mContext, com.zendarel.video.mgsv_palyer_sdk.R.anim.mgsv_top_out);
        }
        view.startAnimation(mAnimationTopOut);
    }

}
