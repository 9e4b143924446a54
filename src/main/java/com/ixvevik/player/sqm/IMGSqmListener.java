package com.ixvevik.player.sqm;

import java.util.Map;

/**
 * Hears each playback quality event the player reports.
 */
public interface IMGSqmListener {
    void handleSQMEvent(Map<String, String> sqmEvent);
}
