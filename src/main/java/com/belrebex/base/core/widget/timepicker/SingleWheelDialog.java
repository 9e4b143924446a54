/*
 * Shows a bottom-anchored, full-width dialog whose whole content is one StringPicker built from
 * the given texts. The picker's confirm closes the dialog and then passes the chosen text to the
 * listener, and its cancel_tv view cancels the dialog. Title and main colour calls are forwarded
 * to the picker, the colour only after parseColor accepts it.
 */
package com.belrebex.base.core.widget.timepicker;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.WindowManager;

import com.belrebex.base.R;

import java.util.List;

/**
 * One wheel of texts at the bottom of the screen; confirm hands back the chosen text.
 */
public class SingleWheelDialog extends Dialog {

    public interface OnSelectedListener {
        void onSelected(String selected);
    }

    protected final StringPicker picker;

    public SingleWheelDialog(Context context, List<String> items, String selected, OnSelectedListener listener) {
        super(context, R.style.base_time_picker_dialog);
        picker = new StringPicker(context, items);
        setContentView(picker);
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        picker.setSelectedValue(selected);
        // The dialog is dismissed before the listener runs; with a null listener, confirm only
        // closes it.
        picker.setConfirmListener(value -> {
            dismiss();
            if (listener != null) {
                listener.onSelected(value);
            }
        });
        picker.findViewById(R.id.cancel_tv).setOnClickListener(v -> cancel());
    }

    @Override
    public void setTitle(CharSequence title) {
        picker.setTitle(title == null ? "" : title.toString());
    }

    /** An empty or unreadable colour keeps the current one. */
    public void setMainColor(String color) {
        Integer parsed = parseColor(color);
        if (parsed != null) {
            picker.setMainColor(parsed);
        }
    }

    /**
     * Returns null for a null or empty string and for one Color.parseColor rejects, such as "#12"
     * (neither six nor eight hex digits after '#'). "#FF8800" gives its ARGB int.
     */
    static Integer parseColor(String color) {
        if (TextUtils.isEmpty(color)) {
            return null;
        }
        try {
            return Color.parseColor(color);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
