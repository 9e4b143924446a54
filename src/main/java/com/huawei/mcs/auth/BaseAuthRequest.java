/*
 * Base class for the auth requests. It chooses an HTTPS or plain HTTP client from the
 * "use_https_auth" config entry, and it gives default success and error hooks that return 0 and
 * that subclasses override.
 */
package com.huawei.mcs.auth;

import com.chinamobile.mcloud.base.api.patch.HttpClient;
import com.huawei.mcs.base.HttpClientFactory;
import com.huawei.mcs.base.config.McsConfig;
import com.huawei.mcs.base.request.McsCallback;

public abstract class BaseAuthRequest extends AuthRequestBase {

	public BaseAuthRequest(Object data, McsCallback callback) {
		super(data, callback);
	}

	@Override
	protected HttpClient getHttpClient() {
		// The null check runs before the cast because the Boolean is unboxed by &&. A missing
		// entry falls back to the plain client instead of throwing.
		if (McsConfig.getObject("use_https_auth") != null
			&& (Boolean) McsConfig.getObject("use_https_auth")){
			return HttpClientFactory.getHttpsClient();
		}else{
			return HttpClientFactory.getHttpClient();
		}
	}

	@Override
	protected int onSuccess() {
		return 0;
	}

	@Override
	protected int onError() {
		return 0;
	}

}
