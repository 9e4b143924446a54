/*
 * Runs the legacy android.hardware.Camera API behind CameraManager as a process-wide singleton.
 * Opening, releasing, preview setup and MediaRecorder work all run on one background
 * HandlerThread, and each result is posted back to the main looper for the caller's callbacks.
 * initialize must run first: it starts that thread and records which camera ids face front and
 * back. The engine itself is the SurfaceHolder.Callback handed out when a camera opens, so surface
 * events from the preview view restart the preview and supply the Surface the recorder draws into.
 */
package com.zendarel.camerahw;

import android.content.Context;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Process;
import android.view.Display;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.WindowManager;

import com.zendarel.camera.CameraIdConsumer;
import com.zendarel.camera.CameraSurfaceCallback;
import com.zendarel.camera.FileCallback;
import com.zendarel.cameracontrol.CameraManager;
import com.zendarel.orientation.OrientationSource;
import com.belrebex.base.core.utils.CameraSize;
import com.belrebex.base.core.utils.CameraUtils;
import com.belrebex.base.core.utils.DebugLog;

import java.io.File;
import java.util.List;

/**
 * Implements CameraManager as a raw type, so the overrides take Object ids and cast them to
 * Integer.
 */
public class CameraEngine implements SurfaceHolder.Callback, CameraManager {

    private static CameraEngine instance;

    private CameraEngine() {

    }

    /**
     * Created lazily on first call, without synchronization.
     */
    public static CameraEngine getInstance() {
        if (instance == null) {
            instance = new CameraEngine();
        }
        return instance;
    }

    /**
     * Set by openCameraById before the open is posted, so it names the requested camera even while
     * that open is pending or after it failed.
     */
    private Integer currentCameraId = null;
    /**
     * Stay null when initialize finds no camera of that facing; with several of one facing, the
     * highest index wins because the loop overwrites.
     */
    private Integer frontCameraId = null;
    private Integer backCameraId = null;
    private Context context;
    private Camera camera;


    /**
     * Worker thread and its handler; every Camera and MediaRecorder call goes through
     * cameraHandler. Both are null after destroy until initialize runs again.
     */
    HandlerThread cameraThread;
    Handler cameraHandler;
    /**
     * Listener from the latest startRecording request; stopRecording reports to it as well.
     */
    private FileCallback recordListener;
    /**
     * Both sizes are filled by chooseOptimalSizes each time a camera opens; previewSize is what
     * the opened callback receives and what startPreview applies.
     */
    private CameraSize videoSize;
    private CameraSize previewSize;
    private OrientationSource orientationSource;
    private File outputFile;
    /**
     * Sensor mounting angles in degrees from CameraInfo, used by computeOrientationHint.
     */
    private int frontOrientation;
    private int backOrientation;
    // 在surface准备好的时候赋值
    private Surface surface;
    /**
     * Non-null only between prepareRecorder and releaseRecorder; startRecording treats a non-null
     * recorder as a recording in progress.
     */
    private MediaRecorder mediaRecorder;

