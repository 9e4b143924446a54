package com.huawei.mcs.cloud.msg.data;

/**
 * The message detail getUniMsgByID answers with (its attachment, if any, comes as the answer's
 * second part).
 */
public class UniMsgDetailWithAtt {
    public UniMsgDetail uniMsgDtl;
}
