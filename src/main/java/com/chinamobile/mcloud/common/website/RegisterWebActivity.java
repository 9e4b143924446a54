/*
 * Shows a WebView page whose title, address and options come from the launching Intent, optionally
 * submitting POST data, and otherwise loading with two added request headers. onCreate reads the
 * extras, re-encodes the query string through getEncodeParamsURL, then initTempBrowserView
 * configures the settings and attaches the chrome, page and download clients before the first
 * load. The page client sends custom-scheme links and media files to other apps, tracks the
 * current address and whether it may be shared, and switches to an error state when loading fails.
 * Back navigation walks the WebView history before finishing with RESULT_OK, and the lifecycle
 * callbacks pause, resume and destroy the view.
 */
package com.chinamobile.mcloud.common.website;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.DownloadListener;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.chinamobile.mcloud.common.R;
import com.chinamobile.mcloud.common.util.NetworkUtil;
import com.chinamobile.mcloud.common.util.log.LogUtil;
import com.chinamobile.mcloud.common.view.DSLayout;
import com.chinamobile.mcloud.common.view.loading.WebProgressBar;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * 注册界面，用于加载 运营商的注册界面
 */
public class RegisterWebActivity extends Activity implements View.OnClickListener {


    /**
     * 页面标题
     */
    public static final String DATA_TITLE = "data_title";

    /**
     * 页面地址
     */
    public static final String DATA_URL = "data_url";

    /**
     * 活动ID
     */
    private static final String DATA_ID = "data_id";

    /**
     * 旧地址（分享）
     */
    public static final String DATA_OLD_URL = "data_old_url";

    /**
     * 活动详情
     */
    private static final String DATA_CONTENT = "data_content";

    /**
     * 以 POST 方式提交的数据
     */
    public static final String DATA_POST_DATA = "data_post_data";

    /**
     * 是否可以转发
     */
    public static final String DATA_CAN_SHARE = "data_can_share";

    /**
     * 是否锁定标题
     */
    public static final String DATA_TITLE_LOCK = "data_title_lock";

    /**
     * Boolean extra read into shouldDownloadByMcloud in onCreate; it defaults to false when the
     * extra is absent.
     */
    public static final String DATA_DOWNLOAD_BY_MCLOUD = "data_download_by_mcloud";

    /**
     * Read into needLock in onCreate, defaulting to false.
     */
    public static final String DATA_LOCK = "data_lock";//是否锁定 左右部分控件不与页面即时联动
    /**
     * Defaults to true; when false, initTempBrowserView blocks long presses and swallows touch-up
     * events so taps on links never complete.
     */
    public static final String DATA_LINK_ENABLE = "data_link_enable"; // 是否允许页面链接有效

    /**
     * mcmm_aid
     */
    private static final String MCMM_AID = "mcmm_aid";

    /**
     * 注册服务款项地址，指定检查该地址
     */
    private static final String SERVER_REGISTER_AGREE = "https://www.account.example/umc/reg/serviceitem/";
    /**
     * 修改密码成功的地址
     */
    private static final String SUCCESS_FLAG = "http://wap.account.example/mdpwduse";


    /**
     * Filled from DATA_CAN_SHARE; together with a non-zero activityId it lets getRedPagerUrl raise
     * its request flags.
     */
    public boolean isVis = false;
    /**
     * Read from DATA_ID with 0 as the default, and 0 makes getRedPagerUrl return at once.
     */
    private int activityId;
    /**
     * Last address seen by shouldOverrideUrlLoading, except in registration mode where that method
     * returns before storing it; onPageFinished compares against it.
     */
    private String SHOW_URL;
    /**
     * Becomes true at the first onPageFinished and is not reset afterwards; shouldInterceptRequest
     * reads it.
     */
    private boolean isNetWatching;
    /**
     * These three are overwritten in onCreate from Intent extras, so they become null when an
     * extra is missing despite the empty defaults.
     */
    private String SHARE_URL = "";
    private String SHARE_CONTENT = "";
    private String SHARE_TITLE = "";
    private String EXTRA_TAB_DOWNLOAD = "extra_tab_download";

    private static final String TAG = "RegisterWebActivity";
    private String currentUrl = null;
    private String currentTitle = null;
    private String failUrl = null;
    /**
     * Only ever set to true, in onReceivedError.
     */
    private boolean loadFailure = false; //网页加载失败
    private boolean needLock = false;
    private String imageUrl;
    /**
     * True when the start address equals SERVER_REGISTER_AGREE exactly; it selects the
     * single-column layout and makes shouldOverrideUrlLoading swallow every link navigation.
     */
    private boolean fromReg = false;
    private boolean shouldDownloadByMcloud;

