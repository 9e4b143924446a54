/*
 * Plays a queue of ad clips over a host video view, keeping two player slots so the next clip can
 * load while the current one plays. setAd and setAdList append items to adList, and prepareFirst
 * and prepareNext load them into whichever slot getFreeIndex reports free. When the current slot's
 * player is prepared, start2 binds the render surface through ensureSurface and showAdView pauses
 * the host video and starts the ad. Completion or error runs playNext, which releases the slot,
 * promotes the other slot if it is loaded, or else shows the host video again, and then loads the
 * next item. initAd must run before any ads are added, and skipAd or deInitAd tear everything
 * down.
 */
package com.ixvevik.player.view;

import android.content.Context;
import android.media.AudioManager;
import android.os.Build;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.Surface;
import android.view.View;
import android.widget.FrameLayout;

import cn.valrerex.xlncz.javadish.MGLogUtil.MGLog;

import com.ixvevik.player.IMGPlayer;
import com.ixvevik.player.IMGPlayerListener;
import com.ixvevik.player.MGMediaFactory;
import com.ixvevik.player.MGMediaPlayer;
import com.ixvevik.player.playerConfig.MGPlayerConfig;

import java.util.ArrayList;
import java.util.List;

@Deprecated
public class AdPlayer { //支持多片头逻辑
    private static final String TAG = "AdPlayer";
    /**
     * With two slots, every "% MAX_PLAYERS" step switches between slot 0 and slot 1.
     */
    private final static int MAX_PLAYERS = 2;
    /**
     * Besides these constants, playerStates also holds -1 (set by prepareAd on an exception and by
     * onError), 3 (set by showAdView), 4 (set by pause2) and 6 (set by onCompletion);
     * isReusableState treats IDLE, -1 and 6 as free.
     */
    private final static int STATE_IDLE = 0;
    private final static int STATE_INITIALIZED = 1;
    private final static int STATE_PREPARED = 2;
    /**
     * Parallel arrays indexed by slot; whenever a player in a slot is stopped and released, its
     * reference is nulled and its state returns to STATE_IDLE.
     */
    private IMGPlayer  players[] = new IMGPlayer[MAX_PLAYERS];
    private int        playerStates[] = new int[MAX_PLAYERS];
    /**
     * Grows through setAd and setAdList and is cleared only by skipAd and deInitAd.
     */
    private List<AdItem> adList = new ArrayList<>();
    /**
     * Position in adList of the item last handed to prepareAd; -1 means nothing from the list has
     * been prepared yet, which is what prepareFirst checks.
     */
    private int listIndex = -1;
    /**
     * Slot whose player is shown; nextIndex is the other slot. They start as 0 and 1, and playNext
     * advances both together, so the two always differ.
     */
    private int currentIndex = 0;
    private int nextIndex = 0;
    private Context context;
    private MGBaseVideoView videoView;
    private MGBaseVideoView adContainer;
    private IMGPlayerListener listener = null;
    private boolean loop = false;
    private boolean initialized = false;
    /**
     * Set once ads have finished, been skipped or been torn down, and cleared again by setAd and
     * setAdList; onCompletion and the error path only call the outer listener when it is true.
     */
    private boolean adComplete = false;
    /**
     * Set when the surface goes away, or when the current player is prepared before any surface
     * exists; onSurfaceCreated checks it and then resumes through start2.
     */
    private boolean surfaceDestroyed = false;
    private RenderView renderView = null;
    /**
     * Built on demand by ensureSurface from surfaceHolder and cleared again in onSurfaceDestroyed.
     */
    private Surface   surface = null;
    private RenderView.RenderHolder surfaceHolder = null;
    private MGVideoView.MGRenderMode renderMode = MGVideoView.MGRenderMode.MG_TEXTURE_VIEW;
    private int aspectRatio = 0;
    private int videoRotation = 0;
    /**
     * Kept so that each ad started later by showAdView gets the level last passed to setVolume2.
     */
    private float volume = 1.0f;


    @Deprecated
    public AdPlayer(Context context, MGBaseVideoView videoView, MGBaseVideoView adContainer) {
        // The application context is used for every player and render view created here.
        this.context = context.getApplicationContext();
        this.videoView = videoView;
        this.adContainer = adContainer;
    }

