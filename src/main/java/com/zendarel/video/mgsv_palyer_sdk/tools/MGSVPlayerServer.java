/*
 * Sends the SDK's network requests for startup configuration and for order data, and hands each
 * result string to an MGSVNetHandler. Every request is built the same way: a header map carrying
 * the appId and terminalId from MGSVConfig, sent through MGSVHttpConnectionUtil. The order lookup
 * is a chain. checkOrder either calls requestOrderInfos directly, or first fetches a URL from the
 * getAppCid endpoint, opens it in openUrl to obtain a pcId, and then passes that pcId to
 * requestOrderInfos. getUserPseudoCode runs the same first two steps but stops once the pcId is
 * stored. Both chains share the checkOrderNumber and userPseudoCode preference entries, which let
 * a repeat call for the same phone skip the lookup.
 */
package com.zendarel.video.mgsv_palyer_sdk.tools;

import android.content.Context;
import android.text.TextUtils;

import cn.valrerex.xlncz.javadish.MGLogUtil.MGLog;

import com.zendarel.video.components.shareDish.net.MGSVHeader;
import com.zendarel.video.components.shareDish.net.MGSVHttpConnectionUtil;
import com.zendarel.video.components.shareDish.net.MGSVHttpRequest;
import com.zendarel.video.components.shareDish.net.MGSVHttpResponseCallback;
import com.zendarel.video.mgsv_palyer_sdk.constant.MGSVPlayerResource;
import com.zendarel.video.mgsv_palyer_sdk.widgets.network.MGSVConfig;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Has no instance fields, so any state shared between calls lives in MGSVSharedPreferUtil's
 * preferences file rather than in this object.
 */
public class MGSVPlayerServer {
    private static final String TAG = "MGSVPlayerServer";
    /**
     * Declared volatile so that the double-checked locking below cannot hand another thread a
     * reference to a partly constructed instance.
     */
    private static volatile MGSVPlayerServer mMGSVServer;

    public static MGSVPlayerServer getPlayerMGSVServer() {
        // The outer check skips the lock once the instance exists. The inner check, made while
        // holding the lock, stops two threads that both saw null from each creating an instance.
        if (mMGSVServer == null) {
            synchronized (MGSVPlayerServer.class) {
                if (mMGSVServer == null) {
                    mMGSVServer = new MGSVPlayerServer();
                }
            }
        }
        return mMGSVServer;
    }

    /**
     * 单例，禁止直接实例化对象
     */
    private MGSVPlayerServer() {
    }

    /**
     * 此方法用于获取video sdk初始化配置
     */
    public void getConfig(String pkgName, String versionName, final MGSVNetHandler callback) {
        // The params map stays empty; this POST sends its data only as the JSON body built below.
        HashMap<String, String> params = new HashMap<String, String>();
        String url = MGSVPlayerResource.getConfig();
        MGSVHeader header = new MGSVHeader();
        header.setContentType("application/json");
        Map<String, String> headerParams = new HashMap<>();
        headerParams.put("appId", MGSVConfig.APP_ID);
        headerParams.put("terminalId", MGSVConfig.TERMINAL_ID);
        header.setHeaderParams(headerParams);
        // The body sends the caller's package name as appId and its version name as versionNumber.
        // The header's appId is the SDK's own MGSVConfig value, so the two appId fields usually
        // differ.
        JSONObject object = new JSONObject();
        try {
            object.put("appId", pkgName);
            object.put("versionNumber", versionName);
        } catch (Exception e) {
            // If a put fails, the request is still sent with whatever fields were already added.
            e.printStackTrace();
        }
        MGSVHttpRequest req = new MGSVHttpRequest(url, "POST", header, params, object.toString());
        // The response is passed on unparsed in both directions; with a null callback the result
        // is dropped.
        MGSVHttpConnectionUtil.getHttp().startRequest(req, new MGSVHttpResponseCallback() {
            @Override
            public void onSuccess(String result) {
                if (callback != null) {
                    callback.onSuccess(result);
                }
            }

            @Override
            public void onFail(String failMsg) {
                if (callback != null) {
                    callback.onFail(failMsg);
                }
            }
        });
    }

