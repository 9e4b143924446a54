/*
 * Streams a file, starting at a byte offset, as an HTTP request body and reports upload progress
 * to a RequestCallback. contentLength is the file size minus the offset. writeTo copies the
 * remaining bytes in chunks of up to 2048 and stops early once the request reports it is stopped.
 * Progress figures include the offset, so a resumed upload reports against the whole file.
 */
package com.huawei.mcs.base.request;

import android.util.Log;

import com.chinamobile.mcloud.base.http.HttpMediaType;
import com.chinamobile.mcloud.base.http.HttpRequestBody;
import com.chinamobile.mcloud.base.api.patch.RequestCallback;
import com.chinamobile.mcloud.base.api.patch.TepRequest;
import com.chinamobile.mcloud.base.stream.DataBuffer;
import com.chinamobile.mcloud.base.stream.DataSink;
import com.chinamobile.mcloud.base.stream.DataSource;
import com.chinamobile.mcloud.base.stream.DataStreams;
import com.huawei.tep.utils.Logger;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class UploadProgressRequestBody extends HttpRequestBody {
    /**
     * This is static, so the one-second progress throttle is shared by every body in the process;
     * zero means nothing has been reported yet.
     */
    private static long lastProgressTime;
    private TepRequest request;
    private HttpMediaType contentType;
    private File file;
    private RequestCallback listener;
    private final long offset;

    public UploadProgressRequestBody(TepRequest request, HttpMediaType contentType, File file, long offset, RequestCallback listener) {
        this.request = request;
        this.contentType = contentType;
        this.file = file;
        this.offset = offset;
        this.listener = listener;
    }

    @Override
    public HttpMediaType contentType() {
        return this.contentType;
    }

    @Override
    public long contentLength() {
        // For example, a 10,000-byte file with offset 4,000 gives 6,000. writeTo computes this
        // once and uses it to detect the final chunk.
        return file.length() - this.offset;
    }

    @Override
    public void writeTo(DataSink sink) throws IOException {
        BufferedInputStream bufferedInputStream = null;
        DataSource source = null;
        try {
            bufferedInputStream = new BufferedInputStream(new FileInputStream(file), 1024);
            if (this.offset > 0) {
                bufferedInputStream.skip(this.offset);
            }
            source = DataStreams.source(bufferedInputStream);
            DataBuffer buffer = new DataBuffer();
            long contentLength = contentLength();
            long written = 0;
            while (true) {
                long read = source.read(buffer, 2048);
                // A stopped request ends the loop quietly, and writeTo returns normally after
                // writing fewer than contentLength bytes.
                if (read == -1 || this.request.isStopped()) {
                    break;
                }
                sink.write(buffer, read);
                written += read;
                long currentTimeMillis = System.currentTimeMillis();
                // report progress at most once per second, but always report the last chunk
                if (currentTimeMillis - lastProgressTime < 1000 && lastProgressTime != 0 && written != contentLength) {
                    continue;
                }
                Log.d("UploadRequestBody", "writeTo --> " + (written == contentLength ? "end" : "progress"));
                lastProgressTime = currentTimeMillis;
                // The offset is added to both numbers. With offset 4,000 on a 10,000-byte file,
                // after 2,048 bytes the listener gets a total of 10,000 and a current count of
                // 6,048.
                this.listener.onProcess(this.request, contentLength + this.offset, written + this.offset);
            }
        } catch (Exception e) {
            Logger.e("UploadProgressRequestBody", e.toString());
            // Non-IO exceptions are wrapped, so callers only ever see an IOException from this
            // method.
            throw e instanceof IOException ? (IOException) e : new IOException(e);
        } finally {
            if (bufferedInputStream != null) {
                bufferedInputStream.close();
            }
            if (source != null) {
                source.close();
            }
        }
    }
}
