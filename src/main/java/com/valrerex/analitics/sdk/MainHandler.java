/*
 * Drives the SDK's timers on the main thread. Message 1 records the time and repeats each second,
 * and message 2 uploads cached data and repeats every 60 seconds. Message 3, posted after the
 * token fetch, resends stored data, starts the upload cycle and checks for a first launch.
 */
package com.valrerex.analitics.sdk;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.zendarel.analytics.AnalyticsCache;
import com.zendarel.analytics.LogUtil2;

final class MainHandler extends Handler {
    MainHandler(Looper looper) {
        super(looper);
    }

    // 1: clock tick, 2: periodic upload, 3: upload of stored data after start
    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                MGAnalitics.lastTickMillis = System.currentTimeMillis();
                MGAnalitics.handler.sendEmptyMessageDelayed(1, 1000);
                break;
            case 2:
                LogUtil2.logChunks("定时上报  60 s ");
                // The message being handled has already left the queue, so this reschedules only
                // if no other message 2 is pending, which keeps a single 60-second chain.
                if (!MGAnalitics.handler.hasMessages(2)) {
                    MGAnalitics.handler.sendEmptyMessageDelayed(2, 60000L);
                }
                AnalyticsCache cache = AnalyticsCache.getInstance(MGAnalitics.appContext);
                cache.checkAndUpload();
                break;
            case 3:
                MGAnalitics.sendLastDataToServer();
                MGAnalitics.handler.sendEmptyMessageDelayed(2, 60000L);
                MGAnalitics.sendFirstLaunch();
                break;
        }
        super.handleMessage(msg);
    }
}
