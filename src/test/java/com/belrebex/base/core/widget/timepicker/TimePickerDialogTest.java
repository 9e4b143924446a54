/*
 * Exercises the time-picker dialogs through their confirm and clear buttons and their wheel views.
 * Depending on the constructor, the listener receives either a formatted string or a Long of
 * millis, and a date-only format hides the time wheels. Test times are built with the local millis
 * helper so the expected values match to the millisecond.
 */
package com.belrebex.base.core.widget.timepicker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.view.View;

import com.belrebex.base.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TimePickerDialogTest {

    private final List<String> calls = new ArrayList<>();
    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Takes a 1-based month and converts it to Calendar's 0-based one, so month 3 becomes Calendar
     * index 2. clear() drops seconds and milliseconds so values compare exactly.
     */
    private static long millis(int year, int month, int day, int hour, int minute) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month - 1, day, hour, minute);
        return calendar.getTimeInMillis();
    }

    @Test
    public void confirmHandsBackTheChosenTimeInTheFormat() {
        // With this constructor the listener gets a string; the assert expects "yyyy-MM-dd HH:mm"
        // with a zero-padded hour and minute for a time of 9:05.
        TimePickerDialog dialog = new TimePickerDialog(activity, calls::add);
        dialog.show();
        dialog.setSelectedTime(millis(2024, 2, 29, 9, 5));
        dialog.findViewById(R.id.base_picker_confirm).performClick();
        assertEquals("[2024-02-29 09:05]", calls.toString());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void dateFormatShowsDateWheelsAndGivesMillisOfTheDay() {
        List<Long> times = new ArrayList<>();
        // Given a date-only format, this constructor reports a Long, and the hour wheel is set to
        // GONE.
        TimePickerDialog dialog = new TimePickerDialog(activity, times::add, "yyyy-MM-dd");
        dialog.show();
        assertEquals(View.GONE, dialog.findViewById(R.id.base_picker_hour).getVisibility());
        dialog.setTime(millis(2023, 3, 31, 17, 40));
        dialog.findViewById(R.id.base_picker_confirm).performClick();
        // The time of day is dropped: an input at 17:40 comes back as midnight of the same day.
        assertEquals(millis(2023, 3, 31, 0, 0), (long) times.get(0));
    }

    @Test
    public void monthChangeLimitsTheDays() {
        // This constructor takes the format first and an initial calendar last. The dialog is
        // never shown, yet the lookup works, so its views exist from construction.
        TimePickerDialog dialog = new TimePickerDialog(activity, "yyyy-MM-dd", calls::add, Calendar.getInstance());
        dialog.setSelectedTime(millis(2023, 2, 10, 0, 0));
        android.widget.NumberPicker days = dialog.findViewById(R.id.base_picker_day);
        // A February in a non-leap year caps the day wheel at 28.
        assertEquals(28, days.getMaxValue());
    }

    @Test
    public void clearClosesAndReportsNoDate() {
        // Clear runs its own callback instead of the listener, so only "cleared" is logged, and
        // the dialog closes.
        DateTimePickerDialog dialog = new DateTimePickerDialog(activity, "yyyy-MM-dd", calls::add, () -> calls.add("cleared"));
        dialog.show();
        dialog.findViewById(R.id.base_picker_clear).performClick();
        assertEquals("[cleared]", calls.toString());
        assertFalse(dialog.isShowing());
    }
}
