/*
 * Opens RegisterWebActivity through an intent carrying a URL and a title, and checks what its
 * WebView was asked to load and with which extra header. It also checks that a failed load hides
 * the page frame and shows the failure view. open runs the full setup, so the page load has
 * already been issued when the shadow is read.
 */
package com.chinamobile.mcloud.common.website;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.chinamobile.mcloud.common.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class RegisterWebActivityTest {

    private RegisterWebActivity open(String url) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RegisterWebActivity.class);
        intent.putExtra(RegisterWebActivity.DATA_URL, url);
        intent.putExtra(RegisterWebActivity.DATA_TITLE, "Register");
        return Robolectric.buildActivity(RegisterWebActivity.class, intent).setup().get();
    }

    @Test
    public void loadsThePageWithItsQueryEncodedAndTheSourceHeader() {
        // The space in the query is sent encoded as a plus sign, as the next check expects.
        RegisterWebActivity activity = open("http://127.0.0.1/reg?name=a b");
        ShadowWebView web = shadowOf((WebView) activity.findViewById(R.id.webview));
        assertEquals("http://127.0.0.1/reg?name=a+b", web.getLastLoadedUrl());
        assertEquals("com.chinamobile.mcloud", web.getLastAdditionalHttpHeaders().get("x-requested-source"));
        assertEquals("Register", ((TextView) activity.findViewById(R.id.tv_title_title)).getText().toString());
    }

    @Test
    public void aPageThatFailsToLoadShowsTheFailedState() {
        RegisterWebActivity activity = open("http://127.0.0.1/reg");
        WebView webView = activity.findViewById(R.id.webview);
        // Calls the screen's own WebViewClient directly; -2 is WebViewClient.ERROR_HOST_LOOKUP, a
        // failed address lookup.
        shadowOf(webView).getWebViewClient().onReceivedError(webView, -2, "offline", "http://127.0.0.1/reg");
        // The two views trade places: the frame is gone and the failure view shows.
        assertEquals(View.GONE, activity.findViewById(R.id.framelayouts).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.dsl_ds).getVisibility());
    }
}
