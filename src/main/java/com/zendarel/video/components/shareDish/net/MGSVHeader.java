/*
 * Mutable headers for one request: a content type and extra name/value pairs. The HTTP sender
 * copies both onto its connection.
 */
package com.zendarel.video.components.shareDish.net;

import java.util.HashMap;
import java.util.Map;

/**
 * The headers of one request to the video service.
 */
public class MGSVHeader {
    private String contentType;
    private Map<String, String> headerParams = new HashMap<>();

    public String getContentType() {
        return contentType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public Map<String, String> getHeaderParams() {
        return headerParams;
    }

    public void setHeaderParams(Map<String, String> headerParams) {
        // A null map becomes a new empty one, so getHeaderParams never returns null and the sender
        // can iterate it without a check. A non-null map is kept as the same object, so the
        // caller's later changes to it show here.
        this.headerParams = headerParams != null ? headerParams : new HashMap<String, String>();
    }
}
