package com.valrerex.analitics.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.valrerex.analitics.common.DeviceInfo;
import com.zendarel.analytics.LogUtil2;

/**
 * Records how far the clock moved when the user or the system sets the time.
 */
public class MGAnalitics$TimeChangedReceiver extends BroadcastReceiver {
    final MGAnalitics owner;

    public MGAnalitics$TimeChangedReceiver(MGAnalitics analitics) {
        super();
        this.owner = analitics;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if(intent.getAction().equals("android.intent.action.TIME_SET")) {
            long currentTime = System.currentTimeMillis();
            // lastTickMillis is refreshed once a second by MainHandler message 1. After a one-hour
            // forward jump, the result is about -3600000, give or take up to a second.
            DeviceInfo.lastSessionTs = MGAnalitics.lastTickMillis - currentTime;
            LogUtil2.logChunks(String.valueOf("\u7ec8\u7aef\u65f6\u95f4\u6539\u53d8\u5dee\u503c = currentTime - timestamp = duration : " + MGAnalitics.lastTickMillis + "-" + currentTime + "=" + DeviceInfo.lastSessionTs) + ";this.isOrderedBroadcast() = " + this.isOrderedBroadcast());
        }

    }
}
