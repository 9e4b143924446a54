/*
 * Hosts a Tencent X5 WebView on top of RootWebViewFragment, using state inherited from that class
 * such as the progress bar, title bar, action view and custom view. initWebView configures
 * settings, clients, the HTMLOUT bridge, download and long-press handlers, and then loads the URL,
 * optionally carrying a token. pageClient drives the progress bar, error view, title and back
 * button while pages load. ChromeClient handles titles, geolocation prompts, file choosers and
 * full-screen custom views. Lifecycle callbacks forward pause, resume and destroy to the WebView,
 * and back presses step through popup, history and full-screen views in turn.
 */
package com.belrebex.core.common;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.zendarel.chat.CommonHelper;
import com.zendarel.util.BrowserUtils;
import com.zendarel.utils.ToastUtils;
import com.belrebex.base.R;
import com.belrebex.base.core.AppBaseActivity;
import com.belrebex.base.core.common.jsbridge.BelrebexWebViewX5;
import com.belrebex.base.core.utils.DensityUtils;
import com.belrebex.base.core.utils.NetworkUtils;
import com.belrebex.base.core.widget.dialog.AlertDialogHelper;
import com.belrebex.base.core.widget.dialog.ConfirmDialog;
import com.belrebex.core.common.jsbridge.ProxyWebview;
import com.belrebex.core.common.jsbridge.SchemaController;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.tencent.smtt.export.external.interfaces.GeolocationPermissionsCallback;
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.export.external.interfaces.IX5WebViewBase;
import com.tencent.smtt.sdk.DownloadListener;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.util.HashMap;

@SuppressLint("NewApi") public class BaseWebViewX5Fragment extends RootWebViewFragment {
    /**
     * Set when a full-screen custom view is shown, then invoked and cleared when that view is
     * hidden.
     */
    protected IX5WebChromeClient.CustomViewCallback customViewCallback;
    /**
     * The single-Uri chooser callback from the older openFileChooser overloads. onFileChosen
     * answers it and clears it, so each request is answered only once.
     */
    protected ValueCallback fileChooserCallback;

    /**
     * The Uri-array chooser callback from onShowFileChooser, answered and cleared in the same way.
     */
    protected ValueCallback<Uri[]> fileChooserCallbackLollipop;
    protected BelrebexWebViewX5 webView;
    @Override
    public void onResume() {
        super.onResume();
        // A hidden fragment's page stays paused, and onHiddenChanged resumes it when the fragment
        // is shown.
        if (!isHidden() && webView != null) {
            try {
                webView.onResume();
            } catch (Exception e) {

            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (webView != null) {
            try {
                webView.onPause();
            } catch (Exception e) {

            }
        }
        afterPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Loading is stopped and child views are removed before destroy(). Any throwable from the
        // WebView is ignored so teardown continues.
        try {
            if (webView != null) {
                webView.stopLoading();
                webView.removeAllViews();
                webView.destroy();
            }
        } catch (Throwable e) {
            //ignore
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        try {
            // Pauses the page while the fragment is hidden and resumes it once it is shown again.
            // Exceptions are ignored.
            if (hidden) {
                webView.onPause();
            } else {
                webView.onResume();
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void initWebView(String url) {
        // proxyWebview wraps webView for the SchemaController created below. It must exist before
        // that controller.
        proxyWebview = new ProxyWebview(webView);
        webView.setWebViewClient(pageClient);
        webView.setHorizontalScrollBarEnabled(false);
        webView.setVerticalScrollBarEnabled(false);

        webView.setWebChromeClient(new ChromeClient());
        WebSettings webSetting = webView.getSettings();
        webSetting.setDomStorageEnabled(true);
        webSetting.setDatabaseEnabled(true);
        webSetting.setAppCacheEnabled(true);
        webSetting.setAllowFileAccess(true);
        // 8 * 1024 * 1024 bytes gives an 8 MB application cache.
        webSetting.setAppCacheMaxSize(8 * 1024 * 1024);
        webSetting.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSetting.setAppCachePath(getActivity().getCacheDir().getPath());
        webSetting.setJavaScriptEnabled(true);
        webSetting.setAllowFileAccess(true);
        webSetting.setUseWideViewPort(true);
        webSetting.setDefaultTextEncodingName("utf-8");
        webSetting.setLoadWithOverviewMode(true);
        webSetting.setJavaScriptCanOpenWindowsAutomatically(true);
        webSetting.setGeolocationEnabled(true);
        // The app's string is appended to the default user agent, so pages see both.
        webSetting.setUserAgentString(webSetting.getUserAgentString() + getString(R.string.user_agent));

        int currentapiVersion = android.os.Build.VERSION.SDK_INT;

        webSetting.setSupportZoom(true);
        webSetting.setBuiltInZoomControls(true);
        webSetting.setDisplayZoomControls(false);
        schemaController = new SchemaController(getActivity(),proxyWebview);

        // The HTMLOUT bridge is added only when the initial URL is internal and the API level is
        // 17 (JELLY_BEAN_MR1) or higher. onPageFinished calls processHTML only under the same
        // checks.
        if (CommonHelper.isInternalUrl(url)) {
            if (android.os.Build.VERSION.SDK_INT>=android.os.Build.VERSION_CODES.JELLY_BEAN_MR1){
                webView.addJavascriptInterface(new HtmlInterface(), "HTMLOUT");
            }
        }
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                handleDownload(url,mimetype);
            }
        });
        webView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                onWebViewLongClick();

                // For image or image-link hits, getExtra gives the image URL passed to
                // onImageLongClick. Returning false in every case leaves the default long-press
                // handling in place.
                IX5WebViewBase.HitTestResult result = webView.getX5HitTestResult();
                if (result != null) {
                    int type = result.getType();
                    if (type == IX5WebViewBase.HitTestResult.IMAGE_TYPE ||
                            type == IX5WebViewBase.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
                        String pic = result.getExtra();
                        onImageLongClick(pic);
                        return false;
                    }
                }
                return false;
            }
        });
        onUrlChanged(url);
        // With postToken, the token is sent as a POST body; for example, token "a b" becomes
        // "token=a%20b". Otherwise it is appended as a "token" query parameter. An empty token
        // means a plain GET of url.
        if (!TextUtils.isEmpty(token)) {
            if (postToken) {
                String ps = "token=" + Uri.encode(token);
                webView.postUrl(url, ps.getBytes());
            }
            else {
                String path = DensityUtils.appendParam(url, "token", token);
                webView.loadUrl(path);
            }
        } else {
            webView.loadUrl(url);
        }
    }


