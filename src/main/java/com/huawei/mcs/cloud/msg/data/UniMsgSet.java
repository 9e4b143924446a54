package com.huawei.mcs.cloud.msg.data;

import com.huawei.mcs.cloud.file.data.CatalogInfo;

/**
 * One page of the cloud's messages as getUniMsg answers it: the total count, the unread count,
 * the catalogs and the messages.
 */
public class UniMsgSet {
    public int count;

    public int unrdMsgSum;

    public CatalogInfo[] ctlgList;

    public UniMessage[] msgLst;
}
