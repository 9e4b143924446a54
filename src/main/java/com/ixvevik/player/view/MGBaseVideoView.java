/*
 * Wraps one IMGPlayer at a time inside a FrameLayout. setVideoPath stores the path, and openVideo
 * releases any old player, builds a new one from MGMediaFactory, gives it mute, volume, a pending
 * start position and the surface, then prepares it asynchronously. PlayerEventListener is set as
 * the player's listener: it updates playerState and targetState and forwards each event to the
 * app's userListener. targetState records what the caller last asked for, so a start() made before
 * preparation finishes is carried out in onPrepared. Subclasses supply the render view through
 * initPlayerView and onAfterOpen, and the logo controller is built on first use from the config.
 */
package com.ixvevik.player.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Surface;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.MediaController;

import com.ixvevik.player.IMGPlayer;
import com.ixvevik.player.IMGPlayerListener;
import com.ixvevik.player.MGMediaFactory;
import com.ixvevik.player.playerConfig.MGPlayerConfig;
import com.ixvevik.player.playerConfig.MGSequenceConfig;

/**
 * The view a video plays in: it opens a player for a path, keeps its state and hands the
 * player's events to the app's listener.
 * States: -1 error, 0 idle, 1 preparing, 2 prepared, 3 playing, 4 paused, 6 completed.
 */
public abstract class MGBaseVideoView extends FrameLayout implements MediaController.MediaPlayerControl {
    private static final String TAG = "MGBaseVideoView";
    /**
     * There is no state 5; canPlaybackState treats every state except error, idle and preparing as
     * one in which the player can be driven.
     */
    public static final int STATE_ERROR = -1;
    public static final int STATE_IDLE = 0;
    public static final int STATE_PREPARING = 1;
    public static final int STATE_PREPARED = 2;
    public static final int STATE_PLAYING = 3;
    public static final int STATE_PAUSED = 4;
    public static final int STATE_COMPLETED = 6;
    /** The player's code for a stream that could not be loaded. */
    private static final int ERROR_LOADING_FAILED = 2;

    /**
     * Null before the first openVideo and after releasePlayer, so every use below checks it or
     * goes through canPlaybackState.
     */
    public IMGPlayer player;
    public int playerState = STATE_IDLE;
    /**
     * What the caller last asked for, set even while the player cannot act yet; onPrepared reads
     * it to decide whether to start.
     */
    protected int targetState = STATE_IDLE;
    protected PlayerEventListener playerListener;
    protected IMGPlayerListener userListener;
    protected MGPlayerConfig mConfig;
    protected RenderView renderView;
    /**
     * Filled by the subclass when its drawing surface exists; openVideo binds it if present,
     * otherwise the subclass binds it when it arrives.
     */
    protected Surface surface;
    protected String videoPath;
    /**
     * Start position in milliseconds for the next openVideo only; openVideo resets it to 0 once a
     * player has taken it.
     */
    protected long seekAtStart;
    /**
     * Kept here so each new player from openVideo gets the volume set earlier.
     */
    protected float volume = 1.0f;
    protected MediaController mediaController;
    public LogoController logoController;
    /** A new config's logos are applied at the next first frame. */
    protected boolean logoChanged;
    /** The video's rotation, as the player last reported it. */
    protected int logoState;
    /** Set while the stream is opened again; the first frame (or a failure) ends it. */
    protected boolean isReloading;
    protected boolean audioOnly;
    protected int videoWidth;
    protected int videoHeight;
    protected int sarNum;
    protected int sarDen;
    protected int pendingSeek;
    protected String contentType;
    protected int viewBrightnessLevel;
    protected int saturationLevel;
    protected int contrastLevel;
    /** The last frame of the stream being switched, shown until the new stream's first frame. */
    private ImageView switchingFrame;

    /**
     * Keeps the view's state in step with the player and passes each event on to the app's
     * listener.
     */
    protected class PlayerEventListener implements IMGPlayerListener {
        /**
         * The app hears onPrepared before playback starts, so it can act on the prepared player
         * first; start() runs here only if it was requested earlier.
         */
        @Override
        public void onPrepared(IMGPlayer p) {
            playerState = STATE_PREPARED;
            if (userListener != null) {
                userListener.onPrepared(p);
            }
            if (targetState == STATE_PLAYING) {
                start();
            }
        }

