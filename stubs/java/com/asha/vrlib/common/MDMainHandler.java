package com.asha.vrlib.common;

import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the panorama renderer library's main-thread handler (see MDVRLibrary): one
 * Handler on the main looper, shared by all its users.
 */
public class MDMainHandler {
    private static Handler handler;

    public static synchronized Handler sharedHandler() {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        return handler;
    }
}
