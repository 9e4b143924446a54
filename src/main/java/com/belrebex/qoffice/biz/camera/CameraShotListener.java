package com.belrebex.qoffice.biz.camera;

/**
 * Hears the end of a shot: whether the picture was saved, its file and its size in pixels.
 */
public interface CameraShotListener {
    void onPictureTaken(boolean success, String filePath, int width, int height);
}
