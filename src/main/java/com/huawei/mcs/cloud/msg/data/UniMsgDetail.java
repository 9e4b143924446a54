package com.huawei.mcs.cloud.msg.data;

/**
 * A message with its delivery reports.
 */
public class UniMsgDetail {
    public UniMessage uniMsg;

    public ReceiptReport[] receiptReports;
}
