/*
 * Runs HTTP requests with HttpURLConnection on a shared thread pool and reports each step to a
 * callback. execute registers the request by id, then a worker calls perform, which resolves the
 * address and adds parameters and headers. perform then either streams a file up, writes a byte
 * body, or sends no body. The answer is read into memory, or, for a download request, written to a
 * file. The client's settings (type, local path, offset, headers, default callback) are read by
 * every request it runs, so set them before execute, and one progress interval throttles the
 * reports of all clients.
 */
package com.chinamobile.mcloud.base.api.patch;

import com.chinamobile.mcloud.base.api.patch.exception.TepParamErrorException;
import com.chinamobile.mcloud.base.api.patch.http.HttpDownloadRequest;
import com.chinamobile.mcloud.base.api.patch.http.UploadRequest;
import com.chinamobile.mcloud.base.http.HttpResponse;
import com.huawei.mcs.base.request.McsRequest;
import com.huawei.mcs.base.request.TepRequestCallback;
import com.huawei.mcs.cloud.trans.data.pcdownloadfile.PcDownloadFileInput;
import com.huawei.mcs.cloud.trans.data.pcuploadfile.PcUploadFileInput;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.List;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
 * Sends {@link HttpRequest}s on a background thread and reports to a {@link BaseRequestCallback}.
 * A relative request address is resolved against the client's base address. An upload client
 * (type 1) sends a local file's content, from an offset, as the body of an {@link UploadRequest}
 * and reports its progress.
 */
public class HttpClient {
    /**
     * A cached pool, so each request gets an idle worker or a new thread and requests run in
     * parallel.
     */
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    /**
     * Used as both the connect and the read timeout, 30 seconds each.
     */
    private static final int TIMEOUT_MS = 30000;

    /** Least time between two progress reports of a transfer, in milliseconds. */
    private static volatile int progressInterval;

    /**
     * The requests under way, keyed by request id. Entries are put on the calling thread and
     * removed by the workers, hence a concurrent map; cancel finds requests here.
     */
    private final Map<Integer, HttpRequest> running = new java.util.concurrent.ConcurrentHashMap<Integer, HttpRequest>();

    private final String baseUrl;

    /**
     * Sent in insertion order with every request, before the request's own headers.
     */
    private final Map<String, String> headers = new LinkedHashMap<String, String>();

    /** 0 plain, 1 upload, 2 download */
    private int type;

    /**
     * The fallback file for both uploads and downloads. setLocalPath, setUploadInput and
     * setDownloadInput all write it, and the last call wins.
     */
    private String localPath;

    /**
     * Read only by upload, and only when the request has no offset above 0.
     */
    private long offset;

    private BaseRequestCallback requestCallback;

    private McsRequest mcsRequest;

