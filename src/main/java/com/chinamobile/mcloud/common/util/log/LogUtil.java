package com.chinamobile.mcloud.common.util.log;

import com.huawei.tep.utils.Logger;

/**
 * The SDK screens' log: through the SDK's logger.
 */
public final class LogUtil {
    private LogUtil() {
    }

    /** Whether debug lines are worth building (the platform's log level for "mcloud"). */
    public static boolean isDebugEnabled() {
        return android.util.Log.isLoggable("mcloud", android.util.Log.DEBUG);
    }

    public static void d(String tag, String msg) {
        Logger.d(tag, msg);
    }

    public static void i(String tag, String msg) {
        Logger.i(tag, msg);
    }

    public static void e(String tag, String msg) {
        Logger.e(tag, msg);
    }

    public static void e(String tag, String msg, Throwable tr) {
        Logger.e(tag, msg, tr);
    }
}
