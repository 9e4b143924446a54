/*
 * Plays video through a VR rendering library that draws onto a GL render view owned by this
 * layout, and wires the library's click gesture to an optional listener. The player's output
 * surface arrives asynchronously in onSurfaceReady, so a start requested before then is remembered
 * in startWhenReady or reattachPending and replayed once the surface exists. Detaching from the
 * window records the library's display and interactive modes and destroys the render view and
 * library; the next attach rebuilds them and reapplies the saved modes and the anti-distortion
 * flag. An inner player listener turns playback events into state changes, logo updates and reload
 * notifications. Image adjustments are range-checked to 0–100 and forwarded to the library.
 */
package com.ixvevik.player.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.opengl.GLSurfaceView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import cn.valrerex.xlncz.javadish.MGLogUtil.MGLog;

import com.asha.vrlib.MDVRLibrary;
import com.ixvevik.player.IMGPlayer;
import com.ixvevik.player.playerConfig.MGPlayerConfig;
import com.ixvevik.player.playerConfig.MGSequenceConfig;

import java.util.List;

/*
 * MGPlayer VR 播放视图
 */
public final class MGVRVideoView extends MGBaseVideoView {
    private static final String TAG3 = "MGVRVideoView";

    /**
     * Null until setupVisualizer runs and again after onDestroy or a detach, so every use below is
     * null-checked.
     */
    private MDVRLibrary vrLibrary;
    /**
     * Set only by the library's surface-ready callback; start and setVideoVisual bind the player
     * to it.
     */
    private Surface surface = null;
    /**
     * Set on detach and cleared only in onSurfaceReady, so a second detach before the new surface
     * arrives skips teardown because the view was already torn down.
     */
    private boolean reattachPending = false;
    private GestureListener gestureListener;
    /**
     * Kept separately from the library so a recreated library (in setupVisualizer or on reattach)
     * gets the same anti-distortion setting.
     */
    boolean antiModeEnabled = false;
    /**
     * Set when onPrepared finds no surface yet; onSurfaceReady then starts playback.
     */
    private boolean startWhenReady = false;
    /**
     * Defaults that onDetachedFromWindow overwrites with the library's live modes so
     * onAttachedToWindow can restore them.
     */
    private MGVRInteractiveMode interactiveMode = MGVRInteractiveMode.MGVR_MOTION;
    private MGVRDisplayMode displayMode = MGVRDisplayMode.MGVR_GLASS;
    private MGVRProjectionMode projectionMode = MGVRProjectionMode.MGVR_PROJECTION_SPHERE;
    /**
     * Filled by initSize from the display, not from the view's measured size.
     */
    public int width = 0;
    public int height = 0;
    // playerCB
    public enum MGVRProjectionMode {
        /**
         * The int values are passed to the library's switchProjectionMode.
         */
        MGVR_PROJECTION_SPHERE(201),
        MGVR_PROJECTION_PLANE(207);
        private int value;
        MGVRProjectionMode(int v) {
            this.value = v;
        }
        public int getValue() {
            return value;
        }
    }

    /**
     * getValue is what switchInteractiveMode hands to the library, and getInteractiveMode maps the
     * library's int back; any unrecognised int maps to MGVR_INTERACTIVE_INVALID.
     */
    public enum MGVRInteractiveMode {
        MGVR_MOTION(1),
        MGVR_TOUCH(2),
        MGVR_MOTION_WITH_TOUCH(3),
        MGVR_CARDBORAD_MOTION(4),
        MGVR_CARDBORAD_MOTION_WITH_TOUCH(5),
        MGVR_INTERACTIVE_INVALID(-1);
        private int value;
        MGVRInteractiveMode(int v) {
            this.value = v;
        }
        public int getValue() {
            return value;
        }
    }

    /**
     * Same round trip as the interactive mode: 101 and 102 go to the library, and getDisplayMode
     * maps anything else to MGVR_INVALID.
     */
    public enum MGVRDisplayMode {
        MGVR_NORMAL(101),
        MGVR_GLASS(102),
        MGVR_INVALID(-1);
        private int value;
        MGVRDisplayMode(int v) {
            this.value = v;
        }
        public int getValue() {
            return value;
        }
    }

    /**
     * Receives the clicks that the library's gesture callback forwards, once registered with
     * setGestureListener.
     */
    public interface GestureListener {
        void onClick(MotionEvent e);
    }

