package com.chinamobile.mcloud.base.api.patch;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * A request handed to the {@link HttpClient}: its id, what it sends, and whether it was cancelled.
 */
public class TepRequest {
    private static final AtomicInteger NEXT_ID = new AtomicInteger(1);

    private final int requestId = NEXT_ID.getAndIncrement();

    private final HttpRequest httpRequest;

    private volatile boolean canceled;

    public TepRequest(HttpRequest httpRequest) {
        this.httpRequest = httpRequest;
    }

    public int getRequestId() {
        return requestId;
    }

    public HttpRequest getHttpRequest() {
        return httpRequest;
    }

    public void cancel() {
        canceled = true;
    }

    public boolean isCanceled() {
        return canceled;
    }
}
