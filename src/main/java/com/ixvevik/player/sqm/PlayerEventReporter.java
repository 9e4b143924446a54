package com.ixvevik.player.sqm;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import com.ixvevik.player.sqm.callback.CollectionCallback;
import com.ixvevik.player.sqm.constants.SqmConstants;

import java.util.HashMap;
import java.util.Map;

/**
 * Turns each player event (message arg1: the event code, data: its fields) into a quality
 * event: every field as text, the code under "type", the play session under "Session". Data
 * usage and the session are handed back to the manager; the release of the player ends the
 * reporter.
 */
class PlayerEventReporter {
    private static final int EVENT_PLAYER_RELEASE = SqmConstants.CODE_30000007;
    private static final String KEY_TYPE = SqmConstants.TYPE;
    private static final String KEY_SESSION = SqmConstants.SESSION;
    private static final String KEY_MOBILE_DATA = SqmConstants.MOBILE_DATA_USAGE;
    private static final String KEY_WIFI_DATA = SqmConstants.WIFI_DATA_USAGE;

    private final CollectionCallback callback;
    private String lastSession;

    PlayerEventReporter(CollectionCallback callback, String lastSession) {
        this.callback = callback;
        this.lastSession = lastSession;
    }

    void dispatchMessage(Message msg) {
        int code = msg.arg1;
        Bundle data = msg.peekData();
        Map<String, String> event = new HashMap<>();
        if (data != null) {
            for (String key : data.keySet()) {
                Object value = data.get(key);
                event.put(key, value == null ? "" : String.valueOf(value));
            }
            if (data.containsKey(KEY_MOBILE_DATA) || data.containsKey(KEY_WIFI_DATA)) {
                callback.updateDataUsage(data.getLong(KEY_MOBILE_DATA), data.getLong(KEY_WIFI_DATA));
            }
        }
        event.put(KEY_TYPE, String.valueOf(code));
        String session = event.get(KEY_SESSION);
        if (TextUtils.isEmpty(session)) {
            event.put(KEY_SESSION, lastSession);
        } else if (!session.equals(lastSession)) {
            lastSession = session;
            callback.setLastSession(session);
        }
        callback.notifyDataToApp(event);
        if (code == EVENT_PLAYER_RELEASE) {
            callback.releaseCollection();
        }
    }
}
