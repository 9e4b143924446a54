package com.zendarel.api;

import com.zendarel.result.ApiResult;

import io.reactivex.Observable;
import retrofit2.http.GET;

/** The work calls of the app's HTTP API (ApiManager). */
public interface WorkService {

    /** The recruitment page's address, answered as {"code": 0, "data": "<url>"}. */
    @GET("work/recruitUrl")
    Observable<ApiResult<String>> getRecruitUrl();
}
