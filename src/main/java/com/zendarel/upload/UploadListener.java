/*
 * Receives an upload's running byte count and its ending event: cancelled, completed or failed.
 */
package com.zendarel.upload;

public interface UploadListener {

    void onProgress(long currentSize);

    void onCancel();

    void onComplete();

    void onFailed(Throwable e);
}
