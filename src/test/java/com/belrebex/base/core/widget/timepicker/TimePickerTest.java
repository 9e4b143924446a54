/*
 * Drives the reminder time picker view placed in an activity. Its setters move the wheels, and
 * each confirm reports millis to a listener that appends them to a list. The checks cover three
 * things. The year is kept apart from the date wheel and must roll over when the date crosses New
 * Year. A confirm hides the picker. With the expiry check on, a past time is refused and the
 * button stays off until a wheel moves.
 */
package com.belrebex.base.core.widget.timepicker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.belrebex.base.R;
import com.belrebex.base.core.ButterKnifeTaps;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/** The reminder screen's time picker: its wheels, the year kept beside the date wheel, the expired check. */
@RunWith(RobolectricTestRunner.class)
public class TimePickerTest {

    /**
     * The millis reported on each accepted confirm, in order.
     */
    private final List<Long> times = new ArrayList<>();
    private TimePicker picker;

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        picker = new TimePicker(activity);
        activity.setContentView(picker);
        picker.setPickerListener(times::add);
        // Re-arms the debounced confirm button before the first tap.
        ButterKnifeTaps.enable();
    }

    private static long millis(int year, int month, int day, int hour, int minute) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month - 1, day, hour, minute);
        return calendar.getTimeInMillis();
    }

    /**
     * The taps are re-armed before every click, because the previous accepted tap leaves the
     * button off. Idling the looper runs whatever the click posted.
     */
    private void confirm() {
        ButterKnifeTaps.enable();
        picker.findViewById(R.id.btnConfirm).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void confirmReportsTheWheelsTimeAndCrossingNewYearMovesTheYear() {
        picker.setYear(2031);
        // setDate takes a 0-based month: (2, 7) gives the 7th of the third month, which millis(…,
        // 3, 7, …) expects.
        picker.setDate(2, 7);
        picker.setHour(9);
        picker.setMinute(5);
        confirm();
        assertEquals(millis(2031, 3, 7, 9, 5), (long) times.get(0));
        // An accepted confirm hides the picker.
        assertEquals(View.GONE, picker.getVisibility());

        picker.setYear(2030);
        picker.setDate(11, 31);
        Calendar now = Calendar.getInstance();
        // The date wheel labels today with the app's "today" string and other days in month-day
        // form, so the label to select depends on what day the test runs.
        String newYearsDay = now.get(Calendar.MONTH) == 0 && now.get(Calendar.DATE) == 1
                ? picker.getContext().getString(R.string.today) : "01月01日";
        ((PickerView) picker.findViewById(R.id.pvDate)).setSelected(newYearsDay);
        // Moving from the last day of the year (month 11, day 31) to the first day bumps the title
        // year by one, from 2030 to 2031.
        assertEquals("2031年", ((TextView) picker.findViewById(R.id.tvTitleYear)).getText().toString());
        confirm();
        // The hour and minute set for the first confirm (9:05) are kept, and only the date and
        // year changed.
        assertEquals(millis(2031, 1, 1, 9, 5), (long) times.get(1));
    }

    @Test
    public void anExpiredTimeIsRefusedUntilTheWheelsMove() {
        picker.setCheckValid(true);
        // Two hours before now is in the past. With the check on, confirm reports nothing, makes
        // the button unclickable and leaves the picker visible.
        picker.setTime(System.currentTimeMillis() - 2 * 3600_000L);
        View confirm = picker.findViewById(R.id.btnConfirm);
        confirm();
        assertTrue(times.isEmpty());
        assertFalse(confirm.isClickable());
        assertEquals(View.VISIBLE, picker.getVisibility());

        // Moving a wheel makes the button clickable again. No confirm follows, so the validity of
        // the new time is not checked here.
        picker.setHour(23);
        assertTrue(confirm.isClickable());
    }
}
