/*
 * Fills the page with a WebView and loads the address from extra "web_H5"; with no address the
 * page closes at once. Back walks through the WebView's history before it leaves the page, and the
 * WebView is destroyed together with the activity.
 */
package com.zendarel.video.components.activities;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * A web page the video SDK links to (extra "web_H5": its address), opened inside the app.
 */
public class MGSVWebViewActivity extends Activity {
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView = new WebView(this);
        // A plain WebViewClient keeps followed links inside this WebView rather than handing them
        // to a browser.
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
        String url = getIntent().getStringExtra("web_H5");
        if (TextUtils.isEmpty(url)) {
            finish();
            return;
        }
        webView.loadUrl(url);
    }

    @Override
    public void onBackPressed() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            // The field is cleared after destroy, so the null check in onBackPressed skips it
            // afterwards.
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }
}
