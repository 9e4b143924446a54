/*
 * Records the result of one file upload in a map that several callbacks share, keyed by file path.
 * It counts down a shared latch on success and on failure, so a thread waiting on the latch
 * resumes once every upload has reported.
 */
package com.belrebex.core.common.jsbridge;

import com.belrebex.base.core.utils.ResultCallback;
import com.belrebex.qoffice.file.model.FileInfo;

import java.util.Map;
import java.util.concurrent.CountDownLatch;

class FileUploadCallback implements ResultCallback<String> {
    final Map fileInfoMap;
    final String filePath;
    final CountDownLatch latch;

    FileUploadCallback(Map fileInfoMap, String filePath, CountDownLatch latch) {
        this.fileInfoMap = fileInfoMap;
        this.filePath = filePath;
        this.latch = latch;
    }

    @Override
    public void onDataReceived(String url) {
        FileInfo fileInfo = (FileInfo) fileInfoMap.get(filePath);
        if (fileInfo != null) {
            fileInfo.setUrl(url);
        }
        latch.countDown();
    }

    @Override
    public void onProgress(Object tag, int progress) {
    }

    @Override
    public void onException(int code, String message) {
        // A failed file is dropped from the map, so only files that uploaded are left, each with
        // its URL.
        fileInfoMap.remove(filePath);
        latch.countDown();
    }
}
