package com.zendarel.time;

import com.belrebex.base.core.utils.SessionManager;

/**
 * The current server time.
 */
public class TimeManager {
    private static final TimeManager INSTANCE = new TimeManager();

    public static TimeManager getInstance() {
        return INSTANCE;
    }

    public long getCurrentTime() {
        return SessionManager.getInstance().getServerTime();
    }
}
