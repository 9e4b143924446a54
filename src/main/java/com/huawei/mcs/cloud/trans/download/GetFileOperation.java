/*
 * Downloads a cloud file named by remotePath into localPath through asynchronous requests,
 * reporting each event to a TransCallback along with one TransNode. exec checks the local path and
 * asks FileListRequest to look up remotePath. onListFinished reads the node from CacheDbUtil and
 * sends a DownloadRequest. mcsCallback parses the returned link and then either stops, for
 * GET_INFO, or sends a PcDownloadFileRequest starting at the offset checkLocalPath picked. When a
 * stage starts again, its request field is replaced before the old request is cancelled, and
 * mcsCallback ignores events from any request that is no longer the current one. pause, cancel,
 * hangup and retryExec act on the status shared with the superclass.
 */
package com.huawei.mcs.cloud.trans.download;

import android.os.Environment;

import com.huawei.mcs.base.config.McsConfig;
import com.huawei.mcs.base.constant.McsError;
import com.huawei.mcs.base.constant.McsEvent;
import com.huawei.mcs.base.constant.McsParam;
import com.huawei.mcs.base.constant.McsStatus;
import com.huawei.mcs.base.operation.McsOperation;
import com.huawei.mcs.base.request.McsRequest;
import com.huawei.mcs.cloud.file.cache.CacheDbUtil;
import com.huawei.mcs.cloud.file.node.FileNode;
import com.huawei.mcs.cloud.file.operation.FileListRequest;
import com.huawei.mcs.cloud.trans.TransCallback;
import com.huawei.mcs.cloud.trans.data.downloadrequest.DownloadRequestInput;
import com.huawei.mcs.cloud.trans.data.pcdownloadfile.PcDownloadFileInput;
import com.huawei.mcs.cloud.trans.node.TransNode;
import com.huawei.mcs.cloud.trans.request.DownloadRequest;
import com.huawei.mcs.cloud.trans.request.PcDownloadFileRequest;
import com.huawei.mcs.cloud.trans.util.XmlResponseParser;
import com.huawei.mcs.net.probe.HangupControl;
import com.huawei.tep.utils.Logger;
import com.huawei.tep.utils.StringUtil;

import java.io.File;

/**
 * 文件下载
 * <p>
 * 主要流程：
 * 1、文件列表获取文件ID：FileListRequest
 * 2、根据文件ID获取二跳下载链接：DownloadRequest
 * 3、根据二跳下载链接获取文件：PcDownloadFileRequest
 */

public class GetFileOperation extends McsOperation implements FileListRequest.Callback {

    /**
     * Holds the current link request; mcsCallback compares each incoming request against this
     * field by identity.
     */
    private DownloadRequest downloadRequest;
    /**
     * Holds the current PcDownloadFileRequest, which fetches the file content; it is compared by
     * identity just like downloadRequest.
     */
    private PcDownloadFileRequest downloadUrlRequest;
    private String remotePath;
    private String localPath;
    /**
     * Download directory created by startFileDownload; files themselves are written at localPath.
     */
    public static final String DOWNLOAD_DIR = Environment.getExternalStorageDirectory() + "/M_Cloud/download/";

    /**
     * Parsed from the DownloadRequest response, set to null if parsing fails, and copied into
     * nodes[0].url.
     */
    private String downloadUrl;
    private TransNode.Oper transOper;

    /**
     * Passed to DownloadRequest only when the oper is neither GET_INFO nor RESUME; those two send
     * "IGNORE_EVENT" instead.
     */
    private String eventID;
    private TransCallback transCallback;
    /**
     * One node shared by every callback; its file, url, offset and status are filled in as the
     * stages go on.
     */
    private TransNode[] nodes = new TransNode[1];
    /**
     * 额外参数的key-value
     */
    private String extraKey = null;
    private String extraValue = null;

    public GetFileOperation(Object invoker, TransCallback callback, String remotePath, String localPath,
            TransNode.Oper oper) {
        // The node must exist before init, because init writes nodes[0].type.
        nodes[0] = new TransNode();
        init(invoker, callback, remotePath, localPath, oper);
    }

    public void init(Object invoker, TransCallback callback, String remotePath, String localPath,
            TransNode.Oper oper) {
        Logger.i("GetFile", "init, Input mRemotePath = " + remotePath + "; mLocalPath = " + localPath
                + "; mTransOper = " + oper);
        if (!preInit())
            return;

        // Unlike GetFileFromUrlOperation, init sets the status to waitting itself.
        this.status = McsStatus.waitting;
        this.mInvoker = invoker;
        this.transCallback = callback;
        this.remotePath = remotePath;
        this.localPath = localPath;
        this.transOper = oper;
        nodes[0].type = TransNode.Type.download;
        initRetryTimes();
    }

