/*
 * Adapts the HTTP layer's request callbacks to an McsOperation: progress, result and error each
 * become the matching McsEvent sent through operation.mcsCallback with no invoker. On error,
 * operation.result is filled first so the operation can read the cause.
 */
package com.huawei.mcs.cloud.trans.download.callback;

import com.chinamobile.mcloud.base.api.patch.BaseRequestCallback;
import com.chinamobile.mcloud.base.api.patch.TepRequest;
import com.chinamobile.mcloud.base.api.patch.exception.UnsupportedHttpCodeException;
import com.chinamobile.mcloud.base.http.HttpResponse;
import com.huawei.mcs.base.constant.McsError;
import com.huawei.mcs.base.constant.McsEvent;
import com.huawei.mcs.base.constant.McsParam;
import com.huawei.mcs.base.operation.McsOperation;

/**
 * Passes a download's progress, end and failure to the operation that started it (as its
 * McsCallback, with no request): progress as paramLong {done, total}.
 */
public class HttpDownloadCallback extends BaseRequestCallback {
    private final McsOperation operation;

    public HttpDownloadCallback(McsOperation operation) {
        this.operation = operation;
    }

    @Override
    public void onProcess(TepRequest request, long totalLen, long currLen) {
        McsParam param = new McsParam();
        // Done comes first and total second, the reverse of the parameter order.
        param.paramLong = new long[]{currLen, totalLen};
        operation.mcsCallback(null, null, McsEvent.progress, param);
    }

    @Override
    public void onResult(TepRequest request, HttpResponse response) {
        operation.mcsCallback(null, null, McsEvent.success, null);
    }

    @Override
    public void onError(TepRequest request, Throwable t) {
        // A canceled request reports no error, so a cancel never looks like a failure.
        if (request.isCanceled()) {
            return;
        }
        // Only an unsupported HTTP code counts as HttpError; any other throwable is reported as a
        // socket error.
        operation.result.mcsError = t instanceof UnsupportedHttpCodeException ? McsError.HttpError
                : McsError.SocketError;
        operation.result.mcsDesc = String.valueOf(t);
        operation.mcsCallback(null, null, McsEvent.error, null);
    }
}
