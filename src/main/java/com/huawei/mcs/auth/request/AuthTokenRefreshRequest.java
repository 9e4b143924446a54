/*
 * Sends a token refresh to "tellin/authTokenRefresh.do" with a body packed from input, and parses
 * the reply into output. setRequestHead adds gzip acceptance and, when no route header is already
 * set, builds one from the input's account or userid. input must be assigned before the request
 * runs, since both the body and the header read it.
 */
package com.huawei.mcs.auth.request;

import com.huawei.mcs.auth.BaseAuthRequest;
import com.huawei.mcs.auth.model.tokenrefresh.TokenRefreshInput;
import com.huawei.mcs.auth.model.tokenrefresh.TokenRefreshOutput;
import com.huawei.mcs.base.config.McsConfig;
import com.huawei.mcs.base.constant.McsError;
import com.huawei.mcs.base.constant.McsException;
import com.huawei.mcs.base.request.McsCallback;
import com.huawei.mcs.cloud.parser.AuthResultParser;
import com.huawei.tep.utils.Logger;
import com.huawei.tep.utils.StringUtil;

public class AuthTokenRefreshRequest extends BaseAuthRequest {

	/* 输入输出 */
	public TokenRefreshInput input;
	public TokenRefreshOutput output;

	public AuthTokenRefreshRequest(Object data, McsCallback callback) {
		super(data, callback);
	}

	@Override
	protected int onSuccess() {
		try {
			AuthResultParser parser = new AuthResultParser();
			// A parse failure is not rethrown: it marks result with IllegalOutputParam and "parse
			// xml error", leaves output unchanged, and still returns 0.
			output = parser.parseAuthResult(mcsResponse);
			Logger.d("AuthTokenRefresh", "parse(), Output = " + output);
		} catch (Exception e) {
			result.mcsError = McsError.IllegalOutputParam;
			result.mcsDesc = "parse xml error";
			Logger.e("AuthTokenRefresh", "parse(), exception = " + e.toString());
		}

		return 0;
	}

	@Override
	protected int onError() {
		return 0;
	}

	@Override
	protected String getRequestBody() throws McsException {
		// Throwing here stops the request before a body is produced.
		if (input == null) {
			throw new McsException(McsError.IllegalInputParam, "AuthTokenRefresh pack() Input is null.", 0);
		}
		return input.pack();
	}

	@Override
	protected void setRequestHead() throws McsException {
		super.setRequestHead();
		// Both config lookups default to true, so gzip and route filling are on unless turned off.
		if (McsConfig.getObjectConvert("Mcs_GZip_Response", true)) {
			this.mRequestHeadMap.put("Accept-Encoding", "gzip,deflate");
		}
		if (McsConfig.getObjectConvert("autoFillRouteCode", true)) {
			String tempRouteCode = this.mRequestHeadMap.get("x-ExpRoute-Code");
			if (StringUtil.isNullOrEmpty(tempRouteCode)){
				String routeCodeStr = null;
				String typeStr = null;
				// account is preferred over userid. Account "abc" gives "routeCode=abc,type=2",
				// and an empty account with userid "42" gives "routeCode=42,type=3".
				if (!StringUtil.isNullOrEmpty(this.input.account)){
					routeCodeStr = this.input.account;
					typeStr = "2";
				}else if (!StringUtil.isNullOrEmpty(this.input.userid)){
					routeCodeStr = this.input.userid;
					typeStr = "3";
				}

				// typeStr stays null only when account and userid are both empty, and then no
				// header is added.
				if (typeStr != null){
					StringBuffer sb = new StringBuffer();
					sb
						.append("routeCode=").append(routeCodeStr).append(",")
						.append("type=").append(typeStr);
					this.mRequestHeadMap.put("x-ExpRoute-Code", sb.toString());
				}
			}
		}
	}

	@Override
	protected String getRequestUrl() {
		return "tellin/authTokenRefresh.do";
	}

}
