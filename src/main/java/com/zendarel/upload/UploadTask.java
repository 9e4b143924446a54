/*
 * An upload identified by its URL that can be started and cancelled, with its end reported to an
 * UploadCallback as completion or failure.
 */
package com.zendarel.upload;

public interface UploadTask {

    String getUrl();

    void start();

    void cancel();

    void setCallback(UploadCallback callback);

    interface UploadCallback {
        void taskComplete(UploadTask task);

        void taskFailed(UploadTask task, Throwable ex);
    }
}
