package com.chinamobile.mcloud.sdk.album.widget.backup;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.chinamobile.mcloud.common.module.netstate.NetCompat;
import com.chinamobile.mcloud.common.util.preference.Preferences;

/**
 * Watches the device's network for the album backup widgets: tells its listener the network's
 * name (none, mobile, wifi) on each change while started; checkNetwork tells whether the backup
 * may run on it now (1) or has to wait (0), by the Wi-Fi-only setting.
 */
class ConnectivityMonitor {
    interface MonitorListener {
        void onNetworkChanged(String network);
    }

    private final Context context;

    private MonitorListener listener;

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context ctx, Intent intent) {
            if (listener != null) {
                listener.onNetworkChanged(name(NetCompat.getStatus(context)));
            }
        }
    };

    private boolean started;

    private ConnectivityMonitor(Context context) {
        this.context = context.getApplicationContext();
    }

    static ConnectivityMonitor create(Context context) {
        return new ConnectivityMonitor(context);
    }

    void setListener(MonitorListener listener) {
        this.listener = listener;
    }

    void start() {
        if (!started) {
            context.registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
            started = true;
        }
    }

    void stop() {
        if (started) {
            context.unregisterReceiver(receiver);
            started = false;
        }
    }

    static int checkNetwork(Context context) {
        int status = NetCompat.getStatus(context);
        boolean wifiOnly = Preferences.getInstance(context).optAlbum().getIsWifiOnly();
        return status >= NetCompat.WIFI || (status == NetCompat.MOBILE && !wifiOnly) ? 1 : 0;
    }

    private static String name(int status) {
        return status >= NetCompat.WIFI ? "wifi" : status == NetCompat.MOBILE ? "mobile" : "none";
    }
}