    public HttpClient(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    public void setType(int type) {
        this.type = type;
    }

    /** The file an upload sends when its request names none. */
    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public void setUploadInput(PcUploadFileInput input) {
        // A null input or a null path leaves the previous path in place.
        if (input != null && input.localFilePath != null) {
            this.localPath = input.localFilePath;
        }
    }

    /** Where in the file an upload starts when its request names no offset. */
    public void setOffset(long offset) {
        this.offset = offset;
    }

    /**
     * Static, so it changes the throttle for every client's transfers at once. At 0, the default,
     * every chunk read is reported.
     */
    public static void setProgressInterval(int milliseconds) {
        progressInterval = milliseconds;
    }

    /** Cancels the request of that id if it is running. */
    public void cancel(int requestId) {
        HttpRequest request = running.get(requestId);
        if (request != null) {
            // This only sets the request's flag. The transfer loops notice it at the next chunk,
            // and the worker then reports onCancel rather than onError.
            request.cancel();
        }
    }

    /** The download's input: where its file goes when its request names none. */
    public void setDownloadInput(PcDownloadFileInput input) {
        if (input != null && input.localFilePath != null) {
            this.localPath = input.localFilePath;
        }
    }

    /** The SDK request this client serves; its transfers report through the request's callback. */
    public void setRequest(McsRequest request) {
        this.mcsRequest = request;
    }

    /** The callback of requests executed without one. */
    public void setRequestCallback(BaseRequestCallback callback) {
        this.requestCallback = callback;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    /** A header sent with every request of this client. */
    public void addHeader(String name, String value) {
        if (name != null && value != null) {
            headers.put(name, value);
        }
    }

    /** Starts the request; the callback hears onStart, onResponseCode, onResult or onError, onFinish. */
    public TepRequest execute(final HttpRequest tepRequest, BaseRequestCallback given) {
        // Uses the callback given, else the client's default, else a TepRequestCallback wrapping
        // the request set with setRequest.
        final BaseRequestCallback callback = given != null ? given
                : requestCallback != null ? requestCallback : mcsRequest != null ? new TepRequestCallback(mcsRequest) : null;
        // Registered before the worker starts, so cancel(id) works at once; a second request with
        // the same id replaces the first in the map.
        running.put(tepRequest.getRequestId(), tepRequest);
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                callback.onStart(tepRequest);
                try {
                    HttpResponse response = perform(tepRequest, callback);
                    // A request cancelled while it ran gets onCancel even if the server answered,
                    // and its response is neither checked nor delivered.
                    if (tepRequest.isCanceled()) {
                        callback.onCancel(tepRequest);
                        return;
                    }
                    // The default check throws for any code other than 200 or 206. The throw lands
                    // in the catch below as onError, so onResult is skipped.
                    callback.onResponseCode(tepRequest, response);
                    callback.onResult(tepRequest, response);
                } catch (Throwable t) {
                    // The transfer loops signal cancellation by throwing, so a cancelled request
                    // ends here with onCancel instead of onError.
                    if (tepRequest.isCanceled()) {
                        callback.onCancel(tepRequest);
                    } else {
                        callback.onError(tepRequest, t);
                    }
                } finally {
                    // Removed before onFinish, so a cancel issued from onFinish finds nothing;
                    // onFinish follows every outcome, including onCancel.
                    running.remove(tepRequest.getRequestId());
                    callback.onFinish(tepRequest);
                }
            }
        });
        return tepRequest;
    }

    /** The full address of a request: absolute as given, relative under the base address. */
    public String resolve(String url) throws TepParamErrorException {
        if (url == null) {
            throw new TepParamErrorException("url is null");
        }
        if (url.startsWith("http://") || url.startsWith("https://")) {
            return url;
        }
        // Only relative addresses need the base, and an empty base fails here instead of producing
        // a bare path.
        if (baseUrl == null || baseUrl.isEmpty()) {
            throw new TepParamErrorException("no server address for " + url);
        }
        // Joins with exactly one slash: a base of "x/api/" with "files" or "/files" both give
        // "x/api/files".
        String base = baseUrl.endsWith("/") ? baseUrl.substring(0, baseUrl.length() - 1) : baseUrl;
        return base + (url.startsWith("/") ? url : "/" + url);
    }

    private HttpResponse perform(HttpRequest tepRequest, BaseRequestCallback callback)
            throws IOException, TepParamErrorException {
        HttpRequest request = tepRequest;
        String url = resolve(request.getUrl());
        byte[] body = request.getBody();
        HttpParams params = request.getParams();
        // The method name is compared case-insensitively and upper-cased for the connection.
        boolean get = "GET".equalsIgnoreCase(request.getMethod());
        if (params != null && !params.isEmpty()) {
            if (get) {
                // For GET the parameters go into the query, after ? or, when the address already
                // has a query, after &.
                url += (url.indexOf('?') < 0 ? "?" : "&") + params.encode();
            } else if (body == null) {
                // For other methods the parameters become a UTF-8 body only when the request has
                // no body of its own; otherwise they are not sent.
                body = params.encode().getBytes("UTF-8");
            }
        }
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            conn.setConnectTimeout(TIMEOUT_MS);
            conn.setReadTimeout(TIMEOUT_MS);
            conn.setRequestMethod(request.getMethod().toUpperCase());
            for (Map.Entry<String, String> e : headers.entrySet()) {
                conn.setRequestProperty(e.getKey(), e.getValue());
            }
            // Applied after the client headers, so when names are equal the request's value is the
            // one sent.
            for (Map.Entry<String, String> e : request.getHeaders().entrySet()) {
                conn.setRequestProperty(e.getKey(), e.getValue());
            }
            // An upload request, or any request on an upload client, sends the file as its body;
            // its byte body and encoded parameters are then not written.
            if (request instanceof UploadRequest || type == 1) {
                upload(tepRequest, conn, callback);
            } else if (body != null && !get) {
                if (request.isGzip()) {
                    // Compressed before the length is fixed, so the declared length is that of the
                    // gzip bytes.
                    body = gzip(body);
                    conn.setRequestProperty("Content-Encoding", "gzip");
                }
                conn.setDoOutput(true);
                // Fixed-length mode streams the body without buffering it and declares its exact
                // size.
                conn.setFixedLengthStreamingMode(body.length);
                OutputStream out = conn.getOutputStream();
                out.write(body);
                out.close();
            }
            // getResponseCode sends the request if that has not happened yet and waits for the
            // status line.
            int code = conn.getResponseCode();
            // A download answered with 200 or 206 is written to the file, and the response
            // returned then has headers but no data. Any other code falls through and is read like
            // a normal answer.
            if (request instanceof HttpDownloadRequest && (code == 200 || code == 206)) {
                download((HttpDownloadRequest) request, conn, callback);
                return new HttpResponse(code, conn.getHeaderFields(), null);
            }
            // Codes from 400 up carry their body on the error stream, which may be null; in that
            // case data stays null.
            InputStream in = code >= 400 ? conn.getErrorStream() : conn.getInputStream();
            byte[] data = null;
            if (in != null) {
                // A gzip answer is decompressed here, so data holds the plain bytes.
                if ("gzip".equalsIgnoreCase(conn.getContentEncoding())) {
                    in = new GZIPInputStream(in);
                }
                data = readAll(in, request.getSocketBuffer());
            }
            return new HttpResponse(code, conn.getHeaderFields(), data);
        } finally {
            // Releases the connection on both success and failure.
            conn.disconnect();
        }
    }

    /** Writes the answer's content to the request's file, reporting (total, received) as it goes. */
    private void download(HttpDownloadRequest request, HttpURLConnection conn, BaseRequestCallback callback)
            throws IOException, TepParamErrorException {
        // The request's own path takes priority; localPath is used only when the request has none.
        if (request.getFilePath() == null) {
            request.setFilePath(localPath);
        }
        if (request.getFilePath() == null) {
            throw new TepParamErrorException("no file to download to");
        }
        // Collects the answer headers as "Name: first value" lines ending in CRLF. The status
        // line, listed under a null key, is left out, and further values of a repeated header are
        // dropped.
        StringBuilder head = new StringBuilder();
        for (Map.Entry<String, List<String>> e : conn.getHeaderFields().entrySet()) {
            if (e.getKey() != null) {
                head.append(e.getKey()).append(": ").append(e.getValue().isEmpty() ? "" : e.getValue().get(0))
                        .append("\r\n");
            }
        }
        request.setHeadContent(head.toString());
        InputStream in = conn.getInputStream();
        if ("gzip".equalsIgnoreCase(conn.getContentEncoding())) {
            in = new GZIPInputStream(in);
        }
        // -1 when the server sends no length; progress is then reported only by the time rule.
        long total = conn.getContentLengthLong();
        File file = new File(request.getFilePath());
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        // Appends only when the request asks for it and the server answered 206 with a partial
        // range. A 200 answer holds the whole file, so it overwrites.
        OutputStream out = new FileOutputStream(file, request.isAppend() && conn.getResponseCode() == 206);
        try {
            // A socket buffer of 0 or less falls back to 8 KiB chunks.
            byte[] buf = new byte[request.getSocketBuffer() > 0 ? request.getSocketBuffer() : 8192];
            long received = 0;
            long lastReport = 0;
            int n;
            while ((n = in.read(buf)) > 0) {
                // Checked before each chunk is written; the exception ends the transfer, and
                // execute then reports onCancel.
                if (request.isCanceled()) {
                    throw new IOException("canceled");
                }
                out.write(buf, 0, n);
                received += n;
                long now = System.currentTimeMillis();
                // lastReport starts at 0, so the first chunk always reports. After that there is
                // at most one report per interval, plus one when the count reaches the total: with
                // a 500 ms interval and chunks at t, t+200 and t+600, reports come at t and t+600.
                if (callback != null && (now - lastReport >= progressInterval || received == total)) {
                    lastReport = now;
                    callback.onProcess(request, total, received);
                }
            }
        } finally {
            // The file and the stream are closed whether the copy ends, fails or is cancelled.
            out.close();
            in.close();
        }
    }

    /** Sends the file from its offset as the body, reporting (total, sent) as it goes. */
    private void upload(HttpRequest tepRequest, HttpURLConnection conn, BaseRequestCallback callback)
            throws IOException, TepParamErrorException {
        HttpRequest request = tepRequest;
        // The client's path and offset are defaults. A request's non-null path replaces the path,
        // and only a request offset above 0 replaces the offset.
        String path = localPath;
        long from = offset;
        if (request instanceof UploadRequest) {
            UploadRequest upload = (UploadRequest) request;
            if (upload.getFilePath() != null) {
                path = upload.getFilePath();
            }
            if (upload.getOffset() > 0) {
                from = upload.getOffset();
            }
        }
        if (path == null) {
            throw new TepParamErrorException("no file to upload");
        }
        File file = new File(path);
        // For example, a 10,000-byte file sent from offset 4,000 gives a total of 6,000. This is
        // the length declared below and the total in the progress reports.
        long total = file.length() - from;
        conn.setDoOutput(true);
        OutputStream out;
        // With gzip the compressed size is unknown in advance, so the body is sent in chunks of
        // the socket-buffer size instead of with a fixed length.
        if (request.isGzip()) {
            conn.setRequestProperty("Content-Encoding", "gzip");
            conn.setChunkedStreamingMode(request.getSocketBuffer());
            out = new GZIPOutputStream(conn.getOutputStream());
        } else {
            conn.setFixedLengthStreamingMode(total);
            out = conn.getOutputStream();
        }
        InputStream in = new FileInputStream(file);
        try {
            long skipped = 0;
            // skip may move less than asked, so it is repeated until the offset is reached, and
            // stops when it moves nothing, as at the end of the file.
            while (skipped < from) {
                long n = in.skip(from - skipped);
                if (n <= 0) {
                    break;
                }
                skipped += n;
            }
            byte[] buf = new byte[request.getSocketBuffer() > 0 ? request.getSocketBuffer() : 8192];
            long sent = 0;
            long lastReport = 0;
            int n;
            while ((n = in.read(buf)) > 0) {
                if (tepRequest.isCanceled()) {
                    throw new IOException("canceled");
                }
                out.write(buf, 0, n);
                sent += n;
                long now = System.currentTimeMillis();
                // Same throttle as the download: the first chunk always reports, then at most once
                // per interval, plus once when sent reaches the total.
                if (callback != null && (now - lastReport >= progressInterval || sent == total)) {
                    lastReport = now;
                    callback.onProcess(tepRequest, total, sent);
                }
            }
            // Closing the output completes the body; for gzip it also writes the trailer.
            out.close();
        } finally {
            // The file is closed even when sending fails or is cancelled.
            in.close();
        }
    }

    private static byte[] gzip(byte[] data) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        // Closing the gzip stream writes the trailer, which must happen before the bytes are
        // taken.
        GZIPOutputStream gz = new GZIPOutputStream(bos);
        gz.write(data);
        gz.close();
        return bos.toByteArray();
    }

    /**
     * Reads to the end into memory and always closes the stream; a buffer size of 0 or less means
     * 8 KiB.
     */
    private static byte[] readAll(InputStream in, int bufferSize) throws IOException {
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            byte[] buf = new byte[bufferSize > 0 ? bufferSize : 8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                bos.write(buf, 0, n);
            }
            return bos.toByteArray();
        } finally {
            in.close();
        }
    }

}
