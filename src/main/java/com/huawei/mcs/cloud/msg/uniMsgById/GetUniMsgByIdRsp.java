package com.huawei.mcs.cloud.msg.uniMsgById;

import com.huawei.mcs.cloud.msg.data.UniMsgDetailWithAtt;

/**
 * The answer to getUniMsgByID: the result code, the message detail and the attachment's bytes of a
 * multipart answer.
 */
public class GetUniMsgByIdRsp {
    public int resultCode;

    public UniMsgDetailWithAtt uniMsgDtlWithAtt;

    public byte[] attachmentData;
}