    public void setEventID(String eventID) {
        this.eventID = eventID;
    }

    @Override
    public void exec() {
        if (!preExec()) {
            return;
        }
        nodes[0].status = McsStatus.running;

        // 检查本地路径
        if (!checkLocalPath()) {
            return;
        }

        // Only null is rejected here; an empty remotePath gets through and fails later in
        // checkRemoteFile, after the list lookup.
        if (remotePath == null) {
            status = McsStatus.failed;
            nodes[0].status = McsStatus.failed;
            Logger.e("GetFile", "remotePath is null");
            callback(McsEvent.error, McsError.IllegalInputParam, "remotePath is null", null);
            return;
        }

        // Looks up remotePath first; onListFinished then goes on with startDownload.
        FileListRequest req = new FileListRequest();
        String[] list = {remotePath};
        // This operation serves as the FileListRequest.Callback, so the lookup continues in
        // onListFinished.
        req.request(list, this);
    }

    private void startDownload() {

        // The remote check must pass before requestDownloadUrl runs, because that method reads
        // nodes[0].file.id.
        if (!checkRemoteFile()) {
            return;
        }

        requestDownloadUrl();
    }

    /**
     * 带着文件ID，请求下载二跳地址，获得下载地址后，请求Http接口下载文件
     */
    private void requestDownloadUrl() {
        DownloadRequestInput requestInput = new DownloadRequestInput();
        requestInput.contentId = nodes[0].file.id;
        requestInput.fileVersion = -1L;
        // The same configured "user_account" value goes into both msisdn and ownerMsisdn.
        requestInput.msisdn = McsConfig.get("user_account");
        requestInput.ownerMsisdn = McsConfig.get("user_account");
        // extraKey and extraValue are null unless setExtraParams ran before this request was
        // built.
        requestInput.path = extraKey;
        requestInput.entryShareCatalogId = extraValue;

        // The new request is stored before the old one is cancelled, so any event the old one
        // still delivers fails the identity test in mcsCallback and is ignored.
        if (this.downloadRequest != null) {
            DownloadRequest oldRequest = downloadRequest;
            downloadRequest = new DownloadRequest(this.mInvoker, this);
            oldRequest.cancel();
        } else {
            downloadRequest = new DownloadRequest(this.mInvoker, this);
        }

        // Lookups and resumed downloads send "IGNORE_EVENT"; only a NEW download carries the
        // caller's eventID.
        if (transOper == TransNode.Oper.GET_INFO || transOper == TransNode.Oper.RESUME) {
            downloadRequest.eventID = "IGNORE_EVENT";
        } else {
            downloadRequest.eventID = this.eventID;
        }
        downloadRequest.input = requestInput;
        downloadRequest.send();
    }

    @Override
    public void pause() {
        if (!prePause())
            return;

        nodes[0].status = McsStatus.paused;

        // Either stage may be in flight, so both requests are cancelled; each is null until its
        // stage has started.
        if (downloadRequest != null) {
            downloadRequest.cancel();
        }
        if (downloadUrlRequest != null) {
            downloadUrlRequest.cancel();
        }

        callback(McsEvent.paused, null, null, null);
    }

    @Override
    public void cancel() {
        if (!preCancel())
            return;

        nodes[0].status = McsStatus.canceled;

        // Same as pause: both stages are stopped, and the partial file is left where it is.
        if (downloadRequest != null) {
            downloadRequest.cancel();
        }
        if (downloadUrlRequest != null) {
            downloadUrlRequest.cancel();
        }

        callback(McsEvent.canceled, null, null, null);
    }

    private boolean checkRemoteFile() {
        if (StringUtil.isNullOrEmpty(remotePath)) {
            status = McsStatus.failed;
            nodes[0].status = McsStatus.failed;
            Logger.e("GetFile", "remotePath is null");
            callback(McsEvent.error, McsError.IllegalInputParam, "remotePath is null", null);
            return false;
        }

        // 检查远程文件
        FileNode fileNode = CacheDbUtil.getFileNodeByPath(remotePath);
        if (fileNode == null) {
            status = McsStatus.failed;
            nodes[0].status = McsStatus.failed;
            Logger.e("GetFile", "File is not found. ");
            callback(McsEvent.error, McsError.FsNotFound, "File is not found. ", null);
            return false;
        } else {
            nodes[0].file = fileNode;
        }

        return true;
    }