    // VR 播放器事件监听
    private class MGVRPlayerListener extends PlayerEventListener {
        /**
         * Calls the base handler first, then reacts only to the two codes named in the case
         * comments, and always reports the event as unhandled.
         */
        @Override
        public boolean onInfo(IMGPlayer player, int what, int extra) {
            super.onInfo(player, what, extra);
            switch (what) {
                case 10001: // 视频旋转角度改变
                    // The rotation value is stored in logoState rather than applied to the
                    // rendering.
                    logoState = extra;
                    MGLog.i(TAG3, "MEDIA_INFO_VIDEO_ROTATION_CHANGED: " + extra);
                    break;
                case 3:  // 视频帧开始渲染
                    // When the first frame follows a reload, clears the flag and reports 10301
                    // with extra 0 to the outer listener; onError reports the same code with -1.
                    if (isReloading && playerListener != null) {
                        isReloading = false;
                        playerListener.onInfo(MGVRVideoView.this.player, 10301, 0);
                    }
                    endSwitching();
                    MGLog.i(TAG3, "MEDIA_INFO_VIDEO_RENDERING_START:");
                    if (logoController != null)
                    {
                        logoController.onRenderingStart();
                    }
                    // A logo config changed earlier is applied only now that a frame is on screen,
                    // and refreshLayout runs after it so the new config is laid out.
                    if (logoChanged) {
                        if (logoController != null)
                        { logoController.setLogoConfig(mConfig.getLogoConfig()); }
                        logoChanged = false;
                    }
                    if (logoController != null)
                    {
                        logoController.refreshLayout();
                        // Glass mode is re-asserted on every rendering start because the logo
                        // controller may not know the mode chosen before it existed.
                        if (MGVRDisplayMode.MGVR_GLASS.equals(getDisplayMode()) )
                        { logoController.setGlassMode(true); }
                    }
                    break;
                default:
                    break;
            }//end switch
            return false;
        }

        /**
         * Error code 10000023 goes to fallbackSoftwarePlay and leaves playerState and targetState
         * untouched; any other code sets both to -1. Both paths return true.
         */
        @Override
        public boolean onError(IMGPlayer player, int what, int extra) {
            MGLog.i(TAG3, "Error: " + what + "," + extra + ", datasource:" + player.getDataSource());
            super.onError(player, what, extra);
            if (isReloading && playerListener != null) {
                isReloading = false;
                playerListener.onInfo(MGVRVideoView.this.player, 10301, -1);
            }
            if (10000023 == what) {
                fallbackSoftwarePlay();
                return true;
            } else {
            playerState = -1;
            targetState = -1;
            }
            return true;
        }

        /**
         * For 10000023 this overload returns true without calling the base handler; other codes go
         * to the base and return false.
         */
        @Override
        public boolean onError(IMGPlayer player, int what, int arg1, int arg2) {
            if (10000023 == what) {
                return true;
            }
            super.onError(player, what, arg1, arg2);
            return false;
        }

        /**
         * playerState and targetState are both set to 6 so a later state check does not restart
         * the finished stream.
         */
        @Override
        public void onCompletion(IMGPlayer player, int what) {
            MGLog.i(TAG3, "onCompletion");
            super.onCompletion(player, what);
            playerState = 6;
            targetState = 6;
        }

        /**
         * With a logo controller the completion is left to it; without one completion is reported
         * at once.
         */
        @Override
        public void onPreCompletion(IMGPlayer player) {
            if (logoController != null)
            {
                logoController.onPreCompletion();
            } else {
                notifyCompletion();
            }
        }

        @Override
        public void onSeekComplete(IMGPlayer player) {
            super.onSeekComplete(player);
        }

        @Override
        public boolean dataCallback(IMGPlayer player, int type, int arg, byte[] data) {
            super.dataCallback(player, type, arg, data);
            return false;
        }

        @Override
        public void onPlayPercent(IMGPlayer player, int percent) {

        }

        @Override
        public void onTimedText(IMGPlayer player, MGTimedText text) {
        }

