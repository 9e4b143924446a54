/*
 * Uploads one local file to a signed URL as a series of multipart POSTs, one per fixed-size chunk,
 * and can resume at the chunk that holds a saved byte offset. start() runs uploadChunks on a
 * worker thread. Progress goes only to the listener that subclasses install. Completion and
 * failure are posted to the main thread, first to the UploadCallback and then to that listener.
 * The volatile cancelled, failed and finished flags and the current Call are shared by the worker,
 * the main thread and cancel(), and getState() derives a DiskFileState from them.
 */
package com.zendarel.upload;

import android.os.Handler;
import android.os.Looper;

import com.zendarel.account.AccountManager2;
import com.zendarel.utils.FileHelper;
import com.belrebex.qoffice.biz.clouddisk.DiskFileUtils;
import com.belrebex.qoffice.biz.clouddisk.ProgressRequestBody;
import com.belrebex.qoffice.biz.clouddisk.model.DiskFileState;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class ChunkedUploadTask implements UploadTask {

    /**
     * Each task owns its own cached pool, so the task's upload runs off the caller's thread.
     */
    private ExecutorService executor = Executors.newCachedThreadPool();
    /**
     * Holds the call for the chunk being sent. It is replaced for every chunk, so cancel() and
     * getState() only ever see the latest one.
     */
    private Call call;
    private UploadListener listener;
    /**
     * Bound to the main looper, so every listener and callback invocation below runs on the main
     * thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * requestUrl is url plus the uid, ts and token parameters. They are appended with "&", so url
     * is expected to already carry a query string.
     */
    private String requestUrl, localPath;
    /**
     * uploadedBytes is a running total across all chunks. On resume it is seeded with startOffset
     * rounded down to a chunk boundary.
     */
    private long startOffset, uploadedBytes = 0L;
    private UploadCallback callback;
    /**
     * The last percentage that triggered a progress post, used to throttle posts to whole-percent
     * steps.
     */
    private int lastPercent = 0;
    /**
     * Volatile because the worker thread, the main thread and callers of cancel() all read and
     * write them.
     */
    volatile boolean cancelled = false, finished = false, failed = false;
    /**
     * The URL as passed in, without the signing parameters; getUrl() returns it.
     */
    private String url;

    public ChunkedUploadTask(String url, String localPath, long startOffset) {
        // The server time is read once here, so every chunk request of this task carries the same
        // ts and token.
        long ts = AccountManager2.getInstance().getServerTime();
        this.url = url;
        requestUrl = url + "&uid=" + AccountManager2.getInstance().getUserId()
                       + "&ts=" + ts + "&token=" + AccountManager2.getInstance().signWithTime(ts);
        this.localPath = localPath;
        this.startOffset = startOffset;
    }

    /**
     * Flags are checked in priority order, so a cancelled task reports STOPPED even if it also
     * failed or finished. With no flag set, having no call yet means WAITING, and an existing call
     * means START once it has been executed.
     */
    public int getState() {
        if (cancelled) {
            return DiskFileState.STOPPED.value();
        } else if (failed) {
            return DiskFileState.ERROR.value();
        } else if (finished) {
            return DiskFileState.FINISHED.value();
        } else if (call == null) {
            return DiskFileState.WAITING.value();
        } else {
            if (call.isExecuted()) {
                return DiskFileState.START.value();
            } else {
                return DiskFileState.STOPPED.value();
            }
        }
    }

    protected void setListener(UploadListener listener) {
        this.listener = listener;
    }

    public long getUploadedBytes() {
        return uploadedBytes;
    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public void start() {
        // Any throwable from the upload, including the IOException that a cancelled OkHttp call
        // throws, is routed to notifyFailure.
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    uploadChunks(ChunkedUploadTask.this.requestUrl);
                } catch (Throwable e) {
                    e.printStackTrace();
                    notifyFailure(e);
                }
            }
        });
    }

    /**
     * Runs the upload on the calling thread. Exceptions propagate to the caller, and notifyFailure
     * is not invoked.
     */
    public void upload() throws Throwable {
        uploadChunks(ChunkedUploadTask.this.requestUrl);
    }

    public void notifyFailure(final Throwable ex) {
        // Set before posting so that getState() reports ERROR immediately, not only once the main
        // thread runs the post.
        failed = true;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.taskFailed(ChunkedUploadTask.this, ex);
                }
                if (listener != null) {
                    // The flag is read when the post runs, so a failure caused by cancel() reaches
                    // the listener as onCancel rather than onFailed.
                    if (cancelled) {
                        listener.onCancel();
                    } else {
                        listener.onFailed(ex);
                    }
                }
            }
        });
    }

    @Override
    public void cancel() {
        // Cancelling the call aborts the chunk in flight, and the flag stops the loop before the
        // next chunk.
        if (call != null && !call.isCanceled()) {
            call.cancel();
        }
        cancelled = true;
    }

    @Override
    public void setCallback(UploadCallback callback) {
        this.callback = callback;
    }

    public void uploadChunks(String requestUrl) throws Throwable {
        File file = new File(localPath);
        if (!file.exists()) {
            throw new FileNotFoundException();
        }
        final long fileSize = file.length();
        int chunkSize = 1048576;//分片上传大小
        // Files larger than 10485760 bytes use 10 MiB chunks and all others use 1 MiB chunks. A
        // file of exactly 10485760 bytes therefore goes out as ten 1 MiB chunks.
        if (fileSize > 10485760L) {
            chunkSize = 10485760;
        }
        int totalCount;
        // A file shorter than one chunk, including an empty one, is sent as a single chunk.
        if (file.length() < chunkSize) {
            totalCount = 1;//分片总数
        } else {
            // Rounds up so the tail becomes its own chunk. For example, a 25 MiB file with 10 MiB
            // chunks gives ceil(2.5) = 3 chunks.
            double ceil =
                ((double) file.length() * 1) / (double) chunkSize;
            totalCount = (int) Math.ceil(ceil);
        }
        int i = 0;//从上次位置开始上传
        // Resumes only for an offset strictly inside the file, otherwise starting at chunk 0. For
        // example, startOffset 2500000 with 1 MiB chunks gives i = 2 and uploadedBytes 2097152, so
        // the partly sent chunk is sent again whole.
        if (startOffset > 0L && startOffset < fileSize) {
            uploadedBytes = startOffset - startOffset % chunkSize;
            double floor =
                (startOffset * 1) / (double) chunkSize;
            i = (int) Math.floor(floor);
        }
        // cancelled is checked before each chunk, so a cancel between chunks leaves the loop
        // normally and still reaches the completion post below.
        for (; i < totalCount && !cancelled; i++) {
            // i is widened before the multiply. In int arithmetic, chunk 205 of 10 MiB would come
            // to 2149580800 and overflow.
            long offset = (long) i * chunkSize;//分片对文件的偏移
            byte[] part = DiskFileUtils.readFileChunk(offset, file, chunkSize);
            MultipartBody.Builder bodyBuilder = new MultipartBody.Builder()
                                  .setType(MultipartBody.FORM);
            RequestBody body = RequestBody.create(MediaType.parse(FileHelper.getMimeType(localPath)), part);
            // Each chunk is sent as form field "file" under the local file name, typed from the
            // path, and wrapped so that write progress is reported.
            bodyBuilder.addPart(MultipartBody.Part
                                    .createFormData("file", file.getName(), new ProgressRequestBody(body, new ProgressRequestBody.ProgressListener() {
                                        @Override
                                        public void onProgress(long size, long total) {
                                            // Each reported size is added to the running total, so
                                            // progress is measured against the whole file rather
                                            // than the chunk.
                                            uploadedBytes += size;
                                            int percent =
                                                (int) (uploadedBytes * 100.0 / (double) fileSize);
                                            // Posts only when the whole-file percent has risen by
                                            // at least one since the last post. For example, 60000
                                            // of 5000000 bytes is 1% and posts, which keeps
                                            // main-thread posts to roughly one per percent.
                                            if (percent - lastPercent >= 1) {
                                                lastPercent = percent;
                                                handler.post(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        if (listener != null) {
                                                            // Passes the byte total, not the percent. The field
                                                            // is read when the post runs, which may be after
                                                            // further writes.
                                                            listener.onProgress(uploadedBytes);
                                                        }
                                                    }
                                                });
                                            }
                                        }
                                    })));
            Request request = new Request.Builder()
                               .url(requestUrl)
                               .post(bodyBuilder.build())
                               .header("off", String.valueOf(offset))
                               .build();
            // A new client with 60-second connect, read and write timeouts is built for each
            // chunk. The call is stored so cancel() can abort it.
            call = new OkHttpClient.Builder()
                       .connectTimeout(60, TimeUnit.SECONDS)
                       .readTimeout(60, TimeUnit.SECONDS)
                       .writeTimeout(60, TimeUnit.SECONDS)
                       .build()
                       .newCall(request);
            // Blocks the worker until the server answers this chunk, so chunks are sent strictly
            // one after another.
            Response response = call.execute();
            // An error status ends the upload with an exception, not the completion post below.
            boolean successful = response.isSuccessful();
            // Closed before the status check so the response is released on both paths; the status
            // code stays readable after closing.
            response.close();
            if (!successful) {
                throw new IOException("Unexpected response code " + response.code());
            }
        }
        // Also reached when the loop ended through cancel, in which case the callback gets
        // taskComplete while the listener gets onCancel. finished is set only here, on the main
        // thread, and only when a listener is present.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.taskComplete(ChunkedUploadTask.this);
                }
                if (listener != null) {
                    if (cancelled) {
                        listener.onCancel();
                    } else {
                        finished = true;
                        listener.onComplete();
                    }
                }
            }
        });
    }

}
