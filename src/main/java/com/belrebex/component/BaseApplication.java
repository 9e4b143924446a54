package com.belrebex.component;

import android.app.Application;

/**
 * Base of the app's Application: it publishes itself through getInstance() and AppContext as soon
 * as the process starts.
 */
public class BaseApplication extends Application {

    private static BaseApplication instance;

    public static BaseApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        AppContext.init(this);
    }
}
