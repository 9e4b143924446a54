package com.belrebex.core.widget.calendar;

import android.content.Context;

import java.util.Calendar;
import java.util.List;

/**
 * One month in rows of weeks (the days of the months around it grey). A tap on a day tells the
 * item listener the day, the month shown, the day's index in its week and the week.
 */
public class CalendarMonthView extends CalendarBaseView {

    public interface OnItemClickListener {
        void onItemClick(Calendar date, int year, int month, int monthIndex, CalendarWeek week);

        void onItemLongClick();
    }

    private final CalendarMonth month;
    private OnItemClickListener itemClickListener;

    public CalendarMonthView(Context context, CalendarMonth month) {
        super(context);
        this.month = month;
    }

    public CalendarMonth getMonth() {
        return month;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    @Override
    protected List<CalendarWeek> getWeeks() {
        return month.getWeeks();
    }

    @Override
    protected boolean isOwnDay(Calendar day) {
        return day.get(Calendar.YEAR) == month.getYear() && day.get(Calendar.MONTH) == month.getMonth();
    }

    @Override
    protected void onDayClick(Calendar day, CalendarWeek week, int index) {
        super.onDayClick(day, week, index);
        if (itemClickListener != null) {
            itemClickListener.onItemClick(day, month.getYear(), month.getMonth(), index, week);
        }
    }

    @Override
    protected void onDayLongClick() {
        if (itemClickListener != null) {
            itemClickListener.onItemLongClick();
        }
    }
}
