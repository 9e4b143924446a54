package com.belrebex.core.widget.calendar;

import android.content.Context;

import java.util.Calendar;
import java.util.Collections;
import java.util.List;

/**
 * One week in a row of days; a sideways swipe asks for the week before (direction 1) or after
 * (direction 2), with the same weekday of that week as its date.
 */
public class CalendarWeekView extends CalendarBaseView {

    public interface OnPageChangeListener {
        void onPageChange(int direction, Calendar date);
    }

    public static final int DIRECTION_BACK = 1;
    public static final int DIRECTION_FORWARD = 2;

    private final CalendarWeek week;
    private OnPageChangeListener pageChangeListener;

    public CalendarWeekView(Context context, CalendarWeek week) {
        super(context);
        this.week = week;
    }

    public CalendarWeek getWeek() {
        return week;
    }

    public void setOnPageChangeListener(OnPageChangeListener listener) {
        this.pageChangeListener = listener;
    }

    @Override
    protected List<CalendarWeek> getWeeks() {
        return Collections.singletonList(week);
    }

    @Override
    protected boolean onSwipe(boolean back) {
        if (pageChangeListener == null) {
            return false;
        }
        int index = selectedDate != null && week.indexOf(selectedDate) >= 0 ? week.indexOf(selectedDate) : 0;
        Calendar date = (Calendar) week.getDays().get(index).clone();
        date.add(Calendar.DATE, back ? -7 : 7);
        pageChangeListener.onPageChange(back ? DIRECTION_BACK : DIRECTION_FORWARD, date);
        return true;
    }
}
