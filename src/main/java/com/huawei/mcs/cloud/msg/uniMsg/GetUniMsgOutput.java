package com.huawei.mcs.cloud.msg.uniMsg;

import com.huawei.mcs.cloud.msg.data.UniMsgSet;

/**
 * The answer to getUniMsg: the result code and the message set.
 */
public class GetUniMsgOutput {
    public int resultCode;

    public UniMsgSet uniMsgSet;
}
