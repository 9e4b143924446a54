/*
 * Posts a download-request input as an XML document to the IUploadAndDownload endpoint and turns
 * the reply into a DownloadResponse with JsonParser.
 */
package com.huawei.mcs.cloud.trans.request;

import com.huawei.mcs.base.constant.McsError;
import com.huawei.mcs.base.constant.McsException;
import com.huawei.mcs.base.request.McsCallback;
import com.huawei.mcs.cloud.trans.TransRequest;
import com.huawei.mcs.util.JsonParser;
import com.huawei.tep.utils.Logger;

public class DownloadRequest extends TransRequest {
	/* 输入对象 */
	public com.huawei.mcs.cloud.trans.data.downloadrequest.DownloadRequestInput input;

	/* 输出对象 */
	public com.huawei.mcs.cloud.trans.model.download.DownloadResponse response;

	public DownloadRequest(Object object, McsCallback callback) {
		super(object, callback);
	}

	@Override
	protected int onSuccess() {
		// Returns 0 even when parsing fails; the failure is only recorded in result as
		// xmlParseError and response gets no parsed value, so callers must check result.mcsError
		// before reading response.
		try {
			// 调用xml自动解析库对返回的结果进行解析，得到output对象
			JsonParser jp = new JsonParser();
			response = jp.parse(com.huawei.mcs.cloud.trans.model.download.DownloadResponse.class, mcsResponse);
		} catch (Exception e) {
			result.mcsError = McsError.xmlParseError;
			result.mcsDesc = "parse xml error";
			Logger.e("DownloadRequest", "parse(), exception = " + e);
		}
		return 0;
	}

	@Override
	protected String getRequestBody() throws McsException {
		if (input == null) {
			throw new McsException(McsError.IllegalInputParam, "downloadRequestInput is null", 0);
		}
		StringBuffer sb = new StringBuffer();
		// Unlike DeleteUploadTaskRequest, this body puts an XML declaration before the packed
		// input.
		sb.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
		sb.append(input.pack());
		return sb.toString();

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