        /**
         * A zero width or height marks the stream audio-only and hides the logo; audioOnly is not
         * cleared here for a later stream.
         */
        @Override
        public void onPrepared(IMGPlayer player) {
            MGLog.i(TAG3, "onPrepared() " + player.getVideoWidth() + "x" +
                    player.getVideoHeight() + "cached:" + player.getVideoCachedDuration());
            super.onPrepared(player);
            if (player.getVideoWidth() == 0 || player.getVideoHeight() == 0) {
                audioOnly = true;
                if (logoController != null)
                {
                    logoController.hideLogo();
                }
            }
            playerState = 2;
            videoWidth = player.getVideoWidth();
            videoHeight = player.getVideoHeight();
            if (!audioOnly) {
                MGLog.i(TAG3, "video size: " + videoWidth + "/"+videoHeight);
                // With a surface, a pending start request (targetState 3) starts and shows the
                // controller; otherwise, if paused past position 0, the controller is shown with
                // argument 0. Without a surface the start is deferred to onSurfaceReady.
                if (surface != null) {
                    if (targetState == 3) {
                        start();
                        if (mediaController != null) {
                            mediaController.show();
                        }
                    } else if (!isPlaying() &&
                            getCurrentPosition() > 0) {
                        if (mediaController != null) {
                            mediaController.show(0);
                        }
                    }
                } else {
                    startWhenReady = true;
                }
            } else {
                // Audio-only playback needs no surface, so it starts directly when requested.
                if (targetState == 3) {
                    start();
                }
            }
        }

        @Override
        public void onAudioRenderDataCallback(IMGPlayer player, byte[] data) {
            super.onAudioRenderDataCallback(player, data);
        }

        @Override
        public void onVideoSizeChanged(IMGPlayer player, int width, int height, int sarNum, int sarDen) {
            MGLog.i(TAG3, "onVideoSizeChanged");
            super.onVideoSizeChanged(player, width, height, sarNum, sarDen);
            // Size and aspect fields are updated only when something changed and a surface exists;
            // a change reported before the surface is ready is not recorded here.
            if ((videoWidth != width || videoHeight != height 
                    || MGVRVideoView.this.sarDen != sarDen || MGVRVideoView.this.sarNum != sarNum) && surface != null) {
                videoWidth = width;
                videoHeight = height;
                MGVRVideoView.this.sarDen = sarDen;
                MGVRVideoView.this.sarNum = sarNum;
                MGLog.i(TAG3, "setVideoSize " + width + "x" + height);
                // Shows the switching frame and requests a new layout so the view resizes to the
                // new video dimensions.
                showSwitchingFrame();
                if (mediaController != null) {
                    mediaController.setAnchorView(MGVRVideoView.this);
                }
                requestLayout();
            }
        }

        @Override
        public void onBufferingUpdate(IMGPlayer player, int percent) {
            super.onBufferingUpdate(player, percent);
            pendingSeek = percent;
        }

        /**
         * Calls the base handler and returns false whatever the base decides.
         */
        @Override
        public boolean onBitrateChangeReq(IMGPlayer player, int bufferMS, int isFirstSeek) {
            super.onBitrateChangeReq(player, bufferMS, isFirstSeek);
            return false;
        }

        @Override
        public void onHttpProxyError(IMGPlayer player, String url, int error) {
            super.onHttpProxyError(player, url, error);
        }
    }

    /**
     * Each constructor runs initVideoView after the superclass constructor, so the VR listener is
     * installed however the view is inflated.
     */
    public MGVRVideoView(Context context) {
        super(context);
        initVideoView(context);
    }
    
