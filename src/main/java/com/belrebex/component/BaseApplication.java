package com.belrebex.component;

import android.app.Application;

/**
 * Base of the app's Application: it publishes itself through AppContext as soon as the process
 * starts.
 */
public class BaseApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        AppContext.init(this);
    }
}
