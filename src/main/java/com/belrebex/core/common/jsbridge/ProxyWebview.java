package com.belrebex.core.common.jsbridge;

/**
 * One face for the two web views the screens use (the system WebView and the X5 one), so the
 * bridge can answer a page whichever view shows it.
 */
public class ProxyWebview {

    private final android.webkit.WebView systemWebView;
    private final com.tencent.smtt.sdk.WebView x5WebView;

    public ProxyWebview(android.webkit.WebView webView) {
        this.systemWebView = webView;
        this.x5WebView = null;
    }

    public ProxyWebview(com.tencent.smtt.sdk.WebView webView) {
        this.systemWebView = null;
        this.x5WebView = webView;
    }

    public void loadUrl(String url) {
        if (systemWebView != null) {
            systemWebView.loadUrl(url);
        } else if (x5WebView != null) {
            x5WebView.loadUrl(url);
        }
    }

    public String getUrl() {
        if (systemWebView != null) {
            return systemWebView.getUrl();
        } else if (x5WebView != null) {
            return x5WebView.getUrl();
        }
        return null;
    }
}
