package com.belrebex.base.core.utils;

/**
 * The server's clock as learnt at sign-in (SessionManager keeps it running on the boot clock).
 */
public class ServerTimeManager {
    private static final ServerTimeManager INSTANCE = new ServerTimeManager();

    public static ServerTimeManager getInstance() {
        return INSTANCE;
    }

    public long getServerTime() {
        return SessionManager.getInstance().getServerTime();
    }
}
