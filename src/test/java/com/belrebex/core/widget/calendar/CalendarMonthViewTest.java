/*
 * Checks how CalendarMonth splits a month into Sunday-first weeks, borrowing days from the months
 * on either side, and how CalendarMonthView maps a tap to a day. The view is measured at a fixed
 * 700-pixel width and laid out. A down and an up event at one point then make a tap, and the
 * listener's arguments are joined into one string for comparison.
 */
package com.belrebex.core.widget.calendar;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/** The calendar's month grid: weeks Sunday first, a tap tells the day, its month and its place in the week. */
@RunWith(RobolectricTestRunner.class)
public class CalendarMonthViewTest {

    private static String day(Calendar c) {
        // Locale.US keeps the digits of the formatted day the same whatever the default locale is.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(c.getTime());
    }

    @Test
    public void monthsSpanTheirWeeksAndATapReportsTheDay() {
        // February 2026 starts on a Sunday and has 28 days; March 2026 runs into a fifth week.
        assertEquals(4, new CalendarMonth(2026, Calendar.FEBRUARY).getWeeks().size());
        CalendarMonth march = new CalendarMonth(2026, Calendar.MARCH);
        assertEquals(5, march.getWeeks().size());
        // March 1, 2026 is a Sunday, so its weeks start on the 1st, 8th, 15th, 22nd and 29th, and
        // the fifth week begins on March 29.
        assertEquals("2026-03-29", day(march.getWeeks().get(4).getDays().get(0)));
        // May 2026 starts on a Friday: its first week begins in April.
        CalendarMonth may = new CalendarMonth(2026, Calendar.MAY);
        // May 1 is a Friday, so its first week reaches back five days to Sunday, April 26.
        assertEquals("2026-04-26", day(may.getWeeks().get(0).getDays().get(0)));

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CalendarMonthView view = new CalendarMonthView(activity, may);
        List<String> clicks = new ArrayList<>();
        view.setOnItemClickListener(new CalendarMonthView.OnItemClickListener() {
            @Override
            public void onItemClick(Calendar date, int year, int month, int monthIndex, CalendarWeek week) {
                clicks.add(day(date) + " " + year + "/" + month + " " + monthIndex + " " + day(week.getDays().get(0)));
            }

            @Override
            public void onItemLongClick() {
                clicks.add("long");
            }
        });
        // The width is fixed and the height is left unspecified, so the view picks its own height.
        // The row height is that height divided by the number of weeks.
        view.measure(View.MeasureSpec.makeMeasureSpec(700, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, 700, view.getMeasuredHeight());
        int rowHeight = view.getMeasuredHeight() / may.getWeeks().size();

        // Third row, Wednesday: May 13.
        tap(view, 350, rowHeight * 2 + rowHeight / 2f);
        // x 350 lies in the fourth 100-pixel column of 700, index 3 counting from Sunday. y is the
        // middle of the third row, whose week begins May 10. The month arrives as 4 because
        // Calendar months count from 0, and 3 is the day's place in the week.
        assertEquals("[2026-05-13 2026/4 3 2026-05-10]", clicks.toString());
        // The tapped day also becomes the view's selected date.
        assertEquals("2026-05-13", day(view.getSelectedDate()));
    }

    private static void tap(View view, float x, float y) {
        // Both events share one down time, and the up comes 50 ms later; the long-click callback
        // is not called.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }
}
