package com.huawei.mcs.cloud.msg.model.addmultimsg;

/**
 * A message of the batch that the server already held.
 */
public class DupMsgRt {
    public String seq;
}
