package com.belrebex.qoffice;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.belrebex.base.core.CurrentActivityHolder;

/**
 * Follows whether any screen of the app is started (the app is in the foreground) and keeps the
 * screen in front (CurrentActivityHolder, none while the app is in the background); the application registers it at its start.
 */
public class ActivityForegroundTracker implements Application.ActivityLifecycleCallbacks {
    public static volatile boolean appForeground;

    private int started;

    @Override
    public void onActivityStarted(Activity activity) {
        started++;
        appForeground = true;
    }

    @Override
    public void onActivityStopped(Activity activity) {
        if (started > 0) {
            started--;
        }
        appForeground = started > 0;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        CurrentActivityHolder.getInstance().setActivity(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        if (CurrentActivityHolder.getInstance().getActivity() == activity) {
            CurrentActivityHolder.getInstance().setActivity(null);
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
