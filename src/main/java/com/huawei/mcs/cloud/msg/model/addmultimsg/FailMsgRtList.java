package com.huawei.mcs.cloud.msg.model.addmultimsg;

import java.util.List;

/**
 * The messages of a batch that the server could not add.
 */
public class FailMsgRtList {
    public int length;

    public List<FailMsgRt> items;
}
