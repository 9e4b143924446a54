package com.zendarel.tracker;

import com.belrebex.base.core.utils.DebugLog;
import com.zendarel.message.Message2;

/**
 * Records the screen actions the app counts (TrackEvents and EventIds names). This build sends
 * them to no statistics service; each is written to the log under "EventTracker".
 */
public class EventTracker {
    private static final String TAG = "EventTracker";

    public static void onEvent(String eventId) {
        DebugLog.info(TAG, eventId);
    }

    public static void onEvent(Message2 event) {
        onEvent(event.code);
    }

    public static void sendMessage(String eventId) {
        onEvent(eventId);
    }
}
