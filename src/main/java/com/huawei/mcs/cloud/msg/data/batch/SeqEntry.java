package com.huawei.mcs.cloud.msg.data.batch;

/**
 * One message of a batch, by its sequence number in the request.
 */
public class SeqEntry {
    public String seq;

    @Override
    public String toString() {
        return "SeqEntry [seq=" + seq + "]";
    }
}
