/*
 * Fetches a set of messages that match a query. getRequestBody() packs getUniMsgReq, whose pack()
 * also validates the parameters. onSuccess() parses the response with MsgSetParser into
 * getUniMsgRsp.
 */
package com.huawei.mcs.cloud.msg.request;

import com.huawei.mcs.base.constant.McsError;
import com.huawei.mcs.base.constant.McsException;
import com.huawei.mcs.base.request.McsCallback;
import com.huawei.mcs.cloud.msg.CloudMsgRequest;
import com.huawei.mcs.cloud.msg.uniMsg.GetUniMsgInput;
import com.huawei.mcs.cloud.msg.uniMsg.GetUniMsgOutput;
import com.huawei.mcs.cloud.parser.MsgSetParser;
import com.huawei.tep.utils.Logger;

/**
 * 获取消息的请求类
 * 
 */
public class GetUniMsgRequest extends CloudMsgRequest
{
    
    public GetUniMsgRequest(Object caller, McsCallback callback)
    {
        super(caller, callback);
        
    }
    
    /**
     * 请求参数
     */
    public GetUniMsgInput getUniMsgReq;
    
    @Override
    protected int onError()
    {
        return 0;
    }
    
    @Override
    protected String getRequestUrl()
    {
        return "/richlifeApp/devapp/IMessage";
    }
    
    /**
     * 构建请求报文
     * 
     * @throws McsException
     */
    @Override
    protected String getRequestBody() throws McsException
    {
        // A null request object is reported as IllegalInputParam before anything is packed.
        if (null == getUniMsgReq)
        {
            String detail = "GetUniMsg is null";
            throw new McsException(McsError.IllegalInputParam, detail, 0);
            
        }
        else
        {
            // pack() can also throw McsException when a parameter fails its length checks.
            return getUniMsgReq.pack();
        }
    }
    public GetUniMsgOutput getUniMsgRsp;
    
    @Override
    protected int onSuccess()
    {
        try
        {
            // When parsing fails, getUniMsgRsp is left unchanged, and the error is only visible
            // through result.mcsError and mcsDesc.
            getUniMsgRsp = new MsgSetParser().parse(mcsResponse);
        }
        catch (Exception e)
        {
            result.mcsError = McsError.IllegalOutputParam;
            result.mcsDesc = "parse xml error";
            Logger.e("GetUniMsg", "parse(), exception = " + e);
        }
        return 0;
    }
}
