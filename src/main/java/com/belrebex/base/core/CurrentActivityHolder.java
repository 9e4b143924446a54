/*
 * Eagerly created singleton that holds a weak reference to one activity, so it never keeps the
 * activity alive. getActivity returns null before any set, after setActivity(null), or once the
 * activity is collected.
 */
package com.belrebex.base.core;

import android.app.Activity;

import java.lang.ref.WeakReference;

public class CurrentActivityHolder {
    private WeakReference<Activity> activityRef;

    private static CurrentActivityHolder instance = new CurrentActivityHolder();

    private CurrentActivityHolder() {
    }

    public static CurrentActivityHolder getInstance() {
        return instance;
    }

    public Activity getActivity() {
        return activityRef != null ? activityRef.get() : null;
    }

    public void setActivity(Activity currentActivity) {
        if (currentActivity == null) {
            if (activityRef != null) {
                activityRef.clear();
            }
        } else {
            activityRef = new WeakReference<Activity>(currentActivity);
        }
    }
}
