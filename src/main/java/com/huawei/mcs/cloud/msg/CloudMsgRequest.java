package com.huawei.mcs.cloud.msg;

import com.chinamobile.mcloud.base.api.patch.HttpClient;
import com.huawei.mcs.base.HttpClientFactory;
import com.huawei.mcs.base.config.McsConfig;
import com.huawei.mcs.cloud.CloudRequest;
import com.huawei.mcs.base.request.McsCallback;

/**
 * Base of the message (SMS) and log requests: the cloud's headers, and the https client when
 * "use_https_hicloud_msg" is set.
 */
public abstract class CloudMsgRequest extends CloudRequest {

    public CloudMsgRequest(Object userTag, McsCallback callback) {
        super(userTag, callback);
    }

    @Override
    protected HttpClient getHttpClient() {
        if (McsConfig.getObjectConvert("use_https_hicloud_msg", false)) {
            return HttpClientFactory.getHttpsClient();
        }
        return HttpClientFactory.getHttpClient();
    }
}
