package com.zendarel.help;

import android.content.Context;

import com.belrebex.core.common.CommonWebViewActivity;

/**
 * Opens the help page of applying to be an organisation's admin (the help button of ApplyAdminActivity), in the
 * app's web view like the other screens' help pages.
 */
public class HelpLauncher {
    static final String APPLY_ADMIN_HELP_URL = "https://static.example/cdn/htmls/help/apply-admin.html";

    public static void open(Context context) {
        CommonWebViewActivity.start(context, APPLY_ADMIN_HELP_URL);
    }
}
