package com.belrebex.base.core.widget.timepicker;

import android.content.Context;

import java.util.List;

/**
 * A SingleWheelDialog opened on the first item; the caller moves the wheel with setSelectedValue.
 */
public class ListPickerDialog extends SingleWheelDialog {

    public ListPickerDialog(Context context, List<String> items, OnSelectedListener listener) {
        super(context, items, null, listener);
    }

    public void setTitleText(String title) {
        setTitle(title);
    }

    public void setSelectedValue(String value) {
        picker.setSelectedValue(value);
    }
}
