/*
 * Requests the contacts found in message records. getRequestBody() packs getMsgContactsReq, and
 * onSuccess() parses the response with ContactListParser into getMsgContactsRsp.
 */
package com.huawei.mcs.cloud.msg.request;

import com.huawei.mcs.base.constant.McsError;
import com.huawei.mcs.base.constant.McsException;
import com.huawei.mcs.base.request.McsCallback;
import com.huawei.mcs.cloud.msg.CloudMsgRequest;
import com.huawei.mcs.cloud.msg.data.msgContacts.ContactListResult;
import com.huawei.mcs.cloud.msg.data.msgContacts.GetMsgContactsReq;
import com.huawei.mcs.cloud.parser.ContactListParser;
import com.huawei.tep.utils.Logger;

/**
 * 批量获取短信记录中的联系人
 * 
 */
public class GetMsgContactsRequest extends CloudMsgRequest {
	public GetMsgContactsRequest(Object caller, McsCallback callback) {
		super(caller, callback);
	}

	public GetMsgContactsReq getMsgContactsReq;

	@Override
	protected int onError() {
		return 0;
	}

	@Override
	protected String getRequestUrl() {
		return "/richlifeApp/devapp/IMessage";
	}

	@Override
	protected String getRequestBody() throws McsException {
		// A missing request object becomes an IllegalInputParam McsException instead of a
		// NullPointerException, so no body is built.
		if (getMsgContactsReq == null) {
			String detail = "GetMsgContacts pack() getMsgContactsReq is null or error.";
			throw new McsException(
					McsError.IllegalInputParam, detail, 0);
		} else {
			return getMsgContactsReq.pack();
		}
	}

	public ContactListResult getMsgContactsRsp;

	@Override
	protected int onSuccess() {
		try {
			// When parsing fails, getMsgContactsRsp keeps its earlier value (null if never set),
			// and the failure is reported only through result.mcsError and mcsDesc.
			getMsgContactsRsp = new ContactListParser().parse(mcsResponse);
		} catch (Exception e) {
			// 解析报文错误
			result.mcsError = McsError.IllegalOutputParam;
			result.mcsDesc = "parse xml error";
			Logger.e("GetMsgContacts", "parse(), exception = " + e);
		}
		return 0;
	}
}
