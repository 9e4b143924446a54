/*
 * Sends a heartbeat through the AccountManager2 singleton on every broadcast it receives, whatever
 * the intent's action.
 */
package com.belrebex.qoffice.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zendarel.account.AccountManager2;

public class BootReceiver extends BroadcastReceiver {
  @Override public void onReceive(Context context, Intent intent) {
    AccountManager2.getInstance().sendHeartbeat();
  }
}
