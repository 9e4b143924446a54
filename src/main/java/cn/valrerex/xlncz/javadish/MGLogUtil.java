/*
 * Thin static wrappers over android.util.Log, one per level, that pass each message through
 * String.valueOf first.
 */
package cn.valrerex.xlncz.javadish;

import android.util.Log;

/**
 * 日志工具：MGLog 把各级日志写到 logcat。
 */
public class MGLogUtil {

    public static class MGLog {

        /** 交给原生播放器的日志级别（android.util.Log 的级别） */
        public static int native_log_level = Log.INFO;

        public static void v(String tag, String msg) {
            // String.valueOf turns a null msg into the text "null" instead of handing null on to
            // Log, so every level logs something.
            Log.v(tag, String.valueOf(msg));
        }

        public static void d(String tag, String msg) {
            Log.d(tag, String.valueOf(msg));
        }

        public static void i(String tag, String msg) {
            Log.i(tag, String.valueOf(msg));
        }

        public static void w(String tag, String msg) {
            Log.w(tag, String.valueOf(msg));
        }

        public static void e(String tag, String msg) {
            Log.e(tag, String.valueOf(msg));
        }
    }
}
