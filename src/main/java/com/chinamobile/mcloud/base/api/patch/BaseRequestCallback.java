package com.chinamobile.mcloud.base.api.patch;

import com.chinamobile.mcloud.base.api.patch.exception.UnsupportedHttpCodeException;
import com.chinamobile.mcloud.base.http.HttpResponse;

/**
 * What the {@link HttpClient} reports while it runs a request. Only 200 and 206 answers are
 * accepted; any other code ends the request through onError.
 */
public abstract class BaseRequestCallback {

    public void onResponseCode(TepRequest request, HttpResponse response) throws UnsupportedHttpCodeException {
        if (response.code() != 200 && response.code() != 206) {
            throw new UnsupportedHttpCodeException(response.code());
        }
    }

    public void onStart(TepRequest request) {
    }

    public void onError(TepRequest request, Throwable t) {
    }

    public void onFinish(TepRequest request) {
    }

    public void onPause(TepRequest request) {
    }

    public void onCancel(TepRequest request) {
    }

    public void onProcess(TepRequest request, long totalLen, long currLen) {
    }

    public void onResult(TepRequest request, HttpResponse response) {
    }
}
