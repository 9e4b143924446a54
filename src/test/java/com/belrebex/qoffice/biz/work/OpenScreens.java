package com.belrebex.qoffice.biz.work;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowInstrumentation;

import java.util.ArrayList;
import java.util.List;

/**
 * The screens a test opens, destroyed at its end as the system would: one left alive keeps its EventBus
 * subscription and its listeners into the later tests of the run, and reacts to their events. {@link #track()}
 * in @Before, {@link #destroy()} in @After before the backend stand-in stops.
 */
public final class OpenScreens {
    private static final List<Activity> OPEN = new ArrayList<>();

    private OpenScreens() {
    }

    public static void track() {
        OPEN.clear();
        RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle state) {
                OPEN.add(activity);
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                OPEN.remove(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle state) {
            }
        });
    }

    /** The screens still open, the last opened first. */
    public static void destroy() {
        List<Activity> open = new ArrayList<>(OPEN);
        for (int i = open.size() - 1; i >= 0; i--) {
            if (!open.get(i).isDestroyed()) ShadowInstrumentation.getInstrumentation().callActivityOnDestroy(open.get(i));
        }
        OPEN.clear();
    }
}
