/*
 * Uploads local files and in-memory bitmaps over HTTP, downloads a file into a folder, deletes the
 * avatar, checks a file digest and shares mail, reporting either through a ResultCallback or a
 * single-value RxJava Observable. Callback methods do their blocking network work on
 * Task2.runAsync and post results back with ThreadUtils.runOnUiThread, while the Rx methods block
 * inside the subscribe body after the inherited isThereInternetConnection check returns early on
 * false. postFile and postBitmap share one shape: a fresh OkHttpClient with 1800-second timeouts,
 * then the JSON "fileUrl" on success or an empty string on any failure, which callers map to the
 * disk_upload_error text. Avatar upload, avatar deletion and digest checking route errors through
 * notifyFailure, and the first two also route success through notifyResponse.
 */
package com.zendarel.upload.impl;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.zendarel.account.AccountManager2;
import com.zendarel.chat.CommonHelper;
import com.zendarel.holder.StringHolder;
import com.zendarel.task.Task2;
import com.zendarel.upload2.FileUploadService;
import com.zendarel.utils.FileHelper;
import com.zendarel.utils.FileNameUtils;
import com.zendarel.utils.ThreadUtils;
import com.belrebex.base.R;
import com.belrebex.base.core.NetworkChecker;
import com.belrebex.base.core.exception.AceException;
import com.belrebex.base.core.utils.ResultCallback;
import com.belrebex.protocol.emailshare.EmailInfo;
import com.belrebex.protocol.emailshare.EmailShareClient;
import com.belrebex.qoffice.YbApplication;
import com.belrebex.uban.ApiConfig;

import io.reactivex.Observable;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.internal.http2.ErrorCode;
import okhttp3.internal.http2.StreamResetException;

import org.json.JSONObject;

public class FileUploadServiceImpl extends NetworkChecker implements FileUploadService {

    /**
     * 异步上传文件
     *
     * @param filePath 文件的路径
     */
    @Override
    public void uploadFileAsync(String filePath, boolean imageSizeType, ResultCallback<String> callback) {
        // imageSizeType true yields the extra query "&imageSizeType=2", appended after the account
        // query; false adds nothing.
        int imageSize = imageSizeType ? 2 : 0;
        String urlQuery = imageSizeType ? "&imageSizeType=" + imageSize : "";
        String url = ApiConfig.ApiUrl + "sfs/upload/file" + AccountManager2.getInstance().buildUrlQuery() + urlQuery;
        // postFile blocks, so it runs on the Task2 worker; an empty result is the failure signal
        // and becomes onException with code 1 on the UI thread.
        Task2.runAsync(() -> {
            String result = postFile(filePath, url);
            ThreadUtils.runOnUiThread(() -> {
                if (!TextUtils.isEmpty(result)) {
                    callback.onDataReceived(result);
                } else {
                    callback.onException(1, YbApplication.getInstance().getString(R.string.disk_upload_error));
                }
            });
        });
    }

