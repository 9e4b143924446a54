/*
 * Owns one camera handle behind synchronized methods. The order is openCamera, then startPreview
 * with a surface and frame callback, then stopPreview, and finally closeCamera to release the
 * handle. Calls made while no camera is open do nothing. toggleFlash flips a stored torch choice,
 * and setFlash applies that choice only to an open camera.
 */
package cn.talbefen.arscanbase.view.zxing;

import android.content.Context;
import android.hardware.Camera;
import android.view.SurfaceHolder;

import java.io.IOException;

/**
 * Opens the back camera, runs its preview into a surface with a frame callback, and drives its
 * focus and torch.
 */
public class CameraManager {

    private Camera mCamera;
    private boolean mFlashOn;

    public CameraManager(Context context) {
    }

    /**
     * Opens the camera if it is not open yet; throws where it cannot be had (no camera, no
     * permission).
     */
    public synchronized void openCamera() {
        if (mCamera == null) {
            // Camera.open with no argument opens the first back-facing camera and returns null
            // when there is none.
            mCamera = Camera.open();
            if (mCamera == null) {
                throw new IllegalStateException("no camera");
            }
            // Rotates the displayed preview 90 degrees clockwise; frames passed to the preview
            // callback are not rotated.
            mCamera.setDisplayOrientation(90);
        }
    }

    public synchronized boolean isOpen() {
        return mCamera != null;
    }

    public synchronized Camera getCamera() {
        return mCamera;
    }

    public synchronized void startPreview(SurfaceHolder holder, Camera.PreviewCallback callback) throws IOException {
        if (mCamera == null) {
            return;
        }
        mCamera.setPreviewDisplay(holder);
        // The callback is set before the preview starts, so no frame goes by without it.
        mCamera.setPreviewCallback(callback);
        mCamera.startPreview();
    }

    public synchronized void stopPreview() {
        if (mCamera != null) {
            // The callback is cleared first, so no frame reaches it once the preview stops.
            mCamera.setPreviewCallback(null);
            mCamera.stopPreview();
        }
    }

    public synchronized void closeCamera() {
        if (mCamera != null) {
            mCamera.release();
            // Nulling the field lets a later openCamera open a new handle.
            mCamera = null;
        }
    }

    public synchronized void autoFocus(Camera.AutoFocusCallback callback) {
        if (mCamera != null) {
            mCamera.autoFocus(callback);
        }
    }

    public void toggleFlash() {
        // Flips the stored choice, so the first call turns the torch on.
        setFlash(!mFlashOn);
    }

    public synchronized void setFlash(boolean on) {
        // The choice is stored before the null check, so it is kept even while no camera is open.
        mFlashOn = on;
        if (mCamera == null) {
            return;
        }
        Camera.Parameters parameters = mCamera.getParameters();
        // Torch mode keeps the light on steadily instead of flashing per shot.
        parameters.setFlashMode(on ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF);
        mCamera.setParameters(parameters);
    }
}
