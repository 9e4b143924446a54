/*
 * Plays video inside a VR scene drawn by MDVRLibrary on a GL render view, using a primary or a
 * secondary background bitmap as the VR texture. setBackgroundAssetsFileName or setBackgroundURI
 * tears down any old state, creates a BackgroundLoader and builds a library whose bitmap provider
 * passes the library's texture callback to that loader. Loaded bitmaps go to the texture, and
 * their sizes go to sizeListener, which resizes the texture and fires the ready callback once.
 * Player events reach PlayerListener, which updates the shared playerState, targetState and video
 * size, and starts playback once a surface from startOnSurfaceReady is present. The render view
 * must exist before a background is set, and onDestroy ends the view's life.
 */
package com.ixvevik.player.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.hardware.SensorManager;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;
import android.widget.FrameLayout;

import cn.valrerex.xlncz.javadish.MGLogUtil.MGLog;

import com.asha.vrlib.MD360Director;
import com.asha.vrlib.MD360DirectorFactory;
import com.asha.vrlib.MDVRLibrary;
import com.asha.vrlib.model.BarrelDistortionConfig;
import com.asha.vrlib.model.MDPinchConfig;
import com.asha.vrlib.plugins.hotspot.MDAbsView;
import com.asha.vrlib.texture.MD360BitmapTexture;
import com.ixvevik.player.IMGPlayer;
import com.ixvevik.player.playerConfig.MGPlayerConfig;
import com.ixvevik.player.playerConfig.MGSequenceConfig;
import com.ixvevik.player.utils.AssetsBitmapLoader;
import com.ixvevik.player.utils.MultiFishEyeProjectionFactory;
import com.ixvevik.player.utils.PicassoBitmapLoader;

import java.util.List;

public class MGVirtualCinemaVideoView extends MGBaseVideoView {
    private static final String TAG = "MGVirtualCinemaVideoView";
    /**
     * Null until a background is set; it is rebuilt on each setBackground call and nulled by
     * onDestroy, releaseBackground and detach, which is why every use below checks it first.
     */
    private MDVRLibrary vrLibrary;
    private IBackgroundReadyCallback backgroundReadyCallback;

    /**
     * Surface supplied by startOnSurfaceReady; while it is null, onPrepared starts no video and
     * onVideoSizeChanged ignores size changes. setVideoVisual(true) binds it again.
     */
    private Surface renderSurface = null;
    /**
     * Set on the first detach and never cleared, so the teardown in onDetachedFromWindow runs at
     * most once, while each later attach creates a new render view.
     */
    private boolean detached = false;
    /**
     * Kept here so that setupVisualizer applies it to every newly built library.
     */
    boolean antiDistortionEnabled = false;
    /**
     * Set by onDestroy and never cleared; once set, startOnSurfaceReady ignores any new surface.
     */
    private boolean destroyed = false;
    private BackgroundLoader backgroundLoader = null;
    /**
     * Lets sizeListener act only once. Only onDestroy clears it, and only when a loader existed;
     * releaseBackground leaves it set, so replacing the background does not resize the texture or
     * notify again.
     */
    private boolean backgroundReady = false;
    /**
     * Receives every decoded background size from the loader, primary and secondary alike, and
     * ignores isPrimary. For example, with caching on and primary selected, if the secondary
     * bitmap finishes first, its width and height resize the texture.
     */
    BackgroundLoader.SizeListener sizeListener = new BackgroundLoader.SizeListener() {
        @Override
        public void onSizeChanged(int width, int height, boolean isPrimary) {
            if (!MGVirtualCinemaVideoView.this.backgroundReady) {
                if (MGVirtualCinemaVideoView.this.vrLibrary != null) {
                    MGVirtualCinemaVideoView.this.vrLibrary.onTextureResize(width, height);
                }
                if (MGVirtualCinemaVideoView.this.backgroundReadyCallback != null) {
                    MGVirtualCinemaVideoView.this.backgroundReadyCallback.onBackgroundReady();
                }
                MGVirtualCinemaVideoView.this.backgroundReady = true;
            }
        }
    };

    /**
     * Registered through setBackgroundReadyListener and cleared by onDestroy; it is called at most
     * once per ready cycle, from sizeListener.
     */
    public interface IBackgroundReadyCallback {
        void onBackgroundReady();
    }

    @Override
    public void initADPlayerPresenter() {
    }

    public MGVirtualCinemaVideoView(Context context) {
        super(context);
        initVideoView(context);
    }