    /**
     * Replaces whatever player sits in the slot with a new one and starts loading path
     * asynchronously; the result arrives later in playerListener.onPrepared.
     */
    private void prepareAd(int index, MGPlayerConfig config, String path) {
        MGLog.d(TAG, "prepareAd: index = " + index + ", url = " + path);
        if (players[index] != null)  {
            players[index].stop();
            players[index].reset();
            players[index].release();
            players[index] = null;
            playerStates[index] = STATE_IDLE;
        }
        // If the factory fails, the slot stays empty, no prepare callback can arrive for it, and
        // nothing is started from it.
        players[index] = createPlayer();
        if (players[index] == null) {
            MGLog.d(TAG, "prepareAd: createPlayer failure");
            return;
        }

        ((MGMediaPlayer)players[index]).setConfig(config);
        // The shared listener is attached before the data source is set, so the prepare and error
        // callbacks for this load reach playerListener.
        players[index].setPlayerEventLisenter(playerListener);
        try {
            ((MGMediaPlayer)players[index]).setPlayerType(5);
            players[index].setDataSource(path);
            players[index].setAudioStreamType(AudioManager.STREAM_MUSIC);
            // The state is set before prepareAsync, so while loading the slot no longer counts as
            // free for getFreeIndex or as empty for playNext.
            playerStates[index] = STATE_INITIALIZED;
            players[index].prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
            MGLog.d(TAG, "prepardAd: exception");
            // -1 counts as reusable, so a slot whose setup threw can be filled again by the next
            // prepareNext.
            playerStates[index] = -1;
        }
    }

    /**
     * Returns false when the current slot has no player, which makes start2 skip showing the ad.
     */
    private  boolean applySurface(Surface surface) {
        MGLog.d(TAG, "setSurface: " + surface);
        if (players[currentIndex] != null) {
            players[currentIndex].setSurface(surface);
            return true;
        } else {
            MGLog.d(TAG, "setSurface: player is null");
            return false;
        }
    }

    private boolean isReusableState(int state) {
        return state == STATE_IDLE
                     || state == -1
                     || state == 6;
    }

    /**
     * Called with the slot whose ad ended or failed. The slot is always released, but switching
     * only happens when that slot was the current one.
     */
    private void playNext(int index) {
        MGLog.d(TAG, "playNext: index = " + index);
        releaseAd(index);

        if (index == currentIndex) {
            // Any non-reusable state in the other slot means it holds a loading, prepared or
            // paused ad. For example, current 0, next 1, slot 1 prepared: currentIndex becomes 1,
            // nextIndex becomes 0, and start2 shows it. If slot 1 is still loading,
            // isCurrentPlayable is false, and onPrepared starts it later because it is now the
            // current slot.
            if (!isReusableState(playerStates[nextIndex])) {
                MGLog.d(TAG, "playNext: mAdPlayerNextIndex = " + nextIndex);
                currentIndex =  nextIndex;
                nextIndex = (nextIndex + 1) % MAX_PLAYERS;

                if (isCurrentPlayable()) {
                    start2();
                }
            } else {
                //the status of next index is not changed, show video
                if (!loop) {
                    showVideoView();
                }
            }
        }
        // Runs in every case, including when a non-current slot failed, so the freed slot is
        // refilled with the next list item.
        prepareNext();
    }

    /**
     * An empty slot is left as it is, including its state value.
     */
    private  void releaseAd(int index) {
        MGLog.d(TAG, "releaseAd: index = " + index + ", mAdPlayer[index] = " + players[index]);
        if (players[index] != null) {
            players[index].stop();
            players[index].reset();
            players[index].release();
            players[index] = null;
            playerStates[index] = STATE_IDLE;
        }
    }

    /**
     * Starts from empty slots with current slot 0, next slot 1, and no list item prepared.
     */
    private  void initAdPlayer() {
        MGLog.d(TAG, "initAdPlayer");
        for (int i=0; i<MAX_PLAYERS; i++) {
            players[i] = null;
            playerStates[i] = STATE_IDLE;
        }

        currentIndex = 0;
        nextIndex = (currentIndex + 1) % MAX_PLAYERS;
        listIndex = -1;
    }

    /**
     * The old render view is detached before a new one is built for the current renderMode and
     * attached.
     */
    private void initAdRenderView() {
        MGLog.d(TAG, "initAdRenderView");
        clearAdRenderView();
        createAdRenderView();
        setAdRenderView();
    }

