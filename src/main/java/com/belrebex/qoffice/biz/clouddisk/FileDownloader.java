/*
 * Downloads one URL to a local path as an Observable source, resuming from a partial file. Bytes
 * go to the local path with ".yb" appended, and the request asks for the range that starts at that
 * file's current length. On success the partial file is renamed to the final path. The Call is
 * registered with DiskTaskManager for the whole transfer so that it can be cancelled from outside,
 * and each request carries userId, signed token and timestamp cookies. Progress is emitted as the
 * same mutable DownLoadFileInfo object each time the whole percentage changes.
 */
package com.belrebex.qoffice.biz.clouddisk;

import com.zendarel.account.AccountManager2;
import com.belrebex.qoffice.biz.clouddisk.model.DownLoadFileInfo;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.SSLException;

import okhttp3.Call;
import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.internal.http2.ErrorCode;
import okhttp3.internal.http2.StreamResetException;

public class FileDownloader implements ObservableOnSubscribe<DownLoadFileInfo> {

    private String url;
    private String localPath;

    /**
     * The byte offset into the partial file, which serves as both the write position and the
     * progress numerator.
     */
    private long downloadedBytes = 0;
    private int lastProgress = 0;

    private DownLoadFileInfo fileInfo = new DownLoadFileInfo();

    public FileDownloader(String url, String localPath) {
        this.url = url;
        this.localPath = localPath;
        fileInfo.url = url;
    }

    /**
     * Built anew for every request the client sends, so each request gets a fresh timestamp and a
     * token signed with that same timestamp. The cookies are host-only for the request's host.
     */
    private ArrayList<Cookie> buildAuthCookies(HttpUrl httpUrl) {
        AccountManager2 accountManager = AccountManager2.getInstance();
        //cookie
        ArrayList<Cookie> cookies = new ArrayList<>();
        String userId = accountManager.getUserId();
        cookies.add(new Cookie.Builder().hostOnlyDomain(httpUrl.host()).name("userId").value(userId).build());
        long time = accountManager.getTimestamp();
        cookies.add(new Cookie.Builder().hostOnlyDomain(httpUrl.host()).name("token").value(accountManager.signWithTime(time)).build());
        cookies.add(new Cookie.Builder().hostOnlyDomain(httpUrl.host()).name("timeStamp").value(String.valueOf(time)).build());
        return cookies;
    }

    @Override
    public void subscribe(ObservableEmitter<DownLoadFileInfo> emitter) throws Exception {
        File localFile = new File(localPath);
        // An existing final file means an earlier run finished, so the stream completes with no
        // progress items and no request is made.
        if (localFile.exists()) {
            emitter.onComplete();
            return;
        }

        File tmpFileOfLocal = new File(localPath + ".yb");
        if (tmpFileOfLocal.exists()) {
            downloadedBytes = tmpFileOfLocal.length();
        } else {
            downloadedBytes = 0;
        }

        Request.Builder builder = new Request.Builder();
        // This is the resume request. With 4096 bytes already in the partial file it asks for
        // "bytes=4096-"; with none, it asks for everything from 0.
        builder.addHeader("RANGE", "bytes=" + downloadedBytes + "-");
        Request request = builder.url(url).build();
        Call call = new OkHttpClient.Builder()
                .cookieJar(new CookieJar() {
                    @Override
                    public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {

                    }

                    @Override
                    public List<Cookie> loadForRequest(HttpUrl url) {
                        return buildAuthCookies(url);
                    }
                }).build().newCall(request);

        DiskTaskManager.getInstance().putDownloadCall(url, call);
        Response response = null;
        String errMsg = "下载失败";
        try {
            // SSLException is caught to give a proxy hint. Other IO failures thrown by execute
            // leave subscribe and reach the observer as an error, as Observable.create does with
            // thrown exceptions.
            response = call.execute();
        } catch (SSLException e) {
            e.printStackTrace();
            errMsg = "请检查代理设置";
        }
        if (response == null || !response.isSuccessful()) {
            if (response != null) {
                response.close();
            }
            DiskTaskManager.getInstance().removeDownloadCall(url);
            emitter.onError(new Throwable(errMsg));
            return;
        }

        if (response.code() == 206) {
            try {
                String content = response.header("Content-Range");
                // The total size is the part after "/" in Content-Range, so "bytes
                // 4096-9999/10000" gives 10000.
                fileInfo.fileSize = Long.valueOf(content.split("\\/")[1]);
            } catch (Exception ex) {
                downloadedBytes = 0;
            }
        } else if (response.code() == 200) {
            // A plain 200 means the server sent the whole file, so writing restarts at offset 0,
            // over the partial file.
            fileInfo.fileSize = response.body().contentLength();
            downloadedBytes = 0;
        }

        InputStream is = null;
        RandomAccessFile rand = null;
        byte[] buf = new byte[2048];
        int len;
        try {
            // Mode "rwd" writes each chunk's content synchronously to storage. After an
            // interruption, the partial file's length reflects what was written, and the next run
            // resumes from there.
            rand = new RandomAccessFile(tmpFileOfLocal, "rwd");
            rand.seek(downloadedBytes);
            is = response.body().byteStream();
            while ((len = is.read(buf)) != -1) {
                if (call.isCanceled()) {
                    // A cancel through DiskTaskManager.cancelDownload is noticed between chunks.
                    // It ends the stream with an error and leaves the partial file for a later
                    // resume.
                    throw new StreamResetException(ErrorCode.CANCEL);
                }
                rand.write(buf, 0, len);

                downloadedBytes += len;
                // progress is only reported while the call is registered and the total size is known
                if (DiskTaskManager.getInstance().getDownloadCall(url) == null || fileInfo.fileSize <= 0) {
                    continue;
                }
                // The percentage is rounded down, so 5000 of 10000 bytes gives 50. Items go out
                // only when that number changes, which caps them at about a hundred per download.
                int progress = (int) ((downloadedBytes * 100.0) / fileInfo.fileSize);
                if (lastProgress != progress) {
                    lastProgress = progress;
                    fileInfo.currentSize = downloadedBytes;
                    fileInfo.currentProgress = progress;
                    emitter.onNext(fileInfo);
                }
            }
        } finally {
            if (rand != null) {
                rand.close();
            }
            if (is != null) {
                is.close();
            }
        }

        // The partial file is promoted and the call unregistered only after the read loop finishes
        // without an exception.
        tmpFileOfLocal.renameTo(new File(localPath));
        DiskTaskManager.getInstance().removeDownloadCall(url);
        emitter.onComplete();
    }
}
