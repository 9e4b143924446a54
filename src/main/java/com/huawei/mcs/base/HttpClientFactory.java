package com.huawei.mcs.base;

import com.chinamobile.mcloud.base.api.patch.HttpClient;
import com.huawei.mcs.base.config.McsConfig;

/**
 * Makes the HTTP clients of the SDK's requests, all against the server address in
 * McsConfig ({@link McsConfig#KEY_SERVER_ADDRESS}).
 */
public final class HttpClientFactory {
    private HttpClientFactory() {
    }

    public static HttpClient getHttpClient() {
        HttpClient client = new HttpClient(McsConfig.get(McsConfig.KEY_SERVER_ADDRESS));
        client.addHeader("Accept-Charset", "UTF-8");
        return client;
    }

    /** The address is the same setting; whether it is https is up to its scheme. */
    public static HttpClient getHttpsClient() {
        return getHttpClient();
    }

    public static HttpClient getDefaultClient() {
        return getHttpClient();
    }

    /** A client of its own for one transfer (upload or download) request. */
    public static HttpClient create() {
        return getHttpClient();
    }

    /** For requests whose body is encrypted: sent as raw bytes. */
    public static HttpClient getEncryptClient() {
        HttpClient client = getHttpClient();
        client.addHeader("Content-Type", "application/octet-stream");
        return client;
    }
}
