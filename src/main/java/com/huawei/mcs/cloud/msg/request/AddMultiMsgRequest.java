/*
 * Sends a batch add-message request. getRequestBody() returns addMultiMsgReq.pack(), and
 * onSuccess() parses the response into addMultiMsgRsp with AddMultiMsgParser. A parse failure is
 * not thrown; it is logged and recorded in result as IllegalOutputParam with a description, and
 * onSuccess still returns 0.
 */
package com.huawei.mcs.cloud.msg.request;

import com.huawei.mcs.base.constant.McsError;
import com.huawei.mcs.base.constant.McsException;
import com.huawei.mcs.base.request.McsCallback;
import com.huawei.mcs.cloud.msg.CloudMsgRequest;
import com.huawei.mcs.cloud.msg.data.addMultiMsg.AddMultiMsgReq;
import com.huawei.mcs.cloud.msg.model.addmultimsg.AddMultiMsgRsp;
import com.huawei.mcs.cloud.parser.AddMultiMsgParser;
import com.huawei.tep.utils.Logger;

public class AddMultiMsgRequest extends CloudMsgRequest
{
    public AddMultiMsgRequest(Object caller, McsCallback callback)
    {
        super(caller, callback);
    }
    
    public AddMultiMsgReq addMultiMsgReq;
    
    @Override
    protected String getRequestUrl()
    {
        return "/richlifeApp/extIntf/IMessage";
    }
    
    @Override
    protected String getRequestBody() throws McsException
    {
        // addMultiMsgReq is dereferenced directly, so it has to be assigned before the body is
        // requested.
        String body = addMultiMsgReq.pack();
        return body;
    }
    
    @Override
    protected int onError()
    {
        return 0;
    }
    
    public AddMultiMsgRsp addMultiMsgRsp;
    
	@Override
	protected int onSuccess() {
		try {
			// When parsing fails, addMultiMsgRsp keeps its earlier value, so callers should check
			// result.mcsError first.
			addMultiMsgRsp = AddMultiMsgParser.parseAddMultiMsg(mcsResponse);
			Logger.d("AddMultiMsg", "parse(), addMultiMsgRes = " + addMultiMsgRsp);
		} catch (Exception e) {
			// 解析报文错误
			result.mcsError = McsError.IllegalOutputParam;
			result.mcsDesc = "parse xml error";
			Logger.e("AddMultiMsg", "parse(), exception = " + e);
		}
		return 0;
	}
}
