/*
 * Builds a vertically scrolling list of display groups for a program page, and turns its feed
 * section into an auto-playing video feed with native ad rows mixed in. Results of the network
 * calls for the layout page, each group's data, feed pages, ads, author info and play counts come
 * back through callbacks that post messages to MyHandler or to the RecyclerView, so most list
 * changes are made on the main thread. The steps run as a chain: layout page, then groups one by
 * one, then feed pages on each load-more. Fields such as recommendFeedIndex, compsFeedIndex,
 * feedDataIndex and getDataResultNum carry the state between these steps. The host forwards
 * lifecycle calls (onResume, onPause, onDestroy, setUserVisibleHint), which pause, resume or
 * release players and the rotation listeners that move the playing feed item into a full-screen
 * container and back.
 */
package com.zendarel.video.components.widgets;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.database.ContentObserver;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.OvershootInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.valrerex.xlncz.javadish.MGLogUtil.MGLog;

import com.zendarel.MIGUAdError;
import com.zendarel.MIGUNativeAdDataRef;
import com.zendarel.MIGUNativeAdListener;
import com.zendarel.bussiness.nativead.MIGUNativeVideoAdDataRef;
import com.zendarel.mgsv.sdk.download.MGSVDownloadSDKServer;
import com.zendarel.mgsv.sdk.download.constants.MGSVDownStatus;
import com.zendarel.video.components.MGSVSDK;
import com.zendarel.video.components.R;
import com.zendarel.video.components.activities.router.MGSVRouterUtils;
import com.zendarel.video.components.constants.MGSVDisplayKey;
import com.zendarel.video.components.refresh.interfaces.OnLoadMoreListener;
import com.zendarel.video.components.refresh.interfaces.OnRefreshListener;
import com.zendarel.video.components.refresh.recyclerview.LRecyclerView;
import com.zendarel.video.components.refresh.recyclerview.LRecyclerViewAdapter;
import com.zendarel.video.components.share.MGSVShareListener;
import com.zendarel.video.components.share.MGSVShareTools;
import com.zendarel.video.components.shareDish.tools.MGSVTools;
import com.zendarel.video.components.widgets.adpaters.MGSVScaleInAnimationAdapter;
import com.zendarel.video.components.widgets.adpaters.MGSVWidgetAdapter;
import com.zendarel.video.components.widgets.bean.MGSVPlayUrlBean;
import com.zendarel.video.components.widgets.bean.MGSVRecommendFeedBean;
import com.zendarel.video.components.widgets.bean.MGSVUserInfoBean;
import com.zendarel.video.components.widgets.bean.display.MGSVAdInfoBean;
import com.zendarel.video.components.widgets.bean.display.MGSVGroupBean;
import com.zendarel.video.components.widgets.bean.display.MGSVGroupDataBean;
import com.zendarel.video.components.widgets.bean.display.MGSVGroupItemBean;
import com.zendarel.video.components.widgets.bean.display.MGSVGroupItemComponentBean;
import com.zendarel.video.components.widgets.bean.display.MGSVGroupItemComponentSearchConditionBean;
import com.zendarel.video.components.widgets.bean.display.MGSVWidgetItemDataBean;
import com.zendarel.video.components.widgets.bean.display.parse.MGSVParseTools;
import com.zendarel.video.components.widgets.component.MGSVDisplayComponentNavBarOne;
import com.zendarel.video.components.widgets.network.MGSVServer;
import com.zendarel.video.components.widgets.util.RateTypeUtil;
import com.zendarel.video.mgsv_palyer_sdk.constant.MGSVPlayerResource;
import com.zendarel.video.mgsv_palyer_sdk.mgad.MGSVAdObject;
import com.zendarel.video.mgsv_palyer_sdk.mgsvSqm.MGSVSqm;
import com.zendarel.video.mgsv_palyer_sdk.player.MGSVBaseIxveVik;
import com.zendarel.video.mgsv_palyer_sdk.tools.MGSVLogUtil;
import com.zendarel.video.mgsv_palyer_sdk.tools.MGSVNetHandler;
import com.zendarel.video.mgsv_palyer_sdk.tools.MGSVPlayerServer;
import com.zendarel.video.mgsv_palyer_sdk.tools.MGSVSharedPreferUtil;
import com.zendarel.video.mgsv_palyer_sdk.tools.MGSVViewDisplayUtil;
import com.zendarel.video.mgsv_palyer_sdk.widgets.MGSVPlayingWidget;
import com.zendarel.video.mgsv_palyer_sdk.widgets.base.MGSVBaseLinearLayout;
import com.zendarel.video.mgsv_palyer_sdk.widgets.network.MGSVConfig;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import jp.wasabeef.recyclerview.adapters.AnimationAdapter;

/**
 * 视频盒子业务组件
 */
public class MGSVWidgetsList extends MGSVBaseLinearLayout {

    /**
     * Chooses the list behaviour at construction: MGSV_LIST_NORMAL gets a freely scrolling layout
     * manager, and any other value gets one whose vertical scrolling is switched off. The string
     * each constant carries is only read back through getListType.
     */
    public enum MGSVListType {
        MGSV_LIST_NORMAL("NORMAL"),
        MGSV_LIST_VIDEO("VIDEO_LIST");

        private String listType;

        MGSVListType(String type) {
            listType = type;
        }

        public String getListType() {
            return listType;
        }
    }

    /**
     * Brings network callback results back onto the thread whose looper was current when it was
     * built, which is the constructor's thread. It holds the list through a weak reference, so a
     * pending message does not keep a discarded list alive.
     */
    private static class MyHandler extends Handler {

        private final WeakReference<MGSVWidgetsList> mMGSVWidgetsLists;

        private MyHandler(MGSVWidgetsList mgsvWidgetsList) {
            mMGSVWidgetsLists = new WeakReference<MGSVWidgetsList>(mgsvWidgetsList);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // A list that has already been collected makes every queued message a no-op, so
            // results that arrive late are dropped.
            final MGSVWidgetsList mgsvWidgetsList = mMGSVWidgetsLists.get();
            if (mgsvWidgetsList != null) {
                switch (msg.what) {
                    case HANDLER_FINSIH_FAIL:
                        mgsvWidgetsList.setDataFail(msg.obj.toString());
                        break;
                    // arg1 tells finishRequestGroup what obj holds: a bare group id (DATA_GROUPID,
                    // after a failed or unparsable request) or a parsed MGSVGroupDataBean
                    // (DATA_OBJECT).
                    case HANDLER_FINISH_REQUES_GROUP:
                        mgsvWidgetsList.finishRequestGroup(msg.obj, msg.arg1);
                        break;
                    case HANDLER_START_REQUES_GROUP:
                        mgsvWidgetsList.startRequestGroup(msg.obj);
                        break;
                    // setDataSuccess queues this only during a pull-to-refresh, and queues it
                    // before the first group request. Because the handler runs messages in order,
                    // the old rows are cleared before any new group row is added. Clearing
                    // mIsFresh sends later layout loads down the normal path.
                    case HANDLER_DOWN_LOAD_FRESH:
                        if (mgsvWidgetsList.mIsFresh) {
                            mgsvWidgetsList.mWidgetsListAdapter.clearData();
                            mgsvWidgetsList.mRecyclerViewContainer.refreshComplete(3);
                            mgsvWidgetsList.mIsFresh = false;
                        }
                        break;
                    case HANDLER_FINSIH_SUCCESS:
                        mgsvWidgetsList.setDataSuccess(msg.obj.toString());
                        break;
                    case HANDLER_GET_USER_PSEUDO:
                        mgsvWidgetsList.getUserPseudoCode(msg.obj.toString());
                        break;
                    // When both feed sources exist, the one whose start index in groupDatas is
                    // higher is paged, which is the feed placed further down the list. Example:
                    // recommendFeedIndex 4 and compsFeedIndex 7 load the component feed. When
                    // neither index is set, no request is made.
                    case HANDLER_GET_FEED_DATA:
                        if (mgsvWidgetsList.recommendFeedIndex >= 0 && mgsvWidgetsList.compsFeedIndex >= 0) {
                            if (mgsvWidgetsList.compsFeedIndex > mgsvWidgetsList.recommendFeedIndex) {
                                mgsvWidgetsList.getCompsFeedData();
                            } else {
                                mgsvWidgetsList.getFeedData();
                            }
                        } else if (mgsvWidgetsList.recommendFeedIndex >= 0) {
                            mgsvWidgetsList.getFeedData();
                        } else if (mgsvWidgetsList.compsFeedIndex >= 0) {
                            mgsvWidgetsList.getCompsFeedData();
                        }
                        break;
                    case HANDLER_GET_FEED_DATA_SUCCESS:
                        mgsvWidgetsList.getFeedDataSuccess(msg.obj);
                        break;
                    // A feed page that failed before any follow-up result ends the footer so
                    // load-more can try again.
                    case HANDLER_GET_FEED_DATA_FAIL:
                        if (mgsvWidgetsList.getDataResultNum == 0) {
                            // A value of 2 passes the getDataResultNum >= 2 check in onLoadMore,
                            // so the next pull-up asks for the page again instead of stalling.
                            mgsvWidgetsList.getDataResultNum = 2;
                            mgsvWidgetsList.mRecyclerViewContainer.refreshComplete(0);
                        }
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * Marker placed in arg1 of HANDLER_FINISH_REQUES_GROUP when obj is only the group id string.
     */
    private static final int DATA_GROUPID = 0;
    /**
     * Marker placed in arg1 when obj is a parsed MGSVGroupDataBean.
     */
    private static final int DATA_OBJECT = 1;
    /**
     * Delay in milliseconds before a pull-to-refresh reloads the layout, and before the no-more
     * footer appears.
     */
    private static final int FRESH_DURATION_TIME = 1500;
    private static final int PAGE_MAX_NUM = 3;

    /**
     * Message codes handled by MyHandler. Each later code is the previous one plus 1, so all of
     * them stay distinct.
     */
    private static final int HANDLER_FINSIH_SUCCESS = 1;
    private static final int HANDLER_FINSIH_FAIL = 2;
    private static final int HANDLER_DOWN_LOAD_FRESH = HANDLER_FINSIH_FAIL + 1;
    private static final int HANDLER_START_REQUES_GROUP = HANDLER_DOWN_LOAD_FRESH + 1;
    private static final int HANDLER_FINISH_REQUES_GROUP = HANDLER_START_REQUES_GROUP + 1;
    private static final int HANDLER_GET_USER_PSEUDO = HANDLER_FINISH_REQUES_GROUP + 1;
    private static final int HANDLER_GET_FEED_DATA = HANDLER_GET_USER_PSEUDO + 1;
    private static final int HANDLER_GET_FEED_DATA_SUCCESS = HANDLER_GET_FEED_DATA + 1;
    private static final int HANDLER_GET_FEED_DATA_FAIL = HANDLER_GET_FEED_DATA_SUCCESS + 1;

    /**
     * Pull-to-refresh RecyclerView that holds every row. Its header and footer state is finished
     * through refreshComplete, setNoMore and setLoadingData.
     */
    private LRecyclerView mRecyclerViewContainer;
    private MyHandler handler;
    /**
     * Backing list passed to mWidgetsListAdapter. This class only appends to it: group rows first,
     * then feed and ad rows. Positions stored in recommendFeedIndex, compsFeedIndex,
     * feedDataFirstIndex and feedDataIndex are sizes of this list taken at particular moments.
     */
    private List<MGSVWidgetItemDataBean> groupDatas;
    private MGSVWidgetAdapter mWidgetsListAdapter;
    /**
     * Outermost adapter, wrapping the scale-in animation adapter, which wraps mWidgetsListAdapter.
     * Feed-row lookups by view type and range notifications go through this one.
     */
    private LRecyclerViewAdapter mLRecyclerViewAdapter = null;

    /**
     * Latest visibility from the host, kept so that getNextGroup can pass it to the big-image
     * widget once every group has loaded.
     */
    private boolean isUserVisibleHint = false;
    /**
     * Mute state handed to ad players as their start volume, and reapplied to the switch icon on
     * resume.
     */
    private boolean isVolumeMute = true;
    /**
     * Retry counter for getUserPseudoCode, capped at 10 and reset by setClientPhoneNumber.
     */
    private int getUserPseudoCodeTime = 0;

    private Context mContext;
    /**
     * Last program id requested. Pull-to-refresh and the retry button reload this id.
     */
    private String mProgramListID;
    private View loadingView;
    private View errView;
    private ImageView ivTipNetFailed;
    /**
     * Set when the error view is shown after a failed load. onNetWorkReConnected reloads only
     * while it is true.
     */
    private boolean needReConnected;
    /**
     * True from the moment a pull-to-refresh fires until HANDLER_DOWN_LOAD_FRESH clears the old
     * rows. onRefreshDate and setDataSuccess branch on it.
     */
    private boolean mIsFresh = false;
    private MGSVListType mWidgetType = MGSVListType.MGSV_LIST_NORMAL;
    /**
     * Search condition of the recommend-feed component. getFeedData reads its channel.
     */
    private MGSVGroupItemComponentSearchConditionBean searchConditionBean;

    private boolean isBannerTwelveFirstLoaded = true; //轮播背景12 初次加载，后续不再加载
    private boolean isBigPlayImgsFirstLoaded = true; //通栏背景05 初次加载，后续不再加载
    private LinearLayout bigPlayImgsContentView; //通栏背景05 全屏ContentView
    private boolean canBigPlayImgsRotate = false; //通栏背景05 是否可以横竖屏切换

    private String autoPlay = "0"; //0：不自动播放，1：自动播放
    private String mute = "0"; //0：不静音，1：静音
    private boolean isFeedVideoMute = false; //默认不静音
    private int recommendFeedIndex = -1; //缓存推荐video的起始索引值
    private int compsFeedIndex = -1; //缓存场景video的起始索引值
    private int compsFeedPage = 0; //组件场景已请求的页数
    private String compsId = ""; //组件场景ID
    private int totalPage = 0; //组件场景总页数
    /**
     * True once the last group has loaded and no recommend feed exists. In that case load-more
     * only shows the no-more footer.
     */
    private boolean finishAllGroup = false;
    /**
     * Parsed layout page. The order of its groups drives getNexGroupId, and getMGSVGroupItemBean
     * looks groups up in it by id.
     */
    private MGSVGroupBean mMGSVGroupBean;
    private RotationObserver mRotationObserver;
    private OrientationEventListener mOrientationListener;
    /**
     * This is an adapter position inside mRecyclerViewContainer, and -1 means nothing has played
     * since the last refresh.
     */
    private int lastFeedDataPlayPosition = -1; //缓存最后一个播放item的position
    private View curPlayingItemView; // 记录当前正在播放的itemview
    private MGSVWidgetAdapter.WidgetListFeedViewHolder feedViewHolder; // 记录全屏前最后一个播放itemview的viewHolder
    /**
     * True until the first feed page arrives. While true, requestFeedAdData records
     * feedDataFirstIndex, and the first page installs feedItemInterface and schedules autoplay.
     */
    private boolean isFirstLoad = true;
    /**
     * Callbacks from the feed item players. They are installed on the adapter only after the first
     * feed page has been added, and they share the playing-item fields with the rest of this
     * class.
     */
    private MGSVWidgetAdapter.FeedItemInterface feedItemInterface = new MGSVWidgetAdapter.FeedItemInterface() {
        // Starts a prepared player only while the host is resumed, so a video that finishes
        // preparing after onPause stays stopped. It then reapplies the stored feed mute flag to
        // the volume switch icon and the controller.
        @Override
        public void onPrepared(MGSVPlayingWidget widget) {
            if (widget != null && mCurrentActivityState == ACTIVITY_RESUME) {
                widget.start();
            }
            //设置是否静音
            if (isFeedVideoMute) {
                isVolumeMute = true;
                setVolumeMuteAndImage(true);
            } else {
                isVolumeMute = false;
                setVolumeMuteAndImage(false);
            }
        }

        // Ad playback hides the volume switch. An ad that becomes ready while the host is not
        // resumed is paused instead of started. In both cases its start volume follows
        // isVolumeMute.
        @Override
        public void onAdPrepared(MGSVPlayingWidget widget) {
            setVolumeSwitchGone();
            if (widget != null && mCurrentActivityState != ACTIVITY_RESUME) {
                widget.pause();
                widget.setAdStartVolume(isVolumeMute);
            } else if (widget != null) {
                widget.startAd();
                widget.setAdStartVolume(isVolumeMute);
            }
        }

        // The lock flag is read by the orientation listener and canRotation, and stops sensor
        // rotation while it is set.
        @Override
        public void onScreenLocked(boolean isLocked) {
            isScreenLocked = isLocked;
        }

        // On the first rendered frame, reads the bean tagged on the current item view. If its play
        // url asks for a logo, one is configured with position argument 6 in portrait or 7
        // otherwise; if not, any logo is removed.
        @Override
        public void onInfo(MGSVPlayingWidget videoWidget, int what, int extra) {
            if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                //添加logo
                if (curPlayingItemView != null) {
                    MGSVRecommendFeedBean mgsvRecommendFeedBean = (MGSVRecommendFeedBean) curPlayingItemView.getTag();
                    if (mgsvRecommendFeedBean != null && mgsvRecommendFeedBean.getMgsvPlayUrlBean() != null) {
                        if (mgsvRecommendFeedBean.getMgsvPlayUrlBean().isUrlInfo_needClothHat()) {
                            if (isPortrait()) {
                                MGSVLogUtil.i("BANNER_LOGO", "MGSVWidgetsList onInfo: needClothHat isPortrait configLogo ");
                                videoWidget.configLogo(mgsvRecommendFeedBean.getMgsvPlayUrlBean().getUrlInfo_rateType(), 6);
                            } else {
                                MGSVLogUtil.i("BANNER_LOGO", "MGSVWidgetsList onInfo: needClothHat !isPortrait configLogo ");
                                videoWidget.configLogo(mgsvRecommendFeedBean.getMgsvPlayUrlBean().getUrlInfo_rateType(), 7);
                            }
                        } else {
                            videoWidget.configLogoRemove();
                        }
                    }
                }
            }
        }

        @Override
        public void onItemClick(View itemView) {
            playFeedDataItem(itemView);
        }

        // feedViewHolder is the holder that onCompletion or setPortrait stored, so the finish tip
        // hidden here belongs to the item that last ended.
        @Override
        public void onRetryItemClick(View itemView) {
            feedViewHolder.finishTipView.setVisibility(View.GONE);
            playFeedDataItem(itemView);
        }

        // Switches to the opposite of isFeedVideoMute. setVolumeMuteAndImage changes that flag
        // only when the player has a controller view.
        @Override
        public void onVolumeSwitchClick(View volumeSwitch) {
            if (!isFeedVideoMute) {
                isVolumeMute = true;
                setVolumeMuteAndImage(true);
            } else {
                isVolumeMute = false;
                setVolumeMuteAndImage(false);
            }
        }

        // Refreshes feedViewHolder from the current item so that retry and back act on it. In the
        // inline list (full-screen container empty or absent), the finished item is reset and
        // playNextItem may start the next feed row. In full screen, the player is stopped and its
        // play button is rebound to replay the same item, so full screen never moves on to another
        // item.
        @Override
        public void onCompletion() {
            if (curPlayingItemView != null) {
                feedViewHolder = (MGSVWidgetAdapter.WidgetListFeedViewHolder) mRecyclerViewContainer.getChildViewHolder(curPlayingItemView);
            }
            if (lastFeedDataPlayPosition >= 0 && (contentView == null || contentView.getChildCount() == 0)) {
                //竖屏播放
                stopLastFeedDataItem();
                playNextItem();
            }

            if (contentView != null && contentView.getChildCount() > 0) {
                //全屏播放
                MGSVPlayingWidget fullPlayer = contentView.findViewById(R.id.recommend_feed_playing_widget);
                if (fullPlayer != null) {
                    fullPlayer.stopPlayback();
                }

                ImageView fullPlay = contentView.findViewById(R.id.recommend_feed_play_btn);
                if (fullPlay != null) {
                    fullPlay.setVisibility(View.VISIBLE);
                    fullPlay.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            //点击播放
                            playFeedDataItem(curPlayingItemView);
                        }
                    });
                }
            }
        }

