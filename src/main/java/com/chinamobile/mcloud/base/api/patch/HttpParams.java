package com.chinamobile.mcloud.base.api.patch;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * Name/value pairs sent as a URL query (GET) or a form body (POST).
 */
public class HttpParams {
    private final List<String[]> pairs = new ArrayList<String[]>();

    public void add(String name, String value) {
        pairs.add(new String[]{name, value});
    }

    public boolean isEmpty() {
        return pairs.isEmpty();
    }

    /** The pairs URL-encoded as name=value&amp;...; a null value is sent empty. */
    public String encode() {
        StringBuilder sb = new StringBuilder();
        try {
            for (String[] p : pairs) {
                if (sb.length() > 0) {
                    sb.append('&');
                }
                sb.append(URLEncoder.encode(p[0], "UTF-8")).append('=');
                sb.append(p[1] == null ? "" : URLEncoder.encode(p[1], "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        return sb.toString();
    }
}
