/*
 * Grades the active network from ConnectivityManager.getActiveNetworkInfo into one of the four
 * constants. The no-argument form uses McsContext.getContext() and answers NONE when that context
 * is null.
 */
package com.chinamobile.mcloud.common.module.netstate;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.huawei.mcs.base.McsContext;

/**
 * The device's network as the SDK grades it: 0 none, 1 connecting, 2 mobile data, 3 Wi-Fi.
 */
public final class NetCompat {
    public static final int NONE = 0;

    public static final int CONNECTING = 1;

    public static final int MOBILE = 2;

    public static final int WIFI = 3;

    private NetCompat() {
    }

    public static int getStatus() {
        Context context = McsContext.getContext();
        if (context == null) {
            return NONE;
        }
        return getStatus(context);
    }

    public static int getStatus(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // No manager or no active network gives NONE. A network that is not connected gives
        // CONNECTING while it is connecting, and NONE otherwise.
        if (info == null) {
            return NONE;
        }
        if (!info.isConnected()) {
            return info.isConnectedOrConnecting() ? CONNECTING : NONE;
        }
        // Any connected type other than Wi-Fi, ethernet for one, counts as MOBILE.
        return info.getType() == ConnectivityManager.TYPE_WIFI ? WIFI : MOBILE;
    }
}
