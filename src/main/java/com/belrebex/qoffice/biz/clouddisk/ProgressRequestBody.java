/*
 * Wraps another RequestBody and reports upload progress as OkHttp writes the body, passing the
 * content type, length and bytes through unchanged. Each write to the wrapped sink calls the
 * listener with that write's byte count and the total length, so callers must sum the counts
 * themselves.
 */
package com.belrebex.qoffice.biz.clouddisk;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;
import okio.Sink;

/**
 * Request body wrapper that tracks upload progress via callback.
 */
public class ProgressRequestBody extends RequestBody {
    private final RequestBody requestBody;
    private ProgressListener listener;
    private BufferedSink bufferedSink;

    public ProgressRequestBody(RequestBody requestBody, ProgressListener listener) {
        this.requestBody = requestBody;
        this.listener = listener;
    }

    @Override
    public MediaType contentType() {
        return requestBody.contentType();
    }

    @Override
    public long contentLength() throws IOException {
        return requestBody.contentLength();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        // The progress-wrapped sink is built on each writeTo, around the sink of that write.
        bufferedSink = Okio.buffer(wrapWithProgress(sink));
        requestBody.writeTo(bufferedSink);
        bufferedSink.flush();
    }

    private Sink wrapWithProgress(Sink sink) {
        return new ForwardingSink(sink) {
            // The total is fetched from contentLength on the first write and reused afterwards.
            long totalBytes = 0;

            @Override
            public void write(Buffer source, long byteCount) throws IOException {
                super.write(source, byteCount);
                if (totalBytes == 0) {
                    totalBytes = contentLength();
                }
                // byteCount is the size of this write, not a running total. If a 10000-byte body
                // is written in chunks of 8192 and 1808 bytes, the listener sees (8192, 10000) and
                // then (1808, 10000).
                listener.onProgress(byteCount, totalBytes);
            }
        };
    }

    public interface ProgressListener {
        void onProgress(long writeBytes, long totalBytes);
    }
}
