/*
 * Ticks once a second while running, counting down a shared value; when the count reaches zero it
 * flushes stored records through UploadManager and AnalyticsCache. Both fields are volatile, so
 * other threads can rearm the thread by writing them.
 */
package com.valrerex.analitics.common;

import com.zendarel.analytics.AnalyticsCache;
import com.zendarel.analytics.LogUtil2;
import com.zendarel.analytics2.ContextHolder;

public class CountdownThread extends Thread {

    /**
     * Counts seconds to the next flush: starting from 10, ten sleeps run before the flush at zero,
     * and the count then drops to -1 and stays idle.
     */
    public volatile int countdown = 10;

    public volatile boolean running = true;

    @Override
    public void run() {
        while (true) {
            try {
                // Once countdown is below zero or running is false, nothing more happens until
                // another thread sets countdown to zero or above.
                if (running && countdown >= 0) {
                    if (countdown == 0) {
                        try {
                            // If the first flush throws, the exception is printed and the cache
                            // upload below still runs.
                            UploadManager.getInstance().sendLocalDataToServer();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        //将暂存的日志上传
                        AnalyticsCache.getInstance(ContextHolder.getContext()).uploadData(true, false);
                    }

                    Thread.sleep(1000);
                    LogUtil2.logChunks("=========>>" + countdown);
                    countdown--;
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }
}
