/*
 * Checks that the day's table view, given a list of bookings and the day's midnight, marks which
 * half-hours of each hour are booked. Hours 0–11 sit in one row and 12–23 in another, and the
 * halves helper reads a cell's left and right markers by their visibility. The cases show that a
 * half counts as booked if a booking covers any part of it, and that a booking's end time is
 * exclusive.
 */
package com.belrebex.qoffice.biz.meetingroom.view;

import static org.junit.Assert.assertEquals;

import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.LinearLayout;

import com.belrebex.haxc.R;
import com.belrebex.qoffice.biz.meetingroom.model.BookingTimeVo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class RoomListTimeTableViewTest {

    /**
     * Tomorrow at hour:minute with seconds and milliseconds zeroed, so bookings land on exact
     * minutes of a day after today.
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

    private static BookingTimeVo booking(long begin, long end) {
        BookingTimeVo vo = new BookingTimeVo();
        vo.setBeginTime(begin);
        vo.setEndTime(end);
        return vo;
    }

    /** {first half booked, second half booked} of an hour; each row starts with a header. */
    private static boolean[] halves(RoomListTimeTableView view, int hour) {
        // Hours below 12 are read from the first row, the rest from the second.
        LinearLayout row = view.findViewById(hour < 12 ? R.id.row_layout1 : R.id.row_layout2);
        // Hour 14 is child 14 % 12 + 1 = 3 of the second row; hour 9 is child 10 of the first.
        View cell = row.getChildAt(hour % 12 + 1);
        return new boolean[] {cell.findViewById(R.id.left_view).getVisibility() == View.VISIBLE,
                cell.findViewById(R.id.right_view).getVisibility() == View.VISIBLE};
    }

    @Test
    public void showsTheBookedAndFreeHalfHoursOfADay() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        RoomListTimeTableView view = new RoomListTimeTableView(activity);
        ArrayList<BookingTimeVo> bookings = new ArrayList<>();
        bookings.add(booking(tomorrowAt(9, 0), tomorrowAt(10, 30)));
        bookings.add(booking(tomorrowAt(14, 20), tomorrowAt(16, 0)));

        // The shown day starts at tomorrow's midnight; the third argument is left null.
        view.setData(bookings, tomorrowAt(0, 0), null);

        assertEquals("[false, false]", java.util.Arrays.toString(halves(view, 8)));
        assertEquals("[true, true]", java.util.Arrays.toString(halves(view, 9)));
        // The 9:00–10:30 booking fills hour 9 and only the first half of hour 10.
        assertEquals("[true, false]", java.util.Arrays.toString(halves(view, 10)));
        assertEquals("[false, false]", java.util.Arrays.toString(halves(view, 13)));
        // 14:20–16:00 marks hour 14's first half though it starts 20 minutes in, so a partly
        // covered half counts as booked.
        assertEquals("[true, true]", java.util.Arrays.toString(halves(view, 14)));
        assertEquals("[true, true]", java.util.Arrays.toString(halves(view, 15)));
        // Hour 16 is free: the booking ending at 16:00 covers none of it.
        assertEquals("[false, false]", java.util.Arrays.toString(halves(view, 16)));
    }
}
