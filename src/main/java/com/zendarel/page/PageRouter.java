package com.zendarel.page;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * Opens the app's pages that web pages ask for by name; the video pages' screen is reached by its class name, so
 * the pages that link to it need not be built with it.
 */
public class PageRouter {
    static final String MIGU_PAGE_SCREEN = "com.belrebex.migu.activity.MGSVActivity";

    /** The video section's page with this id (MGSVActivity reads it as "page_id"). */
    public static void openMiguPage(Context context, String pageId) {
        Intent intent = new Intent().setClassName(context, MIGU_PAGE_SCREEN).putExtra("page_id", pageId);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
