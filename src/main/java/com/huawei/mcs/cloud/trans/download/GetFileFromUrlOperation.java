/*
 * Downloads one file from a caller-given URL into localPath using the shared HttpClient. It
 * reports every event to a TransCallback along with a one-element TransNode array. exec rejects
 * GET_INFO and checks the local path, then startHttpDownload builds an HttpDownloadRequest; for
 * RESUME it asks for the rest of the file with a Range header and appends to what is already
 * there. mcsCallback turns progress, success and error events into callbacks, and errors go
 * through doNotRetry before doError. retryExec reruns the checks, choosing RESUME or NEW by
 * whether the file exists, while pause and cancel stop the in-flight request by its ID. Each
 * failure path written here sets both the operation status and nodes[0].status before it reports.
 */
package com.huawei.mcs.cloud.trans.download;

import com.chinamobile.mcloud.base.api.patch.HttpClient;
import com.chinamobile.mcloud.base.api.patch.http.HttpDownloadRequest;
import com.huawei.mcs.base.HttpClientManager;
import com.huawei.mcs.base.config.McsConfig;
import com.huawei.mcs.base.constant.McsError;
import com.huawei.mcs.base.constant.McsEvent;
import com.huawei.mcs.base.constant.McsParam;
import com.huawei.mcs.base.constant.McsStatus;
import com.huawei.mcs.base.operation.McsOperation;
import com.huawei.mcs.base.request.McsRequest;
import com.huawei.mcs.cloud.trans.TransCallback;
import com.huawei.mcs.cloud.trans.download.callback.HttpDownloadCallback;
import com.huawei.mcs.cloud.trans.node.TransNode;
import com.huawei.mcs.util.CommonUtil;
import com.huawei.tep.utils.Logger;
import com.huawei.tep.utils.StringUtil;

import java.io.File;

public class GetFileFromUrlOperation extends McsOperation {
    /**
     * Null until startHttpDownload builds it; pause and cancel use its request ID to stop the
     * transfer.
     */
    private HttpDownloadRequest downloadRequest;
    private String url;
    private String localPath;
    /**
     * Set by the caller, but retryExec overwrites it with RESUME or NEW.
     */
    private TransNode.Oper transOper;
    private TransCallback transCallback;
    /**
     * Handed whole to every callback; its status, completeSize and localPath are changed in place
     * rather than replaced.
     */
    private TransNode[] nodes = new TransNode[1];

    public GetFileFromUrlOperation(Object invoker, TransCallback callback, String url, String localPath,
            TransNode.Oper oper) {
        // The node must exist before init runs, because init writes nodes[0].type.
        nodes[0] = new TransNode();
        init(invoker, callback, url, localPath, oper);
    }

    public void init(Object invoker, TransCallback callback, String url, String localPath, TransNode.Oper oper) {
        // When preInit returns false, the fields are left unset and a later exec has no url or
        // path to work with.
        if (!preInit())
            return;

        this.mInvoker = invoker;
        this.transCallback = callback;
        this.url = url;
        this.localPath = localPath;
        this.transOper = oper;
        nodes[0].type = TransNode.Type.download;
        initRetryTimes();
    }

    @Override
    public void exec() {
        if (!preExec())
            return;

        // GET_INFO is refused before any file or network work, with IllegalInputParam.
        if (transOper == TransNode.Oper.GET_INFO) {
            status = McsStatus.failed;
            nodes[0].status = McsStatus.failed;
            Logger.e("GetFileFromURL", "Not support this oper: GET_INFO");
            callback(McsEvent.error, McsError.IllegalInputParam, "Not support this oper: GET_INFO", null);
            return;
        }

        nodes[0].status = McsStatus.running;

        // 检查本地路径
        if (!checkLocalFile())
            return;

        // The URL is checked only after the local path, so a bad localPath is reported even when
        // url is empty as well.
        startHttpDownload();
    }

