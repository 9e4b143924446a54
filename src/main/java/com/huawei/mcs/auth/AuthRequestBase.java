package com.huawei.mcs.auth;

import com.huawei.mcs.base.config.McsConfig;
import com.huawei.mcs.base.constant.McsException;
import com.huawei.mcs.base.request.McsCallback;
import com.huawei.mcs.base.request.McsRequest;

/**
 * Base of the account requests (login, token refresh, logout, certificate, verify code): adds the
 * app's channel to the common headers.
 */
public abstract class AuthRequestBase extends McsRequest {

    public AuthRequestBase(Object data, McsCallback callback) {
        super(data, callback);
    }

    @Override
    protected void setRequestHead() throws McsException {
        super.setRequestHead();
        String channel = McsConfig.get("AppChannel");
        if (channel != null && !channel.isEmpty()) {
            mRequestHeadMap.put("x-huawei-channelSrc", channel);
        }
    }
}
