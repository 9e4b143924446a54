package com.chinamobile.mcloud.sms.module.task.scheduler;

import android.content.Context;

import com.chinamobile.mcloud.sms.module.task.manager.SmsTaskManager;

/**
 * Tells the running SMS backup or restore that the network went or came back.
 */
public final class SmsNetworkSwitch {
    private SmsNetworkSwitch() {
    }

    public static void onNetDisconnected(Context context) {
        SmsTaskManager.getInstance().onNetChanged(false);
    }

    public static void onNetConnected(Context context) {
        SmsTaskManager.getInstance().onNetChanged(true);
    }
}
