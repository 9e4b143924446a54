/*
 * Lazily creates one shared instance and can unregister its two media observers from the content
 * resolver. The context passed to the first getInstance is kept, and contexts passed later are
 * ignored. stopWatching clears the watching flag and unregisters both observers, logging and
 * swallowing any exception.
 */
package com.chinamobile.mcloud.sdk.album.watch;

import android.content.Context;

import com.huawei.tep.utils.Logger;

public class MediaWatchManager {
    private static final String tag = "MediaWatchManager";
    /**
     * Volatile so the second null check in getInstance sees a fully constructed instance published
     * by another thread.
     */
    private static volatile MediaWatchManager instance;
    private Context context;
    private boolean watching = false;

    private MediaContentObserver imageObserver;
    private MediaContentObserver videoObserver;

    private MediaWatchManager(Context context) {
        // The context is stored as given, not as the application context.
        this.context = context;
    }

    public static MediaWatchManager getInstance(Context context) {
        if (instance == null) {
            synchronized (MediaWatchManager.class) {
                if (instance == null) {
                    instance = new MediaWatchManager(context);
                }
            }
        }

        return instance;
    }


    public void stopWatching() {
        try {
            watching = false;

            // Both calls share one try block, so if the first throws, the second is not attempted.
            context.getContentResolver().unregisterContentObserver(imageObserver);
            context.getContentResolver().unregisterContentObserver(videoObserver);
        } catch (Exception e) {
            Logger.d(tag, "error:" + e.getMessage());
        }
    }
}
