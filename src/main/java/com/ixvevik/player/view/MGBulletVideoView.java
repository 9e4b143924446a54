/*
 * Hosts a bullet-time video view whose frames are drawn by a GL render view through a rendering
 * library, and passes playback, gesture and state events between the player, that library and app
 * listeners. setVideoPath creates the render view and library once. The library later reports its
 * surface, and start binds the player to that surface and resumes rendering. If the player
 * prepares before the surface exists, a flag defers the start until the surface callback runs.
 * Most public setters only forward to the library and do nothing while it is absent, which is
 * before setup and after onDestroy.
 */
package com.ixvevik.player.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import cn.valrerex.xlncz.javadish.MGLogUtil.MGLog;

import com.ixvevik.player.IMGPlayer;
import com.ixvevik.player.playerConfig.MGPlayerConfig;
import com.ixvevik.player.playerConfig.MGSequenceConfig;
import com.zte.vrlib.ZteVrLibrary;

import java.util.List;

/**
 * 子弹时间播放视图
 */
public final class MGBulletVideoView extends MGBaseVideoView {
    private static final String TAG2 = "MGBulletVideoView";

    /**
     * Integer values 200 to 203 are passed unchanged to the library by setProjectionMode; 203 is
     * also the mode hard-coded when the library is built.
     */
    public enum MGBulletProjectionMode {
        MGBULLET_PROJECTION_TIME_4(200),
        MGBULLET_PROJECTION_TIME_8(201),
        MGBULLET_PROJECTION_TIME_9(202),
        MGBULLET_PROJECTION_TIME_16(203);

        private int value;

        MGBulletProjectionMode(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

    }

    /**
     * Values 1 to 4 match the integers the library reports to the state callback in
     * setupVisualizer, which maps them onto these constants.
     */
    public enum MGBulletStateMode {
        MGBULLET_STATE_REACH_LEFT(1),
        MGBULLET_STATE_REACH_RIGHT(2),
        MGBULLET_STATE_REACH_TOP(3),
        MGBULLET_STATE_REACH_BOTTOM(4);

        private int value;

        MGBulletStateMode(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

    }

    /**
     * Created by setupVisualizer and set back to null by onDestroy. Every method that uses it
     * checks for null first.
     */
    private ZteVrLibrary bulletLibrary;
    /**
     * Last surface reported by the library's surface-ready callback. start and setVideoVisual
     * rebind the player to it, and onPrepared and onVideoSizeChanged act only once it is set.
     */
    private Surface surface = null;
    private BulletTimeStateListener bulletTimeStateListener;
    // 是否需要播放
    private boolean startOnSurfaceReady = false;
    boolean videoSizeUnknown = false;
    /**
     * Set by onPrepared when video is ready before the surface. The surface callback clears it and
     * calls start.
     */
    private boolean startWhenSurfaceReady = false;

    private MGBulletProjectionMode projectionMode = MGBulletProjectionMode.MGBULLET_PROJECTION_TIME_16;
    private GestureListener gestureListener;
    private StateListener stateListener;
    /**
     * 子弹时间状态定义
     */
    public static int BULLET_STATE_START = 0;
    public static int BULLET_STATE_PLAYING = 1;
    public static int BULLET_STATE_END = 2;
    public static int BULLET_STATE_ERROR = 3;

    public MGBulletVideoView(Context context) {
        super(context);
        initVideoView(context);
    }

    public MGBulletVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initVideoView(context);
    }

    public MGBulletVideoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initVideoView(context);
    }

    /**
     * Public render size, written only by updateRenderSize, so both stay 0 until the first
     * configuration change.
     */
    public int renderWidth = 0;
    public int renderHeight = 0;

    /**
     * Takes the width from the default display. The height is the full display height in
     * fullscreen, or a 16:9 height derived from the width otherwise. The log runs even when the
     * window manager is missing, in which case the previous size is kept.
     */
    private void updateRenderSize(boolean isFullscreen) {
        if (getContext() != null) {
            WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
            if (wm != null) {
                renderWidth = wm.getDefaultDisplay().getWidth();
                // Integer math: a 1080-wide display gives 1080 * 9 / 16 = 607 when not fullscreen.
                renderHeight = isFullscreen ? wm.getDefaultDisplay().getHeight() : (renderWidth * 9 / 16);
            }
            MGLog.i(TAG2, "initReallySize, w" + renderWidth +
                    ", h= " + renderHeight + ", isFullscreen= " + isFullscreen);
        }

        // Runs even without a context, so the logo layout is refreshed against whatever size is
        // currently stored.
        if (logoController != null) {
            logoController.updateLayout(this);
        }
    }