    private void startHttpDownload() {
        if (StringUtil.isNullOrEmpty(url)) {
            status = McsStatus.failed;
            nodes[0].status = McsStatus.failed;
            Logger.e("GetFileFromURL", "url is null");
            callback(McsEvent.error, McsError.IllegalInputParam, "url is null", null);
            return;
        }
        downloadRequest = new HttpDownloadRequest();
        // Retry is not left to the request; it goes through doNotRetry in mcsCallback and through
        // retryExec.
        downloadRequest.setRetryable(false);
        // The URL goes through CommonUtil.encodeUrl, while localPath is used as given.
        downloadRequest.setUrl(CommonUtil.encodeUrl(url));
        downloadRequest.setLocalPath(localPath);

        // With completeSize 1000 the header reads "bytes=1000-", which is the standard HTTP range
        // from offset 1000 to the end, and append keeps the first 1000 bytes. Every other oper
        // writes with append off.
        if (transOper == TransNode.Oper.RESUME) {
            StringBuffer sb = new StringBuffer();
            sb.append("bytes=").append(nodes[0].completeSize).append("-");
            downloadRequest.addHeader("Range", sb.toString());
            downloadRequest.setAppend(true);
        } else {
            downloadRequest.setAppend(false);
        }

        // Gzip follows the config value stored under "hiCloud_GZip_Download", with true passed as
        // the fallback argument.
        if (McsConfig.getObjectConvert("hiCloud_GZip_Download", true)) {
            downloadRequest.setGzip(true);
        } else {
            downloadRequest.setGzip(false);
        }

        // If no client exists, the request built above stays in downloadRequest but is never sent,
        // and the error code is McsError.McsError.
        if (HttpClientManager.getHttpClient() == null) {
            status = McsStatus.failed;
            nodes[0].status = McsStatus.failed;
            Logger.e("GetFileFromURL", "httpClient is null");
            callback(McsEvent.error, McsError.McsError, "httpClient is null", null);
            return;
        }
        // The interval is set through a static method of HttpClient, so it is not a per-request
        // setting.
        HttpClient.setProgressInterval((Integer) McsConfig.getObject("Mcs_ProgressInterval"));
        HttpClientManager.getHttpClient().execute(downloadRequest, new HttpDownloadCallback(this));
    }

    @Override
    public void pause() {
        Logger.d("GetFileFromURL", "prePause status " + status + " currentClass " + this);
        if (!prePause()) {
            return;
        }
        Logger.d("GetFileFromURL", "prePause status " + status + " currentClass " + this);
        // The partly written file stays on disk, and a later RESUME takes its offset from that
        // file's length.
        nodes[0].status = McsStatus.paused;

        // downloadRequest is null when pause comes before startHttpDownload has built it; then
        // only the paused event is sent.
        if (HttpClientManager.getHttpClient() != null && downloadRequest != null) {
            Logger.d("GetFileFromURL", "cancel mcs request");
            HttpClientManager.getHttpClient().cancel(downloadRequest.getRequestId());
        }
        // success 暂停成功
        callback(McsEvent.paused, null, null, null);
    }

    @Override
    public void cancel() {
        if (!preCancel())
            return;

        // Nothing here removes the partly written file.
        nodes[0].status = McsStatus.canceled;

        if (HttpClientManager.getHttpClient() != null && downloadRequest != null) {
            HttpClientManager.getHttpClient().cancel(downloadRequest.getRequestId());
        }
        callback(McsEvent.canceled, null, null, null);
    }

