/*
 * Supplies the current orientation in degrees; CameraEngine reads it when preparing a recording.
 */
package com.zendarel.orientation;

public interface OrientationSource {

    int getOrientation();
}
