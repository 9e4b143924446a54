package com.huawei.mcs.cloud.msg.model.addmultimsg;

/**
 * The outcome of a batch of messages: added, already held, failed.
 */
public class AddMultiMsgRt {
    public BatchResult succList;

    public DupMsgRtList dupList;

    public FailMsgRtList failList;
}
