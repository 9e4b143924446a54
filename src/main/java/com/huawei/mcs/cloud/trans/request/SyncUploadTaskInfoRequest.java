/*
 * Posts an upload-task sync input to the IUploadAndDownload endpoint and parses the reply into an
 * UploadTaskResult through XmlResponseParser. Unlike the other task requests, it adds network-type
 * and accept-encoding headers on top of the base headers. Its body is input.pack() with no XML
 * declaration added.
 */
package com.huawei.mcs.cloud.trans.request;

import com.huawei.mcs.base.McsContext;
import com.huawei.mcs.base.constant.McsError;
import com.huawei.mcs.base.constant.McsException;
import com.huawei.mcs.base.request.McsCallback;
import com.huawei.mcs.cloud.trans.TransRequest;
import com.huawei.mcs.cloud.trans.util.NetworkUtil2;
import com.huawei.mcs.cloud.trans.util.XmlResponseParser;
import com.huawei.tep.utils.Logger;

public class SyncUploadTaskInfoRequest extends TransRequest {
	/* 输入对象 */
	public com.huawei.mcs.cloud.trans.syncupload.SyncUploadTaskInfoInput input;

	/* 输出对象 */
	public com.huawei.mcs.cloud.trans.syncupload.UploadTaskResult output;

	public SyncUploadTaskInfoRequest(Object object, McsCallback callback) {
		super(object, callback);
	}

	@Override
	protected int onSuccess() {
		// Parse failures, including a null mcsResponse, are caught and recorded in result as
		// IllegalOutputParam while the method still returns 0, so result must be checked before
		// output is used.
		try {
			Logger.e("SyncUploadTaskInfo", "断点续传第一阶段请求响应，mcsResponse：" + mcsResponse.toString());
			output = XmlResponseParser.parseUploadTaskResponse(mcsResponse);
			Logger.d("SyncUploadTaskInfo", "parse(), syncUploadTaskInfoOutput = " + output);
		} catch (Exception e) {
			result.mcsError = McsError.IllegalOutputParam;
			result.mcsDesc = "Parsing xml to MoveContentCatalogRes failed";
			Logger.e("SyncUploadTaskInfo", "parse(), exception = " + e);
		}
		return 0;
	}

	@Override
	protected String getRequestBody() throws McsException {
		if (input == null) {
			throw new McsException(McsError.IllegalInputParam, "syncUploadTaskInfoInput is null", 0);
		}
		return input.pack();
	}

	@Override
	protected void setRequestHead() throws McsException {
		// The base headers are set first, so the puts below add to or replace entries already in
		// mRequestHeadMap.
		super.setRequestHead();
		int netType = NetworkUtil2.getNetworkStatus(McsContext.getContext());
		Logger.d("SyncUploadTaskInfo", "transfer NetworkUtil netType:" + netType);
		if (netType != 0) {
			mRequestHeadMap.put("x-NetType", String.valueOf(netType));
		}
		mRequestHeadMap.put("accept-encoding", "gzip, deflate");
	}

	@Override
	protected String getRequestUrl() {
		return "/richlifeApp/devapp/IUploadAndDownload";
	}

	@Override
	protected int onError() {
		return 0;
	}

}