    public MGVirtualCinemaVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initVideoView(context);
    }

    public MGVirtualCinemaVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initVideoView(context);
    }

    /**
     * Installed by initVideoView as playerListener. Each handler that calls the helper does so
     * before it changes this view's shared playback fields.
     */
    private class PlayerListener extends PlayerListenerHelper {
        @Override
        public void onPreCompletion(IMGPlayer mp) {
            // With a logo controller, completion is handed to it; otherwise notifyCompletion runs
            // at once.
            if (MGVirtualCinemaVideoView.this.logoController != null) {
            MGVirtualCinemaVideoView.this.logoController.onPreCompletion();
            } else {
            MGVirtualCinemaVideoView.this.notifyCompletion();
            }
        }

        @Override
        public void onCompletion(IMGPlayer mp, int what) {
            MGLog.i(MGVirtualCinemaVideoView.TAG, "onCompletion");
            super.onCompletion(mp, what);
            // Both fields are set to 6 after the helper runs, so later checks see the player and
            // the target in the same state.
            MGVirtualCinemaVideoView.this.playerState = 6;
            MGVirtualCinemaVideoView.this.targetState = 6;
        }

        @Override
        public void onPrepared(IMGPlayer mp) {
            MGLog.i(MGVirtualCinemaVideoView.TAG, "onPrepared() " + mp.getVideoWidth() + "x" + mp.getVideoHeight() + "cached:" + mp.getVideoCachedDuration());
            super.onPrepared(mp);
            // A zero width or height marks the stream as audio-only, skips any ad and tells the
            // logo controller; nothing in this method resets audioOnly.
            if (mp.getVideoWidth() == 0 || mp.getVideoHeight() == 0) {
                MGVirtualCinemaVideoView.this.audioOnly = true;
                if (MGVirtualCinemaVideoView.this.adPresenter != null) {
                    MGVirtualCinemaVideoView.this.adPresenter.skipAd();
                }
                if (MGVirtualCinemaVideoView.this.logoController != null) {
                MGVirtualCinemaVideoView.this.logoController.onAudioOnly();
                }
            }
            // The state and the video size are recorded even for audio-only streams. Audio-only
            // then returns early and starts only if targetState is 3, without waiting for a
            // surface.
            MGVirtualCinemaVideoView.this.playerState = 2;
            MGVirtualCinemaVideoView.this.videoWidth = mp.getVideoWidth();
            MGVirtualCinemaVideoView.this.videoHeight = mp.getVideoHeight();
            if (MGVirtualCinemaVideoView.this.audioOnly) {
                if (MGVirtualCinemaVideoView.this.targetState == 3) {
                    MGVirtualCinemaVideoView.this.start();
                    return;
                }
                return;
            }
            MGLog.i(MGVirtualCinemaVideoView.TAG, "video size: " + MGVirtualCinemaVideoView.this.videoWidth + "/" + MGVirtualCinemaVideoView.this.videoHeight);
            // Video starts here only when a surface was already supplied; if renderSurface is
            // still null, this callback starts nothing.
            if (MGVirtualCinemaVideoView.this.renderSurface != null) {
                if (MGVirtualCinemaVideoView.this.targetState == 3) {
                    MGVirtualCinemaVideoView.this.start();
                    if (MGVirtualCinemaVideoView.this.mediaController != null) {
                        MGVirtualCinemaVideoView.this.mediaController.show();
                        return;
                    }
                    return;
                } else if (!MGVirtualCinemaVideoView.this.isPlaying() && MGVirtualCinemaVideoView.this.getCurrentPosition() > 0 && MGVirtualCinemaVideoView.this.mediaController != null) {
                    MGVirtualCinemaVideoView.this.mediaController.show(0);
                    return;
                } else {
                    return;
                }
            }
        }

        @Override
        public boolean onInfo(IMGPlayer mp, int what, int extra) {
            super.onInfo(mp, what, extra);
            // Only what values 3 and 10001 are acted on, and the method returns false in every
            // case.
            if (what != 3) {
                if (what == 10001) {
                    MGVirtualCinemaVideoView.this.logoState = extra;
                    MGLog.i(MGVirtualCinemaVideoView.TAG, "MEDIA_INFO_VIDEO_ROTATION_CHANGED: " + extra);
                }
            } else {
                // For 3 (logged as rendering start), a pending reload is reported to
                // playerListener as 10301 with extra 0, and switching ends.
                if (MGVirtualCinemaVideoView.this.isReloading && MGVirtualCinemaVideoView.this.playerListener != null) {
                    MGVirtualCinemaVideoView.this.isReloading = false;
                    MGVirtualCinemaVideoView.this.playerListener.onInfo(MGVirtualCinemaVideoView.this.player, 10301, 0);
                }
                MGVirtualCinemaVideoView.this.endSwitching();
                MGLog.i(MGVirtualCinemaVideoView.TAG, "MEDIA_INFO_VIDEO_RENDERING_START:");
                if (MGVirtualCinemaVideoView.this.logoController != null) {
                    MGVirtualCinemaVideoView.this.logoController.onRenderingStart();
                }
                // A logo change flagged by logoChanged is applied once from playerConfig before
                // the refresh, then the flag is cleared.
                if (MGVirtualCinemaVideoView.this.logoChanged) {
                    if (MGVirtualCinemaVideoView.this.logoController != null) {
                        MGVirtualCinemaVideoView.this.logoController.updateLogoConfig(MGVirtualCinemaVideoView.this.playerConfig.getLogoConfig());
                    }
                    MGVirtualCinemaVideoView.this.logoChanged = false;
                }
                if (MGVirtualCinemaVideoView.this.logoController != null) {
                    MGVirtualCinemaVideoView.this.logoController.refreshLogo();
                }
            }
            return false;
        }

        @Override
        public boolean onBitrateChangeReq(IMGPlayer mp, int suggestionBR, int currentBR) {
            super.onBitrateChangeReq(mp, suggestionBR, currentBR);
            return false;
        }

        @Override
        public boolean onError(IMGPlayer mp, int framework_err, int impl_err) {
            MGLog.i(MGVirtualCinemaVideoView.TAG, "Error: " + framework_err + "," + impl_err + ", datasource:" + mp.getDataSource());
            super.onError(mp, framework_err, impl_err);
            // A failed reload is reported as 10301 with extra -1, so the listener hears that a
            // reload ended whether it succeeded or failed.
            if (MGVirtualCinemaVideoView.this.isReloading && MGVirtualCinemaVideoView.this.playerListener != null) {
                MGVirtualCinemaVideoView.this.isReloading = false;
                MGVirtualCinemaVideoView.this.playerListener.onInfo(MGVirtualCinemaVideoView.this.player, 10301, -1);
            }
            // For framework_err 10000023, playback falls back to software and the state is left as
            // it is; any other error moves playerState and targetState to -1. Both paths return
            // true.
            if (10000023 == framework_err) {
                MGVirtualCinemaVideoView.this.fallbackSoftwarePlay();
                return true;
            }
            MGVirtualCinemaVideoView.this.playerState = -1;
            MGVirtualCinemaVideoView.this.targetState = -1;
            return true;
        }

        @Override
        public boolean onError(IMGPlayer mp, int what, int extra, int host_err) {
            // The four-argument variant returns true for 10000023 without calling the helper; for
            // every other code it forwards to the helper and returns false.
            if (10000023 == what) {
                return true;
            }
            super.onError(mp, what, extra, host_err);
            return false;
        }

        @Override
        public void onSeekComplete(IMGPlayer mp) {
            super.onSeekComplete(mp);
        }

        @Override
        public void onHttpProxyError(IMGPlayer mp, String uri, int error) {
            super.onHttpProxyError(mp, uri, error);
        }

        @Override
        public void onVideoSizeChanged(IMGPlayer mp, int width, int height, int sar_num, int sar_den) {
            MGLog.i(MGVirtualCinemaVideoView.TAG, "onVideoSizeChanged");
            super.onVideoSizeChanged(mp, width, height, sar_num, sar_den);
            // Acts only when width, height or either aspect value differs and a surface exists.
            // For example, 1920x1080 changing to 1280x720 with the same aspect values stores the
            // new size, shows a switching frame, re-anchors the controller and requests layout.
            if ((MGVirtualCinemaVideoView.this.videoWidth != width || MGVirtualCinemaVideoView.this.videoHeight != height || MGVirtualCinemaVideoView.this.sarNum != sar_num || MGVirtualCinemaVideoView.this.sarDen != sar_den) && MGVirtualCinemaVideoView.this.renderSurface != null) {
                MGVirtualCinemaVideoView.this.videoWidth = width;
                MGVirtualCinemaVideoView.this.videoHeight = height;
                MGVirtualCinemaVideoView.this.sarNum = sar_num;
                MGVirtualCinemaVideoView.this.sarDen = sar_den;
                MGLog.i(MGVirtualCinemaVideoView.TAG, "setVideoSize " + width + "x" + height);
                MGVirtualCinemaVideoView.this.showSwitchingFrame();
                if (MGVirtualCinemaVideoView.this.mediaController != null) {
                    MGVirtualCinemaVideoView.this.mediaController.setAnchorView(MGVirtualCinemaVideoView.this);
                }
                MGVirtualCinemaVideoView.this.requestLayout();
            }
        }

        @Override
        public void onBufferingUpdate(IMGPlayer mp, int percent) {
            super.onBufferingUpdate(mp, percent);
            MGVirtualCinemaVideoView.this.pendingSeek = percent;
        }

        @Override
        public void onAudioRenderDataCallback(IMGPlayer mp, byte[] data) {
            super.onAudioRenderDataCallback(mp, data);
        }

        @Override
        public boolean dataCallback(IMGPlayer mp, int dataId, int bitrate, byte[] data) {
            super.dataCallback(mp, dataId, bitrate, data);
            return false;
        }

        @Override
        public void onTimedText(IMGPlayer mp, MGTimedText text) {
        }

        @Override
        public void onPlayPercent(IMGPlayer mp, int percent) {
        }
    }

    @Override
    public boolean setViewBrightnessLevel(int value) {
        // Each picture setter accepts 0 to 100 inclusive and returns false while no VR library
        // exists. A value given before a background is set is therefore dropped, and -1 or 101 is
        // always rejected.
        if (value < 0 || value > 100 || this.vrLibrary == null) {
            return false;
        }
        this.viewBrightnessLevel = value;
        return this.vrLibrary.setViewBrightnessLevel(value);
    }

    @Override
    public boolean setContrastLevel(int value) {
        if (value < 0 || value > 100 || this.vrLibrary == null) {
            return false;
        }
        this.contrastLevel = value;
        return this.vrLibrary.setContrastLevel(value);
    }

    @Override
    public boolean setSaturationLevel(int value) {
        if (value < 0 || value > 100 || this.vrLibrary == null) {
            return false;
        }
        this.saturationLevel = value;
        return this.vrLibrary.setSaturationLevel(value);
    }

    @Override
    public boolean setSharpnessLevel(int value) {
        if (value < 0 || value > 100 || this.vrLibrary == null) {
            return false;
        }
        // Unlike the other three setters, this one passes the value straight to the library and
        // stores it in no field here.
        return this.vrLibrary.setSharpnessLevel(value);
    }

    @Override
    public boolean isCyclePlaying() {
        return false;
    }

    @Override
    public void initVideoView(Context context) {
        // Content type and listener are set before super.initVideoView runs, and a playerListener
        // that already exists is kept.
        this.curContentType = "VR";
        if (this.playerListener == null) {
            this.playerListener = new PlayerListener();
        }
        super.initVideoView(context);
    }

    public void startOnSurfaceReady(Surface surface) {
        MGLog.i(TAG, "startOnSurfaceReady()");
        // After onDestroy the surface is dropped, so nothing is bound to a torn-down view.
        if (this.destroyed) {
            return;
        }
        this.renderSurface = surface;
        // The surface is stored even when no render view exists, but it is bound only when one
        // does.
        if (this.renderView != null && this.renderSurface != null) {
            bindSurface(this.player, this.renderSurface);
        }
    }

    private void setupVisualizer() {
        MGLog.d(TAG, "initVR");
        // Builds a fresh library, applies the stored anti-distortion flag and resumes it at once.
        // Both callers destroy the previous library through releaseBackground first.
        this.vrLibrary = reloadForQuality();
        if (this.vrLibrary != null) {
            this.vrLibrary.setAntiDistortionEnabled(this.antiDistortionEnabled);
            this.vrLibrary.onResume(getContext());
        }
    }

    private MDVRLibrary reloadForQuality() {
        MGLog.d(TAG, "createVRLibrary");
        // Display mode 102 is the value getDisplayMode maps to MGVR_GLASS, and interactive mode 4
        // is the value getInteractiveMode maps to MGVR_CARDBORAD_MOTION. The provider reads
        // backgroundLoader when the library calls it, so the loader must be assigned before this
        // runs. build casts renderView to GLSurfaceView, so initPlayerView must have created it.
        return MDVRLibrary.with(getContext()).displayMode(102).interactiveMode(4).asBitmap(new MDVRLibrary.IBitmapProvider() {
            @Override
            public void registerBitmapListener(MD360BitmapTexture.Callback callback) {
                MGLog.i(MGVirtualCinemaVideoView.TAG, "registerBitmapListener");
                // setTextureCallback pushes any cached bitmap at once, and refresh then requests
                // whatever is still missing.
                if (MGVirtualCinemaVideoView.this.backgroundLoader != null) {
                    MGVirtualCinemaVideoView.this.backgroundLoader.setTextureCallback(callback);
                    MGVirtualCinemaVideoView.this.backgroundLoader.refresh();
                }
            }

            @Override
            public void unRegisterBitmapListener(MD360BitmapTexture.Callback callback) {
                if (MGVirtualCinemaVideoView.this.backgroundLoader != null) {
                    MGVirtualCinemaVideoView.this.backgroundLoader.setTextureCallback(null);
                }
            }
        }).pinchConfig(new MDPinchConfig().setMin(1.0f).setMax(8.0f).setDefaultValue(0.1f)).pinchEnabled(true).barrelDistortionConfig(new BarrelDistortionConfig().setDefaultEnabled(true).setScale(0.95f)).projectionFactory(new MultiFishEyeProjectionFactory()).enableMSAA(true).directorFactory(new MD360DirectorFactory() {
            @Override
            public MD360Director createDirector(int index) {
                // Every director the factory creates gets the same 0.09 Y projection shift,
                // whatever the index.
                return MD360Director.builder().setProjectYShift(0.09f).build();
            }
        }).build((GLSurfaceView) this.renderView);
    }

    @Override
    protected void initPlayerView() {
        // Creates the GL render view only while renderView is null. It fills the parent in both
        // dimensions and is centred (17 is Gravity.CENTER). Detach nulls renderView, so a later
        // attach or setVideoPath creates a new one.
        if (this.renderView == null) {
            this.renderView = new GLRenderView(getContext());
            ((View) this.renderView).setLayoutParams(new FrameLayout.LayoutParams(-1, -1, 17));
            addView((View) this.renderView);
        }
    }

    /**
     * Loads the two bitmaps by asset file name through AssetsBitmapLoader. A success goes to
     * onBitmapLoaded; a failure only clears the loading flag, so a later refresh or selectSource
     * tries again.
     */
    static class AssetBackgroundLoader extends BackgroundLoader {
        private String primaryFileName;
        private String secondaryFileName;

        public AssetBackgroundLoader(Context context, String primaryFileName, String secondaryFileName, BackgroundLoader.SizeListener sizeListener, boolean cacheEnabled) {
            super(context, sizeListener, cacheEnabled);
            this.primaryFileName = primaryFileName;
            this.secondaryFileName = secondaryFileName;
        }

        @Override
        protected void loadBitmap(boolean isPrimary) {
            // The loading flag blocks a second request for the same source while one is running.
            // It is set after the request is issued and cleared by onBitmapLoaded or
            // clearLoadingFlag.
            if (!this.primaryLoading && isPrimary) {
                AssetsBitmapLoader.load(this.context, this.primaryFileName, new AssetsBitmapLoader.BitmapLoadCallback() {
                    @Override
                    public void onSuccess(Bitmap bitmap) {
                        AssetBackgroundLoader.this.onBitmapLoaded(bitmap, true);
                    }

                    @Override
                    public void onFailure() {
                        AssetBackgroundLoader.this.clearLoadingFlag(true);
                    }
                });
                this.primaryLoading = true;
            }
            if (!this.secondaryLoading && !isPrimary) {
                AssetsBitmapLoader.load(this.context, this.secondaryFileName, new AssetsBitmapLoader.BitmapLoadCallback() {
                    @Override
                    public void onSuccess(Bitmap bitmap) {
                        AssetBackgroundLoader.this.onBitmapLoaded(bitmap, false);
                    }

                    @Override
                    public void onFailure() {
                        AssetBackgroundLoader.this.clearLoadingFlag(false);
                    }
                });
                this.secondaryLoading = true;
            }
        }
    }

    /**
     * Loads a primary and a secondary background bitmap and hands the selected one to the VR texture.
     */
    abstract static class BackgroundLoader {
        protected Context context;
        /**
         * Both bitmaps are kept only when cacheEnabled; otherwise they stay null, and each
         * delivery for that source issues a new load.
         */
        protected Bitmap primaryBitmap;
        protected boolean primaryLoading;
        protected Bitmap secondaryBitmap;
        protected boolean secondaryLoading;
        /**
         * Supplied by the VR library's bitmap provider; it is null while none is registered and
         * after release.
         */
        protected MD360BitmapTexture.Callback textureCallback;
        protected boolean cacheEnabled = true;
        /**
         * Set by release and never cleared; onBitmapLoaded then discards late results.
         */
        protected boolean released;
        /**
         * Chooses which source's bitmap is handed to the texture; selectSource changes it.
         */
        protected boolean usePrimary = true;
        SizeListener sizeListener = null;

        /**
         * A subclass issues one load for the given source, skips it while that source's flag is
         * set, and reports back through onBitmapLoaded or clearLoadingFlag.
         */
        protected abstract void loadBitmap(boolean isPrimary);

        public interface SizeListener {
            void onSizeChanged(int width, int height, boolean isPrimary);
        }

        public BackgroundLoader(Context context, SizeListener listener, boolean cache) {
            this.context = context;
            this.sizeListener = listener;
            this.cacheEnabled = cache;
        }

        private void deliverBitmap() {
            // Sends the selected bitmap if it is held; otherwise it requests it, and the texture
            // then arrives through onBitmapLoaded.
            Bitmap bmp = this.usePrimary ? this.primaryBitmap : this.secondaryBitmap;
            if (bmp != null) {
                if (this.textureCallback != null) {
                    this.textureCallback.texture(bmp);
                }
            } else {
                loadBitmap(this.usePrimary);
            }
        }

        public void refresh() {
            deliverBitmap();
            // with caching on, also preload the bitmap that is not selected
            if (this.cacheEnabled) {
                // For example, with primary selected and nothing held, deliverBitmap requests the
                // primary and this requests the secondary, so two loads run. With caching off,
                // only the primary is requested.
                Bitmap bmp = this.usePrimary ? this.secondaryBitmap : this.primaryBitmap;
                if (bmp == null) {
                    loadBitmap(!this.usePrimary);
                }
            }
        }

        protected void onBitmapLoaded(Bitmap bitmap, boolean isPrimary) {
            // Results that arrive after release are dropped without touching any field or
            // listener.
            if (this.released) {
                return;
            }
            if (isPrimary) {
                this.primaryLoading = false;
                if (this.cacheEnabled) {
                    this.primaryBitmap = bitmap;
                }
            } else {
                this.secondaryLoading = false;
                if (this.cacheEnabled) {
                    this.secondaryBitmap = bitmap;
                }
            }
            // The bitmap reaches the texture only if its source is still selected, yet the size
            // listener hears about every loaded bitmap, including uncached and unselected ones.
            if (this.textureCallback != null && this.usePrimary == isPrimary) {
                this.textureCallback.texture(bitmap);
            }
            if (this.sizeListener != null) {
                this.sizeListener.onSizeChanged(bitmap.getWidth(), bitmap.getHeight(), isPrimary);
            }
        }

        public void setTextureCallback(MD360BitmapTexture.Callback callback) {
            // Passing null only detaches the callback. No load starts here, which is why
            // registerBitmapListener also calls refresh.
            this.textureCallback = callback;
            Bitmap bmp = this.usePrimary ? this.primaryBitmap : this.secondaryBitmap;
            if (bmp != null && this.textureCallback != null) {
                this.textureCallback.texture(bmp);
            }
        }

        public void release() {
            // released is set first so that any result arriving later is ignored. Both cached
            // bitmaps are recycled, and both loader utilities are asked to cancel all requests.
            this.released = true;
            this.textureCallback = null;
            this.context = null;
            this.primaryLoading = false;
            this.secondaryLoading = false;
            this.sizeListener = null;
            if (this.primaryBitmap != null) {
                this.primaryBitmap.recycle();
                this.primaryBitmap = null;
            }
            if (this.secondaryBitmap != null) {
                this.secondaryBitmap.recycle();
                this.secondaryBitmap = null;
            }
            AssetsBitmapLoader.cancelAll();
            PicassoBitmapLoader.cancelAll();
        }

        public void selectSource(boolean isPrimary) {
            // Delivers the newly selected bitmap if it is held, else loads it; unlike refresh, it
            // does not preload the other source.
            this.usePrimary = isPrimary;
            deliverBitmap();
        }

        /**
         * On the failure path, nothing reaches the texture or the size listener, and clearing the
         * flag lets the next request for that source go out.
         */
        protected void clearLoadingFlag(boolean isPrimary) {
            if (isPrimary) {
                this.primaryLoading = false;
            } else {
                this.secondaryLoading = false;
            }
        }
    }

    /**
     * Works like AssetBackgroundLoader but loads from URIs through PicassoBitmapLoader, reusing
     * the AssetsBitmapLoader callback type.
     */
    static class UriBackgroundLoader extends BackgroundLoader {
        private Uri primaryUri;
        private Uri secondaryUri;

        public UriBackgroundLoader(Context context, Uri primaryUri, Uri secondaryUri, BackgroundLoader.SizeListener sizeListener, boolean cacheEnabled) {
            super(context, sizeListener, cacheEnabled);
            this.primaryUri = primaryUri;
            this.secondaryUri = secondaryUri;
        }

        @Override
        protected void loadBitmap(boolean isPrimary) {
            if (!this.primaryLoading && isPrimary) {
                PicassoBitmapLoader.load(this.context, this.primaryUri, new AssetsBitmapLoader.BitmapLoadCallback() {
                    @Override
                    public void onSuccess(Bitmap bitmap) {
                        UriBackgroundLoader.this.onBitmapLoaded(bitmap, true);
                    }

                    @Override
                    public void onFailure() {
                        UriBackgroundLoader.this.clearLoadingFlag(true);
                    }
                });
                this.primaryLoading = true;
            }
            if (!this.secondaryLoading && !isPrimary) {
                PicassoBitmapLoader.load(this.context, this.secondaryUri, new AssetsBitmapLoader.BitmapLoadCallback() {
                    @Override
                    public void onSuccess(Bitmap bitmap) {
                        UriBackgroundLoader.this.onBitmapLoaded(bitmap, false);
                    }

                    @Override
                    public void onFailure() {
                        UriBackgroundLoader.this.clearLoadingFlag(false);
                    }
                });
                this.secondaryLoading = true;
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Removes the render view and runs onDestroy, which also sets destroyed, then drops
        // renderView and vrLibrary. With no render view, only the flag is set.
        if (!this.detached) {
            if (this.renderView != null) {
                removeView((View) this.renderView);
                onDestroy();
                this.renderView = null;
                this.vrLibrary = null;
            }
            this.detached = true;
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A new render view is created after a detach, but the library and loader stay released
        // and destroyed stays set, so a background must be set again before anything draws.
        if (this.detached) {
            initPlayerView();
        }
    }

    @Override
    public void setVideoPath(String path) {
        MGLog.d(TAG, "setVideoPath GLLayout null, initView");
        // Makes sure the render view exists before the base class opens the path.
        initPlayerView();
        super.setVideoPath(path);
    }

    @Override
    protected void onAfterOpen() {
        // The controller is wired only when both player and controller exist; it is anchored on
        // the render view when there is one and enabled according to canPlaybackState.
        if (this.player != null && this.mediaController != null) {
            this.mediaController.setMediaPlayer(this);
            if (this.renderView != null) {
                this.mediaController.setAnchorView((View) this.renderView);
            }
            this.mediaController.setEnabled(canPlaybackState());
        }
    }

    public void setVideoVisual(boolean enableVisual) {
        if (enableVisual) {
            // false binds a null surface, which detaches video output while renderSurface is kept,
            // so a later true restores the same surface.
            bindSurface(this.player, this.renderSurface);
        } else {
            bindSurface(this.player, null);
        }
    }

    public void onResume() {
        // start also resumes the VR library, which pairs this with onPause.
        start();
    }

    public void onPause() {
        pause();
        if (this.vrLibrary != null) {
            this.vrLibrary.onPause(getContext());
        }
    }

    public void switchDisplayMode(MGVRVideoView.MGVRDisplayMode displayMode) {
        if (this.vrLibrary != null) {
            // The view's context must be an Activity. The logo switches to glass mode exactly when
            // MGVR_GLASS is chosen, even if no library exists.
            this.vrLibrary.switchDisplayMode((Activity) getContext(), displayMode.getValue());
        }
        if (this.logoController != null) {
            this.logoController.setGlassMode(MGVRVideoView.MGVRDisplayMode.MGVR_GLASS == displayMode);
        }
    }

    public MGVRVideoView.MGVRDisplayMode getDisplayMode() {
        // Returns null, not MGVR_INVALID, when no library exists; 101 maps to normal, 102 to glass
        // and any other value to invalid.
        MGVRVideoView.MGVRDisplayMode mode = null;
        if (this.vrLibrary != null) {
            switch (this.vrLibrary.getDisplayMode()) {
                case 101:
                    mode = MGVRVideoView.MGVRDisplayMode.MGVR_NORMAL;
                    break;
                case 102:
                    mode = MGVRVideoView.MGVRDisplayMode.MGVR_GLASS;
                    break;
                default:
                    mode = MGVRVideoView.MGVRDisplayMode.MGVR_INVALID;
                    break;
            }
        }
        return mode;
    }

    public MDVRLibrary getVRLibrary() {
        return this.vrLibrary;
    }

    public MGVRVideoView.MGVRInteractiveMode getInteractiveMode() {
        // Returns null without a library; codes 1 to 5 map to the five modes and any other code to
        // MGVR_INTERACTIVE_INVALID.
        if (this.vrLibrary != null) {
            switch (this.vrLibrary.getInteractiveMode()) {
                case 1:
                    return MGVRVideoView.MGVRInteractiveMode.MGVR_MOTION;
                case 2:
                    return MGVRVideoView.MGVRInteractiveMode.MGVR_TOUCH;
                case 3:
                    return MGVRVideoView.MGVRInteractiveMode.MGVR_MOTION_WITH_TOUCH;
                case 4:
                    return MGVRVideoView.MGVRInteractiveMode.MGVR_CARDBORAD_MOTION;
                case 5:
                    return MGVRVideoView.MGVRInteractiveMode.MGVR_CARDBORAD_MOTION_WITH_TOUCH;
                default:
                    return MGVRVideoView.MGVRInteractiveMode.MGVR_INTERACTIVE_INVALID;
            }
        }
        return null;
    }

    public boolean isMotionModeSupportted() {
        SensorManager sensorManager = (SensorManager) getContext().getSystemService(Context.SENSOR_SERVICE);
        // Sensor type 11 is Sensor.TYPE_ROTATION_VECTOR; without that sensor this returns false.
        if (sensorManager.getDefaultSensor(11) == null) {
            MGLog.d(TAG, "Rotation Vector Sensor not found");
            return false;
        }
        return true;
    }

    public void setAntiModeEnable(boolean enable) {
        if (this.vrLibrary != null) {
            this.vrLibrary.setAntiDistortionEnabled(enable);
        }
        // Stored even when no library exists, so the next setupVisualizer applies it.
        this.antiDistortionEnabled = enable;
    }

    public void switchInteractiveMode(MGVRVideoView.MGVRInteractiveMode interactiveMode, boolean varVideoInteractive) {
        // Every mode switch, including touch-only ones, is skipped on a device without a rotation
        // vector sensor; the Activity cast has the same precondition as in switchDisplayMode.
        if (!isMotionModeSupportted()) {
            return;
        }
        if (this.vrLibrary != null) {
            this.vrLibrary.switchInteractiveMode((Activity) getContext(), interactiveMode.getValue(), varVideoInteractive);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // destroyed stays true from here on. The ready flag and the callback are cleared, so a new
        // callback must be registered, and the library is paused before it is destroyed, as in
        // releaseBackground.
        this.destroyed = true;
        if (this.backgroundLoader != null) {
            this.backgroundLoader.release();
            this.backgroundLoader = null;
            this.backgroundReady = false;
        }
        this.renderSurface = null;
        this.backgroundReadyCallback = null;
        if (this.vrLibrary != null) {
            MGLog.i(TAG, "onDestroy");
            this.vrLibrary.onPause(getContext());
            this.vrLibrary.onDestroy();
            this.vrLibrary = null;
        }
    }

    public boolean handleTouchEvent(MotionEvent event) {
        if (this.vrLibrary != null) {
            // Returns false when no library exists, so the caller can handle the event itself.
            return this.vrLibrary.handleTouchEvent(event);
        }
        return false;
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The instanceof check lets this run under a context that is not an Activity, unlike
        // switchDisplayMode.
        if (this.vrLibrary != null && (getContext() instanceof Activity)) {
            this.vrLibrary.onOrientationChanged((Activity) getContext());
        }
    }

    @Override
    public void setSubtitleFontSize(float fontSize) {
    }

    @Override
    public void start() {
        super.start();
        // VR rendering resumes after the base start; setupVisualizer also resumes a library as
        // soon as it is built.
        if (this.vrLibrary != null) {
            this.vrLibrary.onResume(getContext());
        }
    }

    @Override
    public void startLivePlay(String url) {
    }

    @Override
    public void startCyclePlay(List<String> list, List<MGPlayerConfig> list2) {
    }

    @Override
    public void configLogo(MGSequenceConfig logoConfig) {
        super.configLogo(logoConfig);
        // Only a visible logo with a non-null config is refreshed. Glass mode follows
        // getDisplayMode, which returns null without a library, so the comparison is then false.
        if (logoConfig != null && this.logoController != null && !this.logoController.isHidden()) {
            this.logoController.refreshLogo();
            this.logoController.setGlassMode(MGVRVideoView.MGVRDisplayMode.MGVR_GLASS == getDisplayMode());
        }
    }

    /**
     * Releases any previous loader and VR library, then replaces the loader and builds a new VR
     * library. That library's bitmap provider uses this new loader.
     */
    public void setBackgroundAssetsFileName(String primaryFileName, String seconaryFileName, boolean cacheEnabled) {
        releaseBackground();
        // Reuses the view's single sizeListener, so the once-only ready rule carries across
        // background changes.
        this.backgroundLoader = new AssetBackgroundLoader(getContext(), primaryFileName, seconaryFileName, this.sizeListener, cacheEnabled);
        setupVisualizer();
    }

    public void setBackgroundURI(Uri primaryUri, Uri seconaryUri, boolean cacheEnabled) {
        releaseBackground();
        // Same sequence as the asset variant: release, assign the loader, then build the library
        // that reads it.
        this.backgroundLoader = new UriBackgroundLoader(getContext(), primaryUri, seconaryUri, this.sizeListener, cacheEnabled);
        setupVisualizer();
    }

    private void releaseBackground() {
        // The library is paused and destroyed before the loader is released, and releasing the
        // loader recycles its cached bitmaps.
        if (this.vrLibrary != null) {
            this.vrLibrary.onPause(getContext());
            this.vrLibrary.onDestroy();
            this.vrLibrary = null;
        }
        if (this.backgroundLoader != null) {
            this.backgroundLoader.release();
            this.backgroundLoader = null;
        }
    }

    public void switchBackgroundBmp(boolean isPrimary) {
        // Does nothing until a background is set; otherwise the loader delivers or loads the
        // chosen source.
        if (this.backgroundLoader != null) {
            this.backgroundLoader.selectSource(isPrimary);
        }
    }

    public void setBackgroundReadyListener(IBackgroundReadyCallback callback) {
        // Stored only; it fires from sizeListener on the first loaded bitmap, so a callback set
        // after that point gets no call.
        this.backgroundReadyCallback = callback;
    }

    public void addPluginView(MDAbsView view) {
        // A plugin attaches only to the current library; setting a background again or a detach
        // replaces or drops that library, so its plugins must be added again.
        if (this.vrLibrary != null) {
            this.vrLibrary.addPlugin(view);
        }
    }
}
