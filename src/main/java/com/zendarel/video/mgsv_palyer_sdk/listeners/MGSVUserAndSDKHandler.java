package com.zendarel.video.mgsv_palyer_sdk.listeners;

import android.os.Handler;
import android.os.Looper;

/**
 * Handler on the main thread through which the player widget gets messages from its receivers
 * and delayed work.
 */
public class MGSVUserAndSDKHandler extends Handler {
    public MGSVUserAndSDKHandler() {
        super(Looper.getMainLooper());
    }
}
