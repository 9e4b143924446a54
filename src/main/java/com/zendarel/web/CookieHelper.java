package com.zendarel.web;

import android.content.Context;
import android.webkit.CookieManager;

import java.util.Map;

/**
 * The web pages' helpers: the cookies a page embedded in the app is loaded with.
 */
public class CookieHelper {

    /** Sets each of params as a cookie "name=value" of url, before the page is loaded. */
    public static void setCookies(Context context, String url, Map<String, String> params) {
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        for (Map.Entry<String, String> param : params.entrySet()) {
            cookieManager.setCookie(url, param.getKey() + "=" + param.getValue());
        }
        cookieManager.flush();
    }
}
