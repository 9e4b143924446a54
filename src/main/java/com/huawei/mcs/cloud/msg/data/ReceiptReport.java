package com.huawei.mcs.cloud.msg.data;

/**
 * A delivery report of a message: the receiver and its state.
 */
public class ReceiptReport {
    public String rcv;

    public int stat;
}
