/*
 * Generic contract for a camera backend keyed by an id type the implementer chooses: set it up,
 * open and release cameras, report the front, back and current ids, record video to a file, and
 * tear it down.
 */
package com.zendarel.cameracontrol;

import android.content.Context;

import com.zendarel.camera.CameraIdConsumer;
import com.zendarel.camera.CameraSurfaceCallback;
import com.zendarel.camera.FileCallback;
import com.zendarel.orientation.OrientationSource;

import java.io.File;

public interface CameraManager<CameraId, SurfaceListener> {

    void initialize(OrientationSource orientationSource, Context context);

    void openCamera(CameraId cameraId, CameraSurfaceCallback<CameraId, SurfaceListener> callback);

    void releaseCamera(CameraIdConsumer<CameraId> consumer);

    CameraId getFrontCameraId();

    CameraId getBackCameraId();

    CameraId getCurrentCameraId();

    void startRecording(File file, FileCallback callback);

    void stopRecording();

    void destroy();
}