    /**
     * 此方法用于获取免流数据
     */
    public void checkFluxJS(String phone, final MGSVNetHandler callback) {
        // The phone number is placed into the URL by MGSVPlayerResource, so this GET sends no body
        // and an empty params map.
        String url = MGSVPlayerResource.getOrderInfosJS(phone);
        MGSVHeader header = new MGSVHeader();
        Map<String, String> headerParams = new HashMap<>();
        // The channel header uses the same fixed value here and in checkOrder, openUrl,
        // requestOrderInfos, getUserPseudoCode and getUserPseudoCodeOpenUrl.
        headerParams.put("channel", "0126");
        headerParams.put("appId", MGSVConfig.APP_ID);
        headerParams.put("terminalId", MGSVConfig.TERMINAL_ID);
        header.setHeaderParams(headerParams);

        HashMap<String, String> params = new HashMap<>();
        MGLog.e("jamie", "checkFluxJS url=" + url);
        MGSVHttpRequest req = new MGSVHttpRequest(url, "GET", header, params, null);
        MGSVHttpConnectionUtil.getHttp().startRequest(req, new MGSVHttpResponseCallback() {
            @Override
            public void onSuccess(String result) {
                MGLog.e("jamie", "checkFluxJS onSuccess result=" + result);
                if (callback != null) {
                    callback.onSuccess(result);
                }
            }

            @Override
            public void onFail(String failMsg) {
                MGLog.e("jamie", "checkFluxJS onFail result=" + failMsg);
                if (callback != null) {
                    callback.onFail(failMsg);
                }
            }
        });
    }

