package com.zendarel.page;

import android.content.Context;

import com.belrebex.migu.activity.MGSVActivity;

/**
 * Opens the app's pages that web pages ask for by name.
 */
public class PageRouter {
    /** The video section's page with this id: MGSVActivity's own start. */
    public static void openMiguPage(Context context, String pageId) {
        MGSVActivity.start(context, pageId);
    }
}