    /**
     * Same rules as GetFileFromUrlOperation.checkLocalFile, except for how the RESUME offset is
     * computed.
     */
    private boolean checkLocalPath() {
        if (StringUtil.isNullOrEmpty(localPath)) {
            status = McsStatus.failed;
            nodes[0].status = McsStatus.failed;
            Logger.e("GetFile", "localPath is null");
            callback(McsEvent.error, McsError.IllegalInputParam, "localPath is null", null);
            return false;
        }

        File file = new File(localPath);
        if (file.isDirectory()) {
            status = McsStatus.failed;
            nodes[0].status = McsStatus.failed;
            Logger.e("GetFile", "localPath should be <path + fileName> ");
            callback(McsEvent.error, McsError.IllegalInputParam, "localPath should be <path + fileName> ", null);
            return false;
        }

        if (file.exists()) {
            if (transOper == TransNode.Oper.NEW) {
                status = McsStatus.failed;
                nodes[0].status = McsStatus.failed;
                Logger.e("GetFile", "localPath already exist, but oper can't be NEW ");
                callback(McsEvent.error, McsError.IllegalInputParam, "localPath already exist, but oper can't be NEW ",
                        null);
                return false;
            }

            if (transOper == TransNode.Oper.RESUME) {
                // For RESUME the offset is one less than the file length: a 1000-byte file gives
                // 999, and an empty file gives 0.
                nodes[0].completeSize = file.length() == 0 ? 0 : file.length() - 1;
            } else {
                nodes[0].completeSize = 0;
            }
        } else {
            nodes[0].completeSize = 0;
        }

        nodes[0].localPath = localPath;
        return true;
    }

    @Override
    public int mcsCallback(Object invoker, McsRequest request, McsEvent event, McsParam param) {
        // After pause or cancel, every event is dropped; a progress event also cancels the request
        // that sent it, so a transfer still reporting is stopped.
        if (status == McsStatus.canceled || status == McsStatus.paused) {
            Logger.w("GetFile", "mcsCallback, curStatus = " + status + ", requestID = " + request.curReqestID
                    + ", event = " + event);
            if (event == McsEvent.progress) {
                request.cancel();
            }
            return 0;
        }

        // result is taken from the request before dispatch, so the later callbacks carry that
        // request's error fields.
        result = request.result;
        // The identity checks drop events from requests that have since been replaced.
        if (request instanceof DownloadRequest && request == downloadRequest) {
            Logger.d("GetFile", "request.mcsResponse:" + (request.mcsResponse));
            Logger.d("GetFile", "((DownloadRequest) request).input.path:"
                    + (((DownloadRequest) request).input.path));
            // If parsing fails, downloadUrl is cleared and a success event is handled as an error.
            try {
                // 先解析二跳链接
                downloadUrl = XmlResponseParser.parseStringResponse(request.mcsResponse);
            } catch (Exception e) {
                e.printStackTrace();
                downloadUrl = null;
                if (event == McsEvent.success) {
                    event = McsEvent.error;
                }
            }
            handleUrlEvent(invoker, event, param);
        } else if (request instanceof PcDownloadFileRequest && request == downloadUrlRequest) {
            handleDownloadEvent(invoker, event, param);
        }

        return 0;
    }

    private void handleDownloadEvent(Object invoker, McsEvent event, McsParam param) {
        switch (event) {
            case progress:
                if (status != McsStatus.running) {
                    Logger.e("GetFile", "handlerPcDownloadFileRes, event = progress, curStatu = " + status);
                    return;
                }

                // 回调进度，总大小缺失时使用文件大小
                if (param.paramLong[1] == 0) {
                    param.paramLong[1] = nodes[0].file.size;
                }
                callback(event, result.mcsError, result.mcsDesc, param);
                break;
            case success:
                nodes[0].status = McsStatus.succeed;
                status = McsStatus.succeed;
                callback(event, result.mcsError, result.mcsDesc, param);
                break;
            // Transfer errors and link errors pass through the same doNotRetry check, with true as
            // the second argument.
            case error:
                // 重试控制
                if (doNotRetry(null, true)) {
                    doError();
                }
                break;
            default:
                break;
        }
    }

    private void handleUrlEvent(Object invoker, McsEvent event, McsParam param) {
        switch (event) {
            case success:
                handleDownloadUrl(invoker, event, param);
                break;
            // This includes a success response whose link could not be parsed, because mcsCallback
            // turned it into an error.
            case error:
                // 重试控制
                if (doNotRetry(null, true)) {
                    doError();
                }
                break;
            default:
                break;
        }
    }