    /**
     * Sends the file as the raw request body, not multipart, typed by FileHelper.getMimeType, and
     * blocks until the server answers. It returns the "fileUrl" field on a 2xx reply and "" for a
     * non-2xx status or any exception (I/O, malformed JSON, missing key).
     */
    private String postFile(String filePath, String url) {
        RequestBody body = RequestBody.create(MediaType.parse(FileHelper.getMimeType(filePath)), new File(filePath));
        Request request = new Request.Builder()
                .url(url)
                .post(body)
                .build();
        // Each upload builds its own client with 30-minute (1800 s) connect, read and write limits
        // so large transfers are not cut off by default timeouts.
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(1800, TimeUnit.SECONDS)
                .readTimeout(1800, TimeUnit.SECONDS)
                .writeTimeout(1800, TimeUnit.SECONDS)
                .build();
        Call call = client.newCall(request);
        try {
            Response response = call.execute();
            if (response.isSuccessful()) {
                ResponseBody responseBody = response.body();
                // getString throws when "fileUrl" is absent, and the catch below turns that into
                // the "" result.
                String json = new String(responseBody.bytes(), "utf-8");
                JSONObject jsonObject = new JSONObject(json);
                return jsonObject.getString("fileUrl");
            }
            // Reached only for a non-2xx status, which then falls through to return "".
            response.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Same flow and result contract as postFile, but the bitmap is first encoded to PNG in memory,
     * so the whole encoded image is held as one byte array.
     */
    private String postBitmap(Bitmap avatar, String url) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        avatar.compress(Bitmap.CompressFormat.PNG, 100, baos);
        RequestBody body = RequestBody.create(MediaType.parse("image/png"), baos.toByteArray());
        Request request = new Request.Builder()
                .url(url)
                .post(body)
                .build();
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(1800, TimeUnit.SECONDS)
                .readTimeout(1800, TimeUnit.SECONDS)
                .writeTimeout(1800, TimeUnit.SECONDS)
                .build();
        Call call = client.newCall(request);
        try {
            Response response = call.execute();
            if (response.isSuccessful()) {
                ResponseBody responseBody = response.body();
                String json = new String(responseBody.bytes(), "utf-8");
                JSONObject jsonObject = new JSONObject(json);
                return jsonObject.getString("fileUrl");
            }
            response.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 上传文件
     *
     * @param filePath       文件路径
     */
    @Override
    public Observable<String> uploadFileRx(String filePath, boolean imageSizeType) {
        // Emits exactly one URL then completes, or signals an AceException with the upload-error
        // text; the upload runs on whichever scheduler subscribes.
        return Observable.create(v -> {
            if (!isThereInternetConnection(v)) {
                return;
            }
            int imageSize = imageSizeType ? 2 : 0;
            String urlQuery = imageSizeType ? "&imageSizeType=" + imageSize : "";
            String url = ApiConfig.ApiUrl + "sfs/upload/file" + AccountManager2.getInstance().buildUrlQuery() + urlQuery;
            String result = postFile(filePath, url);
            if (!TextUtils.isEmpty(result)) {
                v.onNext(result);
                v.onComplete();
            } else {
                v.onError(new AceException(YbApplication.getInstance().getString(R.string.disk_upload_error)));
            }
        });
    }

    /**
     * 上传头像
     */
    @Override
    public Observable<String> uploadAvatarRx(Bitmap avatar) {
        // Posts to the avatar endpoint, which takes no imageSizeType query.
        return Observable.create(v -> {
            if (!isThereInternetConnection(v)) {
                return;
            }
            String url = ApiConfig.ApiUrl + "sfs/upload/avatar" + AccountManager2.getInstance().buildUrlQuery();
            String result = postBitmap(avatar, url);
            if (!TextUtils.isEmpty(result)) {
                v.onNext(result);
                v.onComplete();
            } else {
                v.onError(new AceException(YbApplication.getInstance().getString(R.string.disk_upload_error)));
            }
        });
    }

    /**
     * 上传图片
     */
    @Override
    public Observable<String> uploadImageRx(Bitmap avatar, boolean imageSizeType) {
        // Sends a bitmap to the same file endpoint as uploadFileRx, so the imageSizeType query is
        // built the same way.
        return Observable.create(v -> {
            if (!isThereInternetConnection(v)) {
                return;
            }
            int imageSize = imageSizeType ? 2 : 0;
            String urlQuery = imageSizeType ? "&imageSizeType=" + imageSize : "";
            String url = ApiConfig.ApiUrl + "sfs/upload/file" + AccountManager2.getInstance().buildUrlQuery() + urlQuery;
            String result = postBitmap(avatar, url);
            if (!TextUtils.isEmpty(result)) {
                v.onNext(result);
                v.onComplete();
            } else {
                v.onError(new AceException(YbApplication.getInstance().getString(R.string.disk_upload_error)));
            }
        });
    }

    /**
     * 上传文件到指定地址,为true时在当前线程上传
     */
    @Override
    public void uploadFileTo(String url, String filePath, boolean imageSizeType, ResultCallback<String> callback) {
        String u = url;
        if (!url.contains("?")) {
            u += AccountManager2.getInstance().buildUrlQuery();
        }

        // Here the flag selects the thread rather than a query: true uploads on the calling
        // thread, blocking it, and only the callback is posted to the UI thread.
        if (imageSizeType) {
            String result = postFile(filePath, u);
            ThreadUtils.runOnUiThread(() -> {
                if (!TextUtils.isEmpty(result)) {
                    callback.onDataReceived(result);
                } else {
                    callback.onException(1, YbApplication.getInstance().getString(R.string.disk_upload_error));
                }
            });
        } else {
            // u is reassigned above, so it is copied into an effectively final variable for the
            // lambda.
            String finalUrl = u;
            Task2.runAsync(() -> {
                String result = postFile(filePath, finalUrl);
                ThreadUtils.runOnUiThread(() -> {
                    if (!TextUtils.isEmpty(result)) {
                        callback.onDataReceived(result);
                    } else {
                        callback.onException(1, YbApplication.getInstance().getString(R.string.disk_upload_error));
                    }
                });
            });
        }
    }

    /**
     * 下载文件
     */
    @Override
    public void downloadFile(String url, String folderPath, ResultCallback<String> callback) {
        // Auth parameters go on the request URL only; the file name below is derived from the
        // unmodified url.
        String newUrl = CommonHelper.appendAuthParams(url);
        Task2.runAsync(() -> {
            Request request = new Request.Builder()
                    .url(newUrl)
                    .build();
            OkHttpClient client = new OkHttpClient.Builder()
                    .build();
            Call call = client.newCall(request);

            InputStream inputStream = null;
            RandomAccessFile randomAccessFile = null;
            String fileName = FileNameUtils.getFileNameFromUrl(url);
            try {
                Response response = call.execute();
                // Writes only when the response is 2xx and the name is a single path component, so
                // the target stays directly inside folderPath.
                if (response != null && response.isSuccessful() && isPlainFileName(fileName)) {
                    File file = new File(folderPath, fileName);
                    // RandomAccessFile does not truncate, so deleting first keeps a longer old
                    // file's tail from surviving past the new content.
                    if (file.exists()) {
                        file.delete();
                    }
                    // "rwd" makes each write of file content go synchronously to storage.
                    randomAccessFile = new RandomAccessFile(file, "rwd");
                    inputStream = response.body().byteStream();
                    byte[] buff = new byte[2048];
                    int hasRead;
                    // Copies in 2048-byte chunks; a cancelled call throws here, and the catch
                    // below turns that into the failure callback.
                    while ((hasRead = inputStream.read(buff)) != -1) {
                        if (call.isCanceled()) {
                            throw new StreamResetException(ErrorCode.CANCEL);
                        }
                        randomAccessFile.write(buff, 0, hasRead);
                    }
                    // On success the absolute path is delivered and return skips the failure
                    // callback, while finally still closes both streams.
                    if (callback != null) {
                        ThreadUtils.runOnUiThread(() -> callback.onDataReceived(file.getAbsolutePath()));
                    }
                    return;
                }
                // Reached when the status is non-2xx or the name is rejected; execution then falls
                // through to the failure callback.
                response.close();
            } catch (Exception e) {

            } finally {
                // Runs on every path, including the successful return, so the input stream and
                // file handle are always released; close errors are ignored.
                try {
                    if (inputStream != null) {
                        inputStream.close();
                    }
                    if (randomAccessFile != null) {
                        randomAccessFile.close();
                    }
                } catch (Exception e) {

                }
            }
            // Every failure (bad status, rejected name, exception or cancel) ends here with code 0
            // and a fixed message.
            ThreadUtils.runOnUiThread(() -> {
                if (callback != null) {
                    callback.onException(0, "文件下载失败");
                }
            });
        });
    }

    /**
     * 上传头像
     */
    @Override
    public void uploadAvatarFile(String avatar, ResultCallback<Void> callback) {
        // avatar is a local file path sent as the raw body to the avatar endpoint; success is
        // judged by notifyResponse, while HTTP errors and exceptions go to notifyFailure.
        Task2.runAsync(() -> {
            RequestBody body = RequestBody.create(
                    MediaType.parse(FileHelper.getMimeType(avatar)), new File(avatar));
            Request request = new Request.Builder()
                    .url(ApiConfig.ApiUrl + "sfs/upload/avatar" + AccountManager2.getInstance().buildUrlQuery())
                    .post(body)
                    .build();
            OkHttpClient client = new OkHttpClient.Builder()
                    .connectTimeout(1800, TimeUnit.SECONDS)
                    .readTimeout(1800, TimeUnit.SECONDS)
                    .writeTimeout(1800, TimeUnit.SECONDS)
                    .build();
            Call call = client.newCall(request);
            Response response = null;
            try {
                response = call.execute();
                if (response.isSuccessful()) {
                    notifyResponse(response, callback);
                } else {
                    notifyFailure(response, callback);
                }
            } catch (Throwable e) {
                // response is still null when execute threw, giving code 0 and the server_error
                // text; if notifyResponse threw on bad JSON, the failure carries the HTTP status,
                // for example 200.
                notifyFailure(response, callback);
            }
        });
    }

    /**
     * Accepts only a non-empty name other than "." or ".." that File.getName leaves unchanged:
     * "b.txt" passes, while "a/b.txt" fails because getName returns "b.txt".
     */
    private static boolean isPlainFileName(String name) {
        return name != null && !name.isEmpty() && !".".equals(name) && !"..".equals(name)
                && new File(name).getName().equals(name);
    }

    /**
     * Defaults to code 0 and the server_error string; with a response it uses the HTTP status and
     * reason phrase and closes the response. The raw ResultCallback type lets it serve Void and
     * Boolean callbacks alike.
     */
    private void notifyFailure(Response response, ResultCallback callback) {
        int code = 0;
        String msg = YbApplication.getInstance().getString(com.belrebex.haxc.R.string.server_error);
        if (response != null) {
            code = response.code();
            msg = response.message();
            response.close();
        }
        int finalCode = code;
        String finalMsg = msg;
        ThreadUtils.runOnUiThread(() -> {
            if (callback != null) {
                callback.onException(finalCode, finalMsg);
            }
        });
    }

    /**
     * Success is a substring test: any body text containing "200" delivers null to onDataReceived.
     * Otherwise the JSON "msg" (empty if absent) goes to onException with code 0; unparsable JSON
     * throws to the caller's catch, which reports through notifyFailure.
     */
    private void notifyResponse(Response response, ResultCallback callback) throws Throwable {
        String body = response.body().string();
        if (body.contains("200")) {
            ThreadUtils.runOnUiThread(() -> {
                if (callback != null) {
                    callback.onDataReceived(null);
                }
            });
        } else {
            String finalMsg = new JSONObject(body).optString("msg");
            ThreadUtils.runOnUiThread(() -> {
                if (callback != null) {
                    callback.onException(0, finalMsg);
                }
            });
        }
    }

    /**
     * 删除头像
     */
    @Override
    public void deleteAvatar(ResultCallback<Void> callback) {
        Task2.runAsync(() -> {
            Response response = null;
            try {
                // Uses a default client, so the long upload timeouts do not apply to this DELETE.
                OkHttpClient client = new OkHttpClient();
                Request request = new Request.Builder()
                        .url(ApiConfig.ApiUrl + "sfs/delete/avatar" + AccountManager2.getInstance().buildUrlQuery())
                        .delete()
                        .build();
                Call call = client.newCall(request);
                response = call.execute();
                if (response.isSuccessful()) {
                    notifyResponse(response, callback);
                } else {
                    notifyFailure(response, callback);
                }
            } catch (Throwable e) {
                notifyFailure(response, callback);
            }
        });
    }

    /**
     * 对比文件摘要
     */
    @Override
    public void verifyFileDigest(String url, String digest, ResultCallback<Boolean> callback) {
        // digest is joined with "&", so url must already carry a query for it to become a
        // parameter. The answer is true for any non-empty 2xx body and false for an empty one; the
        // body content itself is not compared.
        Task2.runAsync(() -> {
            Response response = null;
            try {
                OkHttpClient client = new OkHttpClient();
                Request request = new Request.Builder()
                        .url(url + "&digest=" + digest)
                        .get()
                        .build();
                Call call = client.newCall(request);
                response = call.execute();
                if (response.isSuccessful()) {
                    byte[] body = response.body().bytes();
                    if (body == null || body.length <= 0) {
                        ThreadUtils.runOnUiThread(() -> {
                            if (callback != null) {
                                callback.onDataReceived(false);
                            }
                        });
                    } else {
                        ThreadUtils.runOnUiThread(() -> {
                            if (callback != null) {
                                callback.onDataReceived(true);
                            }
                        });
                    }
                } else {
                    notifyFailure(response, callback);
                }
            } catch (Throwable e) {
                notifyFailure(response, callback);
            }
        });
    }

    @Override
    public Observable shareEmailRx(EmailInfo emailInfo) {
        // EmailShareClient fills the StringHolder; result code 0 emits its value and completes,
        // and any other code becomes an AceException carrying that code.
        return Observable.create(v -> {
            if (!isThereInternetConnection(v)) {
                return;
            }
            StringHolder stringHolder = new StringHolder();
            int res = EmailShareClient.get().shareMailV613(emailInfo, stringHolder);
            if (res == 0) {
                v.onNext(stringHolder.getValue());
                v.onComplete();
            } else {
                v.onError(new AceException(res));
            }
        });
    }
}
