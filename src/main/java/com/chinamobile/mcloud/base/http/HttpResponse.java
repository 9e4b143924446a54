package com.chinamobile.mcloud.base.http;

import java.util.List;
import java.util.Map;

/**
 * An HTTP answer: code, headers and the (already un-gzipped) body.
 */
public class HttpResponse {
    private final int code;

    private final Map<String, List<String>> headers;

    private final Body body;

    public HttpResponse(int code, Map<String, List<String>> headers, byte[] body) {
        this.code = code;
        this.headers = headers;
        this.body = new Body(body);
    }

    public int code() {
        return code;
    }

    /** The first value of the header, names compared without case; null when absent. */
    public String header(String name) {
        if (headers == null) {
            return null;
        }
        for (Map.Entry<String, List<String>> e : headers.entrySet()) {
            if (e.getKey() != null && e.getKey().equalsIgnoreCase(name) && !e.getValue().isEmpty()) {
                return e.getValue().get(0);
            }
        }
        return null;
    }

    public Body body() {
        return body;
    }

    public static class Body {
        private final byte[] bytes;

        Body(byte[] bytes) {
            this.bytes = bytes;
        }

        public byte[] bytes() {
            return bytes;
        }
    }
}
