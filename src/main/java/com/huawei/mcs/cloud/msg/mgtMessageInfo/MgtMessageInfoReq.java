/*
 * Holds the fields of a message-management request and turns them into an mgtMessageInfo XML
 * document. pack() first runs validate(), which needs a non-empty owner number of at most 128
 * characters and exactly one of catalog IDs, message IDs or contact. It then writes the elements
 * in a fixed order, with zero-length or self-closing elements for absent lists and strings. Values
 * are appended as they are, without XML escaping.
 */
package com.huawei.mcs.cloud.msg.mgtMessageInfo;

import com.huawei.mcs.base.constant.McsError;
import com.huawei.mcs.base.constant.McsException;
import com.huawei.mcs.base.request.McsInput;
import com.huawei.mcs.util.CommonUtil;
import com.huawei.tep.utils.Logger;
import com.huawei.tep.utils.StringUtil;

import java.util.Arrays;

public class MgtMessageInfoReq extends McsInput
{
    /**
     * 用户手机号码
     */
    public String ownerMsisdn;
    
    /**
     * 需要操作的目录列表
     */
    public String[] catalogIds;
    
    /**
     * 需要操作的消息列表
     */
    public String[] messageIds;
    
    /**
     * 操作类型
     */
    public int operate;
    
    /**
     * 日志类型
     */
    public int logType;
    
    /**
     * 消息ID类型
     */
    public int msgIdType;
    
    /**
     * 消息类型
     */
    public String msgType;
    
    /**
     * 联系人
     */
    public String contact;

	/**
	 * Neither pack() nor toString() reads this field, so setting it has no effect on the XML or
	 * the log text.
	 */
	public int extraFlag;
    /**
     * 构造函数
     */
    public MgtMessageInfoReq()
    {
        
    }
    
    @Override
    public String pack() throws McsException
    {
        // Validation runs before any XML is built, so bad input throws McsException and no partial
        // body is produced.
        validate();
        
        StringBuffer buffer = new StringBuffer();
        buffer.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
        buffer.append("<mgtMessageInfo>");
        
        // ownerMSISDN
        buffer.append("<ownerMSISDN>");
        buffer.append(ownerMsisdn);
        buffer.append("</ownerMSISDN>");
        
        // A null or empty array becomes a self-closing element with length 0, so the element is
        // always present.
        if (CommonUtil.isEmpty(catalogIds))
        {
            buffer.append("<catalogID length=\"0\" />");
        }
        else
        {
            // The length attribute is the array size and is followed by one ID element per entry;
            // for example, two catalog IDs give length 2 and two ID children.
            buffer.append("<catalogID length=\"" + catalogIds.length + "\">");
            for (String catalogID : catalogIds)
            {
                buffer.append("<ID>");
                buffer.append(catalogID);
                buffer.append("</ID>");
            }
            buffer.append("</catalogID>");
        }
        
        if (CommonUtil.isEmpty(messageIds))
        {
            buffer.append("<messageID length=\"0\" />");
        }
        else
        {
            buffer.append("<messageID length=\"" + messageIds.length + "\">");
            for (String messageID : messageIds)
            {
                buffer.append("<ID>");
                buffer.append(messageID);
                buffer.append("</ID>");
            }
            
            buffer.append("</messageID>");
        }
        buffer.append("<operate>");
        // The three integers are written as decimal text with no range check, and a field that was
        // never set writes 0.
        buffer.append(operate);
        buffer.append("</operate>");
        buffer.append("<logType>");
        buffer.append(logType);
        buffer.append("</logType>");
        buffer.append("<msgIdType>");
        buffer.append(msgIdType);
        buffer.append("</msgIdType>");
        
        // msgType is optional and is not part of the one-of check, so it can be empty whichever
        // list or contact is used.
        if (StringUtil.isNullOrEmpty(msgType))
        {
            buffer.append("<msgType />");
        }
        else
        {
            buffer.append("<msgType>");
            buffer.append(msgType);
            buffer.append("</msgType>");
        }
        if (StringUtil.isNullOrEmpty(contact))
        {
            buffer.append("<contact />");
        }
        else
        {
            buffer.append("<contact>");
            buffer.append(contact);
            buffer.append("</contact>");
        }
        buffer.append("</mgtMessageInfo>");
        // The whole packed body is written to the debug log, including the owner number and the
        // IDs.
        Logger.d("MgtMessageInfoReq", buffer.toString());
        return buffer.toString();
    }
    
    /**
     * 参数校验方法
     * 
     * @throws McsException
     */
    private void validate() throws McsException
    {
        // ownerMSISDN
        if (StringUtil.isNullOrEmpty(ownerMsisdn) || ownerMsisdn.length() > 128)
        {
            throw new McsException(McsError.IllegalInputParam,
                    "msisdn is null or empty or too long", 0);
        }
        // catalogID、messageID、contact 必须且只能有一个
        int count = 0;
        // catalogIds, messageIds and contact each add one to count when they are non-empty.
        if (!CommonUtil.isEmpty(catalogIds))
        {
            count++;
        }
        if (!CommonUtil.isEmpty(messageIds))
        {
            count++;
        }
        if (!StringUtil.isNullOrEmpty(contact))
        {
            count++;
        }
        // Exactly one must be set: catalogIds {"a"} with contact "x" gives count 2 and throws, and
        // nothing set gives 0 and also throws.
        if(1 != count){
        	throw new McsException(McsError.IllegalInputParam,
                    "catalogID/messageID/contact not the only one exist.", 0);
        }
    }
    
    @Override
    public String toString()
    {
        // The arrays are printed with Arrays.toString, so a null array shows as null rather than
        // throwing.
        return "MgtMessageInfoReq [ownerMSISDN=" + ownerMsisdn + ", catalogID=" + Arrays.toString(catalogIds)
                + ", messageID=" + Arrays.toString(messageIds) + ", operate=" + operate + ", logType=" + logType
                + ", msgIdType=" + msgIdType + ", msgType=" + msgType + ", contact=" + contact + "]";
    }
    
}
