package com.chinamobile.mcloud.base.api.patch;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * A request handed to the {@link HttpClient}: its id and whether it was cancelled.
 */
public class TepRequest {
    private static final AtomicInteger NEXT_ID = new AtomicInteger(1);

    private final int requestId = NEXT_ID.getAndIncrement();

    private volatile boolean canceled;

    public int getRequestId() {
        return requestId;
    }

    public void cancel() {
        canceled = true;
    }

    public boolean isCanceled() {
        return canceled;
    }
}
