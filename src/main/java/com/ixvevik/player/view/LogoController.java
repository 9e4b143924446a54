package com.ixvevik.player.view;

import com.ixvevik.player.playerConfig.MGPlayerConfig;
import com.ixvevik.player.playerConfig.MGSequenceConfig;

/**
 * The logos of a video view, driven by the view's events: the openings start with the first
 * frame, the banners follow them, the endings run before completion is reported. Hidden (an
 * audio-only stream), it shows none.
 */
public class LogoController extends SequenceController {
    private final MGBaseVideoView view;
    private boolean hidden;

    public LogoController(MGBaseVideoView view, MGPlayerConfig playerConfig) {
        super(view, playerConfig);
        this.view = view;
    }

    public void setLogoConfig(MGSequenceConfig config) {
        setConfig(config);
    }

    public void onRenderingStart() {
        if (hidden) {
            return;
        }
        onPlayerStart();
        showBannersIfReady();
    }

    public void onPreCompletion() {
        if (hidden) {
            view.notifyCompletion();
            return;
        }
        onPlayerPreComplete();
    }

    /**
     * Shows the banners once the view has its size.
     */
    public void show(MGBaseVideoView renderView) {
        if (!hidden) {
            showBannersIfReady();
        }
    }

    public void refreshLayout() {
        updateLayout(view);
    }

    /**
     * In glass mode each eye has half the width, and each its logo.
     */
    public void setGlassMode(boolean glassMode) {
        setHalfWidthMode(glassMode);
    }

    public void hideLogo() {
        hidden = true;
        removeAllLogos();
    }

    public boolean isHidden() {
        return hidden;
    }
}
