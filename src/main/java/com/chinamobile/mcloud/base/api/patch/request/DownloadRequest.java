package com.chinamobile.mcloud.base.api.patch.request;

import com.chinamobile.mcloud.base.api.patch.HttpRequest;

/**
 * A request whose answer is a file's content rather than an XML answer.
 */
public class DownloadRequest extends HttpRequest {
}
