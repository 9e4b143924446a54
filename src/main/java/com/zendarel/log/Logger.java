package com.zendarel.log;

import android.content.Context;
import android.os.SystemClock;
import android.util.Log;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The SDKs' log: lines go to the Android log while printing is on (LogConfig), and named time
 * tracks report how long a step took since the track started.
 */
public class Logger {
    private static final Map<String, Long> TRACKS = new ConcurrentHashMap<>();

    public static boolean isDebug() {
        return LogConfig.printLog;
    }

    public static void debug(String tag, String msg) {
        if (isDebug()) {
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void i(String tag, String msg) {
        info(tag, msg);
    }

    public static void info(String tag, String msg) {
        if (isDebug()) {
            Log.i(tag, String.valueOf(msg));
        }
    }

    public static void warn(String tag, String msg) {
        if (isDebug()) {
            Log.w(tag, String.valueOf(msg));
        }
    }

    public static void warn(String tag, String msg, Throwable e) {
        if (isDebug()) {
            Log.w(tag, String.valueOf(msg), e);
        }
    }

    /** Errors are always logged. */
    public static void error(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    /** Developer warnings: logged only while printing is on. */
    public static void w_dev(String tag, String msg) {
        warn(tag, msg);
    }

    public static void e_dev(String tag, String msg) {
        if (isDebug()) {
            Log.e(tag, String.valueOf(msg));
        }
    }

    /** A line at the given Android log priority (Log.VERBOSE .. Log.ASSERT). */
    public static void writeLog(Context context, String msg, int priority) {
        if (isDebug()) {
            Log.println(Math.max(Log.VERBOSE, Math.min(Log.ASSERT, priority)), "Logger", String.valueOf(msg));
        }
    }

    /** Starts (or restarts) the named track; its start time. */
    public static long startTimeTrack(String topic) {
        long now = SystemClock.elapsedRealtime();
        TRACKS.put(topic, now);
        return now;
    }

    /** Logs the time since the track started, keeping it running. */
    public static void passTimeTrack(String topic, String msg) {
        Long start = TRACKS.get(topic);
        if (start != null) {
            debug(topic, msg + " +" + (SystemClock.elapsedRealtime() - start) + "ms");
        }
    }

    /** Logs the track's total time and ends it. */
    public static void endTimeTrack(String topic) {
        Long start = TRACKS.remove(topic);
        if (start != null) {
            debug(topic, "took " + (SystemClock.elapsedRealtime() - start) + "ms");
        }
    }
}
