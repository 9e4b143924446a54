/*
 * Callbacks from a player. Each one is passed the reporting IMGPlayer, so one listener can serve
 * several players.
 */
package com.ixvevik.player;

import com.ixvevik.player.view.MGTimedText;

/**
 * The events a player reports to its view.
 */
public interface IMGPlayerListener {
    void onPrepared(IMGPlayer player);

    void onPreCompletion(IMGPlayer player);

    void onCompletion(IMGPlayer player, int what);

    /**
     * The two onError overloads take one or two extra ints, and an implementing class must supply
     * both. Several callbacks return a boolean to the player.
     */
    boolean onError(IMGPlayer player, int what, int extra);

    boolean onError(IMGPlayer player, int what, int arg1, int arg2);

    boolean onInfo(IMGPlayer player, int what, int extra);

    void onBufferingUpdate(IMGPlayer player, int percent);

    void onSeekComplete(IMGPlayer player);

    void onDotSeekComplete(IMGPlayer player);

    void onVideoSizeChanged(IMGPlayer player, int width, int height, int sarNum, int sarDen);

    void onTimedText(IMGPlayer player, MGTimedText text);

    void onAIInfo(IMGPlayer player, int what, String info);

    void onAudioRenderDataCallback(IMGPlayer player, byte[] data);

    /**
     * Raw data arrives as a byte array, with its type and size passed alongside.
     */
    boolean dataCallback(IMGPlayer player, int type, int size, byte[] data);

    void onPlayPercent(IMGPlayer player, int percent);

    void onHttpProxyError(IMGPlayer player, String url, int error);

    boolean onBitrateChangeReq(IMGPlayer player, int fromBitrate, int toBitrate);
}