    private WebViewClient pageClient = new WebViewClient() {

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            if (progressBar != null) {
                progressBar.setVisibility(View.VISIBLE);
                progressBar.setProgress(0);
                progressHandler.sendEmptyMessage(0);
            }
            onUrlChanged(url);
            // lastUrl is reset at every page start. As a result, the check in onPageFinished hides
            // the action view only if lastUrl is set again before the page finishes.
            lastUrl="";
            if (actionView != null) {
                if (!keepActionView) {
                    actionView.setVisibility(View.GONE);
                }
            }
        }

        @Override
        public void onReceivedError(WebView webView, int i, String s, String s2) {
            super.onReceivedError(webView, i, s, s2);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // handleUrl decides the outcome; returning true stops the WebView from loading the URL
            // itself.
            return handleUrl(url);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            if (errorView != null) {
                // At page finish, the error view replaces the WebView when there is no network,
                // and otherwise the WebView is shown.
                if (!NetworkUtils.isNetworkConnected(getActivity())){
                    webView.setVisibility(View.GONE);
                    errorView.setVisibility(View.VISIBLE);
                }
                else {
                    webView.setVisibility(View.VISIBLE);
                    errorView.setVisibility(View.GONE);
                }
            }


            String t = view.getTitle();
            if (!TextUtils.isEmpty(t)) {
                updateTitle(t);
            }
            updateBackButton();
            if (backButton!=null && backButton.getVisibility()==View.VISIBLE) {
                if (actionView != null) {
                    if (!keepActionView && !TextUtils.isEmpty(lastUrl) && !lastUrl.equals(webView.getUrl())) {
                        actionView.setVisibility(View.GONE);
                    }
                }
            }

            if (progressBar != null) {

                // progressHandler gets message 1 at finish, paired with message 0 sent in
                // onPageStarted.
                progressHandler.sendEmptyMessage(1);
                // startsWith("http") matches both http and https. The HTML hand-off and
                // onHttpPageFinished run only when a progress bar exists.
                if (url.startsWith("http")) {
                    if (CommonHelper.isInternalUrl(url)) {
                        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
                            // Hand the page's HTML to the HTMLOUT interface
                            webView.loadUrl("javascript:window.HTMLOUT.processHTML('<html>'+document.getElementsByTagName('html')[0].innerHTML+'</html>');");
                        }
                    }
                    onHttpPageFinished();
                }
            }
        }
    };

    @Override
    public boolean handleBackPressed() {
        // Back is handled in this order: dismiss a showing popup, go back in history, leave a
        // full-screen custom view. Returning false lets the caller handle the press.
        if (popup != null && popup.isShowing()) {
            popup.dismiss();
            return true;
        }
        updateBackButton();
        if (!keepActionView) {
            if (actionView != null) {
                actionView.setVisibility(View.GONE);
            }
        }
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            return true;
        } else {
            if (webView != null && customView != null) {
                // The custom view is swapped back for the WebView in the same parent. Here the
                // WebView is appended at the end, whereas onHideCustomView inserts it at index 1.
                ViewGroup viewGroup = (ViewGroup) customView.getParent();
                viewGroup.removeView(customView);
                viewGroup.addView(webView);

                customView = null;
                if (customViewCallback != null) {
                    customViewCallback.onCustomViewHidden();
                    customViewCallback = null;
                }

                if (showTitleBar) {
                    titleBar.setVisibility(View.VISIBLE);
                }
                return true;
            } else {
                return false;
            }
        }
    }


    /**
     * This only ever shows the back button; it never hides it once history runs out.
     */
    private void updateBackButton() {
        if (backButton == null) {
            return;
        }
        if (webView.canGoBack()) {
            backButton.setVisibility(View.VISIBLE);
        }
    }

    class ChromeClient extends WebChromeClient {
        @Override
        public void onReceivedTitle(WebView webView, String s) {
            if (!TextUtils.isEmpty(s)) {
                updateTitle(s);
            }
            super.onReceivedTitle(webView, s);
        }

        @Override
        public void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissionsCallback callback) {
            // Asks the user with a confirm dialog naming the origin before requesting the system
            // location permissions.
            AlertDialogHelper.showConfirmDialog(getActivity(), origin + "想要使用您的地理位置",
                    "允许", new ConfirmDialog.ConfirmListener() {

                        @Override
                        public void onConfirm() {
                            // Notices are suppressed while the system permission dialog is up and
                            // re-enabled once it is answered.
                            if (getActivity() instanceof AppBaseActivity) {
                                ((AppBaseActivity) getActivity()).setSuppressNotice(true);
                            }
                            new RxPermissions(getActivity()).request(
                                    Manifest.permission.ACCESS_COARSE_LOCATION,
                                    Manifest.permission.ACCESS_FINE_LOCATION).subscribe(granted -> {
                                if (getActivity() instanceof AppBaseActivity) {
                                    ((AppBaseActivity) getActivity()).setSuppressNotice(false);
                                }
                                // On refusal a toast is shown and the origin is denied. On consent
                                // the origin is allowed and not retained.
                                if (granted) {
                                    callback.invoke(origin, true, false);
                                } else {
                                    callback.invoke(origin, false, false);
                                    ToastUtils.show((Context) getActivity(), R.string.set_permission);
                                }
                            });

                        }
                    });
        }

        public void openFileChooser(ValueCallback uploadMsg, String acceptType) {
            fileChooserCallback = uploadMsg;
            chooseFile();
        }

        @Override
        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType,
                                    String capture) {
            fileChooserCallback = uploadMsg;
            chooseFile();
        }

        @Override
        public boolean onShowFileChooser(WebView mWebView,
                                         ValueCallback<Uri[]> uploadMsg, FileChooserParams fileChooserParams) {
            fileChooserCallbackLollipop = uploadMsg;
            chooseFile();
            // Returning true tells the WebView the callback will be answered, through
            // onFileChosen.
            return true;
        }

        @Override
        public View getVideoLoadingProgressView() {
            // An empty full-size FrameLayout serves as the view shown while a video loads.
            FrameLayout frameLayout = new FrameLayout(
                    getActivity());
            frameLayout.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            return frameLayout;
        }

        @Override
        public void onShowCustomView(View view, IX5WebChromeClient.CustomViewCallback callback) {
            // a custom view is already showing: dismiss the new one instead of showing it
            if (customView != null) {
                callback.onCustomViewHidden();
                return;
            }

            // Swaps the WebView for the full-screen view in the same parent, with match-parent
            // size (-1, -1) and an opaque black background. The title bar is then hidden.
            ViewGroup parent = (ViewGroup) webView.getParent();
            parent.removeView(webView);
            view.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
            view.setBackgroundColor(0xff000000);
            parent.addView(view);
            customView = view;
            customViewCallback = callback;

            titleBar.setVisibility(View.GONE);
        }

        @Override
        public void onHideCustomView() {
            if (customView == null)
                return;
            // Hide the custom view.
            if (customViewCallback != null) {
                customViewCallback.onCustomViewHidden();
                customViewCallback = null;
            }
            // Remove the custom view from its container.
            ViewGroup viewGroup = (ViewGroup) customView.getParent();
            viewGroup.removeView(customView);
            // The WebView goes back at index 1 of the container, and the title bar returns only if
            // showTitleBar is set.
            viewGroup.addView(webView, 1);
            customView = null;
            if (showTitleBar) {
                titleBar.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    void startDownload(String url,HashMap<String,String> headers){
        // Downloads and external-page display are delegated to BrowserUtils with the host
        // activity.
        BrowserUtils.startDownload(getActivity(),url,headers);
    }


    @Override
    void showExternalPage(){
        BrowserUtils.showExternalPage(getActivity());
    }
        @Override
    public void onFileChosen(Uri result) {
        // The single-Uri callback receives result as is, including null. The array callback gets
        // null on cancel, or otherwise a one-element array. Both callbacks are cleared after
        // answering.
        if (null != fileChooserCallback) {
            fileChooserCallback.onReceiveValue(result);
            fileChooserCallback = null;
        }
        if (null != fileChooserCallbackLollipop) {
            if (result == null) {
                fileChooserCallbackLollipop.onReceiveValue(null);
            } else {
                fileChooserCallbackLollipop.onReceiveValue(new Uri[]{result});
            }
            fileChooserCallbackLollipop = null;
        }
    }
}
