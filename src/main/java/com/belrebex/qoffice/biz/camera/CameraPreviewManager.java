/*
 * One shared instance from getInstance holds the open Camera, the facing wanted and the chosen
 * preview size. A caller first gives it a Context through init. openCamera then picks a supported
 * preview size close to the area's shape, wraps the camera in a new SurfaceView and hands both to
 * the CameraCallback; the preview starts only once that view's surface is created. Flash, zoom and
 * pictures act on the camera held, and each does nothing or reports failure while none is open.
 * closeCamera or release lets the camera go.
 */
package com.belrebex.qoffice.biz.camera;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.hardware.Camera;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.zendarel.utils.FileHelper;
import com.belrebex.base.core.utils.CameraSize;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

/**
 * The device camera behind the photo screens (android.hardware.Camera): opens the back or front
 * camera with a preview on a SurfaceView sized to the screen, sets the flash and zoom, and takes a
 * picture, with a watermark picture drawn at its top (flag 0) or bottom, into a file.
 */
public class CameraPreviewManager {
    private static final String TAG = "CameraPreviewManager";
    /**
     * Created lazily under the class lock, so all callers share one camera and its state.
     */
    private static CameraPreviewManager instance;

    public enum Flashlight { ON, OFF, AUTO }

    /** Hears the camera open, fail to open and close. */
    public interface CameraCallback {
        default void onCameraOpened(SurfaceView surfaceView, CameraSize cameraSize) {
        }

        default void onCameraOpenFail() {
        }

        default void onCameraClosed() {
        }
    }

    /** A screen that shows the camera's preview. */
    public interface PreviewCallback {
    }

    /** A screen that takes watermarked shots from the preview. */
    public interface PreviewShotCallback {
    }

    private Context context;
    private Camera camera;
    /**
     * Flipped by switchCamera and read only when a camera is opened.
     */
    private int cameraFacing = Camera.CameraInfo.CAMERA_FACING_BACK;
    private CameraSize previewSize;

    public static synchronized CameraPreviewManager getInstance() {
        if (instance == null) {
            instance = new CameraPreviewManager();
        }
        return instance;
    }

    public void init(Context context) {
        // The application context is kept so the singleton does not hold an activity; openCamera's
        // SurfaceView and the plain takePicture's file both need it.
        this.context = context.getApplicationContext();
    }

