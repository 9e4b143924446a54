/*
 * Immutable bundle passed whole to MGSVHttpConnectionUtil.startRequest. The constructor checks
 * nothing, so null is allowed in each field. A null method means GET, a null header or null params
 * mean none, and the body is sent only when the method is not GET. The params map is stored by
 * reference, not copied.
 */
package com.zendarel.video.components.shareDish.net;

import java.util.Map;

/**
 * One request to the video service: URL, method, headers, query parameters and, for a POST, the
 * body.
 */
public class MGSVHttpRequest {
    private final String url;
    private final String method;
    private final MGSVHeader header;
    private final Map<String, String> params;
    private final String body;

    public MGSVHttpRequest(String url, String method, MGSVHeader header, Map<String, String> params, String body) {
        this.url = url;
        this.method = method;
        this.header = header;
        this.params = params;
        this.body = body;
    }

    public String getUrl() {
        return url;
    }

    public String getMethod() {
        return method;
    }

    public MGSVHeader getHeader() {
        return header;
    }

    public Map<String, String> getParams() {
        return params;
    }

    public String getBody() {
        return body;
    }
}
