package com.huawei.mcs.cloud.msg.model.addmultimsg;

/**
 * The answer to a batch of messages added.
 */
public class AddMultiMsgRsp {
    public AddMultiMsgRt multiMsgRt;

    @Override
    public String toString() {
        return "AddMultiMsgRsp [added=" + (multiMsgRt == null || multiMsgRt.succList == null ? 0
                : multiMsgRt.succList.length) + "]";
    }
}
