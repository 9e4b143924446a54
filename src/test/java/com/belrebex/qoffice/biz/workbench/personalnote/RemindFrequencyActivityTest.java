/*
 * Starts RemindFrequencyActivity through its start helper with a frequency type and a day
 * interval, then checks which rows it shows and what it answers. Tapping a fixed choice finishes
 * the screen with RESULT_OK, that choice's type and a day interval of 0. Back answers the type the
 * screen was opened with. No server is used, only ButterKnifeTaps.enable before each test.
 */
package com.belrebex.qoffice.biz.workbench.personalnote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.belrebex.base.core.ButterKnifeTaps;
import com.belrebex.haxc.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** A memo reminder's frequency: the picker opens on the memo's own and answers the one tapped. */
@RunWith(RobolectricTestRunner.class)
public class RemindFrequencyActivityTest {

    @Before
    public void takeClicksAgain() {
        // This runs before each test, so the clicks performed below are taken.
        ButterKnifeTaps.enable();
    }

    /**
     * The screen is built from the intent that start queues on a bare host, with request code 7.
     */
    private static RemindFrequencyActivity open(int frequencyType, int dayInterval) {
        Activity memo = Robolectric.buildActivity(Activity.class).setup().get();
        RemindFrequencyActivity.start(memo, frequencyType, dayInterval, 7);
        Intent started = shadowOf(memo).getNextStartedActivity();
        return Robolectric.buildActivity(RemindFrequencyActivity.class, started).setup().get();
    }

    @Test
    public void aCustomIntervalShowsAndAFixedChoiceIsAnsweredWithoutIt() {
        // Type 6 with interval 3 shows the custom row, its text built from memo_day_interval with
        // 3.
        RemindFrequencyActivity screen = open(6, 3);
        TextView custom = (TextView) screen.findViewById(R.id.custom_tv);
        assertEquals(View.VISIBLE, custom.getVisibility());
        assertEquals(screen.getString(R.string.memo_day_interval, 3), custom.getText().toString());

        // Tapping the weekly row answers at once and finishes the screen.
        screen.findViewById(R.id.every_week_layout).performClick();

        ShadowActivity shadow = shadowOf(screen);
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        // The default of -1 tells a missing extra apart from a real value.
        assertEquals(2, shadow.getResultIntent().getIntExtra("frequencyType", -1));
        // The interval is reset to 0 rather than keeping the 3 the screen opened with.
        assertEquals(0, shadow.getResultIntent().getIntExtra("dayInterval", -1));
    }

    @Test
    public void backAnswersWhatTheMemoHad() {
        // Opened with type 4 and no interval.
        RemindFrequencyActivity screen = open(4, 0);
        // For type 4 the mark sits on the weekday row, while the monthly row's mark stays gone.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.weekday_fi).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.every_month_fi).getVisibility());

        // Back does not cancel: the screen still sets a result intent.
        screen.findViewById(R.id.back).performClick();

        assertEquals(4, shadowOf(screen).getResultIntent().getIntExtra("frequencyType", -1));
    }
}