    /**
     * nodes[0].url is filled in before the branch, so a GET_INFO result also carries the link in
     * its node.
     */
    private void handleDownloadUrl(Object invoker, McsEvent event, McsParam param) {
        // PC下载协议的二跳下载
        Logger.d("GetFile", "secondDownloadUrl:" + (downloadUrl));
        nodes[0].url = downloadUrl;
        if (transOper == TransNode.Oper.GET_INFO) {
            nodes[0].status = McsStatus.succeed;
            status = McsStatus.succeed;
            callback(event, result.mcsError, result.mcsDesc, param);
        } else {
            startFileDownload();
        }
    }

    /**
     * PC下载协议，根据二跳下载URL，下载文件
     */
    private void startFileDownload() {
        String fileName = "";
        int pos = nodes[0].localPath.lastIndexOf("/");
        if (pos != -1) {
            fileName = nodes[0].localPath.substring(pos);
        }

        PcDownloadFileInput input = new PcDownloadFileInput();
        input.url = downloadUrl;
        input.localFilePath = nodes[0].localPath;
        // This is the offset checkLocalPath chose, for example 999 when resuming over a 1000-byte
        // file.
        input.localFileOffset = nodes[0].completeSize; // 断点位置
        // The new request replaces the old one before it is cancelled, the same as in
        // requestDownloadUrl.
        if (downloadUrlRequest != null) {
            PcDownloadFileRequest oldRequest = downloadUrlRequest;
            downloadUrlRequest = new PcDownloadFileRequest(this.mInvoker, this);
            oldRequest.cancel();
        } else {
            downloadUrlRequest = new PcDownloadFileRequest(this.mInvoker, this);
        }

        downloadUrlRequest.input = input;
        File downloadDir = new File(DOWNLOAD_DIR);
        // DOWNLOAD_DIR is created before send.
        if (!downloadDir.exists()) {
            // Only DOWNLOAD_DIR is created here; the parent folder of localPath is not created.
            downloadDir.mkdirs();
        }
        downloadUrlRequest.send();
    }

    @Override
    protected void callback(McsEvent event, McsError mcsError, String mcsDesc, McsParam param) {
        // The error code and description are kept in result; when transCallback is null, events
        // are dropped.
        if (event == McsEvent.error) {
            result.mcsError = mcsError;
            result.mcsDesc = mcsDesc;
        }
        if (transCallback != null) {
            transCallback.transCallback(mInvoker, this, event, param, nodes);
        }
    }

    /**
     * This has to be called before the link request is built, because requestDownloadUrl reads
     * both values when it creates its input.
     */
    public void setExtraParams(String key, String value) {
        extraKey = key;
        extraValue = value;
    }

    @Override
    public void onListFinished() {
        startDownload();
    }

    /**
     * 外部调用，挂起操作。
     */
    @Override
    public void hangup() {
        // A pending operation returns early, so the HangupControl flag and super.hangup are not
        // applied a second time.
        if (status == McsStatus.pendding) {
            Logger.d("GetFile", "getfile current status is pendding, donot callback again.");
            return;
        }
        // The hangup flag is set on HangupControl through a static call, before the superclass
        // hangup runs.
        HangupControl.setHangup(true);
        Logger.d("GetFile", "getfile status turn to pendding.");
        super.hangup();
    }

    /**
     * 重试相关的操作。
     */
    @Override
    public void retryExec() {
        // Retry goes on only in states not listed here, such as running.
        if (status == McsStatus.pendding || status == McsStatus.canceled || status == McsStatus.succeed
                || status == McsStatus.paused || status == McsStatus.failed) {
            Logger.d("GetFile", "getfile current status is " + status + ", donot retry again.");
            return;
        }
        Logger.d("GetFile", "mLocalPath = " + localPath);
        // A 1000-byte file at localPath gives RESUME, and checkLocalPath then sets offset 999; a
        // missing file gives NEW at offset 0.
        transOper = new File(localPath).exists() ? TransNode.Oper.RESUME : TransNode.Oper.NEW;
        Logger.d("GetFile", "mTransOper = " + transOper);
        nodes[0].status = McsStatus.running;

        // 检查本地路径
        if (!checkLocalPath())
            return;
        if (remotePath == null) {
            status = McsStatus.failed;
            nodes[0].status = McsStatus.failed;
            Logger.e("GetFile", "remotePath is null");
            callback(McsEvent.error, McsError.IllegalInputParam, "remotePath is null", null);
            return;
        }

        // A retry starts again from the list lookup, so a fresh link is requested every time.
        FileListRequest req = new FileListRequest();
        String[] list = {remotePath};
        req.request(list, this);
    }
}
