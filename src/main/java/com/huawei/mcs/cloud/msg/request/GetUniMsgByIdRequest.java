/*
 * Fetches one message by ID and turns the response into getUniMsgByIdRsp. The body comes from
 * getUniMsgByIdReq.pack(). The response is either plain XML or a multipart body whose first part
 * is the XML and whose second part holds attachment data. That data is stored in attachmentData.
 */
package com.huawei.mcs.cloud.msg.request;

import com.huawei.mcs.base.constant.McsError;
import com.huawei.mcs.base.constant.McsException;
import com.huawei.mcs.base.request.McsCallback;
import com.huawei.mcs.cloud.msg.CloudMsgRequest;
import com.huawei.mcs.cloud.msg.base.mms.MmsDataUtil;
import com.huawei.mcs.cloud.msg.uniMsgById.GetUniMsgByIDInput;
import com.huawei.mcs.cloud.msg.uniMsgById.GetUniMsgByIdRsp;
import com.huawei.mcs.cloud.parser.MsgDetailParser;
import com.huawei.tep.utils.Logger;

/**
 * 根据ID获取单条消息的请求类
 * 
 */
public class GetUniMsgByIdRequest extends CloudMsgRequest
{
    public GetUniMsgByIdRequest(Object caller, McsCallback callback)
    {
        super(caller, callback);
    }
    
    public GetUniMsgByIDInput getUniMsgByIdReq;
    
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
    
    @Override
    protected String getRequestBody() throws McsException
    {
        if (null == getUniMsgByIdReq)
        {
            String detail = "GetUniMsgByID is null";
            throw new McsException(McsError.IllegalInputParam,
                    detail, 0);
        }
        else
        {
            return getUniMsgByIdReq.pack();
        }
    }
    
    public GetUniMsgByIdRsp getUniMsgByIdRsp;
    
    @Override
    protected int onSuccess()
    {
        try
        {
        	String separator="\r\n-----------------------------7d9950509b4\r\n";
        	String response="";
        	// Only a response that begins with the delimiter line is treated as multipart;
        	// anything else goes to the plain XML branch.
        	if(mcsResponse.startsWith(separator))
        	{
        		 // 如果这里是多媒体响应
	            String[] multipartContents=mcsResponse.split(separator);
	            // The response starts with the delimiter, so splitting leaves an empty element 0,
	            // the message XML at index 1 and the attachment part at index 2.
	            MsgDetailParser parser = new MsgDetailParser();
	            getUniMsgByIdRsp = parser.parse(multipartContents[1]);
	            // 设置附件部分
	            String[] splitAttchement=multipartContents[2].split("\r\n\r\n");
	            
	            // The part's headers end at the first blank line, so element 1 of the split is the
	            // payload. It is cut just before the closing delimiter; for example, the text
	            // "DATA" followed by CRLF and the closing delimiter yields "DATA".
	            response=splitAttchement[1].substring(0,splitAttchement[1].indexOf("\r\n-----------------------------7d9950509b4--"));
	            // The payload text is decoded by MmsDataUtil and stored on the parsed response;
	            // this needs the parse at index 1 to have produced a non-null object.
	            getUniMsgByIdRsp.attachmentData = MmsDataUtil.decode(response, 2);
        	}
        	else
        	{
        		getUniMsgByIdRsp = new MsgDetailParser().parse(mcsResponse);
        	}
        }
        catch (Exception e)
        {
            // Any failure in either branch ends up here, including a multipart response with too
            // few parts or no closing delimiter, and it is reported as a parse error rather than
            // thrown.
            result.mcsError = McsError.IllegalOutputParam;
            result.mcsDesc = "parse xml error";
            Logger.e("GetUniMsgByID", "parse(), exception = " + e);
        }
        return 0;
    }
}
