package cn.talbefen.sdk.core.utils;

import com.zendarel.log.Logger;

public class LogUtils {

    public static String ROOT_LOG_TAG = "";

    public static void d(String msg) {
        Logger.debug(ROOT_LOG_TAG, msg);
    }


    public static void d(String tag, String msg) {
        Logger.debug(ROOT_LOG_TAG + "_" + tag, msg);
    }

    public static void e(String msg) {
        Logger.error(ROOT_LOG_TAG, msg);
    }


    public static void e(String tag, String msg) {
        Logger.error(ROOT_LOG_TAG + "_" + tag, msg);
    }

    public static void endTimeTrack(String topic) {
        Logger.endTimeTrack(ROOT_LOG_TAG + "_" + topic);
    }

    public static void i(String msg) {
        Logger.info(ROOT_LOG_TAG, msg);
    }

    public static void i(String tag, String msg) {
        Logger.info(ROOT_LOG_TAG + "" + tag, msg);
    }

    public static void passTimeTrack(String topic, String msg) {
        Logger.passTimeTrack(ROOT_LOG_TAG + "_" + topic, msg);
    }

    public static long startTimeTrack() {
        return Logger.startTimeTrack(ROOT_LOG_TAG);
    }

    public static long startTimeTrack(String topic) {
        return Logger.startTimeTrack(ROOT_LOG_TAG + "_" + topic);
    }

    public static void w(String msg) {
        Logger.warn(ROOT_LOG_TAG, msg);
    }


    public static void w(String msg, Exception e) {
        Logger.warn(ROOT_LOG_TAG, msg, e);
    }

    public static void w(String tag, String msg) {
        Logger.warn(ROOT_LOG_TAG + "_" + tag, msg);
    }

    public static void w(String tag, String msg, Exception e) {
        Logger.warn(ROOT_LOG_TAG + "" + tag, msg, e);
    }
}
