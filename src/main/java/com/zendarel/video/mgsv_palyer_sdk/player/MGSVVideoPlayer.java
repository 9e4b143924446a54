/*
 * Plays flat video: the base player is built on the given container, and then an SDK MGVideoView
 * is attached as its video view.
 */
package com.zendarel.video.mgsv_palyer_sdk.player;

import android.content.Context;
import android.widget.FrameLayout;

import com.ixvevik.player.view.MGVideoView;

/**
 * The player of a plain (flat) video.
 */
public class MGSVVideoPlayer extends MGSVBaseIxveVik {

    public MGSVVideoPlayer(Context context, FrameLayout container) {
        super(context, container);
        attachVideoView(new MGVideoView(context));
    }
}
