package com.huawei.mcs.cloud.msg.model.addmultimsg;

/**
 * A message of the batch that the server could not add, and why.
 */
public class FailMsgRt {
    public String seq;

    public String errorCode;

    public String desc;
}
