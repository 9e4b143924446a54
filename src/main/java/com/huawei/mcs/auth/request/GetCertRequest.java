/*
 * Fetches a certificate from "/tellin/getCert.do" without a request body and parses the reply into
 * output. The success and error hooks run the same parsing, so output can also be filled from an
 * error reply. A parse failure marks result with IllegalOutputParam instead of throwing.
 */
package com.huawei.mcs.auth.request;

import com.huawei.mcs.auth.BaseAuthRequest;
import com.huawei.mcs.auth.model.certoutput.GetCertOutput;
import com.huawei.mcs.base.constant.McsError;
import com.huawei.mcs.base.request.McsCallback;
import com.huawei.mcs.cloud.parser.ContentResponseParser;
import com.huawei.tep.utils.Logger;

public class GetCertRequest extends BaseAuthRequest {

	/* 输出 */
	public GetCertOutput output;

	public GetCertRequest(Object data, McsCallback callback) {
		super(data, callback);
	}

	@Override
	protected int onSuccess() {
		try {
			ContentResponseParser parser = new ContentResponseParser();
			output = parser.parseResponse(mcsResponse);
			Logger.d("GetCert", "parse(), output = " + output);
		} catch (Exception e) {
			result.mcsError = McsError.IllegalOutputParam;
			result.mcsDesc = "parse xml error";
			Logger.e("GetCert", "parse(), exception = " + e.toString());
		}

		return 0;
	}

	@Override
	protected int onError() {
		// The error reply is parsed the same way, so its return code and description still reach
		// output.
		try {
			ContentResponseParser parser = new ContentResponseParser();
			output = parser.parseResponse(mcsResponse);
			Logger.d("GetCert", "parse(), output = " + output);
		} catch (Exception e) {
			result.mcsError = McsError.IllegalOutputParam;
			result.mcsDesc = "parse xml error";
			Logger.e("GetCert", "parse(), exception = " + e.toString());
		}

		return 0;
	}

	@Override
	protected String getRequestBody() {
		// Returning null means no body is supplied for this request.
		return null;
	}

	@Override
	protected String getRequestUrl() {
		return "/tellin/getCert.do";
	}

}