    /**
     * Same rules as GetFileOperation, except RESUME continues from the end of the existing file
     * (the answer is appended): a 1000-byte file gives offset 1000.
     */
    private boolean checkLocalFile() {
        if (StringUtil.isNullOrEmpty(localPath)) {
            status = McsStatus.failed;
            nodes[0].status = McsStatus.failed;
            Logger.e("GetFileFromURL", "localPath is null");
            callback(McsEvent.error, McsError.IllegalInputParam, "localPath is null", null);
            return false;
        }

        File file = new File(localPath);
        if (file.isDirectory()) {
            status = McsStatus.failed;
            nodes[0].status = McsStatus.failed;
            Logger.e("GetFileFromURL", "localPath should be <path + fileName> ");
            callback(McsEvent.error, McsError.IllegalInputParam, "localPath should be <path + fileName> ", null);
            return false;
        }

        // An existing file is an error only for NEW; for any other oper the download goes ahead.
        if (file.exists()) {
            if (transOper == TransNode.Oper.NEW) {
                status = McsStatus.failed;
                nodes[0].status = McsStatus.failed;
                Logger.e("GetFileFromURL", "localPath already exist, but oper can't be NEW ");
                callback(McsEvent.error, McsError.IllegalInputParam,
                        "localPath already exist, but oper can't be NEW ", null);
                return false;
            }

            if (transOper == TransNode.Oper.RESUME) {
                nodes[0].completeSize = file.length();
            } else {
                // An existing file with a non-RESUME oper starts at offset 0, and
                // startHttpDownload then turns append off.
                nodes[0].completeSize = 0;
            }
        } else {
            nodes[0].completeSize = 0;
        }

        // The node's path is recorded only once every check has passed.
        nodes[0].localPath = localPath;
        return true;
    }

    @Override
    protected void callback(McsEvent event, McsError mcsError, String mcsDesc, McsParam param) {
        // Error code and description are kept in result, and later progress and success callbacks
        // pass them on. When transCallback is null, events are dropped but result is still
        // updated.
        if (event == McsEvent.error) {
            result.mcsError = mcsError;
            result.mcsDesc = mcsDesc;
        }
        if (transCallback != null) {
            transCallback.transCallback(mInvoker, this, event, param, nodes);
        }
    }

    @Override
    public int mcsCallback(Object invoker, McsRequest request, McsEvent event, McsParam param) {

        Logger.d("GetFileFromURL", "mcsCallback status " + status + " currentClass " + this);
        switch (event) {
            case progress:
                // Progress is ignored unless the operation is running, so a late event after pause
                // or cancel never reaches the listener.
                if (status != McsStatus.running) {
                    return 0;
                }
                callback(event, result.mcsError, result.mcsDesc, param);
                break;
            case success:
                nodes[0].status = McsStatus.succeed;
                status = McsStatus.succeed;
                callback(event, result.mcsError, result.mcsDesc, param);
                break;
            case error:
                // doError runs only when doNotRetry returns true; this class passes false as the
                // second argument, where GetFileOperation passes true.
                if (doNotRetry(null, false)) {
                    doError();
                }
                break;
            default:
                break;
        }
        return 0;
    }

    /**
     * 重试相关的操作。
     */
    @Override
    public void retryExec() {
        // Retry goes on only in states not listed here, such as running; a paused, cancelled,
        // finished or pending operation is left alone.
        if (status == McsStatus.pendding || status == McsStatus.canceled || status == McsStatus.succeed
                || status == McsStatus.paused || status == McsStatus.failed) {
            Logger.d("GetFileFromURL", "getfilefromurl current status is" + status + ", donot retry again.");
            return;
        }
        Logger.d("GetFileFromURL", "mLocalPath = " + localPath);
        // A 1000-byte file at localPath gives RESUME, checkLocalFile then sets offset 1000, and
        // the request asks for "bytes=1000-". A missing file gives NEW at offset 0. GET_INFO is
        // never chosen here.
        transOper = new File(localPath).exists() ? TransNode.Oper.RESUME : TransNode.Oper.NEW;
        Logger.d("GetFileFromURL", "mTransOper = " + transOper);
        // Unlike exec, this path does not call preExec.
        nodes[0].status = McsStatus.running;

        // 检查本地路径
        if (!checkLocalFile())
            return;
        startHttpDownload();
    }
}
