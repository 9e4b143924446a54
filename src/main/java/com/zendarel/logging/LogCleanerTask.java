/*
 * Runnable that calls its LogCleaner's cleanOldLogs once per run, recording any thrown exception
 * through FileLogger.logThrowable.
 */
package com.zendarel.logging;

public final class LogCleanerTask implements Runnable {

    final LogCleaner cleaner;

    @Override
    public final void run() {

        try {
            cleaner.cleanOldLogs();
        } catch (Exception e) {
            FileLogger.logThrowable(e);
        }
    }

    public LogCleanerTask(LogCleaner cleaner) {
        this.cleaner = cleaner;
    }
}
