package com.chinamobile.mcloud.common.util;

import android.content.Context;
import android.content.Intent;

/**
 * Tells the cloud app's service (outside this app) about the SDK's account: a broadcast to the
 * app's own package that carries the request type, an address, the account and whether to show
 * the cloud app.
 */
public final class CallMCloudIntentHandle {
    public static final String ACTION_CALLUP = "com.chinamobile.mcloud.action.CALLUP_SERVICE";

    private CallMCloudIntentHandle() {
    }

    public static void callupMCloudService(Context context, int type, String url, String account, boolean show) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(ACTION_CALLUP);
        intent.setPackage(context.getPackageName());
        intent.putExtra("type", type);
        intent.putExtra("url", url);
        intent.putExtra("account", account);
        intent.putExtra("show", show);
        context.sendBroadcast(intent);
    }
}
