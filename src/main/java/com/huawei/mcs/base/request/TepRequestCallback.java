/*
 * Turns lifecycle events from the HTTP layer into status changes on one McsRequest and events on
 * its callback. Each hook sets request.status, and each outcome also fills request.result and
 * calls request.callback.mcsCallback with the request's invoker. onError sorts the throwable into
 * an McsError, by type or by exact class name. Downloads in onResult are judged by HTTP code and
 * pause state. Other responses are read as a body string, parsed by the request and judged by
 * result.mcsCode. A canceled status set by onCancel makes a later onError return without notifying
 * anyone.
 */
package com.huawei.mcs.base.request;

import android.text.TextUtils;
import android.util.Log;

import com.chinamobile.mcloud.base.http.HttpResponse;
import com.chinamobile.mcloud.base.api.patch.exception.TepParamErrorException;
import com.chinamobile.mcloud.base.api.patch.exception.UnsupportedHttpCodeException;
import com.chinamobile.mcloud.base.api.patch.request.DownloadRequest;
import com.chinamobile.mcloud.base.api.patch.TepRequest;
import com.chinamobile.mcloud.base.api.patch.BaseRequestCallback;
import com.chinamobile.mcloud.common.R;
import com.chinamobile.mcloud.common.sdk.MCloudSDK;
import com.chinamobile.mcloud.common.util.ToastUtil;
import com.huawei.mcs.base.config.McsConfig;
import com.huawei.mcs.base.constant.McsError;
import com.huawei.mcs.base.constant.McsEvent;
import com.huawei.mcs.base.constant.McsParam;
import com.huawei.mcs.base.constant.McsStatus;
import com.huawei.tep.utils.Logger;

public class TepRequestCallback extends BaseRequestCallback {

    /**
     * The wrapped request that every hook updates. Each override's TepRequest parameter is also
     * named request, so this.request always means this McsRequest.
     */
    private McsRequest request;

    public TepRequestCallback(McsRequest request) {
        this.request = request;
    }

    @Override
    public void onResponseCode(TepRequest request, HttpResponse response)
            throws UnsupportedHttpCodeException {
        super.onResponseCode(request, response);
    }

    @Override
    public void onStart(TepRequest request) {
        Logger.d("TepCallback", "onStart, requestID = " + request.getRequestId());
        super.onStart(request);
        // Status becomes running only after the base class has handled the start.
        this.request.status = McsStatus.running;
    }

    @Override
    public void onError(TepRequest request, Throwable t) {

        Logger.e("TepCallback", "onError, requestID = " + request.getRequestId());
        Logger.e("TepCallback", "get error " + Log.getStackTraceString(t));
        // A cancel recorded by onCancel suppresses the error event, so the caller gets no error
        // after canceling.
        if (this.request.status == McsStatus.canceled) {
            Logger.e("TepCallback", "onError, event = error, curStatus = canceled");
            return;
        }
        // A null throwable cannot be classified, so it is reported as sdkInnerError with the error
        // event.
        if (t == null) {
            this.request.onError();
            this.request.result.mcsError = McsError.sdkInnerError;
            this.request.status = McsStatus.failed;
            this.request.callback.mcsCallback(this.request.invoker, this.request, McsEvent.error, null);
            return;
        }
        // Checks run in this order and the first match wins. An unsupported HTTP code also keeps
        // its numeric code as a string in result.httpCode, e.g. 503 becomes "503".
        if (t instanceof UnsupportedHttpCodeException) {
            UnsupportedHttpCodeException ex = (UnsupportedHttpCodeException) t;
            this.request.result.httpCode = String.valueOf(ex.getHttpCode());
            this.request.result.mcsError = McsError.HttpError;
            Logger.e("TepCallback", "onError, event = error, UnsupportedHttpCodeException" +
                    ", httpError " + this.request.result.mcsError + " http code "
                    + this.request.result.httpCode);
        } else if (isNoResponseError(t)) {
            Logger.e("TepCallback", "onError, event = error, NoResponse");
            this.request.result.mcsError = McsError.NoResponse;
        } else if (isSocketError(t)) {
            Logger.e("TepCallback", "onError, event = error, isSocketError");
            this.request.result.mcsError = McsError.SocketError;
        } else if (t instanceof TepParamErrorException) {
            Logger.e("TepCallback", "onError, event = error, TepParamErrorException");
            this.request.result.mcsError = McsError.IllegalInputParam;
        } else {
            Logger.e("TepCallback", "onError, event = error, sdkInnerError");
            this.request.result.mcsError = McsError.sdkInnerError;
        }
        // The request's own onError hook runs after mcsError is set, and before status becomes
        // failed and the callback fires.
        this.request.onError();
        this.request.status = McsStatus.failed;
        this.request.callback.mcsCallback(this.request.invoker, this.request, McsEvent.error, null);
    }