        @Override
        public void onPreCompletion(IMGPlayer p) {
            if (userListener != null) {
                userListener.onPreCompletion(p);
            }
            // Completion is reported right after the pre-completion event, with what 0, which
            // marks the view completed.
            notifyCompletion();
        }

        @Override
        public void onCompletion(IMGPlayer p, int what) {
            // Only what 0 counts as a normal end; any other code, such as ERROR_LOADING_FAILED
            // from openVideo, is forwarded without touching the states.
            if (what == 0) {
                playerState = STATE_COMPLETED;
                targetState = STATE_COMPLETED;
            }
            if (userListener != null) {
                userListener.onCompletion(p, what);
            }
        }

        @Override
        public boolean onError(IMGPlayer p, int what, int extra) {
            Log.i(TAG, "onError " + what + "," + extra);
            // Both states go to ERROR, so canPlaybackState turns false and start, pause and seekTo
            // no longer reach this player; the return is true only if the app handled the error.
            playerState = STATE_ERROR;
            targetState = STATE_ERROR;
            return userListener != null && userListener.onError(p, what, extra);
        }

        @Override
        public boolean onError(IMGPlayer p, int what, int arg1, int arg2) {
            // Unlike the three-argument onError, this variant leaves both states as they are.
            return userListener != null && userListener.onError(p, what, arg1, arg2);
        }

        @Override
        public boolean onInfo(IMGPlayer p, int what, int extra) {
            // This and the callbacks below only forward; those that return a boolean return false
            // when no app listener is set.
            return userListener != null && userListener.onInfo(p, what, extra);
        }

        @Override
        public void onBufferingUpdate(IMGPlayer p, int percent) {
            if (userListener != null) {
                userListener.onBufferingUpdate(p, percent);
            }
        }

        @Override
        public void onSeekComplete(IMGPlayer p) {
            if (userListener != null) {
                userListener.onSeekComplete(p);
            }
        }

        @Override
        public void onDotSeekComplete(IMGPlayer p) {
            if (userListener != null) {
                userListener.onDotSeekComplete(p);
            }
        }

        @Override
        public void onVideoSizeChanged(IMGPlayer p, int width, int height, int sarNum, int sarDen) {
            if (userListener != null) {
                userListener.onVideoSizeChanged(p, width, height, sarNum, sarDen);
            }
        }

        @Override
        public void onTimedText(IMGPlayer p, MGTimedText text) {
            if (userListener != null) {
                userListener.onTimedText(p, text);
            }
        }

        @Override
        public void onAIInfo(IMGPlayer p, int what, String info) {
            if (userListener != null) {
                userListener.onAIInfo(p, what, info);
            }
        }

        @Override
        public void onAudioRenderDataCallback(IMGPlayer p, byte[] data) {
            if (userListener != null) {
                userListener.onAudioRenderDataCallback(p, data);
            }
        }

        @Override
        public boolean dataCallback(IMGPlayer p, int type, int size, byte[] data) {
            return userListener != null && userListener.dataCallback(p, type, size, data);
        }

        @Override
        public void onPlayPercent(IMGPlayer p, int percent) {
            if (userListener != null) {
                userListener.onPlayPercent(p, percent);
            }
        }

        @Override
        public void onHttpProxyError(IMGPlayer p, String url, int error) {
            if (userListener != null) {
                userListener.onHttpProxyError(p, url, error);
            }
        }

        @Override
        public boolean onBitrateChangeReq(IMGPlayer p, int fromBitrate, int toBitrate) {
            return userListener != null && userListener.onBitrateChangeReq(p, fromBitrate, toBitrate);
        }
    }

    public MGBaseVideoView(Context context) {
        super(context);
    }

