/*
 * Sends results to JavaScript in a WebView by loading a javascript: URL that calls
 * window.JSBridge.onSuccess. The call passes the callback id and an object with a code and, when
 * the response text is non-empty, its data. Each method returns silently on a null response, an
 * empty callback id or a null view, and builds and loads the URL in a runnable on the UI thread.
 * callJsNew escapes the text, callAppJs inserts it unescaped with a code the caller picks, and
 * callParentJs sends it as a JSON string.
 */
package com.belrebex.core.common.jsbridge;

import android.text.TextUtils;

import com.zendarel.utils.JsonUtils;
import com.zendarel.utils.ThreadUtils;

import java.util.HashMap;
import java.util.Map;

public class ResponeUtil {
    // When false, the next callJsNew sends the response unescaped and then re-enables escaping
    public static boolean shouldEscapes = true;
    /**
     * Always reports code 200.
     */
    public static void callJsNew(final ProxyWebview webView, final String callbackId, final Object responeStr) {
        if(null == responeStr) {
            return;
        }

        if(TextUtils.isEmpty(callbackId)) {
            return;
        }

        if(null == webView) {
            return;
        }

        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String new_str;

                if (shouldEscapes) {
                    // Backslashes are doubled first so the ones added for \r, \t and \n are not
                    // doubled again; a real line break in the response becomes the two characters
                    // \n, keeping the script on one line.
                    new_str = responeStr.toString().replace("\\", "\\\\")
                            .replace("\r", "\\r")
                            .replace("\t", "\\t")
                            .replace("\n", "\\n");
                } else {
                    new_str = responeStr.toString();
                    // The flag is reset inside the posted runnable, so unescaped mode covers the
                    // first call whose runnable runs after the flag was cleared, which need not be
                    // the next call made.
                    shouldEscapes = true;
                }

                String url;
                if(TextUtils.isEmpty(new_str)) {
                    url = String.format("javascript:window.JSBridge.onSuccess('%s',{\"code\":200})", callbackId);
                } else {
                    // The text goes in unquoted, so it must already be a script value such as a
                    // JSON object, array or quoted string; callback id cb1 with [1] yields
                    // onSuccess('cb1',{"code":200,"data":[1]}).
                    url =  String.format("javascript:window.JSBridge.onSuccess('%s',{\"code\":200,\"data\":%s})", callbackId, new_str);
                }
                webView.loadUrl(url);
            }
        });

    }

    /**
     * Same shape as callJsNew but with the given code and no escaping, whatever shouldEscapes
     * holds.
     */
    public static void callAppJs(final ProxyWebview webView, final int code, final String callbackId, final Object responeStr) {
        if(null == responeStr) {
            return;
        }

        if(TextUtils.isEmpty(callbackId)) {
            return;
        }

        if(null == webView) {
            return;
        }
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                String url;
                String new_str = responeStr.toString();
                if(TextUtils.isEmpty(new_str)) {
                    // code is joined into the pattern before formatting, so code 500 with empty
                    // text gives {"code":500}; the response is passed as an argument, so a %
                    // inside it is not read as a format sign.
                    url = String.format("javascript:window.JSBridge.onSuccess('%s',{\"code\":"+code+"})", callbackId);
                } else {
                    url =  String.format("javascript:window.JSBridge.onSuccess('%s',{\"code\":"+code+",\"data\":%s})", callbackId, new_str);
                }
                webView.loadUrl(url);
            }
        });

    }

    public static void callParentJs(final ProxyWebview webView, final String callbackId, final Object responeStr) {
        if(null == responeStr) {
            return;
        }

        if(TextUtils.isEmpty(callbackId)) {
            return;
        }

        if(null == webView) {
            return;
        }

        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The escaped text is only tested for emptiness below; the data sent is the
                // unescaped response.
                String new_str = responeStr.toString().replace("\\", "\\\\")
                        .replace("\r", "\\r")
                        .replace("\t", "\\t")
                        .replace("\n", "\\n");

                String url;
                if(TextUtils.isEmpty(new_str)) {
                    url = String.format("javascript:window.JSBridge.onSuccess('%s',{\"code\":200})", callbackId);
                } else {
                    Map<String, Object> map = new HashMap<>();
                    map.put("code", 200);
                    // Putting the text in a map lets JsonUtils encode it, so the page receives
                    // data as a string field rather than an inserted object.
                    map.put("data", responeStr.toString());
                    String json_new = JsonUtils.toJson(map);
                    url = "javascript:window.JSBridge.onSuccess('" + callbackId + "'," + json_new + ")";
                }
                webView.loadUrl(url);
            }
        });

    }

}
