/*
 * Holds a camera width and height as a plain object that can be built directly, either from two
 * ints or from an android.hardware.Camera.Size, and converts whole lists of Camera.Size into it.
 */
package com.belrebex.base.core.utils;

import android.hardware.Camera;

import java.util.ArrayList;
import java.util.List;

/**
 * 与 Camera.Size 类似的尺寸类，具有公共的构造函数。
 */
public class CameraSize {
    private int width = 0;
    private int height = 0;

    public CameraSize() {
    }

    public CameraSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public CameraSize(Camera.Size size) {
        this.width = size.width;
        this.height = size.height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    /**
     * Keeps the list order; a null list gives null, not an empty list.
     */
    public static List<CameraSize> fromCameraSizes(List<Camera.Size> sizes) {
        if (sizes == null) {
            return null;
        }
        List<CameraSize> cameraSizes = new ArrayList<>(sizes.size());
        for (Camera.Size size : sizes) {
            cameraSizes.add(new CameraSize(size));

        }
        return cameraSizes;
    }

}
