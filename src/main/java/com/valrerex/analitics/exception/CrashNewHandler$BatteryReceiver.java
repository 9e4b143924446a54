package com.valrerex.analitics.exception;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives battery broadcasts and stores the charge as a whole percentage on the owning handler.
 */
public class CrashNewHandler$BatteryReceiver extends BroadcastReceiver {
    final CrashNewHandler owner;

    public CrashNewHandler$BatteryReceiver(CrashNewHandler handler) {
        super();
        this.owner = handler;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        int i = intent.getExtras().getInt("level");
        int i1 = intent.getExtras().getInt("scale");
        // Integer percentage, multiplied before dividing: level 45 of scale 50 gives 4500 / 50 =
        // 90.
        owner.batteryLevel = i * 100 / i1;
    }
}
