/*
 * Declares two login-related remote calls. Each returns an RxJava Observable of a ResponseBean
 * with a typed payload, and the annotations supply each call's name and its JSON field names.
 */
package cn.talbefen.sdk.core.model.apiservice;

import cn.talbefen.sdk.core.model.bean.access.AccessTokenBean;
import cn.talbefen.sdk.core.model.bean.base.ResponseBean;
import cn.talbefen.sdk.core.model.bean.login.UserLoginInfo;

import io.reactivex.Observable;

import retrofit2.http.ApiName;
import retrofit2.http.JsonField;

public interface LoginApiService {

	@ApiName("userLoginByMiguToken")
	Observable<ResponseBean<UserLoginInfo>> userLoginByMiguToken(@JsonField("miguToken") String miguToken,
														 @JsonField("tokenType") String tokenType);

	@ApiName("getAccessToken")
	Observable<ResponseBean<AccessTokenBean>> getAccessToken(@JsonField("packageName") String packageName);

}
