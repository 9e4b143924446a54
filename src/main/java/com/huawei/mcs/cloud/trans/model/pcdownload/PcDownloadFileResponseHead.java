package com.huawei.mcs.cloud.trans.model.pcdownload;

/**
 * The headers of a file download's answer, as text.
 */
public class PcDownloadFileResponseHead {
    public String headerValue;
}
