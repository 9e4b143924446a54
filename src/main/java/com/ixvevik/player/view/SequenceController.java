/*
 * Plays a video's logos in order around the main playback, with a separate list for each kind.
 * Lists are built from the config by loadConfig. Opening logos are shown one at a time by
 * playNextOpening while the video is paused, and each one's finish listener calls playNextOpening
 * again. When no openings remain, the player starts. onPlayerPreComplete steps through the ending
 * logos the same way and then notifies completion. The int state field records the current phase
 * and guards the callbacks. The other methods pass layout, mode and timer changes on to every
 * logo.
 */
package com.ixvevik.player.view;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import cn.valrerex.xlncz.javadish.MGLogUtil.MGLog;

import com.ixvevik.player.IMGPlayer;
import com.ixvevik.player.playerConfig.MGPlayerConfig;
import com.ixvevik.player.playerConfig.MGSequenceConfig;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class SequenceController {
    private static final String TAG = "MGMediaSequenceController";

    /**
     * The values overlap with the group below, so STATE_IDLE equals STATE_READY and
     * STATE_OPENING_PLAYING equals STATE_SEQUENCE_PLAYING.
     */
    public static final int STATE_IDLE = 0;
    public static final int STATE_OPENING_PLAYING = 1;

    public static final int STATE_READY = 0;
    public static final int STATE_SEQUENCE_PLAYING = 1;
    public static final int STATE_MAIN_PLAYING = 2;
    public static final int STATE_ENDING_PLAYING = 3;
    public static final int STATE_COMPLETE = 4;

    protected int state = STATE_IDLE;
    /** 片头 */
    private LinkedList<LogoSequence> openingLogos = new LinkedList<>();
    /** 谢幕 */
    private LinkedList<LogoSequence> endingLogos = new LinkedList<>();
    /** 角标/半透超logo */
    private LinkedList<LogoSequence> bannerLogos = new LinkedList<>();
    /**
     * Each iterator makes one pass over its list. rebuildIterators resets all three to the start.
     */
    private Iterator<LogoSequence> openingIterator;
    private Iterator<LogoSequence> endingIterator;
    private Iterator<LogoSequence> bannerIterator;
    private MGBaseVideoView view;

    protected SequenceController(MGBaseVideoView view, MGPlayerConfig playerConfig) {
        this.view = view;
        setConfig(playerConfig.getLogoConfig());
    }

    private void detachLogos(List<LogoSequence> logos) {
        for (LogoSequence logo : logos) {
            logo.detach(view);
        }
    }

    private void rebuildIterators() {
        openingIterator = openingLogos.iterator();
        endingIterator = endingLogos.iterator();
        bannerIterator = bannerLogos.iterator();
    }

    private void playNextOpening() {
        // When all openings are used, the player starts and state becomes 3. This is also the
        // branch taken when the opening list is empty.
        if (!openingIterator.hasNext()) {
            view.getPlayer().start();
            view.playerState = 3;
            state = STATE_ENDING_PLAYING;
        } else {
            view.pause();
            state = STATE_OPENING_PLAYING;
            LogoSequence logo = openingIterator.next();
            logo.show(view);
        }
    }

    /**
     * Openings are dropped for good. Endings are only detached and kept, and the rebuilt iterator
     * replays them from the first.
     */
    private void clearLogos() {
        detachLogos(openingLogos);
        openingLogos.clear();
        detachLogos(endingLogos);
        rebuildIterators();
    }

    public void onPlayerStart() {
        MGLog.i(TAG, "onPlayerStart: " + state);
        // While an opening or ending logo shows, a start call must not move on to the next logo.
        if (isInSequence()) {
            return;
        }
        if (view.canPlaybackState()) {
            playNextOpening();
        }
    }

    public void onSeekTo(int msec) {
        MGLog.i(TAG, "seekTo: " + state);
        // Emptying the openings makes playNextOpening take its start-the-player branch.
        clearLogos();
        if (isInSequence()) {
            playNextOpening();
        }
        state = STATE_ENDING_PLAYING;
    }

    /**
     * Hands the player a logo size and offset as fractions of the video. A null seqInfo sends
     * zeros and an empty path. The bitmap is decoded only to read its ratio and is then recycled.
     */
    protected void applyLogoToPlayer(IMGPlayer player, MGSequenceConfig.SeqInfo seqInfo) {
        MGLog.i(TAG, "record logo onStartRecording");
        if (seqInfo == null) {
            if (player != null) {
                player.configTVLogoInfo(0, 0, 0, 0, "");
            }
            return;
        }

        Bitmap bitmap = BitmapFactory.decodeFile(seqInfo.path);
        float logoRatio = -1;
        if (bitmap != null && bitmap.getWidth() > 0 && bitmap.getHeight() > 0) {
            logoRatio = (float) bitmap.getWidth() / bitmap.getHeight();
            if (!bitmap.isRecycled()) {
                bitmap.recycle();
                bitmap = null;
            }
        }
        float videoViewRatio = -1;
        if (view != null && view.getVideoWidth() > 0 && view.getVideoHeight() > 0) {
            videoViewRatio = (float) view.getVideoWidth() / view.getVideoHeight();
        }
        float scaleW = (float) seqInfo.scale;
        // With video 1920x1080 (ratio 1.778), logo 400x200 (ratio 2) and scaleW 0.1, scaleH =
        // 0.0889. If either ratio is unknown, scaleH equals scaleW.
        float scaleH = (videoViewRatio > 0 && logoRatio > 0) ? videoViewRatio * scaleW / logoRatio : scaleW;
        float paddingScaleH = (float) seqInfo.paddingScaleH;
        float paddingScaleV = (float) seqInfo.paddingScaleV;
        // Turns the alignment's padding into a fraction measured from the top-left. Example:
        // TOP_RIGHT with paddingScaleH 0.05 and scaleW 0.1 gives 1 - 0.15 = 0.85. CENTRAL with
        // scaleW 0.1 gives 0.45.
        switch (seqInfo.alignment) {
            case TOP_LEFT:
                break;
            case CENTRAL:
                paddingScaleH = 0.5f - scaleW / 2;
                paddingScaleV = 0.5f - scaleH / 2;
                break;
            case TOP_RIGHT:
                paddingScaleH = 1.0f - (paddingScaleH + scaleW);
                break;
            case BOTTOM_LEFT:
                paddingScaleV = 1.0f - (paddingScaleV + scaleH);
                break;
            case BOTTOM_RIGHT:
                paddingScaleH = 1.0f - (paddingScaleH + scaleW);
                paddingScaleV = 1.0f - (paddingScaleV + scaleH);
                break;
            case CUSTOM:
                break;
        }
        if (player != null) {
            player.configTVLogoInfo(scaleW, scaleH, paddingScaleH, paddingScaleV, seqInfo.path);
        }
    }

    protected void setConfig(MGSequenceConfig config) {
        loadConfig(config);
        rebuildIterators();
    }

    public void updateLayout(MGBaseVideoView renderView) {
        for (LogoSequence sequence : openingLogos) {
            sequence.updateLayout(renderView);
        }
        for (LogoSequence sequence : bannerLogos) {
            sequence.updateLayout(renderView);
        }
        for (LogoSequence sequence : endingLogos) {
            sequence.updateLayout(renderView);
        }
    }

    public void setHalfWidthMode(boolean halfWidthMode) {
        for (LogoSequence sequence : openingLogos) {
            sequence.setHalfWidth(view, halfWidthMode);
        }
        for (LogoSequence sequence : bannerLogos) {
            sequence.setHalfWidth(view, halfWidthMode);
        }
        for (LogoSequence sequence : endingLogos) {
            sequence.setHalfWidth(view, halfWidthMode);
        }
    }

    public void pauseAll() {
        for (LogoSequence sequence : openingLogos) {
            sequence.pauseTimer();
        }
        for (LogoSequence sequence : bannerLogos) {
            sequence.pauseTimer();
        }
        for (LogoSequence sequence : endingLogos) {
            sequence.pauseTimer();
        }
    }

    /**
     * Works on a clone of the config. A list whose logo is on screen now is kept: openings while
     * state is 1, endings while state is 2. Banners are always rebuilt. A null config or a failed
     * clone leaves the lists cleared.
     */
    protected void loadConfig(MGSequenceConfig seqConfig) {
        MGSequenceConfig config = null;
        if (seqConfig != null) {
            try {
                config = (MGSequenceConfig) seqConfig.clone();
            } catch (CloneNotSupportedException e) {
                e.printStackTrace();
            }
        }
        if (state != STATE_OPENING_PLAYING) {
            detachLogos(openingLogos);
            openingLogos.clear();
        }
        if (state != STATE_MAIN_PLAYING) {
            detachLogos(endingLogos);
            endingLogos.clear();
        }
        detachLogos(bannerLogos);
        bannerLogos.clear();
        if (null == config) {
            return;
        }
        LogoSequence logo;
        for (MGSequenceConfig.SeqInfo seqInfo : config.logoInfos) {
            // A null result from create matches no instanceof branch, so invalid entries are
            // skipped.
            logo = LogoSequence.create(seqInfo);
            if (logo instanceof OpeningLogo) {
                if (state != STATE_OPENING_PLAYING) {
                    logo.setListener(new SequenceListener() {
                        @Override
                        public void onSequenceFinished(LogoSequence seq) {
                            // The check on state drops a finish that arrives after a seek, ad or
                            // restart has moved the phase on.
                            if (STATE_OPENING_PLAYING == state) {
                                seq.detach(view);
                                playNextOpening();
                            }
                        }
                    });
                    openingLogos.add(logo);
                }
            } else if (logo instanceof EndingLogo) {
                if (state != STATE_MAIN_PLAYING) {
                    logo.setListener(new SequenceListener() {
                        @Override
                        public void onSequenceFinished(LogoSequence seq) {
                            if (STATE_MAIN_PLAYING == state) {
                                seq.detach(view);
                                onPlayerPreComplete();
                            }
                        }
                    });
                    endingLogos.add(logo);
                }
            } else if (logo instanceof BannerLogo) {
                bannerLogos.add(logo);
            }
        }
        // rebuild iterators
        if (state != STATE_OPENING_PLAYING) {
            openingIterator = openingLogos.iterator();
        }
        if (state != STATE_MAIN_PLAYING) {
            endingIterator = endingLogos.iterator();
        }
    }

    public void setCenteredMode(boolean center) {
        for (LogoSequence sequence : openingLogos) {
            sequence.setCentered(view, center);
        }
        for (LogoSequence sequence : bannerLogos) {
            sequence.setCentered(view, center);
        }
        for (LogoSequence sequence : endingLogos) {
            sequence.setCentered(view, center);
        }
    }

    public void resumeAll() {
        for (LogoSequence sequence : openingLogos) {
            sequence.resumeTimer();
        }
        for (LogoSequence sequence : bannerLogos) {
            sequence.resumeTimer();
        }
        for (LogoSequence sequence : endingLogos) {
            sequence.resumeTimer();
        }
    }

    public void onPlayerAd() {
        MGLog.i(TAG, "onPlayerAd: " + state);
        // Only an opening or ending logo in progress is cancelled, and the state goes back to
        // idle.
        if (isInSequence()) {
            clearLogos();
            state = STATE_IDLE;
        }
    }

    public boolean isInSequence() {
        return STATE_OPENING_PLAYING == state || STATE_MAIN_PLAYING == state;
    }

    public void onPlayerPreComplete() {
        MGLog.i(TAG, "onPlayerPreComplete: " + state);
        // Each ending's listener calls back here, so endings play one after another until
        // completion is notified.
        if (endingIterator.hasNext()) {
            state = STATE_MAIN_PLAYING;
            LogoSequence logo = endingIterator.next();
            logo.show(view);
        } else {
            state = STATE_COMPLETE;
            view.notifyCompletion();
        }
    }

    /**
     * Detaches every logo but keeps the lists, so they can be shown again.
     */
    public void removeAllLogos() {
        detachLogos(openingLogos);
        detachLogos(bannerLogos);
        detachLogos(endingLogos);
    }

    public void onPlayerRestart() {
        MGLog.i(TAG, "onPlayerRestart");
        clearLogos();
        state = STATE_ENDING_PLAYING;
    }

    /**
     * Zeroing each logo's stored size makes the next updateLayout add its container again.
     */
    public void renderViewDestroyed() {
        for (LogoSequence logo : openingLogos) {
            logo.onRenderViewDestroy();
        }
        for (LogoSequence logo : bannerLogos) {
            logo.onRenderViewDestroy();
        }
        for (LogoSequence logo : endingLogos) {
            logo.onRenderViewDestroy();
        }
    }

    public void removeBannerLogos() {
        detachLogos(bannerLogos);
    }

    protected void showBannersIfReady() {
        // Banners wait until every opening logo has been taken from the iterator.
        if (openingIterator.hasNext()) {
            return;
        }
        for (LogoSequence info : bannerLogos) {
            info.show(view);
        }
    }
}
