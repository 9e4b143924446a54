/*
 * Callback interface that accepts one camera id of a caller-chosen type.
 */
package com.zendarel.camera;

public interface CameraIdConsumer<CameraId> {
    void accept(CameraId cameraId);
}