    public MGBaseVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MGBaseVideoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void initVideoView(Context context) {
        // The listener is made once, so a second call keeps the one a live player already holds;
        // the states are reset but no player is released.
        if (playerListener == null) {
            playerListener = new PlayerEventListener();
        }
        setFocusable(true);
        setFocusableInTouchMode(true);
        playerState = STATE_IDLE;
        targetState = STATE_IDLE;
    }

    /**
     * Creates the view the frames are drawn on.
     */
    protected abstract void initPlayerView();

    /**
     * Called once a player has been opened for a path.
     */
    protected void onAfterOpen() {
    }

    public void setPlayerEventListener(IMGPlayerListener listener) {
        // Takes effect on the next event, because PlayerEventListener reads userListener each
        // time.
        userListener = listener;
    }

    public void configure(MGPlayerConfig config) {
        mConfig = config;
        // The config is read at the next openVideo and when configLogo first builds the
        // controller.
        logoChanged = true;
    }

    /**
     * Shows the logos of the config over the video.
     */
    public void configLogo(MGSequenceConfig config) {
        if (logoController == null) {
            // Without a player config the logo config is dropped; once built, the controller keeps
            // the config it was made with.
            if (mConfig == null) {
                return;
            }
            logoController = new LogoController(this, mConfig);
        }
        logoController.setLogoConfig(config);
    }

    public IMGPlayer getPlayer() {
        return player;
    }

    public View getRenderView() {
        return renderView == null ? null : renderView.getView();
    }

    public void setSeekAtStart(long position) {
        seekAtStart = position;
    }

    public void setVideoPath(String path) {
        // Opens at once; a null path is stored but opens nothing.
        videoPath = path;
        openVideo();
    }

    /**
     * Opens the stream again where it stopped, decoded in software (the hardware decoder failed).
     */
    protected void fallbackSoftwarePlay() {
        if (mConfig != null) {
            // Hardware decoding is switched off in the shared config so the next openVideo uses
            // software decoding; the position must be read before openVideo releases the current
            // player.
            mConfig.getPlayerPropertyConfig().isHwDecoder = false;
        }
        seekAtStart = getCurrentPosition();
        isReloading = true;
        openVideo();
    }

