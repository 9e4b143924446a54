package com.belrebex.core.common;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.belrebex.base.core.utils.PreferenceUtils;
import com.belrebex.base.core.utils.SessionManager;
import com.belrebex.component.AppContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * The web-view screen as its callers open it (CommonWebViewActivity.start with the page's address): the web view
 * is pointed at the page, and a bridge call of the page (native://getversion with a callback id) is answered
 * into the page through JSBridge.onSuccess. (Robolectric's WebView fetches no page and runs no script.)
 */
@RunWith(RobolectricTestRunner.class)
public class CommonWebViewActivityTest {

    private static WebView webView(View view) {
        if (view instanceof WebView) return (WebView) view;
        if (!(view instanceof ViewGroup)) return null;
        for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
            WebView found = webView(((ViewGroup) view).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    private static WebView open(String page) {
        CommonWebViewActivity.start(RuntimeEnvironment.getApplication(), page);
        CommonWebViewActivity web = Robolectric.buildActivity(CommonWebViewActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        return webView(web.getWindow().getDecorView());
    }

    @Test
    public void loadsThePageAndAnswersABridgeCall() {
        String page = "http://127.0.0.1:8080/help.html";
        WebView view = open(page);
        assertEquals(page, shadowOf(view).getLastLoadedUrl());

        shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "native://getversion?callback=cb7&data=%7B%7D");
        ShadowLooper.idleMainLooper();
        assertEquals("javascript:window.JSBridge.onSuccess('cb7',{\"code\":200,\"data\":{\"version\":\"1.0.4\"}})",
                shadowOf(view).getLastLoadedUrl());
    }

    /** The page's "don't remind again" (closesignalert) is what its later iscoverremind asks. */
    @Test
    public void aClosedSignAlertStaysClosed() {
        AppContext.init(RuntimeEnvironment.getApplication());
        SessionManager.getInstance().setUserId("1001");
        try {
            WebView view = open("http://127.0.0.1:8080/sign.html");
            shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "native://closesignalert?callback=c1&data=%7B%7D");
            shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "native://iscoverremind?callback=c2&data=%7B%7D");
            ShadowLooper.idleMainLooper();
            assertEquals("javascript:window.JSBridge.onSuccess('c2',{\"code\":200,\"data\":0})",
                    shadowOf(view).getLastLoadedUrl());
        } finally {
            PreferenceUtils.getInstance().clear();
            SessionManager.getInstance().clear();
        }
    }
}
