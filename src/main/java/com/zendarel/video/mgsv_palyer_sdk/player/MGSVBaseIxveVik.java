/*
 * Wraps one MGBaseVideoView inside a container. A subclass must call attachVideoView before the
 * other methods, since almost all of them go straight to mVideoView. mAdActive decides which
 * listener the view reports to: setAdPath switches to the ad listener, and setVideoPath or skipAd
 * switch back to the app's. The class also tracks recording, sets the activity window's brightness
 * and manages a logo overlay on the video.
 */
package com.zendarel.video.mgsv_palyer_sdk.player;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.ixvevik.player.IMGPlayer;
import com.ixvevik.player.playerConfig.MGPlayerConfig;
import com.ixvevik.player.view.MGBaseVideoView;
import com.zendarel.video.mgsv_palyer_sdk.tools.MGSVLocalImage;

/**
 * A player of the SDK in its container: the video view, the app's listener and the ad that may
 * play before the video. While an ad plays, the player's events go to the ad's listener.
 */
public abstract class MGSVBaseIxveVik {

    public enum VideoType {
        NORMAL,
        VR
    }

    protected final Context mContext;
    protected final FrameLayout mContainer;
    /**
     * Null until attachVideoView; every delegating method dereferences it.
     */
    protected MGBaseVideoView mVideoView;
    private MGSVBasePlayerListener mListener;
    /**
     * Must be set by initAD before setAdPath, since setAdPath hands this listener to the view.
     */
    private MGSVBasePlayerListener mAdListener;
    /**
     * True from setAdPath until setVideoPath or skipAd.
     */
    private boolean mAdActive;
    /**
     * Covers only recordings started through startRecording; videoStopPlayback and stopRecording
     * clear it.
     */
    private boolean mRecording;
    private ImageView mLogoView;

    protected MGSVBaseIxveVik(Context context, FrameLayout container) {
        mContext = context;
        mContainer = container;
    }

