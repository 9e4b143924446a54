/*
 * Shows a card holding a web page: a title from the card name and, when the card has an entry URL,
 * the page itself, loaded with JavaScript on after account cookies are set for that URL. The
 * WebViewClient keeps the embedded view on that URL. Any navigation or page that isSameUrl does
 * not match is stopped and passed to openUrl, which starts CommonRedirectActivity only while
 * MainActivity is running. pageStarted and pageFinished record that the card URL started and then
 * finished loading; once both are true, bindContent returns at once, so a loaded page is not
 * reloaded.
 */
package com.belrebex.qoffice.biz.enterpriseserve.adapter.viewholder;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zendarel.account.AccountManager2;
import com.zendarel.chat.CommonHelper;
import com.zendarel.web.CookieHelper;
import com.belrebex.base.core.utils.DebugLog;
import com.belrebex.base.core.utils.DensityUtils;
import com.belrebex.core.common.CommonRedirectActivity;
import com.belrebex.haxc.R;
import com.belrebex.qoffice.biz.enterpriseserve.model.MyCardVO;
import com.belrebex.qoffice.biz.enterpriseserve.widget.MeasureWebView;
import com.belrebex.qoffice.biz.main.MainActivity;
import com.belrebex.uban.ApiConfig;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;

public class WebViewHolder extends BaseViewHolder {
    private Context context;
    @BindView(R.id.title_tv)
    TextView titleTv;
    @BindView(R.id.web_view)
    MeasureWebView webView;
    /**
     * Set when the card URL begins loading; never reset.
     */
    private boolean pageStarted;
    /**
     * Set only on a matching finish seen after pageStarted.
     */
    private boolean pageFinished;
    private MyCardVO card;

    public WebViewHolder(Context context, View contentView) {
        super(contentView);
        this.context = context;
        ButterKnife.bind(this, contentView);
    }

    @Override
    public void bindContent(final MyCardVO card) {
        // After a full load, any rebind, even with another card, returns here and keeps the old
        // title and page.
        if (pageStarted && pageFinished) {
            return;
        }
        this.card = card;
        String name = card.getName();
        if (!TextUtils.isEmpty(name)) {
            titleTv.setVisibility(View.VISIBLE);
            titleTv.setText(name);
        } else {
            titleTv.setVisibility(View.GONE);
        }
        if (TextUtils.isEmpty(card.getInToUrl())) {
            hideItem();
        } else {
            showItem();
            final String url = card.getInToUrl();
            // Cookies are set before either loadUrl, so the first request already carries them.
            loadWithParams(url);
            WebSettings webSettings = webView.getSettings();
            webSettings.setJavaScriptEnabled(true);
            webView.loadUrl(url);
            webView.setWebViewClient(new WebViewClient() {
                // Marks a URL already handed off in onPageStarted, so the finish callback for it
                // does not open it a second time.
                private String stoppedUrl;

                @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                    DebugLog.debug("$$$$", "$$$$ shouldOverrideUrlLoading1:" + url);
                    if (!isSameUrl(card.getInToUrl(), request.getUrl().toString())) {
                        openUrl(view, request.getUrl().toString());
                    }
                    return true;
                }

                // Same rule for the String-based callback.
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    DebugLog.debug("$$$$", "$$$$ shouldOverrideUrlLoading2:" + url);
                    if (!isSameUrl(card.getInToUrl(), url)) {
                        openUrl(view, url);
                    }
                    return true;
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    DebugLog.debug("$$$$", "$$$$ onPageFinished:" + url);
                    // A non-matching finish is stopped; if it was redirected at start only the
                    // marker is cleared, otherwise it is redirected now.
                    if (!isSameUrl(card.getInToUrl(), url)) {
                        view.stopLoading();
                        if (url.equals(stoppedUrl)) {
                            stoppedUrl = null;
                        } else {
                            openUrl(view, url);
                        }
                    } else {
                        // Requiring pageStarted keeps a finish without a seen start from locking
                        // the holder.
                        if (pageStarted) {
                            pageFinished = true;
                        }
                        super.onPageFinished(view, url);
                    }
                }

                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    DebugLog.debug("$$$$", "$$$$ onPageStarted:" + url);
                    // Non-matching pages are stopped at start and redirected at once.
                    if (!isSameUrl(card.getInToUrl(), url)) {
                        view.stopLoading();
                        stoppedUrl = url;
                        openUrl(view, url);
                    } else {
                        pageStarted = true;
                        super.onPageStarted(view, url, favicon);
                    }
                }
            });
            // Loads again with the client installed, so its callbacks govern this load.
            webView.loadUrl(url);
        }
    }

    private void openUrl(WebView view, final String url) {
        // The URL is opened only while MainActivity is running; otherwise it is dropped.
        if (DensityUtils.isActivityRunning(context, MainActivity.class.getName())) {
//            跳转url内容
            DebugLog.debug("$$$$", "$$$$ openUrlActivity:" + url);
            CommonRedirectActivity.launch(context, url);
        }
    }

    // Compares the URLs with slashes removed; they match if either is a prefix of the other.
    private boolean isSameUrl(String url1, String url2) {
        if (TextUtils.isEmpty(url1) || TextUtils.isEmpty(url2)) {
            return false;
        } else {
            url1 = url1.replace("/", "");
            url2 = url2.replace("/", "");
            return url1.startsWith(url2) || url2.startsWith(url1);
        }
    }

    /**
     * Builds the cookie map for url. hwtoken, mobile and token are added only for URLs that
     * CommonHelper.isInternalUrl accepts. The other values are added for any URL.
     */
    protected void loadWithParams(String url) {
        HashMap<String, String> params = new HashMap<>();
        String userId = AccountManager2.getInstance().getUserId();
        if (!TextUtils.isEmpty(userId)) {
            params.put("userId", userId);
        }
        boolean trustedUrl = CommonHelper.isInternalUrl(url);
        String hwtoken = AccountManager2.getInstance().getHwToken();
        if (!TextUtils.isEmpty(hwtoken) && trustedUrl) {
            params.put("hwtoken", hwtoken);
        }
        String mobile = AccountManager2.getInstance().getMobile();
        if (!TextUtils.isEmpty(mobile) && trustedUrl) {
            params.put("mobile", mobile);
        }
        // One timestamp feeds both the token and the timeStamp cookie, so the two agree.
        long currentTimestamp = AccountManager2.getInstance().getCurrentTime();
        String token = AccountManager2.getInstance().getToken(currentTimestamp);
        if (!TextUtils.isEmpty(token) && trustedUrl) {
            params.put("token", token);
        }
        long orgId = AccountManager2.getInstance().getOrgId();
        // A zero orgId is left out of the map.
        if (!(orgId == 0)) {
            params.put("orgId", String.valueOf(orgId));
        }
        params.put("timeStamp", String.valueOf(currentTimestamp));
        String appType = "Android_1.0.4";
        params.put("appversion", appType);
        params.put("sysversion", Build.VERSION.RELEASE);
        params.put("orgType", String.valueOf(ApiConfig.ORG_TYPE));
        params.put("deviceId", DensityUtils.getDeviceId(context));
        String user = AccountManager2.getInstance().getUserName();
        try {
            // Encoded so characters not allowed in a cookie value survive; a null user name makes
            // encode throw NullPointerException.
            params.put("username", URLEncoder.encode(user, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is always supported
        }
        CookieHelper.setCookies(context, url, params);
    }
}
