package com.valrerex.analitics.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zendarel.analytics.LogUtil2;
import com.zendarel.analytics2.SessionHelper;

/**
 * Refreshes the session whenever the reported network type differs from the last one seen.
 */
public class MGAnalitics$NetChangedReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // Broadcasts are ignored until initInternal has created sessionTracker.
        if(intent.getAction().equals("android.net.conn.CONNECTIVITY_CHANGE") && MGAnalitics.sessionTracker != null) {
            String netType = MGAnalitics.sessionTracker.getNetworkType2();
            // lastNetworkType starts as "", so the first broadcast with a non-empty type counts as
            // a change.
            if(!netType.equals(MGAnalitics.lastNetworkType)) {
                LogUtil2.logChunks("----networkChanged----from networktype---->" + MGAnalitics.lastNetworkType + "----to networktype---->" + netType);
                MGAnalitics.lastNetworkType = netType;
                SessionHelper.getInstance().updateSession("Network Changed");
                return;
            }
            LogUtil2.logChunks("----networkNoChanged----networktype---->" + netType);
        }
    }
}
