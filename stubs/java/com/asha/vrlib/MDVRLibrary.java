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
 * into once the renderer is resumed, as the library does when its GL surface is ready, keeps the
 * display and interactive modes it is set to (the view asks for them), takes the projection mode,
 * the distortion setting and the picture levels without applying them, and passes a tap on the
 * view to the gesture listener.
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

    /** The library's codes, as the player's view exchanges them. */
    private static final int DISPLAY_MODE_GLASS = 102;
    private static final int INTERACTIVE_MODE_MOTION = 1;

    private final IOnSurfaceReadyCallback surfaceReadyCallback;
    private final IGestureListener gestureListener;
    private SurfaceTexture surfaceTexture;
    private Surface surface;
    private int displayMode = DISPLAY_MODE_GLASS;
    private int interactiveMode = INTERACTIVE_MODE_MOTION;

    private MDVRLibrary(IOnSurfaceReadyCallback surfaceReadyCallback, IGestureListener gestureListener) {
        this.surfaceReadyCallback = surfaceReadyCallback;
        this.gestureListener = gestureListener;
    }

    /**
     * A renderer on the GL view.
     */
    public static MDVRLibrary getMGDefaultVRLib(Activity activity, GLSurfaceView glSurfaceView,
                                                IOnSurfaceReadyCallback surfaceReadyCallback,
                                                INotSupportCallback notSupportCallback,
                                                IGestureListener gestureListener) {
        return new MDVRLibrary(surfaceReadyCallback, gestureListener);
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

    public void onOrientationChanged(Activity activity) {
    }

    public void setAntiDistortionEnabled(boolean enabled) {
    }

    public void switchDisplayMode(Activity activity, int mode) {
        displayMode = mode;
    }

    public int getDisplayMode() {
        return displayMode;
    }

    public void switchInteractiveMode(Activity activity, int mode, boolean enabled) {
        interactiveMode = mode;
    }

    public int getInteractiveMode() {
        return interactiveMode;
    }

    public void switchProjectionMode(Activity activity, int mode) {
    }

    /**
     * A tap (the touch lifted) goes to the gesture listener; the stand-in turns no view on a drag.
     */
    public boolean handleTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_UP && gestureListener != null) {
            gestureListener.onClick(event);
        }
        return true;
    }

    public boolean setViewBrightnessLevel(int level) {
        return true;
    }

    public boolean setSaturationLevel(int level) {
        return true;
    }

    public boolean setContrastLevel(int level) {
        return true;
    }

    public boolean setSharpnessLevel(int level) {
        return true;
    }
}
