/*
 * Fetches the cloud disk's used and total size for the configured account and reports the outcome
 * to a FileCallback listener. The constructor builds a GetDiskInfo request. exec fills that
 * request's input and sends it. The request answers through mcsCallback, which copies its result
 * and routes success or error to the handlers. Every outcome, including pause and cancel, reaches
 * the listener through the overridden callback, which also records error details in the shared
 * result.
 */
package com.huawei.mcs.cloud.file.operation;

import com.huawei.mcs.base.config.McsConfig;
import com.huawei.mcs.base.constant.McsError;
import com.huawei.mcs.base.constant.McsEvent;
import com.huawei.mcs.base.constant.McsParam;
import com.huawei.mcs.base.constant.McsStatus;
import com.huawei.mcs.base.operation.McsOperation;
import com.huawei.mcs.base.request.McsRequest;
import com.huawei.mcs.cloud.file.FileCallback;
import com.huawei.mcs.cloud.file.data.DiskInfo;
import com.huawei.mcs.cloud.file.data.getdiskinfo.GetDiskInfoRequest;
import com.huawei.mcs.cloud.file.request.GetDiskInfo;
import com.huawei.tep.utils.Logger;

public class DiskSizeOperation extends McsOperation {
    /**
     * Set only after a successful response and read by buildDiskSizeParam. While it is null, the
     * reported sizes stay zero.
     */
    private DiskInfo diskInfo;

    private FileCallback listener;

    private GetDiskInfo request;

    public DiskSizeOperation(Object caller, FileCallback listener) {
        initialize(caller, listener);
    }

    /**
     * Does nothing when preInit refuses. Otherwise the request, listener and invoker are all set
     * together before exec can use them.
     */
    public void initialize(Object caller, FileCallback lstnr) {
        if (!preInit()) {
            return;
        }
        this.request = new GetDiskInfo(caller, this);
        this.listener = lstnr;
        this.mInvoker = caller;
    }

    @Override
    public int mcsCallback(Object invoker, McsRequest mcsRequest, McsEvent event, McsParam params) {
        // The request's result is adopted before dispatch, so callback's error branch writes into
        // the same result object that the request produced.
        this.result = mcsRequest.result;
        if (mcsRequest instanceof GetDiskInfo) {
            handleEvent(event);
        }
        return 0;
    }

    private void handleEvent(McsEvent event) {
        switch (event) {
            case success:
                onSuccess();
                break;
            case error:
                doError();
                break;
            default:
                break;
        }
    }

    /**
     * 解析云端返回 结果
     */
    private void onSuccess() {
        // A success event without parsed output or without diskInfo is still reported to the
        // listener as IllegalOutputParam, and the status is set to failed.
        if (this.request == null || this.request.diskInfoOutput == null) {
            callback(McsEvent.error, McsError.IllegalOutputParam,
                    "getDiskInfo output is null", buildDiskSizeParam());
            Logger.e("GetDiskSize", "getDiskInfo output is null");
            return;
        }

        this.diskInfo = this.request.diskInfoOutput.diskInfo;
        if (this.diskInfo != null) {
            status = McsStatus.succeed;
            callback(McsEvent.success, this.result.mcsError, this.result.mcsDesc, buildDiskSizeParam());
        } else {
            callback(McsEvent.error, McsError.IllegalOutputParam, "diskInfo is null",
                    buildDiskSizeParam());
            Logger.e("GetDiskSize", "diskInfo is null");
        }
    }

    /**
     * Packs paramLong as {used, total}, where used is diskSize minus freeDiskSize. For example,
     * diskSize 100 with freeDiskSize 30 gives {70, 100}. Without diskInfo the value is {0, 0}.
     */
    private McsParam buildDiskSizeParam() {
        McsParam params = new McsParam();
        long[] res = {0, 0};
        if (this.diskInfo != null) {
            res[0] = diskInfo.diskSize - diskInfo.freeDiskSize;
            res[1] = diskInfo.diskSize;
        }
        params.paramLong = res;
        return params;
    }

    @Override
    public void pause() {
        if (!prePause()) {
            return;
        }

        // The in-flight request is cancelled before the listener hears paused, so no later success
        // can follow the pause.
        this.request.cancel();
        callback(McsEvent.paused, null, null, null);
    }

    /**
     * 执行任务
     */
    @Override
    public void exec() {
        if (!preExec()) {
            return;
        }
        GetDiskInfoRequest input = new GetDiskInfoRequest();
        // The account is read when exec runs, not at construction, so it follows the configuration
        // current at send time.
        input.msisdn = McsConfig.get("user_account");
        request.diskInfoInput = input;
        request.send();
    }

    @Override
    public void cancel() {
        if (!preCancel()) {
            return;
        }

        this.request.cancel();
        callback(McsEvent.canceled, null, null, null);
    }

    /**
     * 统一处理回调
     *
     * @param evt    事件
     * @param err    error
     * @param desc   desc
     * @param params params
     */
    @Override
    protected void callback(McsEvent evt, McsError err, String desc, McsParam params) {
        // Only error events overwrite the error code and description and mark the operation
        // failed. For other events the listener sees the result as the request left it.
        if (evt == McsEvent.error) {
            this.result.mcsError = err;
            this.result.mcsDesc = desc;
            this.status = McsStatus.failed;
        }

        if (listener != null) {
            // The listener gets no node array; the sizes travel only in params.
            this.listener.fileCallback(this.mInvoker, this, evt, params, null);
        }
    }

    public void setNeedRefresh(boolean needRefresh) {
        if (request != null) {
            // Forwarded to the request's sub-channel switch. It has an effect only when initialize
            // created a request.
            request.setUseSubChannel(needRefresh);
        }
    }
}
