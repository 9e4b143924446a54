/*
 * Posts an upload request input, preceded by an XML declaration, to the IUploadAndDownload
 * endpoint and parses the reply into a NewContentResponse with XmlResponseParser.
 */
package com.huawei.mcs.cloud.trans.request;

import com.huawei.mcs.base.constant.McsError;
import com.huawei.mcs.base.constant.McsException;
import com.huawei.mcs.base.request.McsCallback;
import com.huawei.mcs.cloud.trans.TransRequest;
import com.huawei.mcs.cloud.trans.util.XmlResponseParser;
import com.huawei.tep.utils.Logger;

public class PcUploadFileRequest extends TransRequest {
	/* 输入对象 */
	public com.huawei.mcs.cloud.trans.pcupload.PcUploadFileRequestInput input;

	/* 输出对象 */
	public com.huawei.mcs.cloud.trans.pcupload.NewContentResponse output;

	public PcUploadFileRequest(Object object, McsCallback callback) {
		super(object, callback);
	}

	@Override
	protected int onSuccess() {
		// Returns 0 whether or not parsing works. A failure, including a null mcsResponse reaching
		// toString(), is only recorded in result as IllegalOutputParam, and output is left unset.
		try {
			Logger.e("PcUploadFileRequest", "正常第一阶段请求响应，mcsResponse：" + mcsResponse.toString());
			output = XmlResponseParser.parseNewContentResponse(mcsResponse);
		} catch (Exception e) {
			result.mcsError = McsError.IllegalOutputParam;
			result.mcsDesc = "parse xml error";
			Logger.e("PcUploadFileRequest", "parse(), exception = " + e);
		}
		return 0;
	}

	@Override
	protected String getRequestBody() throws McsException {
		// A missing input fails with IllegalInputParam before any body is built.
		if (input == null) {
			throw new McsException(McsError.IllegalInputParam, "pcUploadFileRequestInput is null", 0);
		}
		StringBuffer sb = new StringBuffer();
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