    private TextView titleTextView;
    /**
     * Both flags are raised together, only by getRedPagerUrl.
     */
    private boolean isGetRedPagering = false;
    private boolean isBackgourndRequest = false;
    private boolean loadingFinished = false;
    private boolean redirect = false;
    /**
     * Parent of the WebView; hidden on a load error and used in onDestroy to detach the view.
     */
    private FrameLayout webviewFrame = null;
    private boolean enableLink = true; // 页面链接是否允许点击

    /**
     * Whether the current page may be shared; recomputed through isDontShareUrl in onCreate and at
     * each onPageStarted.
     */
    public boolean isVis2 = false;

    /**
     * Holds the address last reported by onCreate, onPageStarted or onPageFinished.
     */
    public String getCurrentUrl2()
    {
        return currentUrl2;
    }

    public void setCurrentUrl2(String currentUrl2)
    {
        this.currentUrl2 = currentUrl2;
    }

    /**
     * Used as a growing set of addresses that must not be shared; only the keys are looked up, the
     * stored hash values are not read here.
     */
    private HashMap<String, Integer> dontShareUrlMap = new HashMap<String, Integer>();
    private String currentUrl2 = "";

    // 判断url是否为非分享url
    private boolean isDontShareUrl(String url)
    {
        // Null or empty counts as shareable and is not recorded. An address matching one of the
        // two portal prefixes is recorded before the lookup, so the method both classifies and
        // remembers; any address stored earlier, such as ERROR_URL seeded in onCreate, also
        // returns true.
        if (url == null || url.isEmpty())
        {
            return false;
        }

        if (url.startsWith("http://portal.example:7070/portal/activity/outside.jsp?"))
        {
            dontShareUrlMap.put(url, url.hashCode());
        }
        else if (url.startsWith("http://portal.example:7070/portal/getprize/getprize.jsp?"))
        {
            dontShareUrlMap.put(url, url.hashCode());
        }
        return dontShareUrlMap.containsKey(url);
    }

    // 去除URL信息,token和source放在url中，如果用其他两个判断，有点麻烦
    private String removeUserInfo(String url)
    {
        //两个url是一样的只是token和source参数的顺序换了下，对于这种url，可以用token作为锚点，去除token及其后面的信息。
        if (url.contains("token"))
        {
            return url.substring(0, url.indexOf("token") - 1);
        }
        return url;
    }

    private String removeUserInfo2(String url)
    {
        // Strips token, source and account in that order, each through removeKeyValue, and each
        // key includes its '=' so only a key followed by a value is matched.
        if (url.isEmpty() || url.length() == 0)
        {
            return "";
        }

        if (url.contains("token="))
        {
            url = removeKeyValue(url, "token=");
        }
        if (url.contains("source="))
        {
            url = removeKeyValue(url, "source=");
        }
        if (url.contains("account="))
        {
            url = removeKeyValue(url, "account=");
        }

        return url;
    }

    // 删除url中key1=value1
    private String removeKeyValue(String url, String key)
    {
        // The builder starts with the same text as url, so indexes found in either agree until the
        // replace; only the first occurrence of the key is removed.
        StringBuilder sbUrl = new StringBuilder(url);
        if (url.contains(key))
        {
            int indexS = sbUrl.indexOf(key);

            int indexE = -1;
            // When the pair follows an '&', the removal starts at that '&' and ends before the
            // next one: "a?x=1&token=t&y=2" with key "token=" becomes "a?x=1&y=2".
            if (url.contains("&" + key))
            {
                indexS = sbUrl.indexOf("&" + key);
                indexE = sbUrl.indexOf("&", indexS + 1);
            }
            else
            {
                // Otherwise the removal starts at the key itself and stops before the next '&', so
                // that separator is kept: "a?token=t&y=2" becomes "a?&y=2".
                indexE = sbUrl.indexOf("&", indexS);
            }

            // With no later '&', the pair runs to the end of the string.
            indexE = -1 == indexE ? url.length() : indexE;
            sbUrl.replace(indexS, indexE, "");
        }

        return sbUrl.toString();
    }

    private void handleHeader(String title)
    {
        // Caches the title view in titleTextView, which onReceivedTitle also writes, so this must
        // run before the first load starts.
        titleTextView = (TextView) findViewById(R.id.tv_title_title);
        titleTextView.setText(title);
    }

