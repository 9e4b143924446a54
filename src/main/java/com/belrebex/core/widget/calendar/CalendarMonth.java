package com.belrebex.core.widget.calendar;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

/**
 * One month (month 0 for January, as Calendar counts) as the weeks that hold its days, from the
 * week of its first day to the week of its last.
 */
public class CalendarMonth {

    private final int year;
    private final int month;
    private final List<CalendarWeek> weeks = new ArrayList<>();

    public CalendarMonth(int year, int month) {
        this.year = year;
        this.month = month;
        Calendar day = Calendar.getInstance();
        day.clear();
        day.set(year, month, 1);
        int last = day.getActualMaximum(Calendar.DAY_OF_MONTH);
        while (day.get(Calendar.MONTH) == month) {
            weeks.add(new CalendarWeek(day));
            int toNextWeek = 8 - day.get(Calendar.DAY_OF_WEEK);
            if (day.get(Calendar.DATE) + toNextWeek > last) {
                break;
            }
            day.add(Calendar.DATE, toNextWeek);
        }
    }

    public int getYear() {
        return year;
    }

    public int getMonth() {
        return month;
    }

    public List<CalendarWeek> getWeeks() {
        return Collections.unmodifiableList(weeks);
    }
}
