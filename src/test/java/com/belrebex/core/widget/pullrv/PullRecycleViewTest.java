/*
 * Checks how PullRecycleView turns a vertical drag into pull callbacks. Its onTouchEvent is fed
 * directly with events that differ only in action and y. Each callback is logged into calls, and
 * the expected strings show when a pull starts and from which point its distance is measured.
 */
package com.belrebex.core.widget.pullrv;

import static org.junit.Assert.assertEquals;

import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PullRecycleViewTest {

    private final List<String> calls = new ArrayList<>();

    private PullRecycleView newView() {
        PullRecycleView view = new PullRecycleView(RuntimeEnvironment.getApplication());
        view.setPullListener(new PullListener() {
            @Override
            public void onPullStart() {
                calls.add("start");
            }

            @Override
            public void onPulling(int pullDistance) {
                calls.add("pulling " + pullDistance);
            }

            @Override
            public void onPullRelease() {
                calls.add("release");
            }
        });
        return view;
    }

    private static MotionEvent event(int action, float y) {
        // x and both times are always 0; only the action and y change.
        return MotionEvent.obtain(0, 0, action, 0, y, 0);
    }

    @Test
    public void pullAtTopReportsStartDistanceAndRelease() {
        PullRecycleView view = newView();
        view.onTouchEvent(event(MotionEvent.ACTION_DOWN, 100));
        // The first move, from 100 down to 200, only starts the pull and reports no distance.
        view.onTouchEvent(event(MotionEvent.ACTION_MOVE, 200));
        // Distance counts from 200, where the pull started: 260.7 - 200 = 60.7, reported as the
        // int 60.
        view.onTouchEvent(event(MotionEvent.ACTION_MOVE, 260.7f));
        view.onTouchEvent(event(MotionEvent.ACTION_UP, 260));
        assertEquals("[start, pulling 60, release]", calls.toString());
    }

    @Test
    public void movingBackAboveTheStartEndsThePullWithoutRelease() {
        PullRecycleView view = newView();
        view.onTouchEvent(event(MotionEvent.ACTION_DOWN, 100));
        view.onTouchEvent(event(MotionEvent.ACTION_MOVE, 200));
        // Moving from 200 back to 150 ends the pull without a pulling call, and the later up
        // brings no release.
        view.onTouchEvent(event(MotionEvent.ACTION_MOVE, 150));
        view.onTouchEvent(event(MotionEvent.ACTION_UP, 150));
        assertEquals("[start]", calls.toString());
    }
}
