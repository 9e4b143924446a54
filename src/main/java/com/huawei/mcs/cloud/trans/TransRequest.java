/*
 * Base class for file-transfer requests, built on CloudRequest. It picks an HTTPS or plain HTTP
 * client from a config flag, and it adds a network-type header after the parent has filled the
 * header map. Both result hooks return 0 at this level.
 */
package com.huawei.mcs.cloud.trans;

import com.chinamobile.mcloud.base.api.patch.HttpClient;
import com.huawei.mcs.base.HttpClientFactory;
import com.huawei.mcs.base.McsContext;
import com.huawei.mcs.base.config.McsConfig;
import com.huawei.mcs.base.constant.McsException;
import com.huawei.mcs.base.request.McsCallback;
import com.huawei.mcs.cloud.CloudRequest;
import com.huawei.mcs.cloud.trans.util.NetworkUtil2;
import com.huawei.tep.utils.Logger;

public abstract class TransRequest extends CloudRequest {
    public TransRequest(Object tag, McsCallback callback) {
        super(tag, callback);
    }

    @Override
    protected int onSuccess() {
        return 0;
    }

    @Override
    protected int onError() {
        return 0;
    }

    @Override
    protected HttpClient getHttpClient() {
        // The flag is read twice. HTTPS is chosen only when the flag is present and true; a
        // missing or false value falls back to the plain client.
        if (McsConfig.getObject("use_https_hicloud_trans") != null && (boolean) McsConfig.getObject("use_https_hicloud_trans")) {
            return HttpClientFactory.getHttpsClient();
        }
        return HttpClientFactory.getHttpClient();
    }

    @Override
    protected void setRequestHead() throws McsException {
        // The parent's headers go into mRequestHeadMap first, so x-NetType is added to that same
        // map afterwards.
        super.setRequestHead();
        final int netType = NetworkUtil2.getNetworkStatus(McsContext.getContext());
        Logger.d("TransRequest", "transfer NetworkUtil netType:" + netType);
        // The network type header is only sent when a type is known
        if (netType != 0) {
            mRequestHeadMap.put("x-NetType", String.valueOf(netType));
        }
    }

}
