/*
 * Holds one HTTP request's settings on top of the id and cancel flag inherited from TepRequest.
 * The setters only store values, so whatever sends the request reads them back through the
 * getters.
 */
package com.chinamobile.mcloud.base.api.patch;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One HTTP request: address, method, headers, parameters and body.
 */
public class HttpRequest extends TepRequest {
    private String url;

    /**
     * Starts as POST, and setMethod keeps the current value when given null.
     */
    private String method = "POST";

    /**
     * Keeps headers in the order they were added; adding a name again replaces its value but keeps
     * its first place.
     */
    private final Map<String, String> headers = new LinkedHashMap<String, String>();

    private HttpParams params;

    private byte[] body;

    private boolean gzip;

    /**
     * Defaults to 8192; the upload and download requests change it through setSocketBufferSize.
     */
    private int socketBuffer = 8192;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getMethod() {
        return method;
    }

    public void setMethod(String method) {
        if (method != null) {
            this.method = method;
        }
    }

    public void addHeader(String name, String value) {
        // A pair with either part null is dropped without notice.
        if (name != null && value != null) {
            headers.put(name, value);
        }
    }

    /**
     * Returns the live map, so callers can change the headers through it.
     */
    public Map<String, String> getHeaders() {
        return headers;
    }

    public HttpParams getParams() {
        return params;
    }

    public void setParams(HttpParams params) {
        this.params = params;
    }

    public byte[] getBody() {
        return body;
    }

    public void setBody(byte[] body) {
        this.body = body;
    }

    /** Whether the body is sent gzip-compressed. */
    public boolean isGzip() {
        return gzip;
    }

    public void setGzip(boolean gzip) {
        this.gzip = gzip;
    }

    public int getSocketBuffer() {
        return socketBuffer;
    }

    public void setSocketBuffer(int socketBuffer) {
        this.socketBuffer = socketBuffer;
    }
}
