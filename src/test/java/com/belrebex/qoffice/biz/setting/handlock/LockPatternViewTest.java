/*
 * Feeds synthetic touches to a LockPatternView laid out at 300 by 300 pixels and checks what its
 * OnPatternListener hears. It expects one cell callback per dot crossed, one detection when the
 * finger lifts, and a digit string from patternToString. It then shows that a tap after
 * disableInput() reaches no detection, and that a null pattern turns into an empty string.
 */
package com.belrebex.qoffice.biz.setting.handlock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * The gesture lock's grid: a finger over the dots makes the pattern kept as "lock_key".
 */
@RunWith(RobolectricTestRunner.class)
public class LockPatternViewTest {

    /**
     * Down time and event time both come from the uptime clock. The event comes from MotionEvent's
     * pool through obtain, goes straight to the view, and is recycled once the view has handled
     * it.
     */
    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    @Test
    public void aDrawnPatternIsReportedCellByCellAndStoredAsItsDigits() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LockPatternView view = new LockPatternView(activity);
        // The view is never attached to a window, so it is laid out by hand. Cut into thirds of
        // 100 pixels, the 300-pixel square puts the cell centres at 50, 150 and 250 on each axis.
        view.layout(0, 0, 300, 300);
        final List<List<LockPatternView.Cell>> detected = new ArrayList<>();
        // A one-element array, so the anonymous listener can count into it while the captured
        // local stays final.
        final int[] added = {0};
        view.setOnPatternListener(new LockPatternView.OnPatternListener() {
            @Override
            public void onPatternStart() {
            }

            @Override
            public void onPatternCleared() {
            }

            @Override
            public void onPatternCellAdded(List<LockPatternView.Cell> pattern) {
                added[0]++;
            }

            @Override
            public void onPatternDetected(List<LockPatternView.Cell> pattern) {
                detected.add(pattern);
            }
        });
        // top row left to right, then down the right column to the bottom, passing between dots
        touch(view, MotionEvent.ACTION_DOWN, 50, 50);
        touch(view, MotionEvent.ACTION_MOVE, 100, 50);
        touch(view, MotionEvent.ACTION_MOVE, 150, 50);
        touch(view, MotionEvent.ACTION_MOVE, 250, 50);
        touch(view, MotionEvent.ACTION_MOVE, 250, 150);
        touch(view, MotionEvent.ACTION_UP, 250, 250);

        assertEquals(1, detected.size());
        // Five cells from six events. The down at (50,50) is cell 0, and the move to x=100 lies
        // between two dots and adds none. The moves to x=150 and x=250 on the top row add cells 1
        // and 2, and (250,150) then the up at (250,250) add cells 5 and 8.
        assertEquals(5, added[0]);
        // Cells are numbered as row times three plus column, so row 1 column 2 is 5 and row 2
        // column 2 is 8, which gives "01258".
        assertEquals("01258", LockPatternView.patternToString(detected.get(0)));

        view.disableInput();
        touch(view, MotionEvent.ACTION_DOWN, 50, 50);
        touch(view, MotionEvent.ACTION_UP, 50, 50);
        // Still one detection: the tap made after disableInput() produced no new one.
        assertEquals(1, detected.size());
        assertTrue(LockPatternView.patternToString(null).isEmpty());
    }
}
