package com.zendarel.log;

/**
 * Whether the SDK logs are printed.
 */
public class LogConfig {
    static volatile boolean printLog = false;

    public static void setPrintLog(boolean print) {
        printLog = print;
    }

    public static boolean isPrintLog() {
        return printLog;
    }
}
