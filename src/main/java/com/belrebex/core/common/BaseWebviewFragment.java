/*
 * Hosts a BelrebexWebview inside a fragment. initWebView configures the settings, installs the
 * page client and ChromeClient, and loads the first URL, optionally sending a token as a POST body
 * or a query parameter. The page client updates the progress bar, title, back button and action
 * view as pages start and finish, and passes link clicks to handleUrl. ChromeClient holds
 * file-chooser callbacks in uploadMessage or uploadMessageArray until onFileChosen delivers the
 * picked Uri, and swaps the WebView out for fullscreen custom views, which handleBackPressed or
 * onHideCustomView swap back. The lifecycle overrides pass pause, resume and destroy on to the
 * WebView.
 */
package com.belrebex.core.common;

import android.Manifest;
import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.GeolocationPermissions;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.zendarel.chat.CommonHelper;
import com.zendarel.utils.ToastUtils;
import com.belrebex.base.core.AppBaseActivity;
import com.belrebex.base.core.common.jsbridge.BelrebexWebview;
import com.belrebex.base.core.utils.DensityUtils;
import com.belrebex.base.core.utils.NetworkUtils;
import com.belrebex.base.core.widget.dialog.AlertDialogHelper;
import com.belrebex.base.core.widget.dialog.ConfirmDialog;
import com.belrebex.core.common.jsbridge.ProxyWebview;
import com.belrebex.core.common.jsbridge.SchemaController;
import com.tbruyelle.rxpermissions2.RxPermissions;

import java.util.HashMap;

@SuppressLint("NewApi")
public class BaseWebviewFragment extends RootWebViewFragment implements View.OnClickListener, AppBaseActivity.ActivityResultListener {