    public MGVRVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initVideoView(context);
    }

    public MGVRVideoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initVideoView(context);
    }

    /**
     * Creates the library, pushes the remembered anti-distortion flag into it and resumes it; if
     * creation returns null nothing else happens.
     */
    private void setupVisualizer() {
            MGLog.d(TAG3, "initVR");
            vrLibrary = reloadForQuality();
            if (vrLibrary != null) {
                vrLibrary.setAntiDistortionEnabled(antiModeEnabled);
                vrLibrary.onResume(getContext());
            }
    }


    /**
     * Fullscreen uses the whole display; otherwise the height is 16:9 of the display width with
     * integer division, e.g. width 1080 gives 1080*9/16 = 607.
     */
    private void initSize(boolean isFullscreen) {
        if (getContext() != null) {
            WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
            if (wm != null) {
                width = wm.getDefaultDisplay().getWidth();
                height = isFullscreen ? wm.getDefaultDisplay().getHeight() : (width * 9 / 16);
            }
            MGLog.i(TAG3, "initReallySize, w" + width + ", h= " + height + ", isFullscreen= " + isFullscreen);
        }

        if(logoController != null)
        {
            logoController.show(this);
        }
    }

    /**
     * Casts the context to Activity and renderView to GLSurfaceView, so this view must live in an
     * Activity and renderView must be a GLRenderView or a ClassCastException is thrown.
     */
    private MDVRLibrary reloadForQuality() {
        MGLog.d(TAG3,"createVRLibrary");
        return  MDVRLibrary.getMGDefaultVRLib((Activity) getContext(), (GLSurfaceView) renderView,
                new MDVRLibrary.IOnSurfaceReadyCallback() {
                    @Override
                    public void onSurfaceReady(Surface s) {
                        MGLog.d(TAG3, "onSurfaceReady");
                        surface = s;
                        // Both flags are cleared before start so the deferred start runs once per
                        // surface.
                        if (reattachPending || startWhenReady) {
                            reattachPending = false;
                            startWhenReady = false;
                            start();
                        }
                    }
                }, new MDVRLibrary.INotSupportCallback() {
                    @Override
                    public void onNotSupport(int mode) {
                        // Unsupported modes are only logged; mode 1 gets a readable name.
                        MGLog.d(TAG3, mode == 1 ? "onNotSupport:MOTION"
                                : "onNotSupport:" + String.valueOf(mode));
                    }
                }, new MDVRLibrary.IGestureListener() {
                    @Override
                    public void onClick(MotionEvent e) {
                        if (gestureListener != null) { gestureListener.onClick(e); }
                    }
                });
    }

    /**
     * Does nothing while a render view exists, so repeated calls from setVideoPath are harmless;
     * the library is created only together with a new render view.
     */
    @Override
    protected void initPlayerView() {
        if (renderView == null) {
            renderView = new GLRenderView(getContext());
            ((View) renderView).setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER));
            this.addView((View) renderView);
            setupVisualizer();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // After a detach the render view is null, so initPlayerView rebuilds it and a new library;
        // the saved modes are then reapplied. Playback resumes later in onSurfaceReady, which
        // clears reattachPending.
        if (reattachPending) {
            initPlayerView();
            if (vrLibrary != null) {
                vrLibrary.setAntiDistortionEnabled(antiModeEnabled);
                switchDisplayMode(displayMode);
                switchInteractiveMode(interactiveMode, false);
            }
        }
        MGLog.i(TAG3, "onAttachedToWindow-->");
        // Always sized as non-fullscreen on attach; onConfigurationChanged switches to fullscreen
        // in landscape.
        initSize(false);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Skipped when a reattach is already pending, so teardown happens once per attach cycle.
        if (!reattachPending) {
        if (renderView!= null) {
            removeView((View) renderView);
            // 在销毁vr之前，将交互模式和显示模式记录下来
            if (vrLibrary != null) {
            // Modes are read from the live library before it is destroyed, since the getters
            // return null once it is gone.
            interactiveMode = getInteractiveMode();
            displayMode = getDisplayMode();
            }
            onDestroy();
            renderView = null;
            vrLibrary= null;
        }
            // Marks that the next attach must rebuild the view and that the next ready surface
            // should start playback.
            reattachPending = true;
        }
    }

    /**
     * Resuming is just start, which also resumes the library.
     */
    public void onResume() {
        start();
    }

    /**
     * Pauses playback before the library's renderer.
     */
    public void onPause() {
        pause();
        if (vrLibrary != null) {
            vrLibrary.onPause(getContext());
        }
    }

    /**
     * The library is paused before being destroyed and then dropped, so later calls see null and
     * skip VR work.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (vrLibrary != null) {
            MGLog.i(TAG3, "onDestroy");
            vrLibrary.onPause(getContext());
            vrLibrary.onDestroy();
            vrLibrary = null;
        }
    }

    /**
     * 能否支持陀螺仪交互
     *
     * @return 设备有旋转矢量传感器时支持
     */
    public boolean isMotionModeSupportted() {
        // Only the rotation-vector sensor is checked; its absence disables interactive-mode
        // switching entirely.
        SensorManager sm = (SensorManager) getContext().getSystemService(Context.SENSOR_SERVICE);
        Sensor sensor = sm.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR);
        if (sensor == null) {
            MGLog.d(TAG3, "Rotation Vector Sensor not found");
            return false;
        } else {
            return true;
        }
    }


    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The library is told of orientation changes only when the context is an Activity.
        if (vrLibrary != null && getContext() instanceof  Activity) {
            vrLibrary.onOrientationChanged((Activity) getContext());
        }
        if (getResources() != null) {
            MGLog.i(TAG3, "onConfigurationChanged, orientation= " + getResources().getConfiguration().orientation);
            // Landscape sizes to the full display, portrait to 16:9 of the width.
            initSize(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE);
        }

        if(mConfig == null) {
            MGLog.i(TAG3,"mConfig is null");
            return;
        }

        MGSequenceConfig bannerSeq = new MGSequenceConfig();

        final MGSequenceConfig.SeqInfo lastBannerogo = new MGSequenceConfig.SeqInfo();
        MGSequenceConfig.SeqInfo tempBannerogo= null;
        // Only the first BANNER_LOGO entry is considered; if its path is empty no later banner
        // entry is tried.
        for ( MGSequenceConfig.SeqInfo seq : mConfig.getLogoConfig().logoInfos ) {
            if (seq != null && seq.type == MGSequenceConfig.SeqType.BANNER_LOGO) {
                tempBannerogo = seq;
                break;
            }
        }
        // Copies path, scale and alignment into a fresh config holding only this banner and
        // reapplies it, so the banner is laid out for the new orientation.
        if ( tempBannerogo != null && !TextUtils.isEmpty(tempBannerogo.path) ){
            lastBannerogo.path = tempBannerogo.path;
            lastBannerogo.type = MGSequenceConfig.SeqType.BANNER_LOGO;
            lastBannerogo.scale = tempBannerogo.scale;
            lastBannerogo.alignment = tempBannerogo.alignment;
            bannerSeq.logoInfos.add(lastBannerogo);
            configLogo(bannerSeq);
        }

    }

    /**
     * The chosen projection is sent to the library but not stored, so it is not restored after a
     * reattach.
     */
    public void setProjectionMode(MGVRProjectionMode mode) {
        if (vrLibrary != null)  {
            vrLibrary.switchProjectionMode((Activity) getContext(), mode.getValue());
        }
    }

    public void switchDisplayMode(MGVRDisplayMode mode) {
        if (vrLibrary != null) {
            vrLibrary.switchDisplayMode((Activity) getContext(), mode.getValue());
        }
        if(logoController != null)
        {
            // The logo controller follows the requested mode even when no library exists.
            logoController.setGlassMode(MGVRDisplayMode.MGVR_GLASS == mode ? true : false);
        }
    }

    // 此交互模式安排需要判断 设备是否支持。
    public void switchInteractiveMode(MGVRInteractiveMode mode, boolean enabled) {
        // Without a rotation-vector sensor the request is ignored, including the mode restored on
        // reattach.
        if (!isMotionModeSupportted()) return;
        if (vrLibrary != null) {
            vrLibrary.switchInteractiveMode((Activity) getContext(), mode.getValue(), enabled);
        }
    }

    @Deprecated
    public boolean handleTouchEvent(MotionEvent event) {
        if (vrLibrary != null) {
            return vrLibrary.handleTouchEvent(event);
        }
        return false;
    }

    /**
     * Returns null when no library exists, which is why callers compare with MGVR_GLASS.equals
     * rather than calling equals on the result.
     */
    public MGVRDisplayMode getDisplayMode() {
        MGVRDisplayMode m = null;
        if (vrLibrary != null) {
            switch (vrLibrary.getDisplayMode()) {
                case 102:
                    m = MGVRDisplayMode.MGVR_GLASS;
                    break;
                case 101:
                    m = MGVRDisplayMode.MGVR_NORMAL;
                    break;
                default:
                    m = MGVRDisplayMode.MGVR_INVALID;
            }
        }
        return m;
    }

    /**
     * Like getDisplayMode, null without a library and MGVR_INTERACTIVE_INVALID for any unknown
     * int.
     */
    public MGVRInteractiveMode getInteractiveMode() {
        MGVRInteractiveMode  m = null;
        if (vrLibrary != null) {
            switch (vrLibrary.getInteractiveMode()) {
                case 1:
                    m = MGVRInteractiveMode.MGVR_MOTION;
                    break;
                case 2:
                    m = MGVRInteractiveMode.MGVR_TOUCH;
                    break;
                case 3:
                    m = MGVRInteractiveMode.MGVR_MOTION_WITH_TOUCH;
                    break;
                case 4:
                    m = MGVRInteractiveMode.MGVR_CARDBORAD_MOTION;
                    break;
                case 5:
                    m = MGVRInteractiveMode.MGVR_CARDBORAD_MOTION_WITH_TOUCH;
                    break;
                default:
                    m = MGVRInteractiveMode.MGVR_INTERACTIVE_INVALID;
            }
        }
        return m;
    }

    /*
     * 切换播放视图的可见与不可见：
     * 可见时绑定当前 surface，不可见时解绑
     */
    public void setVideoVisual(boolean visual) {
        // Hiding binds a null surface; showing rebinds the current one, which may still be null
        // before the library reports it.
        bindSurface(player, visual ? surface : null);
    }

    public void setGestureListener(GestureListener listener) {
        gestureListener = listener;
    }

    /**
     *
     * @param factor 亮度0-100
     * @return 设置成功
     */
    public boolean setViewBrightnessLevel(int factor) {
        // Out-of-range values are rejected before touching the library; the level is stored only
        // when a library exists, and the result is the library's.
        if(factor < 0 || factor > 100){
            return false;
        }
        if (vrLibrary != null) {
           viewBrightnessLevel = factor;
           return vrLibrary.setViewBrightnessLevel(factor);
        }
        return false;
    }

    /**
     *
     * @param factor 饱和度0-100
     * @return 设置成功
     */
    public boolean setSaturationLevel(int factor) {
        if (factor < 0 || factor > 100) {
            return false;
        }
        if (vrLibrary != null) {
            saturationLevel = factor;
            return vrLibrary.setSaturationLevel(factor);
        }
        return false;
    }

    /**
     * @param factor 对比度0-100
     * @return 设置成功
     */
    public boolean setContrastLevel(int factor) {
        if (factor < 0 || factor > 100) {
            return false;
        }
        if (vrLibrary != null) {
            contrastLevel = factor;
            return vrLibrary.setContrastLevel(factor);
        }
        return false;
    }
    /**
     * @param factor 0-100
     * @return 设置成功
     * 此效果主要显示VR 锐化效果
     */
    public boolean setSharpnessLevel(int factor) {
        // Unlike the other adjustments, the sharpness level is not stored in a field.
        if ( factor < 0 || factor > 100) {
            return false;
        }
        if (vrLibrary != null) {
            return vrLibrary.setSharpnessLevel(factor);
        }
        return false;
    }

    /**
     * The flag is stored even without a library so the next created library picks it up.
     */
    public void setAntiModeEnable(boolean enable) {
        if (vrLibrary != null) {
            vrLibrary.setAntiDistortionEnabled(enable);
        }
        antiModeEnabled = enable;
    }

    public void setSubtitleFontSize(float size) {
    }
    
    /**
     * Builds the render view and library before the base opens the path, so the surface callback
     * can arrive during preparation.
     */
    @Override
    public void setVideoPath(String path) {
            MGLog.d(TAG3, "setVideoPath GLLayout null, initView");
        initPlayerView();
        super.setVideoPath(path);
    }

    /**
     * The surface is bound only when both the render view and the surface exist; otherwise the
     * base start runs unbound and onPrepared or onSurfaceReady starts again later.
     */
    @Override
    public void start() {
        MGLog.i(TAG3, "start()");
        if (renderView != null && surface != null) {
            bindSurface(player, surface);
        }
        super.start();
        if (vrLibrary != null) {
            vrLibrary.onResume(getContext());
        }
    }

    /**
     * The controller is anchored to the render view rather than to this layout, and enabled
     * according to canPlaybackState.
     */
    @Override
    protected void onAfterOpen() {
        if (player != null && mediaController != null) {
            mediaController.setMediaPlayer(this);
            if (renderView != null) {
                mediaController.setAnchorView((View) this.renderView);
            }
            mediaController.setEnabled(canPlaybackState());
        }
    }

    public void initADPlayerPresenter() {
    }

    public void startCyclePlay(List<String> uriList, List<MGPlayerConfig> configList) {

    }

    public boolean isCyclePlaying() {
        return false;
    }

    public void startLivePlay(String url) {
    }

    /**
     * contentType and the VR listener are assigned before delegating, so they are already set when
     * the base initialisation runs; an existing listener is kept.
     */
    @Override
    public void initVideoView(Context context) {
        contentType = "VR"; // CP 视频播放VR

        if (playerListener == null) {
            playerListener = new MGVRPlayerListener();
        }
        super.initVideoView(context);
    }

    @Override
    public void configLogo(MGSequenceConfig config)
    {
        super.configLogo(config);

        // Skipped for a null config or a hidden logo; otherwise the layout is refreshed and glass
        // mode matched to the library's current display mode.
        if(config != null && logoController != null && !logoController.isHidden())
        {
            logoController.refreshLayout();
            logoController.setGlassMode(MGVRDisplayMode.MGVR_GLASS.equals(this.getDisplayMode()) ? true : false);
        }
    }
}