    /**
     * The render callback is removed so the discarded view stops reporting; the callbacks also
     * ignore any holder whose view is not the current renderView.
     */
    private void clearAdRenderView() {
        MGLog.d(TAG, "clearAdRenderView");
        if (renderView != null) {
            View renderUiView = renderView.getView();
            if (adContainer != null) {
                MGLog.d(TAG, "clearAdRenderView: remove renderUiView");
                adContainer.removeView(renderUiView);
            }
            renderView.removeRenderCallback(renderCallback);
            renderView = null;

            videoView.removeView(adContainer);
        }
    }

    /**
     * A TextureView is used only when the mode reports "TEXTUREVIEW" and the API level is at least
     * ICE_CREAM_SANDWICH; otherwise a SurfaceView is used. ensureSurface and onSurfaceDestroyed
     * repeat the same test to decide how the Surface is made and released.
     */
    private void createAdRenderView() {
        MGLog.d(TAG, "createAdRenderView");
        if (renderMode.getValue().equals("TEXTUREVIEW")
                && Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            MGLog.i(TAG, "createAdRenderView: TextureRenderView");
            renderView = new TextureRenderView(context);
        } else {
            MGLog.i(TAG, "createAdRenderView: SurfaceRenderView");
            renderView = new SurfaceRenderView(context);
        }
    }

