/*
 * Adapts the player SDK's listener interface into a set of empty hooks with plain names. Each
 * callback that has a counterpart passes its arguments unchanged to that hook, and the boolean
 * callbacks hand back whatever the hook returns. A subclass overrides only the hooks it needs; by
 * default they do nothing and the boolean ones return false. The four-argument onError,
 * onDotSeekComplete and onHttpProxyError have no hook, so their events stop here.
 */
package com.zendarel.video.mgsv_palyer_sdk.player;

import com.ixvevik.player.IMGPlayer;
import com.ixvevik.player.IMGPlayerListener;
import com.ixvevik.player.view.MGTimedText;

/**
 * The SDK's player events under its own names; a widget overrides the ones it needs.
 */
public abstract class MGSVBasePlayerListener implements IMGPlayerListener {

    public void prepared(IMGPlayer player) {
    }

    public void preCompletion(IMGPlayer player) {
    }

    /**
     * The second argument comes from onCompletion, where the interface calls it what.
     */
    public void completion(IMGPlayer player, int completion) {
    }

    /**
     * False by default; onError returns this value straight to the player, so an override's result
     * is what the player receives.
     */
    public boolean error(IMGPlayer player, int what, int extra) {
        return false;
    }

    public boolean info(IMGPlayer player, int what, int extra) {
        return false;
    }

    /**
     * Reached through dataCallback, the one interface callback here without an on prefix; type,
     * size and data pass through untouched.
     */
    public boolean playDataCallback(IMGPlayer player, int type, int size, byte[] data) {
        return false;
    }

    public void playPercent(IMGPlayer player, int percent) {
    }

    public void seekComplete(IMGPlayer player) {
    }

    public void bufferingUpdate(IMGPlayer player, int percent) {
    }

    public void timedText(IMGPlayer player, MGTimedText text) {
    }

    public void aIInfo(IMGPlayer player, int what, String info) {
    }

    public void audioRenderDataCallback(IMGPlayer player, byte[] data) {
    }

    public void videoSizeChanged(IMGPlayer player, int width, int height, int sarNum, int sarDen) {
    }

    public boolean bitrateChangeReq(IMGPlayer player, int fromBitrate, int toBitrate) {
        return false;
    }

    @Override
    public void onPrepared(IMGPlayer player) {
        prepared(player);
    }

    @Override
    public void onPreCompletion(IMGPlayer player) {
        preCompletion(player);
    }

    @Override
    public void onCompletion(IMGPlayer player, int what) {
        completion(player, what);
    }

    @Override
    public boolean onError(IMGPlayer player, int what, int extra) {
        return error(player, what, extra);
    }

    /**
     * This variant has no hook: it returns false without calling error, so an override of error
     * never sees these events.
     */
    @Override
    public boolean onError(IMGPlayer player, int what, int arg1, int arg2) {
        return false;
    }

    @Override
    public boolean onInfo(IMGPlayer player, int what, int extra) {
        return info(player, what, extra);
    }

    @Override
    public void onBufferingUpdate(IMGPlayer player, int percent) {
        bufferingUpdate(player, percent);
    }

    @Override
    public void onSeekComplete(IMGPlayer player) {
        seekComplete(player);
    }

    /**
     * Dot seek completions do not reach seekComplete; only onSeekComplete does.
     */
    @Override
    public void onDotSeekComplete(IMGPlayer player) {
    }

    @Override
    public void onVideoSizeChanged(IMGPlayer player, int width, int height, int sarNum, int sarDen) {
        videoSizeChanged(player, width, height, sarNum, sarDen);
    }

    @Override
    public void onTimedText(IMGPlayer player, MGTimedText text) {
        timedText(player, text);
    }

    @Override
    public void onAIInfo(IMGPlayer player, int what, String info) {
        aIInfo(player, what, info);
    }

    @Override
    public void onAudioRenderDataCallback(IMGPlayer player, byte[] data) {
        audioRenderDataCallback(player, data);
    }

    @Override
    public boolean dataCallback(IMGPlayer player, int type, int size, byte[] data) {
        return playDataCallback(player, type, size, data);
    }

    @Override
    public void onPlayPercent(IMGPlayer player, int percent) {
        playPercent(player, percent);
    }

    /**
     * HTTP proxy errors are received and dropped, with no hook a subclass could override.
     */
    @Override
    public void onHttpProxyError(IMGPlayer player, String url, int error) {
    }

    @Override
    public boolean onBitrateChangeReq(IMGPlayer player, int fromBitrate, int toBitrate) {
        return bitrateChangeReq(player, fromBitrate, toBitrate);
    }
}
