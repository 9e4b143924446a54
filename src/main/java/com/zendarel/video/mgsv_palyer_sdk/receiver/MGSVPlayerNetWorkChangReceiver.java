package com.zendarel.video.mgsv_palyer_sdk.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.zendarel.video.mgsv_palyer_sdk.tools.MGSVPlayerNetworkUtil;

/**
 * Tells the player widget when the network changes: message 5 with arg1 1 (no network), 2 (wifi)
 * or 3 (mobile data); a change to wifi also sends message 4.
 */
public class MGSVPlayerNetWorkChangReceiver extends BroadcastReceiver {
    private static final int MSG_WIFI = 4;
    private static final int MSG_NETWORK_TIP = 5;
    private static final int NO_NETWORK = 1;
    private static final int WIFI = 2;
    private static final int MOBILE = 3;

    private final Handler mHandler;
    private int mLastState;

    public MGSVPlayerNetWorkChangReceiver(Handler handler) {
        mHandler = handler;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (mHandler == null) {
            return;
        }
        int state;
        if (!MGSVPlayerNetworkUtil.isNetworkConnected(context)) {
            state = NO_NETWORK;
        } else if (MGSVPlayerNetworkUtil.isWifi(context)) {
            state = WIFI;
        } else {
            state = MOBILE;
        }
        if (state == mLastState) {
            return;
        }
        mLastState = state;
        // The network the player starts on (the sticky broadcast a new registration gets) is no
        // change.
        if (isInitialStickyBroadcast()) {
            return;
        }
        if (state == WIFI) {
            mHandler.sendEmptyMessage(MSG_WIFI);
        }
        Message msg = mHandler.obtainMessage(MSG_NETWORK_TIP);
        msg.arg1 = state;
        mHandler.sendMessage(msg);
    }
}
