/*
 * Wraps a single AdPlayer and forwards ad playback calls to it. The constructor builds the
 * AdPlayer from two views, and every other method acts on that instance. Each forwarding method
 * checks adPlayer for null and, when it is null, does nothing or returns a fixed default.
 * Buffering and ad-number queries also require hasActiveAd(), so they report defaults between ads,
 * while position and duration are read whenever the player exists.
 */
package com.ixvevik.player.ad;

import android.content.Context;

import cn.valrerex.xlncz.javadish.MGLogUtil.MGLog;

import com.ixvevik.player.IMGPlayerListener;
import com.ixvevik.player.playerConfig.MGPlayerConfig;
import com.ixvevik.player.view.AdPlayer;
import com.ixvevik.player.view.MGBaseVideoView;
import com.ixvevik.player.view.MGVideoView;

import java.util.List;

@Deprecated
public final class AdPlayerPresenter
{
    private static final String TAG = "AdPlayerPresenter";

    private AdPlayer adPlayer = null;

    @Deprecated
    public AdPlayerPresenter(MGBaseVideoView mgVideoView, MGBaseVideoView surfaceHolder) {
        Context context = mgVideoView.getContext();
        adPlayer = new AdPlayer(context, surfaceHolder, mgVideoView);
    }

    @Deprecated
    public void deInitAd() {
        MGLog.i(TAG, "deInitAd: mAdPlayer = " + adPlayer);
        if (adPlayer != null)
            adPlayer.deInitAd();
    }

    @Deprecated
    public int getBufferingPercentage() {
        // Without an active ad this reports 100, so a caller sees the ad as fully buffered rather
        // than stalled.
        if (adPlayer != null && adPlayer.hasActiveAd()) {
            return adPlayer.getBufferingPercentage2();
        }
        return 100;
    }

    @Deprecated
    public int getCurAdNum() {
        if (adPlayer != null && adPlayer.hasActiveAd()) {
            return adPlayer.getCurAdNum();
        }
        return 0;
    }

    @Deprecated
    public int getCurrentPosition() {
        // Unlike the buffering and ad-number queries, there is no hasActiveAd() check here, so the
        // value is whatever AdPlayer reports even when no ad is active.
        if (adPlayer != null)
            return adPlayer.getCurrentPosition2();
        return 0;
    }

    @Deprecated
    public int getDuration() {
        if (adPlayer != null)
            return adPlayer.getDuration2();
        return 0;
    }

    @Deprecated
    public void initAd() {
        if (adPlayer != null)
            adPlayer.initAd();
    }

    @Deprecated
    public void initAd(String adDns) {
        initAd();
    }

    @Deprecated
    public boolean isActive() {
        return adPlayer != null && adPlayer.hasActiveAd();
    }

    @Deprecated
    public boolean isPlaying() {
        return adPlayer != null && adPlayer.isAdPlaying();
    }

    @Deprecated
    public void pause() {
        if (adPlayer != null)
            adPlayer.pause2();
    }

    @Deprecated
    public void registerAdListener(IMGPlayerListener adEventListener) {
        MGLog.i(TAG, "registerAdListener: mAdPlayer = " + adPlayer + " adEventListener = " + adEventListener);
        if (adPlayer != null)
            adPlayer.setListener(adEventListener);
    }

    @Deprecated
    public void setAd(String adUrl) {
        // A null config is passed through to AdPlayer.setAd.
        setAd(adUrl, null);
    }

    @Deprecated
    public void setAd(String adUrl, MGPlayerConfig ll_cnf) {
        if (adPlayer != null)
            adPlayer.setAd(adUrl, ll_cnf);
    }

    @Deprecated
    public void setAdList(List<String> adUrlList, List<MGPlayerConfig> adMgConf) {
        // A null URL list is dropped here, but a null adMgConf is still forwarded.
        if (adUrlList == null)
            return;

        if (adPlayer != null)
            adPlayer.setAdList(adUrlList, adMgConf);
    }

    @Deprecated
    public void setAspectRatio(int aspectRatio) {
        if (adPlayer != null)
            adPlayer.setAspectRatio(aspectRatio);
    }

    @Deprecated
    public void setLoop(boolean loop) {
        if (adPlayer != null)
            adPlayer.setLoop(loop);
    }

    @Deprecated
    public void setVideoRenderType(MGVideoView.MGRenderMode renderType) {
        if (adPlayer != null)
            adPlayer.setRenderMode(renderType);
    }

    @Deprecated
    public void setVideoRotation(int rotation) {
        if (adPlayer != null)
            adPlayer.setVideoRotation(rotation);
    }

    @Deprecated
    public void setVolume(float volume) {
        // Clamps to the range 0.0 to 1.0 before forwarding: 1.5 becomes 1.0, -0.2 becomes 0.0, and
        // 0.4 is kept. NaN fails both comparisons and is forwarded unchanged.
        if (volume > 1.0f)
            volume = 1.0f;
        else if (volume < 0.0f)
            volume = 0.0f;

        if (adPlayer != null)
            adPlayer.setVolume2(volume);
    }

    @Deprecated
    public void skipAd() {
        if (adPlayer != null)
            adPlayer.skipAd();
    }

    @Deprecated
    public void start() {
        if (adPlayer != null)
            adPlayer.start2();
    }
}
