package com.zendarel.video.mgsv_palyer_sdk.player;

import android.app.Activity;
import android.opengl.GLSurfaceView;
import android.view.MotionEvent;
import android.view.Surface;
import android.widget.FrameLayout;

import com.asha.vrlib.MDVRLibrary;
import com.ixvevik.player.view.MGBaseVideoView;

/**
 * The player of a panorama (360°/VR) video: the frames are decoded into the surface of the
 * panorama renderer, which draws them on a GL view.
 */
public class MGSVVRVideoPlayer extends MGSVBaseIxveVik {

    public MGSVVRVideoPlayer(Activity activity, FrameLayout container) {
        super(activity, container);
        attachVideoView(new PanoramaVideoView(activity));
    }

    /**
     * The video view on the panorama renderer.
     */
    static class PanoramaVideoView extends MGBaseVideoView {
        private final Activity activity;
        private MDVRLibrary vrLibrary;

        PanoramaVideoView(Activity activity) {
            super(activity);
            this.activity = activity;
            initVideoView(activity);
            initPlayerView();
        }

        @Override
        protected void initPlayerView() {
            if (renderView != null) {
                return;
            }
            GLSurfaceView glView = new GLSurfaceView(getContext());
            renderView = glView;
            addView(glView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT));
            vrLibrary = MDVRLibrary.getMGDefaultVRLib(activity, glView, new MDVRLibrary.IOnSurfaceReadyCallback() {
                @Override
                public void onSurfaceReady(Surface s) {
                    surface = s;
                    bindSurface(player, s);
                }
            }, new MDVRLibrary.INotSupportCallback() {
                @Override
                public void onNotSupport(int mode) {
                }
            }, new MDVRLibrary.IGestureListener() {
                @Override
                public void onClick(MotionEvent e) {
                    performClick();
                }
            });
            vrLibrary.onResume(getContext());
        }

        @Override
        public void start() {
            if (vrLibrary != null) {
                vrLibrary.onResume(getContext());
            }
            super.start();
        }

        @Override
        public void pause() {
            super.pause();
            if (vrLibrary != null) {
                vrLibrary.onPause(getContext());
            }
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            if (vrLibrary != null) {
                vrLibrary.onDestroy();
                vrLibrary = null;
            }
        }
    }
}