    /**
     * Must be set before initWebView, which uses it without a null check; onResume, onPause,
     * onDestroy and showBackView's callers differ in whether they check it.
     */
    protected BelrebexWebview webView;
    /**
     * Single-Uri callback stored by the openFileChooser overloads; onFileChosen delivers to it
     * once and clears it.
     */
    protected ValueCallback uploadMessage;
    /**
     * Multi-Uri callback stored by onShowFileChooser; onFileChosen wraps the one chosen Uri in a
     * one-element array, or passes null when nothing was chosen, then clears it.
     */
    protected ValueCallback<Uri[]> uploadMessageArray;
    /**
     * Held while a fullscreen custom view is shown, so that leaving it by back press or
     * onHideCustomView can tell the page the view was hidden.
     */
    protected WebChromeClient.CustomViewCallback customViewCallback;
    /**
     * Page-level client installed by initWebView; it keeps the surrounding views in step with
     * navigation.
     */
    private WebViewClient webViewClient = new WebViewClient() {

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // The bar is reset to zero and the handler gets message 0 at page start;
            // onPageFinished later sends message 1, so the two form a start/finish pair.
            if (progressBar != null) {
                progressBar.setVisibility(View.VISIBLE);
                progressBar.setProgress(0);
                progressHandler.sendEmptyMessage(0);
            }
            onUrlChanged(url);
            // Cleared on each page start, so onPageFinished hides the action view only if lastUrl
            // is set again during this page and differs from the current URL.
            lastUrl = "";
            // keepActionView lets the action view survive navigation; otherwise it is hidden as
            // each page begins.
            if (!keepActionView && actionView != null) {
                actionView.setVisibility(View.GONE);
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Visibility depends on connectivity at finish time, not on load errors: with no
            // network the WebView is hidden and the error view shown.
            if (errorView != null) {
                if (NetworkUtils.isNetworkConnected(getActivity())) {
                    webView.setVisibility(View.VISIBLE);
                    errorView.setVisibility(View.GONE);
                } else {
                    webView.setVisibility(View.GONE);
                    errorView.setVisibility(View.VISIBLE);
                }
            }
            // The title is read here as well as in ChromeClient.onReceivedTitle, so either path
            // can update it; an empty title leaves the previous one.
            String title = view.getTitle();
            if (!TextUtils.isEmpty(title)) {
                updateTitle(title);
            }

            // showBackView can only make the back button visible; it never hides it again when
            // history becomes empty.
            showBackView();

            if (webView != null) {
                if (webView.canGoBack() && actionView != null) {
                    if (!keepActionView && !TextUtils.isEmpty(lastUrl)) {
                        if (!lastUrl.equals(webView.getUrl())) {
                            actionView.setVisibility(View.GONE);
                        }
                    }
                }
            }
            if (progressBar != null) {
                progressHandler.sendEmptyMessage(1);
                // Only URLs starting with http reach onHttpPageFinished; file, data or javascript
                // URLs stop after the progress update.
                if (url.startsWith("http")) {
                    // For internal URLs the whole document markup is pushed to the HTMLOUT bridge,
                    // which initWebView registers only when the first URL passes the same test.
                    if (CommonHelper.isInternalUrl(url) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                        webView.loadUrl("javascript:window.HTMLOUT.processHTML('<html>'+document.getElementsByTagName('html')[0].innerHTML+'</html>');");
                    }
                    onHttpPageFinished();
                }
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // handleUrl's result decides the outcome: true stops the WebView from loading the URL
            // itself, false lets the load go on.
            return handleUrl(url);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            super.onReceivedSslError(view, handler, error);
        }

    };

    @Override
    public void onResume() {
        super.onResume();
        // A hidden fragment keeps its WebView paused on resume; onHiddenChanged resumes it when
        // the fragment is shown again.
        if (!isHidden() && webView != null) {
            try {
                webView.onResume();
            } catch (Exception ignored) {
            }
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        if (webView != null) {
            try {
                webView.onPause();
            } catch (Exception ignored) {
            }

        }

        // afterPause runs after the WebView pause attempt, even if that pause threw.
        afterPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            if (webView != null) {
                // Stops the load and detaches child views before destroying; any Throwable is
                // swallowed so the fragment's teardown is not interrupted.
                webView.stopLoading();
                webView.removeAllViews();
                webView.destroy();
            }
        } catch (Throwable e) {
        }

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        try {
            // Hiding pauses the WebView and showing resumes it, matching the hidden check in
            // onResume.
            if (hidden) {
                webView.onPause();
            } else {
                webView.onResume();
            }
        } catch (Exception ignored) {
        }
    }

    @Override
    public void initWebView(String url) {
        // The proxy, and through it SchemaController, wrap this WebView, so webView must already
        // be assigned.
        proxyWebview = new ProxyWebview(webView);
        webView.setWebViewClient(webViewClient);
        webView.setHorizontalScrollBarEnabled(false);
        webView.setVerticalScrollBarEnabled(false);
        webView.setWebChromeClient(new ChromeClient());
        WebSettings webSettings = webView.getSettings();
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);
        // App cache is capped at 8 * 1024 * 1024 = 8,388,608 bytes and stored in the activity's
        // cache directory.
        webSettings.setAppCacheEnabled(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setAppCacheMaxSize(8 * 1024 * 1024);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        String appCachePath = getActivity().getCacheDir().getPath();
        webSettings.setAppCachePath(appCachePath);

        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setDefaultTextEncodingName("utf-8");
        // 设置此属性，可任意比例缩放大视图
        webView.getSettings().setLoadWithOverviewMode(true);
        // 通过 JS 打开新窗口
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        // 启用 JS 定位
        webView.getSettings().setGeolocationEnabled(true);
        //允许自动播放
        webView.getSettings().setMediaPlaybackRequiresUserGesture(false);
        //配置User-Agent
        String UA = webView.getSettings().getUserAgentString();
        // The app's user_agent string resource is appended to the default agent, so pages see the
        // platform agent followed by the app suffix.
        webView.getSettings().setUserAgentString(UA + getString(com.belrebex.base.R.string.user_agent));
        //适配Android5.0
        if (Build.VERSION.SDK_INT >= 21) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        //添加页面缩放
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setDisplayZoomControls(false);
        // Text zoom is fixed at 100 percent so the system font-size setting does not rescale
        // pages.
        webView.getSettings().setTextZoom(100);
        webView.getSettings().setDefaultFontSize(16);
        //自定义webView不提示保存密码
        webView.getSettings().setSavePassword(false);

        // Built after proxyWebview so that schema handlers reach the page through the proxy.
        schemaController = new SchemaController(getActivity(), proxyWebview);

        // The HTMLOUT bridge is added only when the first URL is internal and the API level is 17
        // (JELLY_BEAN_MR1) or higher.
        if (CommonHelper.isInternalUrl(url) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            HtmlInterface webviewClient = new HtmlInterface();
            webView.addJavascriptInterface(webviewClient, "HTMLOUT");
        }

        // Downloads go to handleDownload with only the URL and MIME type; the user agent, content
        // disposition and length are dropped.
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
                                        long contentLength) {
                handleDownload(url, mimetype);
            }
        });

        // onWebViewLongClick runs on every long press, and onImageLongClick also runs when the hit
        // target is an image or a linked image, getting its URL from getExtra. Returning false
        // leaves the event unconsumed, so default handling still runs.
        webView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                onWebViewLongClick();
                WebView.HitTestResult result = webView.getHitTestResult();
                if (result != null) {
                    int type = result.getType();
                    if (type == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE || type == WebView.HitTestResult.IMAGE_TYPE) {
                        String imageUrl = result.getExtra();
                        onImageLongClick(imageUrl);
                    }
                }
                return false;
            }
        });

        // Reports the starting URL before loading; onPageStarted reports it again once the load
        // begins.
        onUrlChanged(url);
        // A token rides only on the first request: as a URL-encoded form body when postToken is
        // set, otherwise as a token query parameter. Example: token "a b" gives the body
        // token=a%20b.
        if (!TextUtils.isEmpty(token)) {//首次打开携带token
            if (postToken) {//post请求
                String postData = "token=" + Uri.encode(token);
                webView.postUrl(url, postData.getBytes());
            } else {
                String loadUrlData = DensityUtils.appendParam(url, "token", token);
                webView.loadUrl(loadUrlData);
            }
        } else {
            webView.loadUrl(url);
        }
    }

    /**
     * Does nothing when there is no back button.
     */
    private void showBackView() {
        if (backButton == null) {
            return;
        }
        if (webView.canGoBack()) {
            backButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Back handling runs in priority order: close an open popup, else step back in WebView
     * history, else leave a fullscreen custom view. Returns false only when none applies, leaving
     * back to the host.
     */
    @Override
    public boolean handleBackPressed() {
        if (popup != null && popup.isShowing()) {
            popup.dismiss();
            return true;
        }
        showBackView();
        if (!keepActionView && actionView != null) {
            actionView.setVisibility(View.GONE);
        }
        if (webView != null && customView == null && webView.canGoBack()) {
            webView.goBack();
            return true;
        } else {
            if (webView != null && customView != null) {
                // Puts the WebView back at the end of the custom view's parent, unlike
                // onHideCustomView, which reinserts it at index 1.
                ViewGroup viewGroup = (ViewGroup) customView.getParent();
                viewGroup.removeView(customView);
                viewGroup.addView(webView);

                customView = null;
                if (customViewCallback != null) {
                    customViewCallback.onCustomViewHidden();
                    customViewCallback = null;
                }
                // The title bar comes back only when showTitleBar is set, since onShowCustomView
                // hides it unconditionally.
                if (showTitleBar) {
                    titleBar.setVisibility(View.VISIBLE);
                }
            } else {
                return false;
            }

        }

        return true;
    }

    /**
     * Both callbacks are served and then cleared, so a second call delivers nothing; a null result
     * still reaches them, which tells the page the choice was cancelled.
     */
    @Override
    public void onFileChosen(Uri result) {
        if (uploadMessage != null) {
            uploadMessage.onReceiveValue(result);
            uploadMessage = null;
        }

        if (uploadMessageArray != null) {
            if (result == null) {
                uploadMessageArray.onReceiveValue(null);
            } else {
                uploadMessageArray.onReceiveValue(new Uri[]{result});
            }
            uploadMessageArray = null;
        }

    }

    @Override
    void playVideo(String videoUrl, HashMap<String, String> headerMap) {
        com.zendarel.util.VideoHelper.playVideo(getContext(), videoUrl, headerMap);
    }

    @Override
    void openPlayer() {
        com.zendarel.util.VideoHelper.openPlayer(getActivity());
    }

    /**
     * Browser-level client for titles, location prompts, file choosers and fullscreen video.
     */
    class ChromeClient extends WebChromeClient {

        @Override
        public void onReceivedTitle(WebView view, String title) {
            if (!TextUtils.isEmpty(title)) {
                updateTitle(title);
            }
            super.onReceivedTitle(view, title);
        }

        /**
         * Location is granted only after the user confirms the dialog and the runtime permission
         * request succeeds; a denial answers no and shows a settings hint. The false third
         * argument means neither answer is remembered.
         */
        @Override
        public void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback callback) {
            //用户授权请求地理位置,否则禁止
            AlertDialogHelper.showConfirmDialog(getActivity(), origin + "想要使用您的地理位置", "允许", new ConfirmDialog.ConfirmListener() {
                @Override
                public void onConfirm() {
                    // Notice suppression is switched on before the system permission request and
                    // off again in onPermissionResult.
                    if (getActivity() instanceof AppBaseActivity) {
                        ((AppBaseActivity) getActivity()).setSuppressNotice(true);
                    }
                    RxPermissions rxPermissions = new RxPermissions(getActivity());
                    rxPermissions.request(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
                            .subscribe(granted -> onPermissionResult(callback, origin, granted));
                }

                private void onPermissionResult(GeolocationPermissions.Callback callback, String origin, Boolean granted) throws Exception {
                    if (getActivity() instanceof AppBaseActivity) {
                        ((AppBaseActivity) getActivity()).setSuppressNotice(false);
                    }
                    if (granted) {
                        callback.invoke(origin, true, false);
                    } else {
                        callback.invoke(origin, false, false);
                        ToastUtils.showToast(getActivity(), com.belrebex.base.R.string.set_permission);
                    }
                }
            });
        }

        /**
         * Not overrides: older WebView versions look up these openFileChooser overloads by name,
         * hence the unused-warning suppression.
         */
        @SuppressWarnings("unused")
        public void openFileChooser(ValueCallback uploadMsg, String acceptType) {
            uploadMessage = uploadMsg;

            chooseFile();
        }

        @SuppressWarnings("unused")
        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
            uploadMessage = uploadMsg;

            chooseFile();
        }

        @Override
        public boolean onShowFileChooser(
                WebView webView, ValueCallback<Uri[]> filePathCallback,
                FileChooserParams fileChooserParams) {
            // Returning true claims the request, so filePathCallback must later receive a value,
            // which onFileChosen supplies.
            uploadMessageArray = filePathCallback;

            chooseFile();

            return true;
        }

        @Override
        public View getVideoLoadingProgressView() {
            // An empty full-size frame replaces the default loading indicator while video buffers.
            FrameLayout frameLayout = new FrameLayout(getActivity());
            frameLayout.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
            return frameLayout;
        }

        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
            // a custom view is already showing: keep it and dismiss the new one
            if (customView != null) {
                callback.onCustomViewHidden();
                return;
            }
            // Takes the WebView out of its parent and puts the black, full-size custom view in its
            // place; the title bar is hidden while it shows.
            ViewGroup parent = (ViewGroup) webView.getParent();
            parent.removeView(webView);
            view.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            view.setBackgroundColor(Color.BLACK);
            parent.addView(view);
            customView = view;
            customViewCallback = callback;
            titleBar.setVisibility(View.GONE);
        }

        @Override
        public void onHideCustomView() {
            if (customView == null)
                return;

            if (customViewCallback != null) {
                customViewCallback.onCustomViewHidden();
                customViewCallback = null;
            }

            // Remove the custom view from its container.
            ViewGroup viewGroup = (ViewGroup) customView.getParent();
            viewGroup.removeView(customView);
            // Reinserted at index 1, which assumes another child comes before it in the parent.
            viewGroup.addView(webView, 1);
            customView = null;
            if (showTitleBar) {
                titleBar.setVisibility(View.VISIBLE);
            }
        }

    }


}
