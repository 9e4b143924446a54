/*
 * Generic contract for opening a camera by id with a size and surface listener, and for releasing
 * it.
 */
package com.zendarel.camera;

import com.belrebex.base.core.utils.CameraSize;

public interface CameraSurfaceCallback<CameraId, SurfaceListener> {

    void openCamera(CameraId id, CameraSize size, SurfaceListener listener);

    void release();

}
