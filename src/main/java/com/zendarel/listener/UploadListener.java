package com.zendarel.listener;

/**
 * Uploads a batch of collected statistics (JSON); isSave says whether it may be kept for a later try.
 */
public interface UploadListener {
    void uploadJson(String jsonStr, boolean isSave);
}