    /**
     * 本地错误页面地址
     */
    private final static String ERROR_URL = "file:///android_asset/404error720.html";

    /**
     * Reads every extra, seeds the no-share set, builds the WebView and starts the first load;
     * when DATA_URL is absent, initTempBrowserView is never called and webView stays null, which
     * onClick and onKeyDown check for.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mcloud_sdk_common_activity_browser);
        // These views are looked up before the WebView clients are attached, because the clients'
        // callbacks use progressBar, webviewFrame and dslDs.
        webviewFrame = (FrameLayout) findViewById(R.id.framelayouts);
        findViewById(R.id.iv_title_left).setOnClickListener(this);
        progressBar = (WebProgressBar) findViewById(R.id.progressbar_progress_bar);
        dslDs = (DSLayout) findViewById(R.id.dsl_ds);

        String title = getIntent().getStringExtra(DATA_TITLE);
        String url = getIntent().getStringExtra(DATA_URL);

        // Seeded before the first isDontShareUrl call so that the local error page counts as not
        // shareable.
        dontShareUrlMap.put(ERROR_URL, ERROR_URL.hashCode());
        isVis2 = !isDontShareUrl(url);
        setCurrentUrl2(url);

        // Defaults to 0 when absent, which disables getRedPagerUrl.
        activityId = getIntent().getIntExtra(DATA_ID, 0);
        SHARE_URL = getIntent().getStringExtra(DATA_OLD_URL);
        SHARE_CONTENT = getIntent().getStringExtra(DATA_CONTENT);
        SHARE_TITLE = title;

        isVis = getIntent().getBooleanExtra(DATA_CAN_SHARE, false);
        String postData = getIntent().getStringExtra(DATA_POST_DATA);
        imageUrl = getIntent().getStringExtra("img_url");
        needLock = getIntent().getBooleanExtra(DATA_LOCK, false);
        shouldDownloadByMcloud = getIntent().getBooleanExtra(DATA_DOWNLOAD_BY_MCLOUD, false);
        enableLink = getIntent().getBooleanExtra(DATA_LINK_ENABLE, true);


        handleHeader(title);


        if (url != null)
        {
            // Exact string match, so a trailing slash or any added query parameter leaves fromReg
            // false.
            if (url.equals(SERVER_REGISTER_AGREE))
            {
                fromReg = true;
            }
            String tempUrl = url;

            if (!TextUtils.isEmpty(url))
            {
                tempUrl = getEncodeParamsURL(url);
                LogUtil.d(TAG, "tempUrl:" + tempUrl);
                if (TextUtils.isEmpty(tempUrl))
                {
                    tempUrl = url;
                }
            }
            initTempBrowserView(tempUrl);


            // These headers are sent only on the loadUrl path; the postUrl branch sends the body
            // bytes without them.
            Map<String, String> addedHeader = new HashMap<>();
            addedHeader.put("x-requested-source", "com.chinamobile.mcloud");
            addedHeader.put("x-requested-version", "mCloud4.1.0-002");
            if (postData != null)
            {
                // getBytes encodes the POST body with the platform default charset.
                webView.postUrl(tempUrl, postData.getBytes());
                Log.e(TAG, "postUrl:" + tempUrl + "   ;postData:" + postData);
            }
            else
            {
                Log.e(TAG, "loadUrl:" + tempUrl + "   ;addedHeader:" + addedHeader);
                webView.loadUrl(tempUrl, addedHeader);
            }
        }

        mview = (ImageView) this.findViewById(R.id.webview_shutter);

        // Runs after the first load has been issued and only sets flags.
        getRedPagerUrl();
    }

    private String getEncodeParamsURL(String url)
    {
        String retUrl = url;
        try
        {
            Uri uri = Uri.parse(url);
            int index = url.indexOf("?");
            if (index == -1)
            {
                return null;
            }
            String hostStr = url.substring(0, index);
            Set<String> paramsSet = uri.getQueryParameterNames();
            // With no parameter names (for example an address ending in a bare '?'), the address
            // is returned unchanged.
            if (paramsSet != null && paramsSet.size() > 0)
            {
                StringBuilder sb = new StringBuilder(hostStr);
                String value;
                String key;
                Iterator<String> iterator = paramsSet.iterator();
                sb.append("?");
                while (iterator.hasNext())
                {
                    key = iterator.next();
                    for (String item : uri.getQueryParameters(key))
                    {
                        value = item;
                        sb.append(key);
                        sb.append("=");
                        sb.append(URLEncoder.encode(value, "UTF-8"));
                        sb.append("&");
                    }
                }
                // Drops the '&' appended after the last pair.
                sb.deleteCharAt(sb.length() - 1);
                // The fragment is reattached after the rebuilt query, still in its encoded form.
                if (uri.getEncodedFragment() != null)
                {
                    sb.append("#").append(uri.getEncodedFragment());
                }
                retUrl = sb.toString();
            }
        }
        catch (Exception e)
        {
            LogUtil.e(TAG, "url encode", e);
        }
        return retUrl;
    }

    /**
     * Only raises the two request flags; nothing happens when activityId is 0 or sharing is off.
     */
    private void getRedPagerUrl()
    {
        if (activityId == 0 || !isVis)
        {
            return;
        }
        isGetRedPagering = true;
        isBackgourndRequest = true;
    }

