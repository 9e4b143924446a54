package com.huawei.mcs.cloud.msg.base.mms;

import com.chinamobile.mcloud.base.api.patch.HttpClient;
import com.huawei.mcs.base.HttpClientFactory;
import com.huawei.mcs.base.request.McsCallback;
import com.huawei.mcs.base.request.McsRequest;

/**
 * Fetches a multimedia message's attachment from the address its message names; the answer's bytes
 * are in byteData.
 */
public class SurfaceTextureHost extends McsRequest {
    public SurfaceTextureHost(Object invoker, McsCallback callback, String url, String method) {
        super(invoker, callback);
        mRequestURL = url;
        mRequestMethod = method;
    }

    @Override
    protected String getRequestMethod() {
        return mRequestMethod;
    }

    @Override
    protected HttpClient getHttpClient() {
        return HttpClientFactory.getHttpClient();
    }
}