    /**
     * Returns the first camera with the wanted facing, or 0 when none matches.
     */
    private int findCameraId() {
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == cameraFacing) {
                return i;
            }
        }
        return 0;
    }

    /** Opens the camera; its preview fits a width x height area. */
    public void openCamera(int width, int height, CameraCallback callback) {
        try {
            camera = Camera.open(findCameraId());
        } catch (RuntimeException e) {
            camera = null;
        }
        if (camera == null) {
            callback.onCameraOpenFail();
            return;
        }
        Camera.Parameters parameters = camera.getParameters();
        previewSize = chooseSize(parameters.getSupportedPreviewSizes(), width, height);
        if (previewSize != null) {
            parameters.setPreviewSize(previewSize.getWidth(), previewSize.getHeight());
            camera.setParameters(parameters);
        } else {
            previewSize = new CameraSize(height, width);
        }
        SurfaceView surfaceView = new SurfaceView(context);
        // The preview callback keeps this camera, so a later open or close that replaces the field
        // does not redirect it.
        final Camera opened = camera;
        surfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                // setPreviewDisplay needs a live surface, which exists only from surfaceCreated
                // on; a failure here is only logged, and the caller has already heard
                // onCameraOpened.
                try {
                    opened.setPreviewDisplay(holder);
                    opened.startPreview();
                } catch (Exception e) {
                    Log.w(TAG, "preview failed", e);
                }
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
            }
        });
        callback.onCameraOpened(surfaceView, previewSize);
    }

    public void startPreview(int width, int height, CameraCallback callback) {
        openCamera(width, height, callback);
    }

    /** The supported size nearest to the area's shape (the camera's sizes are landscape). */
    private static CameraSize chooseSize(List<Camera.Size> sizes, int width, int height) {
        if (sizes == null || sizes.isEmpty()) {
            return null;
        }
        // The target is the long side over the short side, ignoring orientation, and a side below
        // 1 counts as 1 to avoid dividing by zero. For a 1080 x 1920 area the target is 1.78, so
        // of 640x480 (1.33) and 1280x720 (1.78) the second wins. Between equal ratios the wider
        // size wins, so 1920x1080 beats 1280x720.
        float target = Math.max(width, height) / (float) Math.max(1, Math.min(width, height));
        Camera.Size best = sizes.get(0);
        for (Camera.Size size : sizes) {
            float ratio = size.width / (float) Math.max(1, size.height);
            float bestRatio = best.width / (float) Math.max(1, best.height);
            if (Math.abs(ratio - target) < Math.abs(bestRatio - target)
                    || (Math.abs(ratio - target) == Math.abs(bestRatio - target) && size.width > best.width)) {
                best = size;
            }
        }
        return new CameraSize(best);
    }

    /**
     * callback may be null; onCameraClosed is heard even when no camera was open.
     */
    public void closeCamera(CameraCallback callback) {
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
        }
        if (callback != null) {
            callback.onCameraClosed();
        }
    }

    /** The next camera opened is the other one (front or back). */
    public void switchCamera() {
        // Only flips the flag; an open camera stays as it is until it is closed and opened again.
        cameraFacing = cameraFacing == Camera.CameraInfo.CAMERA_FACING_BACK
                ? Camera.CameraInfo.CAMERA_FACING_FRONT : Camera.CameraInfo.CAMERA_FACING_BACK;
    }

    public void setFlashlight(Flashlight flashlight) {
        if (camera == null) {
            return;
        }
        Camera.Parameters parameters = camera.getParameters();
        switch (flashlight) {
            case ON:
                parameters.setFlashMode(Camera.Parameters.FLASH_MODE_ON);
                break;
            case OFF:
                parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                break;
            // AUTO, and any value other than ON or OFF, takes this branch.
            default:
                parameters.setFlashMode(Camera.Parameters.FLASH_MODE_AUTO);
                break;
        }
        camera.setParameters(parameters);
    }

    public int getMaxZoom() {
        // Reports 0 when no camera is open.
        return camera == null ? 0 : camera.getParameters().getMaxZoom();
    }

    public void setZoom(int zoom) {
        if (camera == null) {
            return;
        }
        Camera.Parameters parameters = camera.getParameters();
        // Clamped to 0..max: with max 30, 45 becomes 30 and -2 becomes 0.
        parameters.setZoom(Math.max(0, Math.min(zoom, parameters.getMaxZoom())));
        camera.setParameters(parameters);
    }

    /** A plain shot into a new picture file. */
    public void takePicture(CameraShotListener listener) {
        // Needs init to have run first, because the new file is made from the kept context.
        takePicture(null, 0, FileHelper.createImageFile(context).getPath(), null, listener);
    }

    /** A shot into filePath, with the watermark drawn at its top (flag 0) or bottom. */
    public void takePicture(final Bitmap water, final int flag, final String filePath,
                            PreviewShotCallback shotCallback, final CameraShotListener listener) {
        // With no camera the listener hears failure at once, with a size of 0 x 0.
        if (camera == null) {
            listener.onPictureTaken(false, filePath, 0, 0);
            return;
        }
        // The picture arrives as JPEG bytes in the third callback; no shutter or raw callback is
        // asked for.
        camera.takePicture(null, null, (data, cam) -> {
            boolean saved = false;
            int w = 0;
            int h = 0;
            Bitmap picture = data == null ? null : BitmapFactory.decodeByteArray(data, 0, data.length);
            if (picture != null) {
                // The decoded bitmap is copied into a mutable ARGB_8888 one so a Canvas can draw
                // the watermark on it.
                Bitmap result = picture.copy(Bitmap.Config.ARGB_8888, true);
                if (water != null) {
                    Canvas canvas = new Canvas(result);
                    // At the bottom, a picture 3000 high with a watermark 400 high gives y 2600; a
                    // watermark taller than the picture gives a negative value, which is clamped
                    // to 0.
                    float top = flag == 0 ? 0 : result.getHeight() - water.getHeight();
                    canvas.drawBitmap(water, 0, Math.max(0, top), null);
                }
                w = result.getWidth();
                h = result.getHeight();
                saved = save(result, filePath);
            }
            // Reached whether or not decoding worked; the size stays 0 x 0 when it failed.
            listener.onPictureTaken(saved, filePath, w, h);
        });
    }

    private static boolean save(Bitmap bitmap, String filePath) {
        File file = new File(filePath);
        // Missing parent directories are made first; a bare file name has no parent and skips this
        // step.
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Written as JPEG at quality 90; the result is compress's own success flag, and
            // try-with-resources closes the stream.
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (Exception e) {
            Log.w(TAG, "saving the picture failed", e);
            return false;
        }
    }

    public void release() {
        // Same as closeCamera with no callback to tell.
        closeCamera(null);
    }
}
