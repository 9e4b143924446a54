package com.huawei.mcs.auth;

import com.chinamobile.mcloud.base.api.patch.DrmInfoProvider;
import com.huawei.mcs.base.HttpClientProvider;
import com.huawei.mcs.base.config.McsConfig;
import com.huawei.mcs.base.request.McsCallback;

/**
 * Shared base for the auth requests; only chooses the HTTP client and leaves both result hooks
 * returning 0.
 */
public abstract class BaseAuthRequest extends AuthRequestBase {

	public BaseAuthRequest(Object data, McsCallback callback) {
		super(data, callback);
	}

	@Override
	protected DrmInfoProvider getHttpClient() {
		// HTTPS is used only when "use_https_auth" is set and is Boolean true; the null check
		// keeps unboxing from throwing when it is absent.
		if (McsConfig.getObject("use_https_auth") != null
			&& (Boolean) McsConfig.getObject("use_https_auth")){
			return HttpClientProvider.getHttpsClient();
		}else{
			return HttpClientProvider.getHttpClient();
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