    private WebProgressBar progressBar;
    private ImageView mview;
    private DSLayout dslDs;

    /**
     * Configures webView and attaches every client; it must run before a load so the first page's
     * callbacks reach these clients.
     */
    public void initTempBrowserView(String tempUrl)
    {
        webView = (WebView) findViewById(R.id.webview);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        // The app cache and the web database share the application cache directory.
        String appCacheDir = getApplicationContext().getCacheDir().getAbsolutePath();
        webSettings.setAppCacheEnabled(true);
        webSettings.setAppCachePath(appCacheDir);
        webSettings.setDatabaseEnabled(true);
        webSettings.setDatabasePath(appCacheDir);
        // UA 中附带版本号，取版本名中第一个 "." 前一位开始的部分
        String version = "mCloud4.1.0";
        // Takes the text from the digit before the first '.' onward: the first '.' here is at
        // index 7, so the substring starts at index 6 and yields "4.1.0". A version with no '.' or
        // starting with '.' falls back to "513".
        String buildNumber = !version.isEmpty() && version.contains(".") && !version.startsWith(".")
                ? version.substring(version.indexOf(".") - 1) : "513";
        String uaString = webSettings.getUserAgentString() + " MCloudApp/" + buildNumber;
        webSettings.setUserAgentString(uaString);

        // 适用于webView加载https线上的url
        if (Build.VERSION.SDK_INT >= 21)
        {
            // The mixed-content setting exists only from API 21, hence the version check.
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        // The registration page is laid out in a single column, while every other page gets pinch
        // zoom without on-screen controls and a wide viewport fitted to the screen.
        if (fromReg)
        {
            webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        }
        else
        {
            webSettings.setBuiltInZoomControls(true);
            webSettings.setDisplayZoomControls(false);
            webSettings.setLoadWithOverviewMode(true);
            webSettings.setUseWideViewPort(true);
        }

        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        // 如果页面中链接，如果希望点击链接继续在当前browser中响应，
        // 而不是新开Android的系统browser中响应该链接，必须覆盖webview的WebViewClient对象
        webView.requestFocus();
        // Long presses that the long-click listener below does not consume can open the context
        // menu.
        registerForContextMenu(webView);

        webView.setWebChromeClient(new WebChromeClient()
        {
            @Override
            public boolean onJsAlert(WebView view, String url, String message, final JsResult result)
            {
                Log.e("RegisterWebActivity", "onJsAlert.....");
                // Only logs, then leaves the alert to the default handling.
                return super.onJsAlert(view, url, message, result);
            }

            @Override
            public boolean onJsBeforeUnload(WebView view, String url, String message, JsResult result)
            {
                return super.onJsBeforeUnload(view, url, message, result);
            }

            // 覆盖默认的window.confirm显示
            public boolean onJsConfirm(WebView view, String url, String message, final JsResult result)
            {
                // Returning true tells WebView the app shows the dialog itself, so the page's
                // script waits until result is confirmed or cancelled. The key listener consumes
                // every key, so the Back key cannot dismiss the dialog; it closes through its
                // buttons.
                AlertDialog.Builder localBuilder = new AlertDialog.Builder(view.getContext());
                localBuilder
                        .setTitle("对话框")
                        .setMessage(message)
                        .setPositiveButton("确定",
                                new DialogInterface.OnClickListener()
                                {
                                    public void onClick(DialogInterface dialog, int which)
                                    {
                                        result.confirm();
                                    }
                                }).setNeutralButton("取消", new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int which)
                    {
                        result.cancel();
                    }
                });
                localBuilder.setOnCancelListener(new DialogInterface.OnCancelListener()
                {
                    public void onCancel(DialogInterface dialog)
                    {
                        result.cancel();
                    }
                });

                localBuilder.setOnKeyListener(new DialogInterface.OnKeyListener()
                {
                    public boolean onKey(DialogInterface dialog, int keyCode,
                                         KeyEvent event)
                    {
                        Log.v("onJsConfirm", "keyCode==" + keyCode + "event=" + event);
                        return true;
                    }
                });
                localBuilder.create().show();
                return true;
            }

            // 覆盖默认的window.prompt提示框
            public boolean onJsPrompt(WebView view, String url, String message,
                                      String defaultValue, final JsPromptResult result)
            {
                // Confirm returns the single-line field's current text, prefilled with
                // defaultValue; as in onJsConfirm, every key is consumed so the dialog closes
                // through its buttons.
                AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());
                builder.setTitle("对话框").setMessage(message);
                // 覆写一个edit text
                final EditText input = new EditText(view.getContext());
                input.setSingleLine();
                input.setText(defaultValue);
                builder.setView(input)
                        .setPositiveButton("确定",
                                new DialogInterface.OnClickListener()
                                {
                                    public void onClick(DialogInterface dialog, int which)
                                    {
                                        result.confirm(input.getText().toString());
                                    }
                                }).setNeutralButton("取消", new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int which)
                    {
                        result.cancel();
                    }
                });
                builder.setOnKeyListener(new DialogInterface.OnKeyListener()
                {
                    public boolean onKey(DialogInterface dialog, int keyCode,
                                         KeyEvent event)
                    {
                        Log.v("onJsPrompt", "keyCode==" + keyCode + "event=" + event);
                        return true;
                    }
                });

