/*
 * Sends a message-management request built from mgtMessageInfoReq. onSuccess() returns 0 without
 * reading the response, so this class produces no parsed output for callers.
 */
package com.huawei.mcs.cloud.msg.request;

import com.huawei.mcs.base.constant.McsError;
import com.huawei.mcs.base.constant.McsException;
import com.huawei.mcs.base.request.McsCallback;
import com.huawei.mcs.cloud.msg.CloudMsgRequest;
import com.huawei.mcs.cloud.msg.mgtMessageInfo.MgtMessageInfoReq;

/**
 * 管理消息信息的请求类
 * 
 */
public class MgtMessageInfoRequest extends CloudMsgRequest {
	public MgtMessageInfoRequest(Object caller, McsCallback callback) {
		super(caller, callback);
	}

	public MgtMessageInfoReq mgtMessageInfoReq;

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
		if (mgtMessageInfoReq == null) {
			String detail = "MgtMessageInfo pack() mgtMessageInfoReq is null or error.";
			throw new McsException(
					McsError.IllegalInputParam, detail, 0);
		} else {
			// pack() validates first and throws McsException unless exactly one of catalog IDs,
			// message IDs or contact is set.
			return mgtMessageInfoReq.pack();
		}
	}

	@Override
	protected int onSuccess() {
		return 0;
	}
}
