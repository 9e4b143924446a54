/*
 * Checks DataCallback, which hands received data to onDataSuccess and shows failure messages as
 * toasts on the activity it was given. A small subclass keeps whatever data it is handed so the
 * tests can compare it.
 */
package com.belrebex.base.core.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DataCallbackTest {

    private static class Callback extends DataCallback<String> {
        String data;

        Callback(Activity activity) {
            super(activity);
        }

        @Override
        protected void onDataSuccess(String data) {
            this.data = data;
        }
    }

    /** Data reaches the screen; a failure is shown with the server's words, and one without words shows nothing. */
    @Test
    public void dataIsHandedOnAndFailuresAreShown() {
        ActivityController<Activity> screen = Robolectric.buildActivity(Activity.class).setup();
        Callback callback = new Callback(screen.get());
        // onDataReceived must reach onDataSuccess with the value unchanged.
        callback.onDataReceived("ok");
        assertEquals("ok", callback.data);

        callback.onException(7, "No such group");
        // Idles the main looper so any toast posted by onException is shown before its text is
        // read.
        ShadowLooper.idleMainLooper();
        assertEquals("No such group", ShadowToast.getTextOfLatestToast());

        // A failure with an empty message must show nothing, so the count stays at the one toast
        // from the previous failure.
        callback.onException(-90001, "");
        ShadowLooper.idleMainLooper();
        assertEquals(1, ShadowToast.shownToastCount());
    }

    /** A screen that is closing shows nothing. */
    @Test
    public void closingScreenShowsNoError() {
        ActivityController<Activity> screen = Robolectric.buildActivity(Activity.class).setup();
        Callback callback = new Callback(screen.get());
        // finish marks the activity as finishing without destroying it. A failure arriving after
        // that must show no toast at all.
        screen.get().finish();
        callback.onException(7, "late answer");
        ShadowLooper.idleMainLooper();
        assertNull(ShadowToast.getTextOfLatestToast());
    }
}
