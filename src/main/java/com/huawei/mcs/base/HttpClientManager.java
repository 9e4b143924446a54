package com.huawei.mcs.base;

import com.chinamobile.mcloud.base.api.patch.HttpClient;
import com.huawei.mcs.base.config.McsConfig;

/**
 * The one client shared by the downloads from full addresses, so that a running one can be
 * cancelled by its request id.
 */
public final class HttpClientManager {
    private static HttpClient client;

    private HttpClientManager() {
    }

    public static synchronized HttpClient getHttpClient() {
        if (client == null) {
            client = new HttpClient(McsConfig.get(McsConfig.KEY_SERVER_ADDRESS));
        }
        return client;
    }
}
