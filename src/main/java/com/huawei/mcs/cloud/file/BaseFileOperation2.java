/*
 * Base for online file requests: on each call it reads a config flag to choose the HTTPS or plain
 * HTTP client, and both result hooks return 0.
 */
package com.huawei.mcs.cloud.file;

import com.chinamobile.mcloud.base.api.patch.HttpClient;
import com.huawei.mcs.base.HttpClientFactory;
import com.huawei.mcs.base.config.McsConfig;
import com.huawei.mcs.base.request.McsCallback;
import com.huawei.mcs.cloud.CloudRequest;

/**
 * 在线文件相关操作基类，根据配置选择请求使用的HTTP或HTTPS客户端
 *
 */
public abstract class BaseFileOperation2 extends CloudRequest {

    public BaseFileOperation2(Object tag, McsCallback callback) {
        super(tag, callback);
    }

    @Override
    protected HttpClient getHttpClient() {
        // The null check comes first because unboxing an absent setting would throw; an absent or
        // false flag falls through to the plain HTTP client.
        if (McsConfig.getObject("use_https_hicloud_file") != null && (Boolean) McsConfig.getObject("use_https_hicloud_file")) {
            return HttpClientFactory.getHttpsClient();
        } else {
            return HttpClientFactory.getHttpClient();
        }
    }

    @Override
    protected int onError() {
        return 0;
    }

    @Override
    protected int onSuccess() {
        return 0;
    }

}
