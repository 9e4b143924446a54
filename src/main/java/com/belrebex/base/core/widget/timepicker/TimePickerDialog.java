/*
 * Builds a bottom-anchored date-time dialog from five NumberPicker wheels, each shown only when
 * the format contains its pattern letter ('y', 'M', 'd', 'H', 'm'). Year and month changes reset
 * the day wheel's upper bound to that month's length, and setCalendar fills the wheels in an order
 * that depends on this. Confirm rebuilds a Calendar from all five wheel values and formats it,
 * then closes the dialog. It reports either the text or, for the millisecond listener, the text
 * parsed back with the same format.
 */
package com.belrebex.base.core.widget.timepicker;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.belrebex.base.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * A date and time picker at the bottom of the screen. The wheels shown follow the format (year,
 * month, day, hour, minute); confirm hands the choice back formatted with it, or as milliseconds
 * of the formatted value (the fields the format leaves out are zero).
 */
public class TimePickerDialog extends Dialog {

    public interface OnDateSelectedListener {
        void onDateSelected(String selectTime);
    }

    public interface OnTimeSelectedListener {
        void onTimeSelected(long time);
    }

    /**
     * Used when the format passed in is null or empty.
     */
    private static final String DEFAULT_FORMAT = "yyyy-MM-dd HH:mm";

    private final String format;
    private final OnDateSelectedListener dateListener;
    private final OnTimeSelectedListener timeListener;
    private final NumberPicker yearWheel;
    private final NumberPicker monthWheel;
    private final NumberPicker dayWheel;
    private final NumberPicker hourWheel;
    private final NumberPicker minuteWheel;
    private final TextView confirmButton;

    public TimePickerDialog(Context context, OnDateSelectedListener listener) {
        this(context, DEFAULT_FORMAT, listener, null, Calendar.getInstance());
    }

    public TimePickerDialog(Context context, String format, OnDateSelectedListener listener, Calendar calendar) {
        this(context, format, listener, null, calendar);
    }

    public TimePickerDialog(Context context, OnTimeSelectedListener listener, String format) {
        this(context, format, null, listener, Calendar.getInstance());
    }

    /**
     * Each public constructor sets exactly one of the two listeners and leaves the other null.
     */
    private TimePickerDialog(Context context, String format, OnDateSelectedListener dateListener,
                             OnTimeSelectedListener timeListener, Calendar calendar) {
        super(context, R.style.base_time_picker_dialog);
        this.format = TextUtils.isEmpty(format) ? DEFAULT_FORMAT : format;
        this.dateListener = dateListener;
        this.timeListener = timeListener;
        setContentView(R.layout.base_time_picker_dialog);
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

        // These calls run after format is assigned, since wheel() reads it to choose each wheel's
        // visibility.
        yearWheel = wheel(R.id.base_picker_year, 1900, 2100, 'y');
        monthWheel = wheel(R.id.base_picker_month, 1, 12, 'M');
        dayWheel = wheel(R.id.base_picker_day, 1, 31, 'd');
        hourWheel = wheel(R.id.base_picker_hour, 0, 23, 'H');
        minuteWheel = wheel(R.id.base_picker_minute, 0, 59, 'm');
        yearWheel.setOnValueChangedListener((p, o, n) -> updateDays());
        monthWheel.setOnValueChangedListener((p, o, n) -> updateDays());

        confirmButton = findViewById(R.id.base_picker_confirm);
        confirmButton.setOnClickListener(v -> confirm());
        findViewById(R.id.base_picker_cancel).setOnClickListener(v -> cancel());
        setCalendar(calendar != null ? calendar : Calendar.getInstance());
    }

    private NumberPicker wheel(int id, int min, int max, char field) {
        NumberPicker picker = findViewById(id);
        picker.setMinValue(min);
        picker.setMaxValue(max);
        // Pads to two digits: 5 shows as "05", while the year 2024 stays "2024".
        picker.setFormatter(value -> String.format(Locale.US, "%02d", value));
        // Case matters: 'M' is the month and 'm' the minute. With "yyyy-MM-dd", the hour and
        // minute wheels are gone.
        picker.setVisibility(format.indexOf(field) >= 0 ? View.VISIBLE : View.GONE);
        return picker;
    }

    private void updateDays() {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        // The month wheel runs 1-12 but Calendar months are 0-based, hence the -1. For example,
        // 2024 and 2 gives February 2024, so the day wheel ends at 29.
        calendar.set(yearWheel.getValue(), monthWheel.getValue() - 1, 1);
        dayWheel.setMaxValue(calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
    }

    private void setCalendar(Calendar calendar) {
        yearWheel.setValue(calendar.get(Calendar.YEAR));
        monthWheel.setValue(calendar.get(Calendar.MONTH) + 1);
        // Runs between month and day so that the day wheel's range already fits the month when the
        // day value is set.
        updateDays();
        dayWheel.setValue(calendar.get(Calendar.DAY_OF_MONTH));
        hourWheel.setValue(calendar.get(Calendar.HOUR_OF_DAY));
        minuteWheel.setValue(calendar.get(Calendar.MINUTE));
    }

    /** Sets the wheels to the given time; 0 or less keeps them where they are. */
    public void setSelectedTime(long time) {
        if (time > 0) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(time);
            setCalendar(calendar);
        }
    }

    public void setTime(long time) {
        setSelectedTime(time);
    }

    public void setTimeMillis(long time) {
        setSelectedTime(time);
    }

    /**
     * Mode 1 shows the date wheels whatever the format says; 0 follows the format.
     */
    public void setWheelMode(int mode) {
        // Any value other than 1 changes nothing.
        if (mode == 1) {
            yearWheel.setVisibility(View.VISIBLE);
            monthWheel.setVisibility(View.VISIBLE);
            dayWheel.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Type 1 picks a date only (the hour and minute wheels are hidden); 0 follows the format.
     */
    public void setPickerType(int type) {
        // Only hides the wheels. The format is unchanged, so hour and minute still appear in the
        // result with whatever values those wheels hold.
        if (type == 1) {
            hourWheel.setVisibility(View.GONE);
            minuteWheel.setVisibility(View.GONE);
        }
    }

    /** Colours the confirm button; an empty or unreadable colour keeps the current one. */
    public void setMainColor(String color) {
        if (!TextUtils.isEmpty(color)) {
            try {
                confirmButton.setTextColor(Color.parseColor(color));
            } catch (IllegalArgumentException e) {
                // keeps the current colour
            }
        }
    }

    protected void confirm() {
        Calendar calendar = Calendar.getInstance();
        // clear() zeroes the milliseconds and the seconds are set to 0, so the result carries only
        // what the wheels show.
        calendar.clear();
        calendar.set(yearWheel.getValue(), monthWheel.getValue() - 1, dayWheel.getValue(),
                hourWheel.getValue(), minuteWheel.getValue(), 0);
        // Formats in the device's default locale and time zone.
        SimpleDateFormat formatter = new SimpleDateFormat(format, Locale.getDefault());
        String text = formatter.format(calendar.getTime());
        dismiss();
        if (dateListener != null) {
            dateListener.onDateSelected(text);
        }
        if (timeListener != null) {
            try {
                // Parsing the text back drops the fields the format omits. With "yyyy-MM-dd" and
                // wheels at 2024-03-07 14:30, the text is "2024-03-07" and the time reported is
                // midnight of that day in the default time zone.
                timeListener.onTimeSelected(formatter.parse(text).getTime());
            } catch (ParseException e) {
                // If the text cannot be parsed back, the full wheel time is reported instead.
                timeListener.onTimeSelected(calendar.getTimeInMillis());
            }
        }
    }
}
