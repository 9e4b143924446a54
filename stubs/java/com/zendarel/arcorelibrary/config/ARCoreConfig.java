package com.zendarel.arcorelibrary.config;

import android.content.Context;

/**
 * Stand-in for the AR core's settings (see NativeClass): keeps what the app sets.
 */
public class ARCoreConfig {

    private static Context context;
    private static int logLevel;
    private static String builtinDirectory;

    public static void init(Context appContext) {
        context = appContext.getApplicationContext();
    }

    public static void setLogLevel(int level) {
        logLevel = level;
    }

    public static void setBuiltinDirectory(String directory) {
        builtinDirectory = directory;
    }
}