    @Override
    public void onFinish(TepRequest request) {
        Logger.d("TepCallback", "onFinish, requestID = " + request.getRequestId());
        super.onFinish(request);
    }

    @Override
    public void onPause(TepRequest request) {
        Logger.d("TepCallback", "onPause, requestID = " + request.getRequestId());
        // Pausing does not call the base class; it sets the status and sends the paused event at
        // once.
        this.request.status = McsStatus.paused;
        this.request.callback.mcsCallback(this.request.invoker, this.request, McsEvent.paused, null);
    }

    @Override
    public void onCancel(TepRequest request) {
        Logger.d("TepCallback", "onCancel, requestID = " + request.getRequestId());
        super.onCancel(request);
        // Only the status changes here and no event is sent; a later onError is silenced by its
        // check on canceled.
        this.request.status = McsStatus.canceled;
    }

    @Override
    public void onProcess(TepRequest request, long totalLen, long currLen) {
        Logger.d("TepCallback", "onProcess, requestID = " + request.getRequestId() +
                        ", currLen = " + currLen + ", totalLen = " + totalLen);
        McsParam param = new McsParam();
        // The callback receives paramLong[0] as bytes done and paramLong[1] as the total, e.g.
        // {2048, 10000}.
        param.paramLong = new long[]{currLen, totalLen};
        this.request.callback.mcsCallback(this.request.invoker, this.request, McsEvent.progress, param);
        Logger.d("TepCallback", "onProcess finish,  requestID = " + request.getRequestId() +
                ", currLen = " + currLen + ", totalLen = " + totalLen);
    }

    @Override
    public void onResult(TepRequest request, HttpResponse resp) {
        Logger.d("TepCallback", "onResult, requestID = " + request.getRequestId());
        // For downloads the body is neither read nor parsed here; only the HTTP code and the pause
        // state decide the outcome.
        if (request instanceof DownloadRequest) {
            Logger.d("TepCallback", "request instanceof DownloadRequest");
            // A paused request never counts as success, even with code 200.
            if (resp.code() == 200 && this.request.status != McsStatus.paused) {
                Logger.d("TepCallback", "onResult, success");
                this.request.onSuccess();
                if (this.request.callback != null) {
                    this.request.status = McsStatus.succeed;
                    this.request.callback.mcsCallback(this.request.invoker, this.request, McsEvent.success, null);
                }
            } else if (this.request.status == McsStatus.paused) {
                // A paused state wins over any HTTP code: request.onPause receives the TepRequest,
                // then the paused event is sent.
                Logger.d("TepCallback", "onResult,mcs paused, mcsCode: " +
                        this.request.result.mcsCode + " mcsDesc: " + this.request.result.mcsDesc);
                this.request.onPause(request);
                if (this.request.callback != null) {
                    this.request.status = McsStatus.paused;
                    this.request.callback.mcsCallback(this.request.invoker, this.request, McsEvent.paused, null);
                }
            } else {
                // Any other case, e.g. code 404, ends as McsError.McsError with the error event.
                Logger.d("TepCallback", "onResult,mcs error, mcsCode: " +
                        this.request.result.mcsCode + " mcsDesc: " + this.request.result.mcsDesc);
                this.request.onError();
                this.request.result.mcsError = McsError.McsError;
                if (this.request.callback != null) {
                    this.request.status = McsStatus.failed;
                    this.request.callback.mcsCallback(this.request.invoker, this.request, McsEvent.error, null);
                }
            }
            return;
        }

        // When the body is absent, the resulting exception is caught and the null check fails, so
        // processing continues below with whatever byteData holds.
        try {
            // If reading a present body throws, the request ends through onError.
            this.request.byteData = resp.body().bytes();
        } catch (Exception e) {
            Logger.e("TepCallback", "response流已关闭，Exception" + e.toString());
            if (resp.body() != null) {
                onError(request, e);
                return;
            }
        }

        // A null byte array counts as success, after the response headers are parsed into the
        // request.
        if (this.request.byteData == null) {
            Logger.d("TepCallback", "onResult(), response.getBytes() = null");
            this.request.parseHttpReqHead(request);
            this.request.onSuccess();
            this.request.status = McsStatus.succeed;
            this.request.callback.mcsCallback(this.request.invoker, this.request, McsEvent.success, null);
            return;
        }
        // The bytes are decoded with the platform default charset before parseResult runs on the
        // request.
        this.request.mcsResponse = new String(this.request.byteData);
        Logger.d("TepCallback", "onResult, mcsResponse = " + this.request.mcsResponse);
        this.request.parseResult();
        // A null mcsCode after parsing counts as success and takes the same steps as code "0".
        if (this.request.result.mcsCode == null) {
            this.request.parseHttpReqHead(request);
            this.request.onSuccess();
            if (this.request.callback != null) {
                this.request.status = McsStatus.succeed;
                this.request.callback.mcsCallback(this.request.invoker, this.request, McsEvent.success, null);
            }
            return;
        }

        // Only this check trims the code, so "9424 " also triggers the toast. The toast comes in
        // addition to the error path below, not instead of it.
        if("9424".equals(this.request.result.mcsCode.trim())){
            ToastUtil.showDefaultToast(McsConfig.getApplicationContext(), McsConfig.getApplicationContext().getString(R.string.mcloud_sdk_common_no_space));
        }

        // This is an exact match without trimming: only "0" is success, and any other code,
        // including " 0", goes to the error branch.
        if (this.request.result.mcsCode.equals("0")) {
            Logger.d("TepCallback", "onResult, success");
            this.request.parseHttpReqHead(request);
            this.request.onSuccess();
            if (this.request.callback != null) {
                this.request.status = McsStatus.succeed;
                this.request.callback.mcsCallback(this.request.invoker, this.request, McsEvent.success, null);
            }
        } else {
            Logger.d("TepCallback", "onResult,mcs error, mcsCode: " +
                    this.request.result.mcsCode + " mcsDesc: " + this.request.result.mcsDesc);
            this.request.onError();
            this.request.result.mcsError = McsError.McsError;
            // handleMcsCode runs after mcsError is set and before the status becomes failed and
            // the callback fires.
            handleMcsCode(this.request.result.mcsCode);
            if (this.request.callback != null) {
                this.request.status = McsStatus.failed;
                this.request.callback.mcsCallback(this.request.invoker, this.request, McsEvent.error, null);
            }
        }
    }

