package com.belrebex.core.widget.calendar;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

/**
 * The seven days, Sunday first, of the week that holds the given date (each a copy of that date
 * moved to its day, so it keeps the date's time of day).
 */
public class CalendarWeek {

    private final List<Calendar> days = new ArrayList<>(7);

    public CalendarWeek(Calendar date) {
        Calendar day = (Calendar) date.clone();
        day.add(Calendar.DATE, Calendar.SUNDAY - day.get(Calendar.DAY_OF_WEEK));
        for (int i = 0; i < 7; i++) {
            days.add((Calendar) day.clone());
            day.add(Calendar.DATE, 1);
        }
    }

    public List<Calendar> getDays() {
        return Collections.unmodifiableList(days);
    }

    /** The index (0 for Sunday) of the given date's day in this week, -1 when it is not in it. */
    public int indexOf(Calendar date) {
        for (int i = 0; i < days.size(); i++) {
            if (CalendarBaseView.isSameDay(days.get(i), date)) {
                return i;
            }
        }
        return -1;
    }
}
