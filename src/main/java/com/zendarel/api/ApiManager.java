package com.zendarel.api;

import com.belrebex.uban.ApiConfig;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The app's HTTP API on its server (ApiConfig.BASE_URL) through Retrofit; the work service is made on first
 * use, on the address set then.
 */
public class ApiManager {
    private static final ApiManager INSTANCE = new ApiManager();
    private WorkService workService;

    public static ApiManager getInstance() {
        return INSTANCE;
    }

    public synchronized WorkService getWorkService() {
        if (workService == null) {
            workService = new Retrofit.Builder().baseUrl(ApiConfig.BASE_URL)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build().create(WorkService.class);
        }
        return workService;
    }
}
