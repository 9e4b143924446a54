package com.asha.vrlib;

import android.app.Activity;
import android.content.Context;
import android.graphics.SurfaceTexture;
import android.opengl.GLSurfaceView;
import android.view.MotionEvent;
import android.view.Surface;

/**
 * Stand-in for the panorama (360°/VR) renderer library. The real library draws the video's frames
 * on a sphere in OpenGL; this stand-in draws nothing. It hands the player the surface to decode
 * into once the renderer is resumed, as the library does when its GL surface is ready.
 */
public class MDVRLibrary {
    public interface IOnSurfaceReadyCallback {
        void onSurfaceReady(Surface surface);
    }

    public interface INotSupportCallback {
        void onNotSupport(int mode);
    }

    public interface IGestureListener {
        void onClick(MotionEvent e);
    }

    private final IOnSurfaceReadyCallback surfaceReadyCallback;
    private SurfaceTexture surfaceTexture;
    private Surface surface;

    private MDVRLibrary(IOnSurfaceReadyCallback surfaceReadyCallback) {
        this.surfaceReadyCallback = surfaceReadyCallback;
    }

    /**
     * A renderer on the GL view.
     */
    public static MDVRLibrary getMGDefaultVRLib(Activity activity, GLSurfaceView glSurfaceView,
                                                IOnSurfaceReadyCallback surfaceReadyCallback,
                                                INotSupportCallback notSupportCallback,
                                                IGestureListener gestureListener) {
        return new MDVRLibrary(surfaceReadyCallback);
    }

    public void onResume(Context context) {
        if (surface == null) {
            surfaceTexture = new SurfaceTexture(0);
            surface = new Surface(surfaceTexture);
            if (surfaceReadyCallback != null) {
                surfaceReadyCallback.onSurfaceReady(surface);
            }
        }
    }

    public void onPause(Context context) {
    }

    public void onDestroy() {
        if (surface != null) {
            surface.release();
            surfaceTexture.release();
            surface = null;
            surfaceTexture = null;
        }
    }
}
