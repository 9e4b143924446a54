package com.huawei.mcs.cloud.msg.model.addmultimsg;

import com.huawei.mcs.cloud.msg.data.batch.SeqEntry;

import java.util.List;

/**
 * The messages of a batch that the server added.
 */
public class BatchResult {
    public int length;

    public List<SeqEntry> succAddMsgRtList;
}
