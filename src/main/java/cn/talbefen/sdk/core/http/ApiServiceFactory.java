package cn.talbefen.sdk.core.http;

import cn.talbefen.sdk.core.config.UrlConfig;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import io.reactivex.Observable;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Proxy;
import java.lang.reflect.Type;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.http.ApiName;
import retrofit2.http.JsonEntity;
import retrofit2.http.JsonField;

/**
 * Makes the SDK's API services, against UrlConfig.currentBaseUrl as it is when the service is made.
 * A method marked {@link ApiName} is one call of the service's JSON API: a request (POST unless
 * the annotation says otherwise) to the base url followed by the api name (or to the annotation's
 * own url), whose JSON body holds each {@link JsonField} argument under its name, or is the
 * {@link JsonEntity} argument itself; the JSON answer is read, with fastjson, into the type the
 * method's Observable carries. Every other method (@GET, @Url …) is Retrofit's.
 */
public class ApiServiceFactory {

    private static final MediaType JSON_TYPE = MediaType.parse("application/json; charset=utf-8");

    private static final OkHttpClient sClient = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .build();

    public static <T> T create(Class<T> service) {
        return create(service, sClient);
    }

    /**
     * A service whose calls go through the given client.
     */
    @SuppressWarnings("unchecked")
    public static <T> T create(Class<T> service, final OkHttpClient client) {
        final String baseUrl = UrlConfig.currentBaseUrl.endsWith("/") ? UrlConfig.currentBaseUrl : UrlConfig.currentBaseUrl + "/";
        final T retrofitService = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(service);
        return (T) Proxy.newProxyInstance(service.getClassLoader(), new Class<?>[]{service}, new InvocationHandler() {
            @Override
            public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                if (method.getDeclaringClass() == Object.class) {
                    return method.invoke(this, args);
                }
                ApiName apiName = method.getAnnotation(ApiName.class);
                if (apiName == null) {
                    return method.invoke(retrofitService, args);
                }
                return apiCall(client, baseUrl, apiName, method, args);
            }
        });
    }

    private static Observable<Object> apiCall(OkHttpClient baseClient, String baseUrl, ApiName apiName, Method method, Object[] args) {
        JSONObject body = new JSONObject();
        Annotation[][] parameterAnnotations = method.getParameterAnnotations();
        for (int i = 0; i < parameterAnnotations.length; i++) {
            for (Annotation annotation : parameterAnnotations[i]) {
                if (annotation instanceof JsonField) {
                    body.put(((JsonField) annotation).value(), args[i]);
                } else if (annotation instanceof JsonEntity && args[i] != null) {
                    body.putAll((Map<String, Object>) JSON.toJSON(args[i]));
                }
            }
        }
        String url = apiName.url().isEmpty() ? baseUrl + apiName.value() : apiName.url();
        final Request request = new Request.Builder()
                .url(url)
                .method(apiName.method(), RequestBody.create(JSON_TYPE, body.toJSONString()))
                .build();
        final OkHttpClient client = apiName.timeout() > 0
                ? baseClient.newBuilder().callTimeout(apiName.timeout(), TimeUnit.MILLISECONDS).build()
                : baseClient;
        final Type resultType = ((ParameterizedType) method.getGenericReturnType()).getActualTypeArguments()[0];
        return Observable.fromCallable(new Callable<Object>() {
            @Override
            public Object call() throws Exception {
                try (Response response = client.newCall(request).execute()) {
                    ResponseBody responseBody = response.body();
                    if (!response.isSuccessful() || responseBody == null) {
                        throw new IOException("HTTP " + response.code() + " for " + request.url());
                    }
                    Object result = JSON.parseObject(responseBody.string(), resultType);
                    if (result == null) {
                        throw new IOException("empty answer for " + request.url());
                    }
                    return result;
                }
            }
        });
    }
}
