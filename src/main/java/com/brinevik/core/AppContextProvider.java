package com.brinevik.core;

import android.app.Application;
import android.content.Context;

/**
 * Holds the application context: the one the SDK was started with, else the application the process runs.
 */
public class AppContextProvider {

    private static Context sContext;

    public static void init(Application application) {
        sContext = application.getApplicationContext();
    }

    public static Context getAppContext() {
        return sContext != null ? sContext : currentApplication();
    }

    public static Context getContext() {
        return getAppContext();
    }

    /** The application of this process, as Android's ActivityThread holds it once the app runs. */
    private static Context currentApplication() {
        try {
            return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }
}