    /**
     * Matches the exact runtime class name, so a subclass of a listed type is not recognized
     * unless it is listed itself. Comparing strings means none of these classes has to be
     * loadable.
     */
    private boolean isSocketError(Throwable t) {
        String name = t.getClass().getName();
        Logger.d("TepCallback", "isSocketError name:" + name);
        if ("java.net.ConnectException".equals(name)
                || "java.net.SocketException".equals(name)
                || "java.net.SocketTimeoutException".equals(name)) {
            return true;
        } else if ("org.apache.http.conn.ConnectTimeoutException".equals(name)
                || "org.apache.http.conn.ConnectionPoolTimeoutException".equals(name)
                || "org.apache.http.conn.HttpHostConnectException".equals(name)
                || "org.apache.http.ConnectionClosedException".equals(name)) {
            return true;
        } else if ("ch.boye.httpclientandroidlib.conn.HttpHostConnectException".equals(name)
                || "ch.boye.httpclientandroidlib.conn.ConnectionPoolTimeoutException".equals(name)
                || "ch.boye.httpclientandroidlib.conn.ConnectTimeoutException".equals(name)
                || "ch.boye.httpclientandroidlib.ConnectionClosedException".equals(name)) {
            return true;
        } else if ("java.io.EOFException".equals(name) || "java.io.IOException".equals(name)) {
            return true;
        } else if ("java.net.UnknownHostException".equals(name)) {
            return true;
        }
        return false;
    }

    /**
     * Recognizes the no-response exception from either client library by exact class name. onError
     * tests this before isSocketError.
     */
    private boolean isNoResponseError(Throwable t) {
        String name = t.getClass().getName();
        Logger.d("TepCallback", "isHttpNoResponseError name:" + name);
        if ("ch.boye.httpclientandroidlib.NoHttpResponseException".equals(name)
                || "org.apache.http.NoHttpResponseException".equals(name)) {
            return true;
        }
        return false;
    }


    /**
     * A null or empty code does nothing. The two listed codes call loginAgain(true) on the
     * SDK-level callback, but only when one is registered. Any exception is printed and swallowed,
     * so the error reporting in onResult still finishes.
     */
    private void handleMcsCode(String mcsCode) {
        try {
            if (TextUtils.isEmpty(mcsCode)) {
                return;
            }
            if ("200000401".equals(mcsCode) || "200000413".equals(mcsCode)) {
                if (MCloudSDK.getInstance().callback != null) {
                    MCloudSDK.getInstance().callback.loginAgain(true);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
