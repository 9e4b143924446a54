/*
 * Builds seven equal-width labels once from a string array read at indexes 0 to 6, so the array
 * must hold at least seven names in display order; setWeekDay only recolours them.
 */
package com.belrebex.core.widget.calendar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belrebex.haxc.R;

/**
 * The row of weekday names over the calendar, Sunday first, with today's weekday in the brand
 * colour.
 */
public class CalendarHeaderView extends LinearLayout {

    private static final int COLOR_TEXT = 0xFF999999;
    private static final int COLOR_BRAND = 0xFF2F80ED;

    private final TextView[] dayViews = new TextView[7];

    public CalendarHeaderView(Context context) {
        this(context, null);
    }

    public CalendarHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        String[] names = context.getResources().getStringArray(R.array.base3_calendar_week_short);
        int padding = (int) (8 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < 7; i++) {
            TextView day = new TextView(context);
            day.setGravity(Gravity.CENTER);
            day.setPadding(0, padding, 0, padding);
            day.setTextSize(13);
            day.setTextColor(COLOR_TEXT);
            day.setText(names[i]);
            // Width 0 with weight 1 gives each name a seventh of the row, matching the seven
            // columns of the day grid.
            addView(day, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            dayViews[i] = day;
        }
    }

    /** Marks the weekday (0 for Sunday to 6 for Saturday). */
    public void setWeekDay(int weekDay) {
        for (int i = 0; i < dayViews.length; i++) {
            // Every label is reset, so a second call moves the mark and a value such as -1 clears
            // it; Calendar's DAY_OF_WEEK counts from 1, so it needs one subtracted.
            dayViews[i].setTextColor(i == weekDay ? COLOR_BRAND : COLOR_TEXT);
        }
    }
}