        // needLand makes the orientation listener ignore portrait readings until the device is
        // actually turned to landscape, so the sensor does not undo the requested landscape
        // straight away.
        @Override
        public void onFullScreenEvent() {
            if (mBaseContext instanceof Activity && mCurrentActivityState == ACTIVITY_RESUME) {
                //横屏
                needLand = true;
                ((Activity) mBaseContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            }
        }

        // needPortrait similarly holds off landscape readings until the device is upright.
        // Unlocking both the flag and the widget lets sensor rotation work again after leaving
        // full screen.
        @Override
        public void onBackBtn() {
            if (mBaseContext instanceof Activity) {
                //返回竖屏
                needPortrait = true;
                isScreenLocked = false;
                feedViewHolder.playingWidget.setIsScreenLocked(false);
                ((Activity) mBaseContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
            }
        }
    };

    /**
     * Callbacks from the big-image and carousel widgets. They use the same needLand and
     * needPortrait handshake as the feed but have no feed holder to unlock.
     */
    private MGSVWidgetAdapter.BigPlayImgsInterface bigPlayImgsInterface = new MGSVWidgetAdapter.BigPlayImgsInterface() {
        @Override
        public void onFullScreenEvent() {
            if (mBaseContext instanceof Activity && mCurrentActivityState == ACTIVITY_RESUME) {
                //横屏
                needLand = true;
                ((Activity) mBaseContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            }
        }

        @Override
        public void onBackBtn() {
            if (mBaseContext instanceof Activity) {
                //返回竖屏
                needPortrait = true;
                isScreenLocked = false;
                ((Activity) mBaseContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
            }
        }

        // Play states 2, 3 and 4 allow sensor rotation through canRotation while no feed item is
        // current. Any other state blocks it.
        @Override
        public void onGetVideoPlayState(int playState) {
            MGLog.i("bannertest==bigplay", "onGetVideoPlayState: " + playState);
            if (playState == 2 || playState == 3 || playState == 4) {
                canBigPlayImgsRotate = true;
            } else {
                canBigPlayImgsRotate = false;
            }
        }

        // Kept so that dispatchKeyEvent can tell that the big-image widget is in full screen: its
        // container has children.
        @Override
        public void onGetBigPlayImgsContentView(LinearLayout contentView) {
            bigPlayImgsContentView = contentView;
        }

        @Override
        public void onWindowDispatchKeyCodeBack() {
            if (mBaseContext instanceof Activity) {
                //返回竖屏
                needPortrait = true;
                isScreenLocked = false;
                ((Activity) mBaseContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
            }
        }
    };

    /**
     * Lifecycle states stored in mCurrentActivityState. The initial value 0 matches none of them,
     * so the first onResume, onPause or setUserVisibleHint call always runs its body.
     */
    private static final int ACTIVITY_CREATE = 1;
    private static final int ACTIVITY_RESUME = ACTIVITY_CREATE + 1;
    private static final int ACTIVITY_PAUSE = ACTIVITY_RESUME + 1;
    private static final int ACTIVITY_DESTROY = ACTIVITY_PAUSE + 1;
    private int mCurrentActivityState = 0;
    /**
     * Only when the host has turned this on does setSystemUiVisibility change the window's decor
     * flags.
     */
    private boolean isStatusViewVisible ;
    /**
     * Decor flags saved on entering landscape and restored on returning to portrait. They stay 0
     * until the first landscape switch.
     */
    private int mSystemUiVisibility = 0;
    /**
     * Last orientation seen. onConfigurationChanged acts only when the new value differs from it.
     */
    private int orientation = Configuration.ORIENTATION_PORTRAIT;
    /**
     * Set when landscape is requested. The orientation listener then skips portrait readings until
     * a landscape reading clears it.
     */
    private boolean needLand = false;
    /**
     * Set when portrait is requested. It makes the listener skip landscape readings until a
     * portrait reading clears it.
     */
    private boolean needPortrait = false;
    private boolean isScreenLocked = false;

    /**
     * Ad settings of the feed component: ad ids, material style, start position and display
     * stride. styleBigPlayData sets it.
     */
    private MGSVAdInfoBean adInfoBean = null;
    /**
     * Size of groupDatas when the first feed page was requested. Ad slots in getFeedDataSuccess
     * and the ad count in requestFeedAdData are counted from here.
     */
    private int feedDataFirstIndex = 0;
    /**
     * Ads fetched so far. It only grows, and getAdData hands them out in a cycle, so an ad can be
     * shown again after the list has been used once.
     */
    private List<MIGUNativeAdDataRef> adDataRefList = new ArrayList<>();//广告数据列表
    /**
     * Round-robin cursor into adDataRefList. getAdData wraps it to 0.
     */
    private int feedAdDataIndex = 0;
    private int getFeedAdFailedNum = 0; //请求广告数据失败次数
    /**
     * Round-robin cursor into the configured ad ids, wrapped to 0 by getAdId.
     */
    private int feedAdIdIndex = 0;
    private int feedDataRequestSize = 10; //每次拉取视频数据的数量
    /**
     * Position stopped because no feed row was visible. While it is not -1, the next visible feed
     * row is played even if it is the same position as before.
     */
    private int lastFeedDataPlayPositionTemp = -1;
    /**
     * Size of groupDatas just before the latest feed page was requested, so rows from this index
     * onward belong to that page. -1 means no feed page has been requested since the last refresh.
     */
    private int feedDataIndex = -1;
    /**
     * A value of 2 means both follow-up results for the current page are in, which onLoadMore
     * requires before it asks for another page.
     */
    private int getDataResultNum = 0; //记录获取视频数据结果的次数 (播放量和用户信息各计一次)
    /**
     * Created on first use from the list's layout manager and reused after that.
     */
    private OrientationHelper orientationHelper;

    @Override
    protected int getResLayoutId() {
        return R.layout.mgsv_widgets_list;
    }


    /**
     * Pull-to-refresh and load-more are always enabled with this constructor.
     */
    public MGSVWidgetsList(Context context, MGSVListType widgetType) {
        super(context);
        mWidgetType = widgetType;
        MGSVLogUtil.logSwitcher();
        MGSVSDK.setSDKInfo(context);
        initWidgetsView(context, true);
    }

    /**
     * canRefresh switches pull-to-refresh and load-more on or off, and is also passed to the
     * adapter.
     */
    public MGSVWidgetsList(Context context, MGSVListType widgetType, boolean canRefresh) {
        super(context);
        mWidgetType = widgetType;
        MGSVLogUtil.logSwitcher();
        MGSVSDK.setSDKInfo(context);
        initWidgetsView(context, canRefresh);
    }

    public static void startDownload(Context context, String key) {
        // A null context makes this a no-op. Any exception from the download server is printed and
        // dropped.
        if (context == null)
            return;
        try {
            MGSVDownloadSDKServer.getInstance(context).doStartDown(key, "com.cmcc.valrerex", true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static String getDownFilePath(Context context) {
        // Returns an empty string when no context is given.
        if (context == null)
            return "";
        return MGSVDownloadSDKServer.getInstance(context).getApkSavePath("com.cmcc.valrerex");
    }

    public static MGSVDownStatus doDownload(Context context) {
        // Sets the SDK info from this context before querying, so the status can be asked for
        // without a list instance.
        MGSVSDK.setSDKInfo(context);
        return MGSVDownloadSDKServer.getInstance(context).checkAppInstall("com.cmcc.valrerex");
    }

    /**
     * The listener goes to a shared singleton, so the last list to call this sets it for all
     * lists.
     */
    public void setShareListener(MGSVShareListener shareListener) {
        MGSVShareTools.getInstance().setShareInterface(shareListener);
    }

    private void setClientPhoneNumber(String phoneNumber) {
        MGSVLogUtil.d("PHONE_NUMBER", "phoneNumber = " + phoneNumber);
        // The number is stored for the player before the membership check runs, and the
        // pseudo-code retry count starts over for this number.
        MGSVPlayerResource.setPhoneNumber(mAppContext, phoneNumber);
        requestMember(phoneNumber);
        this.getUserPseudoCodeTime = 0;
    }

    /**
     * 前台入口调用端:
     * 1、获取需要展示的组件 + 该组件下的分组数据
     *
     * @param programId
     */
    public void requestWidgetsData(final String programId) {
        MGSVLogUtil.d("MGSVWidgetsList", "requestWidgetsData programId:" + programId);
        // The loading view is always shown and the error view hidden for this entry point.
        requestWidgetsForLoading(programId, true);
    }

    /**
     * 前台入口调用端:
     * 1、获取需要展示的组件 + 该组件下的分组数据
     *
     * @param programId
     * @param playerWidth
     * @param playerHeight
     */
    public void requestWidgetsData(final String programId, int playerWidth, int playerHeight) {
        MGSVLogUtil.d("MGSVWidgetsList", "requestWidgetsData programId:" + programId
                + " playerWidgetWidth:" + playerWidth + " playerWidgetHeight:" + playerHeight
                + " mWidgetsListAdapter:" + mWidgetsListAdapter);
        // The adapter is created in the constructor, so the player size reaches it before the
        // first group row is bound.
        if (mWidgetsListAdapter != null) {
            mWidgetsListAdapter.setPlayerWidgetSize(playerWidth, playerHeight);
        }
        requestWidgetsForLoading(programId, true);
    }

    public void onNetWorkReConnected(final String programId) {
        // Reloads only when the last load failed and its error view is still showing. It skips the
        // reload when the loading view is already visible, so a reconnect during a running load
        // does not start a second one.
        if (needReConnected && errView.getVisibility() == View.VISIBLE) {
            needReConnected = false;
            if (errView != null && errView.getVisibility() != View.GONE)
                errView.setVisibility(View.GONE);
            if (loadingView != null && loadingView.getVisibility() != View.VISIBLE) {
                requestWidgetsData(programId);
            }
        }
    }

    /**
     * 设置网络连接失败点击刷新控件最小高度: new width
     */
    public void setNetFailedFitContent() {
        // Uses the mgsv_120dp dimension as the width, with the height derived in the overload.
        setNetFailedFitContent(getResources().getDimensionPixelSize(R.dimen.mgsv_120dp));
    }

    /**
     * 设置网络连接失败点击刷新控件最小高度: new height
     * new height = new width * 315f / 330
     *
     * @param effectiveWidgetWidth
     */
    public void setNetFailedFitContent(int effectiveWidgetWidth) {
        if (ivTipNetFailed != null && ivTipNetFailed.getLayoutParams() != null) {
            ivTipNetFailed.getLayoutParams().width = effectiveWidgetWidth;
            ivTipNetFailed.getLayoutParams().height = 315 * effectiveWidgetWidth / 330;
        }
    }

    private void initWidgetsView(Context context, boolean canRefresh) {
        // Only logs whether the config key is empty, never its value.
        MGLog.d("MGSVWidgetsList", "2222 MGSVConfig.CONFIG_KEY="
                + (TextUtils.isEmpty(MGSVConfig.CONFIG_KEY) ? "empty" : "***"));
        MGLog.d("MGSV_VERSION", "Version=v2.7.2");

        this.mContext = context;
        // The handler must exist before any request below is started, because every callback posts
        // to it.
        if (handler == null) {
            handler = new MyHandler(this);
        }

        //加载布局
        View.inflate(mContext, getResLayoutId(), this);


        // Wrapped so that a failure to apply the match-parent params does not stop the rest of the
        // setup.
        try {
            setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        } catch (Exception e) {
            e.printStackTrace();
        }

        mRecyclerViewContainer = (LRecyclerView) findViewById(R.id.program_container);
        LinearLayoutManager layoutManager;
        MGSVLogUtil.d("VIDEO_PLAYING", "mWidgetType==" + mWidgetType);
        // Lists of any type other than MGSV_LIST_NORMAL get a layout manager whose
        // canScrollVertically returns false.
        if (mWidgetType == MGSVListType.MGSV_LIST_NORMAL) {
            layoutManager = new LinearLayoutManager(mContext);
        } else {
            layoutManager = new LinearLayoutManager(mContext) {
                @Override
                public boolean canScrollVertically() {
                    //禁止列表竖直滚动
                    return false;
                }
            };
        }
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerViewContainer.setLayoutManager(layoutManager);
        mRecyclerViewContainer.setRefreshProgressStyle(23);
        mRecyclerViewContainer.setArrowImageView(R.drawable.ic_pulltorefresh_arrow);
        mRecyclerViewContainer.setLoadingMoreProgressStyle(23);

        // The adapter shares this list, so appending to it and calling notifyItemInserted is how
        // every row appears.
        groupDatas = new ArrayList<MGSVWidgetItemDataBean>();
        mWidgetsListAdapter = new MGSVWidgetAdapter(mContext, groupDatas, R.layout.mgsv_widget_list_item, canRefresh);
        AnimationAdapter animAdapter = new MGSVScaleInAnimationAdapter(mWidgetsListAdapter);
        // Animates items each time they are bound, not only on their first appearance.
        animAdapter.setFirstOnly(false);
        animAdapter.setDuration(300);
        animAdapter.setInterpolator(new OvershootInterpolator(.8f));

        mLRecyclerViewAdapter = new LRecyclerViewAdapter(animAdapter);

        mRecyclerViewContainer.setAdapter(mLRecyclerViewAdapter);
        // Runs on every layout pass, so the feed item height follows the list width. Example: 1080
        // px wide gives 1080 * 9 / 16 = 607 px.
        mRecyclerViewContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                //按16:9设置feed条目的高度
                mWidgetsListAdapter.setFeedItemHeight(mRecyclerViewContainer.getMeasuredWidth() * 9 / 16);
            }
        });

        // One flag controls both gestures, so a list built without refresh also never pages its
        // feed.
        if (!canRefresh) {
            mRecyclerViewContainer.setPullRefreshEnabled(false);
            mRecyclerViewContainer.setLoadMoreEnabled(false);
        } else {
            mRecyclerViewContainer.setPullRefreshEnabled(true);
            mRecyclerViewContainer.setLoadMoreEnabled(true);
        }

        String errorText = mContext.getResources().getString(R.string.loading_error_text);
        String loadText = mContext.getResources().getString(R.string.loading_text);
        String loadFinishText = mContext.getResources().getString(R.string.loading_finished_text);
        mRecyclerViewContainer.setFooterViewHint(loadText, loadFinishText, errorText);
        mRecyclerViewContainer.setHeaderViewColor(R.color.orange3, R.color.light_gray, R.color.white);
        mRecyclerViewContainer.setFooterViewColor(R.color.orange3, R.color.light_gray, R.color.white);

        mRecyclerViewContainer.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // After the 1.5 s delay, mIsFresh is set before the reload so that onRefreshDate
                // resets the feed state and setDataSuccess queues the clear. The layout is
                // requested without the loading view, so the old rows stay visible until then.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mIsFresh = true;
                        onRefreshDate(mProgramListID, false);
                    }
                }, FRESH_DURATION_TIME);
            }
        });

