package com.zendarel.crash;

/**
 * Told about an uncaught crash, with its stack trace.
 */
public interface CrashListener {
    void onCrash(String stackTrace);
}
