package com.chinamobile.mcloud.base.api.patch.http;

import com.chinamobile.mcloud.base.api.patch.request.DownloadRequest;

/**
 * A download whose answer is written to a local file: from a range offset (appended to what the
 * file already holds) or from the start (replacing it). The answer's headers are kept as text.
 */
public class HttpDownloadRequest extends DownloadRequest {
    private String filePath;

    private boolean cache = true;

    private long rangeOffset;

    private boolean rangeEnabled;

    private boolean append;

    private boolean retryable = true;

    private String headContent;

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setLocalPath(String localPath) {
        this.filePath = localPath;
    }

    public boolean isCache() {
        return cache;
    }

    public void setCache(boolean cache) {
        this.cache = cache;
    }

    public long getRangeOffset() {
        return rangeOffset;
    }

    public void setRangeOffset(long rangeOffset) {
        this.rangeOffset = rangeOffset;
    }

    public void setRangeEnabled(boolean rangeEnabled) {
        this.rangeEnabled = rangeEnabled;
    }

    public void setAppend(boolean append) {
        this.append = append;
    }

    /** Whether the content goes after what the file holds. */
    public boolean isAppend() {
        return append || (rangeEnabled && rangeOffset > 0);
    }

    public boolean isRetryable() {
        return retryable;
    }

    public void setRetryable(boolean retryable) {
        this.retryable = retryable;
    }

    public void setSocketBufferSize(int size) {
        setSocketBuffer(size);
    }

    public String getHeadContent() {
        return headContent;
    }

    public void setHeadContent(String headContent) {
        this.headContent = headContent;
    }
}
