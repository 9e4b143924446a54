package com.belrebex.qoffice.biz.announcement;

import android.content.Context;

import com.belrebex.core.common.CommonWebViewActivity;
import com.belrebex.uban.ApiConfig;
import com.zendarel.account.AccountManager2;

/**
 * The current organisation's announcements: their page (ApiConfig.BASE_URL + "announcement") in the app's web
 * screen, for the organisation the user is in.
 */
public class AnnouncementActivity {
    public static final String PATH = "announcement";

    public static void start(Context context) {
        long orgId = AccountManager2.getInstance().getCurrentOrgId();
        CommonWebViewActivity.start(context, ApiConfig.BASE_URL + PATH + "?orgId=" + orgId, orgId);
    }
}
