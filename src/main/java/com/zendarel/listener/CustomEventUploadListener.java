package com.zendarel.listener;

/**
 * Uploads a batch of custom events (JSON) kept under the given file name.
 */
public interface CustomEventUploadListener {
    void cusUpload(String jsonStr, boolean isSave, String fileName);
}