    /**
     * 此方法用于android版免流订购
     */
    public void checkOrder(final Context context, final String phone, final MGSVNetHandler callback) {
        // For this one process name, the pseudo-code lookup is skipped and requestOrderInfos gets
        // an empty pseudo code. requestOrderInfos then switches to a fixed URL and provincecode
        // for the same process name.
        if (MGSVPlayerTools.getAppProcessName(context).equals("com.jsmcc")) {
            requestOrderInfos(context, "", phone, callback);
        } else {
            // Cache test: a hit needs the stored number to equal phone and a stored pseudo code
            // that is not empty. For example, with "123" and "abc" stored, a call for "123" goes
            // straight to requestOrderInfos with "abc", while a call for "456" takes the lookup
            // branch.
            String number = MGSVSharedPreferUtil.read(context, "checkOrderNumber");
            String pseudoCode = MGSVSharedPreferUtil.read(context, "userPseudoCode");
            if (number.equals(phone) && !TextUtils.isEmpty(pseudoCode)) {
                requestOrderInfos(context, pseudoCode, phone, callback);
            } else {
                // The number is stored before the lookup finishes and the cached pseudo code is
                // cleared; userPseudoCode is written again only after openUrl receives a pcId.
                MGSVSharedPreferUtil.write(context, "checkOrderNumber", phone);
                MGSVSharedPreferUtil.write(context, "userPseudoCode", "");
                String url = MGSVPlayerResource.getAppCid(phone);
                MGSVHeader header = new MGSVHeader();
                Map<String, String> headerParams = new HashMap<>();
                headerParams.put("channel", "0126");
                headerParams.put("appId", MGSVConfig.APP_ID);
                headerParams.put("terminalId", MGSVConfig.TERMINAL_ID);
                header.setHeaderParams(headerParams);

                HashMap<String, String> params = new HashMap<>();
                MGSVHttpRequest req = new MGSVHttpRequest(url, "GET", header, params, null);
                MGSVHttpConnectionUtil.getHttp().startRequest(req, new MGSVHttpResponseCallback() {
                    @Override
                    public void onSuccess(String result) {
                        if (callback != null) {
                            try {
                                // The response is expected as code, message and a body holding
                                // url. Only code 200 with a body object goes on to openUrl; any
                                // other reply passes message, possibly empty, to onFail. A parse
                                // error passes the exception text instead.
                                JSONObject object = new JSONObject(result);
                                int code = object.optInt("code");
                                String msg = object.optString("message");
                                if (code == 200 && object.optJSONObject("body") != null) {
                                    String urlPath = object.optJSONObject("body").optString("url");
                                    // urlPath may be empty when body has no url; openUrl rejects
                                    // that before sending anything.
                                    openUrl(context, phone, urlPath, callback);
                                } else {
                                    callback.onFail(msg);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                callback.onFail(e.toString());
                            }
                        }
                    }

                    @Override
                    public void onFail(String failMsg) {
                        if (callback != null) {
                            callback.onFail(failMsg);
                        }
                    }
                });
            }
        }
    }


    /**
     * Second step of checkOrder: it GETs the URL taken from the getAppCid response, reads pcId
     * from the reply, caches it, and continues to requestOrderInfos with the same phone and
     * callback.
     */
    private void openUrl(final Context context, final String phone, String url, final MGSVNetHandler callback) {
        if (TextUtils.isEmpty(url)) {
            callback.onFail("url is null");
            return;
        }
        MGSVHeader header = new MGSVHeader();
        Map<String, String> headerParams = new HashMap<>();
        headerParams.put("channel", "0126");
        headerParams.put("appId", MGSVConfig.APP_ID);
        headerParams.put("terminalId", MGSVConfig.TERMINAL_ID);
        header.setHeaderParams(headerParams);

        HashMap<String, String> params = new HashMap<>();
        MGSVHttpRequest req = new MGSVHttpRequest(url, "GET", header, params, null);
        MGSVHttpConnectionUtil.getHttp().startRequest(req, new MGSVHttpResponseCallback() {
            @Override
            public void onSuccess(final String result) {
                MGLog.e("jamie", "success result=" + result);
                try {
                    JSONObject object = new JSONObject(result);
                    int resultcode = object.optInt("resultcode");
                    // optInt gives 0 when resultcode is missing, so a reply that holds only a
                    // non-empty pcId also passes this test.
                    if (resultcode == 0 && !TextUtils.isEmpty(object.optString("pcId"))) {
                        // The pcId is cached before the order request, so a later checkOrder for
                        // the same phone reuses it even if requestOrderInfos fails.
                        MGSVSharedPreferUtil.write(context, "userPseudoCode", object.optString("pcId"));
                        requestOrderInfos(context, object.optString("pcId"), phone, callback);
                    } else {
                        if (callback != null) {
                            // Failures here pass the whole raw response text to onFail, not a
                            // message field.
                            callback.onFail(result);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (callback != null) {
                        callback.onFail(result);
                    }
                }
            }

            @Override
            public void onFail(String failMsg) {
                MGLog.e("jamie", "fail result=" + failMsg);
                if (callback != null) {
                    callback.onFail(failMsg);
                }
            }
        });
    }

    /**
     * 此方法用于获取android版免流订购后的数据
     */
    private void requestOrderInfos(Context context, String pseudoCode, String phone, final MGSVNetHandler callback) {
        // The pseudo code goes into the URL built by MGSVPlayerResource. It is empty only on
        // checkOrder's process-name branch, and on that branch the URL is replaced below.
        String url = MGSVPlayerResource.getOrderInfos(pseudoCode);
        MGSVHeader header = new MGSVHeader();
        Map<String, String> headerParams = new HashMap<>();
        headerParams.put("channel", "0126");
        // The process name picks both the URL and the provincecode header; mobile carries the same
        // phone in both branches.
        if (MGSVPlayerTools.getAppProcessName(context).equals("com.jsmcc")) {
            url = "http://v.streaming.example/flow-service/flow/order-infos";
            headerParams.put("provincecode", "11");
            headerParams.put("mobile", phone);
        } else {
            headerParams.put("provincecode", "21");
            headerParams.put("mobile", phone);
        }
        headerParams.put("appId", MGSVConfig.APP_ID);
        headerParams.put("terminalId", MGSVConfig.TERMINAL_ID);
        header.setHeaderParams(headerParams);

        HashMap<String, String> params = new HashMap<>();
        MGSVHttpRequest req = new MGSVHttpRequest(url, "GET", header, params, null);
        MGSVHttpConnectionUtil.getHttp().startRequest(req, new MGSVHttpResponseCallback() {
            @Override
            public void onSuccess(String result) {
                // The order data reaches the caller unparsed.
                MGLog.e("jamie", "requestOrderInfos result=" + result);
                if (callback != null) {
                    callback.onSuccess(result);
                }
            }

            @Override
            public void onFail(String failMsg) {
                if (callback != null) {
                    callback.onFail(failMsg);
                }
            }
        });
    }

    /**
     * 此方法用于获取android版免流订购的PseudoCode
     */
    public void getUserPseudoCode(final Context context, final String phone, final MGSVNetHandler callback) {
        // Uses the same cache test as checkOrder. On a hit the callback gets an empty string
        // rather than the cached pcId, which stays in the userPseudoCode entry.
        String number = MGSVSharedPreferUtil.read(context, "checkOrderNumber");
        String pseudoCode = MGSVSharedPreferUtil.read(context, "userPseudoCode");
        if (number.equals(phone) && !TextUtils.isEmpty(pseudoCode)) {
            callback.onSuccess("");
        } else {
            // The phone is recorded and the old pseudo code cleared before the lookup starts. If
            // the lookup fails, a later call for this phone misses the cache again because
            // userPseudoCode is still empty.
            MGSVSharedPreferUtil.write(context, "checkOrderNumber", phone);
            MGSVSharedPreferUtil.write(context, "userPseudoCode", "");
            String url = MGSVPlayerResource.getAppCid(phone);
            MGSVHeader header = new MGSVHeader();
            Map<String, String> headerParams = new HashMap<>();
            headerParams.put("channel", "0126");
            headerParams.put("appId", MGSVConfig.APP_ID);
            headerParams.put("terminalId", MGSVConfig.TERMINAL_ID);
            header.setHeaderParams(headerParams);

            HashMap<String, String> params = new HashMap<>();
            MGSVHttpRequest req = new MGSVHttpRequest(url, "GET", header, params, null);
            MGSVHttpConnectionUtil.getHttp().startRequest(req, new MGSVHttpResponseCallback() {
                @Override
                public void onSuccess(String result) {
                    if (callback != null) {
                        try {
                            JSONObject object = new JSONObject(result);
                            int code = object.optInt("code");
                            String msg = object.optString("message");
                            if (code == 200 && object.optJSONObject("body") != null) {
                                String urlPath = object.optJSONObject("body").optString("url");
                                // If the body has no URL, onFail is called with "url is null".
                                if (!TextUtils.isEmpty(urlPath)) {
                                    getUserPseudoCodeOpenUrl(context, urlPath, callback);
                                } else {
                                    callback.onFail("url is null");
                                }
                            } else {
                                // Any code other than 200, or a missing body, reports the server's
                                // message, which may be empty.
                                callback.onFail(msg);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            callback.onFail(e.toString());
                        }
                    }
                }

                @Override
                public void onFail(String failMsg) {
                    if (callback != null) {
                        callback.onFail(failMsg);
                    }
                }
            });
        }

    }

    /**
     * 此方法用于获取android版免流订购PseudoCode的后的请求
     */
    private void getUserPseudoCodeOpenUrl(final Context context, String url, final MGSVNetHandler callback) {
        // Same request as openUrl, but the chain ends after the pcId is cached: onSuccess gets the
        // full response text and no order request follows.
        MGSVHeader header = new MGSVHeader();
        Map<String, String> headerParams = new HashMap<>();
        headerParams.put("channel", "0126");
        headerParams.put("appId", MGSVConfig.APP_ID);
        headerParams.put("terminalId", MGSVConfig.TERMINAL_ID);
        header.setHeaderParams(headerParams);

        HashMap<String, String> params = new HashMap<>();
        MGSVHttpRequest req = new MGSVHttpRequest(url, "GET", header, params, null);
        MGSVHttpConnectionUtil.getHttp().startRequest(req, new MGSVHttpResponseCallback() {
            @Override
            public void onSuccess(final String result) {
                try {
                    JSONObject object = new JSONObject(result);
                    int resultcode = object.optInt("resultcode");
                    // Uses the same test as openUrl, and optInt makes a missing resultcode count
                    // as 0. This is the only place getUserPseudoCode's chain writes a non-empty
                    // userPseudoCode.
                    if (resultcode == 0 && !TextUtils.isEmpty(object.optString("pcId"))) {
                        MGSVSharedPreferUtil.write(context, "userPseudoCode", object.optString("pcId"));
                        callback.onSuccess(result);
                    } else {
                        callback.onFail(result);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    callback.onFail(result);
                }
            }

            @Override
            public void onFail(String failMsg) {
                if (callback != null) {
                    callback.onFail(failMsg);
                }
            }
        });
    }

}
