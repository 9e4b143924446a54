package com.zendarel.video.mgsv_palyer_sdk.player;

import android.app.Activity;
import android.widget.FrameLayout;

import com.ixvevik.player.view.MGVRVideoView;

/**
 * The player of a panorama (360°/VR) video: the SDK's VR view decodes the frames into the surface
 * of the panorama renderer, which draws them on a GL view.
 */
public class MGSVVRVideoPlayer extends MGSVBaseIxveVik {

    public MGSVVRVideoPlayer(Activity activity, FrameLayout container) {
        super(activity, container);
        attachVideoView(new MGVRVideoView(activity));
    }
}
