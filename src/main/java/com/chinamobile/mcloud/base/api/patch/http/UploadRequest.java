package com.chinamobile.mcloud.base.api.patch.http;

import com.chinamobile.mcloud.base.api.patch.HttpRequest;

/**
 * A request whose body is a local file's content, from an offset on.
 */
public class UploadRequest extends HttpRequest {
    private String filePath;

    private long offset;

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public long getOffset() {
        return offset;
    }

    public void setOffset(long offset) {
        this.offset = offset;
    }

    public void setSocketBufferSize(int size) {
        setSocketBuffer(size);
    }
}
