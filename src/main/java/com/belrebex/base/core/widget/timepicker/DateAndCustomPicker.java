/*
 * Combines a date wheel and an option wheel, and reports both choices together when the confirm
 * text is tapped. Both wheels report to onSelect, which keeps the day index and the option text.
 * confirm turns the day index back into a date on a copy of the given calendar.
 */
package com.belrebex.base.core.widget.timepicker;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belrebex.base.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * A date wheel (the days of the given calendar's year) beside a wheel of the caller's own options;
 * confirm hands back the chosen day (at the calendar's time of day) and the chosen option.
 */
public class DateAndCustomPicker extends LinearLayout implements PickerView.OnSelectListener {

    public interface DateConfirmListener {
        void onConfirm(long time, String text);
    }

    private final Calendar calendar;
    private final PickerView datePicker;
    private final PickerView customPicker;
    private final TextView confirmText;
    private DateConfirmListener listener;
    private int dayIndex;
    private String customValue;

    public DateAndCustomPicker(Context context, Calendar calendar, List<String> customOptions, String customValue) {
        super(context);
        this.calendar = calendar;
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.base3_date_custom_picker, this);
        datePicker = (PickerView) findViewById(R.id.pvDate);
        customPicker = (PickerView) findViewById(R.id.base3_picker_custom);
        confirmText = (TextView) findViewById(R.id.btnConfirm);

        // The listeners are set before the wheels are filled, so the option chosen by
        // setDataAndSelect reaches onSelect at once.
        TimeFieldHelper dateWheel = new TimeFieldHelper(datePicker, 1);
        datePicker.setOnSelectListener(this);
        customPicker.setOnSelectListener(this);
        dateWheel.updateYear(calendar.get(Calendar.YEAR), null);
        // Days are zero-based on the wheel: 1 February is DAY_OF_YEAR 32, which is index 31, and
        // confirm adds the 1 back.
        dateWheel.select(calendar.get(Calendar.DAY_OF_YEAR) - 1);
        // customValue here is the parameter. The field is set only by onSelect, so with an empty
        // option list it stays null.
        customPicker.setDataAndSelect(customOptions != null ? customOptions : new ArrayList<>(), customValue);
        confirmText.setOnClickListener(v -> confirm());
    }

    public void setPickerListener(DateConfirmListener listener) {
        this.listener = listener;
    }

    public void setMainColor(int color) {
        datePicker.setLineColor(color);
        customPicker.setLineColor(color);
        confirmText.setTextColor(color);
    }

    @Override
    public void onSelect(PickerView view, int position, String text) {
        // Any wheel other than the date wheel counts as the option wheel.
        if (view == datePicker) {
            dayIndex = position;
        } else {
            customValue = text;
        }
    }

    private void confirm() {
        // The clone leaves the given calendar unchanged and carries its year and time of day into
        // the result.
        Calendar chosen = (Calendar) calendar.clone();
        chosen.set(Calendar.DAY_OF_YEAR, dayIndex + 1);
        if (listener != null) {
            listener.onConfirm(chosen.getTimeInMillis(), customValue);
        }
    }
}
