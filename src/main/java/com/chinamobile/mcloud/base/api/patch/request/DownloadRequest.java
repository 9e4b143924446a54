package com.chinamobile.mcloud.base.api.patch.request;

import com.chinamobile.mcloud.base.api.patch.HttpRequest;
import com.chinamobile.mcloud.base.api.patch.TepRequest;

/**
 * A request whose response body is a file's content rather than an XML answer.
 */
public class DownloadRequest extends TepRequest {
    public DownloadRequest(HttpRequest httpRequest) {
        super(httpRequest);
    }
}
