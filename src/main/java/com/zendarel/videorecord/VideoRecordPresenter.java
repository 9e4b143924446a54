/*
 * Connects a video-recording screen to the CameraEngine singleton and receives the engine's
 * callbacks itself. Opening a camera leads to openCamera, which wraps the engine's surface
 * listener in an AutoFitSurfaceView and hands it to the view; a failed open shows an error
 * instead. Switching releases the current camera with this presenter as consumer, and accept
 * reopens with the chosen id. Recording results come back through onDone and onFileReady.
 */
package com.zendarel.videorecord;

import android.os.Bundle;
import android.view.SurfaceHolder;

import com.zendarel.camera.CameraIdConsumer;
import com.zendarel.camera.CameraSurfaceCallback;
import com.zendarel.camera.FileCallback;
import com.zendarel.camerahw.CameraEngine;
import com.zendarel.cameracontrol.CameraManager;
import com.zendarel.orientation.OrientationSource;
import com.zendarel.video.VideoRecordController;
import com.zendarel.videoview.VideoRecordView;
import com.belrebex.base.core.utils.CameraSize;
import com.belrebex.base.core.utils.CameraUtils;
import com.belrebex.qoffice.biz.video.ui.view.AutoFitSurfaceView;

import java.io.File;

public class VideoRecordPresenter implements VideoRecordController, CameraIdConsumer<Integer>, CameraSurfaceCallback<Integer, SurfaceHolder.Callback>, FileCallback {

    private VideoRecordView view;
    private CameraManager<Integer, SurfaceHolder.Callback> cameraManager;
    // 1在切换摄像头时保存
    // 2在每次都初始化为后置摄像头
    private Integer cameraId;
    private File outputFile;
    private OrientationSource orientationSource;

    public VideoRecordPresenter(VideoRecordView view, OrientationSource orientationSource) {
        this.view = view;
        this.orientationSource = orientationSource;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Must run before any other method: it starts the engine's worker and picks the back
        // camera.
        cameraManager = CameraEngine.getInstance();
        cameraManager.initialize(orientationSource, view.getActivity());
        cameraId = cameraManager.getBackCameraId();
    }

    @Override
    public void openCamera() {
        cameraManager.openCamera(cameraId, this);
    }

    @Override
    public void releaseCamera() {
        // No consumer is passed, so this release does not reopen anything.
        cameraManager.releaseCamera(null);
    }

    @Override
    public void stopPreview() {
        // Destroys the engine, stopping its worker thread; onCreate must run again before the
        // camera is used.
        cameraManager.destroy();
    }

    @Override
    public void startRecording() {
        // A new file is created for every recording; getOutputFile returns the latest one, or null
        // once its stop failed.
        outputFile = CameraUtils.createVideoFile(view.getActivity());
        cameraManager.startRecording(outputFile, this);
    }

    @Override
    public void stopRecording() {
        cameraManager.stopRecording();
    }

    @Override
    public void switchCamera() {
        Integer currentCameraId = cameraManager.getCurrentCameraId();
        // If the current id is the front one, the back one is chosen; any other current id selects
        // the front camera.
        Integer nextCameraId = currentCameraId.equals(cameraManager.getFrontCameraId()) ? cameraManager.getBackCameraId() : cameraManager.getFrontCameraId();
        cameraId = nextCameraId;
        // The new camera opens only after the release completes, through accept.
        cameraManager.releaseCamera(this);
    }

    @Override
    public File getOutputFile() {
        return outputFile;
    }

    @Override
    public void accept(Integer item) {
        // The released id passed in is ignored; the saved cameraId is the one opened.
        view.onCameraReady();
        cameraManager.openCamera(cameraId, this);
    }

    @Override
    public void onDone() {
        view.onRecordingStarted();
    }

    @Override
    public void onFileReady(File file) {
        outputFile = file;
        view.onRecordingStopped();
    }

    @Override
    public void openCamera(Integer cameraId, CameraSize size, SurfaceHolder.Callback callback) {
        AutoFitSurfaceView autoFitSurfaceView = new AutoFitSurfaceView(view.getActivity(), callback);
        view.attachPreview(size, autoFitSurfaceView);
    }

    @Override
    public void release() {
        view.showCameraError();
    }
}
