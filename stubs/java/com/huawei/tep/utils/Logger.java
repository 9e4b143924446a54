/*
 * Stand-in for the outside logging utility com.huawei.tep.utils.Logger, which no registry serves.
 * Writes to android.util.Log (and, once initLogger names a file path, appends the lines there too).
 */
package com.huawei.tep.utils;

import android.util.Log;

import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class Logger {
    private static final String DEFAULT_TAG = "Logger";

    private static int level = Log.VERBOSE;

    private static boolean toFile;

    private static String filePath;

    private Logger() {
    }

    /** level: the lowest android.util.Log priority written; writeFile: also append to filePath. */
    public static synchronized void initLogger(int level, boolean writeFile, String filePath) {
        Logger.level = level;
        Logger.toFile = writeFile && filePath != null;
        Logger.filePath = filePath;
    }

    public static void d(String msg) {
        log(Log.DEBUG, DEFAULT_TAG, msg, null);
    }

    public static void d(String tag, String msg) {
        log(Log.DEBUG, tag, msg, null);
    }

    public static void d(String tag, String msg, Throwable tr) {
        log(Log.DEBUG, tag, msg, tr);
    }

    public static void i(String msg) {
        log(Log.INFO, DEFAULT_TAG, msg, null);
    }

    public static void i(String tag, String msg) {
        log(Log.INFO, tag, msg, null);
    }

    public static void i(String tag, String msg, Throwable tr) {
        log(Log.INFO, tag, msg, tr);
    }

    public static void w(String msg) {
        log(Log.WARN, DEFAULT_TAG, msg, null);
    }

    public static void w(String tag, String msg) {
        log(Log.WARN, tag, msg, null);
    }

    public static void w(String tag, String msg, Throwable tr) {
        log(Log.WARN, tag, msg, tr);
    }

    public static void e(String msg) {
        log(Log.ERROR, DEFAULT_TAG, msg, null);
    }

    public static void e(String tag, String msg) {
        log(Log.ERROR, tag, msg, null);
    }

    public static void e(String tag, Throwable tr) {
        log(Log.ERROR, tag, String.valueOf(tr), tr);
    }

    public static void e(String tag, String msg, Throwable tr) {
        log(Log.ERROR, tag, msg, tr);
    }

    private static void log(int priority, String tag, String msg, Throwable tr) {
        if (priority < level) {
            return;
        }
        String text = tr == null ? String.valueOf(msg) : msg + '\n' + Log.getStackTraceString(tr);
        Log.println(priority, tag == null ? DEFAULT_TAG : tag, text);
        if (toFile) {
            appendToFile(tag, text);
        }
    }

    private static synchronized void appendToFile(String tag, String text) {
        try (PrintWriter out = new PrintWriter(new FileWriter(filePath, true))) {
            out.println(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date()) + ' ' + tag + ": "
                    + text);
        } catch (IOException ignored) {
            // the log file is optional; android.util.Log already has the line
        }
    }
}