    @Override
    public void initialize(OrientationSource orientationSource, Context context) {
        this.context = context;
        this.orientationSource = orientationSource;
        startCameraThread();
        // Reads static info for each camera without opening any, so this works before a camera is
        // held.
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            Camera.getCameraInfo(i, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                backCameraId = i;
                backOrientation = info.orientation;
            } else if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                frontCameraId = i;
                frontOrientation = info.orientation;
            }
        }
    }

    /**
     * Results for callers are posted here, onto the main thread.
     */
    Handler mainHandler = new Handler(Looper.getMainLooper());

    @Override
    public void openCamera(Object cameraId, CameraSurfaceCallback callback) {
        // Casts the raw id; a non-Integer id throws ClassCastException on the calling thread.
        openCameraById((Integer) cameraId, callback);
    }

    public void openCameraById(Integer cameraId, CameraSurfaceCallback<Integer, SurfaceHolder.Callback> callback) {
        // Assigned on the calling thread before the post, so chooseOptimalSizes and startPreview,
        // which read it on the worker, see the new id.
        currentCameraId = cameraId;
        cameraHandler.post(() -> doOpenCamera(cameraId, callback));
    }

    /**
     * Opens the camera and picks sizes; any exception from either, such as a camera already held
     * elsewhere, is reported through callback.release rather than thrown.
     */
    private void doOpenCamera(Integer cameraId, CameraSurfaceCallback callback) {
        boolean success = true;
        try {
            camera = Camera.open(cameraId);
            chooseOptimalSizes();
        } catch (Exception e) {
            success = false;
        }
        if (callback != null) {
            boolean finalSuccess = success;
            // The lambda needs an effectively final copy of success.
            mainHandler.post(() -> notifyCameraOpened(finalSuccess, callback, cameraId));
        }
    }

    private void notifyCameraOpened(boolean success, CameraSurfaceCallback callback, Integer cameraId) {
        if (success) {
            // Passes the engine itself as the surface listener, so the preview view built from it
            // sends its surface events back to surfaceCreated and surfaceChanged.
            callback.openCamera(cameraId, previewSize, instance);
        } else {
            callback.release();
        }
    }

    @Override
    public void releaseCamera(CameraIdConsumer consumer) {
        cameraHandler.post(new Runnable() {
            @Override
            public void run() {
                // When no camera is held, nothing is released and the consumer is never called.
                if (camera != null) {
                    camera.release();
                    camera = null;
                    if (consumer != null) {
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                // currentCameraId is read when this runs on the main thread, so an
                                // openCameraById in between changes the id reported.
                                consumer.accept(currentCameraId);
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * Set on the worker once MediaRecorder.start succeeds and cleared in stopRecording;
     * startRecording also reads it on the caller's thread.
     */
    boolean recording=false;
    @Override
    public void startRecording(File file, FileCallback callback) {
        // Early exit on the caller's thread; the worker repeats the check because a request queued
        // before the flag was set would otherwise build a second recorder.
        if (recording) {
           DebugLog.log("startVideoRecord","is already startVideoRecord=====");
            return;
        }
        cameraHandler.post(new Runnable() {
            @Override
            public void run() {
                if (recording || mediaRecorder != null) {
                    DebugLog.log("startVideoRecord","is already startVideoRecord=====");
                    return;
                }
                outputFile=file;
                recordListener = callback;
                // When preparation fails the recorder is already released and no callback is made,
                // so the caller hears neither onDone nor onFileReady.
                boolean prepare = prepareRecorder();
                if (prepare) {
                    try {
                        mediaRecorder.start();
                        recording = true;
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                DebugLog.log("startVideoRecord","startVideoRecord success");
                                if (recordListener != null) {
                                    recordListener.onDone();
                                }
                            }
                        });
                    } catch (Throwable e) {
                        e.printStackTrace();
                        // A failed start also ends without a callback: the recorder is freed and
                        // the camera re-locked.
                        releaseRecorder();
                    }
                }
            }
        });
    }

    /**
     * Queued behind any pending start on the worker. With no recorder, the listener from the last
     * start still receives onFileReady(null); if no start was ever requested, recordListener is
     * null and nothing is posted.
     */
    @Override
    public void stopRecording() {
        DebugLog.log("stopVideoRecord","isVideoRecording=="+recording);
        cameraHandler.post(new Runnable() {
            @Override
            public void run() {
                boolean stopped = false;
                try {
                    // MediaRecorder.stop throws when no valid data was recorded. onFileReady is
                    // then posted with no file.
                    if ( mediaRecorder != null) {
                        mediaRecorder.stop();
                        stopped = true;
                    }
                } catch (Exception ex) {
                } finally {
                    // Cleared in finally so a failed stop still lets a new recording start.
                    recording = false;
                }
                // Runs whether or not stop succeeded, and also takes the camera back through lock.
                releaseRecorder();

                final File readyFile = stopped ? outputFile : null;
                if (recordListener != null) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            DebugLog.log("stopVideoRecord","onVideoRecordStopped=====");
                            recordListener.onFileReady(readyFile);
                        }
                    });
                }
            }
        });

    }

    /**
     * Clears the context and stops the worker; initialize must run again before any call that
     * posts to cameraHandler, since the handler is null afterwards.
     */
    @Override
    public void destroy() {
        context = null;
        stopCameraThread();
    }

    /**
     * Builds and prepares a recorder on the open camera and returns false, with the recorder
     * already released, if any step throws. MediaRecorder needs this order: camera and sources,
     * then output format, then encoders, sizes and output file, then prepare.
     */
    private boolean prepareRecorder() {
        mediaRecorder = new MediaRecorder();
        try {
            camera.lock();
            // unlock hands the camera over to MediaRecorder, which setCamera needs;
            // releaseRecorder locks it back afterwards.
            camera.unlock();
            mediaRecorder.setCamera(camera);
            mediaRecorder.setVideoSource(MediaRecorder.VideoSource.DEFAULT);
            mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            // 3 * 1024 * 1024 = 3,145,728 bits per second.
            mediaRecorder.setVideoEncodingBitRate(3 * 1024 * 1024);
            mediaRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
            mediaRecorder.setVideoFrameRate(30);
            // The encoded size is fixed at 1280x720 here rather than taken from videoSize.
            mediaRecorder.setVideoSize(1280, 720);// 设置分辨率
            mediaRecorder.setOutputFile(outputFile.toString());
            // Orientation is read once as the recording is prepared, so turning the device
            // mid-recording leaves the stored rotation unchanged.
            mediaRecorder.setOrientationHint(computeOrientationHint(orientationSource.getOrientation()));
            // surface comes from the latest surfaceCreated or surfaceChanged; before either has
            // run it is null.
            mediaRecorder.setPreviewDisplay(surface);
            mediaRecorder.prepare();
        } catch (Throwable t) {
            releaseRecorder();
            return false;
        }
        return true;
    }

    /**
     * Frees any recorder and always nulls the field, then re-locks the camera, swallowing any
     * exception from lock, such as when no camera is open.
     */
    private void releaseRecorder() {
        try {
            if (mediaRecorder != null) {
                mediaRecorder.reset();   // clear recorder configuration
                mediaRecorder.release(); // release the recorder object
            }
        } catch (Exception ex) {
        } finally {
            mediaRecorder = null;
        }
        try {
            camera.lock();
        } catch (Exception ex) {
        }
    }

    public Integer getCurrentId() {
        return currentCameraId;
    }

    public Integer getFrontId() {
        return frontCameraId;
    }

    public Integer getBackId() {
        return backCameraId;
    }

    @Override
    public Object getCurrentCameraId() {
        return getCurrentId();
    }

    @Override
    public Object getFrontCameraId() {
        return getFrontId();
    }

    @Override
    public Object getBackCameraId() {
        return getBackId();
    }

    private void startCameraThread() {
        cameraThread = new HandlerThread("cameramamaner", Process.THREAD_PRIORITY_BACKGROUND);
        cameraThread.start();
        cameraHandler = new Handler(cameraThread.getLooper());
    }

    private void stopCameraThread() {
        // quitSafely exists only from API 18, so older releases fall back to quit, which drops
        // pending tasks; quitSafely lets tasks already due run first.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR1) {
            cameraThread.quitSafely();
        } else {
            cameraThread.quit();
        }
        try {
            // join blocks the caller until the worker exits; an interrupt is ignored and the
            // fields are cleared anyway.
            cameraThread.join();
        } catch (InterruptedException e) {
        } finally {
            cameraThread = null;
            cameraHandler = null;
        }
    }

    /**
     * Stores the surface for the recorder, then on the worker stops any running preview and starts
     * it again against this holder.
     */
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (holder.getSurface() == null) {
            return;
        }
        surface = holder.getSurface();
        cameraHandler.post(() -> {
            try {
                camera.stopPreview();
            } catch (Exception e) {
                // ignore: tried to stop a non-existent preview
            }
            startPreview(holder);
        });
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // If your preview can change or rotate, take care of those events here.
        // Make sure to stop the preview before resizing or reformatting it.

        if (holder.getSurface() == null) {
            // preview surface does not exist
            return;
        }
        surface = holder.getSurface();
        // stop preview before making changes
        cameraHandler.post(() -> {
            try {
                camera.stopPreview();
            } catch (Exception e) {
                // ignore: tried to stop a non-existent preview
            }
            startPreview(holder);
        });
    }

    /**
     * Sets the display orientation, focus and stabilization, applies previewSize and starts the
     * preview. Any exception is logged and the preview stays stopped, for example when no camera
     * is open.
     */
    private void startPreview(SurfaceHolder holder) {
        try {
            Camera.CameraInfo info = new Camera.CameraInfo();
            Camera.getCameraInfo(currentCameraId, info);
            int outputOrientation = info.orientation;

            Camera.Parameters parameters = camera.getParameters();
            //自动聚焦模式
            enableAutoFocus(camera, parameters);

            //持续对焦
            enableContinuousFocus(camera, parameters);


            // Uses the stored context, so once destroy has cleared it this lands in the catch
            // below.
            WindowManager mWindowManager =
                    (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            Display display = mWindowManager.getDefaultDisplay();
            int currentRotation = display.getRotation();
            int degrees = 0;
            // Any other rotation value leaves degrees at 0.
            switch (currentRotation) {
                case Surface.ROTATION_0:
                    degrees = 0;
                    break;
                case Surface.ROTATION_90:
                    degrees = 90;
                    break;
                case Surface.ROTATION_180:
                    degrees = 180;
                    break;
                case Surface.ROTATION_270:
                    degrees = 270;
                    break;
            }
            int result;
            //下面的计算才是关键
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                // Front camera: sensor 270 at display rotation 90 gives (270 + 90) % 360 = 0, then
                // (360 - 0) % 360 = 0; at rotation 0 it gives 270, then 90, undoing the mirror.
                result = (outputOrientation + degrees) % 360;
                result = (360 - result) % 360;  // compensate the mirror
            } else { // back-facing
                // Back camera: sensor 90 at rotation 90 gives (90 - 90 + 360) % 360 = 0; adding
                // 360 keeps the value non-negative before the modulo.
                result = (outputOrientation - degrees + 360) % 360;
            }
            camera.setDisplayOrientation(result);
            //防抖
            if (parameters.isVideoStabilizationSupported()) {
                parameters.setVideoStabilization(true);
            }
            parameters.setPreviewSize(previewSize.getWidth(), previewSize.getHeight());
            // Parameters are applied again after the focus helpers applied them, so stabilization
            // and preview size reach the camera.
            camera.setParameters(parameters);
            camera.setPreviewDisplay(holder);
            camera.startPreview();
        } catch (Exception e) {
            DebugLog.log("startPreview", "startPreview failed: " + e);
        }
    }

    /**
     * Sets auto focus when supported and applies it at once; any failure is swallowed.
     */
    private void enableAutoFocus(Camera camera, Camera.Parameters parameters) {
        try {
            // Autofocus mode is supported
            if (parameters.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
                camera.setParameters(parameters);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Overrides the mode chosen by enableAutoFocus when continuous video focus is supported, since
     * both share one Parameters object. It catches nothing, so a failure here sends startPreview
     * to its catch before the preview starts.
     */
    private void enableContinuousFocus(Camera camera, Camera.Parameters parameters) {
        // enable continuous focus if is continuous video supported
        if (parameters.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
        }
        camera.setParameters(parameters);
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }


    /**
     * Runs on the worker right after Camera.open and uses currentCameraId for the profile, which
     * openCameraById has already set.
     */
    private void chooseOptimalSizes() {
        CamcorderProfile profile = findProfile(currentCameraId);

        List<CameraSize> allPreviewSizes = CameraSize.fromCameraSizes(camera.getParameters().getSupportedPreviewSizes());
        List<CameraSize> videoSizes = CameraSize.fromCameraSizes(camera.getParameters().getSupportedVideoSizes());
        // Video sizes fall back to preview sizes when the camera reports none.
        List<CameraSize> finalVideoSizes = videoSizes == null || videoSizes.isEmpty() ? allPreviewSizes : videoSizes;
        // videoSize is chosen against the profile's frame size, 1920x1080 when a 1080p profile
        // exists; the preview size is then chosen against that videoSize.
        videoSize = CameraUtils.chooseOptimalSize(
                finalVideoSizes,
                profile.videoFrameWidth,
                profile.videoFrameHeight
        );
        previewSize = CameraUtils.chooseOptimalSize(allPreviewSizes, videoSize.getWidth(), videoSize.getHeight());
    }

    /**
     * Prefers a 1080p profile, then 720p, else the device's highest-quality profile.
     */
    private CamcorderProfile findProfile(int cameraId) {
        CamcorderProfile profile;
        if (CamcorderProfile.hasProfile(cameraId, CamcorderProfile.QUALITY_1080P)) {
            profile = CamcorderProfile.get(cameraId, CamcorderProfile.QUALITY_1080P);
        } else if (CamcorderProfile.hasProfile(cameraId, CamcorderProfile.QUALITY_720P)) {
            profile = CamcorderProfile.get(cameraId, CamcorderProfile.QUALITY_720P);
        } else {
            profile = CamcorderProfile.get(cameraId, CamcorderProfile.QUALITY_HIGH);
        }
        return profile;
    }


    /**
     * Maps the orientation source's degrees to a rotation (0 becomes 90, 90 becomes 0, 180 becomes
     * 270, 270 becomes 180, anything else 0), then combines it with the current camera's sensor
     * angle. Back sensor 90 at orientation 0 gives (90 + 360 - 90) % 360 = 0; front sensor 270 at
     * orientation 0 gives (270 + 360 + 90) % 360 = 0.
     */
    private int computeOrientationHint(int degrees) {
        //界面方向换算成视频旋转角度
        int rotation = 0;
        switch (degrees) {
            case 0:
                rotation = 90;
                break;
            case 90:
                rotation = 0;
                break;
            case 180:
                rotation = 270;
                break;
            case 270:
                rotation = 180;
        }
        int relativeOrientation = 0;
        // Any camera other than the front id, including when frontCameraId is null, takes the
        // back-camera formula.
        if (currentCameraId.equals(frontCameraId)) {
            int result = (frontOrientation + 360 + rotation) % 360;
            relativeOrientation = result;
        } else {
            int result = (backOrientation + 360 - rotation) % 360;
            relativeOrientation = result;
        }
        return relativeOrientation;
    }
}
