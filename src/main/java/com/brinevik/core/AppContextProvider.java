package com.brinevik.core;

import android.app.Application;
import android.content.Context;

/**
 * Holds the application context that the SDK was started with.
 */
public class AppContextProvider {

    private static Context sContext;

    public static void init(Application application) {
        sContext = application.getApplicationContext();
    }

    public static Context getAppContext() {
        return sContext;
    }

    public static Context getContext() {
        return sContext;
    }
}
