package com.huawei.mcs.cloud.trans.model.download;

/**
 * The answer to a download request when the server gives it as JSON: the address to fetch the
 * file from.
 */
public class DownloadResponse {
    public String url;
}