    private void setAdRenderView() {
        MGLog.d(TAG, "setAdRenderView");
        if (renderView != null && adContainer != null) {
            renderView.addRenderCallback(renderCallback);

            // Aspect ratio and rotation stored before the view existed are applied here, so
            // earlier setter calls still take effect.
            renderView.setAspectRatio(aspectRatio);
            renderView.setVideoRotation(videoRotation);

            View renderUiView = renderView.getView();
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT,
                    Gravity.CENTER);
            renderUiView.setLayoutParams(lp);
            adContainer.addView(renderUiView);
            // The ad container copies the host view's layout params and is raised above it, so the
            // ad covers the host video.
            adContainer.setLayoutParams(videoView.getLayoutParams());
            videoView.addView(adContainer);
            adContainer.bringToFront();

            renderView.getView().setVisibility(View.VISIBLE);
            adContainer.setVisibility(View.VISIBLE);

            videoView.onAfterOpen();
        }
    }

    /**
     * Only positive sizes and sample aspect ratios are passed on; zeros reported before the stream
     * size is known leave the render view's previous values.
     */
    private void setAdRenderSize() {
        if (players[currentIndex] != null && renderView != null) {
            int width = players[currentIndex].getVideoWidth();
            int height = players[currentIndex].getVideoHeight();
            MGLog.i(TAG, "setAdRenderSize: width = " + width + ", height = " + height);

            if (width > 0 && height > 0) {
                renderView.setVideoSize(width, height);
            }

            int sarNum = players[currentIndex].getVideoSarNum();
            int sarDen = players[currentIndex].getVideoSarDen();
            MGLog.i(TAG, "setAdRenderSize: sarNum = " + sarNum + ", sarDen = " + sarDen);

            if (sarNum > 0 && sarDen > 0) {
                renderView.setVideoSampleAspectRatio(sarNum, sarDen);
            }
        }
    }

    /**
     * Tracks the surface of the current renderView only; events from any other view return early.
     */
    private RenderView.RenderCallback renderCallback = new RenderView.RenderCallback() {
        @Override
        public void onSurfaceDestroyed(@NonNull RenderView.RenderHolder rh) {
            MGLog.i(TAG, "onSurfaceDestroyed: holder = " + rh);
            if (rh.getRenderView() != renderView) {
                MGLog.e(TAG, "onSurfaceDestroyed: unmatched render callback\n");
                return;
            }

            // Marking the surface destroyed lets the next onSurfaceCreated restart playback
            // through start2.
            surfaceDestroyed = true;
            surfaceHolder = null;
            // Only the Surface wrapping a SurfaceTexture is owned here. The SurfaceView one
            // belongs to its holder.
            if (surface != null && renderMode.getValue().equals("TEXTUREVIEW")
                    && Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                surface.release();
            }
            surface = null;
        }

        @Override
        public void onSurfaceCreated(@NonNull RenderView.RenderHolder rh, int w, int h) {
            MGLog.i(TAG, "onSurfaceCreated: holder = " + rh + ", width = " + w + ", height = " + h);
            if (rh.getRenderView() != renderView) {
                MGLog.e(TAG, "onSurfaceCreated: unmatched render callback.");
                return;
            }

            // Storing the holder is what lets ensureSurface succeed; if playback was waiting on a
            // surface, start2 binds it and shows the ad.
            surfaceHolder = rh;
            if (surfaceDestroyed) {
                surfaceDestroyed = false;
                MGLog.e(TAG, "onSurfaceCreated: start to play when surface is destroyed.");
                start2();
            }
        }

        @Override
        public void onSurfaceChanged(@NonNull RenderView.RenderHolder rh, int fmt, int w, int h) {
            MGLog.i(TAG, "onSurfaceChanged: holder = " + rh + ", format = " + fmt + ", w = " + w + ", h = " + h);
        }
    };

    /**
     * Acts only while nothing has been prepared (listIndex -1) and a slot is free; it loads item 0
     * into that slot.
     */
    private synchronized void prepareFirst() {
        MGLog.d(TAG, "prepareFirst");
        if (adList == null || adList.size() == 0) {
            return;
        }

        if (-1 == listIndex && getFreeIndex() >= 0) {
            MGLog.d(TAG, "prepareFirst: start to preapre first one");
            listIndex = 0;
            prepareAd(getFreeIndex(), adList.get(listIndex).getConfig(), adList.get(listIndex).getUrl());
        }
    }

    /**
     * Advances listIndex and loads that item into a free slot. Example: three items, listIndex 2,
     * loop on: listIndex goes to -1 and then to 0, so item 0 is loaded again; with loop off it
     * returns. If no slot is free, listIndex is left unchanged.
     */
    private synchronized void prepareNext() {
        MGLog.d(TAG, "prepareNext");
        if (adList == null || adList.size() == 0) {
            return;
        }

        if ((adList.size() - 1) == listIndex) {
            if (!loop) {
                MGLog.d(TAG, "prepareNext: return directly at end in non-loop mode");
                return;
            } else {
                MGLog.d(TAG, "prepareNext: restart at index 0 in loop mode");
                listIndex = -1;
            }
        }
        // getFreeIndex is called twice, but no state changes between the calls, so both return the
        // same slot.
        if (getFreeIndex() >= 0) {
            listIndex++;
            MGLog.d(TAG, "prepareNext: start to preapre next index is " + listIndex
                    + " and list size is " + adList.size());
            if (listIndex < adList.size()) {
                prepareAd(getFreeIndex(),
                        adList.get(listIndex).getConfig(), adList.get(listIndex).getUrl());
            }
        }
    }

    /**
     * Returns true only once a Surface has been handed to the current player. Without a holder it
     * returns false, first flagging a prepared player as waiting and, for a prepared or paused
     * player whose surface was lost, rebuilding the render view so a new surface is created.
     */
    private boolean ensureSurface()
    {
        MGLog.i(TAG, "setSurface: mAdSurfaceHolder = " + surfaceHolder
                           + ", mAdPlayerState[mAdPlayerCurrentIndex] = " + playerStates[currentIndex]);

        if (surfaceHolder == null) {
            if (players[currentIndex] != null &&STATE_PREPARED == playerStates[currentIndex]) {
                MGLog.i(TAG, "setSurface: current player is prepared but surface has not been created.");
                surfaceDestroyed = true;
            }
            boolean reinitRenderView = (players[currentIndex] != null
                               && (4 == playerStates[currentIndex]
                                           || STATE_PREPARED == playerStates[currentIndex])
                               && surfaceDestroyed);
            if (reinitRenderView) {
                MGLog.i(TAG, "setSurface: initAdRenderView when back from background.");
                initAdRenderView();
            }
            return false;
        }

        // For a TextureView, a Surface is wrapped around the SurfaceTexture and released here in
        // onSurfaceDestroyed; for a SurfaceView, the holder's own surface is used.
        if (surface == null) {
            if (renderMode.getValue().equals("TEXTUREVIEW")
                    && Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                surface = new Surface(surfaceHolder.getSurfaceTexture());
            } else if (surfaceHolder.getSurfaceHolder() != null) {
                surface = surfaceHolder.getSurfaceHolder().getSurface();
            }
        }

        if (surface != null) {
            return applySurface(surface);
        }

        MGLog.i(TAG, "setSurface: getSurfaceHolder() is null");
        return false;
    }

    /**
     * Requires both the ad container and the render view; it sizes the render view, raises the ad
     * container, pauses the host video and starts the current ad if it is playable.
     */
    private void showAdView() {
        MGLog.i(TAG, "adViewDisplay");
        if (adContainer != null && renderView != null) {
            if (renderMode.getValue().equals("TEXTUREVIEW")) {
                ((MGVideoView) videoView).setVideoVisual(true);
            } else {
                ((MGVideoView) videoView).setVideoVisual(false);
            }

            setAdRenderSize();

            adContainer.bringToFront();
            renderView.getView().setVisibility(View.VISIBLE);
            adContainer.setVisibility(View.VISIBLE);

            // The host player is paused only if it exists; the logo controller is told that an ad
            // is playing.
            if (videoView != null && videoView.player != null)
            {
                MGLog.i(TAG, "adViewDisplay: pause video");
                videoView.pause();

                if(videoView.logoController != null) {
                    MGLog.i(TAG, "adViewDisplay: onPlayerAd");
                    videoView.logoController.onPlayerAd();
                }
            }

            if (isCurrentPlayable()) {
                MGLog.i(TAG, "adViewDisplay: ad index " + currentIndex + " start");
                players[currentIndex].start();
                players[currentIndex].setVolume(volume, volume);
                // Recording 3 is what isAdPlaying reports as playing; the volume stored by
                // setVolume2 is reapplied to each newly started ad.
                playerStates[currentIndex] = 3;
            } else {
                MGLog.i(TAG, "adViewDisplay: adplayer is not valid to start");
            }
        }
    }

    /**
     * Hides the ad layer, releases the current slot, marks the ads complete and resumes the host
     * player if it exists.
     */
    private void showVideoView() {
        MGLog.i(TAG, "videoViewDisplay");
        ((MGVideoView) videoView).setVideoVisual(true);
        renderView.getView().setVisibility(View.INVISIBLE);
        adContainer.setVisibility(View.INVISIBLE);
        releaseAd(currentIndex);

        adComplete = true;
        if(videoView != null && videoView.player != null) {
            videoView.start();
        }
    }

    /**
     * A paused player (4, from pause2) counts as playable as well as a prepared one, so start2 can
     * resume it.
     */
    private boolean isCurrentPlayable() {
        return players[currentIndex] != null && (playerStates[currentIndex] == 4
                                                             || playerStates[currentIndex] == STATE_PREPARED);
    }

    /**
     * Counts slots in a non-reusable state; with two slots, the result equals that count (0, 1 or
     * 2).
     */
    private int getActivePlayerCount() {
        int playerCount = 0;

        if (playerStates == null) {
            return 0;
        }
        for  (int i = 0; i < MAX_PLAYERS; i++) {
            if (!isReusableState(playerStates[i])) {
                playerCount++;
            }
        }

        if (playerCount == 0) {
            return 0;
        }

        return playerCount >= MAX_PLAYERS ? MAX_PLAYERS : 1;
    }

    /**
     * Prefers the current slot, then the next slot. The third candidate, (nextIndex + 1) % 2,
     * always equals currentIndex because the two indices differ, so -1 comes back when both slots
     * are busy: current 0 and next 1 give 0, which equals the current slot.
     */
    private int getFreeIndex() {
        if (isReusableState(playerStates[currentIndex])) {
            return currentIndex;
        }

        if (isReusableState(playerStates[nextIndex])) {
            return nextIndex;
        }

        int oppsit = (nextIndex + 1) % MAX_PLAYERS;
        if (oppsit != currentIndex) {
            return oppsit;
        }

        return -1;
    }

    /**
     * Turns any exception from the factory into null, which prepareAd checks for.
     */
    private IMGPlayer createPlayer() {
        IMGPlayer player;

        try {
            player = MGMediaFactory.getPlayer(context);
        } catch (Exception e) {
            e.printStackTrace();
            player = null;
        }

        return player;
    }


    /**
     * One listener is shared by both slot players; each callback finds the slot by comparing the
     * player object, and players not found in either slot are ignored.
     */
    private IMGPlayerListener playerListener = new IMGPlayerListener() {
        public void onPrepared(IMGPlayer mp) {
            MGLog.d(TAG, "onPrepared: mp = " + mp);
            int i = 0;
            while (i<MAX_PLAYERS) {
                if(mp == players[i]) {
                    break;
                }
                i++;
            }

            if (i >= MAX_PLAYERS) {
                //player object not matched
               return;
            }

            MGLog.d(TAG, "onPrepared: index = " + i);
            // A slot prepared while it is not current just waits; playNext starts it after making
            // it current.
            playerStates[i] = STATE_PREPARED;
            if (i == currentIndex) {
                start2();

                if (listener != null) {
                    // 通知播放准备好了
                    MGLog.d(TAG, "callback----->onPrepared: mp = " + mp);
                    listener.onPrepared(mp);
                }
            }
        }

        public boolean onInfo(IMGPlayer mp, int what, int extra) {
            MGLog.d(TAG, "onInfo: mp = " + mp + ", what = " + what + ", extra = " + extra);
            if (listener != null) {
                listener.onInfo(mp, what, extra);
            }
            return false;
        }

        // This four-argument variant changes no state and reports the error as unhandled.
        public boolean onError(IMGPlayer mp, int what, int extra, int detail) {
            return false;
        }

        public void onPlayPercent(IMGPlayer mp, int percent) {
            MGLog.d(TAG, "onPlayPercent: mp = " + mp + ", percent = " + percent);
            if (listener != null) {
                listener.onPlayPercent(mp, percent);
            }
        }

        public boolean onBitrateChangeReq(IMGPlayer mp, int mode, int bitrate) {
            return false;
        }

        public void onDotSeekComplete(IMGPlayer mp) {

        }

        public void onHttpProxyError(IMGPlayer mp, String info, int errNo) {

        }

        // An early completion is treated as a full completion with extra 0.
        public void onPreCompletion(IMGPlayer mp) {
            MGLog.d(TAG, "onPreCompletion: mp = " + mp);
            onCompletion(mp, 0);
        }

        public void onSeekComplete(IMGPlayer mp) {
            MGLog.d(TAG, "onSeekComplete: mp = " + mp);
            if (listener != null) {
                listener.onSeekComplete(mp);
            }
        }

        public void onVideoSizeChanged(IMGPlayer mp, int width, int height, int sarNum, int sarDen) {
            MGLog.d(TAG, "onVideoSizeChanged: mp = " + mp + ", width = " + width
                           + ", height = " + height + ", sarNum = " + sarNum + ", sarDen = " + sarDen);

            if (listener != null) {
                listener.onVideoSizeChanged(mp, width, height, sarNum, sarDen);
            }
        }

        public void onBufferingUpdate(IMGPlayer mp, int percent) {
            MGLog.d(TAG, "onBufferingUpdate: mp = " + mp + ", percent = " + percent);
            if (listener != null) {
                listener.onBufferingUpdate(mp, percent);
            }
        }

        public boolean dataCallback(IMGPlayer mp, int what, int extra, byte[] data) {
            MGLog.d(TAG, "dataCallback: mp = " + mp + ", what = " + what + ", extra = " + extra);
            if (listener != null) {
                listener.dataCallback(mp, what, extra, data);
            }
            return false;
        }

        public void onTimedText(IMGPlayer mp, MGTimedText timedText) {

        }

        public void onAudioRenderDataCallback(IMGPlayer mp, byte[] data) {

        }

        public void onAIInfo(IMGPlayer mp, int type, String info) {

        }

        // Marks the slot failed. For what 10000067, the slot is released and listIndex is stepped
        // back, so the next prepareNext loads the same item again; the outer listener is told only
        // if the current slot is now empty. Any other error moves on through playNext, and the
        // listener is told only if that ended the ads. An unknown player is also reported as
        // handled.
        public boolean onError(IMGPlayer mp, int what, int extra) {
            MGLog.d(TAG, "onError: mp = " + mp + ", what = " + what + ", extra = " + extra);
            int i = 0;
            boolean is_call = false;

            while(i<MAX_PLAYERS) {
                if(mp == players[i]) {
                    break;
                }
                i++;
            }

            if (i >= MAX_PLAYERS) {
                //player object not matched
                return true;
            }

            MGLog.d(TAG, "onError: mp = "+mp+", index = "+i);
            playerStates[i] = -1;
            if(10000067 == what) {
                MGLog.d(TAG, "onError: release ad player when network is disconnected");
                releaseAd(i);
                listIndex--;
                if (players[currentIndex] == null) {
                    is_call = true;
                }
            } else {
                MGLog.d(TAG, "onError: play next one");
                //play next ad
                playNext(i);
                is_call = adComplete;
            }

            if (is_call && listener != null) {
                MGLog.d(TAG, "callback: onError: mp = "+mp+", what = "+what+", extra = "+extra);
                listener.onError(mp, what, extra);
            }
            return true;
        }

        // With ads still running, playNext moves on. For example, on the last ad with loop off,
        // the other slot is idle, so playNext calls showVideoView, adComplete becomes true and the
        // listener's onCompletion fires. If the ads were already complete, the host video is shown
        // directly.
        public void onCompletion(IMGPlayer mp, int extra) {
            MGLog.d(TAG, "onCompletion: mp = " + mp + ", extra = " + extra);
            int i = 0;
            while(i<MAX_PLAYERS) {
                if(mp == players[i]) {
                    break;
                }
                i++;
            }

            if (i >= MAX_PLAYERS) {
                //player object not matched
                return;
            }

            MGLog.d(TAG, "ad index:" + i + " onCompletion: mIsAdComplete = " + adComplete);
            playerStates[i] = 6;
            if (!adComplete) {
                playNext(i);
            } else {
                showVideoView();
            }

            if (adComplete && listener != null) {
                MGLog.d(TAG, "callback----->onCompletion: all ad is completed");
                listener.onCompletion(mp, extra);
            }
        }
    };

    /**
     * Does nothing after the first call until deInitAd clears the flag.
     */
    @Deprecated
    public void initAd() {
        MGLog.d(TAG, "initAd");
        if (!initialized) {
            initAdPlayer();
            initAdRenderView();
            initialized = true;
        }
    }

    /**
     * Applied to the current ad at once and stored for ads started later.
     */
    @Deprecated
    public void setVolume2(float volume) {
        if(players[currentIndex] != null) {
            players[currentIndex].setVolume(volume, volume);
        }
        this.volume = volume;
    }

    /**
     * Stored so that render views created later get the same ratio.
     */
    @Deprecated
    public void setAspectRatio(int ratio) {
        aspectRatio = ratio;
        if (renderView != null) {
            renderView.setAspectRatio(ratio);
        }
    }

    @Deprecated
    public void setListener(IMGPlayerListener mListener) {
        listener = mListener;
    }

    /**
     * Read when a render view is created and when a Surface is made or released, so it is best set
     * before initAd.
     */
    @Deprecated
    public void setRenderMode(MGVideoView.MGRenderMode mode) {
        renderMode = mode;
    }

    /**
     * Ignored before initAd and while the host view is switching logos. Adding an item reopens the
     * ad run, and a null config becomes a default one. Example: with an empty list and loop off,
     * adding A loads it into slot 0 (listIndex 0), and prepareNext stops at the end; adding B
     * later loads it into slot 1 (listIndex 1).
     */
    @Deprecated
    public synchronized void setAd(String path, MGPlayerConfig config) {
        MGLog.d(TAG, "setAd: mIsAdInit = " + initialized + ", path = " + path);
        if (!initialized) {
            return;
        }

        if(videoView != null && videoView.isLogoSwitching()) {
            MGLog.e(TAG, "setAd: mVideoView is null or isPreEndOfStream");
            return;
        }

        if (adComplete) {
            adComplete = false;
        }

        if (adList != null) {
            MGPlayerConfig cfg = config == null ? new MGPlayerConfig() : config;
            AdItem item = new AdItem();
            item.setConfig(cfg);
            item.setUrl(path);
            adList.add(item);
        }

        prepareFirst();
        prepareNext();
    }


    /**
     * Each path is paired with the config at the same position; a null configList or a null entry
     * gives a default config.
     */
    @Deprecated
    public void setAdList(List<String> pathList, List<MGPlayerConfig> configList) {
        MGLog.d(TAG, "setAdList: mIsAdInit = " + initialized + ", path = " + pathList
                           + ", configList = " + configList);
        if (!initialized) {
            return;
        }


        if(videoView != null && videoView.isLogoSwitching()) {
            MGLog.e(TAG, "setAdList: mVideoView is null or isPreEndOfStream");
            return;
        }

        if (adComplete) {
            adComplete = false;
        }

        if (adList != null) {
            for (int i=0;i<pathList.size();i++) {
                String url = pathList.get(i);
                MGPlayerConfig config = configList != null && configList.get(i) != null
                        ? configList.get(i) : new MGPlayerConfig();
                AdItem item = new AdItem();
                item.setConfig(config);
                item.setUrl(url);
                adList.add(item);
            }
        }

        prepareFirst();
        prepareNext();
    }

    /**
     * Read by prepareNext to wrap to the first item, and by playNext to decide whether to show the
     * host video when nothing is loaded next.
     */
    @Deprecated
    public void setLoop(boolean loop) {
        MGLog.d(TAG, "setLoop: " + loop);
        this.loop = loop;
    }

    /**
     * Empties the list and releases both slots; the host video is shown only if a player existed,
     * and the outer listener is not called.
     */
    @Deprecated
    public synchronized void skipAd() {
        MGLog.d(TAG, "skipAd");
        adComplete = true;
        if (adList != null) {
            adList.clear();
            listIndex = -1;
        }

        boolean playing = false;
        for (int i=0; i<MAX_PLAYERS; i++) {
            if (players[i] != null) {
                playing = true;
                players[i].stop();
                players[i].reset();
                players[i].release();
                players[i] = null;
            }
            playerStates[i] = STATE_IDLE;
        }

        if (playing) {
            showVideoView();
        }
    }

    /**
     * Stored so that render views created later get the same rotation.
     */
    @Deprecated
    public void setVideoRotation(int degree) {
        videoRotation = degree;
        if (renderView != null) {
            renderView.setVideoRotation(degree);
        }
    }

    /**
     * Releases every slot, empties the list and detaches the ad container; after this, initAd
     * builds everything again, and a repeated call does nothing.
     */
    @Deprecated
    public synchronized void deInitAd() {
        MGLog.i(TAG, "deInitAd----------->start");

        if (initialized) {
            adComplete = true;
            initialized = false;
            if (adList != null) {
                adList.clear();
                listIndex = -1;
            }
            for (int i=0; i<MAX_PLAYERS; i++) {
                if (players[i] != null) {
                    players[i].stop();
                    players[i].reset();
                    players[i].release();
                    players[i] = null;
                }
                playerStates[i] = STATE_IDLE;
            }

            if (videoView != null && adContainer != null) {
                videoView.removeView(adContainer);
            }
        }
        MGLog.i(TAG, "deInitAd----------->end");
    }
    /**
     * If no surface can be bound yet, nothing is shown; onSurfaceCreated retries once the surface
     * exists.
     */
    @Deprecated
    public void start2() {
        MGLog.i(TAG, "start: mAdPlayerCurrentIndex = " + currentIndex);
        if (ensureSurface()) {
            showAdView();
        } else {
            MGLog.i(TAG, "start: setSurface failure");
        }
    }
    /**
     * Only a playing ad is paused; the stored 4 lets start2 resume it later through
     * isCurrentPlayable.
     */
    @Deprecated
    public void pause2() {
        MGLog.i(TAG, "pause: mAdPlayerCurrentIndex =  " + currentIndex);
        if (players[currentIndex] != null) {
            if (players[currentIndex].isPlaying()) {
                MGLog.i(TAG, "pause: ad index " + currentIndex + " pause");
                players[currentIndex].pause();
                playerStates[currentIndex] = 4;
            }
        }
    }

    /**
     * Returns -1 when the current slot is empty; the long value is narrowed to int.
     */
    @Deprecated
    public int getDuration2() {
        return players[currentIndex] != null ? (int) players[currentIndex].getDuration() : -1;
    }
    @Deprecated
    public int getCurrentPosition2() {
        return players[currentIndex] != null ? (int) players[currentIndex].getCurrentPosition() : -1;
    }

    /**
     * Reports 100 when the current slot is empty.
     */
    @Deprecated
    public int getBufferingPercentage2() {
        return players[currentIndex] != null ? players[currentIndex].getBufferingPercentage() : 100;
    }
    /**
     * Reflects the state value that showAdView records, not a query to the player.
     */
    @Deprecated
    public boolean isAdPlaying() {
        return playerStates[currentIndex] == 3;
    }
    /**
     * True when any slot is busy, including one that is still preparing.
     */
    @Deprecated
    public boolean hasActiveAd() {
        return getActivePlayerCount() != 0;
    }

    /**
     * 
     * @return the 1-based index of the current ad in the list, or 0 if it cannot be found
     */
    @Deprecated
    public int getCurAdNum() {
        // Compares the current player's data source with each list URL; if the same URL appears
        // more than once, the first match is returned.
        if (players[currentIndex] != null) {
            if (adList != null) {
                String src = null;
                src = players[currentIndex].getDataSource();
                if (src == null)
                    return 0;
                MGLog.d(TAG, "getCurAdNum: url = " + src);
                for (int i = 0; i < adList.size(); i++) {
                    if (src.equals(adList.get(i).getUrl())) {
                        MGLog.d(TAG, "getCurAdNum: index = " + (i + 1));
                        return i + 1;
                    }
                }
            }
        }
        return 0;
    }
}
