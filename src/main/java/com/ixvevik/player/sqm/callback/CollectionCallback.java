package com.ixvevik.player.sqm.callback;

import java.util.Map;

/**
 * What the reporter of player events hands back to the SQM manager.
 */
public interface CollectionCallback {
    /** The reporter is done (the player was released). */
    void releaseCollection();

    /** Bytes used on mobile data and on wifi since the last report. */
    void updateDataUsage(long mobileDataUsage, long wifiDataUsage);

    /** The play session the last event belonged to. */
    void setLastSession(String session);

    /** One quality event, ready for the app and the uploader. */
    void notifyDataToApp(Map<String, String> eventData);
}
