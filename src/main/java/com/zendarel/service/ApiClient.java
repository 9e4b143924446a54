/*
 * Issues GET requests with OkHttp and hands the parsed JSON result to a callback. buildRequest
 * puts the current org JSON from AccountManager2 into a "token" header. fetch enqueues the call
 * asynchronously and parses the body into the requested class, and getProfile applies this to the
 * profile endpoint. The consumer runs on OkHttp's callback thread, not on the caller's thread.
 */
package com.zendarel.service;

import com.annimon.stream.function.Consumer;
import com.zendarel.account.AccountManager2;
import com.zendarel.utils.JsonUtils;
import com.belrebex.qoffice.biz.enterpriseserve.model.Profile;
import com.belrebex.uban.ApiConfig;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class ApiClient {

    private OkHttpClient client;

    public ApiClient() {
        this.client = new OkHttpClient();
    }

    public static Request buildRequest(String url) {
        String token = AccountManager2.getInstance().getCurrentOrgJson();
        return new Request.Builder().url(url)
                .addHeader("token", token)
                .get()
                .build();
    }

    /**
     * The consumer is called only for a successful HTTP status whose body parses to a non-null
     * value. Network failures, non-2xx responses and null parse results produce no callback, so
     * callers cannot tell them from a request that is still pending.
     */
    public <T> void fetch(String url, Class<T> clz, Consumer<T> consumer) {
        Request request = buildRequest(url);
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) {
                if (!response.isSuccessful()) {
                    // The body is not read on this path, so closing the response here releases the
                    // connection.
                    response.close();
                    return;
                }

                try {
                    T t = JsonUtils.fromJson(response.body().string(), clz);
                    if (t != null) {
                        consumer.accept(t);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public void getProfile(Consumer<Profile> consumer) {
        fetch(ApiConfig.PROFILE_URL, Profile.class, consumer);
    }
}
