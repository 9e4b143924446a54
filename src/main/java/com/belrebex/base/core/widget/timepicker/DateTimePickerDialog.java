package com.belrebex.base.core.widget.timepicker;

import android.content.Context;
import android.view.View;

import com.belrebex.base.R;

import java.util.Calendar;

/**
 * A TimePickerDialog with a clear button: clearing closes the picker and tells the caller that
 * no date is chosen.
 */
public class DateTimePickerDialog extends TimePickerDialog {

    public interface OnClearListener {
        void onClear();
    }

    public DateTimePickerDialog(Context context, String format, OnDateSelectedListener listener,
                                OnClearListener clearListener) {
        super(context, format, listener, Calendar.getInstance());
        View clear = findViewById(R.id.base_picker_clear);
        clear.setVisibility(View.VISIBLE);
        clear.setOnClickListener(v -> {
            dismiss();
            if (clearListener != null) {
                clearListener.onClear();
            }
        });
    }
}
