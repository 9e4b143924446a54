package com.belrebex.qoffice;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ActivityForegroundTrackerTest {

    /** The app is in the foreground while any of its screens is started, through the switch from one to the next. */
    @Test
    public void followsTheStartedScreens() {
        ActivityController<Activity> first = Robolectric.buildActivity(Activity.class).setup();
        assertTrue(ActivityForegroundTracker.appForeground);

        ActivityController<Activity> second = Robolectric.buildActivity(Activity.class).setup();
        first.pause().stop();
        assertTrue(ActivityForegroundTracker.appForeground);

        second.pause().stop();
        assertFalse(ActivityForegroundTracker.appForeground);
    }
}
