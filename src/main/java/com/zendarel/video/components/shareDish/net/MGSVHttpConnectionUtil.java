/*
 * Hands every request to one shared worker thread, so requests run one at a time in the order they
 * were submitted, and posts each outcome to the main looper. startRequest passes the request to
 * execute. execute gets its address from buildUrl, sets the method, headers and body, checks the
 * status, and reads the answer with read. Any IOException along the way becomes a failure message
 * instead of a result.
 */
package com.zendarel.video.components.shareDish.net;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Sends the SDK's requests to the video service, one background thread for all, and answers on
 * the main thread.
 * The service's address: the system property {@value #SERVER_PROPERTY} (for example
 * http://127.0.0.1:8080) takes the place of the scheme, host and port of every request URL; without
 * it the URL is used as it stands.
 */
public class MGSVHttpConnectionUtil {
    public static final String SERVER_PROPERTY = "mgsv.server";
    private static final int TIMEOUT_MS = 15000;
    /**
     * Created lazily under the class lock in getHttp, so concurrent first calls still share one
     * instance and one worker thread.
     */
    private static MGSVHttpConnectionUtil sInstance;

    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static synchronized MGSVHttpConnectionUtil getHttp() {
        if (sInstance == null) {
            sInstance = new MGSVHttpConnectionUtil();
        }
        return sInstance;
    }

    private MGSVHttpConnectionUtil() {
    }

    /**
     * Returns at once; the work happens on the worker thread. Only IOException is turned into
     * onFail. A runtime exception thrown while executing ends the task, and then neither callback
     * runs.
     */
    public void startRequest(final MGSVHttpRequest request, final MGSVHttpResponseCallback callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                String result;
                boolean ok;
                try {
                    result = execute(request);
                    ok = true;
                } catch (IOException e) {
                    // The failure text is the exception message, such as "HTTP 404" from the
                    // status check. An exception without a message falls back to its toString,
                    // which at least names its class.
                    result = e.getMessage() != null ? e.getMessage() : e.toString();
                    ok = false;
                }
                // The anonymous Runnable below can only capture effectively final variables, and
                // result and ok are assigned in two branches, so they are copied into final ones
                // first.
                final String answer = result;
                final boolean success = ok;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The null check happens on the main thread after the request has already
                        // run, so a null callback still sends the request and simply drops the
                        // answer.
                        if (callback == null) {
                            return;
                        }
                        if (success) {
                            callback.onSuccess(answer);
                        } else {
                            callback.onFail(answer);
                        }
                    }
                });
            }
        });
    }

    private String execute(MGSVHttpRequest request) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(buildUrl(request)).openConnection();
        try {
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            // A null or empty method defaults to GET.
            String method = TextUtils.isEmpty(request.getMethod()) ? "GET" : request.getMethod();
            connection.setRequestMethod(method);
            MGSVHeader header = request.getHeader();
            if (header != null) {
                if (!TextUtils.isEmpty(header.getContentType())) {
                    connection.setRequestProperty("Content-Type", header.getContentType());
                }
                // Pairs with a null key or a null value are skipped rather than set.
                for (Map.Entry<String, String> entry : header.getHeaderParams().entrySet()) {
                    if (entry.getKey() != null && entry.getValue() != null) {
                        connection.setRequestProperty(entry.getKey(), entry.getValue());
                    }
                }
            }
            // A body is written only for a method other than GET, so a body given with GET is not
            // sent. setDoOutput must precede getOutputStream. The text is encoded as UTF-8,
            // whatever the content type says.
            if (request.getBody() != null && !"GET".equals(method)) {
                connection.setDoOutput(true);
                OutputStream out = connection.getOutputStream();
                out.write(request.getBody().getBytes("UTF-8"));
                out.close();
            }
            // Any status outside 200 to 299 is thrown as "HTTP <code>", so the body of an error
            // answer is never read.
            int code = connection.getResponseCode();
            if (code < 200 || code >= 300) {
                throw new IOException("HTTP " + code);
            }
            return read(connection.getInputStream());
        } finally {
            // The connection is released in finally, on success and on every failure path alike.
            connection.disconnect();
        }
    }

    /**
     * With the server property set, the scheme, host and port of the request URL are replaced. For
     * example, a base ending in "/" combined with a request path "/x/y?z=1" gives the base without
     * its trailing slash followed by "/x/y?z=1". getFile leaves out any "#" fragment, and a URL
     * with no path gets "/".
     */
    private static String buildUrl(MGSVHttpRequest request) throws IOException {
        String url = request.getUrl();
        String server = System.getProperty(SERVER_PROPERTY);
        if (!TextUtils.isEmpty(server)) {
            // A null or malformed request URL throws MalformedURLException, an IOException, so it
            // reaches the callback's onFail.
            URL original = new URL(url);
            String file = original.getFile();
            url = server.replaceAll("/+$", "") + (file.isEmpty() ? "/" : file);
        }
        Map<String, String> params = request.getParams();
        if (params == null || params.isEmpty()) {
            return url;
        }
        // Parameters are joined with "&" in the map's iteration order. Pairs with a null key are
        // skipped, and a null value becomes an empty one. URLEncoder encodes a space as "+", so
        // {q: "a b"} added to a URL already holding "?z=1" gives "?z=1&q=a+b".
        StringBuilder query = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (entry.getKey() == null) {
                continue;
            }
            query.append(query.length() == 0 ? "" : "&")
                    .append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(entry.getValue() == null ? "" : entry.getValue(), "UTF-8"));
        }
        return url + (url.contains("?") ? "&" : "?") + query;
    }

    /**
     * The bytes are collected in 4096-byte chunks and decoded as UTF-8 only once the stream ends,
     * so a character split across two chunks still decodes correctly.
     */
    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        byte[] chunk = new byte[4096];
        int n;
        while ((n = in.read(chunk)) != -1) {
            buffer.write(chunk, 0, n);
        }
        in.close();
        return buffer.toString("UTF-8");
    }
}
