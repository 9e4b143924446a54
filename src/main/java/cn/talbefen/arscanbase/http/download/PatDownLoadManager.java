/*
 * Downloads a file through Retrofit using a new OkHttp client per call. The client's network
 * interceptor wraps each response body in ProgressResponseBody, so the percent is reported while
 * BaseDownLoadManager copies the body to disk. The request and the write run on RxJava's io
 * scheduler, and success and error reach the callback on the Android main thread. Every callback
 * call checks for null, so a manager built with no callback downloads silently.
 */
package cn.talbefen.arscanbase.http.download;

import android.content.Context;

import cn.talbefen.sdk.core.http.ApiServiceFactory;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;

/**
 * @Description 灵动卡 文件下载
 */
public class PatDownLoadManager extends BaseDownLoadManager {


    private static final String TAG = "PatDownLoadManager";


    /**
     * May be null. The same object is handed to each ProgressResponseBody, so progress and result
     * go to one receiver.
     */
    private PatDownloadCallBack callBack;
    private String name;

    public PatDownLoadManager() {

    }

    public PatDownLoadManager(PatDownloadCallBack callBack) {

        this.callBack = callBack;

    }

    /**
     * Builds a new manager on every call, and nothing is shared between calls.
     */
    public static PatDownLoadManager getInstance(PatDownloadCallBack callBack) {

        PatDownLoadManager manager = new PatDownLoadManager(callBack);

        return manager;
    }

    /**
     * Fetches url (absolute, or relative to UrlConfig.currentBaseUrl) into savePath, or into a file
     * of the download folder named by its content type when savePath is empty. Off the main thread;
     * the callback hears onStart, onProgress with the percent fetched so far (from the fetching
     * thread), then on the main thread onSucess with the path written and onCompleted, or onError.
     */
    public void download(final Context context, final String url, final String savePath, final int type) {
        // onStart runs at once on the caller's thread, before any network work begins.
        if (callBack != null) {
            callBack.onStart();
        }
        // Because the interceptor is a network interceptor, the body it replaces is the one the
        // map step below reads. The percent is therefore counted on exactly the bytes written to
        // disk.
        OkHttpClient client = new OkHttpClient.Builder()
                .addNetworkInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        Response response = chain.proceed(chain.request());
                        return response.newBuilder().body(new ProgressResponseBody(response.body(), callBack)).build();
                    }
                })
                .build();
        ApiServiceFactory.create(DownloadService.class, client)
                .download(url)
                .subscribeOn(Schedulers.io())
                .map(new Function<ResponseBody, String>() {
                    @Override
                    public String apply(ResponseBody body) throws Exception {
                        // This runs on the io thread, so onProgress fires from there while the
                        // file is written. An empty savePath lets the base class pick the name.
                        return writeResponseBodyToDisk(context, body, savePath);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String path) {
                        if (callBack != null) {
                            // The size comes from the file just written. url and type are passed
                            // back unchanged, so callers can match the result to the request.
                            callBack.onSucess(url, path, new File(path).length(), type);
                            // onCompleted follows success only. An error path calls onError alone.
                            callBack.onCompleted();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        if (callBack != null) {
                            // Covers failures of both the request and the disk write, since an
                            // IOException thrown in map ends the stream here.
                            callBack.onError(throwable);
                        }
                    }
                });
    }

    /**
     * A body that reports, as it is read, the percent of its length read so far (each percent
     * once).
     */
    private static class ProgressResponseBody extends ResponseBody {

        /**
         * The wrapped body. Its type and length are forwarded unchanged.
         */
        private final ResponseBody body;
        private final PatDownloadCallBack callBack;
        /**
         * Created on first use and then reused, so repeated source() calls share one byte counter.
         */
        private BufferedSource source;

        ProgressResponseBody(ResponseBody body, PatDownloadCallBack callBack) {
            this.body = body;
            this.callBack = callBack;
        }

        @Override
        public MediaType contentType() {
            return body.contentType();
        }

        @Override
        public long contentLength() {
            return body.contentLength();
        }

        @Override
        public BufferedSource source() {
            if (source == null) {
                source = Okio.buffer(new ForwardingSource(body.source()) {
                    // Total bytes read so far. The end-of-stream call adds nothing.
                    private long read;
                    // Starts at -1 so that a first result of 0 percent is still reported.
                    private long lastPercent = -1;

                    @Override
                    public long read(Buffer sink, long byteCount) throws IOException {
                        long count = super.read(sink, byteCount);
                        long length = contentLength();
                        read += count == -1 ? 0 : count;
                        // For example, with length 2,000,000 and 500,000 bytes read, the percent
                        // is 25. An unknown length (-1) or a zero length keeps the last value, so
                        // nothing is reported until end of stream forces 100.
                        long percent = count == -1 ? 100 : (length > 0 ? read * 100 / length : lastPercent);
                        // Reporting only on a change means many small reads within one percent
                        // produce a single call.
                        if (percent != lastPercent && callBack != null) {
                            lastPercent = percent;
                            callBack.onProgress(percent);
                        }
                        return count;
                    }
                });
            }
            return source;
        }
    }
}