                builder.create().show();
                return true;
            }

            public void onProgressChanged(WebView view, int progress)
            {
                // The bar is shown on every update and hidden once progress reaches 100.
                progressBar.setVisibility(View.VISIBLE);
                progressBar.setProgress(progress);
                if (progress == 100)
                {
                    progressBar.setVisibility(View.GONE);
                }
                LogUtil.i(TAG, "onProgressChanged---progress--" + progress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title)
            {
                super.onReceivedTitle(view, title);
                // With DATA_TITLE_LOCK set, the Intent title set in handleHeader is kept instead
                // of the page's own title.
                boolean hasTitle = getIntent().getBooleanExtra(DATA_TITLE_LOCK, false);
                if (hasTitle)
                {
                    return;
                }

                titleTextView.setText(title);
            }

            @Override
            public void onReachedMaxAppCacheSize(long spaceNeeded, long totalUsedQuota,
                                                 WebStorage.QuotaUpdater quotaUpdater)
            {
                // Grants twice the requested space, e.g. a request for 5 MB raises the quota to 10
                // MB.
                quotaUpdater.updateQuota(spaceNeeded * 2);
            }


            public Bitmap getDefaultVideoPoster()
            {
                return super.getDefaultVideoPoster();
            }

            public View getVideoLoadingProgressView()
            {
                return super.getVideoLoadingProgressView();
            }
        });
        webView.setWebViewClient(new WebViewClient()
        {

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url)
            {
                Log.d(TAG, "shouldInterceptRequest..url" + url);
                if (isNetWatching)
                {

                }
                // Returning the default response lets WebView fetch every request itself.
                return super.shouldInterceptRequest(view, url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url)
            {
                // 如果页面中链接，如果希望点击链接继续在当前browser中响应，
                // 而不是新开Android的系统browser中响应该链接，必须覆盖webview的WebViewClient对象
                if (fromReg)
                {
                    return true;
                }
                SHOW_URL = url;
                Log.d(TAG, "shouldOverrideUrlLoading..url" + url);

                if (url.startsWith("hecaiyun://launch/wap/hdownload"))
                {
                    downloadByBrowser(Uri.parse(url));
                    return true;
                }

                // This scheme goes to any activity that accepts it; when none exists the error is
                // only logged and the link is still consumed.
                if (url.startsWith("gmcchhapp://"))
                {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    try
                    {
                        RegisterWebActivity.this.startActivity(intent);
                    }
                    catch (ActivityNotFoundException e)
                    {
                        LogUtil.e(TAG, "start activity", e);
                    }
                    return true;
                }

                if (url.startsWith("mcloudshare://"))
                {// mcloud 分享的链接
                    return true;
                }

                // SDK is parsed from its string form; media suffix routing only applies above API
                // 18. For example ".../clip.MP4?x=1" has path "/clip.mp4" and is sent to
                // playVideo.
                if (Integer.valueOf(Build.VERSION.SDK).intValue() > 18)
                {
                    if (searchMediaSuffixUrl(url).equals("videoMediaSuffix"))
                    {
                        playVideo(url);
                        return true;
                    }
                    else if (searchMediaSuffixUrl(url).equals("audioMediaSuffix"))
                    {
                        playAudio(url);
                        return true;
                    }
                }
                return super.shouldOverrideUrlLoading(view, url);
            }

            public void onPageStarted(WebView view, String url, Bitmap favicon)
            {
                Log.d(TAG, "onPageStarted..url" + url);
                Log.e("LL", "URL:  " + url);
                super.onPageStarted(view, url, favicon);
                // 设置分享显示标志
                isVis2 = !isDontShareUrl(url);
                setCurrentUrl2(url);

                // For "h?a=1&mcmm_aid=77" this yields "77", or null when the parameter is missing.
                String mcmm = getMcmm_AidFromUrl(url);
                if (mcmm != null && mcmm.equals(""))
                {
                }
            }

            public void onPageFinished(WebView view, String url)
            {
                Log.d(TAG, "onPageFinished..url" + url);
                setCurrentUrl2(url);
                if (SHOW_URL != null && url.equals(SHOW_URL))
                {

                }
                // Once any page finishes, the network-watch flag stays on and the WebView is made
                // visible.
                isNetWatching = true;
                webView.setVisibility(View.VISIBLE);

                if (!TextUtils.isEmpty(url))
                {
                    // A substring test, so the success address still matches with extra query
                    // parameters after it.
                    if (url.contains(SUCCESS_FLAG))
                    {
                        isChangeSuccess = true;
                    }
                }


                LogUtil.i(TAG, "closeProgressDialog---onPageFinished--");
            }

            public void onReceivedError(WebView view, int errorCode,
                                        String description, String failingUrl)
            {
                Log.d(TAG, "onReceivedError..url" + failingUrl);
                LogUtil.i(TAG, "closeProgressDialog---onReceivedError--");
                // The whole frame holding the WebView is hidden and the DSLayout is put in state
                // 19 instead of showing the failed page.
                loadFailure = true;

                progressBar.setVisibility(View.GONE);
                webviewFrame.setVisibility(View.GONE);

                dslDs.setState(19);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler,
                                           SslError sslError)
            {
                super.onReceivedSslError(view, handler, sslError);
            }
        });

        webView.setDownloadListener(new DownloadListener()
        {
            @Override
            public void onDownloadStart(final String url, final String userAgent,
                                        final String contentDisposition, final String mimetype, final long contentLength)
            {
                // Content is never downloaded in-app: video and audio MIME types go to playVideo
                // or playAudio, e.g. "video/mp4", and anything else goes to downloadByBrowser.
                Log.d(TAG, "url....." + url);
                if (url == null || Uri.parse(url) == null)
                {
                    return;
                }

                if (mimetype.contains("video/"))
                {
                    playVideo(url);
                }
                else if (mimetype.contains("audio/"))
                {
                    playAudio(url);
                }
                else
                {
                    downloadByBrowser(Uri.parse(url));
                }
            }
        });
        webView.setOnLongClickListener(new View.OnLongClickListener()
        {

            @Override
            public boolean onLongClick(View v)
            {
                // Consumes the long press only over an editable field; any other hit returns false
                // and leaves the normal long-press handling.
                WebView.HitTestResult result = ((WebView) v).getHitTestResult();
                if (null == result)
                    return false;
                int type = result.getType();
                if (type == WebView.HitTestResult.UNKNOWN_TYPE)
                    return false;

                return type == WebView.HitTestResult.EDIT_TEXT_TYPE;
            }

        });

        // Replaces the earlier long-click listener with one that consumes every long press, and
        // consumes only ACTION_UP so down and move events still reach the WebView for scrolling
        // while taps never complete as clicks.
        if (!enableLink)
        {
            webView.setHapticFeedbackEnabled(false);
            webView.setOnLongClickListener(new View.OnLongClickListener()
            {
                @Override
                public boolean onLongClick(View v)
                {
                    return true;
                }
            });
            webView.setOnTouchListener(new View.OnTouchListener()
            {
                @Override
                public boolean onTouch(View v, MotionEvent event)
                {
                    return event.getAction() == MotionEvent.ACTION_UP;
                }
            });
        }
    }

    /**
     * Static, so it is shared by every instance and survives this activity; it is reset only in
     * finishOrWithResult.
     */
    private static boolean isChangeSuccess = false;

    /**
     * Matches only the path, lowercased, so query strings and letter case do not matter; video
     * suffixes are tried before audio ones. "/a/b.FLAC" yields "audioMediaSuffix", and an address
     * with no known suffix yields an empty string.
     */
    private String searchMediaSuffixUrl(String url)
    {
        String path = Uri.parse(url).getPath();
        path = path == null ? "" : path.toLowerCase();
        for (int i = 0; i < VIDEO_TYPES_SUFFIX.length; i++)
        {
            String currTypeSuffix = "." + VIDEO_TYPES_SUFFIX[i].toLowerCase();
            if (path.endsWith(currTypeSuffix))
            {
                return "videoMediaSuffix";
            }
        }

        for (int i = 0; i < MUSIC_TYPES_SUFFIX.length; i++)
        {
            if (path.endsWith("." + MUSIC_TYPES_SUFFIX[i].toLowerCase()))
            {
                return "audioMediaSuffix";
            }
        }

        return "";
    }

    //点击播放音频链接
    public void playAudio(String url)
    {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri uri = Uri.parse(url);
        intent.setDataAndType(uri, "audio/*");
        startActivity(intent);
    }

    //点击播放视频连接
    public void playVideo(String url)
    {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri uri = Uri.parse(url);
        intent.setDataAndType(uri, "video/*");
        startActivity(intent);
    }

    /**
     * Suffixes are stored without the dot; searchMediaSuffixUrl adds the '.' and lowercases each
     * entry before comparing.
     */
    private final static String[] VIDEO_TYPES_SUFFIX = new String[]{"m4v", "avi", "mpeg", "mpg", "dat", "divx", "xvid", "rm", "rmvb", "mov", "qt", "asf",
            "wmv", "navi", "vob", "3gp", "mp4", "flv", "avs", "mkv", "ogm", "ts", "tp", "nsv"};
    private final static String[] MUSIC_TYPES_SUFFIX = new String[]{"mp3", "wav", "ra", "wma", "mid", "pcm", "tta", "flac", "au", "ape", "agg", "aac",
            "mpc", "mv", "cmf", "m4a", "mka", "mp2", "mpa", "wv", "ac3", "dts", "swf", "cda", "aiff", "aif", "3gpp", "3ga"};

    /**
     * Opens the address in whichever app handles ACTION_VIEW for it; null is ignored.
     */
    private void downloadByBrowser(Uri url)
    {
        if (url == null)
        {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(url);
        startActivity(intent);
    }

    // 下面的方法用于选择文件后操作
    private ValueCallback mUploadMessage;
    /**
     * onActivityResult matches only FILECHOOSER_RESULTCODE.
     */
    public static final int FILECHOOSER_RESULTCODE = 1;
    public static final int FILECHOOSER_RESULTCODE_KITKAT = 2;

    private WebView webView;
    /**
     * Cleared after a file-chooser result; while it is true, onRestart toggles the soft keyboard.
     */
    private boolean isSHowSoftInput;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent)
    {
        // Without a pending callback the result is dropped. A cancelled pick or an empty Intent
        // passes null so the page's chooser is released, and mUploadMessage is cleared afterwards
        // so each callback is answered once.
        if (requestCode == FILECHOOSER_RESULTCODE)
        {
            if (null == mUploadMessage)
            {
                return;
            }
            Uri result = null;

            if (intent != null && resultCode == Activity.RESULT_OK)
            {
                result = intent.getData();
            }
            //上传照片为Content的Uri 是不成功的。必须转换为file://
            if (result != null)
            {
                String fileUri = result.toString();
                if (fileUri.contains("content://"))
                {
                    fileUri = getRealFilePath(this, result);
                    result = Uri.parse("file://" + fileUri);
                }
                else
                {
                    result = intent.getData();
                }
            }
            Log.d(TAG, "result" + result);
            mUploadMessage.onReceiveValue(result);
            mUploadMessage = null;

            webView.clearFocus();
            isSHowSoftInput = false;
        }
    }

    /**
     * Returns the path for a file URI or one with no scheme, reads the MediaStore DATA column of
     * the first row for a content URI, closing the cursor, and returns null for other schemes or
     * when no row or column is found.
     */
    public static String getRealFilePath(final Context context, final Uri uri)
    {
        if (null == uri)
        {
            return null;
        }
        final String scheme = uri.getScheme();
        String data = null;
        if (scheme == null)
        {
            data = uri.getPath();
        }
        else if (ContentResolver.SCHEME_FILE.equals(scheme))
        {
            data = uri.getPath();
        }
        else if (ContentResolver.SCHEME_CONTENT.equals(scheme))
        {
            Cursor cursor = context.getContentResolver().query(uri,
                    new String[]{MediaStore.Images.ImageColumns.DATA}, null,
                    null, null);
            if (null != cursor)
            {
                if (cursor.moveToFirst())
                {
                    int index = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                    if (index > -1)
                    {
                        data = cursor.getString(index);
                    }
                }
                cursor.close();
            }
        }
        return data;
    }

    /**
     * Resolved once, when the class is loaded, under the external storage root.
     */
    private static final String CLOUD_FILE_DOWNLOAD_PATH = Environment.getExternalStorageDirectory()
            + "/M_Cloud/download/";

    @Override
    public void onClick(View v)
    {
        // The title-bar back button goes back in history, but finishes at once when the current
        // page is the local 404 error page instead of returning to the page that failed. Without
        // history it finishes through finishOrWithResult.
        if (v.getId() == R.id.iv_title_left)
        {
            if (webView == null)
            {
                return;
            }
            if (webView.canGoBack())
            {
                if (webView.getUrl().contains("404error"))
                {
                    finish();
                }
                else
                {
                    webView.goBack();
                }
            }
            else
            {
                finishOrWithResult();
            }
            return;
        }

    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Check if the key event was the Back button and if there's history
        if ((keyCode == KeyEvent.KEYCODE_BACK))
        {
            // History is walked only while a network is available; without one, Back finishes even
            // when history exists.
            if (webView != null && webView.canGoBack() && NetworkUtil.checkNetwork(this))
            {
                webView.goBack();
                setResult(Activity.RESULT_OK);
                return true;
            }
            finishOrWithResult();
        }
        // If it wasn't the Back key or there's no web page history, bubble up
        // to the default
        // system
        // behavior (probably exit the activity)
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Clears the static success flag before finishing so the next instance starts with it false.
     */
    private void finishOrWithResult()
    {
        isChangeSuccess = false;
        setResult(Activity.RESULT_OK);
        finish();
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        try
        {
            // Calls WebView's onPause by reflection; any failure, including a null webView, is
            // printed and ignored.
            webView.getClass().getMethod("onPause").invoke(webView, (Object[]) null);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }


    @Override
    protected void onDestroy()
    {
        // The view is detached from its frame before it is destroyed.
        if ( webView != null)
        {
            webviewFrame.removeView(webView);
            webView.removeAllViews();
            // 销毁webView
            webView.destroy();
        }

        super.onDestroy();

    }

    @Override
    public void finish()
    {
        // Every finish path reports RESULT_OK to the caller.
        setResult(Activity.RESULT_OK);
        super.finish();

    }

    @Override
    protected void onResume()
    {
        try
        {
            // The WebView is resumed before the activity's own onResume, through the same
            // reflective call as onPause.
            webView.getClass().getMethod("onResume").invoke(webView, (Object[]) null);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        super.onResume();
    }

    @Override
    protected void onRestart()
    {
        super.onRestart();
        // Reopens the soft keyboard only when the flag is set and an input method is active.
        if (isSHowSoftInput)
        {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            if (imm.isActive())
            {
                imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    private String getMcmm_AidFromUrl(String url)
    {
        // Walks from the first "mcmm_aid": "h?a=1&mcmm_aid=77&b=2" gives "mcmm_aid=77&b=2",
        // cutting at '&' gives "mcmm_aid=77", and dropping the 9 characters of "mcmm_aid=" gives
        // "77". Null is returned for an empty address or one without the key.
        if (TextUtils.isEmpty(url) || !url.contains(MCMM_AID))
        {
            return null;
        }
        String endSubstring = url.substring(url.indexOf(MCMM_AID));
        if (endSubstring.contains("&"))
        {
            int end = endSubstring.indexOf("&");
            endSubstring = endSubstring.substring(0, end);
        }

        return endSubstring.substring((MCMM_AID + "=").length());
    }
}