    /**
     * Builds the library and attaches the default touch sensitivity and the edge-state listener.
     * It runs only from initPlayerView, after the render view exists, because the build casts that
     * view.
     */
    private void setupVisualizer() {
        MGLog.d(TAG2, "initBulletLib");
        bulletLibrary = reloadForQuality();
        bulletLibrary.setTouchSensitivity(5.0f);
        bulletLibrary.setOnStateListener(new ZteVrLibrary.OnStateChangedListener() {
            @Override
            public void onStateChanged(int curAngle) {
                if (stateListener != null) {
                    MGBulletStateMode state = MGBulletStateMode.MGBULLET_STATE_REACH_LEFT;
                    // A value outside 1 to 4 matches no case and is reported as REACH_LEFT, the
                    // initial value.
                    switch (curAngle) {
                        case 1:
                            state = MGBulletStateMode.MGBULLET_STATE_REACH_LEFT;
                            break;
                        case 2:
                            state = MGBulletStateMode.MGBULLET_STATE_REACH_RIGHT;
                            break;
                        case 3:
                            state = MGBulletStateMode.MGBULLET_STATE_REACH_TOP;
                            break;
                        case 4:
                            state = MGBulletStateMode.MGBULLET_STATE_REACH_BOTTOM;
                            break;
                    }
                    stateListener.onStateChanged(state);
                }
            }
        });
    }


    private ZteVrLibrary reloadForQuality() {
        MGLog.d(TAG2, "createBulletLibrary");
        // Casts the context to Activity, so the view must be created with an Activity context or
        // this throws ClassCastException.
        ZteVrLibrary bulletLibrary
                = ZteVrLibrary.with((Activity) getContext()).projectionMode(203)
                .asVideo(new ZteVrLibrary.IOnSurfaceReadyCallback() {
                    @Override
                    public void onSurfaceReady(Surface surface) {
                        // Hands the library's video surface straight to the player as soon as the
                        // library supplies it.
                        player.setSurface(surface);
                    }
                })   // 加载视频源
                .build((GLBulletRenderView) renderView);
        bulletLibrary.setOnBulletTimeStateListener(new ZteVrLibrary.OnBulletTimeStateChangedListener() {
            @Override
            public void onStateChanged(int state) {
                if (bulletTimeStateListener != null) {
                    bulletTimeStateListener.onBulletTimeStateChange(state);
                }
            }

        });
        // Stores the surface for later rebinding in start. Each pending-start flag is cleared
        // before start() runs, so a start triggered here is not repeated by a later callback.
        bulletLibrary.setOnSurfaceReadyCallback(new ZteVrLibrary.IOnSurfaceReadyCallback() {
            @Override
            public void onSurfaceReady(Surface s) {
                surface = s;
                if (startOnSurfaceReady) {
                    startOnSurfaceReady = false;
                    start();
                }
                if (startWhenSurfaceReady) {
                    startWhenSurfaceReady = false;
                    start();
                }
            }
        });
        bulletLibrary.setGestureListener(new ZteVrLibrary.IGestureListener() {
            @Override
            public void onClick(MotionEvent e) {
                if (gestureListener != null) {
                    gestureListener.onClick(e);
                }
            }
        });

        return bulletLibrary;
    }