    /**
     * Puts the video view into the container.
     */
    protected void attachVideoView(MGBaseVideoView videoView) {
        mVideoView = videoView;
        // Index 0 puts the video beneath any views already in the container, so earlier overlays
        // stay on top.
        mContainer.addView(videoView, 0, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));
    }

    public MGBaseVideoView getVideoView() {
        return mVideoView;
    }

    public void registerListener(MGSVBasePlayerListener listener) {
        mListener = listener;
        // While an ad plays the listener is only stored, and it reaches the view when the program
        // starts or the ad is skipped, so ad events never reach it.
        if (!mAdActive) {
            mVideoView.setPlayerEventListener(listener);
        }
    }

    public void configure(MGPlayerConfig config) {
        mVideoView.configure(config);
    }

    public void setSeekAtStart(long position) {
        mVideoView.setSeekAtStart(position);
    }

    /**
     * Plays the program itself: whatever ad played is over.
     */
    public void setVideoPath(String path) {
        // The listener is switched before the path is set and playback starts, so the program's
        // first events reach the app's listener.
        mAdActive = false;
        mVideoView.setPlayerEventListener(mListener);
        mVideoView.setVideoPath(path);
        mVideoView.start();
    }

    public void playQuality(String url, IMGPlayer.MGChangeQualityMode mode) {
        mVideoView.playQuality(url, mode);
    }

    public int getPlayerState() {
        // Reads and writes the view's field directly; the player itself is not told.
        return mVideoView.playerState;
    }

    public void setPlayerState(int state) {
        mVideoView.playerState = state;
    }

    public void videoStart() {
        mVideoView.start();
    }

    public void videoPause() {
        mVideoView.pause();
    }

    public void videoStopPlayback() {
        mVideoView.stopPlayback();
        mRecording = false;
    }

    public void seekTo(int position) {
        mVideoView.seekTo(position);
    }

    /**
     * A live stream seeks like a recorded one: the position is counted from the stream's start.
     */
    public void playLiveSeek(int position) {
        // Same call as seekTo.
        mVideoView.seekTo(position);
    }

    public int getCurrentPosition() {
        return mVideoView.getCurrentPosition();
    }

    public int getDuration() {
        return mVideoView.getDuration();
    }

    /**
     * The ad's events go to this listener until the program starts or the ad is skipped.
     */
    public void initAD(MGSVBasePlayerListener adListener) {
        mAdListener = adListener;
    }

    public void setAdPath(String path, MGPlayerConfig config) {
        mAdActive = true;
        // The ad listener is installed before the path and start, so the ad's first events go to
        // it.
        mVideoView.setPlayerEventListener(mAdListener);
        // A null config keeps whatever config the view already has.
        if (config != null) {
            mVideoView.configure(config);
        }
        mVideoView.setVideoPath(path);
        mVideoView.start();
    }

    public void skipAd() {
        // Does nothing when no ad is active; after stopping, the view stays idle until
        // setVideoPath.
        if (mAdActive) {
            mAdActive = false;
            mVideoView.stopPlayback();
            mVideoView.setPlayerEventListener(mListener);
        }
    }

    public boolean isAdActive() {
        return mAdActive;
    }

    public boolean isAdPlaying() {
        return mAdActive && mVideoView.isPlaying();
    }

    public void setAdVolume(float volume) {
        // Ignored while no ad is active; setPlaybackVolume sets the volume in any state.
        if (mAdActive) {
            mVideoView.setVolume(volume);
        }
    }

    public void setPlaybackVolume(float volume) {
        mVideoView.setVolume(volume);
    }

    /**
     * Screen brightness of the playing activity, 0 to 1.
     */
    public void setBrightness(float brightness) {
        // Works only when the context is an Activity. The value is clamped to 0.01..1, so 0 gives
        // 0.01 and 1.3 gives 1.
        if (mContext instanceof Activity) {
            WindowManager.LayoutParams lp = ((Activity) mContext).getWindow().getAttributes();
            lp.screenBrightness = Math.max(0.01f, Math.min(1f, brightness));
            ((Activity) mContext).getWindow().setAttributes(lp);
        }
    }

    public Bitmap getScreenSnapShot() {
        // The snapshot is taken at the view's current width and height.
        return mVideoView.getSnapshot(mVideoView.getWidth(), mVideoView.getHeight());
    }

    public boolean getRecordState() {
        return mRecording;
    }

    public void startRecording(String path) {
        IMGPlayer player = mVideoView.getPlayer();
        // Recording counts as started only when a player exists and startRecording returns zero or
        // more.
        mRecording = player != null && player.startRecording(path) >= 0;
    }

    public void stopRecording() {
        IMGPlayer player = mVideoView.getPlayer();
        if (player != null) {
            player.stopRecording();
        }
        // Cleared even when there is no player.
        mRecording = false;
    }

    /**
     * Shows the banner logo at the top right of the video, at the given size.
     */
    public void configLogo(int logoWidth, int logoHeight) {
        // Any previous logo is removed first, so repeated calls leave at most one.
        configLogoRemove();
        String path = MGSVLocalImage.getPath(mContext, "BANNER_LOGO");
        Bitmap logo = TextUtils.isEmpty(path) ? null : BitmapFactory.decodeFile(path);
        // With no stored path or an undecodable file, no logo is shown, and any previous one is
        // already gone.
        if (logo == null) {
            return;
        }
        mLogoView = new ImageView(mContext);
        mLogoView.setImageBitmap(logo);
        // Added to the video view itself, sized in the pixels given, at the top right.
        mVideoView.addView(mLogoView, new FrameLayout.LayoutParams(logoWidth, logoHeight, Gravity.TOP | Gravity.RIGHT));
    }

    public void configLogoRemove() {
        if (mLogoView != null) {
            mVideoView.removeView(mLogoView);
            mLogoView = null;
        }
    }
}
