package com.huawei.mcs.cloud.msg.model.addmultimsg;

import java.util.List;

/**
 * The messages of a batch that the server already held.
 */
public class DupMsgRtList {
    public int length;

    public List<DupMsgRt> items;
}