    @Override
    protected void initPlayerView() {

        // The null check makes this idempotent. Repeated setVideoPath calls reuse the first render
        // view and library instead of stacking new ones.
        if (renderView == null) {
            renderView = new GLBulletRenderView(getContext());
            ((View) renderView).setLayoutParams(
                    new FrameLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            Gravity.CENTER));
            addView((View) renderView);
            setupVisualizer();


        }


    }

    /**
     * Wires the media controller only when both a player and a controller exist. The controller is
     * anchored to the render view and enabled according to canPlaybackState.
     */
    @Override
    protected void onAfterOpen() {
        if (player != null) {
            if (mediaController != null) {
                mediaController.setMediaPlayer(this);
                if (null != renderView) {
                    mediaController.setAnchorView((View) renderView);
                }
                mediaController.setEnabled(canPlaybackState());
            }
        }
    }

    @Override
    public void configLogo(MGSequenceConfig config) {
        super.configLogo(config);
        // After the base class applies the config, a logo controller that is not hidden is shown
        // again and explicitly kept visible.
        if (config != null && logoController != null && !logoController.isHidden()) {
            logoController.showLogo();
            logoController.setHidden(false);
        }
    }

    public void initADPlayerPresenter() {
        MGLog.i(TAG2, "initADPlayerPresenter");
    }

    /**
     * Marks the content type before base initialisation. A listener already assigned is kept;
     * otherwise the bullet-specific one is installed.
     */
    public void initVideoView(Context context) {

        curContentType = "VR";
        if (playerListener == null) {
            playerListener = new BulletPlayerListener();
        }
        super.initVideoView(context);
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {

        super.onConfigurationChanged(newConfig);

        // The library is told about the rotation only when the context really is an Activity.
        if (bulletLibrary != null) {
            if (getContext() instanceof Activity)
                bulletLibrary.onOrientationChanged((Activity) getContext());
        }
        if (getResources() != null) {
            MGLog.i(TAG2, "onConfigurationChanged, orientation= " + getResources().getConfiguration().orientation);
            // Landscape is treated as fullscreen; any other orientation gets the 16:9 height.
            updateRenderSize(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE);
        }

        // Without a stored config there is no logo source, so only the render size is refreshed.
        if (mConfig == null) {
            MGLog.i(TAG2, "mConfig is null");
            return;
        }

        {
            MGSequenceConfig logoConfig = new MGSequenceConfig();
            MGSequenceConfig.SeqInfo result = new MGSequenceConfig.SeqInfo();
            MGSequenceConfig.SeqInfo bannerLogo = null;

            // Takes the first non-null banner-logo entry. Later banner entries and every other
            // logo type are ignored.
            for (MGSequenceConfig.SeqInfo seqInfo : mConfig.getLogoConfig().logoInfos) {
                if (seqInfo != null && seqInfo.type == MGSequenceConfig.SeqType.BANNER_LOGO) {
                    bannerLogo = seqInfo;
                    break;
                }
            }

            // An entry with an empty path is skipped. Otherwise a fresh config holding only a copy
            // of its path, type, scale and alignment is applied, so the logo is relaid after
            // rotation.
            if (bannerLogo != null && !TextUtils.isEmpty(bannerLogo.path)) {
                result.path = bannerLogo.path;
                result.type = MGSequenceConfig.SeqType.BANNER_LOGO;
                result.scale = bannerLogo.scale;

                result.alignment = bannerLogo.alignment;

                logoConfig.logoInfos.add(result);
                configLogo(logoConfig);
            }
        }
    }

    /**
     * Like the other forwarding setters here, this is silently ignored until setVideoPath has
     * created the library, and again after onDestroy.
     */
    public void setDefaultWindowNo(int startWindowNo) {
        if (bulletLibrary != null) {
            bulletLibrary.setDefaultWindowNo(startWindowNo);
        }
    }


    public void setFlingSensitivity(float flingSensitivity) {
        if (bulletLibrary != null) {
            bulletLibrary.setFlingSensitivity(flingSensitivity);
        }
    }


    public void setPinchSensitivity(float pinchSensitivity) {
        if (bulletLibrary != null) {
            bulletLibrary.setPinchSensitivity(pinchSensitivity);
        }
    }


    public void setPinchMaxScale(float maxPinchScale) {
        if (bulletLibrary != null) {
            bulletLibrary.setPinchMaxScale(maxPinchScale);
        }
    }


    public void setPinchMinScale(float maxMinScale) {
        if (bulletLibrary != null) {
            bulletLibrary.setPinchMinScale(maxMinScale);
        }
    }


    public void setPinchScale(float scale) {
        if (bulletLibrary != null) {
            bulletLibrary.setPinchScale(scale);
        }
    }

    /**
     * Returns 0.0f when no library exists, so callers cannot tell that case from a real zero
     * scale.
     */
    public float getCurrentScale() {
        if (bulletLibrary != null) {
            return bulletLibrary.getCurrentScale();
        }
        return 0.0f;

    }

    public void setTouchSensitivity(float touchSensitivity) {
        if (bulletLibrary != null) {
            bulletLibrary.setTouchSensitivity(touchSensitivity);
        }
    }

    public boolean isPinchEnabled() {
        if (bulletLibrary != null) {
            return bulletLibrary.isPinchEnabled();
        }
        return false;
    }


    public void setPinchEnabled(boolean pinchEnabled) {
        if (bulletLibrary != null) {
            bulletLibrary.setPinchEnabled(pinchEnabled);
        }
    }


    public boolean isFlingEnabled() {
        if (bulletLibrary != null) {
            return bulletLibrary.isFlingEnabled();
        }
        return false;
    }


    public void setFlingEnabled(boolean flingEnabled) {
        if (bulletLibrary != null) {
            bulletLibrary.setFlingEnabled(flingEnabled);
        }
    }


    public void setDragEnabled(boolean dragEnabled) {
        if (bulletLibrary != null) {
            bulletLibrary.setDragEnabled(dragEnabled);
        }
    }


    /**
     * Sends the enum's 200-range value and casts the context to Activity, with the same
     * precondition as the library build.
     */
    public void setProjectionMode(MGBulletProjectionMode projectionMode) {
        if (bulletLibrary != null) {
            bulletLibrary.switchProjectionMode((Activity) getContext(), projectionMode.getValue());
        }
    }


    public void setVideoWindow(Rect rect) {
        if (bulletLibrary != null) {
            bulletLibrary.setVideoWindow(rect);
        }
    }


    public void showBulletTime(int index, boolean isShow) {
        if (bulletLibrary != null) {
            bulletLibrary.showBulletTime(index, isShow);
        }
    }


    /**
     * Playback is paused before the library, so the player stops before rendering is suspended.
     */
    public void onPause() {
        pause();
        if (bulletLibrary != null) {
            bulletLibrary.onPause(getContext());
        }
    }

    /**
     * Resuming goes through start, which rebinds the surface and resumes the library.
     */
    public void onResume() {
        start();
    }

    public void onReset() {
        if (bulletLibrary != null) {
            bulletLibrary.onReset();
        }
    }

    public void onOrientationChanged(Context context) {
        if (bulletLibrary != null) {
            bulletLibrary.onOrientationChanged(context);
        }
    }


    public void onTextureResize(float ratio, float topAndBottomMaskRatio) {
        if (bulletLibrary != null) {
            bulletLibrary.onTextureResize(ratio, topAndBottomMaskRatio);
        }
    }

    public Rect getVideoWindow() {
        if (bulletLibrary != null) {
            return bulletLibrary.getVideoWindow();
        }
        return null;
    }


    /**
     * Maps library values 0 to 3 onto the four modes. Any other value, or a missing library,
     * yields TIME_16.
     */
    MGBulletProjectionMode getProjectionMode() {
        if (bulletLibrary != null) {
            switch (bulletLibrary.getProjectionMode()) {
                case 0: {
                    return MGBulletProjectionMode.MGBULLET_PROJECTION_TIME_4;
                }

                case 1: {
                    return MGBulletProjectionMode.MGBULLET_PROJECTION_TIME_8;
                }

                case 2: {
                    return MGBulletProjectionMode.MGBULLET_PROJECTION_TIME_9;
                }

                case 3: {
                    return MGBulletProjectionMode.MGBULLET_PROJECTION_TIME_16;
                }
            }
        }
        return MGBulletProjectionMode.MGBULLET_PROJECTION_TIME_16;
    }


    /**
     * Pauses the library before destroying it, then drops the reference. After this the forwarding
     * methods do nothing and the getters return their defaults.
     */
    public void onDestroy() {
        super.onDestroy();
        if (bulletLibrary != null) {
            MGLog.i(TAG2, "onDestroy");
            bulletLibrary.onPause(getContext());
            bulletLibrary.onDestroy();
            bulletLibrary = null;
        }
    }

    public void setBulletStateListener(BulletTimeStateListener bulletTimeStateListener) {
        this.bulletTimeStateListener = bulletTimeStateListener;
    }

    public void setGestureListener(GestureListener gestureListener) {
        this.gestureListener = gestureListener;
    }

    public void setStateListener(StateListener stateListener) {
        this.stateListener = stateListener;
    }

    @Override
    public boolean isCyclePlaying() {
        return false;
    }

    @Override
    public void startLivePlay(String url) {
    }

    @Override
    public void startCyclePlay(List<String> urlList, List<MGPlayerConfig> playerConfigList) {
    }

    /**
     * Ensures the render view and library exist before the base class opens the path.
     */
    public void setVideoPath(String path) {
        MGLog.d(TAG2, "setVideoPath GLLayout null, initView");
        initPlayerView();
        super.setVideoPath(path);
    }

    @Override
    public void setSubtitleFontSize(float fontSize) {
    }

    /**
     * When visual is true the player is bound to the stored surface; when false a null surface is
     * passed instead.
     */
    public void setVideoVisual(boolean visual) {
        bindSurface(visual ? player : player, visual ? surface : null);
    }

    @Override
    public void start() {
        MGLog.i(TAG2, "start()");
        // The surface is rebound only when both the render view and a reported surface exist.
        // Otherwise the base start runs without a rebind.
        if (renderView != null && surface != null) {
            bindSurface(player, surface);
        }
        super.start();
        // The library is resumed after the base start, so rendering restarts once playback has
        // been requested.
        if (bulletLibrary != null) {
            bulletLibrary.onResume(this.getContext());
        }


    }

    /**
     * Overrides the base event handling to drive this view's state fields, logo and deferred
     * start. Most callbacks call super first.
     */
    private class BulletPlayerListener extends PlayerEventListener {

        @Override
        public boolean dataCallback(IMGPlayer mp, int width, int height, byte[] data) {
            super.dataCallback(mp, width, height, data);
            return false;
        }

        @Override
        public void onAudioRenderDataCallback(IMGPlayer mp, byte[] data) {
            super.onAudioRenderDataCallback(mp, data);
        }

        @Override
        public boolean onBitrateChangeReq(IMGPlayer mp, int bitrate, int ztebitraterate) {

            super.onBitrateChangeReq(mp, bitrate, ztebitraterate);
            return false;
        }

        @Override
        public void onBufferingUpdate(IMGPlayer mp, int percent) {
            super.onBufferingUpdate(mp, percent);
        }

        @Override
        public void onCompletion(IMGPlayer mp, int reason) {
            MGLog.i(TAG2, "onCompletion");

            super.onCompletion(mp, reason);
            // Both states are forced to 6 after the base handling, overriding whatever super set.
            playerState = 6;
            targetState = 6;
        }

        @Override
        public boolean onError(IMGPlayer mp, int whatError, int extra) {
            MGLog.i(TAG2, "Error: " + whatError + "," + extra + ", datasource:" + mp.getDataSource());

            super.onError(mp, whatError, extra);

            // The reload flag is cleared before reporting, so info 10301 with extra -1 is sent
            // once per reload.
            if (isReloading && playerListener != null) {
                isReloading = false;
                playerListener.onInfo(player, 10301, -1);
            }

            // 硬解不支持时切换软解
            if (10000023 == whatError) {
                fallbackSoftwarePlay();
                // This code returns true straight after the fallback, leaving the player states
                // untouched.
                return true;
            }

            // Any other error sets both states to -1 and reports the error as handled.
            playerState = -1;
            targetState = -1;
            return true;
        }

        @Override
        public boolean onError(IMGPlayer mp, int whatError, int extra, int tag) {
            // The same code is swallowed here without calling super. Every other error is
            // forwarded and reported as unhandled.
            if (10000023 == whatError) {
                return true;
            }
            super.onError(mp, whatError, extra, tag);
            return false;
        }

        @Override
        public void onHttpProxyError(IMGPlayer mp, String url, int errorcode) {
            super.onHttpProxyError(mp, url, errorcode);
        }

        @Override
        public boolean onInfo(IMGPlayer mp, int what, int extra) {

            super.onInfo(mp, what, extra);

            // Code 3, logged as rendering start, ends a pending reload with info 10301 and extra
            // 0, ends switching, then refreshes and shows the logo. Code 10001 only records extra
            // in logoState. Every code returns false.
            switch (what) {
                case 3: {
                    if (isReloading && playerListener != null) {
                        isReloading = false;
                        playerListener.onInfo(player, 10301, 0);
                    }
                    endSwitching();
                    MGLog.i(TAG2, "MEDIA_INFO_VIDEO_RENDERING_START:");
                    if (logoController != null) logoController.onRenderingStart();
                    // A pending logo change is applied once from the stored config and then
                    // cleared, so later rendering starts only reshow the logo.
                    if (logoChanged) {
                        if (logoController != null) logoController.setLogoConfig(mConfig.getLogoConfig());
                        logoChanged = false;
                    }
                    if (logoController != null) logoController.showLogo();
                }
                break;
                case 10001: {
                    logoState = extra;
                    MGLog.i(TAG2, "MEDIA_INFO_VIDEO_ROTATION_CHANGED: " + extra);
                }
            }

            return false;
        }

        @Override
        public void onPlayPercent(IMGPlayer mp, int percent) {
        }

        @Override
        public void onPreCompletion(IMGPlayer mp) {
            // With a logo controller, completion handling is left to it. Without one, completion
            // is notified at once.
            if (logoController != null) logoController.onPreCompletion();
            else notifyCompletion();
        }

        @Override
        public void onPrepared(IMGPlayer mp) {
            MGLog.i(TAG2, "onPrepared() " + mp.getVideoWidth() + "x" + mp.getVideoHeight()
                    + "cached:" + mp.getVideoCachedDuration());
            super.onPrepared(mp);

            // A zero width or height marks the stream as audio-only, skips any ad and tells the
            // logo controller.
            if (mp.getVideoWidth() == 0 || mp.getVideoHeight() == 0) {
                audioOnly = true;
                if (adPresenter != null) {
                    adPresenter.skipAd();
                }
                if (logoController != null) logoController.onAudioOnly();
            }
            playerState = 2;

            videoWidth = mp.getVideoWidth();
            videoHeight = mp.getVideoHeight();
            if (!audioOnly) {
                MGLog.i(TAG2, "video size: " + videoWidth + "/" + videoHeight);

                // Video with a surface starts at once when the target state is 3. Otherwise the
                // controller is shown only if playback is stopped past position 0.
                if (surface != null) {
                    if (targetState == 3) {
                        start();
                        if (mediaController != null) {
                            mediaController.show();
                        }
                    } else if (!isPlaying() &&
                            (getCurrentPosition() > 0) && mediaController != null) {
                        mediaController.show(0);
                    }
                } else {
                    // Set regardless of the target state, so a prepare of, say, 1920x1080 arriving
                    // before the surface leads the surface callback to call start.
                    startWhenSurfaceReady = true;
                }
            } else {
                if (targetState == 3) {
                    start();
                }
            }
        }

        @Override
        public void onSeekComplete(IMGPlayer mp) {
            super.onSeekComplete(mp);
        }

        @Override
        public void onTimedText(IMGPlayer mp, MGTimedText text) {
        }

        @Override
        public void onVideoSizeChanged(IMGPlayer mp, int w, int h, int sarNum, int sarDen) {
            MGLog.i(TAG2, "onVideoSizeChanged");
            super.onVideoSizeChanged(mp, w, h, sarNum, sarDen);
            // Acts only when the size or aspect fraction differs and a surface exists. Going from
            // 1280x720 to 1920x1080 with a surface updates the fields, shows the switching frame,
            // re-anchors the controller to this view and requests layout. Without a surface, the
            // old values are kept for the next comparison.
            if ((videoWidth != w || videoHeight != h || MGBulletVideoView.this.sarDen != sarDen || MGBulletVideoView.this.sarNum != sarNum) && surface != null) {
                videoWidth = w;
                videoHeight = h;

                MGBulletVideoView.this.sarDen = sarDen;
                MGBulletVideoView.this.sarNum = sarNum;

                MGLog.i(TAG2, "setVideoSize " + w + "x" + h);
                showSwitchingFrame();
                if (mediaController != null) {
                    mediaController.setAnchorView(MGBulletVideoView.this);
                }
                requestLayout();
            }
        }
    }

    /**
     * Receives the library's raw integer bullet-time state unchanged, and only when a listener is
     * set.
     */
    public interface BulletTimeStateListener {
        /**
         * 子弹时间状态回调
         *
         * @param state
         */
        void onBulletTimeStateChange(int state);
    }

    /**
     * Called only for clicks the library reports, and only while a listener is set.
     */
    public interface GestureListener {
        /**
         * GL点击回调
         *
         * @param event
         */
        void onClick(MotionEvent event);
    }

    /**
     * Receives the enum mapped from the library's integer edge-state value.
     */
    public interface StateListener {
        /**
         * VR播放中手势拖拽状态变化回调
         *
         * @param bulletStateMode
         */
        void onStateChanged(MGBulletStateMode bulletStateMode);
    }


}