    /**
     * Covers the video with its last frame while the stream changes; endSwitching takes it away.
     */
    protected void showSwitchingFrame() {
        Bitmap frame = getSnapshot(getWidth(), getHeight());
        // No player or no frame means nothing is shown, and a cover added earlier stays.
        if (frame == null) {
            return;
        }
        // Removes any earlier cover, so at most one is attached.
        endSwitching();
        switchingFrame = new ImageView(getContext());
        switchingFrame.setImageBitmap(frame);
        // Added last, so it is drawn above the render view.
        addView(switchingFrame, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    protected void endSwitching() {
        if (switchingFrame != null) {
            removeView(switchingFrame);
            switchingFrame = null;
        }
    }

    private void openVideo() {
        // With no path, the current player is left as it is.
        if (videoPath == null) {
            return;
        }
        // The old player goes first, with its listener detached, so late events from it cannot
        // change this view's state.
        releasePlayer();
        player = MGMediaFactory.getPlayer(getContext());
        player.setPlayerEventLisenter(playerListener);
        if (mConfig != null) {
            player.setMutePlay(mConfig.getPlayerPropertyConfig().mutePlay);
        }
        player.setVolume(volume, volume);
        // For example seekTo(5000) before the player is ready stores 5000; here the new player
        // gets it and the field drops back to 0, so a later reopen starts from the beginning
        // unless a position is set again.
        if (seekAtStart > 0) {
            player.setSeekAtStart(seekAtStart);
            seekAtStart = 0;
        }
        // The surface may still be null here; bindSurface then does nothing, and the subclass
        // binds it when it arrives.
        bindSurface(player, surface);
        try {
            player.setDataSource(videoPath);
            player.prepareAsync();
            // The state changes only after prepareAsync returns without throwing.
            playerState = STATE_PREPARING;
        } catch (Exception e) {
            Log.e(TAG, "openVideo failed: " + e);
            // A failed open is reported as ERROR_LOADING_FAILED; if the app does not handle it, a
            // completion with that code follows, and the states stay at ERROR since only what 0
            // marks completion.
            if (!playerListener.onError(player, ERROR_LOADING_FAILED, 0)) {
                playerListener.onCompletion(player, ERROR_LOADING_FAILED);
            }
            return;
        }
        onAfterOpen();
    }

    protected void bindSurface(IMGPlayer mp, Surface s) {
        // Skipped when either is null, so openVideo and the surface callback can both call it and
        // whichever comes second does the binding.
        if (mp != null && s != null) {
            mp.setSurface(s);
        }
    }

    protected boolean canPlaybackState() {
        // True from PREPARED on, through PLAYING, PAUSED and COMPLETED.
        return player != null && playerState != STATE_ERROR && playerState != STATE_IDLE && playerState != STATE_PREPARING;
    }

    /**
     * The end of the video, once whatever plays after it is done.
     */
    public void notifyCompletion() {
        // Sent through the listener with what 0, so the view is marked completed and the app hears
        // onCompletion.
        playerListener.onCompletion(player, 0);
    }

    public void start() {
        if (canPlaybackState()) {
            player.start();
            playerState = STATE_PLAYING;
        }
        // Set even when the player is not ready, so onPrepared starts playback later.
        targetState = STATE_PLAYING;
    }

    public void pause() {
        // The player is paused only if it is actually playing; otherwise only the target changes.
        if (canPlaybackState() && player.isPlaying()) {
            player.pause();
            playerState = STATE_PAUSED;
        }
        targetState = STATE_PAUSED;
    }

    public void stopPlayback() {
        releasePlayer();
        playerState = STATE_IDLE;
        targetState = STATE_IDLE;
    }

    private void releasePlayer() {
        if (player != null) {
            // The listener is detached before reset and release, so events raised while tearing
            // down do not reach the view.
            player.setPlayerEventLisenter(null);
            player.reset();
            player.release();
            player = null;
        }
    }

    /**
     * The view's render side is gone (a VR view builds it anew when attached again): the player is
     * kept, stopPlayback releases it.
     */
    public void onDestroy() {
        if (logoController != null) {
            logoController.renderViewDestroyed();
        }
    }

    public void seekTo(int msec) {
        // Before the player is ready the position goes to seekAtStart, which only the next
        // openVideo reads.
        if (canPlaybackState()) {
            player.seekTo(msec);
        } else {
            seekAtStart = msec;
        }
    }

    public void playQuality(String url, IMGPlayer.MGChangeQualityMode mode) {
        // The path is updated first, so a later reopen uses the new URL; a ready player switches
        // itself in the given mode, otherwise the stream is opened fresh.
        videoPath = url;
        if (canPlaybackState()) {
            player.playQuality(url, mode);
        } else {
            openVideo();
        }
    }

    public void setVolume(float volume) {
        this.volume = volume;
        // With no player the value is only stored, and the next openVideo applies it.
        if (player != null) {
            player.setVolume(volume, volume);
        }
    }

    public Bitmap getSnapshot(int width, int height) {
        return player != null ? player.getCurrentSnapshot(width, height) : null;
    }


    public int getDuration() {
        // 0 until prepared; the player's long duration is cast to int.
        return canPlaybackState() ? (int) player.getDuration() : 0;
    }

    public int getCurrentPosition() {
        // Asks any existing player, even one still preparing.
        return player != null ? (int) player.getCurrentPosition() : 0;
    }

    public boolean isPlaying() {
        return canPlaybackState() && player.isPlaying();
    }

    public int getVideoWidth() {
        return videoWidth;
    }

    public int getVideoHeight() {
        return videoHeight;
    }

    @Override
    public int getBufferPercentage() {
        return player != null ? player.getBufferingPercentage() : 0;
    }

    @Override
    public boolean canPause() {
        // Pausing and seeking both ways are always reported possible to MediaController, whatever
        // the stream.
        return true;
    }

    @Override
    public boolean canSeekBackward() {
        return true;
    }

    @Override
    public boolean canSeekForward() {
        return true;
    }

    @Override
    public int getAudioSessionId() {
        // 0 when there is no player.
        return player != null ? player.getAudioSession() : 0;
    }
}
