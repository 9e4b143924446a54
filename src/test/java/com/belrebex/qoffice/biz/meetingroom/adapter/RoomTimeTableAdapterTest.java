/*
 * Checks, under Robolectric, that a meeting room's time table built over a list of bookings
 * reports clashes only for spans that truly overlap a booking, and that it labels the cells of the
 * day view it is set on. The adapter keeps the list it was given, so the booking added after
 * construction shows once refresh is called.
 */
package com.belrebex.qoffice.biz.meetingroom.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.belrebex.qoffice.biz.meetingroom.model.BookRoomVo;
import com.belrebex.qoffice.biz.meetingroom.view.DayTimeSelectView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RoomTimeTableAdapterTest {

    /**
     * Tomorrow at the given hour and minute, with seconds and milliseconds zeroed so spans compare
     * exactly; being relative to now, the day is always in the future.
     */
    private static long tomorrowAt(int hour, int minute) {
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.DAY_OF_MONTH, 1);
        cal.set(Calendar.HOUR_OF_DAY, hour);
        cal.set(Calendar.MINUTE, minute);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        return cal.getTimeInMillis();
    }

    @Test
    public void aRoomsBookingsClashOnlyWithOverlappingSpansAndShowTheirBooker() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        List<BookRoomVo> bookings = new ArrayList<>();
        RoomTimeTableAdapter table = new RoomTimeTableAdapter(activity, bookings);
        DayTimeSelectView view = new DayTimeSelectView(activity);
        view.setTable(table);
        table.resetRange(tomorrowAt(0, 0), System.currentTimeMillis());
        BookRoomVo booking = new BookRoomVo();
        booking.setUserName("Alexander");
        booking.setBeginTime(tomorrowAt(10, 0));
        booking.setEndTime(tomorrowAt(11, 0));
        bookings.add(booking);
        table.refresh();

        // With the 10:00–11:00 booking, a span running past its end (10:30–11:30) or covering it
        // whole (9:00–12:00) clashes.
        assertTrue(table.hasOverlap(tomorrowAt(10, 30), tomorrowAt(11, 30)));
        assertTrue(table.hasOverlap(tomorrowAt(9, 0), tomorrowAt(12, 0)));
        // Spans that only touch it, starting at its end 11:00 or ending at its begin 10:00, do not
        // clash, so the ends count as exclusive.
        assertFalse(table.hasOverlap(tomorrowAt(11, 0), tomorrowAt(11, 30)));
        assertFalse(table.hasOverlap(tomorrowAt(9, 30), tomorrowAt(10, 0)));
        // The 10:00 cell names the booker (cut to three characters); the table is read-only.
        assertEquals("10:00\nAle", ((TextView) view.getChildAt(20)).getText().toString());
        // Child 20 reads 10:00 and child 24 reads 12:00, two cells per hour from midnight; the
        // free 12:00 cell shows the bare time and still refuses a click.
        assertEquals("12:00", ((TextView) view.getChildAt(24)).getText().toString());
        assertFalse(view.onCellClick(24));
    }
}
