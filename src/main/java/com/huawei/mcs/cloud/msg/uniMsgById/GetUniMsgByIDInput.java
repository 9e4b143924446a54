/*
 * Holds the account and message ID for a single-message lookup and packs them into a getUniMsgByID
 * XML document. validate() checks both values first.
 */
package com.huawei.mcs.cloud.msg.uniMsgById;

import com.huawei.mcs.base.constant.McsError;
import com.huawei.mcs.base.constant.McsException;
import com.huawei.mcs.base.request.McsInput;
import com.huawei.tep.utils.StringUtil;

/**
 * 根据消息ID获取消息详情的输入参数
 * 
 */
public class GetUniMsgByIDInput extends McsInput
{
    /**
     * 用户帐户(手机号)
     */
    public String account;
    
    /**
     * 消息Id
     */
    public String msgId;
    
    /**
     * 打印输入参数
     */
    public String toString()
    {
        return "GetUniMsgByIDInput [account=" + account + ", msgID=" + msgId + "]";
    }
    
    /**
     * 拼接请求报文的xml
     */
    @Override
    public String pack() throws McsException
    {
        // Both fields are required, so validation throws before any XML is built if either one is
        // missing or too long.
        validate();
        // Both values are appended without XML escaping.
        StringBuffer buffer = new StringBuffer();
        buffer.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
        buffer.append("<getUniMsgByID>");
        
        // account
        buffer.append("<account>").append(account).append("</account>");
        
        // msgID
        buffer.append("<msgID>").append(msgId).append("</msgID>");
        
        buffer.append("</getUniMsgByID>");
        return buffer.toString();
    }
    
    /**
     * 入参校验
     * 
     * @throws McsException
     */
    private void validate() throws McsException
    {
        
        // account
        if (StringUtil.isNullOrEmpty(account) || account.length() > 128)
        {
            // The account must have 1 to 128 characters; null and empty both fail here.
            throw new McsException(McsError.IllegalInputParam,
                    "account is error", 0);
        }
        
        // msgID
        if (StringUtil.isNullOrEmpty(msgId) || msgId.length() > 32)
        {
            // The message ID must have 1 to 32 characters; for example, a 33-character ID throws
            // IllegalInputParam.
            throw new McsException(McsError.IllegalInputParam,
                    "msgID is error", 0);
        }
    }
    
}