        mRecyclerViewContainer.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Another feed page is requested only when a page has already been requested
                // (feedDataIndex >= 0), both of its follow-up results are in (getDataResultNum >=
                // 2) and a feed source is still open. If the groups are all done without a
                // recommend feed, the no-more footer appears after 1.5 s. Otherwise the loading
                // footer is simply reset.
                if (feedDataIndex >= 0 && getDataResultNum >= 2 && (recommendFeedIndex >= 0 || compsFeedIndex >= 0)) {
                    requestFeedAdData();
                } else if (finishAllGroup) {
                    //最后一组没有feed流图文广告数据，却有上拉加载事件，则告诉用户没有更多数据了
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            //显示没有更多数据的尾部
                            mRecyclerViewContainer.setNoMore(true);
                        }
                    }, FRESH_DURATION_TIME);
                } else {
                    // Ends the loading footer when nothing can be paged yet, for example while
                    // groups are still loading.
                    mRecyclerViewContainer.setLoadingData(false);
                }
            }
        });

        loadingView = findViewById(R.id.loading_view);
        loadingView.setVisibility(View.VISIBLE);

        errView = findViewById(R.id.err_view);
        errView.setVisibility(View.GONE);

        needReConnected = false;
        ivTipNetFailed = (ImageView) findViewById(R.id.iv_tip_net_failed);
        // The retry button routes to this view's onClick, which reloads mProgramListID.
        findViewById(R.id.retry_button).setOnClickListener(this);

        // A download is started with the config key whenever a list is built.
        startDownload(context, MGSVConfig.CONFIG_KEY);
        mRecyclerViewContainer.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // State 0 is RecyclerView's idle scroll state, so a new feed item is chosen only
                // after scrolling stops, and only once a feed page exists.
                if (feedDataIndex >= 0 && newState == 0) {
                    getFirstCompletelyVisibleFeedDataAndPlay(recyclerView);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });

        mRecyclerViewContainer.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {
                // Rows that contain a STYLE_NAV_BAR_01 view ask their parents not to intercept
                // touches, so the list does not take the nav bar's gestures. Returning false
                // leaves every event to the normal dispatch.
                if (motionEvent != null) {
                    View child = recyclerView.findChildViewUnder(motionEvent.getX(), motionEvent.getY());
                    if (child != null && child.findViewWithTag(MGSVDisplayKey.STYLE_NAV_BAR_01) != null) {
                        // 禁止父控件拦截导航栏的触摸事件
                        ((ViewGroup) child).requestDisallowInterceptTouchEvent(true);
                    }
                }
                return false;
            }

            @Override
            public void onTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {
            }

            @Override
            public void onRequestDisallowInterceptTouchEvent(boolean b) {

            }
        });
    }

    /**
     * Caches membership per phone number for 24 hours in shared preferences. A stored number that
     * differs from this one wipes all three keys, so the next check goes to the server.
     */
    private void requestMember(final String phoneNumber) {
        String numberPersistent = MGSVSharedPreferUtil.read(mAppContext, "MEMBER_NUMBER");
        if (TextUtils.isEmpty(numberPersistent) || !numberPersistent.equals(phoneNumber)) {
            MGSVSharedPreferUtil.remove(mAppContext, "MEMBER_NUMBER");
            MGSVSharedPreferUtil.remove(mAppContext, "MEMBER");
            MGSVSharedPreferUtil.remove(mAppContext, "MEMBER_TIME");
        }
        String timeLongPersistent = MGSVSharedPreferUtil.read(mAppContext, "MEMBER_TIME");
        // Asks again when the flag or timestamp is missing, or when the stored time is more than
        // 86,400,000 ms away in either direction, because of Math.abs. Example: a time stored 25
        // hours ago triggers a new request.
        if (TextUtils.isEmpty(MGSVSharedPreferUtil.read(mAppContext, "MEMBER"))
                || TextUtils.isEmpty(timeLongPersistent)
                || Math.abs(System.currentTimeMillis() - Long.parseLong(timeLongPersistent)) > 24 * 60 * 60 * 1000) {
            //更新权限
            MGSVServer.getMGSVServer(mAppContext).getMember(phoneNumber, new MGSVNetHandler() {
                @Override
                public void onFail(String failResult) {

                }

                @Override
                public void onSuccess(String successResult) {
                    String result = MGSVParseTools.parseMember(successResult);
                    // Only a non-empty parse result is stored, and a result equal to "SUCCESS" in
                    // any case means member. A failed or empty response writes nothing, so the
                    // next call asks again.
                    if (!TextUtils.isEmpty(result)) {
                        boolean isMember = result.equalsIgnoreCase("SUCCESS");
                        MGSVSharedPreferUtil.write(mAppContext, "MEMBER", isMember ? "true" : "false");
                        MGSVSharedPreferUtil.write(mAppContext, "MEMBER_TIME", String.valueOf(System.currentTimeMillis()));
                        MGSVSharedPreferUtil.write(mAppContext, "MEMBER_NUMBER", phoneNumber);
                        MGSVPlayerResource.setPhoneNumber(mAppContext, phoneNumber);
                    }
                }
            });
        }
    }

    private void getUserPseudoCode(final String phoneNumber) {
        // At most 10 attempts per number. Each failure posts HANDLER_GET_USER_PSEUDO, which calls
        // this again through the handler until the counter reaches 10. A success triggers nothing
        // more here.
        if (this.getUserPseudoCodeTime < 10) {
            this.getUserPseudoCodeTime++;
            MGSVPlayerServer.getPlayerMGSVServer().getUserPseudoCode(mAppContext, phoneNumber, new MGSVNetHandler() {
                @Override
                public void onFail(String failResult) {
                    Message msg = handler.obtainMessage();
                    msg.what = HANDLER_GET_USER_PSEUDO;
                    msg.obj = phoneNumber;
                    msg.sendToTarget();
                }

                @Override
                public void onSuccess(String successResult) {

                }
            });
        }
    }

    private void requestWidgetsForLoading(final String programId, boolean isShowLoading) {
        // Recorded first, so that the SQM event, refresh and retry all use this id even when the
        // request fails.
        mProgramListID = programId;
        // Pull-to-refresh passes false, so the current rows stay on screen instead of being
        // covered by the loading view.
        if (isShowLoading) {
            if (loadingView != null) {
                loadingView.setVisibility(View.VISIBLE);
            }

            if (errView != null) {
                errView.setVisibility(View.GONE);
                needReConnected = false;
            }
        }
        // Both outcomes go through the handler, so setDataSuccess and setDataFail run on the main
        // thread.
        MGSVServer.getMGSVServer(mAppContext).getDisplayLayoutPages(programId, false, new MGSVNetHandler() {
            /**
             * 成功回调，需要传递出来返回内容
             * @param successResult
             */
            @Override
            public void onSuccess(String successResult) {
                MGSVSqm.logPageCustomEvent(mProgramListID);

                Message msg = handler.obtainMessage();
                msg.what = HANDLER_FINSIH_SUCCESS;
                msg.obj = successResult;
                msg.sendToTarget();
            }

            /**
             * 失败回调，需要传递出来错误信息
             * @param failResult
             */
            @Override
            public void onFail(String failResult) {
                Message msg = handler.obtainMessage();
                msg.what = HANDLER_FINSIH_FAIL;
                msg.obj = failResult;
                msg.sendToTarget();
            }
        });
    }

    /**
     * Hides the whole list, not just its rows, and shows the error view. The next group row that
     * loads makes the list visible again.
     */
    private void setDataFail(String error) {
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }

        if (mRecyclerViewContainer != null) {
            mRecyclerViewContainer.setVisibility(View.GONE);
        }

        if (errView != null) {
            errView.setVisibility(View.VISIBLE);
            // Arms onNetWorkReConnected so that a restored network reloads the page.
            needReConnected = true;
        }
    }

    private void setDataSuccess(Object object) {
        // A null parse is treated like a network failure and shows the error view.
        mMGSVGroupBean = MGSVParseTools.parseMGSVGroupBean(object.toString());

        if (mMGSVGroupBean != null) {
            // A layout of exactly one group with one nav-bar component of style 01 is shown as a
            // standalone nav bar inserted at index 0 of the list's parent, which must be a
            // LinearLayout. The list is hidden, but the group chain below still runs.
            if (mMGSVGroupBean.getGroups().size() == 1
                    && mMGSVGroupBean.getGroups().get(0).getComponents().size() == 1) {
                MGSVGroupItemComponentBean mgsvGroupItemComponentBean = mMGSVGroupBean.getGroups().get(0).getComponents().get(0);
                if (TextUtils.equals(mgsvGroupItemComponentBean.getCompType(), MGSVDisplayKey.TYPE_NAV_BAR)
                        && TextUtils.equals(mgsvGroupItemComponentBean.getCompStyle(), MGSVDisplayKey.STYLE_NAV_BAR_01)) {
                    LinearLayout parent = (LinearLayout) mRecyclerViewContainer.getParent();
                    mRecyclerViewContainer.setVisibility(View.GONE);
                    MGSVDisplayComponentNavBarOne navBarOne = new MGSVDisplayComponentNavBarOne(getContext(), mgsvGroupItemComponentBean);
                    parent.addView(navBarOne, 0);
                }
            }

            MGSVLogUtil.i("VIDEO_PLAYING", "mIsFresh =" + mIsFresh);
            // Both branches request the first group. The refresh branch queues the clear message
            // first, so the old rows are gone before the first new group row is added.
            if (!mIsFresh) {
                if (mMGSVGroupBean.getGroups() != null && mMGSVGroupBean.getGroups().size() > 0) {
                    Message msg = handler.obtainMessage();
                    msg.what = HANDLER_START_REQUES_GROUP;
                    msg.obj = mMGSVGroupBean.getGroups().get(0).getId();
                    msg.sendToTarget();
                }
            } else {
                handler.sendEmptyMessage(HANDLER_DOWN_LOAD_FRESH);

                if (mMGSVGroupBean.getGroups() != null && mMGSVGroupBean.getGroups().size() > 0) {
                    Message msg = handler.obtainMessage();
                    msg.what = HANDLER_START_REQUES_GROUP;
                    msg.obj = mMGSVGroupBean.getGroups().get(0).getId();
                    msg.sendToTarget();
                }
            }
        } else {
            setDataFail("数据解析错误");
        }
    }

    /**
     * Groups whose first component is MATCH_LIST or the ad type need no group-data call. They are
     * appended with only their layout bean, and the chain moves straight on to the next group. All
     * other groups fetch their data, and success or failure comes back as
     * HANDLER_FINISH_REQUES_GROUP, so the chain continues either way.
     */
    private void startRequestGroup(Object object) {
        if (object == null) {
            return;
        }

        final String temGroupID = object.toString();
        int groupCount = mMGSVGroupBean.getGroups().size();

        for (int i = 0; i < groupCount; i++) {

            MGSVGroupItemBean mgsvGroupItemBean = mMGSVGroupBean.getGroups().get(i);
            if (temGroupID.equals(mgsvGroupItemBean.getId())
                    && mgsvGroupItemBean.getComponents().size() > 0
                    && ("MATCH_LIST".equals(mgsvGroupItemBean.getComponents().get(0).getCompType())
                    || MGSVDisplayKey.TYPE_AD.equals(mgsvGroupItemBean.getComponents().get(0).getCompType()))) {
                MGSVWidgetItemDataBean mgsvWidgetItemDataBean = new MGSVWidgetItemDataBean();
                mgsvWidgetItemDataBean.setmMGSVGroupItemBean(mgsvGroupItemBean);
                groupDatas.add(mgsvWidgetItemDataBean);
                //  在数据集合有更新的时候，调用adapter刷新界面的时候，使用notifyItemInsert，就不会乱序
                try {
                    mWidgetsListAdapter.notifyItemInserted(mWidgetsListAdapter.getItemCount());
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // The first row to arrive hides the loading view and shows the list again, which
                // may have been hidden by an earlier failure.
                if (loadingView != null) {
                    loadingView.setVisibility(View.GONE);
                }

                if (mRecyclerViewContainer != null) {
                    mRecyclerViewContainer.setVisibility(View.VISIBLE);
                }

                getNextGroup(temGroupID);
                return;
            }
        }

        MGSVServer.getMGSVServer(mAppContext).getDisplayLayoutGroups(temGroupID, new MGSVNetHandler() {
            /**
             * 成功回调，需要传递出来返回内容
             * @param successResult
             */
            @Override
            public void onSuccess(String successResult) {

                Message msg = handler.obtainMessage();
                msg.what = HANDLER_FINISH_REQUES_GROUP;

                MGSVGroupDataBean mgsvGroupDataBean = MGSVParseTools.parseMGSVGroupDataBean(successResult);
                // A response that cannot be parsed is reported like a failure, with only the id,
                // so finishRequestGroup skips the row but keeps the chain going.
                if (mgsvGroupDataBean == null) {
                    msg.obj = temGroupID;
                    msg.arg1 = DATA_GROUPID;
                } else {
                    msg.obj = mgsvGroupDataBean;
                    msg.arg1 = DATA_OBJECT;
                }

                msg.sendToTarget();
            }

            /**
             * 失败回调，需要传递出来错误信息
             * @param failResult
             */
            @Override
            public void onFail(String failResult) {
                Message msg = handler.obtainMessage();
                msg.what = HANDLER_FINISH_REQUES_GROUP;
                msg.obj = temGroupID;
                msg.arg1 = DATA_GROUPID;
                msg.sendToTarget();
            }
        });

    }

    /**
     * A DATA_GROUPID result adds no row, so failed or unparsable groups disappear silently while
     * loading continues. A DATA_OBJECT result is matched back to its layout group, each big-image
     * component is configured by style, and one row holding both beans is appended.
     */
    private void finishRequestGroup(Object object, int type) {
        if (object != null) {
            String mGroupID = "";
            if (type == DATA_GROUPID) {
                mGroupID = object.toString();
            } else if (type == DATA_OBJECT) {
                MGSVGroupDataBean mgsvGroupDataBean = (MGSVGroupDataBean) object;
                mGroupID = mgsvGroupDataBean.getId();
                MGSVGroupItemBean mgsvGroupItemBean = getMGSVGroupItemBean(mGroupID);

                if (mgsvGroupItemBean != null && mgsvGroupItemBean.getComponents() != null && mgsvGroupItemBean.getComponents().size() > 0) {
                    for (int i = 0; i < mgsvGroupItemBean.getComponents().size(); i++) {
                        // Styles 05 and 12 install bigPlayImgsInterface once each. Style 10, and
                        // every style other than 09 and 11, configures a feed through
                        // styleBigPlayData. When a group has several such components, the last one
                        // processed decides the feed settings.
                        if (TextUtils.equals(mgsvGroupItemBean.getComponents().get(i).getCompType(), MGSVDisplayKey.TYPE_BIG_PLAY_IMG)) {
                            //第一次遇到"通栏背景05"组件，就给MGSVBigPlayImgs05Widget设置BigPlayImgsInterface
                            if (TextUtils.equals(mgsvGroupItemBean.getComponents().get(i).getCompStyle(), MGSVDisplayKey.STYLE_BIG_PLAY_IMG_05)) {
                                // onRefreshDate does not reset this flag or
                                // isBannerTwelveFirstLoaded, so the interface is set only once per
                                // list instance.
                                if (isBigPlayImgsFirstLoaded && mWidgetsListAdapter != null) {
                                    isBigPlayImgsFirstLoaded = false;
                                    mWidgetsListAdapter.setBigPlayImgsInterface(bigPlayImgsInterface);
                                }
                            } else if (TextUtils.equals(mgsvGroupItemBean.getComponents().get(i).getCompStyle(), MGSVDisplayKey.STYLE_BIG_PLAY_IMG_10)) {
                                styleBigPlayData(mgsvGroupDataBean, mgsvGroupItemBean, i);
                            } else if (TextUtils.equals(mgsvGroupItemBean.getComponents().get(i).getCompStyle(), MGSVDisplayKey.STYLE_BIG_PLAY_IMG_12)) {
                                //第一次遇到"轮播背景12"组件，就给MGSVBigPlayImgs12Widget设置BigPlayImgsInterface
                                if (isBannerTwelveFirstLoaded && mWidgetsListAdapter != null) {
                                    isBannerTwelveFirstLoaded = false;
                                    mWidgetsListAdapter.setBigPlayImgsInterface(bigPlayImgsInterface);
                                }
                            } else if (!TextUtils.equals(mgsvGroupItemBean.getComponents().get(i).getCompStyle(), MGSVDisplayKey.STYLE_BIG_PLAY_IMG_09)
                                    && !TextUtils.equals(mgsvGroupItemBean.getComponents().get(i).getCompStyle(), MGSVDisplayKey.STYLE_BIG_PLAY_IMG_11)) {
                                //无数据的置顶栏轮播不需要storage和feed数据
                                styleBigPlayData(mgsvGroupDataBean, mgsvGroupItemBean, i);
                            }
                        }
                    }
                }

                // The row is added even when no matching layout group was found, in which case its
                // item bean is null.
                MGSVWidgetItemDataBean mgsvWidgetItemDataBean = new MGSVWidgetItemDataBean();
                mgsvWidgetItemDataBean.setmMGSVGroupDataBean(mgsvGroupDataBean);
                mgsvWidgetItemDataBean.setmMGSVGroupItemBean(mgsvGroupItemBean);
                groupDatas.add(mgsvWidgetItemDataBean);
                //  在数据集合有更新的时候，调用adapter刷新界面的时候，使用notifyItemInsert，就不会乱序
                try {
                    mWidgetsListAdapter.notifyItemInserted(mWidgetsListAdapter.getItemCount());
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (loadingView != null) {
                    loadingView.setVisibility(View.GONE);
                }

                if (mRecyclerViewContainer != null) {
                    mRecyclerViewContainer.setVisibility(View.VISIBLE);
                }
            }

            // Continues with the id from the parsed data, not the requested id.
            getNextGroup(mGroupID);
        }
    }

    //解析： 推荐内容组件：10
    private void styleBigPlayData(MGSVGroupDataBean groupDataBean, MGSVGroupItemBean groupItemBean, int i) {
        //0：不静音，1：静音
        mute = groupItemBean.getComponents().get(i).getMute();
        // Configures the feed from the component at index i: mute and autoplay flags, ad settings
        // and data source. It runs before finishRequestGroup appends this group's row, so
        // groupDatas.size() here is the position that row will take. Example: with 4 rows loaded,
        // the feed group becomes row 4 and recommendFeedIndex or compsFeedIndex is set to 4.
        isFeedVideoMute = TextUtils.equals("1", mute);
        //0：不自动播放，1：自动播放
        autoPlay = groupItemBean.getComponents().get(i).getAutoPlay();
        //feed流广告赋值
        adInfoBean = groupItemBean.getComponents().get(i).getAdInfo();
        if (TextUtils.equals("PER_RECOMMAND", groupItemBean.getComponents().get(i).getDataSource())) {
            //dataSource为PER_RECOMMAND时，调用推荐接口返回数据
            feedDataRequestSize = 10;
            // The recommend feed pages 10 items at a time with no last page, which is why
            // getNextGroup leaves finishAllGroup false for it.
            recommendFeedIndex = groupDatas.size();
            searchConditionBean = groupItemBean.getComponents().get(i).getSearchConditionBean();
        } else {
            //否则调用组件下钻接口返回数据
            compsId = groupDataBean.getComponents().get(i).getId();
            totalPage = groupDataBean.getComponents().get(i).getTotalPage();
            compsFeedIndex = groupDatas.size();
            // The component feed's page size is the number of items in the component's own data,
            // and totalPage caps how many pages getCompsFeedData asks for.
            feedDataRequestSize = groupDataBean.getComponents().get(i).getData().size();
        }
        // Starts the chain of ads first, then the feed page, then the follow-ups, for the first
        // page.
        requestFeedAdData();
    }

    /**
     * Either queues the next group as a new message, or, once the last group is done, settles the
     * end state. If any row or feed exists, finishAllGroup is true only when there is no recommend
     * feed, and the banner widget gets the stored visibility so its carousel starts only when the
     * page is visible. With nothing loaded at all, the error view is shown.
     */
    private void getNextGroup(String currentGroupID) {

        if (TextUtils.isEmpty(currentGroupID)) {
            return;
        }

        String nexStringID = getNexGroupId(currentGroupID);
        if (!TextUtils.isEmpty(nexStringID)) {
            Message msg = handler.obtainMessage();
            msg.what = HANDLER_START_REQUES_GROUP;
            msg.obj = nexStringID;
            msg.sendToTarget();
        } else if ((groupDatas != null && groupDatas.size() > 0) || compsFeedIndex != -1 || recommendFeedIndex != -1) {
            //没有推荐feed流时，全部分组加载完即没有更多数据
            if (recommendFeedIndex == -1) {
                // With no recommend feed, load-more can only page the component feed through
                // onLoadMore's first branch; otherwise it shows the no-more footer.
                finishAllGroup = true;
            } else {
                finishAllGroup = false;
            }

            //所有数据加载完毕，开始轮播
            if (mWidgetsListAdapter != null && mWidgetsListAdapter.getBigPlayImgsWidget() != null) {
                mWidgetsListAdapter.getBigPlayImgsWidget().setVisibleHint(isUserVisibleHint);
            }
        } else {
            setDataFail("");
        }

    }

    /**
     * Returns the id of the group after the matching one, or "" when the match is the last group
     * or the layout has no groups. Example: for groups [a, b, c], "b" gives "c" and "c" gives "".
     * An id that matches no group leaves index at 0, so the second group's id is returned when
     * there are at least two.
     */
    private String getNexGroupId(String currentGroupId) {
        String nexStringID = "";
        int size = mMGSVGroupBean.getGroups() != null ? mMGSVGroupBean.getGroups().size() : 0;
        if (size == 0) {
            return nexStringID;
        }

        int index = 0;
        for (int i = 0; i < size; i++) {

            MGSVGroupItemBean mgsvGroupItemBean = mMGSVGroupBean.getGroups().get(i);
            if (mgsvGroupItemBean.getId().equals(currentGroupId)) {
                index = i + 1;
                break;
            }
        }

        if (index >= size) {
            return nexStringID;
        }

        nexStringID = mMGSVGroupBean.getGroups().get(index).getId();
        return nexStringID;
    }

    /**
     * Linear search by id. It returns null when no group matches or the layout has no groups.
     */
    private MGSVGroupItemBean getMGSVGroupItemBean(String groupID) {
        int size = mMGSVGroupBean.getGroups() != null ? mMGSVGroupBean.getGroups().size() : 0;
        for (int i = 0; i < size; i++) {

            MGSVGroupItemBean mgsvGroupItemBean = mMGSVGroupBean.getGroups().get(i);
            if (mgsvGroupItemBean.getId().equals(groupID)) {
                return mMGSVGroupBean.getGroups().get(i);
            }
        }
        return null;
    }

    /**
     * Runs only during a pull-to-refresh. It releases the banner player and forgets its widget,
     * stops the playing feed item, and puts every feed, ad and autoplay field back to its start
     * value before reloading the layout. Ads already fetched stay in adDataRefList and are handed
     * out again from index 0.
     */
    private void onRefreshDate(String id, boolean isShowLoading) {
        if (mIsFresh) {
            if (mWidgetsListAdapter != null && mWidgetsListAdapter.getBigPlayImgsWidget() != null) {
                mWidgetsListAdapter.getBigPlayImgsWidget().releasePlayer();
                mWidgetsListAdapter.setBigPlayImgsWidget(null); //清空轮播图的widget
            }
            // Must run before lastFeedDataPlayPosition is reset, because it uses that position to
            // find the item to stop.
            stopLastFeedDataItem();
            feedAdIdIndex = 0;
            feedAdDataIndex = 0;
            getFeedAdFailedNum = 0;
            feedDataFirstIndex = 0;
            feedDataIndex = -1;
            isFirstLoad = true;
            lastFeedDataPlayPosition = -1;
            autoPlay = "0";
            mute = "0";
            isFeedVideoMute = false;
            recommendFeedIndex = -1;
            compsFeedIndex = -1;
            finishAllGroup = false;
            compsFeedPage = 0;

            requestWidgetsForLoading(id, isShowLoading);
        }
    }

    @Override
    public void onClick(View view) {
        // Retry reloads the last program id with the loading view shown.
        if (view.getId() == R.id.retry_button) {
            requestWidgetsData(mProgramListID);
        }
    }

    public void releaseAllVideo() {
        // Nothing to release before the adapter exists.
        if (null == mWidgetsListAdapter) {
            return;
        }
        mWidgetsListAdapter.releaseAllVideo();
    }

    /**
     * 释放轮播图和轮播背景的播放器
     */
    public void releaseBannerVideo() {
        if (mWidgetsListAdapter != null) {
            mWidgetsListAdapter.releaseBannerVideo();
            mWidgetsListAdapter.releaseBigPlayImgsVideo();
        }
    }

    /**
     * Player quality monitoring is registered while the view is attached and unregistered when it
     * is detached.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        MGSVSqm.registerPlayerSqm();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        MGSVSqm.unregisterPlayerSqm();
    }

    /**
     * Lets pager hosts drive the list: becoming visible acts like onResume, and becoming hidden
     * acts like onPause plus releasing all video. It shares mCurrentActivityState with onResume
     * and onPause, so a repeated or overlapping call with the same state does nothing.
     */
    public void setUserVisibleHint(boolean isVisibleToUser) {
        MGSVLogUtil.d("MGSVWidgetsList", "setUserVisibleHint isVisibleToUser:" + isVisibleToUser);
        // Stored even when the state does not change, because getNextGroup reads it later.
        isUserVisibleHint = isVisibleToUser;
        if (isVisibleToUser) {
            if (mCurrentActivityState != ACTIVITY_RESUME) {
                mCurrentActivityState = ACTIVITY_RESUME;
                if (null != mWidgetsListAdapter) {
                    mWidgetsListAdapter.setUserVisibleHint(true);
                    if (mWidgetsListAdapter.getBannerVideoWidget() != null) {
                        mWidgetsListAdapter.getBannerVideoWidget().resumePlayBanner();
                    }
                    if (mWidgetsListAdapter.getBigPlayImgsWidget() != null) {
                        mWidgetsListAdapter.getBigPlayImgsWidget().resumePlayBanner();
                        mWidgetsListAdapter.getBigPlayImgsWidget().setVisibleHint(true);
                    }
                }

                //播放上一次的播放item
                startLastFeedDataItem();
                startRotationObserver();
            }

        } else {
            if (mCurrentActivityState != ACTIVITY_PAUSE) {
                mCurrentActivityState = ACTIVITY_PAUSE;
                if (null != mWidgetsListAdapter) {
                    mWidgetsListAdapter.setUserVisibleHint(false);
                    if (mWidgetsListAdapter.getBannerVideoWidget() != null) {
                        mWidgetsListAdapter.getBannerVideoWidget().pausePlayBanner();
                    }
                    if (mWidgetsListAdapter.getBigPlayImgsWidget() != null) {
                        mWidgetsListAdapter.getBigPlayImgsWidget().pausePlayBanner();
                    }
                }

                //暂停上一次的播放item
                pauseLastFeedDataItem();
                stopRotationObserver();
                // Hiding also releases every adapter player, unlike onPause, which only pauses
                // them.
                releaseAllVideo();
            }
        }
    }

    public void onResume() {
        MGSVLogUtil.d("MGSVWidgetsList", "onResume");
        if (mCurrentActivityState != ACTIVITY_RESUME) {
            // The state changes before startLastFeedDataItem runs, so callbacks such as onPrepared
            // already see the list as resumed.
            mCurrentActivityState = ACTIVITY_RESUME;

            //播放上一次的播放item
            startLastFeedDataItem();
            startRotationObserver();
            // The screen is kept awake only between onResume and onPause or onDestroy.
            setKeepScreenOn(true);
            if (null != mWidgetsListAdapter) {
                mWidgetsListAdapter.onResume();
                if (mWidgetsListAdapter.getBannerVideoWidget() != null) {
                    mWidgetsListAdapter.getBannerVideoWidget().resumePlayBanner();
                }
                if (mWidgetsListAdapter.getBigPlayImgsWidget() != null) {
                    mWidgetsListAdapter.getBigPlayImgsWidget().resumePlayBanner();
                }
                // Reapplies the last mute choice to the current item's switch and controller.
                setVolumeMuteAndImage(isVolumeMute);
            }
        }
    }

    public void onPause() {
        MGSVLogUtil.d("MGSVWidgetsList", "onPause");
        if (mCurrentActivityState != ACTIVITY_PAUSE) {
            // Changing the state first makes onPrepared and onAdPrepared hold back any player that
            // becomes ready from now on.
            mCurrentActivityState = ACTIVITY_PAUSE;
            //暂停上一次的播放item
            pauseLastFeedDataItem();
            stopRotationObserver();
            setKeepScreenOn(false);
            if (null != mWidgetsListAdapter) {
                mWidgetsListAdapter.onPause();
                if (mWidgetsListAdapter.getBannerVideoWidget() != null) {
                    mWidgetsListAdapter.getBannerVideoWidget().pausePlayBanner();
                }
                if (mWidgetsListAdapter.getBigPlayImgsWidget() != null) {
                    mWidgetsListAdapter.getBigPlayImgsWidget().pausePlayBanner();
                }
            }
        }
    }

    /**
     * Stops each feed player found among the currently attached rows, then releases all adapter
     * videos and banner players. The adapter's onDestroy runs on every call, even after the state
     * guard has already passed once.
     */
    public void onDestroy() {
        MGSVLogUtil.d("MGSVWidgetsList", "onDestroy");
        if (mCurrentActivityState != ACTIVITY_DESTROY) {
            mCurrentActivityState = ACTIVITY_DESTROY;
            //   所有播放器进行释放
            int itemCount = mRecyclerViewContainer.getChildCount();
            // Only attached child views are visited, so rows that have been recycled away are left
            // to the adapter's release calls.
            for (int i = 0; i < itemCount; i++) {
                View view = mRecyclerViewContainer.getChildAt(i);
                MGSVPlayingWidget mgsvPlayingWidget = (MGSVPlayingWidget) view.findViewById(R.id.recommend_feed_playing_widget);
                if (mgsvPlayingWidget != null) {
                    mgsvPlayingWidget.stopPlayback();
                }
            }
            setKeepScreenOn(false);
            releaseAllVideo();
            releaseBannerVideo();
        }
        if (null != mWidgetsListAdapter) {
            mWidgetsListAdapter.onDestroy();
        }
    }

    /**
     * The orientation listener is disabled and dropped only while system auto-rotate is on
     * (setting value 1). The settings observer is always unregistered.
     */
    private void stopRotationObserver() {
        if (mOrientationListener != null && getRotationStatus(mContext) == 1) {
            mOrientationListener.disable();
            mOrientationListener = null;
        }
        if (mRotationObserver != null) {
            mRotationObserver.stopObserver();
        }
    }

    /**
     * Builds a new OrientationEventListener on every call and enables it only while auto-rotate is
     * on. The settings observer is created once, registered each time, and enables or disables
     * that listener when the user changes the setting.
     */
    private void startRotationObserver() {
        startListener();
        if (getRotationStatus(mContext) == 1 && mOrientationListener != null) {
            mOrientationListener.enable();
        }
        if (mRotationObserver == null) {
            mRotationObserver = new RotationObserver(new Handler());
        }
        mRotationObserver.startObserver();
    }

    /**
     * Plays one feed row. An ad row, or a row whose url is already known, plays at once. Otherwise
     * the play url is fetched at the current rate type, stored on the bean together with its url
     * bean, and played on the UI thread through post. Any exception, such as a view that is not a
     * feed holder, is logged and ignored.
     */
    private void playFeedDataItem(final View view) {
        try {
            //阻止其他item获取焦点
            mRecyclerViewContainer.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);

            final MGSVWidgetAdapter.WidgetListFeedViewHolder viewHolder = (MGSVWidgetAdapter.WidgetListFeedViewHolder) mRecyclerViewContainer.getChildViewHolder(view);
            final MGSVRecommendFeedBean mMGSVRecommendFeedBean = (MGSVRecommendFeedBean) view.getTag();
            if (viewHolder == null || mMGSVRecommendFeedBean == null) {
                return;
            }

            if (mMGSVRecommendFeedBean.getMiguNativeAdDataRef() != null) {

                stopLastAndPlayFeedItem(view, viewHolder, mMGSVRecommendFeedBean);

            } else if (mMGSVRecommendFeedBean.getUrl() != null) {

                stopLastAndPlayFeedItem(view, viewHolder, mMGSVRecommendFeedBean);

            } else {
                // 没有播放地址时先获取播放url
                MGSVServer.getMGSVServer(mAppContext).getVideoInfo(mMGSVRecommendFeedBean.getPID(), false, false, false, RateTypeUtil.getRateType(mAppContext), new MGSVNetHandler() {
                    /**
                     * 成功回调，需要传递出来返回内容
                     * @param successResult
                     */
                    @Override
                    public void onSuccess(String successResult) {
                        // Parsing happens on the callback thread, and only the view work is posted
                        // to the RecyclerView.
                        final MGSVPlayUrlBean mMGSVPlayUrlBean = MGSVParseTools.parseMGSVPlayUrlBean(MGSVTools.getChannelId(mAppContext), successResult);
                        mRecyclerViewContainer.post(new Runnable() {
                            @Override
                            public void run() {
                                // A url bean with an empty url shows the failure toast, while a
                                // null parse shows nothing.
                                if (mMGSVPlayUrlBean != null && !TextUtils.isEmpty(mMGSVPlayUrlBean.getUrlInfo_url())) {
                                    mMGSVRecommendFeedBean.setMgsvPlayUrlBean(mMGSVPlayUrlBean);
                                    mMGSVRecommendFeedBean.setUrl(mMGSVPlayUrlBean.getUrlInfo_url());
                                    stopLastAndPlayFeedItem(view, viewHolder, mMGSVRecommendFeedBean);
                                } else if (mMGSVPlayUrlBean != null) {
                                    MGSVViewDisplayUtil.ToastTips(mAppContext, "获取播放地址失败", false);
                                }
                            }
                        });
                    }

                    /**
                     * 失败回调，需要传递出来错误信息
                     * @param failResult
                     */
                    @Override
                    public void onFail(String failResult) {
                        mRecyclerViewContainer.post(new Runnable() {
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

    /**
     * Stops the previous item first, since that needs the old lastFeedDataPlayPosition, then makes
     * this view and its adapter position current and hides the overlay views. Ad rows get a player
     * only for material style 7. Rows with other ad styles just lose their overlays.
     */
    private void stopLastAndPlayFeedItem(
            final View itemView,
            MGSVWidgetAdapter.WidgetListFeedViewHolder viewHolder,
            MGSVRecommendFeedBean feedBean) {
        //停止上次播放
        stopLastFeedDataItem();
        curPlayingItemView = itemView;
        lastFeedDataPlayPosition = mRecyclerViewContainer.getChildAdapterPosition(itemView);
        viewHolder.playingWidget.setVideoCopyRight("");
        viewHolder.playingWidget.setVisibility(View.VISIBLE);
        viewHolder.recommendFeedUserPicOrPlayIcon.setVisibility(View.GONE);
        viewHolder.recommendFeedUserNameOrPlayTimes.setVisibility(View.GONE);
        viewHolder.recommendFeedVideoDuration.setVisibility(View.GONE);
        viewHolder.recommendFeedPlayBtn.setVisibility(View.GONE);

        // Ad rows use the normal player with "AD" info and no click listener, and are never played
        // as VR.
        if (feedBean.getMiguNativeAdDataRef() != null) {
            if (feedBean.getMiguNativeAdDataRef().getMaterialStyle() == 7) {
                //视频广告
                viewHolder.playingWidget.switchPlayer(MGSVBaseIxveVik.VideoType.NORMAL);
                MIGUNativeVideoAdDataRef miguNativeVideoAdDataRef = (MIGUNativeVideoAdDataRef) feedBean.getMiguNativeAdDataRef();
                viewHolder.playingWidget.setVideoAdInfo("", "", 0L, "AD", null);
                viewHolder.playingWidget.setVideoPath(miguNativeVideoAdDataRef.getVideoUrl());
                viewHolder.recommendFeedCoverImage.setVisibility(View.GONE);
            }
        } else {
            // Content rows use the VR player when the url bean's player type is "VR". Their start
            // volume follows the feed mute flag, and their ad info carries the content id, level
            // and duration.
            if (feedBean.getMgsvPlayUrlBean() != null && TextUtils.equals(feedBean.getMgsvPlayUrlBean().getContent_playerType(), "VR")) {
                viewHolder.playingWidget.switchPlayer(MGSVBaseIxveVik.VideoType.VR);
            } else {
                viewHolder.playingWidget.switchPlayer(MGSVBaseIxveVik.VideoType.NORMAL);
            }
            viewHolder.playingWidget.setAdStartVolume(isFeedVideoMute);

            MGSVPlayUrlBean urlbean = feedBean.getMgsvPlayUrlBean();
            if (urlbean != null) {
                viewHolder.playingWidget.setVideoAdInfo(urlbean.getContent_contId(),
                        urlbean.getContent_contentLevel(), urlbean.getContent_duration(),
                        "SHORT_VIDEO", MGSVRouterUtils.newOnAdClickListener(mContext));
            }
            //视频文件
            viewHolder.playingWidget.setVideoPath(feedBean.getUrl());
            viewHolder.recommendFeedCoverImage.setVisibility(View.GONE);
        }

        // The new item's controller uses the landscape layout only when the list is already in
        // landscape with the player in the full-screen container.
        if (orientation == Configuration.ORIENTATION_LANDSCAPE && contentView != null && contentView.getChildCount() > 0) {
            //横屏全屏播放
            viewHolder.playingWidget.resetControllerView(true);
        } else {
            viewHolder.playingWidget.resetControllerView(false);
        }
    }

    //播放下一条数据
    private void playNextItem() {
        try {
            // Only with autoplay "1": finds the next row of view type 1 after the last played
            // position, searching the whole adapter and not just the visible rows. It plays that
            // row only if it is on screen, scrolling first so its top sits one sixth of the screen
            // height from the top.
            if ("1".equals(autoPlay)) {
                int nextPosition = getFirstCompletelyVisibleFeedDataPosition(lastFeedDataPlayPosition + 1);
                if (nextPosition != -1) {
                    final LinearLayoutManager layoutManager = (LinearLayoutManager) mRecyclerViewContainer.getLayoutManager();
                    final int visibleLastPosition = layoutManager.findLastVisibleItemPosition();
                    if (nextPosition <= visibleLastPosition) {
                        View view = layoutManager.findViewByPosition(nextPosition);
                        // Example: on a 1920 px tall screen, a row whose top is at 900 px scrolls
                        // by 900 - 320 = 580 px.
                        final int distance = view.getTop() - MGSVViewDisplayUtil.getScreenHeight(mContext) / 6;
                        //播放之前，把视频滚动到屏幕上方1/6处
                        mRecyclerViewContainer.scrollBy(0, distance);
                        playFeedDataItem(view);
                    }
                }
            }
        } catch (Exception e) {
            MGSVLogUtil.d("MSSVWidgetsList", "e:" + e);
        }
    }

    /**
     * Resets the last played item to its cover state. lastFeedDataPlayPosition itself is kept,
     * because later calls compare against it.
     */
    private void stopLastFeedDataItem() {
        try {
            if (lastFeedDataPlayPosition >= 0) {
                LinearLayoutManager layoutManager = (LinearLayoutManager) mRecyclerViewContainer.getLayoutManager();
                View lastFeedDataItemView = layoutManager.findViewByPosition(lastFeedDataPlayPosition);
                // The layout manager has no view at that position when the row has scrolled away
                // or its player moved to full screen, so the remembered item view is used instead.
                if (lastFeedDataItemView == null) {
                    lastFeedDataItemView = curPlayingItemView;
                }
                MGSVWidgetAdapter.WidgetListFeedViewHolder lastFeedDataHolder = (MGSVWidgetAdapter.WidgetListFeedViewHolder) mRecyclerViewContainer.getChildViewHolder(lastFeedDataItemView);
                MGSVRecommendFeedBean lastFeedDataBean = (MGSVRecommendFeedBean) lastFeedDataItemView.getTag();
                if (lastFeedDataHolder == null || lastFeedDataBean == null) {
                    return;
                }
                lastFeedDataHolder.playingWidget.stopPlayback();
                lastFeedDataHolder.playingWidget.setVisibility(View.GONE);
                lastFeedDataHolder.recommendFeedCoverImage.setVisibility(View.VISIBLE);
                //标题未被全屏隐藏时才重新显示
                if (lastFeedDataHolder.recommendFeedDescriptionText.getTag() == null || (Boolean) lastFeedDataHolder.recommendFeedDescriptionText.getTag()) {
                    lastFeedDataHolder.recommendFeedDescriptionText.setVisibility(View.VISIBLE);
                }
                // Duration and play button come back for content rows and material style 7 ads.
                // Author and play-count overlays stay hidden for style 7 ads.
                if (lastFeedDataBean.getMiguNativeAdDataRef() == null
                        || lastFeedDataBean.getMiguNativeAdDataRef().getMaterialStyle() == 7) {
                    if(lastFeedDataBean.getMiguNativeAdDataRef() != null
                        && lastFeedDataBean.getMiguNativeAdDataRef().getMaterialStyle() == 7){
                        lastFeedDataHolder.recommendFeedUserNameOrPlayTimes.setVisibility(View.GONE);
                        lastFeedDataHolder.recommendFeedUserPicOrPlayIcon.setVisibility(View.GONE);
                    }
                    else {
                        lastFeedDataHolder.recommendFeedUserNameOrPlayTimes.setVisibility(View.VISIBLE);
                        lastFeedDataHolder.recommendFeedUserPicOrPlayIcon.setVisibility(View.VISIBLE);
                    }
                    lastFeedDataHolder.recommendFeedVideoDuration.setVisibility(View.VISIBLE);
                    lastFeedDataHolder.recommendFeedPlayBtn.setVisibility(View.VISIBLE);
                }
            }
        } catch (Exception e) {
            MGLog.d("MGSVWidgetsList", "e:" + e);
        }
    }

    private void pauseLastFeedDataItem() {
        try {
            // Only pauses. The item remains current, so startLastFeedDataItem can resume it.
            if (curPlayingItemView != null) {
                MGSVWidgetAdapter.WidgetListFeedViewHolder lastFeedDataHolder = (MGSVWidgetAdapter.WidgetListFeedViewHolder) mRecyclerViewContainer.getChildViewHolder(curPlayingItemView);
                MGSVRecommendFeedBean lastFeedDataBean = (MGSVRecommendFeedBean) curPlayingItemView.getTag();
                if (lastFeedDataHolder == null || lastFeedDataBean == null) {
                    return;
                }
                lastFeedDataHolder.playingWidget.pause();
            }
        } catch (Exception e) {
            MGLog.d("MGSVWidgetsList", "e:" + e);
        }
    }

    private void startLastFeedDataItem() {
        try {
            if (curPlayingItemView != null) {
                MGSVWidgetAdapter.WidgetListFeedViewHolder lastFeedDataHolder = (MGSVWidgetAdapter.WidgetListFeedViewHolder) mRecyclerViewContainer.getChildViewHolder(curPlayingItemView);
                MGSVRecommendFeedBean lastFeedDataBean = (MGSVRecommendFeedBean) curPlayingItemView.getTag();
                if (lastFeedDataHolder == null || lastFeedDataBean == null) {
                    return;
                }
                lastFeedDataHolder.playingWidget.start();
            } else {
                // With nothing played yet, the choice of a visible feed row waits until after the
                // next layout pass.
                mRecyclerViewContainer.post(new Runnable() {
                    @Override
                    public void run() {
                        getFirstCompletelyVisibleFeedDataAndPlay(mRecyclerViewContainer);
                    }
                });
            }
        } catch (Exception e) {
            MGLog.d("MGSVWidgetsList", "e:" + e);
        }
    }

    private void setVolumeMuteAndImage(boolean isMute) {
        // Shows the switch, sets its icon and mutes or unmutes the controller. isFeedVideoMute
        // changes only when the controller view exists, so without one the icon changes but the
        // stored flag does not.
        if (curPlayingItemView != null) {
            MGSVWidgetAdapter.WidgetListFeedViewHolder lastFeedDataHolder = (MGSVWidgetAdapter.WidgetListFeedViewHolder) mRecyclerViewContainer.getChildViewHolder(curPlayingItemView);
            if (lastFeedDataHolder != null) {
                if (lastFeedDataHolder.recommendFeedVolumeSwitch.getVisibility() != View.VISIBLE) {
                    lastFeedDataHolder.recommendFeedVolumeSwitch.setVisibility(View.VISIBLE);
                }
                if (isMute) {
                    lastFeedDataHolder.recommendFeedVolumeSwitch.setImageResource(R.drawable.close_ad_volume);
                    if (lastFeedDataHolder.playingWidget.getControllerView() != null) {
                        lastFeedDataHolder.playingWidget.getControllerView().setVolumeMute(true);
                        isFeedVideoMute = true;
                    }
                } else {
                    lastFeedDataHolder.recommendFeedVolumeSwitch.setImageResource(R.drawable.add_ad_volume);
                    if (lastFeedDataHolder.playingWidget.getControllerView() != null) {
                        lastFeedDataHolder.playingWidget.getControllerView().setVolumeMute(false);
                        isFeedVideoMute = false;
                    }
                }
            }
        }
    }

    /**
     * Called for ad playback, which has no volume switch.
     */
    private void setVolumeSwitchGone() {
        if (curPlayingItemView != null) {
            MGSVWidgetAdapter.WidgetListFeedViewHolder lastFeedDataHolder = (MGSVWidgetAdapter.WidgetListFeedViewHolder) mRecyclerViewContainer.getChildViewHolder(curPlayingItemView);
            if (lastFeedDataHolder != null) {
                lastFeedDataHolder.recommendFeedVolumeSwitch.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Full-screen container added once to the activity window. It stays attached and is emptied on
     * return to portrait, so a child count above 0 is what marks the feed as being in full screen
     * throughout this class.
     */
    MGSVLinearnLayout contentView;
    /**
     * Player container taken out of the full-screen container and returned to its item row.
     */
    RelativeLayout playerContainer;

    /**
     * Posted so it runs after the layout for the new configuration. It acts only when an item has
     * played and the context is an Activity. Landscape moves the item's player container into the
     * full-screen container at match-parent height. Portrait moves it back as the first child of
     * the item row. Both then reset the controller, reposition the logo and update the system UI
     * flags.
     */
    private void setPortrait(final boolean isPortrait) {
        mRecyclerViewContainer.post(new Runnable() {
            @Override
            public void run() {
                if (lastFeedDataPlayPosition >= 0 && curPlayingItemView != null && mBaseContext instanceof Activity) {
                    feedViewHolder = (MGSVWidgetAdapter.WidgetListFeedViewHolder) mRecyclerViewContainer.getChildViewHolder(curPlayingItemView);
                    final MGSVRecommendFeedBean lastFeedDataBean = (MGSVRecommendFeedBean) curPlayingItemView.getTag();
                    if (feedViewHolder == null || lastFeedDataBean == null) {
                        return;
                    }

                    if (isPortrait) {
                        //返回竖屏
                        if (contentView != null) {
                            playerContainer = contentView.findViewById(R.id.recommend_feed_playing_widget_container);
                            contentView.removeView(playerContainer);
                            // Example: at density 3 the temporary height is 600 px. The posted
                            // step then sets 16:9 of the measured width, so 1080 px gives 607 px.
                            playerContainer.getLayoutParams().height = Math.round(200 * getResources().getDisplayMetrics().density);
                            playerContainer.post(new Runnable() {
                                @Override
                                public void run() {
                                    playerContainer.getLayoutParams().height = playerContainer.getMeasuredWidth() * 9 / 16;
                                }
                            });
                            //横屏时高度设置为match，要设置回去
                            ((LinearLayout) curPlayingItemView).addView(playerContainer, 0);

                            //显示标题栏
                            feedViewHolder.recommendFeedDescriptionText.setTag(true);
                            //隐藏back
                            feedViewHolder.sixBackBtn.setVisibility(View.GONE);
                            //显示音量
                            feedViewHolder.recommendFeedVolumeSwitch.setTag(true);
                            feedViewHolder.recommendFeedVolumeSwitch.setVisibility(View.VISIBLE);
                            String volume = MGSVSharedPreferUtil.read(mAppContext, "VOLUME");
                            // A stored VOLUME of 0 or less forces the mute icon and flag.
                            // Otherwise the unmute icon is shown only if the feed is not already
                            // muted.
                            if (!TextUtils.isEmpty(volume) && Float.parseFloat(volume) <= 0) {
                                feedViewHolder.recommendFeedVolumeSwitch.setImageResource(R.drawable.close_ad_volume);
                                isFeedVideoMute = true;
                            } else if (!isFeedVideoMute) {
                                feedViewHolder.recommendFeedVolumeSwitch.setImageResource(R.drawable.add_ad_volume);
                            }
                        }
                    } else {
                        //全屏
                        if (contentView == null) {
                            // Focus lets the full-screen container receive key events while the
                            // list row that held the player no longer does.
                            contentView = new MGSVLinearnLayout(mContext);
                            if (!contentView.isFocusable()) {
                                // Make sure that container view is focusable and receives key events.
                                contentView.setFocusable(true);
                                contentView.setFocusableInTouchMode(true);
                                contentView.requestFocus();
                            }
                            // The container's key callback returns to portrait in the same way as
                            // the back button.
                            contentView.setLinearLayoutDispatchKeyListener(new MGSVLinearnLayout.LinearLayoutDispatchKeyListener() {
                                @Override
                                public void onDispatchKeyListener(KeyEvent keyEvent) {
                                    if (mBaseContext instanceof Activity) {
                                        //返回竖屏
                                        needPortrait = true;
                                        isScreenLocked = false;
                                        feedViewHolder.playingWidget.setIsScreenLocked(false);
                                        ((Activity) mBaseContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
                                    }
                                }
                            });
                            ((Activity) mBaseContext).getWindow().addContentView(contentView, new LinearLayout.LayoutParams(
                                    ViewGroup.LayoutParams.MATCH_PARENT,
                                    ViewGroup.LayoutParams.MATCH_PARENT));
                        }

                        ((LinearLayout) feedViewHolder.playingWidgetContainer.getParent()).removeView(feedViewHolder.playingWidgetContainer);
                        //横屏时高度设置为match
                        feedViewHolder.playingWidgetContainer.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
                        // The container's original parent must be a LinearLayout for this move.
                        contentView.addView(feedViewHolder.playingWidgetContainer);

                        //隐藏标题栏
                        feedViewHolder.recommendFeedDescriptionText.setVisibility(View.GONE);
                        // A false tag tells stopLastFeedDataItem not to show the description again
                        // while the item is in full screen.
                        feedViewHolder.recommendFeedDescriptionText.setTag(false);
                        //隐藏音量
                        feedViewHolder.recommendFeedVolumeSwitch.setVisibility(View.GONE);
                        feedViewHolder.recommendFeedVolumeSwitch.setTag(false);
                        //显示back
                        feedViewHolder.sixBackBtn.setVisibility(View.VISIBLE);
                    }

                    MGSVPlayUrlBean urlBean = lastFeedDataBean.getMgsvPlayUrlBean();
                    //按横竖屏重置controllerview
                    feedViewHolder.playingWidget.resetControllerView(!isPortrait);
                    //重置LOGO，横屏与竖屏，LOGO位置不一样
                    if (handler != null && urlBean != null && urlBean.isUrlInfo_needClothHat()) {
                        // The logo is set 100 ms after the controller reset, with position 6 in
                        // portrait and 7 in landscape.
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (isPortrait) {
                                    MGSVLogUtil.i("BANNER_LOGO", "MGSVWidgetsList setPortrait: needClothHat isPortrait configLogo ");
                                    feedViewHolder.playingWidget.configLogo(urlBean.getUrlInfo_rateType(), 6);
                                } else {
                                    MGSVLogUtil.i("BANNER_LOGO", "MGSVWidgetsList setPortrait: needClothHat !isPortrait configLogo ");
                                    feedViewHolder.playingWidget.configLogo(urlBean.getUrlInfo_rateType(), 7);
                                }
                            }
                        }, 100);
                    }
                    setSystemUiVisibility(isPortrait);
                }
            }
        });
    }

    /**
     * Used when the configuration changes while the list is not resumed. Only the controller
     * layout changes, and the player is not moved between containers.
     */
    private void resetControllerView(final boolean isPortrait){
        mRecyclerViewContainer.post(new Runnable() {
            @Override
            public void run() {
                try{
                    if (lastFeedDataPlayPosition >= 0 && curPlayingItemView != null) {
                        feedViewHolder = (MGSVWidgetAdapter.WidgetListFeedViewHolder) mRecyclerViewContainer.getChildViewHolder(curPlayingItemView);
                        MGSVRecommendFeedBean lastFeedDataBean = (MGSVRecommendFeedBean) curPlayingItemView.getTag();
                        if (feedViewHolder == null || lastFeedDataBean == null) {
                            return;
                        }

                        feedViewHolder.playingWidget.resetControllerView(!isPortrait);
                    }
                }
                catch (Exception ex){
                    MGSVLogUtil.e("MGSVWidgetsList", "e:" + ex);
                }
            }
        });
    }

    /**
     * Acts only when the orientation value has actually changed, and records the new value in
     * every case. While resumed the player moves with setPortrait; otherwise only the controller
     * is reset.
     */
    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation != orientation) {
            orientation = newConfig.orientation;
            if (mCurrentActivityState == ACTIVITY_RESUME){
                setPortrait(newConfig.orientation == Configuration.ORIENTATION_PORTRAIT);
            }else {
                resetControllerView(newConfig.orientation == Configuration.ORIENTATION_PORTRAIT);
            }
        }
    }

    /**
     * Builds the sensor listener. Readings of 0 to 30 and 330 and above count as portrait, and 230
     * to 310 count as landscape. Every other angle, including -1 for an unknown orientation, does
     * nothing.
     */
    private void startListener() {
        //创建一个OrientationEventListener
        mOrientationListener = new OrientationEventListener(mContext) {
            @Override
            public void onOrientationChanged(int i) {
                // Example: after tapping full screen, needLand is true, so upright readings such
                // as 10 are ignored. A reading of 270 clears needLand, and from then on readings
                // follow the device.
                if ((i >= 0 && i <= 30) || i >= 330) {
                    //竖屏
                    needPortrait = false;
                    if (isScreenLocked || needLand) {
                        return;
                    }
                    if (mBaseContext instanceof Activity && canRotation()) {
                        //返回竖屏
                        ((Activity) mBaseContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
                    }
                } else if (i >= 230 && i <= 310) {
                    //横屏
                    needLand = false;
                    if (isScreenLocked || needPortrait) {
                        return;
                    }
                    if (mBaseContext instanceof Activity && canRotation()) {
                        //横屏
                        ((Activity) mBaseContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                    }
                }
            }
        };
    }

    /**
     * With a current feed item, rotation is allowed for content rows and material style 7 ads.
     * With none, it depends on the big-image widget's last play state.
     */
    private boolean canRotation() {
        if (curPlayingItemView != null) {
            MGSVRecommendFeedBean lastFeedDataBean = (MGSVRecommendFeedBean) curPlayingItemView.getTag();
            return lastFeedDataBean.getMiguNativeAdDataRef() == null
                    || lastFeedDataBean.getMiguNativeAdDataRef().getMaterialStyle() == 7;
        } else {
            return canBigPlayImgsRotate;
        }
    }

    /**
     * Reads the current resource configuration, not the orientation field, so it is correct even
     * before onConfigurationChanged runs.
     */
    protected boolean isPortrait() {
        return this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    /**
     * Returns the system auto-rotate setting, 1 when on. A missing setting is printed and treated
     * as 0.
     */
    private int getRotationStatus(Context context) {
        int status = 0;
        ContentResolver resolver = context.getContentResolver();
        try {
            status = Settings.System.getInt(resolver, Settings.System.ACCELEROMETER_ROTATION);
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }
        return status;
    }

    /**
     * Watches the auto-rotate setting and turns the current orientation listener on or off to
     * match. The resolver is taken from mContext when the observer is built.
     */
    private class RotationObserver extends ContentObserver {

        ContentResolver mResolver = mContext.getContentResolver();

        RotationObserver(Handler handler) {
            super(handler);
        }

        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            if (getRotationStatus(mContext) == 1) {
                if (mOrientationListener != null) {
                    mOrientationListener.enable();
                }
            } else if (getRotationStatus(mContext) == 0) {
                if (mOrientationListener != null) {
                    mOrientationListener.disable();
                }
            }
        }

        void startObserver() {
            mResolver.registerContentObserver(Settings.System.getUriFor(Settings.System.ACCELEROMETER_ROTATION), false, this);
        }

        void stopObserver() {
            mResolver.unregisterContentObserver(this);
        }
    }

    //获取广告数据
    private MIGUNativeAdDataRef getAdData() {
        // Hands out the fetched ads in turn. Example: with 3 ads, a cursor of 3 wraps to 0.
        // Returns null when none have been fetched.
        if (adDataRefList != null && adDataRefList.size() > 0) {
            if (feedAdDataIndex < 0 || feedAdDataIndex >= adDataRefList.size()) {
                feedAdDataIndex = 0;
            }
            MIGUNativeAdDataRef adDataRef = adDataRefList.get(feedAdDataIndex);
            feedAdDataIndex++;
            return adDataRef;
        } else {
            return null;
        }
    }

    /**
     * Cycles through the configured ad ids in the same way, returning "" when none are set.
     */
    private String getAdId() {
        if (adInfoBean != null && adInfoBean.getAdID() != null && adInfoBean.getAdID().size() > 0) {
            if (feedAdIdIndex < 0 || feedAdIdIndex >= adInfoBean.getAdID().size()) {
                feedAdIdIndex = 0;
            }
            String adId = adInfoBean.getAdID().get(feedAdIdIndex);
            feedAdIdIndex++;
            return adId;
        } else {
            return "";
        }
    }

    /**
     * Entry point for every feed page. The first page records feedDataFirstIndex. With ad ids
     * configured, ads are requested first, and the feed page is requested through
     * HANDLER_GET_FEED_DATA once enough ads are held. Without them, the feed is requested
     * directly, choosing the source by the same rule as the handler.
     */
    private void requestFeedAdData() {
        if (isFirstLoad) {
            feedDataFirstIndex = groupDatas != null ? groupDatas.size() : 0;
        }
        if (adInfoBean != null && adInfoBean.getAdID() != null && adInfoBean.getAdID().size() > 0) {
            //获取到adInfo
            MGSVAdObject adObject = new MGSVAdObject(mBaseContext);
            // The context must be an Activity here. Each call asks for the next ad id in turn.
            adObject.nativeADInit((Activity) mBaseContext, getAdId(), adInfoBean.getMaterialStyle(), "", new MIGUNativeAdListener() {
                @Override
                public void onAdLoaded(final List<MIGUNativeAdDataRef> adDataRefList) {
                    if (adDataRefList != null) {
                        MGSVWidgetsList.this.adDataRefList.addAll(adDataRefList);
                        // Requests more ads while the held ads plus failures are fewer than the
                        // rows expected after the next page divided by the stride. Example: 12
                        // rows, page size 10, first index 5 and stride 3 need (12 + 10 - 5) / 3 =
                        // 5. With 2 ads and 1 failure, another request follows. Failures count
                        // toward the total, so the loop ends.
                        if (adInfoBean != null
                                && (groupDatas.size() + feedDataRequestSize - feedDataFirstIndex)
                                / adInfoBean.getDisplayStride()
                                > MGSVWidgetsList.this.adDataRefList.size() + getFeedAdFailedNum) {
                            //广告数据不足，继续请求广告
                            requestFeedAdData();
                            return;
                        }
                    } else {
                        getFeedAdFailedNum++;
                    }

                    Message msg = handler.obtainMessage();
                    msg.what = HANDLER_GET_FEED_DATA;
                    msg.sendToTarget();
                }

                @Override
                public void onAdFailed(MIGUAdError adError) {
                    getFeedAdFailedNum++;

                    Message msg = handler.obtainMessage();
                    msg.what = HANDLER_GET_FEED_DATA;
                    msg.sendToTarget();
                }
            });
        } else {
            //没有获取到adInfo，或者有adInfo但没有adID
            if (recommendFeedIndex >= 0 && compsFeedIndex >= 0) {
                if (compsFeedIndex > recommendFeedIndex) {
                    getCompsFeedData();
                } else {
                    getFeedData();
                }
            } else if (recommendFeedIndex >= 0) {
                getFeedData();
            } else if (compsFeedIndex >= 0) {
                getCompsFeedData();
            }
        }
    }

    /**
     * The range is the fully visible rows, widened to a partly visible first or last row when at
     * least two thirds of it show. With autoplay, no feed row in range stops the current item and
     * remembers its position. A feed row different from the last played one, or any feed row after
     * such a stop, is played. Without autoplay, the current item resumes if its position is in
     * range and pauses if not.
     */
    private void getFirstCompletelyVisibleFeedDataAndPlay(RecyclerView recyclerView) {
        try {
            LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            int firstVisiblePosition = layoutManager.findFirstCompletelyVisibleItemPosition();
            int lastVisiblePosition = layoutManager.findLastCompletelyVisibleItemPosition();
            if (canFirstVisibleItemVisibleMost(layoutManager)) {
                firstVisiblePosition = layoutManager.findFirstVisibleItemPosition();
            }
            if (canLastVisibleItemVisibleMost(layoutManager)) {
                lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
            }
            int feedDataPosition = getFirstCompletelyVisibleFeedDataPosition(firstVisiblePosition, lastVisiblePosition);
            if ("1".equals(autoPlay)) {
                if (feedDataPosition == -1) {
                    lastFeedDataPlayPositionTemp = lastFeedDataPlayPosition;
                    stopLastFeedDataItem();
                } else if (feedDataPosition <= lastVisiblePosition
                        && (lastFeedDataPlayPosition != feedDataPosition || lastFeedDataPlayPositionTemp != -1)) {
                    if (lastFeedDataPlayPositionTemp != -1) {
                        lastFeedDataPlayPositionTemp = -1;
                    }
                    final View view = layoutManager.findViewByPosition(feedDataPosition);
                    playFeedDataItem(view);
                }
            } else {
                if (lastFeedDataPlayPosition >= firstVisiblePosition && lastFeedDataPlayPosition <= lastVisiblePosition) {
                    startLastFeedDataItem();
                } else {
                    pauseLastFeedDataItem();
                }
            }
        } catch (Exception e) {
            MGSVLogUtil.e("MGSVWidgetsList", "e:" + e);
        }
    }

    /**
     * Checks the top of the viewport, walking children forward from the first.
     */
    private boolean canFirstVisibleItemVisibleMost(LinearLayoutManager layoutManager) {
        return canOneVisibleItemVisibleMost(layoutManager, 0, layoutManager.getChildCount());
    }

    /**
     * Checks the bottom of the viewport, walking children backward from the last.
     */
    private boolean canLastVisibleItemVisibleMost(LinearLayoutManager layoutManager) {
        return canOneVisibleItemVisibleMost(layoutManager, layoutManager.getChildCount() - 1, -1);
    }

    /**
     * Judges the first child overlapping the padded viewport in the walk direction. Walking
     * forward, a child cut off at the top counts if its visible part is at least two thirds of its
     * height, and a child fully inside returns true. Walking backward, a child reaching past the
     * bottom is judged the same way, and a child that ends inside makes the walk continue.
     * Example: a 600 px child spanning -150 to 450 with padding 0 shows 450, which is at least
     * 400, so the result is true.
     */
    private boolean canOneVisibleItemVisibleMost(LinearLayoutManager layoutManager, int start, int end) {
        if (orientationHelper == null) {
            orientationHelper = OrientationHelper.createVerticalHelper(layoutManager);
        }
        final int start1 = orientationHelper.getStartAfterPadding();
        final int end1 = orientationHelper.getEndAfterPadding();
        MGLog.i("recyclerviewstudy", "canFirstVisibleItemVisibleMost: start " + start1 + " end " + end1);
        int diff = end > start ? 1 : -1;
        for (int i = start; i != end; i += diff) {
            final View child = layoutManager.getChildAt(i);
            final int childStart = orientationHelper.getDecoratedStart(child);
            final int childEnd = orientationHelper.getDecoratedEnd(child);
            MGLog.i("recyclerviewstudy", "canFirstVisibleItemVisibleMost: i= " + i + " childStart " + childStart + " childEnd " + childEnd);
            if (childStart < end1 && childEnd > start1) {
                final int childHeight = childEnd - childStart;
                if (diff == 1) {
                    if (childStart < 0) {
                        int childInvisibleHeight = start1 - childStart;
                        int childVisibleHeight = childHeight - childInvisibleHeight;
                        MGLog.i("recyclerviewstudy", "canFirstVisibleItemVisibleMost:" +
                                " i= " + i +
                                " childInVisibleHeight " + childInvisibleHeight +
                                " childVisibleHeight " + childVisibleHeight +
                                " childHeight " + childHeight);
                        return childVisibleHeight >= childHeight * 2 / 3;
                    } else {
                        return true;
                    }
                } else {
                    if (childEnd >= end1) {
                        int childInvisibleHeight = childEnd - end1;
                        int childVisibleHeight = childHeight - childInvisibleHeight;
                        MGLog.i("recyclerviewstudy", "canLastVisibleItemVisibleMost:" +
                                " i= " + i +
                                " childInVisibleHeight " + childInvisibleHeight +
                                " childVisibleHeight " + childVisibleHeight +
                                " childHeight " + childHeight);
                        return childVisibleHeight >= childHeight * 2 / 3;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Resets the result counter and records where the new rows will start before the request goes
     * out. Both follow-up handlers rely on these values. A null parse is reported as a failure.
     */
    private void getFeedData() {
        getDataResultNum = 0; //重置获取数据结果的次数
        feedDataIndex = groupDatas.size(); //记录截至当前为止共有多少条数据, 作为下次数据刷新时, 刷新哪些数据
        String channel = searchConditionBean != null ? searchConditionBean.getChannel() : "";
        MGSVServer.getMGSVServer(mAppContext).getRecommendFeed(channel, new MGSVNetHandler() {
            @Override
            public void onSuccess(String successResult) {
                Message msg = handler.obtainMessage();
                List<MGSVRecommendFeedBean> feedList = MGSVParseTools.parseMGSVRecommendFeedBean(successResult);
                if (feedList == null) {
                    msg.what = HANDLER_GET_FEED_DATA_FAIL;
                } else {
                    msg.what = HANDLER_GET_FEED_DATA_SUCCESS;
                    msg.obj = feedList;
                }
                msg.sendToTarget();
            }

            @Override
            public void onFail(String failResult) {
                Message msg = handler.obtainMessage();
                msg.what = HANDLER_GET_FEED_DATA_FAIL;
                msg.sendToTarget();
            }
        });
    }

    /**
     * The page number goes up before the request. A success on or after totalPage sets
     * compsFeedIndex to -1, so this source is not paged again. Example: with totalPage 3, pages 1,
     * 2 and 3 load, and then only the recommend feed, if any, can page.
     */
    private void getCompsFeedData() {
        getDataResultNum = 0; //重置获取数据结果的次数
        feedDataIndex = groupDatas.size(); //记录截至当前为止共有多少条数据, 作为下次数据刷新时, 刷新哪些数据
        compsFeedPage++; //feed流页面标识+1
        MGSVServer.getMGSVServer(mAppContext).getDisplayLayoutComps(compsId, compsFeedPage, new MGSVNetHandler() {
            @Override
            public void onSuccess(String successResult) {
                Message msg = handler.obtainMessage();
                List<MGSVRecommendFeedBean> feedList = MGSVParseTools.parseMGSVRecommendFeedBean(successResult);
                if (feedList == null) {
                    msg.what = HANDLER_GET_FEED_DATA_FAIL;
                } else {
                    if (compsFeedPage >= totalPage) {
                        //说明已经请求到最后一页的数据了
                        compsFeedIndex = -1;
                    }
                    msg.what = HANDLER_GET_FEED_DATA_SUCCESS;
                    msg.obj = feedList;
                }
                msg.sendToTarget();
            }

            @Override
            public void onFail(String failResult) {
                Message msg = handler.obtainMessage();
                msg.what = HANDLER_GET_FEED_DATA_FAIL;
                msg.sendToTarget();
            }
        });
    }

    private int getFirstCompletelyVisibleFeedDataPosition(int position) {
        // Searches recursively from position to the end of the wrapping adapter for a row of view
        // type 1, and returns -1 when none exists. Each row skipped adds one call to the stack.
        if (mLRecyclerViewAdapter != null && mLRecyclerViewAdapter.getItemCount() > position) {
            if (mLRecyclerViewAdapter.getItemViewType(position) == 1) {
                return position;
            } else {
                return getFirstCompletelyVisibleFeedDataPosition(position + 1);
            }
        } else {
            return -1;
        }
    }

    private int getFirstCompletelyVisibleFeedDataPosition(int firstVisiblePosition, int lastVisiblePosition) {
        // Same search, but it stops after lastVisiblePosition so that only rows on screen qualify.
        if (mLRecyclerViewAdapter != null && mLRecyclerViewAdapter.getItemCount() > firstVisiblePosition) {
            if (mLRecyclerViewAdapter.getItemViewType(firstVisiblePosition) == 1) {
                return firstVisiblePosition;
            } else if (firstVisiblePosition + 1 <= lastVisiblePosition) {
                return getFirstCompletelyVisibleFeedDataPosition(firstVisiblePosition + 1, lastVisiblePosition);
            } else {
                return -1;
            }
        } else {
            return -1;
        }
    }


    /**
     * Appends one page of feed rows. Before each item, an ad row is inserted when the rows since
     * feedDataFirstIndex, shifted by the start position, form a multiple of stride + 1 and an ad
     * is available. Authors of GKE items and the PIDs of other content are collected for the two
     * follow-up requests.
     */
    @SuppressWarnings({"unchecked"})
    private void getFeedDataSuccess(Object object) {

        try {
            List<MGSVRecommendFeedBean> feedList = (List<MGSVRecommendFeedBean>) object;
            if (feedList != null && feedList.size() > 0) {
                List<String> gkeAuthorList = new ArrayList<>();
                List<String> playTimePIDList = new ArrayList<>();

                for (MGSVRecommendFeedBean feedBean : feedList) {
                    //按起始位置和间隔插入广告
                    if (adInfoBean != null && (groupDatas.size() + 1 - feedDataFirstIndex - adInfoBean.getStartPosition()) >= 0
                            && (((groupDatas.size() + 1 - feedDataFirstIndex - adInfoBean.getStartPosition()) %
                            (adInfoBean.getDisplayStride() + 1)) == 0)) {
                        // Example: with first index 5, start position 2 and stride 3, an ad goes
                        // in when groupDatas has 6 rows (6 + 1 - 5 - 2 = 0), then again at 10
                        // rows, so 3 feed rows sit between ads.
                        MIGUNativeAdDataRef adDataRef = getAdData();
                        if (adDataRef != null) {
                            MGSVWidgetItemDataBean mgsvWidgetItemDataBean = new MGSVWidgetItemDataBean();
                            MGSVRecommendFeedBean recommendFeedBean = new MGSVRecommendFeedBean();
                            recommendFeedBean.setMiguNativeAdDataRef(adDataRef);
                            mgsvWidgetItemDataBean.setmMGSVRecommendFeedBean(recommendFeedBean);
                            groupDatas.add(mgsvWidgetItemDataBean);
                            mWidgetsListAdapter.notifyItemInserted(mWidgetsListAdapter.getItemCount());
                        }
                    }
                    //先显示多媒体数据，然后再请求用户数据userInfo
                    MGSVWidgetItemDataBean mgsvWidgetItemDataBean = new MGSVWidgetItemDataBean();
                    mgsvWidgetItemDataBean.setmMGSVRecommendFeedBean(feedBean);
                    groupDatas.add(mgsvWidgetItemDataBean);
                    mWidgetsListAdapter.notifyItemInserted(mWidgetsListAdapter.getItemCount());

                    //构造请求userInfo和playTime参数，不是广告数据才需要构造请求参数
                    if (feedBean.getMiguNativeAdDataRef() == null) {
                        //如果是GKE
                        if (TextUtils.equals(feedBean.getVideoType(), "GKE")) {
                            gkeAuthorList.add(feedBean.getAuthor());
                        } else {
                            playTimePIDList.add(feedBean.getPID());
                        }
                    }
                }

                // The first page installs the player callbacks and tries autoplay after one
                // second, giving the new rows time to be laid out.
                if (isFirstLoad) {
                    isFirstLoad = false;
                    mWidgetsListAdapter.setFeedItemInterface(feedItemInterface);
                    mRecyclerViewContainer.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            getFirstCompletelyVisibleFeedDataAndPlay(mRecyclerViewContainer);
                        }
                    }, 1000);
                }

                //没有gkeAuthorList数据，直接把获取video结果的次数+1
                if (gkeAuthorList.size() > 0) {
                    // A kind with nothing to request counts as already done, so the page completes
                    // once the other follow-up returns.
                    getFeedGKEData(gkeAuthorList);
                } else {
                    getDataResultNum++;
                }
                //没有playTimePIDList数据，直接把获取video结果的次数+1
                if (playTimePIDList.size() > 0) {
                    getFeedVideoPlayTimes(playTimePIDList);
                } else {
                    getDataResultNum++;
                }
                // Resets the footer, because a new page means more may follow.
                mRecyclerViewContainer.setNoMore(false);
            }
        } catch (Exception e) {
            MGLog.e("MGSVWidgetsList", "e:" + e);
        }
    }


    /**
     * Fetches user info for GKE authors. On success, on the UI thread, it attaches the info to
     * each feed bean from feedDataIndex onward, so earlier pages keep theirs, and refreshes that
     * range. Every outcome adds 1 to the result counter. The second result completes the footer
     * with the number of rows this page added; for example, feedDataIndex 12 with 23 rows gives
     * 11.
     */
    private void getFeedGKEData(List<String> gkeAuthorList) {

        MGSVServer.getMGSVServer(mAppContext).getUserInfo(gkeAuthorList, new MGSVNetHandler() {
            /**
             * 成功回调，需要传递出来返回内容
             * @param successResult
             */
            @Override
            public void onSuccess(String successResult) {
                final Map<String, MGSVUserInfoBean> userInfo = MGSVParseTools.parseUserInfo(successResult);
                if (userInfo != null) {
                    mRecyclerViewContainer.post(new Runnable() {
                        @Override
                        public void run() {
                            if (feedDataIndex >= 0) {
                                for (int i = feedDataIndex; i < groupDatas.size(); i++) {
                                    MGSVRecommendFeedBean feedData = groupDatas.get(i).getmMGSVRecommendFeedBean();
                                    if (feedData != null) {
                                        feedData.setUserInfoBean(userInfo.get(feedData.getAuthor()));
                                    }
                                }
                                mLRecyclerViewAdapter.notifyItemRangeChanged(feedDataIndex + 1, groupDatas.size() - feedDataIndex, "getFeedGKEData");
                                getDataResultNum++;
                                //只用刷新一次RecyclerView
                                if (getDataResultNum >= 2) {
                                    mRecyclerViewContainer.refreshComplete(groupDatas.size() - feedDataIndex);
                                }
                            }
                        }
                    });
                } else {
                    getDataResultNum++;
                    if (getDataResultNum >= 2) {
                        mRecyclerViewContainer.refreshComplete(groupDatas.size() - feedDataIndex);
                    }
                }
            }

            @Override
            public void onFail(String failResult) {
                // The counter is raised before the failure message is posted, so that message
                // clears the footer only if a newer page request has reset the counter to 0 in the
                // meantime.
                getDataResultNum++;
                if (getDataResultNum >= 2) {
                    mRecyclerViewContainer.refreshComplete(groupDatas.size() - feedDataIndex);
                }

                Message msg = handler.obtainMessage();
                msg.what = HANDLER_GET_FEED_DATA_FAIL;
                msg.sendToTarget();
            }
        });
    }

    /**
     * Fetches play counts for non-GKE items and applies them the same way as getFeedGKEData
     * applies user info. It shares the same result counter, so whichever of the two finishes
     * second completes the page.
     */
    private void getFeedVideoPlayTimes(List<String> playTimePIDList) {

        MGSVServer.getMGSVServer(mAppContext).getPlayTime(playTimePIDList, new MGSVNetHandler() {
            /**
             * 成功回调，需要传递出来返回内容
             * @param successResult
             */
            @Override
            public void onSuccess(String successResult) {
                final Map<String, String> playTime = MGSVParseTools.parsePlayTime(successResult);
                if (playTime != null) {
                    mRecyclerViewContainer.post(new Runnable() {
                        @Override
                        public void run() {
                            if (feedDataIndex >= 0) {
                                for (int i = feedDataIndex; i < groupDatas.size(); i++) {
                                    MGSVRecommendFeedBean feedData = groupDatas.get(i).getmMGSVRecommendFeedBean();
                                    if (feedData != null) {
                                        feedData.setPlayTimes(playTime.get(feedData.getPID()));
                                    }
                                }
                                mLRecyclerViewAdapter.notifyItemRangeChanged(feedDataIndex + 1, groupDatas.size() - feedDataIndex, "getFeedVideoPlayTimes");
                                getDataResultNum++;
                                //只用刷新一次RecyclerView
                                if (getDataResultNum >= 2) {
                                    mRecyclerViewContainer.refreshComplete(groupDatas.size() - feedDataIndex);
                                }
                            }
                        }
                    });
                } else {
                    getDataResultNum++;
                    if (getDataResultNum >= 2) {
                        mRecyclerViewContainer.refreshComplete(groupDatas.size() - feedDataIndex);
                    }
                }
            }

            /**
             * 失败回调，需要传递出来错误信息
             * @param failResult
             */
            @Override
            public void onFail(String failResult) {
                getDataResultNum++;
                if (getDataResultNum >= 2) {
                    mRecyclerViewContainer.refreshComplete(groupDatas.size() - feedDataIndex);
                }

                Message msg = handler.obtainMessage();
                msg.what = HANDLER_GET_FEED_DATA_FAIL;
                msg.sendToTarget();
            }
        });
    }

    /**
     * While the feed or big-image widget is in full screen in landscape, back is consumed on both
     * down and up, and portrait is requested only on up, so one press makes one request. Any other
     * key, or back in portrait, goes to the normal dispatch.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            //feed流全屏
            if (contentView != null && contentView.getChildCount() > 0 && orientation == Configuration.ORIENTATION_LANDSCAPE) {
                if (event.getAction() == KeyEvent.ACTION_UP && mBaseContext instanceof Activity) {
                    //返回竖屏
                    needPortrait = true;
                    isScreenLocked = false;
                    feedViewHolder.playingWidget.setIsScreenLocked(false);
                    ((Activity) mBaseContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
                }
                return true;
            }

            //通栏背景05组件全屏
            if (bigPlayImgsContentView != null && bigPlayImgsContentView.getChildCount() > 0 && orientation == Configuration.ORIENTATION_LANDSCAPE) {
                if (event.getAction() == KeyEvent.ACTION_UP && mBaseContext instanceof Activity) {
                    //返回竖屏
                    needPortrait = true;
                    isScreenLocked = false;
                    ((Activity) mBaseContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
                }
                return true;
            }
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Acts only for Activity hosts that have turned on the status view flag. Landscape saves the
     * current decor flags and then goes full screen, and portrait puts the saved flags back. A
     * portrait switch before any landscape switch restores 0.
     */
    private void setSystemUiVisibility(boolean isPortrait) {
        if (mBaseContext instanceof Activity && isStatusViewVisible) {
            if (isPortrait) {
                //竖屏,恢复原来的SystemUiVisibility
                ((Activity) mBaseContext).getWindow().getDecorView().setSystemUiVisibility(mSystemUiVisibility);
            } else {
                //横屏,保存当前SystemUiVisibility后设置内容全屏
                mSystemUiVisibility = ((Activity) mBaseContext).getWindow().getDecorView().getSystemUiVisibility();
                MGSVViewDisplayUtil.setSystemUiVisibility(((Activity) mBaseContext), false);
            }
        }
    }

    /**
     * Must be set before a rotation for setSystemUiVisibility to change any flags.
     */
    public void setStatusBarViewVisisbility(boolean statusBarViewVisisbility) {
        isStatusViewVisible = statusBarViewVisisbility;
    }
}
